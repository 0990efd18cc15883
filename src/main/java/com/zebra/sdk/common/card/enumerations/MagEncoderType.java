package com.zebra.sdk.common.card.enumerations;

public enum MagEncoderType {
    None,
    ISO,
    JIS,
    Both;

    /** The constant named (in any case) or valued by the text; null if none. */
    public static MagEncoderType fromString(String text) {
        for (MagEncoderType item : values()) {
            if (item.name().equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
