/*
 * Holds the per-side layout settings of a job: orientation, integer rotation, sharpening and K
 * mode, all fixed at construction.
 */
package com.zebra.sdk.zmotif.job.internal;

public class SideVariables {

    private final int rotation;
    private final String kMode;
    private final String orientation;
    private final String side;
    private final String sharpening;
    
    /**
     * The sharpening argument is read back through getSharpness; strings are stored as given,
     * including null.
     */
    public SideVariables(String side, String orientation, int rotation, String sharpening, String kMode) {

        this.side = side;
        this.orientation = orientation;
        this.rotation = rotation;
        this.sharpening = sharpening;
        this.kMode = kMode;
    }

    public String getKMode() {
        return kMode;
    }
    
    public String getOrientation() {
        return orientation;
    }
    
    public int getRotation() {
        return rotation;
    }

    public String getSharpness() {
        return sharpening;
    }

    public String getSide() {
        return side;
    }
}
