/*
 * Two custom card constants, Custom1 and Custom2, with no data.
 */
package com.zebra.sdk.common.card.enumerations;

public enum CustomCard {
    Custom1,
    Custom2;
}
