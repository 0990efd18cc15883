package com.zebra.sdk.common.card.containers;



/**
 * A card type's laminator values.
 */
public class LaminatorAdjustments {
    public ParameterInfo<Integer> topTemp;
    public ParameterInfo<Integer> bottomTemp;
    public ParameterInfo<Integer> speed;
}
