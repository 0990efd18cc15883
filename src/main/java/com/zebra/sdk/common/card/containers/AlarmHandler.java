package com.zebra.sdk.common.card.containers;

/**
 * Told of each alarm that a printer raises while the SDK talks to it.
 */
public interface AlarmHandler {
    void AlarmEvent(AlarmInfo alarmInfo);
}
