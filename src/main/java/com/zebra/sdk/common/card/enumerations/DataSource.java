/*
 * Data sources with codes; None is 0 and each other code is its own bit (1, 2, 4, 8).
 */
package com.zebra.sdk.common.card.enumerations;

public enum DataSource {
    None(0),
    Track1(1),
    Track2(2),
    Track3(4),
    Barcode(8);

    private final int value;

    DataSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
