package com.zebra.sdk.common.card.enumerations;

public enum MagEncodingType {
    ISO,
    AAMVA,
    JIS,
    Custom;

    /** The constant named (in any case) or valued by the text; null if none. */
    public static MagEncodingType fromString(String text) {
        for (MagEncodingType item : values()) {
            if (item.name().equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
