/*
 * Holds a snapshot of card counts, cleaning counts and print-head warranty state in plain mutable
 * fields, each read and written through its own getter and setter. No logic links the fields, and
 * a new instance reports zero for every count and false for the warranty flag until the setters
 * run.
 */
package com.obderix.libevolis.androidsdk.model.info;

/**
 * Classe listing all the cleaning information
 *
 */
public class ASDK_ObderixCleaningInfos {
    /**
     * Stored separately from cardCount; neither setter reads or adjusts the other, so nothing here
     * keeps totalCardCount at or above cardCount.
     */
    private int totalCardCount;
    private int cardCount;
    /**
     * Any int is accepted, so a negative or zero value is stored as given rather than being
     * clamped.
     */
    private int cardCountBeforeWarning;
    private int cardCountBeforeWarrantyLost;
    /**
     * No difference is derived here; a caller needing cardCount minus this value must compute it,
     * so 1500 and 1200 give 300.
     */
    private int cardCountAtLastCleaning;
    private int regularCleaningCount;
    private int advancedCleaningCount;
    /**
     * A boolean field, so it reads false on a new instance even if no warranty data was ever set.
     */
    private boolean printHeadUnderWarranty;

    public int getTotalCardCount() {
        return totalCardCount;
    }

    /**
     * No validation or overflow check; the value replaces the old one outright.
     */
    public void setTotalCardCount(int totalCardCount) {
        this.totalCardCount = totalCardCount;
    }

    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public int getCardCountBeforeWarning() {
        return cardCountBeforeWarning;
    }

    public void setCardCountBeforeWarning(int cardCountBeforeWarning) {
        this.cardCountBeforeWarning = cardCountBeforeWarning;
    }

    public int getCardCountBeforeWarrantyLost() {
        return cardCountBeforeWarrantyLost;
    }

    public void setCardCountBeforeWarrantyLost(int cardCountBeforeWarrantyLost) {
        this.cardCountBeforeWarrantyLost = cardCountBeforeWarrantyLost;
    }

    public int getCardCountAtLastCleaning() {
        return cardCountAtLastCleaning;
    }

    public void setCardCountAtLastCleaning(int cardCountAtLastCleaning) {
        this.cardCountAtLastCleaning = cardCountAtLastCleaning;
    }

    public int getRegularCleaningCount() {
        return regularCleaningCount;
    }

    public void setRegularCleaningCount(int regularCleaningCount) {
        this.regularCleaningCount = regularCleaningCount;
    }

    public int getAdvancedCleaningCount() {
        return advancedCleaningCount;
    }

    public void setAdvancedCleaningCount(int advancedCleaningCount) {
        this.advancedCleaningCount = advancedCleaningCount;
    }

    public boolean isPrintHeadUnderWarranty() {
        return printHeadUnderWarranty;
    }

    public void setPrintHeadUnderWarranty(boolean printHeadUnderWarranty) {
        this.printHeadUnderWarranty = printHeadUnderWarranty;
    }
}
