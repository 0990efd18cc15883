/*
 * JNA mapping of the 60-byte status block that the native status call fills. Every field is a byte
 * or a byte array, so no padding appears between fields.
 */
package com.obderix.sdk.avansia;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class CStatusInfo2 extends Structure {

    /**
     * A bit field read by the is* methods of CStatus, which use bits 0x01 through 0x20.
     */
    public byte btHardwareStatus;
    public byte btCardPosition;
    public byte btPrinterStatus;
    public byte btEncoderStatus;
    public byte[] btMemoryStatus = new byte[2];
    public byte[] btDataStatus = new byte[2];
    public byte btOptionUnitStatus;
    /**
     * Multi-byte counters arrive as raw bytes; nothing here assembles them into a number or sets
     * their byte order.
     */
    public byte[] btTotalPrintNumber = new byte[3];
    public byte[] btColorControlValue = new byte[3];
    public byte[] acMagEncoderROMVersion = new byte[4];
    public byte[] acHeatRollerROMVersion = new byte[4];
    public byte[] btICTagData = new byte[8];
    public byte[] btReserved = new byte[10];
    public byte btStandbyStatus;
    public byte btRibbonRemainder;
    public byte btFilmRemainder;
    public byte[] btReserved2 = new byte[16];

    @Override
    protected List<String> getFieldOrder() {
        return Arrays.asList("btHardwareStatus", "btCardPosition", "btPrinterStatus", "btEncoderStatus",
                "btMemoryStatus", "btDataStatus", "btOptionUnitStatus", "btTotalPrintNumber", "btColorControlValue",
                "acMagEncoderROMVersion", "acHeatRollerROMVersion", "btICTagData", "btReserved", "btStandbyStatus",
                "btRibbonRemainder", "btFilmRemainder", "btReserved2"
        );
    }
}
