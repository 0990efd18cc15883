/*
 * Seven hue ranges: code 0 is all hues, then 1 to 6 are red, yellow, green, cyan, blue and magenta
 * in that order.
 */
package com.zebra.sdk.common.card.graphics.enumerations.internal;

public enum GimpHueRange {
    GIMP_ALL_HUES(0),
    GIMP_RED_HUES(1),
    GIMP_YELLOW_HUES(2),
    GIMP_GREEN_HUES(3),
    GIMP_CYAN_HUES(4),
    GIMP_BLUE_HUES(5),
    GIMP_MAGENTA_HUES(6);

    private final int value;

    GimpHueRange(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
