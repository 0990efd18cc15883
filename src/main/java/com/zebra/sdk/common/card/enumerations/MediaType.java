/*
 * Four media kinds, each with its own lowercase text, such as "top_laminate" for TopLaminate.
 */
package com.zebra.sdk.common.card.enumerations;

public enum MediaType {
    Ribbon("ribbon"),
    Film("film"),
    TopLaminate("top_laminate"),
    BottomLaminate("bottom_laminate");

    private final String value;

    MediaType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
