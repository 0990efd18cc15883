package com.zebra.sdk.common.card.graphics;

/**
 * A card image: its encoded bytes.
 */
public interface ZebraCardImageI {
    byte[] getImageData();
}
