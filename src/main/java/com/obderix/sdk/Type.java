/*
 * Printer family and its native number; fromValue checks every constant in turn and returns null
 * for a number none holds, such as 3.
 */
package com.obderix.sdk;

/**
 * The printer family, numbered as ASDK_PRINTER_TYPE numbers it.
 */
public enum Type {
    AUTO(0),
    OBDERIX(1),
    AVANSIA(2);

    private final int _value;

    private Type(int value) { _value = value; }

    public int getValue() { return _value; }

    public static Type fromValue(int value) {
        for (Type type: Type.values()) {
            if (type.getValue() == value)
                return type;
        }
        return null;
    }
}
