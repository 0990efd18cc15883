/*
 * Maps feeders to the integer codes used by the native library.
 */
package com.obderix.sdk;

/**
 * Defines the feeder in use.
 */
public enum Feeder {
    UNKNOWN(0), A(1), B(2), C(3), D(4);

    private final int _value;
    private Feeder(int value) {
        _value = value;
    }

    /**
     * A code with no match, such as 7, yields null rather than UNKNOWN, which is code 0.
     */
    public static Feeder fromValue(int value) {
        for (Feeder e : Feeder.values())
            if (e.getValue() == value)
                return e;
        return null;
    }

    public int getValue() { return _value; }
}
