/*
 * Pairs a card side name with an integer fill colour; both are fixed at construction and read
 * through getters.
 */
package com.zebra.sdk.zmotif.job.internal;

public class FillVariables {

    private final int fillColor;
    private final String side;

    public FillVariables(String side, int color) {
        this.side = side;
        fillColor = color;
    }
    
    public int getColor() {
        return fillColor;
    }
    
    public String getSide() {
        return side;
    }
}
