/*
 * Capability query kinds with int codes read through getValue: zZMCStandard is 0 and zZMCMedia is
 * 1.
 */
package com.zebra.sdk.zmotif.enumerations.internal;

public enum ZMCCapabilities {
    zZMCStandard(0),
    zZMCMedia(1);

    private final int value;

    ZMCCapabilities(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
