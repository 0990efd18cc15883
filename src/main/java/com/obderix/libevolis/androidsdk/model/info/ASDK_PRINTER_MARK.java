package com.obderix.libevolis.androidsdk.model.info;

/**
 * Printer manufacturer mark enum
 *
 */
public enum ASDK_PRINTER_MARK {
    OBDERIX_MA_INVALID  (0X0000),  /* manufacturer mark not available */
    OBDERIX_MA_OBDERIX   (0X0001),  /* Obderix manufacturer */
    OBDERIX_MA_BADGEPASS  (0X0002),  /* BadgePASS manufacturer */
    OBDERIX_MA_EDIKIO  (0X0004);  /* Edikio manufacturer */

    private int value;

    ASDK_PRINTER_MARK(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Exact match, not a bit test. 0x0003 matches neither OBDERIX nor BADGEPASS and returns
     * OBDERIX_MA_INVALID, as does any unlisted code.
     */
    public static ASDK_PRINTER_MARK getValue(int value) {
        for (ASDK_PRINTER_MARK p: ASDK_PRINTER_MARK.values()) {
            if (value == p.getValue())
                return p;
        }

        return OBDERIX_MA_INVALID;
    }

}
