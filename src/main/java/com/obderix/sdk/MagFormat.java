/*
 * Maps magnetic track data formats to codes 0 to 7, with UNKNOWN at 0.
 */
package com.obderix.sdk;

/** Magnetic encoder data format */
public enum MagFormat {
    UNKNOWN(0),
    ISO1(1),
    ISO2(2),
    ISO3(3),
    SIPASS(4),
    CUSTOM2(5),
    JIS2(6),
    CUSTOM4(7);

    private final int _value;

    private MagFormat(int value) {
        _value = value;
    }

    public int getValue() { return _value; }

    /**
     * Returns null for any other code rather than UNKNOWN, so a check against UNKNOWN alone misses
     * that case.
     */
    public static MagFormat fromValue(int value) {
        for (MagFormat type : MagFormat.values()) {
            if (type.getValue() == value)
                return type;
        }
        return null;
    }
}
