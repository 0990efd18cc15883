package com.zebra.sdk.common.card.containers;



/**
 * One line of a printer's display.
 */
public class OCPLine {
    public String message;
    public boolean reverse;
    public boolean underline;
    public boolean doubleSize;
    public boolean toggle;
    public boolean scroll;
}
