/*
 * Wraps a native laminator film structure and exposes its fields through getters that read the
 * structure on every call, so nothing is cached in this class. Text fields are converted with
 * JNA's Native.toString, and the type code is mapped through LaminatorFilmType.
 */
package com.obderix.sdk;

import com.obderix.sdk.internal.CLaminatorFilmInfo;
import com.sun.jna.Native;

/** Laminator film information */
public class LaminatorFilmInfo {

    private CLaminatorFilmInfo _struct;

    public LaminatorFilmInfo(CLaminatorFilmInfo struct) {
        _struct = struct;
    }

    /**
     * Native.toString stops at the first NUL in the fixed-size buffer.
     */
    public String getDescription() { return Native.toString(_struct.description); }

    public String getZone() { return Native.toString(_struct.zone); }

    /**
     * Returns null when the native type code matches no LaminatorFilmType constant.
     */
    public LaminatorFilmType getType() { return LaminatorFilmType.fromValue(_struct.type); }

    public String getProductCode() { return Native.toString(_struct.productCode); }

    public int getCapacity() { return _struct.capacity; }

    public int getRemaining() { return _struct.remaining; }

    public String getBuildDate() { return Native.toString(_struct.buildDate); }

    public String getSerialNumber() { return Native.toString(_struct.serialNumber); }

    public String getInternalCode() { return Native.toString(_struct.internalCode); }

    public String getBatchNumber() { return Native.toString(_struct.batchNumber); }
}
