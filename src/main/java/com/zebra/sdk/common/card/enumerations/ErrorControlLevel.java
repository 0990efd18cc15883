package com.zebra.sdk.common.card.enumerations;

public enum ErrorControlLevel {
    Normal("normal"),
    Strict("strict"),
    Relaxed("relaxed");

    private final String value;

    ErrorControlLevel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The constant named (in any case) or valued by the text; null if none. */
    public static ErrorControlLevel fromString(String text) {
        for (ErrorControlLevel item : values()) {
            if (item.name().equalsIgnoreCase(text) || item.value.equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
