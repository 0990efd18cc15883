/*
 * Five image placements; getImagePositionOffsets treats a null position as TopLeft.
 */
package com.zebra.sdk.common.card.graphics.enumerations;

public enum ImagePosition {
    Center,
    TopLeft,
    TopRight,
    BottomLeft,
    BottomRight;
}
