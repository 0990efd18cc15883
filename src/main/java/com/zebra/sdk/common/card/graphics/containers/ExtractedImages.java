package com.zebra.sdk.common.card.graphics.containers;

/**
 * An image split in two: its black (K panel) part and the rest (colour panels), each a bitmap.
 */
public class ExtractedImages {
    public byte[] colorImageData;
    public byte[] monoImageData;
}
