/*
 * Three tracks numbered 1 to 3; DataSource gives Track3 the code 4 instead.
 */
package com.zebra.sdk.common.card.enumerations;

public enum TrackNumber {
    Track1(1),
    Track2(2),
    Track3(3);

    private final int value;

    TrackNumber(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
