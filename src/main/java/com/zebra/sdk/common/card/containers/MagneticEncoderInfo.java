/*
 * The encoder's head type and which card side carries the magnetic stripe.
 */
package com.zebra.sdk.common.card.containers;

import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.MagEncoderType;

/**
 * A printer's magnetic encoder.
 */
public class MagneticEncoderInfo {
    public MagEncoderType headType;
    public CardSide stripeLocation;
}
