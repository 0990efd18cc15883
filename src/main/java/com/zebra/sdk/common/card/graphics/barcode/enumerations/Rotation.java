/*
 * Four barcode rotations, each holding its angle in degrees.
 */
package com.zebra.sdk.common.card.graphics.barcode.enumerations;

public enum Rotation {
    ROTATE_0(0),
    ROTATE_90(90),
    ROTATE_180(180),
    ROTATE_270(270);

    private final int value;

    Rotation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of that value; null if none. */
    public static Rotation fromInteger(int value) {
        // Needs an exact angle, so 45 or 360 reach the null at the end.
        for (Rotation item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
