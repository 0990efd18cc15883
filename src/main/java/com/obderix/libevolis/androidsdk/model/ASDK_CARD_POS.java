/*
 * Maps each card position to a fixed int code, numbered 0 through 7 in declaration order; getValue
 * returns that code.
 */
package com.obderix.libevolis.androidsdk.model;

public enum ASDK_CARD_POS{
    OBDERIX_CP_INSERT(0),
    OBDERIX_CP_EJECT(1),
    OBDERIX_CP_REJECT(2),
    OBDERIX_CP_BACK(3),
    OBDERIX_CP_CONTACT(4),
    OBDERIX_CP_CONTACTLESS(5),
    OBDERIX_CP_SCAN(6),
    OBDERIX_CP_INSERTEJECT(7);

    private int value;

    ASDK_CARD_POS(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
