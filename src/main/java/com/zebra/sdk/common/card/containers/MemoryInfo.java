package com.zebra.sdk.common.card.containers;



/**
 * A printer's free memory.
 */
public class MemoryInfo {
    public int ram;
    public int flash;
}
