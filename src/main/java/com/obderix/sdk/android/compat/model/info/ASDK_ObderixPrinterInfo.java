/*
 * Carries descriptive and capability data for one printer: identity strings, type, mark and model
 * as library enums, firmware version and serial number, feature flags and three integer capability
 * fields. Every field is a plain value set and read through accessors. The int overloads of
 * setType, setMark and setModel turn a numeric id into the matching enum through that enum's
 * getValue before storing it. No field is validated, and until set, strings and enums are null,
 * flags false and ints zero.
 */
package com.obderix.sdk.android.compat.model.info;

import com.obderix.libevolis.androidsdk.model.info.ASDK_PRINTER_MARK;
import com.obderix.libevolis.androidsdk.model.info.ASDK_PRINTER_MODEL;
import com.obderix.libevolis.androidsdk.model.info.ASDK_PRINTER_TYPE;

public class ASDK_ObderixPrinterInfo {

    /**
     * name and nameA are stored independently; neither setter touches the other.
     */
    private String name;
    private String nameA;
    private ASDK_PRINTER_TYPE type;
    /**
     * mark and markName, like model and modelName, are separate fields: setting the enum does not
     * fill the name, so the two stay in step only if the caller sets both.
     */
    private ASDK_PRINTER_MARK mark;
    private String markName;
    private ASDK_PRINTER_MODEL model;
    private String modelName;
    /**
     * setModel(int) only converts its id into the model enum and leaves this field as it was, so
     * call setModelId as well when both must match.
     */
    private int modelId;
    private String fwVersion;
    private String serialNumber;

    private boolean hasFlip;
    private boolean hasEthernet;
    private boolean hasWifi;
    private boolean hasLaminator;

    private boolean hasMagEnc;
    private boolean hasSmartEnc;
    private boolean hasContactlessEnc;

    /**
     * The three caps values are opaque ints here, stored and returned as given with no masking or
     * range check.
     */
    private int insertionCaps;
    private int ejectionCaps;
    private int rejectionCaps;


    /**
     * Get printer name
     */
    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getNameA() {
        return nameA;
    }

    public void setNameA(final String nameA) {
        this.nameA = nameA;
    }

    public ASDK_PRINTER_TYPE getType() {
        return type;
    }

    public void setType(final ASDK_PRINTER_TYPE type) {
        this.type = type;
    }

    public void setType(final int typeId) {
        // Delegates to the enum overload, so the stored type is whatever
        // ASDK_PRINTER_TYPE.getValue returns for typeId; the same pattern holds for setMark(int)
        // and setModel(int).
        setType(ASDK_PRINTER_TYPE.getValue(typeId));
    }

    public ASDK_PRINTER_MARK getMark() {
        return mark;
    }

    public void setMark(final ASDK_PRINTER_MARK mark) {
        this.mark = mark;
    }

    public void setMark(final int markId) {
        setMark(ASDK_PRINTER_MARK.getValue(markId));
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(final String markName) {
        this.markName = markName;
    }

    public ASDK_PRINTER_MODEL getModel() {
        return model;
    }

    public void setModel(final ASDK_PRINTER_MODEL model) {
        this.model = model;
    }

    public void setModel(final int modelId) {
        // For example, after setModelId(3) a call to setModel(7) changes getModel() but
        // getModelId() still returns 3.
        setModel(ASDK_PRINTER_MODEL.getValue(modelId));
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(final String modelName) {
        this.modelName = modelName;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(final int modelId) {
        this.modelId = modelId;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(final String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(final String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public boolean isHasFlip() {
        return hasFlip;
    }

    public void setHasFlip(final boolean hasFlip) {
        this.hasFlip = hasFlip;
    }

    public boolean isHasEthernet() {
        return hasEthernet;
    }

    public void setHasEthernet(final boolean hasEthernet) {
        this.hasEthernet = hasEthernet;
    }

    public boolean isHasWifi() {
        return hasWifi;
    }

    public void setHasWifi(final boolean hasWifi) {
        this.hasWifi = hasWifi;
    }

    public boolean isHasLaminator() {
        return hasLaminator;
    }

    public void setHasLaminator(final boolean hasLaminator) {
        this.hasLaminator = hasLaminator;
    }

    public boolean isHasMagEnc() {
        return hasMagEnc;
    }

    public void setHasMagEnc(final boolean hasMagEnc) {
        this.hasMagEnc = hasMagEnc;
    }

    public boolean isHasSmartEnc() {
        return hasSmartEnc;
    }

    public void setHasSmartEnc(final boolean hasSmartEnc) {
        this.hasSmartEnc = hasSmartEnc;
    }

    public boolean isHasContactlessEnc() {
        return hasContactlessEnc;
    }

    public void setHasContactlessEnc(final boolean hasContactlessEnc) {
        this.hasContactlessEnc = hasContactlessEnc;
    }

    public int getInsertionCaps() {
        return insertionCaps;
    }

    public void setInsertionCaps(final int insertionCaps) {
        this.insertionCaps = insertionCaps;
    }

    public int getEjectionCaps() {
        return ejectionCaps;
    }

    public void setEjectionCaps(final int ejectionCaps) {
        this.ejectionCaps = ejectionCaps;
    }

    public int getRejectionCaps() {
        return rejectionCaps;
    }

    public void setRejectionCaps(final int rejectionCaps) {
        this.rejectionCaps = rejectionCaps;
    }

}
