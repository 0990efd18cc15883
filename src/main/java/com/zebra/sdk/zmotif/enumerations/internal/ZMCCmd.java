/*
 * Command codes read through getValue, numbered 1 to 23 without gaps in declaration order, so each
 * code equals ordinal() plus 1. Moving a constant would break that match, but the codes themselves
 * come only from the explicit values.
 */
package com.zebra.sdk.zmotif.enumerations.internal;

public enum ZMCCmd {
    zZMCCmdGetPrinterID(1),
    zZMCCmdGetCapabilities(2),
    zZMCCmdGetStatus(3),
    zZMCCmdGetConfiguration(4),
    zZMCCmdSetConfiguration(5),
    zZMCCmdStartAction(6),
    zZMCCmdWriteData(7),
    zZMCCmdEndAction(8),
    zZMCCmdCancelAction(9),
    zZMCCmdClearError(10),
    zZMCCmdDeviceControl(11),
    zZMCCmdDisplayMessage(12),
    zZMCCmdGetDisplay(13),
    zZMCCmdGetCalLUTData(14),
    zZMCCmdGetData(15),
    zZMCCmdGetLog(16),
    zZMCCmdGetNONCE(17),
    zZMCCmdNVMBackup(18),
    zZMCCmdJobControl(19),
    zZMCCmdReprintLast(20),
    zZMCCmdDeviceReservation(21),
    zZMCCmdResetPrinter(22),
    zZMCCmdTestPrint(23);

    private final int value;

    ZMCCmd(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
