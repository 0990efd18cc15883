/*
 * Lists the encoder targets for moveCardIcEncoder, each with the integer code sent to the native
 * call.
 */
package com.obderix.sdk.avansia;

public enum IcEncoder {

    SMART(0x30),
    CTLESS(0x31);

    private final int _value;

    IcEncoder(int value) {
        this._value = value;
    }

    /**
     * Returns null when no constant has the given code.
     */
    public static IcEncoder fromValue(int value) {
        for (IcEncoder encoder : values()) {
            if (encoder.getValue() == value) {
                return encoder;
            }
        }
        return null;
    }

    public int getValue() {
        return _value;
    }
}
