/*
 * Device commands with no numeric codes; only the name and the declaration order tell them apart,
 * so reordering them changes ordinal().
 */
package com.zebra.sdk.zmotif.enumerations.internal;

public enum DeviceCmd {
    TestPrint,
    ClearRejectBin,
    WirelessRadio,
    LamCalTop,
    LamCalBottom,
    LamCalTopBottom,
    LamReadEEPROM,
    LamSaveParams,
    LamRestoreDefaults,
    LamClean,
    LamCleaningPrep,
    LamCleaningEnd;
}
