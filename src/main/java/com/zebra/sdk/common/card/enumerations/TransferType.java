package com.zebra.sdk.common.card.enumerations;

public enum TransferType {
    SingleSided,
    DualSided;

    /** The constant named (in any case) or valued by the text; null if none. */
    public static TransferType fromString(String text) {
        for (TransferType item : values()) {
            if (item.name().equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
