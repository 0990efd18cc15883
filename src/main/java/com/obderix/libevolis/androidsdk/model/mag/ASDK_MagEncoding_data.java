/*
 * Holds the data for magnetically encoding three tracks: the text of each track, the format of
 * each track and one coercivity. It is a plain mutable holder whose values go in through setters
 * and come out through getters, with no checks.
 */
package com.obderix.libevolis.androidsdk.model.mag;

public class ASDK_MagEncoding_data {

    private String track1;
    private String track2;
    private String track3;

    private ASDK_MAG_FORMAT formatTrack1;
    private ASDK_MAG_FORMAT formatTrack2;
    private ASDK_MAG_FORMAT formatTrack3;

    private ASDK_MAG_COERCIVITY coercivity;

    /**
     * Defaults give each track an empty string, pair track N with the ISO format of the same
     * number and use the AUTO coercivity, so every getter returns non-null until a setter stores
     * null.
     */
    public ASDK_MagEncoding_data() {
        track1 = "";
        track2 = "";
        track3 = "";
        formatTrack1 = ASDK_MAG_FORMAT.OBDERIX_MF_ISO1;
        formatTrack2 = ASDK_MAG_FORMAT.OBDERIX_MF_ISO2;
        formatTrack3 = ASDK_MAG_FORMAT.OBDERIX_MF_ISO3;
        coercivity = ASDK_MAG_COERCIVITY.OBDERIX_MC_AUTO;
    }

    public String getTrack1()
    {
        return track1;
    }

    /**
     * Stores the value as given. null or text of any length is accepted here.
     */
    public void setTrack1(String track1)
    {
        this.track1 = track1;
    }

    public String getTrack2()
    {
        return track2;
    }

    public void setTrack2(String track2)
    {
        this.track2 = track2;
    }

    public String getTrack3()
    {
        return track3;
    }

    public void setTrack3(String track3)
    {
        this.track3 = track3;
    }

    public ASDK_MAG_FORMAT getFormatTrack1()
    {
        return formatTrack1;
    }

    public void setFormatTrack1(ASDK_MAG_FORMAT formatTrack1)
    {
        this.formatTrack1 = formatTrack1;
    }

    public ASDK_MAG_FORMAT getFormatTrack2()
    {
        return formatTrack2;
    }

    public void setFormatTrack2(ASDK_MAG_FORMAT formatTrack2)
    {
        this.formatTrack2 = formatTrack2;
    }

    public ASDK_MAG_FORMAT getFormatTrack3()
    {
        return formatTrack3;
    }

    public void setFormatTrack3(ASDK_MAG_FORMAT formatTrack3)
    {
        this.formatTrack3 = formatTrack3;
    }

    public ASDK_MAG_COERCIVITY getCoercivity()
    {
        return coercivity;
    }

    public void setCoercivity(ASDK_MAG_COERCIVITY coercivity)
    {
        this.coercivity = coercivity;
    }
}
