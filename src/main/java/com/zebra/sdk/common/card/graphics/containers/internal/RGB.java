package com.zebra.sdk.common.card.graphics.containers.internal;

/**
 * A colour as red, green and blue, 0 to 255 each.
 */
public class RGB {
    public int red;
    public int green;
    public int blue;
}
