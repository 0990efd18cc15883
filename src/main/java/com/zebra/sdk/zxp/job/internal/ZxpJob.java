/*
 * Queues card-printer jobs (printing, magnetic encoding, template printing, smart-card encoding,
 * magnetic reads) and runs direct card moves, all through a shared ZXPPrn. Each job method takes a
 * named global Mutex, validates its arguments, copies the job-control values and the ribbon
 * description into jobVariables.jobSettings, and optionally loads graphics into zxpPrinter.grData.
 * It then rasterizes those graphics and calls buildJob to queue the work under a new action id.
 * cleanUpJobData runs in every finally block and resets the per-job state. grClearedFlag makes
 * populateGraphicsDataStruct wait until the previous job's layers are cleared. Construction starts
 * a ProcessJob thread and registers a shutdown hook; destroy cancels jobs, stops the thread and
 * removes the hook.
 */
package com.zebra.sdk.zxp.job.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.comm.internal.ZMTError;
import com.zebra.sdk.common.card.containers.AlarmInfo;
import com.zebra.sdk.common.card.containers.GraphicsInfo;
import com.zebra.sdk.common.card.containers.JobStatus;
import com.zebra.sdk.common.card.containers.JobStatusInfo;
import com.zebra.sdk.common.card.containers.MagTrackData;
import com.zebra.sdk.common.card.containers.TemplateJob;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.CoercivityType;
import com.zebra.sdk.common.card.enumerations.DataSource;
import com.zebra.sdk.common.card.enumerations.GraphicType;
import com.zebra.sdk.common.card.enumerations.MagEncodingType;
import com.zebra.sdk.common.card.enumerations.MonoConversionType;
import com.zebra.sdk.common.card.enumerations.PrintOptimizationMode;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.errors.ZebraCardErrors;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.graphics.ZebraGraphicsI;
import com.zebra.sdk.common.card.job.JobControlProvider;
import com.zebra.sdk.common.card.mutex.internal.Mutex;
import com.zebra.sdk.common.card.mutex.internal.MutexLock;
import com.zebra.sdk.common.card.printer.internal.JobUtilA;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.util.internal.Sleeper;
import com.zebra.sdk.zxp.comm.internal.Helpers;
import com.zebra.sdk.zxp.comm.internal.ZXPBase;
import com.zebra.sdk.zxp.comm.internal.ZXPPrn;
import com.zebra.sdk.zxp.common.internal.ZxpValidatorUtil;
import com.zebra.sdk.zxp.settings.internal.ZxpSettings;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class which provides functionality for sending jobs to the printer.
 */
public class ZxpJob extends JobUtilA
{
    /**
     * Milliseconds readMagData sleeps between job-status polls while it waits for the read job to
     * finish.
     */
    private static final int    MAG_READ_INTERVAL = 500;

    /**
     * Upper bound on how long destroy waits for pending and active jobs to drain; when it expires,
     * destroy prints a message and carries on tearing down.
     */
    private static final long   MAX_WAIT_FOR_JOBS_TIMEOUT = 15000; // 15 seconds

    /**
     * Shutdown hook registered in init and removed in destroy; if the JVM exits without destroy
     * being called, it stops the job thread.
     */
    private OnShuttingDown onShuttingDown;

    /**
     * Source of action ids, printer settings, alarm, magnetic-encoder and smart-card checks, and
     * the job-buffer-full test used before queuing.
     */
    private Helpers helpers = null;

    /**
     * Printer object shared with ProcessJob and ImageRaster; it holds the graphics map grData, the
     * graphics object count, per-job data and status maps, and the job queue.
     */
    private ZXPPrn zxpPrinter = null;

    /**
     * Per-job state: the String-to-String settings map each job method fills before buildJob, plus
     * the image data info that is reset between jobs.
     */
    private ZxpJobVariables jobVariables = null;

    /**
     * User-facing job control settings; every use casts it to ZxpJobControl, so a provider of any
     * other type fails with ClassCastException.
     */
    private JobControlProvider jobSettings = null;

    /**
     * Rasterizer bound to zxpPrinter in init; formats each new graphics entry and renders the
     * colour, mono and overlay panels. setImageRaster can replace it.
     */
    private ImageRaster imageRaster = null;

    /**
     * Background job thread created and started in init; destroy and the shutdown hook stop it,
     * and destroy polls its pending and active counts.
     */
    private ProcessJob processJob = null;

    /**
     * Lock named after the connection's simple name, created by ATOMIC_OPERATION; null whenever it
     * is not held, so releaseMutexLocks can skip it.
     */
    private MutexLock atomic = null;

    /**
     * Lock named after connection.toString(), created by SYMBOLIC_LOCK after atomic and released
     * before it.
     */
    private MutexLock atomic1 = null;

    /**
     * Collection of magnetic track data.
     */
    public TrackData magTrkData = new TrackData();

    /**
     * Gate between jobs: 1 means the graphics layers have been cleared and
     * populateGraphicsDataStruct may add entries, and 0 means a job has loaded graphics that are
     * not yet cleaned up. An AtomicInteger is used so other threads see the spin-waited value.
     */
    private final AtomicInteger grClearedFlag = new AtomicInteger();

    /** Constructor */
    public ZxpJob(Connection connection, ZXPPrn zxpPrinter, Helpers helpers, ZxpJobVariables jobVariables, JobControlProvider jobSettings)
    {
        // Stores the connection, whose names key the per-connection locks and which the card-move
        // methods open.
        super(connection);
        // Returns only after the job thread reports it is running.
        init(zxpPrinter, helpers, jobVariables, jobSettings);
    }

    /**
     * Builds the atomic-operation lock and keeps it in atomic, where releaseMutexLocks unlocks and
     * clears it. Every ZxpJob on a connection with the same simple name uses the same lock name,
     * which is what makes the lock shared.
     */
    private void ATOMIC_OPERATION() throws ConnectionException
    {
        atomic = new MutexLock("Global_ZXP3-AtomicOperation-" + connection.getSimpleConnectionName());
    }

    /**
     * Builds the second per-connection lock, keyed on connection.toString() rather than the simple
     * name, and keeps it in atomic1.
     */
    private void SYMBOLIC_LOCK() throws ConnectionException
    {
        atomic1 = new MutexLock("Global_ZXP3-Mutex-" + connection.toString());
    }

    /**
     * Finishes every job method: it writes the job's identity, copy counts and mode flags into
     * jobVariables.jobSettings, has zxpPrinter create the data and status entries for the new
     * action id, and queues the job. The returned action id is the job id callers pass to
     * getJobStatus or cancel. Precondition: jobSettings must already hold the job-control values
     * copied by the caller.
     */
    private int buildJob(int copies, boolean magOnly, EnumSet<DataSource> dataSource, boolean isSmartCardJob, CardError err)
            throws ConnectionException, SettingsException, ZebraCardException
    {
        int actionId = 0;
        // The action id comes from helpers, so ids keep rising across jobs run on the same
        // helpers.
        actionId = helpers.getNextActionId();
        // Values are stored as strings because jobSettings maps String to String; for example,
        // action id 12 is stored as "12".
        jobVariables.jobSettings.put("job_id", Integer.toString(actionId));
        jobVariables.jobSettings.put("copies_requested", Integer.toString(copies));
        // Completed copies start at zero for every new job, including reprint-free single-copy
        // jobs such as positionCard.
        jobVariables.jobSettings.put("copies_completed", Integer.toString(0));

        if (magOnly)
        {
            jobVariables.jobSettings.put("mag_only", "yes");

            // data_source is written only for mag-only jobs given a source set; magEncode passes
            // null, so its job keeps whatever data_source the job-control copy supplied.
            if (dataSource != null)
            {
                int temp = 0;
                for (DataSource src : dataSource)
                {
                    // Source values are OR-ed into one bit mask; if two sources had values 1 and
                    // 4, the stored string would be "5".
                    temp |= src.getValue();
                }

                jobVariables.jobSettings.put("data_source", Integer.toString(temp));
            }
        }
        else
        {
            jobVariables.jobSettings.put("mag_only", "no");
        }

        if (isSmartCardJob)
        {
            jobVariables.jobSettings.put("smartcard_only", "yes");
        }
        else
        {
            jobVariables.jobSettings.put("smartcard_only", "no");
        }

        // The job data and status entries are created before addJobToQueue, so the queued action
        // id already has both entries.
        zxpPrinter.initJobDataMap(jobVariables);
        zxpPrinter.initJobStatusMap(actionId);
        zxpPrinter.addJobToQueue(actionId, err);
        // Checks the queue result before the action id is recorded in helpers and returned.
        Helpers.checkForError(err, new ZXPBase.Response());
        // Records this action id in helpers as the current one after a successful queue.
        helpers.setActionId(actionId);
        return actionId;
    }

    /**
     * Removes all loaded graphics from zxpPrinter and resets the job image info. It runs under a
     * Mutex named for building graphics layers, so any code using that name is serialized against
     * this clear.
     */
    private void clearGraphicsLayers() throws ConnectionException
    {
        Mutex mtxGlobal = createMutex("Global_ZXP3-AtomicOperation-BuildGraphicsLayers");
        try
        {
            mtxGlobal.lock();
            zxpPrinter.clearGraphicsData();
            jobVariables.initJobImageDataInfo();
        }
        finally
        {
            // Runs in finally so the named mutex is released even when clearing throws.
            mtxGlobal.unlock();
        }
    }

    /**
     * Empties all three tracks so track data from one job cannot carry into the next. It rebuilds
     * the object when the public field has been set to null.
     */
    private void clearMagTrackData()
    {
        if (magTrkData == null)
        {
            magTrkData = new TrackData();
        }

        // Empty strings are the "no data" value; convertTrackData leaves a track empty when it
        // receives a null or empty track.
        magTrkData.track1 = "";
        magTrkData.track2 = "";
        magTrkData.track3 = "";
    }

    /**
     * Copies the non-empty track arguments into magTrkData, upper-cases track 1 for ISO, and
     * validates the tracks for ISO and JIS. For JIS it also forces low coercivity.
     * mag.encoding_type must already be in jobSettings as an enum name, otherwise valueOf throws.
     * Callers run clearMagTrackData first.
     */
    private void convertTrackData(String track1, String track2, String track3, CardError err)
            throws ZebraCardException
    {
        MagEncodingType magEncoding = MagEncodingType.valueOf(jobVariables.jobSettings.get("mag.encoding_type"));

        // A null or empty argument leaves the track at the value clearMagTrackData set.
        if (track1 != null && !track1.isEmpty())
        {
            magTrkData.track1 = track1;

            if (magEncoding == MagEncodingType.ISO)
            {
                // ISO track 1 is sent upper-case; for example "abc123" becomes "ABC123". Tracks 2
                // and 3 are not changed.
                magTrkData.track1 = magTrkData.track1.toUpperCase();
            }
        }

        if (track2 != null && !track2.isEmpty())
        {
            magTrkData.track2 = track2;
        }

        if (track3 != null && !track3.isEmpty())
        {
            magTrkData.track3 = track3;
        }

        // Only ISO and JIS data are validated here; other encoding types pass through unchecked.
        if (magEncoding == MagEncodingType.ISO || magEncoding == MagEncodingType.JIS)
        {
            ZxpValidatorUtil.validateMagData(magTrkData, err);

            // A validation failure leaves its id in err, which is turned straight into an
            // exception, so no job is built.
            if (err.getID() != 0)
            {
                throw new ZebraCardException(err.getID(), err.getDesc());
            }
        }

        if (magEncoding == MagEncodingType.JIS)
        {
            // JIS encoding overrides any coercivity chosen in the job settings.
            jobVariables.jobSettings.put("mag.coercivity", CoercivityType.Low.toString());
        }
    }

    /**
     * Converts a template's job and magnetic options into setting ids and string values for
     * ZxpJobControl.setSettingValues. Only options the template actually carries are added, and
     * the magnetic settings are added only when magEnable is set. tpl.jobInfo must be non-null,
     * and when magEnable is true every tpl.magInfo field used must be non-null.
     */
    private Map<String, String> generateTemplateJobSettingsMap(TemplateJob tpl, boolean magEnable)
    {
        Map<String, String> sMap = new HashMap<>();

        // Job Configuration Settings
        if (tpl.jobInfo.cardSource != null && !tpl.jobInfo.cardSource.toString().isEmpty())
        {
            sMap.put("card.source", tpl.jobInfo.cardSource.toString());
        } // card.source

        if (tpl.jobInfo.cardDestination != null && !tpl.jobInfo.cardDestination.toString().isEmpty())
        {
            sMap.put("card.destination", tpl.jobInfo.cardDestination.toString());
        } // card.destination

        // data_source
        if (tpl.jobInfo.dataSource != null)
        {
            int temp = 0;
            for (DataSource src : tpl.jobInfo.dataSource)
            {
                temp |= src.getValue();
            }

            // Same bit-mask encoding as buildJob; an empty source set yields "0".
            sMap.put("data_source", Integer.toString(temp));
        }

        // delete_after is always written; it is "yes" only when the template sets deleteJob.
        sMap.put("delete_after", tpl.jobInfo.deleteJob ? "yes" : "no");

        // Mag Configuration Settings
        if (magEnable)
        {
            sMap.put("mag.coercivity", tpl.magInfo.coercivity.toString());

            sMap.put("mag.encoding_type", tpl.magInfo.encodingType.toString());

            sMap.put("mag.side", tpl.magInfo.side.toString());

            sMap.put("mag.verify", tpl.magInfo.verify ? "yes" : "no");
        }

        return sMap;
    }

    /**
     * Read by the spin loop at the start of populateGraphicsDataStruct.
     */
    private long getGraphicsClearedFlag()
    {
        return grClearedFlag.get();
    }

    /**
     * Wires the collaborators, builds the raster and job thread, and registers the shutdown hook.
     * The cleared flag starts at 1, so the first job does not wait in populateGraphicsDataStruct.
     */
    private void init(ZXPPrn zxpPrinter, Helpers helpers, ZxpJobVariables jobVariables,
            JobControlProvider jobSettings)
    {
        setGraphicsClearedFlag(1);
        this.zxpPrinter = zxpPrinter;
        this.helpers = helpers;
        this.jobVariables = jobVariables;
        this.jobSettings = jobSettings;
        imageRaster = new ImageRaster(this.zxpPrinter);

        processJob = new ProcessJob(this.zxpPrinter, helpers.getSettings());
        
        // The printer is given the ProcessJob before the thread starts.
        this.zxpPrinter.setProcessJob(processJob);
        // Polls every 100 ms until the thread sets threadRunning, so the constructor returns with
        // a running job thread.
        processJob.startJobThread();

        // Wait for processJob to be running:
        while (!processJob.threadRunning)
        {
            Sleeper.sleep(100);
        }

        onShuttingDown = new OnShuttingDown();
        onShuttingDown.setJob(this);
        // The hook keeps this ZxpJob reachable until destroy removes it.
        Runtime.getRuntime().addShutdownHook(onShuttingDown);
    }

    /**
     * True only when grData holds at least one Front entry and at least one Back entry; for
     * example Front plus Overlay Front gives false, and Front plus Back gives true. Entries with
     * any other side are ignored.
     */
    private boolean isDualSidedJob()
    {
        boolean frontExists = false;
        boolean backExists = false;

        for (Map.Entry<Integer, ZXPPrn.GraphicsData> e : zxpPrinter.grData.entrySet())
        {
            if (e.getValue().side == CardSide.Front)
            {
                frontExists = true;
            }
            else if (e.getValue().side == CardSide.Back)
            {
                backExists = true;
            }
        }

        return frontExists && backExists;
    }

    /**
     * Returns true once the job's status contains done_ok, and false while it is still running or
     * when err holds an error. It throws for a printer error code or for any done_error or
     * cancelled status. readMagData loops on it.
     */
    private boolean pollJobStatus(int jobID, boolean showDebugMessages, CardError err)
            throws ZebraCardException
    {
        boolean result = false;
        JobStatusInfo status = new JobStatusInfo();
        status.alarmInfo = new AlarmInfo();
        status.errorInfo = new AlarmInfo();

        zxpPrinter.getJobStatus(jobID, status, err);

        // Debug output is printed only when the status call succeeded and showDebugMessages is
        // set.
        if (err.getID() == 0 && showDebugMessages == true)
        {
            System.out.format("Job %d: status:%s, position:%s, mag:%s, alarm:%d, error:%d%n",
                              jobID, status.printStatus, status.cardPosition, status.magneticEncoding, status.alarmInfo.value,
                              status.errorInfo.value);
        }

        Helpers.checkForError(err, new ZXPBase.Response());

        int errorCode = status.errorInfo.value;

        // A non-zero printer error code wins over the status string. It is copied into err so the
        // caller's finally block sees an error and cancels the job.
        if (errorCode != 0)
        {
            err.setID(errorCode);

            throw new ZebraCardException(errorCode,
                    ZMTError.getErrorMap().get(Integer.valueOf(errorCode)));
        }
        else
        {
            // A communication error that reaches this branch yields false without reading
            // printStatus.
            if (err.getID() != 0)
            {
                return result;
            }
            else
            {
                String errMsg = "";

                // Matching uses contains, and the three failure states are tested before done_ok,
                // so a status string containing both a failure word and done_ok is treated as a
                // failure.
                if (status.printStatus.contains("done_error"))
                {
                    errMsg = String.format("ActionID %d: done_error", jobID);
                }
                else if (status.printStatus.contains("cancelled_by_user"))
                {
                    errMsg = String.format("ActionID %d: cancelled_by_user", jobID);
                }
                else if (status.printStatus.contains("cancelled_by_error"))
                {
                    errMsg = String.format("ActionID %d: cancelled_by_error", jobID);
                }
                else if (status.printStatus.contains("done_ok"))
                {
                    result = true;
                }

                if (!errMsg.isEmpty())
                {
                    throw new ZebraCardException(ZebraCardErrors.SDK_JOB_STATUS_ERROR, errMsg);
                }

            }
        }

        return result;
    }

    /**
     * Validates each GraphicsInfo, then appends it to zxpPrinter.grData at the next free index,
     * formatting any image through imageRaster. The graphics object count advances after each
     * entry that succeeds. It first waits until the previous job's graphics have been cleared. Any
     * failure throws, and the entries already added stay in grData until cleanUpJobData clears
     * them.
     */
    private void populateGraphicsDataStruct(List<GraphicsInfo> gInfo, CardError err)
            throws ConnectionException, SettingsException, ZebraCardException
    {
        // Spins in 5 ms steps until cleanUpJobData or init sets the flag back to 1.
        while (getGraphicsClearedFlag() <= 0)
        {
            Sleeper.sleep(5);
        }

        for (GraphicsInfo gi : gInfo)
        {
            if (gi.graphicType == null)
            {
                throw new SettingsException("Invalid [GraphicsInfo.graphicType] value.");
            }

            // Graphic type NA is the only type allowed without image data; it produces an entry
            // that has a side and print type but no image.
            if (gi.graphicType != GraphicType.NA && gi.graphicData == null)
            {
                throw new SettingsException("Invalid [GraphicsInfo.graphicData] value.");
            }

            ZXPBase.Response resp = new ZXPBase.Response();

            // Rejects a print type already used on the same side, using helpers' record of earlier
            // entries.
            helpers.checkDuplicatePrintTypes(gi.side, gi.printType, err);
            Helpers.checkForError(err, resp);

            String printType = gi.printType.name();
            // The ribbon description is lower-cased before validatePrintType checks whether the
            // ribbon can produce this print type.
            String ribbonStr = ((ZxpSettings)helpers.getSettings()).
                    getSettingById("media_info.ribbon.description", err).getValue().toLowerCase();

            ZxpValidatorUtil.validatePrintType(ribbonStr, printType, gi.printType, err);

            if (err.getID() != 0)
            {
                throw new ZebraCardException(err.getID(), err.getDesc());
            }

            // The WhiteResin type is rejected for printers that helpers.isDamuPrinter reports.
            if (helpers.isDamuPrinter() && gi.printType == PrintType.WhiteResin)
            {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "WhiteResin is not valid with ZXP3C printers.");
            }

            zxpPrinter.initGraphicsData();
            // The current count is the index the new entry is stored at.
            int grCount = zxpPrinter.getGraphicsObjectCount();

            // Indices 0 to 259 are allowed, so with 260 entries already present the next one is
            // refused.
            if (grCount >= 260)
            {
                throw new ZebraCardException(ZebraCardErrors.SDK_BUFFER_OVERFLOW, "Maximum number of graphics objects have been added.");
            }

            // Validate image bpp when graphic data is present:
            if (gi.graphicType != GraphicType.NA)
            {
                // Bit depth is validated only when image data exists.
                ZxpValidatorUtil.validateImageBpp(gi.graphicData.getImageData(), printType, gi.printType, err);

                if (err.getID() != 0)
                {
                    throw new ZebraCardException(err.getID(), err.getDesc());
                }
            }

            ZXPPrn.GraphicsData graphicsData = zxpPrinter.new GraphicsData();
            graphicsData.side = gi.side;
            graphicsData.printType = gi.printType;
            graphicsData.graphicType = gi.graphicType;

            if (gi.graphicType != GraphicType.NA)
            {
                graphicsData.imageSize = gi.graphicData.getImageData().length;
                graphicsData.imageData = new byte[graphicsData.imageSize];
                graphicsData.imageData = gi.graphicData.getImageData();
                // Width and height are read as little-endian 32-bit integers at byte offsets 18
                // and 22, so the image data must be at least 26 bytes long or getInt throws.
                graphicsData.imageWidth = ByteBuffer.wrap(graphicsData.imageData).order(ByteOrder.LITTLE_ENDIAN).getInt(18);
                graphicsData.imageHeight = ByteBuffer.wrap(graphicsData.imageData).order(ByteOrder.LITTLE_ENDIAN).getInt(22);

                // The entry is stored before formatImage, which locates it in grData by index.
                zxpPrinter.grData.put(grCount, graphicsData);

                imageRaster.formatImage(grCount, err);
                // On a formatting error the entry's image fields are zeroed and the count is not
                // advanced, so the failed slot is not counted as a graphics object.
                if (err.getID() != 0)
                {
                    zxpPrinter.grData.get(grCount).imageSize = 0;
                    zxpPrinter.grData.get(grCount).imageWidth = 0;
                    zxpPrinter.grData.get(grCount).imageHeight = 0;
                    zxpPrinter.grData.get(grCount).imageData = null;
                    throw new ZebraCardException(err.getID(), err.getDesc());
                }
            }
            else
            {
                // NA entries still take a slot and count as graphics objects, but they carry no
                // image bytes.
                zxpPrinter.grData.put(grCount, graphicsData);

                zxpPrinter.grData.get(grCount).imageSize = 0;
                zxpPrinter.grData.get(grCount).imageData = null;
            }

            // Pre-increment stores the new total; for example, three entries at indices 0 to 2
            // leave the count at 3.
            zxpPrinter.setGraphicsObjectCount(++grCount);
        }
    }

    /**
     * Loads image parameters for the installed ribbon, then renders each grData entry by print
     * type. Before each entry it sets the Y offset for that entry's side. Colour entries get the
     * user's yellow, magenta and cyan power settings, and mono entries record their type and the
     * monochrome bias. At the end it records whether the job is dual-sided. IOException from
     * parameter loading is rethrown as SettingsException.
     */
    private void rasterizeImageData(CardError err)
            throws ConnectionException, SettingsException, ZebraCardException
    {
        try
        {
            String ribbon = ((ZxpSettings)helpers.getSettings()).getSettingById("media_info.ribbon.description", err).getValue();
            boolean isDamu = helpers.isDamuPrinter();
            // Speed is used unless helpers reports a Damu printer, in which case the mode comes
            // from image.print_optimization.
            PrintOptimizationMode imgOptMode = (PrintOptimizationMode.Speed);

            if (isDamu)
            {
                imgOptMode = PrintOptimizationMode.fromString(jobVariables.jobSettings.get("image.print_optimization"));
            }

            imageRaster.loadImageParameterFiles(ribbon, isDamu, imgOptMode);
            // User scale biases are cleared before the loop so values from a previous job do not
            // carry over.
            imageRaster.resetUserScaleBiases();

            int grCount = zxpPrinter.getGraphicsObjectCount();

            boolean hasFront = false;
            boolean hasBack = false;

            // Two-sided output is allowed only when the printer's print_type setting is exactly
            // "2_side".
            boolean is2sided = ((ZxpSettings)helpers.getSettings()).getSettingById("print_type", err).getValue().equals("2_side");

            for (int i = 0; i < grCount; i++)
            {
                CardSide side = zxpPrinter.grData.get(i).side;

                // Rejects a job with both Front and Back entries on a printer that is not set to
                // 2_side; when there are no entries, the loop body never runs.
                if (isDualSidedJob() && !is2sided)
                {
                    throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_TRANSFER_TYPE, ZMTError.errorMap.get(ZebraCardErrors.SDK_INVALID_TRANSFER_TYPE));
                }

                if (side == CardSide.Front)
                {
                    if (!hasFront)
                    {
                        hasFront = true;
                    }

                    // The Y offset is overwritten for every entry, so each entry is rendered with
                    // the mechanical offset of its own side.
                    imageRaster.imageParams.yOffset =
                                                    Integer.parseInt(((ZxpSettings)helpers.getSettings()).getSettingById("mech_adjustments.card_y_offset_front", err).getValue());
                }

                if (side == CardSide.Back)
                {
                    if (!hasBack)
                    {
                        hasBack = true;
                    }

                    imageRaster.imageParams.yOffset =
                                                    Integer.parseInt(((ZxpSettings)helpers.getSettings()).getSettingById("mech_adjustments.card_y_offset_back", err).getValue());
                }

                // null asks color to work out the offset itself; a HALF or THIRD ribbon starts the
                // colour panel at offset 0 instead.
                Integer offset = null;

                switch (zxpPrinter.grData.get(i).printType)
                {
                    case Color:
                        if (ribbon.contains("HALF") || ribbon.contains("THIRD"))
                        {
                            offset = Integer.valueOf(0);
                        }

                        if (side == CardSide.Front)
                        {
                            // Power adjustments are parsed as integers and passed as the second
                            // scale/bias value with 0.0 as the first; a non-integer setting throws
                            // NumberFormatException.
                            double yellow = Integer.parseInt(jobVariables.jobSettings.get("imaging_parameters.user_power_adjustments.front.yellow"));
                            double magenta = Integer.parseInt(jobVariables.jobSettings.get("imaging_parameters.user_power_adjustments.front.magenta"));
                            double cyan = Integer.parseInt(jobVariables.jobSettings.get("imaging_parameters.user_power_adjustments.front.cyan"));

                            imageRaster.setUserScaleBias(Raster.PanelTypes.eY, 0.0d, yellow);
                            imageRaster.setUserScaleBias(Raster.PanelTypes.eM, 0.0d, magenta);
                            imageRaster.setUserScaleBias(Raster.PanelTypes.eC, 0.0d, cyan);
                        }
                        else
                        {
                            double yellow = Integer.parseInt(jobVariables.jobSettings.get("imaging_parameters.user_power_adjustments.back.yellow"));
                            double magenta = Integer.parseInt(jobVariables.jobSettings.get("imaging_parameters.user_power_adjustments.back.magenta"));
                            double cyan = Integer.parseInt(jobVariables.jobSettings.get("imaging_parameters.user_power_adjustments.back.cyan"));

                            imageRaster.setUserScaleBias(Raster.PanelTypes.eY, 0.0d, yellow);
                            imageRaster.setUserScaleBias(Raster.PanelTypes.eM, 0.0d, magenta);
                            imageRaster.setUserScaleBias(Raster.PanelTypes.eC, 0.0d, cyan);
                        }

                        // The returned offset is saved per side as offset_front or offset_back,
                        // but only when color succeeded and returned one.
                        offset = imageRaster.color(i, side, (int)imageRaster.imageParams.yOffset, jobVariables, offset, err);

                        if (err.getID() == 0 && offset != null)
                        {
                            if (side == CardSide.Front)
                            {
                                jobVariables.jobSettings.put("offset_front", Integer.toString(offset));
                            }
                            else
                            {
                                jobVariables.jobSettings.put("offset_back", Integer.toString(offset));
                            }
                        }

                        break;
                    case MonoK:
                    case GrayDye:
                    case MonoKHigh:
                    case MonoWhite:
                    case MonoWhiteHigh:
                    case WhiteResin:
                        PrintType pt = zxpPrinter.grData.get(i).printType;

                        // print_type is overwritten for each mono entry, so with several mono
                        // entries the last one processed wins.
                        jobVariables.jobSettings.put("print_type",
                                pt.toString());

                        // White print types force Text monochrome optimization for their side,
                        // replacing any value the user set.
                        if (pt == PrintType.MonoWhite || pt == PrintType.MonoWhiteHigh || pt == PrintType.WhiteResin)
                        {
                            if (side == CardSide.Front)
                            {
                                jobVariables.jobSettings.put("image.front.monochrome_optimization",
                                        MonoConversionType.Text.toString());
                            }
                            else
                            {
                                jobVariables.jobSettings.put("image.back.monochrome_optimization",
                                        MonoConversionType.Text.toString());
                            }
                        }

                        // The mono print type is also kept per side in the job image data,
                        // separately from the single print_type setting.
                        if (side == CardSide.Front)
                        {
                            jobVariables.jobImageData.frontMonoPrintType = pt;
                        }
                        else
                        {
                            jobVariables.jobImageData.backMonoPrintType = pt;
                        }

                        // The printer-wide monochrome bias is read for each mono entry and passed
                        // to mono.
                        int monoBias =
                                     Integer.parseInt(((ZxpSettings)helpers.getSettings()).getSettingById("imaging_parameters.monochrome_bias", err).getValue());

                        imageRaster.mono(i, side, (int)imageRaster.imageParams.yOffset, jobVariables, monoBias, err);
                        break;
                    case Overlay:
                        imageRaster.overlay(i, side, (int)imageRaster.imageParams.yOffset, jobVariables, err);
                        break;
                    // Any print type not listed above, such as a type added to the enum later,
                    // ends the job with an invalid-argument error.
                    default:
                        throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid print type.");
                }
            }

            // Evaluates to hasBack, so back-only jobs count as dual-sided; front-only gives "no"
            // and front plus back gives "yes".
            jobVariables.jobSettings.put("dual_sided", ((hasFront && hasBack) || hasBack) ? "yes" : "no");
        }
        catch (IOException ex)
        {
            throw new SettingsException(ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Releases atomic1 before atomic, the reverse of the order lockMutexes takes them. Clearing
     * the fields makes a second call do nothing.
     */
    private void releaseMutexLocks() throws ConnectionException
    {
        // Release any locks and clear locks
        if (atomic1 != null)
        {
            atomic1.unlock();
            atomic1 = null;
        }

        if (atomic != null)
        {
            atomic.unlock();
            atomic = null;
        }
    }

    /**
     * Resets the job-control settings through the ZxpJobControl cast; called from cleanUpJobData
     * after each job.
     */
    private void resetJobSettings() throws SettingsException
    {
        ((ZxpJobControl)jobSettings).resetJobSettings();
    }

    private void setGraphicsClearedFlag(int value)
    {
        grClearedFlag.set(value);
    }

    /**
     * Only sets the printer's cancel flag for jobID and checks err; it does not wait for the job
     * to stop.
     */
    @Override
    public void cancel(int jobID) throws ZebraCardException
    {
        CardError err = new CardError("cancel");
        ZXPBase.Response resp = new ZXPBase.Response();

        zxpPrinter.setJobCancelFlag(jobID, err);

        Helpers.checkForError(err, resp);
    }

    /**
     * Resets the job variables, job settings and graphics data so the objects can be reused for the next job.
     * @throws ConnectionException
     */
    protected void cleanUpJobData() throws SettingsException, ConnectionException
    {
        // The cleared flag is set last, after the settings and graphics layers are reset, so a
        // waiting populateGraphicsDataStruct cannot start on leftover graphics.
        jobVariables.resetJobVars();
        resetJobSettings();
        clearGraphicsLayers();
        setGraphicsClearedFlag(1);
    }

    /**
     * Each call returns a new Mutex; exclusion comes from the mutex name, and synchronized guards
     * only the construction.
     */
    public synchronized Mutex createMutex(String mutexName)
    {
        return new Mutex(mutexName);
    }

    @Override
    public void destroy() throws ZebraCardException
    {
        // Cancels everything, then polls every 10 ms until the job thread has no pending or active
        // job, giving up after MAX_WAIT_FOR_JOBS_TIMEOUT before the job data map is cleared.
        if (zxpPrinter != null)
        {
            cancel(0); // Cancels all current jobs.

            // Wait for any jobs to stop:
            long timeout = System.currentTimeMillis() + MAX_WAIT_FOR_JOBS_TIMEOUT;
            while (processJob.getPendingJobCount() > 0 || processJob.getActiveJob() > 0)
            {
                Sleeper.sleep(10); // Slows polling.

                if (System.currentTimeMillis() > timeout)
                {
                    // Timed out
                    System.out.println("Timeout waiting for jobs to cancel.");
                    break;
                }
            }

            zxpPrinter.jobVarMap.clear();
        }

        // A timeout while stopping the thread is printed and teardown continues.
        if (processJob != null)
        {
            try
            {
                processJob.stopJobThread();
            }
            catch (TimeoutException e)
            {
                e.printStackTrace();
            }
        }

        if (onShuttingDown != null)
        {
            try
            {
                // Removing the hook is needed so the JVM does not keep this job reachable after
                // destroy.
                Runtime.getRuntime().removeShutdownHook(onShuttingDown);
            }
            catch (IllegalStateException e)
            {
                // The JVM is already shutting down; the hook runs anyway.
            }
            onShuttingDown = null;
        }

        if (imageRaster != null)
        {
            // Releases graphics held by the raster, then resets the job variables.
            imageRaster.cleanUpGraphics();
        }

        if (jobVariables != null)
        {
            jobVariables.resetJobVars();
        }
    }

    /**
     * Takes both per-connection locks, opens the connection, checks for an alarm, then ejects the
     * card; the locks are released in finally whether or not the eject succeeds.
     */
    @Override
    public void ejectCard() throws ConnectionException, ZebraCardException
    {
        CardError err = new CardError("ejectCard");

        try
        {
            lockMutexes();

            connection.open();

            helpers.checkForAlarm(err);

            ZXPBase.Response resp = new ZXPBase.Response();

            Helpers.checkForError(err, resp);

            zxpPrinter.ejectCard(resp, err);

            Helpers.checkForError(err, resp);
        }
        finally
        {
            releaseMutexLocks();
        }
    }

    /**
     * Same lock-open-alarm-check sequence as ejectCard, then loads a card. It returns the
     * response's alarm code when positive and 0 otherwise.
     */
    public int feedCard() throws ConnectionException, ZebraCardException
    {
        CardError err = new CardError("feedCard");
        try
        {
            lockMutexes();

            connection.open();

            helpers.checkForAlarm(err);

            ZXPBase.Response resp = new ZXPBase.Response();

            Helpers.checkForError(err, resp);

            zxpPrinter.loadCard(resp, err);

            Helpers.checkForError(err, resp);

            return resp.alarmCode > 0 ? resp.alarmCode : 0;
        }
        finally
        {
            releaseMutexLocks();
        }
    }

    /**
     * Turns the card over under the per-connection locks; like feedCard, it reports a positive
     * alarm code and maps anything else to 0.
     */
    public int flipCard() throws ConnectionException, ZebraCardException
    {
        CardError err = new CardError("flipCard");

        try
        {
            lockMutexes();

            connection.open();

            helpers.checkForAlarm(err);

            ZXPBase.Response resp = new ZXPBase.Response();

            Helpers.checkForError(err, resp);

            zxpPrinter.flipCard(resp, err);

            Helpers.checkForError(err, resp);

            return resp.alarmCode > 0 ? resp.alarmCode : 0;
        }
        finally
        {
            releaseMutexLocks();
        }
    }

    /**
     * Reads the printer's job list under the UpdateJobStatus mutex, the same name getJobStatus
     * uses, so the two never run at once. The list returned is the one from zxpPrinter, not the
     * empty list created here.
     */
    @Override
    public List<JobStatus> getJobList() throws ConnectionException, ZebraCardException
    {
        CardError err = new CardError("jobList");
        List<JobStatus> ar = new ArrayList<>();
        Mutex mtxGlobal = createMutex("Global_ZXP3-AtomicOperation-UpdateJobStatus");
        try
        {
            mtxGlobal.lock();

            ZXPBase.Response resp = new ZXPBase.Response();

            ar = zxpPrinter.getJobList(err);

            Helpers.checkForError(err, resp);
        }
        finally
        {
            mtxGlobal.unlock();
        }

        return ar;
    }

    /**
     * Returns a JobStatusInfo whose alarm and error holders are always allocated, filled by the
     * printer under the UpdateJobStatus mutex.
     */
    @Override
    public JobStatusInfo getJobStatus(int jobID) throws ConnectionException, ZebraCardException
    {
        CardError err = new CardError("getJobStatus");
        JobStatusInfo status = new JobStatusInfo();
        status.alarmInfo = new AlarmInfo();
        status.errorInfo = new AlarmInfo();
        Mutex mtxGlobal = createMutex("Global_ZXP3-AtomicOperation-UpdateJobStatus");
        try
        {
            mtxGlobal.lock();

            // Job ids must be positive; 0 and negatives are refused before the printer is queried.
            if (jobID <= 0)
            {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [jobID] value.");
            }

            ZXPBase.Response resp = new ZXPBase.Response();

            zxpPrinter.getJobStatus(jobID, status, err);

            Helpers.checkForError(err, resp);
        }
        finally
        {
            mtxGlobal.unlock();
        }

        return status;
    }

    /**
     * Returns true if the job processing thread is currently running.
     */
    public boolean isJobThreadRunning()
    {
        // Returns false when no job thread was created.
        if (processJob != null)
        {
            return processJob.threadRunning;
        }

        return false;
    }

    /**
     * True when contact encoding is "yes" or contactless is anything but "none", ignoring case;
     * for example contact "no" with contactless "mifare" gives true. Both keys must be present, or
     * get returns null and the call throws.
     */
    protected boolean isSmartcardJobConfigured(Map<String, String> jobVarMap)
    {
        return jobVarMap.get("smart_card.contact").equalsIgnoreCase("yes") ||
               !jobVarMap.get("smart_card.contactless").equalsIgnoreCase("none");
    }

    /**
     * Takes atomic first, then atomic1; releaseMutexLocks undoes them in reverse order.
     */
    protected void lockMutexes() throws ConnectionException
    {
        ATOMIC_OPERATION();
        SYMBOLIC_LOCK();
    }

    /**
     * Queues a mag-only job with up to three tracks and returns its action id. Job settings are
     * copied before the arguments are checked. The tracks are validated and converted into
     * magTrkData, and the job data is always cleaned up afterwards.
     */
    @Override
    public int magEncode(int copies, String track1, String track2, String track3)
            throws ConnectionException, SettingsException, ZebraCardException
    {
        int result = 0;
        CardError err = new CardError("magEncode");
        // This sets the cleared flag held by zxpPrinter, not this object's grClearedFlag.
        zxpPrinter.setGraphicsClearedFlag(0);
        Mutex mtxGlobal = createMutex("Global_ZXP3-AtomicOperation-Job");
        try
        {
            mtxGlobal.lock();

            helpers.checkForMag(err);

            jobVariables.jobSettings.putAll(((ZxpJobControl)jobSettings).getAllSettingValues());
            jobVariables.jobSettings.put("media_info.ribbon.description", ((ZxpSettings)helpers.getSettings()).
                    getSettingById("media_info.ribbon.description", err).getValue());

            // At least one track must be non-empty; three null or empty tracks are refused.
            if ((track1 == null || track1.isEmpty()) &&
                (track2 == null || track2.isEmpty()) &&
                (track3 == null || track3.isEmpty()))
            {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "No magnetic track data to encode.");
            }

            if (copies <= 0)
            {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [copies] value, must be greater than 0.");
            }

            if (helpers.isJobBufferFull())
            {
                throw new ZebraCardException(ZebraCardErrors.JOB_BUFFER_FULL, ZMTError.errorMap.get(ZebraCardErrors.JOB_BUFFER_FULL));
            }

            ZXPBase.Response resp = new ZXPBase.Response();

            // mag.encoding_type comes from the job-control values just copied; the encoder must
            // support it before any track is converted.
            ZxpValidatorUtil.validateMagEncoderType(MagEncodingType.valueOf(jobVariables.jobSettings.get("mag.encoding_type")), err);

            Helpers.checkForError(err, resp);

            clearMagTrackData();

            convertTrackData(track1, track2, track3, err);

            jobVariables.initJobImageDataInfo();

            // Mag-only with a null data source, so buildJob writes mag_only "yes" but no
            // data_source.
            result = buildJob(copies, true, null, false, err);
        }
        finally
        {
            cleanUpJobData();
            mtxGlobal.unlock();
        }

        return result;
    }

    /**
     * Moves the card by steps in the given direction under the per-connection locks. The
     * connection is closed before the locks are released.
     */
    public void moveCard(boolean direction, int steps) throws ConnectionException, ZebraCardException
    {
        CardError err = new CardError("moveCard");

        try
        {
            lockMutexes();

            connection.open();

            helpers.checkForAlarm(err);

            ZXPBase.Response resp = new ZXPBase.Response();

            Helpers.checkForError(err, resp);

            zxpPrinter.moveCard(direction, steps, resp, err);

            Helpers.checkForError(err, resp);
        }
        finally
        {
            connection.close();
            releaseMutexLocks();
        }
    }

    /**
     * Queues a one-copy job with no graphics and no mag or smart-card flags, and returns its
     * action id.
     */
    @Override
    public int positionCard() throws ConnectionException, SettingsException, ZebraCardException
    {
        int result;
        CardError err = new CardError("positionCard");
        Mutex mtxGlobal = createMutex("Global_ZXP3-AtomicOperation-Job");
        try
        {
            mtxGlobal.lock();
            setGraphicsClearedFlag(0);

            if (helpers.isJobBufferFull())
            {
                throw new ZebraCardException(ZebraCardErrors.JOB_BUFFER_FULL, ZMTError.errorMap.get(ZebraCardErrors.JOB_BUFFER_FULL));
            }

            jobVariables.jobSettings.putAll(((ZxpJobControl)jobSettings).getAllSettingValues());
            jobVariables.jobSettings.put("media_info.ribbon.description", ((ZxpSettings)helpers.getSettings()).
                    getSettingById("media_info.ribbon.description", err).getValue());
            result = buildJob(1, false, null, false, err);
        }
        finally
        {
            cleanUpJobData();
            mtxGlobal.unlock();
        }

        return result;
    }

    /**
     * Queues a print job for copies copies of the given graphics. The graphics are loaded and
     * rasterized, then the job is built; cleanup runs in finally on both success and failure.
     */
    @Override
    public int print(int copies, List<GraphicsInfo> gInfo)
            throws ConnectionException, SettingsException, ZebraCardException
    {
        int result = 0;
        CardError err = new CardError("print");
        Mutex mtxGlobal = createMutex("Global_ZXP3-AtomicOperation-Job");
        try
        {
            mtxGlobal.lock();

            if (gInfo == null || gInfo.isEmpty())
            {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [graphicsData] value, cannot be empty or null.");
            }

            if (copies <= 0)
            {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [copies] value, must be greater than 0.");
            }

            if (helpers.isJobBufferFull())
            {
                throw new ZebraCardException(ZebraCardErrors.JOB_BUFFER_FULL, ZMTError.errorMap.get(ZebraCardErrors.JOB_BUFFER_FULL));
            }

            jobVariables.jobSettings.putAll(((ZxpJobControl)jobSettings).getAllSettingValues());
            jobVariables.jobSettings.put("media_info.ribbon.description", ((ZxpSettings)helpers.getSettings()).
                    getSettingById("media_info.ribbon.description", err).getValue());
            // Graphics are loaded before the flag drops to 0, so a later job waits for this job's
            // cleanup before loading its own.
            populateGraphicsDataStruct(gInfo, err);
            setGraphicsClearedFlag(0);

            jobVariables.initJobImageDataInfo();

            // Rasterizing needs the job settings copied above for power adjustments and print
            // optimization.
            rasterizeImageData(err);

            Helpers.checkForError(err, new ZXPBase.Response());

            result = buildJob(copies, false, null, false, err);
        }
        finally
        {
            cleanUpJobData();
            mtxGlobal.unlock();
        }

        return result;
    }

    /**
     * Combines print and magEncode in one job: it checks the encoder, loads and rasterizes the
     * graphics, then validates and converts the tracks before queuing a single job. mag_only stays
     * "no", so the job both prints and encodes.
     */
    @Override
    public int printAndMagEncode(int copies, List<GraphicsInfo> gInfo, String track1,
            String track2, String track3) throws ConnectionException, SettingsException, ZebraCardException
    {
        int result = 0;
        CardError err = new CardError("printAndMagEncode");
        Mutex mtxGlobal = createMutex("Global_ZXP3-AtomicOperation-Job");
        try
        {
            mtxGlobal.lock();

            helpers.checkForMag(err);

            if (gInfo == null || gInfo.isEmpty())
            {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [graphicsData] value, cannot be empty or null.");
            }

            if ((track1 == null || track1.isEmpty()) &&
                (track2 == null || track2.isEmpty()) &&
                (track3 == null || track3.isEmpty()))
            {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "No magnetic track data to encode.");
            }

            if (copies <= 0)
            {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [copies] value, must be greater than 0.");
            }

            if (helpers.isJobBufferFull())
            {
                throw new ZebraCardException(ZebraCardErrors.JOB_BUFFER_FULL, ZMTError.errorMap.get(ZebraCardErrors.JOB_BUFFER_FULL));
            }

            jobVariables.jobSettings.putAll(((ZxpJobControl)jobSettings).getAllSettingValues());
            jobVariables.jobSettings.put("media_info.ribbon.description", ((ZxpSettings)helpers.getSettings()).
                    getSettingById("media_info.ribbon.description", err).getValue());
            populateGraphicsDataStruct(gInfo, err);
            setGraphicsClearedFlag(0);
            jobVariables.initJobImageDataInfo();

            ZXPBase.Response resp = new ZXPBase.Response();

            rasterizeImageData(err);

            Helpers.checkForError(err, resp);
            // The encoding type is read from job settings copied before rasterizing; it is checked
            // only after the graphics succeed.
            ZxpValidatorUtil.validateMagEncoderType(MagEncodingType.valueOf(jobVariables.jobSettings.get("mag.encoding_type")), err);
            Helpers.checkForError(err, resp);
            clearMagTrackData();
            convertTrackData(track1, track2, track3, err);

            result = buildJob(copies, false, null, false, err);
        }
        finally
        {
            cleanUpJobData();
            mtxGlobal.unlock();
        }

        return result;
    }

    /**
     * Prints a TemplateJob. The template's job and optional mag options are pushed into the
     * job-control settings, its graphics are rendered, and its tracks are encoded when both
     * magInfo and magData are present. The template's graphics object is used only when no
     * graphics are already set, and is removed again in finally.
     */
    @Override
    public int printTemplate(int copies, TemplateJob tpl) throws ConnectionException, SettingsException, ZebraCardException
    {
        int result = 0;
        CardError err = new CardError("printTemplate");
        Mutex mtxGlobal = createMutex("Global_ZXP3-AtomicOperation-Job");
        boolean cleanupGraphics = false;
        try
        {
            mtxGlobal.lock();

            // tpl must be non-null; only its graphics list is checked for null or empty.
            if (tpl.graphicsData == null || tpl.graphicsData.isEmpty())
            {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [graphicsData] value, cannot be empty or null.");
            }

            if (copies <= 0)
            {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [copies] value, must be greater than 0.");
            }

            boolean uncheckedMag = false;

            if (tpl.magInfo != null &&
                tpl.magData != null)
            {
                helpers.checkForMag(err);

                // Marks the job as carrying magnetic data; it also switches on the mag settings in
                // the template map.
                uncheckedMag = true;
            }

            if (helpers.isJobBufferFull())
            {
                throw new ZebraCardException(ZebraCardErrors.JOB_BUFFER_FULL, ZMTError.errorMap.get(ZebraCardErrors.JOB_BUFFER_FULL));
            }

            // The template's graphics are installed only when none are set, and cleanupGraphics
            // records that they must be removed afterwards.
            if (imageRaster.getGraphics() == null)
            {
                setGraphics(tpl.zebraCardGraphics);
                cleanupGraphics = true;
            }

            // Template values are written into the job-control settings before they are copied
            // into jobVariables, so they take effect for this job.
            Map<String, String> sMap = generateTemplateJobSettingsMap(tpl, uncheckedMag);
            ((ZxpJobControl)jobSettings).setSettingValues(sMap);

            jobVariables.jobSettings.putAll(((ZxpJobControl)jobSettings).getAllSettingValues());
            jobVariables.jobSettings.put("media_info.ribbon.description", ((ZxpSettings)helpers.getSettings()).
                    getSettingById("media_info.ribbon.description", err).getValue());
            populateGraphicsDataStruct(tpl.graphicsData, err);
            setGraphicsClearedFlag(0);
            jobVariables.initJobImageDataInfo();

            ZXPBase.Response resp = new ZXPBase.Response();

            rasterizeImageData(err);

            Helpers.checkForError(err, resp);

            if (uncheckedMag)
            {
                ZxpValidatorUtil.validateMagEncoderType(MagEncodingType.valueOf(jobVariables.jobSettings.get("mag.encoding_type")), err);

                Helpers.checkForError(err, resp);

                clearMagTrackData();
                convertTrackData(tpl.magData.track1Data, tpl.magData.track2Data, tpl.magData.track3Data, err);
            }

            result = buildJob(copies, false, null, false, err);
        }
        finally
        {
            // Template graphics installed by this call are removed before the common cleanup.
            if (cleanupGraphics)
            {
                imageRaster.cleanUpGraphics();
            }
            cleanUpJobData();
            mtxGlobal.unlock();
        }

        return result;
    }

    /**
     * Same as the verbose overload with debug output turned off.
     */
    @Override
    public MagTrackData readMagData(EnumSet<DataSource> dataSource)
            throws ConnectionException, SettingsException, ZebraCardException, TimeoutException
   {
        return readMagData(dataSource, false);
    }

    /**
     * Queues a one-copy mag-only read job for the requested sources, polls its status every
     * MAG_READ_INTERVAL ms until done_ok or the printer's read timeout, then fetches the track
     * data. Any error or timeout leaves err set, so finally cancels the queued job.
     */
    @Override
    public MagTrackData readMagData(EnumSet<DataSource> dataSource, boolean verbose)
            throws ConnectionException, SettingsException, ZebraCardException, TimeoutException
    {
        CardError err = new CardError("readMagData");
        MagTrackData mData = new MagTrackData();
        zxpPrinter.setGraphicsClearedFlag(0);
        Mutex mtxGlobal = createMutex("Global_ZXP3-AtomicOperation-Job");
        int actionID = 0;
        try
        {
            mtxGlobal.lock();

            helpers.checkForMag(err);

            if (helpers.isJobBufferFull())
            {
                throw new ZebraCardException(ZebraCardErrors.JOB_BUFFER_FULL, ZMTError.errorMap.get(ZebraCardErrors.JOB_BUFFER_FULL));
            }

            // DataSource.None cannot be combined into a read; a null set throws before any job is
            // queued.
            if (dataSource.contains(DataSource.None))
            {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid DataSource.");
            }

            int temp = 0;

            for (DataSource src : dataSource)
            {
                temp |= src.getValue();
            }

            ((ZxpJobControl)jobSettings).setSettingById("data_source", Integer.toString(temp));
            // The source mask is written into job control first, so the copied settings and
            // buildJob's data_source agree.
            Map<String, String> sMap = ((ZxpJobControl)jobSettings).getAllSettingValues();

            jobVariables.initJobImageDataInfo();
            jobVariables.jobSettings.putAll(sMap);
            jobVariables.jobSettings.put("media_info.ribbon.description", ((ZxpSettings)helpers.getSettings()).
                    getSettingById("media_info.ribbon.description", err).getValue());
            actionID = buildJob(1, true, dataSource, false, err);

            // The deadline is the start time plus getReadMagTimeout in milliseconds; for example,
            // 30000 allows about 60 polls at 500 ms.
            int expectedComplete = zxpPrinter.getReadMagTimeout();
            long outsideCheck = System.currentTimeMillis();

            // When buildJob yields action id 0, no polling happens and an empty MagTrackData is
            // returned.
            if (actionID != 0)
            {
                do
                {
                    // err is cleared before each poll so a fault from an earlier poll does not end
                    // the loop.
                    err.clear();
                    if (pollJobStatus(actionID,
                            verbose, err) ||
                        err.getID() != 0)
                    {
                        // pollJobStatus returns false when err is set, so this branch turns a
                        // communication error into an exception.
                        if (err.getID() != 0)
                        {
                            throw new ZebraCardException(err.getID(), ZMTError.getErrorMap().get(Integer.valueOf(err.getID())));
                        }

                        zxpPrinter.getReadMagData(actionID, mData, err);

                        Helpers.checkForError(err, new ZXPBase.Response());

                        return mData;
                    }

                    Sleeper.sleep(MAG_READ_INTERVAL);
                }
                while (System.currentTimeMillis() <= expectedComplete + outsideCheck);

                // err is set before throwing so the finally block sees an error and cancels the
                // job.
                err.setID(ZebraCardErrors.SDK_OPERATION_TIMEOUT);
                throw new TimeoutException("Timeout during magnetic data read operation.");
            }
        }
        finally
        {
            // A job is cancelled only when one was queued and an error occurred; err is cleared
            // first so the cancel result is not mixed with the earlier error.
            if (err.getID() != 0 && actionID > 0)
            {
                err.clear();

                zxpPrinter.setJobCancelFlag(actionID, err);
            }
            cleanUpJobData();
            mtxGlobal.unlock();
        }

        return mData;
    }

    /**
     * Validates copies, then sets the printer's reprint flag and checks err; no new job or action
     * id is created.
     */
    @Override
    public void reprint(int copies) throws ZebraCardException
    {
        CardError err = new CardError("reprint");

        if (copies <= 0)
        {
            throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [copies] value, must be greater than 0.");
        }

        zxpPrinter.setJobReprintFlag(copies, err);

        Helpers.checkForError(err, new ZXPBase.Response());
    }

    /**
     * Sets the printer's resume flag; no result is checked.
     */
    @Override
    public void resume()
    {
        zxpPrinter.setJobResumeFlag();
    }

    /**
     * Hands the graphics object to the raster; printTemplate uses it when it finds one already
     * set.
     */
    @Override
    public void setGraphics(ZebraGraphicsI zebraCardGraphics)
    {
        imageRaster.setGraphics(zebraCardGraphics);
    }

    /**
     * Package-private replacement for the raster built in init; later print and template calls use
     * the new raster.
     */
    void setImageRaster(ImageRaster imageRaster)
    {
        this.imageRaster = imageRaster;
    }

    /**
     * Queues a smart-card-only job and returns its action id. The connection is opened only for
     * the smart-card encoder check and closed right after. The job settings must enable contact or
     * contactless encoding.
     */
    @Override
    public int smartCardEncode(int copies) throws ConnectionException, SettingsException, ZebraCardException
    {
        int result = 0;
        CardError err = new CardError("smartCardEncode");
        Mutex mtxGlobal = createMutex("Global_ZXP3-AtomicOperation-Job");
        try
        {
            mtxGlobal.lock();
            setGraphicsClearedFlag(0);
            try
            {
                connection.open();
                helpers.checkForSmartCard(err);
            }
            finally
            {
                connection.close();
            }

            jobVariables.jobSettings.putAll(((ZxpJobControl)jobSettings).getAllSettingValues());

            jobVariables.jobSettings.put("media_info.ribbon.description", ((ZxpSettings)helpers.getSettings()).
                    getSettingById("media_info.ribbon.description", err).getValue());

            // copies is checked after the settings copy, so an invalid value still leads to the
            // cleanup in finally.
            if (copies <= 0)
            {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [copies] value, must be greater than 0.");
            }

            if (!isSmartcardJobConfigured(jobVariables.jobSettings))
            {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "No smartcard job configuration settings found.");
            }

            if (helpers.isJobBufferFull())
            {
                throw new ZebraCardException(ZebraCardErrors.JOB_BUFFER_FULL, ZMTError.errorMap.get(ZebraCardErrors.JOB_BUFFER_FULL));
            }

            jobVariables.initJobImageDataInfo();
            // buildJob writes smartcard_only "yes" and mag_only "no" for this job.
            result = buildJob(copies, false, null, true, err);
        }
        finally
        {
            cleanUpJobData();
            mtxGlobal.unlock();
        }

        return result;
    }

    /**
     * Shutdown hook thread that stops the owning job's ProcessJob when the JVM exits. Its owner is
     * set through setJob, and it does nothing while the owner or its thread is null.
     */
    private class OnShuttingDown
            extends Thread
    {
        private ZxpJob job = null;

        @Override
        public void run()
        {
            try
            {
                if (job != null && job.processJob != null)
                {
                    // A timeout while stopping during shutdown is ignored so the JVM can finish
                    // exiting.
                    job.processJob.stopJobThread();
                }
            }
            catch (TimeoutException ex)
            {
                //Ignore.
            }
        }

        public void setJob(ZxpJob job)
        {
            this.job = job;
        }
    }

    /**
     * Class which contains member variables for a mag track data set.
     */
    public class TrackData
    {
        /**
         * All tracks start empty, the same value clearMagTrackData restores and convertTrackData
         * keeps for missing tracks.
         */
        public String track1 = "";
        public String track2 = "";
        public String track3 = "";
    }
}
