/*
 * Gson fills status and type from the ad type answer's JSON fields.
 */
package com.norvilia.model;

public class AdTypeModel {
    private int status;
    private String type;

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
}
