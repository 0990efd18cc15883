/*
 * Two reservation kinds with codes 1 and 2; no code 0 exists.
 */
package com.zebra.sdk.common.card.enumerations;

public enum ReservationType {
    Reserve(1),
    ReservePending(2);

    private final int value;

    ReservationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
