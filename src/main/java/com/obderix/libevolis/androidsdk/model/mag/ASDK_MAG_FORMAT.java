package com.obderix.libevolis.androidsdk.model.mag;

public enum ASDK_MAG_FORMAT {

    /** First track of ISO encoding format. */
    OBDERIX_MF_ISO1(0x00),

    /** Second track of ISO encoding format. */
    OBDERIX_MF_ISO2(0x01),

    /** Third track of ISO encoding format. */
    OBDERIX_MF_ISO3(0x02),

    /** Sipass encoding format. */
    OBDERIX_MF_SIPASS(0x03);

    /**
     * Codes 0x00 to 0x03 follow declaration order, but getValue() returns the stored code, so
     * reordering constants changes ordinal() and not these values.
     */
    private int value;

    private ASDK_MAG_FORMAT(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
