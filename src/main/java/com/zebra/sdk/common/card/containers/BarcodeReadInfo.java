package com.zebra.sdk.common.card.containers;



/**
 * What a barcode read returned.
 */
public class BarcodeReadInfo {
    public int alarmCode;
    public String barcodeType;
    public String barcodeData;
}
