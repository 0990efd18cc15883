/*
 * Cancel scopes with int codes read through getValue: All is 0 and ActionID is 1.
 */
package com.zebra.sdk.zmotif.enumerations.internal;

public enum ZMCCancelType {
    All(0),
    ActionID(1);

    private final int value;

    ZMCCancelType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
