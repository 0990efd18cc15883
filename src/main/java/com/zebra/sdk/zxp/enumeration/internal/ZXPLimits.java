/*
 * Holds a single numeric limit, MaxJobCount, whose getValue returns 4.
 */
package com.zebra.sdk.zxp.enumeration.internal;

public enum ZXPLimits {
    MaxJobCount(4);

    private final int value;

    ZXPLimits(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
