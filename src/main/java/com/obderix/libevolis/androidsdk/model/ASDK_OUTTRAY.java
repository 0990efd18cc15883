/*
 * Output tray codes are distinct powers of two from 1 to 256, one bit each, so no two overlap;
 * getValue returns the code.
 */
package com.obderix.libevolis.androidsdk.model;

public enum ASDK_OUTTRAY {
    OBDERIX_OT_STANDARD(1),
    OBDERIX_OT_STANDARDSTANDBY(2),
    OBDERIX_OT_MANUAL(4),
    OBDERIX_OT_ERROR(8),
    OBDERIX_OT_ERRORSTANDBY(16),
    OBDERIX_OT_EJECT(32),
    OBDERIX_OT_BEZEL(64),
    OBDERIX_OT_ERRORSLOT(128),
    OBDERIX_OT_LOCKED(256);

    private int value;

    ASDK_OUTTRAY(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
