/*
 * Plain strings for a printer's vendor, model, serial and MAC address, plus the version text of
 * firmware and each module, from heater to sensor.
 */
package com.zebra.sdk.common.card.containers;



/**
 * A printer's identity and versions.
 */
public class PrinterInfo {
    public String vendor;
    public String model;
    public String serialNumber;
    public String macAddress;
    public String printheadSerialNumber;
    public String oemCode;
    public String firmwareVersion;
    public String heaterVersion;
    public String mediaVersion;
    public String zmotifVersion;
    public String feederVersion;
    public String flipperVersion;
    public String optionsVersion;
    public String sensorVersion;
}
