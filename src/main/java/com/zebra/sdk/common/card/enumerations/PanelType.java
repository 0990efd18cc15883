/*
 * Twelve panel kinds, from the three colour panels to helper and inhibit.
 */
package com.zebra.sdk.common.card.enumerations;

public enum PanelType {
    Yellow,
    Magenta,
    Cyan,
    KDye,
    KResinFront,
    KResinBack,
    XResin,
    Overlay,
    UVFront,
    UVBack,
    Helper,
    Inhibit;
}
