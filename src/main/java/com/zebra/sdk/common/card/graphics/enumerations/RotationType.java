/*
 * Four quarter-turn rotations, each holding its angle (0, 90, 180, 270); unlike Rotation, this
 * enum has no reverse lookup.
 */
package com.zebra.sdk.common.card.graphics.enumerations;

public enum RotationType {
    RotateNoneFlipNone(0),
    Rotate90FlipNone(90),
    Rotate180FlipNone(180),
    Rotate270FlipNone(270);

    private final int value;

    RotationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
