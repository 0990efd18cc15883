package com.obderix.libevolis.androidsdk.model.info;

/**
 * Printer model enum
 *
 */
public enum ASDK_PRINTER_MODEL {
    /**
     * Each model is one distinct bit, up to 0x80000. 0x0800 is unused, so it and any combined mask
     * resolve to OBDERIX_MO_INVALID.
     */
    OBDERIX_MO_INVALID               (0X0000),   /* printer model not available */
    OBDERIX_MO_OBDERIX_ZENIUS         (0X0001),   /* Obderix Zenius model */
    OBDERIX_MO_OBDERIX_PRIMACY        (0X0002),   /* Obderix Primacy model */
    OBDERIX_MO_OBDERIX_ELYPSO         (0X0004),   /* Obderix Elypso model */
    OBDERIX_MO_OBDERIX_APTEO          (0X0008),   /* Obderix Apteo model */
    OBDERIX_MO_OBDERIX_KC100          (0X0010),   /* Obderix KC100 model */
    OBDERIX_MO_OBDERIX_KC100B         (0X0020),   /* Obderix KC100B model */
    OBDERIX_MO_OBDERIX_KC200          (0X0040),   /* Obderix KC200 model */
    OBDERIX_MO_OBDERIX_KC200B         (0X0080),   /* Obderix KC200B model */
    OBDERIX_MO_OBDERIX_KM500B         (0X0100),   /* Obderix KM500B model */
    OBDERIX_MO_OBDERIX_KM2000B        (0X0200),   /* Obderix KM2000B model */
    OBDERIX_MO_OBDERIX_ALTESS        (0X0400),   /* Obderix Altess model */
    OBDERIX_MO_OBDERIX_AVANSIA        (0X1000),   /* Obderix Avansia model */
    OBDERIX_MO_OBDERIX_AGILIA         (0X2000),   /* Obderix Agilia model */
    OBDERIX_MO_OBDERIX_EXCELIO        (0X4000),   /* Obderix Excelio model */

    OBDERIX_MO_BADGEPASS_BADGY100    (0X8000),   /* Badgepass badgy100 model */
    OBDERIX_MO_BADGEPASS_BADGY200    (0X10000),  /* Badgepass badgy200 model */

    OBDERIX_MO_EDIKIO_ACCESS         (0X20000),  /* Edikio Access model */
    OBDERIX_MO_EDIKIO_FLEX           (0X40000),  /* Edikio Flex model */
    OBDERIX_MO_EDIKIO_DUPLEX         (0X80000);  /* Edikio Duplex model */

    private int value;

    ASDK_PRINTER_MODEL(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan of values() in declaration order. If a code were ever duplicated, only the first
     * constant with it would be returned.
     */
    public static ASDK_PRINTER_MODEL getValue(int value) {
        for (ASDK_PRINTER_MODEL p: ASDK_PRINTER_MODEL.values()) {
            if (value == p.getValue())
                return p;
        }

        return OBDERIX_MO_INVALID;
    }
}
