/*
 * One job's progress as text fields plus copy counts; alarmInfo and errorInfo are separate
 * AlarmInfo holders, either of which may be left null.
 */
package com.zebra.sdk.common.card.containers;



/**
 * The status of one job.
 */
public class JobStatusInfo {
    public String printStatus;
    public String cardPosition;
    public String contactSmartCard;
    public String contactlessSmartCard;
    public String magneticEncoding;
    public int copiesCompleted;
    public int copiesRequested;
    public boolean readyForNextJob;
    public AlarmInfo alarmInfo;
    public AlarmInfo errorInfo;
}
