package com.zebra.sdk.common.card.enumerations;

public enum MediaType {
    Ribbon("ribbon"),
    Film("film"),
    TopLaminate("lam_top"),
    BottomLaminate("lam_bottom");

    private final String value;

    MediaType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
