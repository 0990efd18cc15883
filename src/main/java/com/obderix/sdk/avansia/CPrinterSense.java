/*
 * JNA mapping of a 22-byte native block of error and sense codes, embedded in CStatus and filled
 * by the native status call.
 */
package com.obderix.sdk.avansia;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class CPrinterSense extends Structure {

    public byte btErrorCode;
    public byte btSegmentNumber;
    public byte btSenseKey;
    /**
     * The arrays are allocated here because JNA sizes an inline array from its length; an array of
     * another length changes the structure size.
     */
    public byte[] btInfomation = new byte[4];
    public byte btAdditionalSenseLength;
    public byte[] btCommandSpecificInformation = new byte[4];
    public byte btAdditionalSenseCode;
    public byte btAdditionalSenseCodeQualifier;
    public byte btFieldReplaceableUnitCode;
    public byte[] btSenseKeySpecific = new byte[3];
    public byte btAdditionalSenseBytes;
    public byte btErrorClassCode;
    public byte btAdditionalErrorCode;
    public byte btErrorUnitCode;

    @Override
    protected List<String> getFieldOrder() {
        // JNA lays the fields out in this list's order, and since all are bytes there is no
        // padding, so offsets are plain sums; for example, btAdditionalSenseCode sits at offset
        // 12.
        return Arrays.asList("btErrorCode", "btSegmentNumber", "btSenseKey", "btInfomation",
                "btAdditionalSenseLength", "btCommandSpecificInformation", "btAdditionalSenseCode",
                "btAdditionalSenseCodeQualifier", "btFieldReplaceableUnitCode", "btSenseKeySpecific",
                "btAdditionalSenseBytes", "btErrorClassCode", "btAdditionalErrorCode", "btErrorUnitCode"
        );
    }
};
