/*
 * Wireless security modes: none, WEP, WPA or WPA2.
 */
package com.zebra.sdk.common.card.enumerations;

public enum WirelessSecurityType {
    NONE,
    WEP,
    WPA,
    WPA2;
}
