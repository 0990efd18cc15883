package com.zebra.sdk.common.card.containers;



/**
 * A wireless access point that a scan found.
 */
public class WirelessAccessPointInfo {
    public String ssid;
    public String bssid;
    public boolean selected;
    public byte channel;
    public byte privacy;
    public byte signalStrength;
    public boolean infrastructure;
    public String security;
    public String encryption;
    public byte maxDataRate;
}
