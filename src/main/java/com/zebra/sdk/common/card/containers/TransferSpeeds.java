/*
 * Eight transfer speeds, each a double value with its allowed range: input or output, single or
 * double, each with and without UV.
 */
package com.zebra.sdk.common.card.containers;



/**
 * A card type's transfer speeds.
 */
public class TransferSpeeds {
    public ParameterInfo<Double> inputSingle;
    public ParameterInfo<Double> inputDouble;
    public ParameterInfo<Double> inputSingleUV;
    public ParameterInfo<Double> inputDoubleUV;
    public ParameterInfo<Double> outputSingle;
    public ParameterInfo<Double> outputDouble;
    public ParameterInfo<Double> outputSingleUV;
    public ParameterInfo<Double> outputDoubleUV;
}
