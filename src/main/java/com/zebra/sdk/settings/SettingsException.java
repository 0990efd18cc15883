package com.zebra.sdk.settings;

/**
 * A setting could not be read or written: it is unknown, read only, out of range, or the printer
 * did not answer.
 */
public class SettingsException extends Exception {
    public SettingsException(String message) {
        super(message);
    }

    public SettingsException(String message, Throwable cause) {
        super(message, cause);
    }
}
