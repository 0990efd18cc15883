/*
 * Where a barcode's readable text goes (none, top or bottom), as passed to setMessagePosition.
 */
package com.zebra.sdk.common.card.graphics.barcode.enumerations;

public enum HumanReadablePlacement {
    NONE,
    TOP,
    BOTTOM;
}
