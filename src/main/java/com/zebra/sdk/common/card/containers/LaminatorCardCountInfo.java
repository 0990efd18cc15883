package com.zebra.sdk.common.card.containers;



/**
 * A laminator's card counters.
 */
public class LaminatorCardCountInfo {
    public int cardsLaminated;
    public int cardsProcessed;
}
