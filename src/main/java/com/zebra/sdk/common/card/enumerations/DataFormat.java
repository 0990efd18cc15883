package com.zebra.sdk.common.card.enumerations;

public enum DataFormat {
    Ascii,
    Binary;

    /** The constant named (in any case) or valued by the text; null if none. */
    public static DataFormat fromString(String text) {
        for (DataFormat item : values()) {
            if (item.name().equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
