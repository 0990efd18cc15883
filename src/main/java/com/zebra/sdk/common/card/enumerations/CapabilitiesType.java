/*
 * Capability group with a fixed number; only getValue converts, with no reverse lookup.
 */
package com.zebra.sdk.common.card.enumerations;

public enum CapabilitiesType {
    Standard(0),
    Media(1);

    private final int value;

    CapabilitiesType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
