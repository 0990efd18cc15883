/*
 * Cleaning paths as bare constants, with no numbers attached.
 */
package com.zebra.sdk.common.card.enumerations;

public enum CleaningPath {
    Feed,
    Transfer,
    ATM,
    LaminatorCard,
    LaminatorRollers;
}
