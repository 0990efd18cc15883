/*
 * Holder of a printer's card totals; cardCounterInfo carries further counters keyed by their
 * names.
 */
package com.zebra.sdk.common.card.containers;

import java.util.Map;

/**
 * A printer's card counters.
 */
public class CardCountInfo {
    public int totalCards;
    public int cardsRejected;
    public int cardsInRejectBin;
    public Map<String, Integer> cardCounterInfo;
}
