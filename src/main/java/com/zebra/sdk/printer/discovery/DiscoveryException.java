package com.zebra.sdk.printer.discovery;

/**
 * A printer could not be found again on the network.
 */
public class DiscoveryException extends Exception {
    public DiscoveryException(String message) {
        super(message);
    }
}
