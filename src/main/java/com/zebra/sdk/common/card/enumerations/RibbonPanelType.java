/*
 * Four ribbon panels: the three colours plus black, with no codes.
 */
package com.zebra.sdk.common.card.enumerations;

public enum RibbonPanelType {
    Yellow,
    Magenta,
    Cyan,
    Black;
}
