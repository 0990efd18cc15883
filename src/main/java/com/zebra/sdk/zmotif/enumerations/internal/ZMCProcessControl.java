/*
 * Process control actions coded 1 to 9 in declaration order and read through getValue.
 */
package com.zebra.sdk.zmotif.enumerations.internal;

public enum ZMCProcessControl {
    zZMCEject(1),
    zZMCResume(2),
    zZMCRetry(3),
    zZMCAbortReject(4),
    zZMCAbortNoReject(5),
    zZMCRejectFromHome(6),
    zZMCReposContactCard(7),
    zZMCRFOnNoMove(8),
    zZMCResumeFromStandby(9);

    private final int value;

    ZMCProcessControl(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
