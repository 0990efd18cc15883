package com.zebra.sdk.common.card.containers;



/**
 * A card type that a printer knows: its options and transfer and laminator values.
 */
public class CardTypeInfo {
    public Byte type;
    public String description;
    public Byte thickness;
    public String partNumber;
    public Boolean magStripe;
    public String coercivity;
    public Boolean contactEncode;
    public Boolean contactlessEncode;
    public TransferTemps transferTemps;
    public TransferSpeeds transferSpeeds;
    public LaminatorAdjustments laminatorAdjustments;
}
