/*
 * Holds a snapshot of a printer's card and cleaning counters plus a print-head warranty flag, as
 * plain mutable fields with one getter and one setter each. Nothing is computed here: whatever
 * fills the object sets each value, and callers read them back unchanged.
 */
package com.obderix.sdk.android.compat.model.info;

public class ASDK_ObderixCleaningInfo {

    /**
     * Kept apart from cardCount, so the two counters can differ; no setter relates them or checks
     * one against the other.
     */
    private int totalCardCount;

    private int cardCount;
    private int cardCountBeforeWarning;
    private int cardCountBeforeWarrantyLost;
    private int cardCountAtLastCleaning;

    /**
     * Both cleaning counters start at zero on construction and stay so until set; no setter
     * rejects negative values.
     */
    private int regularCleaningCount;
    private int advancedCleaningCount;

    /**
     * Defaults to false, so an object that was never filled reports the head as not under
     * warranty.
     */
    private boolean printHeadUnderWarranty;


    public int getTotalCardCount() {
        return totalCardCount;
    }

    public void setTotalCardCount(final int totalCardCount) {
        this.totalCardCount = totalCardCount;
    }

    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(final int cardCount) {
        this.cardCount = cardCount;
    }

    public int getCardCountBeforeWarning() {
        return cardCountBeforeWarning;
    }

    public void setCardCountBeforeWarning(final int cardCountBeforeWarning) {
        this.cardCountBeforeWarning = cardCountBeforeWarning;
    }

    public int getCardCountBeforeWarrantyLost() {
        return cardCountBeforeWarrantyLost;
    }

    public void setCardCountBeforeWarrantyLost(final int cardCountBeforeWarrantyLost) {
        this.cardCountBeforeWarrantyLost = cardCountBeforeWarrantyLost;
    }

    public int getCardCountAtLastCleaning() {
        return cardCountAtLastCleaning;
    }

    public void setCardCountAtLastCleaning(final int cardCountAtLastCleaning) {
        this.cardCountAtLastCleaning = cardCountAtLastCleaning;
    }

    public int getRegularCleaningCount() {
        return regularCleaningCount;
    }

    public void setRegularCleaningCount(final int regularCleaningCount) {
        this.regularCleaningCount = regularCleaningCount;
    }

    public int getAdvancedCleaningCount() {
        return advancedCleaningCount;
    }

    public void setAdvancedCleaningCount(final int advancedCleaningCount) {
        this.advancedCleaningCount = advancedCleaningCount;
    }

    public boolean isPrintHeadUnderWarranty() {
        return printHeadUnderWarranty;
    }

    public void setPrintHeadUnderWarranty(final boolean printHeadUnderWarranty) {
        this.printHeadUnderWarranty = printHeadUnderWarranty;
    }

}
