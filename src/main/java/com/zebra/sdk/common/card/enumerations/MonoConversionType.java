/*
 * Four monochrome conversion kinds, with no codes and no lookup methods.
 */
package com.zebra.sdk.common.card.enumerations;

public enum MonoConversionType {
    Text,
    Diffusion,
    Halftone,
    Barcode;
}
