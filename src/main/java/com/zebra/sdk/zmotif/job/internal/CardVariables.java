/*
 * Holds the card-level settings of a job: feeder source, card type, copy count, data source, card
 * thickness, delete-after flag, destination, OCP reprint flag and print quality. The constructor
 * takes all of them at once, and each has a getter and a matching setter, so a holder can be built
 * once and then adjusted field by field.
 */
package com.zebra.sdk.zmotif.job.internal;

public class CardVariables {
    
    private boolean deleteAfter = false;
    private boolean ocpReprint = false;
    
    private int cardThickness = 30;
    private int copies = 1;
    private int feederSource = 1;

    private String cardType = "";
    private String dataSource = "";
    private String destination = "eject";
    private String printQuality = "";
    
    /**
     * Stores each argument as given, with no range or null checks, so zero or negative copies or
     * thickness and null strings reach the getters unchanged.
     */
    public CardVariables(int feederSource, String cardType, int copies, String dataSource,
            int cardThickness, boolean deleteAfter, String destination, boolean ocpReprint,
            String printQuality) {

        // Goes through the setter rather than a direct assignment; the setter does a plain store,
        // so the result matches the other fields.
        this.setFeederSource(feederSource);
        this.cardType = cardType;
        this.copies = copies;
        this.dataSource = dataSource;
        this.cardThickness = cardThickness;
        this.deleteAfter = deleteAfter;
        this.destination = destination;
        this.ocpReprint = ocpReprint;
        this.printQuality = printQuality;
    }
    
    public int getCardThickness() {
        return cardThickness;
    }
    
    public String getCardType() {
        return cardType;
    }
    
    public int getCopies() {
        return copies;
    }
    
    public String getDataSource() {
        return dataSource;
    }
    
    public boolean getDeleteAfter() {
        return deleteAfter;
    }
    
    public String getDestination() {
        return destination;
    }
    public int getFeederSource() {
        return feederSource;
    }
    
    public boolean getOCPReprint() {
        return ocpReprint;
    }

    public String getPrintQuality() {
        return printQuality;
    }
    
    public void setCardThickness(int thickness) {
        cardThickness = thickness;
    }
    
    public void setCardType(String type) {
        cardType = type;
    }
    
    public void setCopies(int numCopies) {
        copies = numCopies;
    }

    public void setDataSource(String source) {
        dataSource = source;
    }

    public void setDeleteAfter(boolean delete) {
        deleteAfter = delete;
    }

    public void setDestination(String dest) {
        destination = dest;
    }

    public void setFeederSource(int source) {
        feederSource = source;
    }

    /**
     * The parameter is a boxed Boolean unboxed into a primitive field, so a null argument throws
     * NullPointerException here.
     */
    public void setOCPReprint(Boolean reprint) {
        ocpReprint = reprint;
    }
    public void setPrintQuality(String quality) {
        printQuality = quality;
    }

}
