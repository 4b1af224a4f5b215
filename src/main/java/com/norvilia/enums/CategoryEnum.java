package com.norvilia.enums;

/**
 * Link categories, as the server names them.
 */
public enum CategoryEnum {
    coins("coins"),
    spin("spin");

    /**
     * The exact string sent as category; it must match the server's.
     */
    public final String value;

    CategoryEnum(String value) {
        this.value = value;
    }
}
