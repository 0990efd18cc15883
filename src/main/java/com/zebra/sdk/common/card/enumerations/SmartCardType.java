/*
 * Five smart card kinds, with None first and Other last.
 */
package com.zebra.sdk.common.card.enumerations;

public enum SmartCardType {
    None,
    Contact,
    Contactless,
    Contactless_UHF,
    Other;
}
