package com.zebra.sdk.common.card.enumerations;

public enum Timeout {
    Never("0"),
    Minutes5("300"),
    Minutes10("600"),
    Minutes30("1800"),
    Minutes60("3600");

    private final String value;

    Timeout(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The constant named (in any case) or valued by the text; null if none. */
    public static Timeout fromString(String text) {
        for (Timeout item : values()) {
            if (item.name().equalsIgnoreCase(text) || item.value.equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
