/*
 * Four transfer temperatures: top or bottom, each single or double.
 */
package com.zebra.sdk.common.card.enumerations;

public enum TransferTemperatureType {
    TopSingle,
    TopDouble,
    BottomSingle,
    BottomDouble;
}
