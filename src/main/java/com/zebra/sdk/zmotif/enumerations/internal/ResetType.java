/*
 * Reset kinds with int codes read through getValue: Full is 0 and Network is 1.
 */
package com.zebra.sdk.zmotif.enumerations.internal;

public enum ResetType {
    Full(0),
    Network(1);

    private final int value;

    ResetType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
