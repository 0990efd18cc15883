/*
 * Four calibration tables, a default and an installed one for each of two LUTs, numbered 0 to 3;
 * fromInteger(3) returns LUT2Installed and fromInteger(4) returns null.
 */
package com.zebra.sdk.common.card.enumerations;

public enum CalibrationTable {
    LUT1Default(0),
    LUT1Installed(1),
    LUT2Default(2),
    LUT2Installed(3);

    private final int value;

    CalibrationTable(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of that value; null if none. */
    public static CalibrationTable fromInteger(int value) {
        for (CalibrationTable item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
