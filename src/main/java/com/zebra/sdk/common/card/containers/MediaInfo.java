package com.zebra.sdk.common.card.containers;

import com.zebra.sdk.common.card.enumerations.MediaType;

/**
 * A ribbon, film or laminate in a printer.
 */
public class MediaInfo {
    public MediaType type;
    public String description;
    public String oemCode;
    public String partNumber;
    public String manufactureDate;
    public int initialSize;
    public int panelsRemaining;
}
