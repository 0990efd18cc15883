package com.obderix.sdk;

/**
 * How a connection reaches the printer: chosen by the library, through the supervisor service, or
 * directly.
 */
public enum OpenMode {
    AUTO(0),
    SUPERVISED(1),
    DIRECT(2);

    private final int _value;

    private OpenMode(int value) { _value = value; }

    public int getValue() { return _value; }

    public static OpenMode fromValue(int value) {
        for (OpenMode mode: OpenMode.values()) {
            if (mode.getValue() == value)
                return mode;
        }
        return null;
    }
}
