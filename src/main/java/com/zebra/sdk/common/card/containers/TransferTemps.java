/*
 * Top and bottom transfer temperatures, single and double, each an integer with its range.
 */
package com.zebra.sdk.common.card.containers;



/**
 * A card type's transfer temperatures.
 */
public class TransferTemps {
    public ParameterInfo<Integer> topSingle;
    public ParameterInfo<Integer> topDouble;
    public ParameterInfo<Integer> bottomSingle;
    public ParameterInfo<Integer> bottomDouble;
}
