/*
 * Six smart card encoder kinds, starting with Unknown; no codes attached.
 */
package com.zebra.sdk.common.card.enumerations;

public enum SmartCardEncoderType {
    Unknown,
    InternalContact,
    ExternalContact,
    Contactless,
    Mifare,
    ContactlessUHF;
}
