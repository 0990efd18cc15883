/*
 * Backup actions with int codes read through getValue; the numbering starts at 1, not 0.
 */
package com.zebra.sdk.zmotif.enumerations.internal;

public enum ZMCBackup {
    zZMCSaveNewBackup(1),
    zZMCRestoreBackup(2);

    private final int value;

    ZMCBackup(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
