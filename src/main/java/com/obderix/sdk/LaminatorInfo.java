/*
 * Exposes a native laminator information structure through getters that read its fields on each
 * call without caching. Text fields go through Native.toString, flag fields become booleans by a
 * greater-than-zero test, and the mode code is mapped through LaminatorMode. Speed, temperature
 * and count values are returned as the raw integers stored in the structure.
 */
package com.obderix.sdk;

import com.obderix.sdk.internal.CLaminatorInfo;
import com.sun.jna.Native;

/** Laminator information */
public class LaminatorInfo {

    private CLaminatorInfo _struct;

    public LaminatorInfo(CLaminatorInfo struct) {
        _struct = struct;
    }

    public String getFwVersion() {
        return Native.toString(_struct.fwVersion);
    }

    public String getSerialNumber() {
        return Native.toString(_struct.serialNumber);
    }

    public String getCpuSerialNumber() {
        return Native.toString(_struct.cpuSerialNumber);
    }

    public String getZone() {
        return Native.toString(_struct.zone);
    }

    public boolean isStandAlone() {
        // Only a strictly positive value counts as true; zero and any negative value give false.
        return _struct.isStandAlone > 0;
    }

    /** Number of laminated sides */
    public int getNbLaminatedSides() {
        return _struct.nbLaminatedSides;
    }

    /** Number of inserted cards */
    public int getNbInsertedCards() {
        return _struct.nbInsertedCards;
    }

    /** Current mode */
    public LaminatorMode getMode() {
        // Returns null, not UNKNOWN, when the stored code matches no LaminatorMode constant.
        return LaminatorMode.fromValue(_struct.mode);
    }

    public boolean isFirstPatchFront() {
        // Uses the same greater-than-zero test as isStandAlone.
        return _struct.isFirstPatchFront > 0;
    }

    public int getDefaultFrontSpeed() {
        return _struct.defaultFrontSpeed;
    }

    public int getDefaultBackSpeed() {
        return _struct.defaultBackSpeed;
    }

    public int getDefaultTemperature() {
        return _struct.defaultTemperature;
    }

    public int getFrontSpeedCfg() {
        return _struct.frontSpeedCfg;
    }

    public int getBackSpeedCfg() {
        return _struct.backSpeedCfg;
    }

    public int getFrontTemperatureCfg() {
        return _struct.frontTemperatureCfg;
    }

    public int getBackTemperatureCfg() {
        return _struct.backTemperatureCfg;
    }
}
