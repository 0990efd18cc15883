/*
 * Maps output tray states to single-bit codes from 1 to 256; fromValue matches one code exactly,
 * so a value with two bits set, such as 9, returns null.
 */
package com.obderix.sdk;

public enum OutputTray {
    STANDARD(1),
    STANDARDSTANDBY(2),
    MANUAL(4),
    ERROR(8),
    ERRORSTANDBY(16),
    EJECT(32),
    BEZEL(64),
    ERRORSLOT(128),
    LOCKED(256);

    private final int _value;

    private OutputTray(int value) { _value = value; }

    public int getValue() { return _value; }

    public static OutputTray fromValue(int value) {
        for (OutputTray type: OutputTray.values()) {
            if (type.getValue() == value)
                return type;
        }
        return null;
    }
}
