package com.zebra.sdk.common.card.graphics.containers.internal;

/**
 * A colour as hue, saturation and lightness.
 */
public class HSL {
    public double hue;
    public double saturation;
    public double lightness;
}
