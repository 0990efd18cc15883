/*
 * Holds what is known about a ribbon: description, zone, type, capacity, remaining and progress
 * counts, product code, batch number and build text. Values are stored as given. setType(int) maps
 * a numeric id to an ASDK_RIBBON_TYPE through its getValue before storing it.
 */
package com.obderix.sdk.android.compat.model.info;

import com.obderix.libevolis.androidsdk.model.info.ASDK_RIBBON_TYPE;

public class ASDK_ObderixRibbonInfo {

    /**
     * Capitalised unlike the other fields; setDescription assigns it without this because the
     * parameter name differs in case.
     */
    private String Description;
    private String zone;
    private ASDK_RIBBON_TYPE type;
    /**
     * capacity, remaining and progress are independent ints; progress is not computed from the
     * other two, so the caller must keep them consistent.
     */
    private int capacity;
    private int remaining;
    private int progress;
    private String productCode;
    private int batchNumber;
    private String buildAt;

    /**
     * Get ribbon description
     */
    public String getDescription() {
        return Description;
    }

    public void setDescription(final String description) {
        Description = description;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(final String zone) {
        this.zone = zone;
    }

    public ASDK_RIBBON_TYPE getType() {
        return type;
    }

    public void setType(final ASDK_RIBBON_TYPE type) {
        this.type = type;
    }

    public void setType(final int typeId) {
        setType(ASDK_RIBBON_TYPE.getValue(typeId));
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(final int capacity) {
        this.capacity = capacity;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(final int remaining) {
        this.remaining = remaining;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(final int progress) {
        this.progress = progress;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(final String productCode) {
        this.productCode = productCode;
    }

    public int getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(final int batchNumber) {
        this.batchNumber = batchNumber;
    }

    public String getBuildAt() {
        return buildAt;
    }

    public void setBuildAt(final String buildAt) {
        this.buildAt = buildAt;
    }

}
