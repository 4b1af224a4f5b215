/*
 * One link from the server, filled by Gson; deleteLink sends its id.
 */
package com.norvilia.model;

public class LinkData {
    private int id;
    private String link;

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }
}
