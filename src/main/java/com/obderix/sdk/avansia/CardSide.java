/*
 * Lists the card-side settings passed to the native set-card-side call, each carrying its integer
 * code.
 */
package com.obderix.sdk.avansia;

public enum CardSide {

    DEFAULT(0x30),
    FRONT_SIDE_UP(0x31),
    FRONT_SIDE_DOWN(0x32);

    private final int _value;

    CardSide(int value) {
        this._value = value;
    }

    /**
     * Searches the constants one by one; a code that matches none returns null.
     */
    public static CardSide fromValue(int value) {
        for (CardSide side : values()) {
            if (side.getValue() == value) {
                return side;
            }
        }
        return null;
    }

    public int getValue() {
        return _value;
    }
}
