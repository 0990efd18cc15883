/*
 * Holds magnetic-stripe encoding settings for up to three tracks: the track data, per-track
 * encoding type, density and data format, plus a job-wide encoding type, coercivity, verification
 * and mag-only flags. Those constructor arguments are final, while framing details such as start
 * and end sentinels, bits per character, character and LRC parity, leading zeros, offsets and a
 * separate SS format string start at defaults and can be changed afterwards. Leading zeros, offset
 * and LRC parity are reached through getters and setters that pick one of three per-track fields
 * by a TrackNumber switch, while the other per-track values have one named accessor per track.
 */
package com.zebra.sdk.zmotif.job.internal;

import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.TrackNumber;

public class MagVariables {

    /**
     * Kept as the enum; getSide converts it to an int only when read.
     */
    private final CardSide magSide;
    private final String trk1DataFormat;
    private final String trk2DataFormat;
    private final String trk3DataFormat;
    private final String encodingType;
    private final String coercivity;
    
    private final int track1Density;
    private final int track2Density;
    private final int track3Density;
    /**
     * Not final: these get defaults in the constructor and may be replaced later through the
     * setters.
     */
    private int trk1CharBits;
    private int trk2CharBits;
    private int trk3CharBits;
    private int trk1LeadingZeros;
    private int trk2LeadingZeros;
    private int trk3LeadingZeros;
    private int trk1Offset;
    private int trk2Offset;
    private int trk3Offset;
    
    private final String track1;
    private final String track2;
    private final String track3;
    
    private final String trk1EncodingType;
    /**
     * trk1Format is what getTrk1SSFormat returns; it is separate from trk1DataFormat, which comes
     * in through the constructor and cannot change. Tracks 2 and 3 follow the same split.
     */
    private String trk1Format;
    private String trk1Start;
    private String trk1End;
    private String trk1CharParity;
    private String trk1LrcParity;
    
    private final String trk2EncodingType;
    private String trk2Format;
    private String trk2Start;
    private String trk2End;
    private String trk2CharParity;
    private String trk2LrcParity;
    
    private final String trk3EncodingType;
    private String trk3Format;
    private String trk3Start;
    private String trk3End;
    private String trk3CharParity;
    private String trk3LrcParity;
    
    private final boolean verifyMag;
    private final boolean magOnly;

    /**
     * Argument order differs from field order: each track's data, encoding type and density come
     * grouped, then the job-wide encoding type, the three data formats, coercivity and the two
     * flags. No argument is checked, so nulls are stored as given.
     */
    public MagVariables(CardSide side, String track1, String trk1EncodingType, int track1Density,
            String track2, String trk2EncodingType, int track2Density, String track3,
            String trk3EncodingType, int track3Density, String encodingType,
            String track1DataFormat, String track2DataFormat, String track3DataFormat,
            String coercivity, boolean verificationMag, boolean magOnly) {

        this.track1 = track1;
        this.track1Density = track1Density;
        trk1DataFormat = track1DataFormat;
        this.track2 = track2;
        this.track2Density = track2Density;
        trk2DataFormat = track2DataFormat;
        this.track3 = track3;
        this.track3Density = track3Density;
        trk3DataFormat = track3DataFormat;
        this.encodingType = encodingType;
        this.coercivity = coercivity;
        this.verifyMag = verificationMag;
        magSide = side;
        this.magOnly = magOnly;
        
        this.trk1EncodingType = trk1EncodingType;
        trk1Format = "";
        // Track 1 starts with '%' while tracks 2 and 3 start with ';'; all three end with '?'.
        trk1Start = "%";
        trk1End = "?";

        this.trk2EncodingType = trk2EncodingType;
        trk2Format = "";
        trk2Start = ";";
        trk2End = "?";

        this.trk3EncodingType = trk3EncodingType;
        trk3Format = "";
        trk3Start = ";";
        trk3End = "?";
        
        // Track 1 defaults to 7 bits per character and tracks 2 and 3 to 5, each with odd
        // character parity; leading zeros and offsets start at 0 and LRC parity empty.
        trk1CharBits = 7;
        trk2CharBits = 5;
        trk3CharBits = 5;
        trk1CharParity = "odd";
        trk2CharParity = "odd";
        trk3CharParity = "odd";
        trk1LeadingZeros = 0;
        trk1Offset = 0;
        trk1LrcParity = "";
        trk2LeadingZeros = 0;
        trk2Offset = 0;
        trk2LrcParity = "";
        trk3LeadingZeros = 0;
        trk3Offset = 0;
        trk3LrcParity = "";
        
    } 
    
    public String getCoercivity() {
        return coercivity;
    }

    public String getEncodingType() {
        return encodingType;
    }

    public boolean getIsMagOnly() {
        return magOnly;
    }
    
    /**
     * Picks the field for the given track by switch; a TrackNumber constant other than the three
     * listed leaves the initial 0, and a null track throws NullPointerException when the switch
     * reads it. Example: after setLeadingZeros(Track2, 4), getLeadingZeros(Track2) returns 4 while
     * Track1 still returns 0.
     */
    public int getLeadingZeros(TrackNumber track) {
        int zeros = 0;
        switch (track) {
            case Track1:
                zeros = trk1LeadingZeros;
                break;
            case Track2:
                zeros = trk2LeadingZeros;
                break;
            case Track3:
                zeros = trk3LeadingZeros;
                break;
        }
        return zeros;
    }
    
    /**
     * Same switch as getLeadingZeros; an unmatched constant yields the empty string, which is also
     * every track's value until setLrcParity runs.
     */
    public String getLrcParity(TrackNumber track) {
        String parity = "";
        switch (track) {
            case Track1:
                parity = trk1LrcParity;
                break;
            case Track2:
                parity = trk2LrcParity;
                break;
            case Track3:
                parity = trk3LrcParity;
                break;
        }
        return parity;
    }
    
    /**
     * Same dispatch, returning 0 for an unmatched constant; offsets stay 0 until setOffset is
     * called.
     */
    public int getOffset(TrackNumber track) {
        int offset = 0;
        switch (track) {
            case Track1:
                offset = trk1Offset;
                break;
            case Track2:
                offset = trk2Offset;
                break;
            case Track3:
                offset = trk3Offset;
                break;
        }
        return offset;
    }
    
    /**
     * Returns the numeric value of the CardSide passed to the constructor; a null side passes
     * construction but throws NullPointerException here.
     */
    public int getSide() {
        return magSide.getValue();
    }

    public String getTrack1() {
        return track1;
    }

    public String getTrack1EncodingType() {
        return trk1EncodingType;
    }
    
    public String getTrack2() {
        return track2;
    }

    public String getTrack2EncodingType() {
        return trk2EncodingType;
    }
    
    public String getTrack3() {
        return track3;
    }

    public String getTrack3EncodingType() {
        return trk3EncodingType;
    }
    
    public int getTrk1CharBits() {
        return trk1CharBits;
    }

    public String getTrk1CharParity() {
        return trk1CharParity;
    }

    public String getTrk1DataFormat() {
        return trk1DataFormat;
    }
    
    public int getTrk1Density() {
        return track1Density;
    }

    public String getTrk1End() {
        return trk1End;
    }

    /**
     * Returns trk1Format, not trk1DataFormat; it stays empty unless setTrk1SSFormat was called.
     */
    public String getTrk1SSFormat() {
        return trk1Format;
    }

    public String getTrk1Start() {
        return trk1Start;
    }

    public int getTrk2CharBits() {
        return trk2CharBits;
    }

    public String getTrk2CharParity() {
        return trk2CharParity;
    }

    public String getTrk2DataFormat() {
        return trk2DataFormat;
    }

    public int getTrk2Density() {
        return track2Density;
    }

    public String getTrk2End() {
        return trk2End;
    }

    public String getTrk2SSFormat() {
        return trk2Format;
    }

    public String getTrk2Start() {
        return trk2Start;
    }

    public int getTrk3CharBits() {
        return trk3CharBits;
    }

    public String getTrk3CharParity() {
        return trk3CharParity;
    }

    public String getTrk3DataFormat() {
        return trk3DataFormat;
    }

    public int getTrk3Density() {
        return track3Density;
    }

    public String getTrk3End() {
        return trk3End;
    }

    public String getTrk3SSFormat() {
        return trk3Format;
    }
    

    public String getTrk3Start() {
        return trk3Start;
    }

    public boolean getVerification() {
        return verifyMag;
    }

    /**
     * Writes only the chosen track's field; a constant outside the three cases changes nothing,
     * and null throws NullPointerException from the switch.
     */
    public void setLeadingZeros(TrackNumber track, int leadingZeros) {
        switch (track) {
            case Track1:
                trk1LeadingZeros = leadingZeros;
                break;
            case Track2:
                trk2LeadingZeros = leadingZeros;
                break;
            case Track3:
                trk3LeadingZeros = leadingZeros;
                break;
        }
    }
    
    /**
     * Stores the LRC parity for one track with the same dispatch as setLeadingZeros; the string is
     * not checked.
     */
    public void setLrcParity(TrackNumber track, String parity) {
        switch (track) {
            case Track1:
                trk1LrcParity = parity;
                break;
            case Track2:
                trk2LrcParity = parity;
                break;
            case Track3:
                trk3LrcParity = parity;
                break;
        }
    }
    
    /**
     * Sets one track's offset; the other two tracks keep their values.
     */
    public void setOffset(TrackNumber track, int offset) {
        switch (track) {
            case Track1:
                trk1Offset = offset;
                break;
            case Track2:
                trk2Offset = offset;
                break;
            case Track3:
                trk3Offset = offset;
                break;
        }
    }

    /**
     * Replaces track 1's default of 7 bits per character, with no range check.
     */
    public void setTrk1CharBits(int chrBits) {
        trk1CharBits = chrBits;
    }

    public void setTrk1CharParity(String parity) {
        trk1CharParity = parity;
    }
    
    /**
     * Overrides the default '?' end sentinel for track 1 only.
     */
    public void setTrk1End(String trk1End) {
        this.trk1End = trk1End;
    }

    public void setTrk1SSFormat(String trk1Format) {
        this.trk1Format = trk1Format;
    }

    /**
     * Overrides the default '%' start sentinel; tracks 2 and 3 keep ';' unless set separately.
     */
    public void setTrk1Start(String trk1Start) {
        this.trk1Start = trk1Start;
    }

    /**
     * Replaces track 2's default of 5 bits per character; track 3 has its own setter.
     */
    public void setTrk2CharBits(int chrBits) {
        trk2CharBits = chrBits;
    }

    public void setTrk2CharParity(String parity) {
        trk2CharParity = parity;
    }
    
    public void setTrk2End(String trk2End) {
        this.trk2End = trk2End;
    }

    public void setTrk2SSFormat(String trk2Format) {
        this.trk2Format = trk2Format;
    }

    /**
     * Overrides track 2's default ';' start sentinel.
     */
    public void setTrk2Start(String trk2Start) {
        this.trk2Start = trk2Start;
    }

    public void setTrk3CharBits(int chrBits) {
        trk3CharBits = chrBits;
    }

    public void setTrk3CharParity(String parity) {
        trk3CharParity = parity;
    }
    
    public void setTrk3End(String trk3End) {
        this.trk3End = trk3End;
    }

    public void setTrk3SSFormat(String trk3Format) {
        this.trk3Format = trk3Format;
    }

    public void setTrk3Start(String trk3Start) {
        this.trk3Start = trk3Start;
    }
}
