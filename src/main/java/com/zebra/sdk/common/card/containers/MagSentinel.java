package com.zebra.sdk.common.card.containers;

import com.zebra.sdk.common.card.enumerations.DataFormat;

/**
 * A magnetic track's sentinels and format.
 */
public class MagSentinel {
    public DataFormat format;
    public String start;
    public String end;
}
