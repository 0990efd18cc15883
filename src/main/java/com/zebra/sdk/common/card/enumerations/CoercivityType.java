package com.zebra.sdk.common.card.enumerations;

public enum CoercivityType {
    High,
    Low;

    /** The constant named (in any case) or valued by the text; null if none. */
    public static CoercivityType fromString(String text) {
        for (CoercivityType item : values()) {
            if (item.name().equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
