package com.obderix.libevolis.androidsdk.model.info;

/**
 * Printer type
 *
 */
public enum ASDK_PRINTER_TYPE {
    OBDERIX_TYPE_AUTO(0X0000),      /* Automatic printer type */
    OBDERIX_TYPE_OBDERIX(0X0001),    /* Obderix type */
    OBDERIX_TYPE_AVANSIA(0X0002);   /* Avansia type */

    private int value;

    ASDK_PRINTER_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any unmatched code falls back to OBDERIX_TYPE_AUTO, so callers cannot tell an unknown type
     * from code 0.
     */
    public static ASDK_PRINTER_TYPE getValue(int value) {
        for (ASDK_PRINTER_TYPE p: ASDK_PRINTER_TYPE.values()) {
            if (value == p.getValue())
                return p;
        }

        return OBDERIX_TYPE_AUTO;
    }
}
