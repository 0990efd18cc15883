/*
 * In ImageUtils, Right and Bottom align to the far edge, Center to the middle, and anything else
 * to zero.
 */
package com.zebra.sdk.common.card.graphics.enumerations;

public enum TextAlignment {
    Left,
    Center,
    Right,
    Top,
    Bottom;
}
