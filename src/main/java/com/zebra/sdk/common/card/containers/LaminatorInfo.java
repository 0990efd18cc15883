package com.zebra.sdk.common.card.containers;



/**
 * A laminator's versions and serial number.
 */
public class LaminatorInfo {
    public String firmwareVersion;
    public String mediaVersion;
    public String serialNumber;
}
