package com.zebra.sdk.common.card.containers;

import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.CoercivityType;
import com.zebra.sdk.common.card.enumerations.DataFormat;
import com.zebra.sdk.common.card.enumerations.MagEncodingType;

/**
 * A job's magnetic encoding options; null leaves an option as it is.
 */
public class MagConfigInfo {
    public CardSide side;
    public CoercivityType coercivity;
    public MagEncodingType encodingType;
    public DataFormat track1Format;
    public DataFormat track2Format;
    public DataFormat track3Format;
    public boolean verify;
}
