/*
 * Carries a printer's identity, firmware and serial strings, feature flags and three integer
 * capability values as plain mutable fields. Type, mark and model can each be set from an enum
 * constant or from a raw int code. The int overloads resolve the code through that enum's getValue
 * lookup and pass the result to the enum setter, so only the constant is stored and the raw number
 * is lost. markName, modelName and modelId are separate fields that no setter keeps in step with
 * mark or model. Strings and enums stay null, flags false and ints zero until the setters run.
 */
package com.obderix.libevolis.androidsdk.model.info;

/**
 * Class listing all the printer information
 *
 */
public class ASDK_ObderixPrinterInfos {
    private String name;
    /**
     * Held independently of name; neither setter touches the other field.
     */
    private String nameA;
    /**
     * Null until a setter runs; the int overload can never store null because the lookup always
     * returns a constant.
     */
    private ASDK_PRINTER_TYPE type;

    private ASDK_PRINTER_MARK mark;
    /**
     * Not derived from mark; setMark leaves this field unchanged, so the two can disagree.
     */
    private String markName;

    private ASDK_PRINTER_MODEL model;
    private String modelName;
    /**
     * A separate int; setModel(int) does not write it, so it may differ from
     * getModel().getValue().
     */
    private int modelId;

    /**
     * Stored as the given string, with no parsing or format check.
     */
    private String fwVersion;
    private String serialNumber;

    /**
     * Each flag defaults to false, so a fresh instance reports that no feature is present.
     */
    private boolean hasFlip;
    private boolean hasEthernet;
    private boolean hasWifi;
    private boolean hasLaminator;
    private boolean hasMagEnc;
    private boolean hasSmartEnc;
    private boolean hasContactlessEnc;

    /**
     * Plain ints held as given, with no decoding or range check; each defaults to 0.
     */
    private int insertionCaps;
    private int ejectionCaps;
    private int rejectionCaps;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameA() {
        return nameA;
    }

    public void setNameA(String nameA) {
        this.nameA = nameA;
    }

    public ASDK_PRINTER_TYPE getType() {
        return type;
    }

    public void setType(ASDK_PRINTER_TYPE type) {
        this.type = type;
    }

    /**
     * Unknown codes map to OBDERIX_TYPE_AUTO, the same constant as code 0, so the original number
     * cannot be read back.
     */
    public void setType(int value) {
        // Routes through setType(ASDK_PRINTER_TYPE), so both overloads write the same field.
        setType(ASDK_PRINTER_TYPE.getValue(value));
    }

    public ASDK_PRINTER_MARK getMark() {
        return mark;
    }

    public void setMark(ASDK_PRINTER_MARK mark) {
        this.mark = mark;
    }

    /**
     * A code that is not exactly one declared mark, such as a combination like 0x0003, becomes
     * OBDERIX_MA_INVALID.
     */
    public void setMark(int value) {
        // The lookup compares each declared code in turn and falls back to OBDERIX_MA_INVALID, so
        // the stored mark is never null after this call.
        setMark(ASDK_PRINTER_MARK.getValue(value));
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public ASDK_PRINTER_MODEL getModel() {
        return model;
    }

    /**
     * Accepts null and stores it, unlike setModel(int), whose lookup always yields a constant.
     */
    public void setModel(ASDK_PRINTER_MODEL model) {
        this.model = model;
    }

    /**
     * Only an exact single-model code matches. An unlisted code such as 0x0800, or a combined
     * mask, becomes OBDERIX_MO_INVALID.
     */
    public void setModel(int value) {
        // Delegates to the enum setter so both overloads update only the model field, and
        // modelName and modelId are left untouched.
        setModel(ASDK_PRINTER_MODEL.getValue(value));
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public boolean isHasFlip() {
        return hasFlip;
    }

    public void setHasFlip(boolean hasFlip) {
        this.hasFlip = hasFlip;
    }

    public boolean isHasEthernet() {
        return hasEthernet;
    }

    public void setHasEthernet(boolean hasEthernet) {
        this.hasEthernet = hasEthernet;
    }

    public boolean isHasWifi() {
        return hasWifi;
    }

    public void setHasWifi(boolean hasWifi) {
        this.hasWifi = hasWifi;
    }

    public boolean isHasLaminator() {
        return hasLaminator;
    }

    public void setHasLaminator(boolean hasLaminator) {
        this.hasLaminator = hasLaminator;
    }

    public boolean isHasMagEnc() {
        return hasMagEnc;
    }

    public void setHasMagEnc(boolean hasMagEnc) {
        this.hasMagEnc = hasMagEnc;
    }

    public boolean isHasSmartEnc() {
        return hasSmartEnc;
    }

    public void setHasSmartEnc(boolean hasSmartEnc) {
        this.hasSmartEnc = hasSmartEnc;
    }

    public boolean isHasContactlessEnc() {
        return hasContactlessEnc;
    }

    public void setHasContactlessEnc(boolean hasContactlessEnc) {
        this.hasContactlessEnc = hasContactlessEnc;
    }

    public int getInsertionCaps() {
        return insertionCaps;
    }

    public void setInsertionCaps(int insertionCaps) {
        this.insertionCaps = insertionCaps;
    }

    public int getEjectionCaps() {
        return ejectionCaps;
    }

    public void setEjectionCaps(int ejectionCaps) {
        this.ejectionCaps = ejectionCaps;
    }

    public int getRejectionCaps() {
        return rejectionCaps;
    }

    public void setRejectionCaps(int rejectionCaps) {
        this.rejectionCaps = rejectionCaps;
    }
}
