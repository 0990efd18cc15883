/*
 * In ImageUtils, Diffusion error-diffuses, HalfTone dithers and None thresholds.
 */
package com.zebra.sdk.common.card.graphics.enumerations;

public enum MonochromeConversion {
    None,
    Diffusion,
    HalfTone;
}
