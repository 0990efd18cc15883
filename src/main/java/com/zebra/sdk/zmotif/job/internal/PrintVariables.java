/*
 * Holds the print settings for one card side: print type, a short ribbon placement, ribbon
 * overprint and K overwrite flags, and colour and mono preheat values. Everything is final and set
 * in the constructor.
 */
package com.zebra.sdk.zmotif.job.internal;

public class PrintVariables {

    private final boolean kOverwrite;
    private final boolean overprint;
    private final int phColor;
    private final int phMono;
    private final short placement;
    private final String printType;
    private final String side;
    
    /**
     * The overwrite argument is returned by getKOverwrite and overprint by getRibbonOverprint;
     * values are stored without checks.
     */
    public PrintVariables(String side, String printType, short ribbonPlacement,
            boolean overprint, boolean overwrite, int preheatColor, int preheatMono) {
        this.side = side;
        this.printType = printType;
        placement = ribbonPlacement;
        this.overprint = overprint;
        kOverwrite = overwrite;
        phColor = preheatColor;
        phMono = preheatMono;
    }

    public boolean getKOverwrite() {
        return kOverwrite;
    }

    public int getPreheatColor() {
        return phColor;
    }
    
    public int getPreheatMono() {
        return phMono;
    }

    public String getPrintType() {
        return printType;
    }
    
    public boolean getRibbonOverprint() {
        return overprint;
    }
    
    public short getRibbonPlacement() {
        return placement;
    }
    
    public String getSide() {
        return side;
    }
    
}
