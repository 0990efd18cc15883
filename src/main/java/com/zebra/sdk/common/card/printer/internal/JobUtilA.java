/*
 * Declares the job-level calls a printer family must supply, such as printing, encoding, magnetic
 * reads, card movement and job queries, over a Connection passed in at construction.
 * ZebraCardPrinterA forwards each of these methods through its jobUtil field unchanged. PrintCard
 * shows the intended flow: it passes the int that print returns to getJobStatus to follow the job.
 */
package com.zebra.sdk.common.card.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.containers.GraphicsInfo;
import com.zebra.sdk.common.card.containers.JobStatus;
import com.zebra.sdk.common.card.containers.JobStatusInfo;
import com.zebra.sdk.common.card.containers.MagTrackData;
import com.zebra.sdk.common.card.containers.TemplateJob;
import com.zebra.sdk.common.card.enumerations.DataSource;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.graphics.ZebraGraphicsI;
import com.zebra.sdk.settings.SettingsException;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * A printer family's print jobs: printing, magnetic and smart card encoding, job status.
 */
public abstract class JobUtilA {
    /**
     * Protected and not final, like the connection fields of the other part classes; each part
     * keeps its own reference.
     */
    protected Connection connection;

    /**
     * Stores the connection as given, with no null check and no open.
     */
    protected JobUtilA(Connection connection) {
        this.connection = connection;
    }

    public abstract void cancel(int jobID) throws ConnectionException, ZebraCardException;
    /**
     * Declares no ConnectionException; PrintCard calls it through the printer in a finally block,
     * so it runs even after a failed print.
     */
    public abstract void destroy() throws ZebraCardException;
    public abstract void ejectCard() throws ConnectionException, ZebraCardException;
    public abstract List<JobStatus> getJobList() throws ConnectionException, ZebraCardException;
    public abstract JobStatusInfo getJobStatus(int jobID) throws ConnectionException, ZebraCardException;
    public abstract int magEncode(int copies, String track1, String track2, String track3) throws ConnectionException, SettingsException, ZebraCardException;
    public abstract int positionCard() throws ConnectionException, SettingsException, ZebraCardException;
    /**
     * The int result is what PrintCard later passes to getJobStatus.
     */
    public abstract int print(int copies, List<GraphicsInfo> gInfo) throws ConnectionException, SettingsException, ZebraCardException;
    public abstract int printAndMagEncode(int copies, List<GraphicsInfo> gInfo, String track1, String track2, String track3) throws ConnectionException, SettingsException, ZebraCardException;
    public abstract int printTemplate(int copies, TemplateJob tpl) throws ConnectionException, SettingsException, ZebraCardException;
    /**
     * Both overloads declare TimeoutException, and ZebraCardPrinterA forwards each overload to its
     * counterpart of the same shape.
     */
    public abstract MagTrackData readMagData(EnumSet<DataSource> dataSource) throws ConnectionException, SettingsException, ZebraCardException, TimeoutException;
    public abstract MagTrackData readMagData(EnumSet<DataSource> dataSource, boolean verbose) throws ConnectionException, SettingsException, ZebraCardException, TimeoutException;
    public abstract void reprint(int copies) throws ConnectionException, ZebraCardException;
    public abstract void resume() throws ConnectionException, ZebraCardException;
    /**
     * Declares no exceptions and returns nothing; ZebraCardPrinterA.setGraphics forwards to it.
     */
    public abstract void setGraphics(ZebraGraphicsI zebraCardGraphics);
    public abstract int smartCardEncode(int copies) throws ConnectionException, SettingsException, ZebraCardException;
}
