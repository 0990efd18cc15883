/*
 * Job types coded 1 to 3. ZMTPrn.sendJob sends zZMCUpgradeFirmware data as it is and wraps the
 * other two types in headers that carry this code.
 */
package com.zebra.sdk.zmotif.enumerations.internal;

public enum ZMCJobType {
    zZMCPrint(1),
    zZMCUpgradeFirmware(2),
    zZMCCalibrationTable(3);

    private final int value;

    ZMCJobType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
