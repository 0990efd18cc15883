package com.zebra.sdk.common.card.graphics;

import com.zebra.sdk.common.card.enumerations.OrientationType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.graphics.enumerations.RotationType;

import java.io.IOException;

/**
 * A card image being drawn: set up, draw images on, make the image, clear, close.
 */
public interface ZebraGraphicsI {
    void initialize(int maxXPosition, int maxYPosition, OrientationType orientation, PrintType printType, Integer backgroundColor);

    void drawImage(byte[] imageData, int xCoord, int yCoord, int width, int height, RotationType rotation)
            throws IllegalArgumentException, IOException;

    ZebraCardImageI createImage() throws IOException;

    void clear();

    void close();
}
