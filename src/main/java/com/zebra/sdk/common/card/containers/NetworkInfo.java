package com.zebra.sdk.common.card.containers;



/**
 * A printer's wired network settings; null leaves a setting as it is.
 */
public class NetworkInfo {
    public Boolean snmpEnabled;
    public Boolean dhcpEnabled;
    public String address;
    public String subnetMask;
    public String gateway;
    public String dnsName;
    public String macAddress;
}
