/*
 * Gives the display modes Normal, Scroll and Blink the numbers 0, 1 and 2, which getValue returns.
 */
package com.zebra.sdk.zxp.enumeration.internal;

public enum OCPDisplayMode {
    Normal(0),
    Scroll(1),
    Blink(2);

    private final int value;

    OCPDisplayMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
