/*
 * Lists the coercivity choices for magnetic encoding, each tied to one character that getValue
 * returns.
 */
package com.obderix.libevolis.androidsdk.model.mag;

public enum ASDK_MAG_COERCIVITY {

    /** Auto-detection of the coercitiviy. */
    OBDERIX_MC_AUTO('a'),

    /** Low coercitivity. */
    OBDERIX_MC_LOCO('l'),

    /** High coercitivity. */
    OBDERIX_MC_HICO('h');

    private char value;

    private ASDK_MAG_COERCIVITY(char value)
    {
        this.value = value;
    }

    public char getValue()
    {
        return value;
    }
}
