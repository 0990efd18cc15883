package com.zebra.sdk.common.card.enumerations;

/**
 * The printer families, each with its own protocol.
 */
public enum PrinterType {
    ZMOTIF,
    ZXP
}
