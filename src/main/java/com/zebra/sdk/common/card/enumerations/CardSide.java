package com.zebra.sdk.common.card.enumerations;

public enum CardSide {
    Front(0),
    Back(1);

    private final int value;

    CardSide(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant named (in any case) or valued by the text; null if none. */
    public static CardSide fromString(String text) {
        for (CardSide item : values()) {
            if (item.name().equalsIgnoreCase(text) || String.valueOf(item.value).equals(text)) {
                return item;
            }
        }
        return null;
    }
}
