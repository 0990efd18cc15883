/*
 * Three log kinds whose codes 0 to 2 match their declaration order.
 */
package com.zebra.sdk.common.card.enumerations;

public enum LogType {
    Errors(0),
    Service(1),
    CleanEvents(2);

    private final int value;

    LogType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
