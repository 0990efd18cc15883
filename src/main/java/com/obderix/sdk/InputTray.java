/*
 * Maps input tray kinds to integer codes and back; fromValue scans values() in order and returns
 * null when no constant has the given code.
 */
package com.obderix.sdk;

public enum InputTray {
    FEEDER(1),
    MANUAL(2),
    MANUALANDCMD(4),
    BEZEL(8),
    BOTH(16),
    NOFEEDER(32),
    REAR(64);

    private final int _value;

    private InputTray(int value) { _value = value; }

    public int getValue() { return _value; }

    public static InputTray fromValue(int value) {
        for (InputTray type: InputTray.values()) {
            // Codes are distinct powers of two and matched exactly, so a sum such as 3 (FEEDER
            // plus MANUAL) matches nothing and yields null.
            if (type.getValue() == value)
                return type;
        }
        return null;
    }
}
