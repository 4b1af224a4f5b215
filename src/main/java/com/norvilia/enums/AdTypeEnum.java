package com.norvilia.enums;

/**
 * Ad networks named by the server. Any other type is shown with StartApp.
 */
public enum AdTypeEnum {
    Facebook("Facebook"),
    Amazon("Amazon");

    /**
     * The exact string the server sends for this network.
     */
    public final String value;

    AdTypeEnum(String value) {
        this.value = value;
    }
}
