package com.zebra.sdk.common.card.comm.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

/**
 * Byte input and output with a printer, as the protocol layers use it.
 */
public interface DeviceIO {
    boolean open();

    void close();

    boolean isOpen();

    /** "ENET" for a network connection, "USB" otherwise. */
    String getComType();

    /** The printer's address, as an HTTP request names its host. */
    String getDeviceAddress();

    Connection getConnection();

    int getReadTimeout();

    void setReadTimeout(int timeout);

    /** Writes length bytes of data; false if the printer could not be written to. */
    boolean write(byte[] data, int length);

    /**
     * Reads one answer, or a part of it that the caller asks for, into buf (at most length bytes);
     * the number of bytes read, 0 if none came in time.
     */
    int read(byte[] buf, int length, boolean isHttp) throws ConnectionException;
}
