/*
 * Eight languages, each with a code from 0 (English) to 7 (Japanese), read through getValue.
 */
package com.zebra.sdk.common.card.enumerations;

public enum OCPLanguage {
    English(0),
    French(1),
    German(2),
    Spanish(3),
    Italian(4),
    Portuguese(5),
    Chinese(6),
    Japanese(7);

    private final int value;

    OCPLanguage(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
