/*
 * Lists laminator modes with codes 0 to 7, UNKNOWN being 0.
 */
package com.obderix.sdk;

/** Laminator mode */
public enum LaminatorMode {
    UNKNOWN(0),
    EJECT(1),
    FRONT(2),
    BACK(3),
    FRONT_BACK(4),
    BACK_FRONT(5),
    FRONT_FLIP(6),
    BACK_FLIP(7);

    private final int _value;

    private LaminatorMode(int value) {
        _value = value;
    }

    public int getValue() {
        return _value;
    }

    /**
     * Linear scan over values(); any code outside 0 to 7 returns null, so LaminatorInfo.getMode
     * can also return null.
     */
    public static LaminatorMode fromValue(int value) {
        for (LaminatorMode type : LaminatorMode.values()) {
            if (type.getValue() == value)
                return type;
        }
        return null;
    }
}
