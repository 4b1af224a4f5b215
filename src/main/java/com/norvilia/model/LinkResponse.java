package com.norvilia.model;

import java.util.ArrayList;

/**
 * The server's answer to a list, post or delete call; only a list fills linkData.
 */
public class LinkResponse {
    /**
     * 1 means success; callers treat every other value as a failure.
     */
    private int status;
    private String message;
    private ArrayList<LinkData> linkData;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<LinkData> getLinkData() {
        return linkData;
    }
}
