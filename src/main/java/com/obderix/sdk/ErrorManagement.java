package com.obderix.sdk;

/**
 * The error management defines how the driver deals with printer errors.
 * When set to printer, the driver throws exception each times the printer
 * throws an error.
 * When set to software, the error must be deal by hands, using
 * {@link Connection#getStatus()} whenever needed.
 */
public enum ErrorManagement {
    UNKNOWN(-1),
    PRINTER(0),
    SOFTWARE(2),
    SUPERVISED(38);

    private final int _value;
    private ErrorManagement(int value) { _value = value; }

    /**
     * Unlisted values give null rather than UNKNOWN, so getErrorManagement() can return null even
     * on success.
     */
    public static ErrorManagement fromValue(int value) {
        for (ErrorManagement e : ErrorManagement.values())
            if (e.getValue() == value)
                return e;
        return null;
    }

    public int getValue() { return _value; }
}
