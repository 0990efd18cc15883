/*
 * Collects the input for a magnetic-stripe encoding: text for up to three tracks, the data format
 * used on each track and the coercivity. Every field has a default, so a fresh object is usable
 * after setting only the tracks needed.
 */
package com.obderix.sdk.android.compat.model.mag;

import com.obderix.libevolis.androidsdk.model.mag.ASDK_MAG_COERCIVITY;
import com.obderix.libevolis.androidsdk.model.mag.ASDK_MAG_FORMAT;

public class ASDK_MagEncoding_data {

    /**
     * Tracks start as empty strings rather than null; the setters accept any value, including
     * null, and do not check it against the track's format.
     */
    private String track1 = "";
    private String track2 = "";
    private String track3 = "";
    /**
     * Each track defaults to its own format constant, ISO1 for track 1 through ISO3 for track 3,
     * and coercivity defaults to the auto setting.
     */
    private ASDK_MAG_FORMAT formatTrack1 = ASDK_MAG_FORMAT.OBDERIX_MF_ISO1;
    private ASDK_MAG_FORMAT formatTrack2 = ASDK_MAG_FORMAT.OBDERIX_MF_ISO2;
    private ASDK_MAG_FORMAT formatTrack3 = ASDK_MAG_FORMAT.OBDERIX_MF_ISO3;
    private ASDK_MAG_COERCIVITY coercivity = ASDK_MAG_COERCIVITY.OBDERIX_MC_AUTO;

    public String getTrack1() {
        return track1;
    }

    public void setTrack1(final String track1) {
        this.track1 = track1;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(final String track2) {
        this.track2 = track2;
    }

    public String getTrack3() {
        return track3;
    }

    public void setTrack3(final String track3) {
        this.track3 = track3;
    }

    public ASDK_MAG_FORMAT getFormatTrack1() {
        return formatTrack1;
    }

    public void setFormatTrack1(final ASDK_MAG_FORMAT formatTrack1) {
        this.formatTrack1 = formatTrack1;
    }

    public ASDK_MAG_FORMAT getFormatTrack2() {
        return formatTrack2;
    }

    public void setFormatTrack2(final ASDK_MAG_FORMAT formatTrack2) {
        this.formatTrack2 = formatTrack2;
    }

    public ASDK_MAG_FORMAT getFormatTrack3() {
        return formatTrack3;
    }

    public void setFormatTrack3(final ASDK_MAG_FORMAT formatTrack3) {
        this.formatTrack3 = formatTrack3;
    }

    public ASDK_MAG_COERCIVITY getCoercivity() {
        return coercivity;
    }

    public void setCoercivity(final ASDK_MAG_COERCIVITY coercivity) {
        this.coercivity = coercivity;
    }

}
