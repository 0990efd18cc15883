package com.zebra.sdk.common.card.enumerations;

public enum OrientationType {
    Landscape,
    Portrait;

    /** The constant named (in any case) or valued by the text; null if none. */
    public static OrientationType fromString(String text) {
        for (OrientationType item : values()) {
            if (item.name().equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
