/*
 * Plain fields a job sets per image; side and printType choose where it prints, graphicData holds
 * the image, and the remaining ints and overprint shape how it is laid down.
 */
package com.zebra.sdk.common.card.containers;

import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.GraphicType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.graphics.ZebraCardImageI;

/**
 * One image of a print job: its side, panel, data and placement.
 */
public class GraphicsInfo {
    public CardSide side;
    public PrintType printType;
    public GraphicType graphicType;
    public ZebraCardImageI graphicData;
    public int fillColor;
    public int preheat;
    public int xOffset;
    public int yOffset;
    public int opacity;
    public boolean overprint;
}
