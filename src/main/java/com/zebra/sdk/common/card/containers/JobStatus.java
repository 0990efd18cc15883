package com.zebra.sdk.common.card.containers;



/**
 * A job in a printer's job list.
 */
public class JobStatus {
    public int jobId;
    public String printStatus;
}
