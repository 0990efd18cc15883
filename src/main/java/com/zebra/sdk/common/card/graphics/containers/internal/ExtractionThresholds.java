package com.zebra.sdk.common.card.graphics.containers.internal;

/**
 * The channel values below which a pixel counts as black.
 */
public class ExtractionThresholds {
    public final int red;
    public final int green;
    public final int blue;

    public ExtractionThresholds(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
