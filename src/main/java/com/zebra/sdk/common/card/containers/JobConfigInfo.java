/*
 * Plain job settings: where the card comes from and goes, its type and thickness, which data
 * sources the job uses (an EnumSet, so several at once), and deleteJob.
 */
package com.zebra.sdk.common.card.containers;

import com.zebra.sdk.common.card.enumerations.CardDestination;
import com.zebra.sdk.common.card.enumerations.CardSource;
import com.zebra.sdk.common.card.enumerations.DataSource;
import java.util.EnumSet;

/**
 * How a job handles its card.
 */
public class JobConfigInfo {
    public CardSource cardSource;
    public CardDestination cardDestination;
    public String cardType;
    public int cardThickness;
    public EnumSet<DataSource> dataSource;
    public boolean deleteJob;
}
