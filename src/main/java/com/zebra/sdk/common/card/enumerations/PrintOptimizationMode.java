package com.zebra.sdk.common.card.enumerations;

public enum PrintOptimizationMode {
    Speed(0),
    Quality(1);

    private final int value;

    PrintOptimizationMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of that value; null if none. */
    public static PrintOptimizationMode fromInteger(int value) {
        for (PrintOptimizationMode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }

    /** The constant named (in any case) or valued by the text; null if none. */
    public static PrintOptimizationMode fromString(String text) {
        for (PrintOptimizationMode item : values()) {
            if (item.name().equalsIgnoreCase(text) || String.valueOf(item.value).equals(text)) {
                return item;
            }
        }
        return null;
    }
}
