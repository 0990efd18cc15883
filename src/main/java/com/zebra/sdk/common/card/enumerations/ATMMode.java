/*
 * Card feed mode with a fixed number per constant; getValue gives the number and fromInteger maps
 * it back, so 2 gives Auto and 5 gives null.
 */
package com.zebra.sdk.common.card.enumerations;

public enum ATMMode {
    Feeder(0),
    ATM(1),
    Auto(2);

    private final int value;

    ATMMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of that value; null if none. */
    public static ATMMode fromInteger(int value) {
        for (ATMMode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
