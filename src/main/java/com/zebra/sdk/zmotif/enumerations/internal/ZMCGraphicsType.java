/*
 * Graphic formats with int codes read through getValue: zZMCBitmap is 0 and zZMCPng is 1.
 */
package com.zebra.sdk.zmotif.enumerations.internal;

public enum ZMCGraphicsType {
    zZMCBitmap(0),
    zZMCPng(1);

    private final int value;

    ZMCGraphicsType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
