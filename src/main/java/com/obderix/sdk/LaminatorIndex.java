package com.obderix.sdk;

/** Laminator index */
public enum LaminatorIndex {
    SELF(0), // The printer's own laminator
    FIRST(1), // The first laminator
    SECOND(2); // The second laminator

    /**
     * No fromValue lookup exists here; getValue is the only mapping to ints.
     */
    private final int _value;

    private LaminatorIndex(int value) {
        _value = value;
    }

    public int getValue() {
        return _value;
    }
}
