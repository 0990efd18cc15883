/*
 * Holds one graphic placement for a card side: print and graphic type, a reference number,
 * opacity, x and y offsets, a file name and a memory source. All values are final and set once by
 * the constructor, so an instance cannot change after it is built.
 */
package com.zebra.sdk.zmotif.job.internal;

public class GraphicVariables {

    private final int opacity;
    private final int refNumber;
    private final int x;
    private final int y;
    private final String filename;
    private final String graphicType;
    private final String memorySource;
    private final String printType;
    private final String side;
    
    /**
     * The reference argument is stored as refNumber, and x and y are returned by getXOffset and
     * getYOffset; nothing is validated or converted.
     */
    public GraphicVariables(String side, String printType, String graphicType, int reference, int opacity,
            int x, int y, String filename, String memorySource) {
        this.side = side;
        this.printType = printType;
        this.graphicType = graphicType;
        refNumber = reference;
        this.opacity = opacity;
        this.x = x;
        this.y = y;
        this.filename = filename;
        this.memorySource = memorySource;
    }

    public String getFilename() {
        return filename;
    }

    public String getGraphicType() {
        return graphicType;
    }

    public String getMemorySource() {
        return memorySource;
    }
    
    public int getOpacity() {
        return opacity;
    }
    
    public String getPrintType() {
        return printType;
    }
    
    public int getRefNumber() {
        return refNumber;
    }
    
    public String getSide() {
        return side;
    }
    
    public int getXOffset() {
        return x;
    }
    
    public int getYOffset() {
        return y;
    }
    
}
