/*
 * Input tray codes are distinct powers of two, 1 to 32, so no two share a bit.
 */
package com.obderix.libevolis.androidsdk.model;

public enum ASDK_INTRAY {

    OBDERIX_IT_FEEDER(1),
    OBDERIX_IT_MANUAL(2),
    OBDERIX_IT_MANUALNCMD(4),
    OBDERIX_IT_BEZEL(8),
    OBDERIX_IT_BOTH(16),
    OBDERIX_IT_NOFEEDER(32);

    private int value;

    ASDK_INTRAY(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
