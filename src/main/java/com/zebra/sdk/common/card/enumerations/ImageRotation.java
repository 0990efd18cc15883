/*
 * Four image rotations, each holding its angle in degrees.
 */
package com.zebra.sdk.common.card.enumerations;

public enum ImageRotation {
    Rotate0(0),
    Rotate90(90),
    Rotate180(180),
    Rotate270(270);

    private final int value;

    ImageRotation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of that value; null if none. */
    public static ImageRotation fromInteger(int value) {
        // Needs an exact match, so 360 or -90 give null rather than Rotate0 or Rotate270.
        for (ImageRotation item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
