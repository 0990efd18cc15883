package com.zebra.sdk.common.card.enumerations;

public enum CardDestination {
    Eject,
    Reject,
    Hold,
    Feeder,
    LaminatorNone,
    LaminatorTop,
    LaminatorBottom,
    LaminatorBoth,
    LaminatorAny;

    /** The constant named (in any case) or valued by the text; null if none. */
    public static CardDestination fromString(String text) {
        for (CardDestination item : values()) {
            if (item.name().equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
