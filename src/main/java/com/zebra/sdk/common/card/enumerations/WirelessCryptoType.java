/*
 * Wireless encryption choices: none, WEP, TKIP or AES.
 */
package com.zebra.sdk.common.card.enumerations;

public enum WirelessCryptoType {
    NONE,
    WEP,
    TKIP,
    AES;
}
