/*
 * Names the three magnetic tracks with zero-based indices, so TRACK1 is 0 and TRACK3 is 2.
 */
package com.obderix.sdk;

/** Enumeration of mag tracks */
public enum MagTrackNumber {
    TRACK1(0),
    TRACK2(1),
    TRACK3(2);

    private final int _value;

    private MagTrackNumber(int track) {
        _value = track;
    }

    public int getValue() {
        return _value;
    }

    /**
     * Returns null for anything but 0, 1 or 2; a one-based 3 therefore yields null rather than
     * TRACK3.
     */
    public static MagTrackNumber fromValue(int value) {
        for (MagTrackNumber type : MagTrackNumber.values()) {
            if (type.getValue() == value)
                return type;
        }
        return null;
    }
}
