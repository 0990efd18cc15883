/*
 * Holds one ribbon's description, zone, type, counters, product code, batch number and build
 * string in plain mutable fields. The type can be set from an ASDK_RIBBON_TYPE constant or from a
 * raw int code, which is resolved through the enum's lookup and stored as a constant. capacity,
 * remaining and progress are stored independently, and no method derives one from the others.
 */
package com.obderix.libevolis.androidsdk.model.info;

/**
 * Class listing all the ribbon information
 *
 */
public class ASDK_ObderixRibbonInfos {
    /**
     * Capitalised name, so its setter can assign it without "this." because the parameter differs
     * in case.
     */
    private String Description;
    private String zone;
    private ASDK_RIBBON_TYPE type;
    private int capacity;
    private int remaining;
    /**
     * Not recomputed when capacity or remaining change; setting remaining to 40 leaves progress at
     * its last set value.
     */
    private int progress;
    private String productCode;
    private int batchNumber;
    /**
     * Kept as a raw string with no date parsing.
     */
    private String buildAt;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public ASDK_RIBBON_TYPE getType() {
        return type;
    }

    public void setType(ASDK_RIBBON_TYPE type) {
        this.type = type;
    }

    /**
     * Codes not listed in ASDK_RIBBON_TYPE become OBDERIX_RT_UNKNOWN, and the raw value is not
     * kept.
     */
    public void setType(int value) {
        // The lookup returns a constant for every input, so this overload never stores null in
        // type.
        setType(ASDK_RIBBON_TYPE.getValue(value));
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(int batchNumber) {
        this.batchNumber = batchNumber;
    }

    public String getBuildAt() {
        return buildAt;
    }

    public void setBuildAt(String buildAt) {
        this.buildAt = buildAt;
    }
}
