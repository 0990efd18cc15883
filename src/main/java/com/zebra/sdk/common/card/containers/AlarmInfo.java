package com.zebra.sdk.common.card.containers;



/**
 * An alarm or error that a printer reports: its code and description.
 */
public class AlarmInfo {
    public int value;
    public String description;
}
