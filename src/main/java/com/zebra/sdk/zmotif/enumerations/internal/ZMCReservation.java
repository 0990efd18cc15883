/*
 * Reservation actions coded 1 to 3 and read through getValue.
 */
package com.zebra.sdk.zmotif.enumerations.internal;

public enum ZMCReservation {
    zZMCRsrvReserve(1),
    zZMCRsrvReservePending(2),
    zZMCRsrvRelease(3);

    private final int value;

    ZMCReservation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
