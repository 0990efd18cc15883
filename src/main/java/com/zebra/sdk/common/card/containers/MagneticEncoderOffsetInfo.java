package com.zebra.sdk.common.card.containers;

import com.zebra.sdk.common.card.enumerations.TrackNumber;
import java.util.Map;

/**
 * Where the magnetic encoder writes, and each track's start sentinel.
 */
public class MagneticEncoderOffsetInfo {
    public ParameterInfo<Integer> xOffset;
    public Map<TrackNumber, ParameterInfo<Integer>> startSentinel;
}
