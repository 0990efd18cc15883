/*
 * Flags and channel use boxed types so each can be null, unlike primitives; wirelessKey is typed
 * Object, so code reading it must check its actual class.
 */
package com.zebra.sdk.common.card.containers;

import com.zebra.sdk.common.card.enumerations.WirelessCryptoType;
import com.zebra.sdk.common.card.enumerations.WirelessSecurityType;

/**
 * A printer's wireless network settings; null leaves a setting as it is.
 */
public class WirelessNetworkInfo {
    public Boolean snmpEnabled;
    public Boolean dhcpEnabled;
    public String address;
    public String subnetMask;
    public String gateway;
    public Boolean radioEnabled;
    public WirelessSecurityType securityType;
    public WirelessCryptoType cryptoType;
    public String ssid;
    public String bssid;
    public Byte channel;
    public Object wirelessKey;
    public String country;
    public String macAddress;
}
