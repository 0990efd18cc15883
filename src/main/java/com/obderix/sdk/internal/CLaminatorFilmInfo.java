package com.obderix.sdk.internal;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/// <summary>
/// Gathers information on the current laminator film.
/// </summary>

public class CLaminatorFilmInfo extends Structure {
    /// <summary>
    /// Laminator film description.
    /// </summary>
    public byte[] description = new byte[64];

    ///<value>
    ///Defines the film 's laminator zone.
    ///</value>
    public byte[] zone = new byte[8];

    /// <value>
    /// Defines the type of film.
    /// </value>
    public int type;

    ///<value>
    ///Defines the production code of the film.
    ///</value>
    public byte[] productCode = new byte[32];

    ///<value>
    ///Defines the total number of panels the film has.
    ///</value>
    public int capacity;

    ///<value>
    ///Defines the number of panels left.
    ///</value>
    public int remaining;

    ///<value>
    ///Defines the production date of the film.
    ///</value>
    public byte[] buildDate = new byte[32];

    ///<value>
    ///Defines the serial number of the film.
    ///</value>
    public byte[] serialNumber = new byte[32];

    ///<value>
    ///Defines the internal code of the film.
    ///</value>
    public byte[] internalCode = new byte[32];

    ///<value>
    ///Defines the batch number of the film.
    ///</value>
    public byte[] batchNumber = new byte[32];

    /**
     * JNA lays out native memory in this list's order, not in declaration order. The order must
     * match the native struct, or every field after a mismatch reads the wrong bytes.
     */
    @Override
    protected List<String> getFieldOrder() {
        // Names must equal the field names exactly. The byte arrays are inline buffers whose
        // lengths (64, 8, 32) are part of the layout, so resizing one shifts all later fields.
        return Arrays.asList(
                "description",
                "zone",
                "type",
                "productCode",
                "capacity",
                "remaining",
                "buildDate",
                "serialNumber",
                "internalCode",
                "batchNumber"
        );
    }
}
