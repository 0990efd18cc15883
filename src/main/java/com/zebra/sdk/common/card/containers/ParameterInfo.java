package com.zebra.sdk.common.card.containers;

/**
 * A numeric setting with its range; T is the setting's number type.
 */
public class ParameterInfo<T> {
    public T value;
    public T minimumValue;
    public T maximumValue;
}
