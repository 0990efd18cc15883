package com.zebra.sdk.common.card.containers;



/**
 * The data of the three magnetic tracks.
 */
public class MagTrackData {
    public String track1Data;
    public String track2Data;
    public String track3Data;
}
