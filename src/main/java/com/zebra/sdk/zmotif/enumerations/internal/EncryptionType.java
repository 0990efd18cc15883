/*
 * Encryption choices with int codes read through getValue: None is 0 and AES is 1.
 */
package com.zebra.sdk.zmotif.enumerations.internal;

public enum EncryptionType {
    None(0),
    AES(1);

    private final int value;

    EncryptionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
