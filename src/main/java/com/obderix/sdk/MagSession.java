package com.obderix.sdk;

import com.obderix.sdk.internal.CLibrary;
import com.obderix.sdk.internal.CMagTracks;
import com.sun.jna.Pointer;

import java.nio.charset.StandardCharsets;

/** Magnetic encoder encoding/reading session */
public class MagSession {

    static final int DEFAULT_TIMEOUT = 0x7530;

    private final Connection _connection;

    private CMagTracks _tracks;

    public MagSession(Connection connection) {
        _connection = connection;
        _tracks = new CMagTracks();
        init();
    }

    /** Initialize magnetic encoding or decoding session */
    public void init() {
        CLibrary.INSTANCE.obderix_mag_init(_tracks);
    }

    public MagCoercivity getCoercivity() {
        return _tracks.getCoercivity();
    }

    public void setCoercivity(MagCoercivity coercivity) {
        _tracks.setCoercivity(coercivity);
    }

    /** Get format type of a track to encode */
    @Deprecated
    public MagFormat getFormat(int trackValue) {
        return getFormat(MagTrackNumber.fromValue(trackValue));
    }

    /** Get format type of a track to encode */
    public MagFormat getFormat(MagTrackNumber track) {
        return _tracks.getFormat(track.getValue());
    }

    /** Set data tracks format */
    @Deprecated
    public void setFormat(int track, MagFormat format) {
        setFormat(MagTrackNumber.fromValue(track), format);
    }

    /** Set data tracks format */
    public void setFormat(MagTrackNumber track, MagFormat format) {
        _tracks.setFormat(track.getValue(), format);
    }

    /** Get data of read tracks */
    @Deprecated
    public String getData(int track) {
        return getData(MagTrackNumber.fromValue(track));
    }

    /** Get data of read tracks */
    public String getData(MagTrackNumber track) {
        return _tracks.getData(track.getValue());
    }

    /** Get status of a track */
    @Deprecated
    public ReturnCode getStatus(int track) {
        return getStatus(MagTrackNumber.fromValue(track));
    }

    /** Get status of a track */
    public ReturnCode getStatus(MagTrackNumber track) {
        return _tracks.getResult(track.getValue());
    }

    /** Set data for a track */
    @Deprecated
    public void setTrack(int track, MagFormat format, String data) {
        setTrack(MagTrackNumber.fromValue(track), format, data);
    }

    /** Set data for a track */
    public void setTrack(MagTrackNumber track, MagFormat format, String data) {
        byte[] bytes = (data + '\u0000').getBytes(StandardCharsets.US_ASCII);
        CLibrary.INSTANCE.obderix_mag_set_track(_tracks, track.getValue(), format.getValue(), bytes);
    }

    /** Write all previous tracks initialized in the session with the default timeout */
    public ReturnCode write() {
        return write(DEFAULT_TIMEOUT);
    }

    /** Write all previous tracks initialized in the session */
    public ReturnCode write(int timeout) {
        Pointer ctx = _connection.getContext();
        ReturnCode nRet = ReturnCode.EUNDEFINED;

        if (ctx != null)
            nRet = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_mag_writet(ctx, _tracks, timeout));
        return nRet;
    }

    /** Read all tracks */
    public ReturnCode read() {
        return read(DEFAULT_TIMEOUT);
    }

    /** Read all tracks */
    public ReturnCode read(int timeout) {
        Pointer ctx = _connection.getContext();
        ReturnCode nRet = ReturnCode.EUNDEFINED;

        if (ctx != null)
            nRet = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_mag_readt(ctx, _tracks, timeout));
        return nRet;
    }

    /** Read tracks */
    public ReturnCode readTracks(boolean track1, boolean track2, boolean track3) {
        return readTracks(track1, track2, track3, DEFAULT_TIMEOUT);
    }

    /** Read tracks */
    public ReturnCode readTracks(boolean track1, boolean track2, boolean track3, int timeout) {
        Pointer ctx = _connection.getContext();
        ReturnCode nRet = ReturnCode.EUNDEFINED;

        if (ctx != null)
            nRet =
                    ReturnCode.fromValue(
                            CLibrary.INSTANCE.obderix_mag_read_trackst(
                                    ctx, _tracks, _toByte(track1), _toByte(track2), _toByte(track3), timeout));
        return nRet;
    }

    private byte _toByte(boolean b) {
        return b ? (byte) 1 : (byte) 0;
    }
}
