package com.zebra.sdk.common.card.exceptions;

/**
 * A card printer reported an error, or a request to it could not be carried out. The error code,
 * where there is one, is one of ZebraCardErrors' codes.
 */
public class ZebraCardException extends Exception {
    private final int errorCode;

    public ZebraCardException(String message) {
        this(0, message);
    }

    public ZebraCardException(String message, Throwable cause) {
        this(0, message, cause);
    }

    public ZebraCardException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ZebraCardException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
