/*
 * Parity choices for data characters: even, odd, or no parity.
 */
package com.zebra.sdk.common.card.enumerations;

public enum DataCharParity {
    Even,
    Odd,
    None;
}
