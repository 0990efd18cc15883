package com.zebra.sdk.common.card.enumerations;

public enum CardSource {
    Feeder(0),
    ATM(1),
    AutoDetect(2),
    Internal(3),
    Slot(4);

    private final int value;

    CardSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant named (in any case) or valued by the text; null if none. */
    public static CardSource fromString(String text) {
        for (CardSource item : values()) {
            if (item.name().equalsIgnoreCase(text) || String.valueOf(item.value).equals(text)) {
                return item;
            }
        }
        return null;
    }
}
