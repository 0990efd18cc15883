package com.zebra.sdk.device;

/**
 * An argument handed to the SDK is not valid.
 */
public class ZebraIllegalArgumentException extends Exception {
    public ZebraIllegalArgumentException(String message) {
        super(message);
    }
}
