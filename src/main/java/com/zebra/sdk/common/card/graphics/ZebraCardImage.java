package com.zebra.sdk.common.card.graphics;

/**
 * A card image held as its encoded bytes.
 */
public class ZebraCardImage implements ZebraCardImageI {
    private final byte[] imageData;

    public ZebraCardImage(byte[] imageData) {
        this.imageData = imageData;
    }

    @Override
    public byte[] getImageData() {
        return imageData;
    }
}
