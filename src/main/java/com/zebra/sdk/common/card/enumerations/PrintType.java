/*
 * Twelve print types, each holding lowercase text for getValue. ImageUtils keeps Color in colour,
 * writes GrayDye as an 8-bit gray panel and every other type as a 1-bit panel.
 */
package com.zebra.sdk.common.card.enumerations;

public enum PrintType {
    Color("color"),
    MonoK("monok"),
    MonoKHigh("monok_high"),
    GrayDye("graydye"),
    MonoUV("monouv"),
    MonoWhite("monowhite"),
    MonoWhiteHigh("monowhite_high"),
    WhiteResin("whiteresin"),
    SilverResin("silverresin"),
    Overlay("overlay"),
    Helper("helper"),
    Inhibit("inhibit");

    private final String value;

    PrintType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
