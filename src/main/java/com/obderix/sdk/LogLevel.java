/*
 * Lists log levels with integer codes rising from TRACE at 0 to ERROR at 4.
 */
package com.obderix.sdk;

public enum LogLevel {
    TRACE(0),
    DEBUG(1),
    INFO(2),
    WARNING(3),
    ERROR(4);

    private final int _value;

    private LogLevel(int value) { _value = value; }

    public int getValue() { return _value; }

    /**
     * Returns null for any code outside 0 to 4.
     */
    public static LogLevel fromValue(int value) {
        for (LogLevel type: LogLevel.values()) {
            if (type.getValue() == value)
                return type;
        }
        return null;
    }
}
