/*
 * Status query types coded 1 to 14 in declaration order. ZMTPrn.getStatus attaches the job ID as
 * four little-endian bytes only for zZMCJobStatus and sends no data for the other types.
 */
package com.zebra.sdk.zmotif.enumerations.internal;

public enum ZMCGetStatus {
    zZMCGeneral(1),
    zZMCMediaStatus(2),
    zZMCJobStatus(3),
    zZMCJobQueue(4),
    zZMCRAMSpace(5),
    zZMCFlashSpace(6),
    zZMCCardImpCount(7),
    zZMCSensorStatus(8),
    zZMCReservationStatus(9),
    zZMCWireless(10),
    zZMCWirelessScan(11),
    zZMCRadio(12),
    zZMCLaminatorUpTime(13),
    zZMCI2CErrStats(14);

    private final int value;

    ZMCGetStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
