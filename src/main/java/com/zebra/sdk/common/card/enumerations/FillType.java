/*
 * Six fill kinds whose codes 0 to 5 match declaration order, the odd codes being the Rounded
 * forms.
 */
package com.zebra.sdk.common.card.enumerations;

public enum FillType {
    Fill(0),
    FillRounded(1),
    FillMag(2),
    FillRoundedMag(3),
    FillSmartCard(4),
    FillRoundedSmartCard(5);

    private final int value;

    FillType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of that value; null if none. */
    public static FillType fromInteger(int value) {
        // Needs an exact code, so 6 or -1 fall through to null and callers must check for it.
        for (FillType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
