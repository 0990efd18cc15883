package com.zebra.sdk.common.card.enumerations;

public enum KOptimizationType {
    Mixed,
    Text,
    Graphics;

    /** The constant named (in any case) or valued by the text; null if none. */
    public static KOptimizationType fromString(String text) {
        for (KOptimizationType item : values()) {
            if (item.name().equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
