package com.zebra.sdk.common.card.graphics.containers.internal;

/**
 * Adjustments to a colour image: brightness, contrast and channel scales run -127 to 127 (0 leaves
 * the image as it is), gamma is a factor (0 or 1 leaves it), saturation -100 to 100.
 */
public class ImageAdjustmentLevels {
    public float brightnessLevel;
    public float contrastLevel;
    public float gammaLevel;
    public float saturationLevel;
    public float redLevel;
    public float greenLevel;
    public float blueLevel;
}
