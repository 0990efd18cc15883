package com.zebra.sdk.common.card.enumerations;

public enum SharpeningLevel {
    Off,
    Low,
    Normal,
    High;

    /** The constant named (in any case) or valued by the text; null if none. */
    public static SharpeningLevel fromString(String text) {
        for (SharpeningLevel item : values()) {
            if (item.name().equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
