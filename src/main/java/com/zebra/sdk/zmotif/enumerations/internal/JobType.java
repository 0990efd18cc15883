/*
 * Job kinds with no codes, told apart only by name and ordinal.
 */
package com.zebra.sdk.zmotif.enumerations.internal;

public enum JobType {
    Print,
    Mag,
    SmartCard;
}
