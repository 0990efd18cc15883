/*
 * Per-side print settings, kept per CardSide in TemplateJob's jobSideInfo map: orientation,
 * rotation, sharpening level and the K optimization mode.
 */
package com.zebra.sdk.common.card.containers;

import com.zebra.sdk.common.card.enumerations.ImageRotation;
import com.zebra.sdk.common.card.enumerations.KOptimizationType;
import com.zebra.sdk.common.card.enumerations.OrientationType;
import com.zebra.sdk.common.card.enumerations.SharpeningLevel;

/**
 * How a job prints one side.
 */
public class JobSideConfigInfo {
    public OrientationType orientation;
    public ImageRotation rotation;
    public SharpeningLevel sharpness;
    public KOptimizationType kMode;
}
