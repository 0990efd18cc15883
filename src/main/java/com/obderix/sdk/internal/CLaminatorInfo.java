package com.obderix.sdk.internal;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/// <summary>
/// Manages the information about the laminator.
/// </summary>

public class CLaminatorInfo extends Structure {

    ///<value>
    ///Defines the laminator firmware version.
    ///</value>
    public byte[] fwVersion = new byte[16];

    ///<value>
    ///Defines the laminator serial number.
    ///</value>
    public byte[] serialNumber = new byte[16];

    ///<value>
    ///Defines the laminator CPU serial number.
    ///</value>
    public byte[] cpuSerialNumber = new byte[16];

    ///<value>
    ///Defines the zone which the laminator is situated in.
    ///</value>
    public byte[] zone = new byte[16];

    ///<value>
    ///Defines if the laminator is in Stand Alone mode.
    ///</value>
    public byte isStandAlone;

    ///<value>
    ///Defines the number of laminated sides.
    ///</value>
    public int nbLaminatedSides;

    ///<value>
    ///Defines the number of inserted cards in the laminator.
    ///</value>
    public int nbInsertedCards;

    /// <value>
    /// Defines the laminator mode.
    /// </value>
    public int mode;

    ///<value>
    ///Get if front or back patch is the first.
    ///</value>
    public byte isFirstPatchFront;

    ///<value>
    ///Defines the default front panel speed.
    ///</value>
    public int defaultFrontSpeed;

    ///<value>
    ///Defines the default back panel speed.
    ///</value>
    public int defaultBackSpeed;

    ///<value>
    ///Defines the default panel temperature.
    ///</value>
    public int defaultTemperature;

    ///<value>
    ///Defines the front panel speed configuration.
    ///</value>
    public int frontSpeedCfg;

    ///<value>
    ///Defines the back panel speed configuration.
    ///</value>
    public int backSpeedCfg;

    ///<value>
    ///Defines the front panel temperature configuration.
    ///</value>
    public int frontTemperatureCfg;

    ///<value>
    ///Defines the back panel temperature configuration.
    ///</value>
    public int backTemperatureCfg;

    /**
     * The order must match the native struct. The four 16-byte arrays take 64 bytes, then
     * isStandAlone is one byte, so under default alignment nbLaminatedSides starts at 68 after 3
     * padding bytes.
     */
    @Override
    protected List<String> getFieldOrder() {
        // isStandAlone and isFirstPatchFront are single bytes, not ints. Turning either into int,
        // or moving it, changes the padding and shifts every following field. Each name must match
        // a declared field.
        return Arrays.asList(
                "fwVersion",
                "serialNumber",
                "cpuSerialNumber",
                "zone",
                "isStandAlone",
                "nbLaminatedSides",
                "nbInsertedCards",
                "mode",
                "isFirstPatchFront",
                "defaultFrontSpeed",
                "defaultBackSpeed",
                "defaultTemperature",
                "frontSpeedCfg",
                "backSpeedCfg",
                "frontTemperatureCfg",
                "backTemperatureCfg"
        );
    }
}
