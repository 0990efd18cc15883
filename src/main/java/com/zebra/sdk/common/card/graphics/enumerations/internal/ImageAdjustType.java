/*
 * Four adjustment kinds: brightness, contrast, colour scale and opacity.
 */
package com.zebra.sdk.common.card.graphics.enumerations.internal;

public enum ImageAdjustType {
    Brightness,
    Contrast,
    ColorScale,
    Opacity;
}
