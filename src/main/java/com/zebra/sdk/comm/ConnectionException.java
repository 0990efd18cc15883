package com.zebra.sdk.comm;

/**
 * A connection to a printer failed: it could not open, or a read or write failed.
 */
public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
