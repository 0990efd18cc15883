package com.zebra.sdk.comm;

/**
 * A byte connection to a printer, handed in by the caller (over USB, TCP, or anything else that
 * carries bytes both ways). The SDK opens and closes it around each operation.
 */
public interface Connection {
    void open() throws ConnectionException;

    void close() throws ConnectionException;

    boolean isConnected();

    void write(byte[] data, int offset, int length) throws ConnectionException;

    /**
     * Reads what has arrived, up to length bytes, without waiting; 0 when nothing has.
     */
    int read(byte[] buffer, int offset, int length) throws ConnectionException;

    /** How long, in milliseconds, a read waits for the printer's answer. */
    int getMaxTimeoutForRead();

    void setMaxTimeoutForRead(int timeout);

    /**
     * A short name of the connection, such as "TCP:host:port" or "USB:name"; a name that starts
     * with "TCP" marks a network connection.
     */
    String getSimpleConnectionName();

    /**
     * What reconnects to the printer once it comes back, waiting for it up to thresholdTime
     * milliseconds.
     */
    CardConnectionReestablisher getConnectionReestablisher(long thresholdTime) throws ConnectionException;
}
