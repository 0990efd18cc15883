/*
 * Which contact and contactless encoders a printer has, as SmartCardEncoderType, and one serial
 * number.
 */
package com.zebra.sdk.common.card.containers;

import com.zebra.sdk.common.card.enumerations.SmartCardEncoderType;

/**
 * A printer's smart card encoders.
 */
public class SmartCardInfo {
    public SmartCardEncoderType contactEncoder;
    public SmartCardEncoderType contactlessEncoder;
    public String serialNumber;
}
