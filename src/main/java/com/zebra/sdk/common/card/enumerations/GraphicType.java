/*
 * Graphic kinds: three image formats plus NA, with no codes attached.
 */
package com.zebra.sdk.common.card.enumerations;

public enum GraphicType {
    NA,
    BMP,
    JPG,
    PNG;
}
