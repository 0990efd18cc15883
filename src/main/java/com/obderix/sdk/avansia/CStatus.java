/*
 * JNA structure filled by the native status call, embedding CStatusInfo2 followed by CPrinterSense
 * by value, with helpers that test single bits of the hardware status byte.
 */
package com.obderix.sdk.avansia;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class CStatus extends Structure {

    public CStatusInfo2 statusInfo2;
    public CPrinterSense printerSense;

    @Override
    protected List<String> getFieldOrder() {
        return Arrays.asList("statusInfo2", "printerSense");
    }

    public boolean isIBSY() {
        // Each is* method masks one bit of btHardwareStatus; a value of 0x21 makes isIBSY and
        // isMRDY true and the other four false.
        return (statusInfo2.btHardwareStatus & 0x20) > 0;
    }

    public boolean isIRDY() {
        return (statusInfo2.btHardwareStatus & 0x10) > 0;
    }

    public boolean isMPRT() {
        return (statusInfo2.btHardwareStatus & 0x08) > 0;
    }

    public boolean isMERR() {
        return (statusInfo2.btHardwareStatus & 0x04) > 0;
    }

    public boolean isMBSY() {
        return (statusInfo2.btHardwareStatus & 0x02) > 0;
    }

    public boolean isMRDY() {
        return (statusInfo2.btHardwareStatus & 0x01) > 0;
    }
}
