/*
 * Status text, job counters and the next job's ID, with alarm and error details held apart.
 */
package com.zebra.sdk.common.card.containers;



/**
 * A printer's status and job counts.
 */
public class PrinterStatusInfo {
    public String status;
    public int jobsPending;
    public int jobsActive;
    public int jobsComplete;
    public int jobErrors;
    public int jobsTotal;
    public int nextJobID;
    public AlarmInfo alarmInfo;
    public AlarmInfo errorInfo;
}
