/*
 * Runs a single background worker that takes queued card jobs and drives a ZXP card printer
 * through each one, copy by copy: load the card, run any smart card and magnetic stripe work,
 * print the colour or mono panels, then hold or eject. Callers on other threads enqueue jobs,
 * request cancels, resumes and reprints, and start or stop the worker. They share the job queue,
 * guarded by this object's monitor, along with volatile flags such as cancelActionID and resumeJob
 * and several atomic integer flags. Printer access is bracketed by two named mutexes, symMutex
 * then mutex, which the worker gives up while it waits on an alarm or a suspended smart card step
 * and takes back before sending more commands. Each stage reports progress through
 * updateJobStatus, and the worker checks for a cancel request between steps.
 */
package com.zebra.sdk.zxp.job.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.enumerations.ATMMode;
import com.zebra.sdk.common.card.enumerations.CardDestination;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.CardSource;
import com.zebra.sdk.common.card.enumerations.CoercivityType;
import com.zebra.sdk.common.card.enumerations.DataSource;
import com.zebra.sdk.common.card.enumerations.MagEncodingType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.enumerations.SmartCardType;
import com.zebra.sdk.common.card.enumerations.TrackNumber;
import com.zebra.sdk.common.card.errors.ZebraCardErrors;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.mutex.internal.Mutex;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.settings.SettingsProvider;
import com.zebra.sdk.util.internal.Sleeper;
import com.zebra.sdk.zxp.comm.internal.Helpers;
import com.zebra.sdk.zxp.comm.internal.ZXPBase;
import com.zebra.sdk.zxp.comm.internal.ZXPPrn;
import com.zebra.sdk.zxp.settings.internal.ZxpSettings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class implements the dedicated worker thread to monitor and process the job queue.
 */
public class ProcessJob
{
    /**
     * Channel for every printer command, status write and job lookup in this class; it is set by
     * the constructor.
     */
    private ZXPPrn zxpPrn = null;
    
    /**
     * Set to 1 by stopJobThread and reset to 0 when processJob starts. The worker loop and
     * waitForPendingJob poll it to know when to leave their loops.
     */
    private final AtomicInteger stopThread = new AtomicInteger();
    /**
     * Holds 1 while this worker holds mutex and 0 otherwise. acquireMutexes, releaseMutexes,
     * mutexCleanUp and the end of processJob read it, so they lock or unlock only when the flag
     * says the state requires it.
     */
    private final AtomicInteger mutexLocked = new AtomicInteger();
    /**
     * Same 0/1 bookkeeping as mutexLocked, but for symMutex.
     */
    private final AtomicInteger symLocked = new AtomicInteger();
    /**
     * ID of the job the worker is running, or 0 when it is idle. setJobCancelFlag polls this value
     * so it can block until a cancelled job has finished.
     */
    private final AtomicInteger activeJobID = new AtomicInteger();

    /**
     * FIFO of submitted jobs. Every access in this class goes through a synchronized method or
     * block on this object, because callers add and cancel jobs on their own threads while the
     * worker polls.
     */
    private final Queue<ZxpJobVariables> jobQueue = new LinkedList<ZxpJobVariables>();
    
    /**
     * Variable holding the current job being processed 
     */
    private ZxpJobVariables jobVars = new ZxpJobVariables();
    
    /**
     * Variable holding a copy of the last job processed
     */
    private ZxpJobVariables lastJobVars = new ZxpJobVariables();
    
    /**
     * Holds flag indicating if last job is to be reprinted
     */
    private boolean reprintJob = false;
    
    /**
     * Holds flag indicating if current job is to be retried
     */
    private boolean retryJob = false;
    /**
     * ID of the job that has a cancel request. 
     * A value of 0 means all jobs, -1 means no cancel request is pending. 
     */
    private volatile int cancelActionID = -1;
    

    /**
     * Mutex shared by all users of the same printer connection.
     */
    private Mutex symMutex = null;
    
    /**
     * Mutex guarding atomic printer operations on the connection.
     */
    private Mutex mutex = null;
    
    /**
     * Holds flag indicating that a suspended smartcard operation is to be resumed.
     */
    private volatile boolean resumeJob = false;
    
    /**
     * Flag indicating if job thread is currently running.
     */
    public volatile boolean threadRunning = false;
    
    /**
     * Maximum time to wait for job thread to exit.
     */
    private final int MAX_THREAD_TIMEOUT = 30000;

    /**
     * Printer settings. setATMMode and handlePrefeedForNonPrintJob cast this to ZxpSettings to
     * read card.atm_mode and card.prefeed_mode.
     */
    private SettingsProvider settings;

    /**
     * Constructor that specifies the ZXPPrn instance to process jobs for.
     * @param zxpPrn The ZXPPrn instance.
     * @param settings The printer settings.
     */
    public ProcessJob(ZXPPrn zxpPrn, SettingsProvider settings)
    {
        this.zxpPrn = zxpPrn;
        this.settings = settings;
    }

    /**
     * Appends under this object's monitor. waitForPendingJob uses it to put the last job back into
     * the queue for a reprint.
     */
    private synchronized void AddToJobQueue(ZxpJobVariables z)
    {
        jobQueue.add(z);
    }

    /**
     * Synchronized so that the worker's emptiness check runs under the same monitor as the
     * additions made by other threads.
     */
    private synchronized boolean CheckJobQueueEmpty()
    {
        return jobQueue.isEmpty();
    }
    
    /**
     * Locks symMutex before mutex and returns true only when both are held. From both flags at 0,
     * the first call locks symMutex, sets its flag and returns false without touching mutex. The
     * caller's retry loop sleeps 100 ms and calls again; that call finds symMutex held, locks
     * mutex and returns true. When both flags are already 1 it returns true at once without
     * locking again, which is what the finally block in processSmartCard meets after the mutexes
     * were already taken back.
     */
    private boolean acquireMutexes() throws ConnectionException
    {
        boolean locked = getSymMutexLockedFlag() == 1 && getMutexLockedFlag() == 1;
             
        if (!locked)
        {
            if (getSymMutexLockedFlag() == 0)
            {
            	symMutex.lock();
                setSymMutexLockedFlag(1);
            }
            else
            {
            	locked = true;
            }
            
            if (locked)
            {
            	if (getMutexLockedFlag() == 0)
            	{
            		mutex.lock();
            		setMutexLockedFlag(1);
            	}
            	
            	locked = true;
            }
        }
    	
    	return locked;
    }

    /**
     * Loads one track into the printer's mag buffer as the track value, a space, then the data;
     * for example, a track value of 2 with data 12345 sends "2 12345". It returns true only if
     * data was present and ce is still zero afterwards. Null or empty data sends nothing and
     * returns false, so processMagEncode skips the encode when no track was buffered.
     */
    private boolean bufferMagData(TrackNumber trackNo, String magData, CardError ce) throws ConnectionException
    {
        if (magData != null && !magData.isEmpty())
        {
        	String data = String.format("%d %s", trackNo.getValue(), magData);
        	ZXPBase.Response response = new ZXPBase.Response();
        	zxpPrn.loadMagTrackBuffer(data, response, ce);
        	return ce.getID() == 0;
        }
        
        return false;
    }

    /**
     * Builds the JOB command from the job's sidedness. Mode is 0 when dual_sided is missing or not
     * "yes", 1 for dual-sided, and 2 for dual-sided jobs that need the multi-flip sequence. For
     * example, a dual-sided YMCKO job whose front has O but no K, and whose back has only K,
     * yields "JOB 2".
     */
    private String buildJobCommand()
    {
        int nPrintMode = 0;
        
        boolean bDualSided = false;
        
        if (jobVars.jobSettings.containsKey("dual_sided"))
            bDualSided = jobVars.jobSettings.get("dual_sided").equals("yes");

        if (bDualSided)
        {
            if (!isMultiFlipRequired())
                nPrintMode = 1;
            else
                nPrintMode = 2;        
        }
        
        String cmd = "";
        cmd = "JOB ";        
        cmd += String.format("%d", nPrintMode);

        return cmd;
    }
    
    /**
     * Brings the printer back to a known state after an error or cancel. It reopens the connection
     * if needed, flushes the image and mag buffers and ejects the card. It then clears ce, so a
     * failure here is not reported in place of the job's own error.
     */
    private void cancelActiveJob(CardError ce) throws ConnectionException, SettingsException, ZebraCardException
    {
        // Ensure that device connection is open
        if (!zxpPrn.isOpen())
            openDevice(ce);
         
        flushImageBuffers(ce);
        flushMagRWBuffers(ce);
        ejectCard(ce);
        
        ce.clear();
    }
    
    /**
     * With jobID 0 it drains the whole queue: each poll shrinks the size and i-- keeps i at 0, so
     * the loop runs until the queue is empty. Otherwise it scans for the first job whose job_id
     * matches, removes it, and stops after that one. Each removed job is reported as
     * cancelled_by_user; a missing or unparsable count in that job's settings silently skips its
     * report.
     */
    private synchronized void cancelPendingJobs(int jobID)
    {
        boolean bFound = false;
        
        for (int i = 0; i < jobQueue.size(); i++)
        {
            ZxpJobVariables currentJobVars = null;

            if (jobID == 0)
            {
                currentJobVars = jobQueue.poll();
                i--;
            }
            else
            {
                if (jobID == Integer.parseInt(((LinkedList<ZxpJobVariables>) jobQueue).get(i).jobSettings.get("job_id")))
                {
                    bFound = true;
                    currentJobVars = ((LinkedList<ZxpJobVariables>) jobQueue).get(i);
                    ((LinkedList<ZxpJobVariables>) jobQueue).remove(i);
                }
            }

            if (jobID == 0 || bFound)
            {
                try 
                { 
                    int currentJobID = Integer.parseInt(currentJobVars.jobSettings.get("job_id"));
                    int copiesRequested = Integer.parseInt(currentJobVars.jobSettings.get("copies_requested"));
                    updateJobStatus(currentJobID, "cancelled_by_user", 0, Integer.parseInt(currentJobVars.jobSettings.get("copies_completed")), copiesRequested, "", "", ""); 
                }
                catch (Exception e) { /* Empty */ }
            }
            
            if (bFound)
                break;
        }
    }
    
    /**
     * Queries the device status into ce and passes ce to Helpers.checkForError. processJob ends
     * the copy loop if ce is nonzero afterwards.
     */
    private void checkDeviceStatus(CardError ce) throws ConnectionException, SettingsException, ZebraCardException
    {
    	ZXPBase.Response response = new ZXPBase.Response();
    	zxpPrn.getDeviceStatus(response, ce);        
        Helpers.checkForError(ce, new ZXPBase.Response());
    }

    /**
     * Reads the volatile cancelActionID on each call, so a cancel set by another thread is seen at
     * the next check. The idle value -1 matches only a jobID of -1.
     */
    private boolean checkForJobCancel(int jobID)
    {
        return cancelActionID == 0 || cancelActionID == jobID;
    }

    private void ejectCard(CardError ce) throws ConnectionException
    {
    	ZXPBase.Response response = new ZXPBase.Response();
        zxpPrn.ejectCard(response, ce);
    }
    
    /**
     * Runs the encode. Only errors that Helpers.isErrorCodeAlarmCode accepts are sent to the
     * status poll, with subStatusCmd as the encoding sub-status; any other error stays in ce for
     * the caller's check.
     */
    private void encodeMag(CardError ce, String subStatusCmd) throws ConnectionException, SettingsException, ZebraCardException
    {
    	ZXPBase.Response response = new ZXPBase.Response();
        zxpPrn.encodeMag(response, ce);
        
        if (ce.getID() != 0 && Helpers.isErrorCodeAlarmCode(ce.getID()))
            pollErrorStatus(ce, subStatusCmd, "", "");
    }

    /**
     * Finishes the smart card step. A contact card is unloaded; a contactless card is synched only
     * when the job still has mag or image work; any other case sends nothing.
     */
    private void endSmartCard(SmartCardType smartcardType, CardError ce) throws ConnectionException, SettingsException, ZebraCardException
    {
        if (smartcardType == SmartCardType.Contact)
            unloadContactCard(ce, "");
        else if (smartcardType == SmartCardType.Contactless && (hasMagData() || hasImageData()))
            synchCard(ce, "");
    }
    
    /**
     * Any error is handed to pollErrorStatus, which waits out alarms until the printer answers
     * cleanly or the job is cancelled.
     */
    private void flipCard(CardError ce) throws ConnectionException, SettingsException, ZebraCardException
    {
    	ZXPBase.Response response = new ZXPBase.Response();
        zxpPrn.flipCard(response, ce);
        
        if (ce.getID() != 0)
            pollErrorStatus(ce);
    }

    /**
     * Issues both flush selectors using one shared response object. Errors are left in ce, and
     * cancelActiveJob, the only caller, clears ce afterwards.
     */
    private void flushImageBuffers(CardError ce) throws ConnectionException
    {
    	ZXPBase.Response response = new ZXPBase.Response();
        zxpPrn.flushImageBuffer("$F", response, ce);        
        zxpPrn.flushImageBuffer("F", response, ce);
    }
    
    private void flushMagRWBuffers(CardError ce) throws ConnectionException, SettingsException, ZebraCardException
    {
    	ZXPBase.Response response = new ZXPBase.Response();
        zxpPrn.flushMagRWBuffers(response, ce);
        
        if (ce.getID() != 0)
            pollErrorStatus(ce);
    }

    /**
     * Treats data_source as a bit mask and returns every DataSource whose value shares at least
     * one bit with it. For example, with mask 6, a constant of value 2 or 4 is included and one of
     * value 1 is not. A non-numeric setting throws NumberFormatException.
     */
    private EnumSet<DataSource> getDataSource()
    {        
        int nMode = Integer.parseInt(jobVars.jobSettings.get("data_source"));
        EnumSet<DataSource> ds = EnumSet.noneOf(DataSource.class);
        
        for (DataSource d : DataSource.values())
        {
            if (( d.getValue() & nMode) != 0)
                ds.add(d);
        }
        
        return ds;
    }    
    
    private int getMutexLockedFlag()
    {
        return mutexLocked.get();
    }
    
    private int getStopJobThreadFlag()
    {
        return stopThread.get();
    }
    
    private int getSymMutexLockedFlag()
    {
        return symLocked.get();
    }

    /**
     * Pre-fills all three tracks with empty strings, so processMagRead passes "" for any track it
     * did not read.
     */
    private Map<DataSource, String> getTrackDataMap()
    {
        Map<DataSource, String> trackDataMap = new LinkedHashMap<DataSource, String>();
        trackDataMap.put(DataSource.Track1, "");
        trackDataMap.put(DataSource.Track2, "");
        trackDataMap.put(DataSource.Track3, "");
        
        return trackDataMap;
    }
    
    /**
     * True when any of the five front or back colour planes has a nonzero length. Every print,
     * mono-size and half-panel step is skipped when this is false.
     */
    private boolean hasImageData()
    {
        boolean bHasImage = jobVars.jobImageData.frontYDataLen > 0 || jobVars.jobImageData.frontMDataLen > 0 ||
                            jobVars.jobImageData.frontCDataLen > 0 || jobVars.jobImageData.frontKDataLen > 0 ||
                            jobVars.jobImageData.frontODataLen > 0;

        bHasImage = bHasImage || (jobVars.jobImageData.backYDataLen > 0 || jobVars.jobImageData.backMDataLen > 0 ||
                                jobVars.jobImageData.backCDataLen > 0 || jobVars.jobImageData.backKDataLen > 0 ||
                                jobVars.jobImageData.backODataLen > 0);
        
        return bHasImage;
    }
    
    /**
     * Any exception while reading the three track settings counts as no mag data.
     */
    private boolean hasMagData()
    {
        boolean bHasMagData = false;
        
        try
        {
            if ((jobVars.jobSettings.containsKey("mag.track1.data") && !jobVars.jobSettings.get("mag.track1.data").isEmpty()) ||
                (jobVars.jobSettings.containsKey("mag.track2.data") && !jobVars.jobSettings.get("mag.track2.data").isEmpty()) ||
                (jobVars.jobSettings.containsKey("mag.track3.data") && !jobVars.jobSettings.get("mag.track3.data").isEmpty()))
            {
                bHasMagData = true;
            }
        }
        catch(Exception e) { /* Empty */ }
        
        return bHasMagData;
    }

    /**
     * A contact card counts only when smart_card.contact is "yes" in any case. Contactless counts
     * for any value other than "None" in any case. A missing key counts as no smart card.
     */
    private boolean hasSmartcardJob()
    {
        SmartCardType contactType = SmartCardType.None;
        
        if (jobVars.jobSettings.containsKey("smart_card.contact"))
            contactType = jobVars.jobSettings.get("smart_card.contact").equalsIgnoreCase("yes") ? SmartCardType.Contact : SmartCardType.None; 
        
        SmartCardType cmlessType = SmartCardType.None;
        
        if (jobVars.jobSettings.containsKey("smart_card.contactless"))
        {
            cmlessType = jobVars.jobSettings.get("smart_card.contactless").equalsIgnoreCase("None")
                         ? SmartCardType.None : SmartCardType.Contactless;
        }
        
        return contactType != SmartCardType.None || cmlessType != SmartCardType.None;
    }
    
    /**
     * MAG_NO_DATA_READ is not treated as a read failure, so that track keeps whatever readMagTrack
     * returned.
     */
    private boolean isMagReadError(CardError ce) throws ConnectionException
    {
    	return ce.getID() != 0 && ce.getID() != ZebraCardErrors.MAG_NO_DATA_READ;
    }

    /**
     * True only for a YMCKO ribbon where the front has O data but no K, and the back has K but no
     * Y, M or C. printCard then uses printYMCOK instead of printing each side in turn.
     */
    private boolean isMultiFlipRequired()
    {
        if (jobVars.jobSettings.get("media_info.ribbon.description").equalsIgnoreCase("YMCKO") &&
            jobVars.jobImageData.frontKDataLen == 0 && jobVars.jobImageData.frontODataLen > 0 &&
            jobVars.jobImageData.backYDataLen == 0 && jobVars.jobImageData.backMDataLen == 0 &&
            jobVars.jobImageData.backCDataLen == 0 && jobVars.jobImageData.backKDataLen > 0)
        {
            return true;
        }
        
        return false;
    }

    /**
     * Same pattern as the contact and contactless loaders: send the command, then wait out any
     * error in pollErrorStatus rather than failing immediately.
     */
    private void loadCard(CardError ce) throws ConnectionException, SettingsException, ZebraCardException
    {
    	ZXPBase.Response response = new ZXPBase.Response();
        zxpPrn.loadCard(response, ce);
        
        if (ce.getID() != 0)
            pollErrorStatus(ce);
    }
    
    private void loadContactCard(CardError ce) throws ConnectionException, SettingsException, ZebraCardException
    {
    	ZXPBase.Response response = new ZXPBase.Response();
    	zxpPrn.loadContactSmartcard(response, ce);
        
        if (ce.getID() != 0)
            pollErrorStatus(ce);
    }
    
    private void loadContactlessCard(CardError ce) throws ConnectionException, SettingsException, ZebraCardException
    {
    	ZXPBase.Response response = new ZXPBase.Response();
    	zxpPrn.loadContactlessSmartcard(response, ce);
        
        if (ce.getID() != 0)
            pollErrorStatus(ce);
    }

    
    /**
     * clean up for mutex
     */
    private void mutexCleanUp()
    {
        // Unlocks each mutex only if its flag shows it is held, then drops the reference so the
        // next processJob creates fresh Mutex objects. Each mutex has its own try, so a failure on
        // the first still lets the second be handled.
        try
        {
            if (mutex != null)
            {
                try
                {
                    if (getMutexLockedFlag() == 1)
                    {
                        mutex.unlock();
                        setMutexLockedFlag(0);
                    }
                }
                catch (Exception ex) { /* Empty */ }

                mutex = null;
            }
        }
        catch (Exception ex) { /* Empty */ }

        try
        {
            if (symMutex != null)
            {
                try
                {
                    if (getSymMutexLockedFlag() == 1)
                    {
                        symMutex.unlock();
                        setSymMutexLockedFlag(0);
                    }
                }
                catch (Exception ex) { /* Empty */ }

                symMutex = null;
            }
        }
        catch (Exception ex) { /* Empty */ }                 
    }
    
    /**
     * Opens the connection through zxpPrn.open and passes ce to Helpers.checkForError. processJob
     * calls this for every copy, and cancelActiveJob calls it when the connection is closed.
     */
    private void openDevice(CardError ce) throws ConnectionException, ZebraCardException
    {
        zxpPrn.open((short)9100, false, ce, false);
        Helpers.checkForError(ce, new ZXPBase.Response());  
    }

    private void pollErrorStatus(CardError ce) throws ZebraCardException, ConnectionException, SettingsException
    {
        pollErrorStatus(ce, "","","");
    }
    
    /**
     * Waits out a printer alarm. Each pass re-reads the job ID and copy counts, returns at once if
     * a cancel is pending, and sends an E2 status query. A clean reply records in_progress with
     * the given sub-statuses and returns. On an error it releases both mutexes, reports
     * alarm_handling with the error code, sleeps 500 ms, and reacquires the mutexes before trying
     * again. Unparsable counts surface as SettingsException.
     */
    private void pollErrorStatus(CardError ce, String encodingStatus, String readingStatus, String atStationStatus) throws ConnectionException, SettingsException
    {
        try
        {
            int currentJobID;
            
            do
            {
                currentJobID = Integer.parseInt(jobVars.jobSettings.get("job_id"));
                int copiesRequested = Integer.parseInt(jobVars.jobSettings.get("copies_requested"));
                int copiesCompleted = Integer.parseInt(jobVars.jobSettings.get("copies_completed"));
                
                // Check if job has been requested to be cancelled. 
                if (checkForJobCancel(currentJobID))
                    return;

                // Send E2 status command
                if (readCmdResponseEx(ce))
                {
                    updateJobStatus(currentJobID, "in_progress", ce.getID(), copiesCompleted, copiesRequested, encodingStatus, readingStatus, atStationStatus);
                    return;
                }

                // Released before the sleep, so the printer locks are free for other users of the
                // connection while the alarm lasts.
                releaseMutexes();
                
                // Set status to alarm_handling.                
                updateJobStatus(currentJobID, "alarm_handling", ce.getID(), copiesCompleted, copiesRequested, encodingStatus, readingStatus, atStationStatus);

                // Sleep for 500 milliseconds.
                Sleeper.sleep(500);

                // Reacquired before the next E2, so the next query runs under both locks again.
                while (!acquireMutexes())
                    Sleeper.sleep(100);
            }    
            while (!checkForJobCancel(currentJobID));
        }
        catch(NumberFormatException ex)
        {
            throw new SettingsException(ex.getLocalizedMessage(), ex);
        }
    }    
    
    /**
     * Panel pattern shared with the Y, M, Kd, K and O printers: a GS header naming the panel (2
     * here), the image bytes, an E2 reply read, then the print command for that panel. The cancel
     * checks between steps skip the print command once a cancel is pending. Nothing is sent when
     * this side has no C data.
     */
    private void printCPanel(CardSide side, CardError ce) throws IOException, ConnectionException, SettingsException, ZebraCardException
    {
        if ((side == CardSide.Front && jobVars.jobImageData.frontCDataLen > 0) || 
            (side == CardSide.Back && jobVars.jobImageData.backCDataLen > 0))
        {
            sendCommand("GS 2 32 0 0 1024 640 ", ce, false);
            
            if (side == CardSide.Front)
                sendImageData(jobVars.jobImageData.frontCData.array(), ce);
            else
                sendImageData(jobVars.jobImageData.backCData.array(), ce);
            
            int currentJobID = Integer.parseInt(jobVars.jobSettings.get("job_id"));
            if (!checkForJobCancel(currentJobID))
            {
                readCmdResponse(ce);
                
                if (!checkForJobCancel(currentJobID))
                    sendCommand("IS 2", ce, true);     
            }
        }
    }

    /**
     * Picks a panel sequence from the ribbon description; a ribbon not listed here prints nothing.
     * In the YMCKO family the normal path prints the front, then flips and prints the back only
     * for dual-sided jobs with no error and no pending cancel. isMultiFlipRequired switches to the
     * multi-flip order instead.
     */
    private void printCard(CardError ce) throws IOException, ConnectionException, SettingsException, ZebraCardException
    {
        if (hasImageData())
        {
            String ribbon = jobVars.jobSettings.get("media_info.ribbon.description");
            int currentJobID = Integer.parseInt(jobVars.jobSettings.get("job_id"));
            boolean bDualSided = jobVars.jobSettings.get("dual_sided").equals("yes");
            
            if (ribbon.equalsIgnoreCase("YMCKO") ||
                ribbon.equalsIgnoreCase("YMCKOK") ||
                ribbon.equalsIgnoreCase("HALF") ||
                ribbon.equalsIgnoreCase("HALF_YMCKOKO") ||
                ribbon.equalsIgnoreCase("THIRD_YMCKOK"))
            {
                if (!isMultiFlipRequired())
                {
                    printYMCKO(currentJobID, CardSide.Front, bDualSided, ce);

                    if (ce.getID() == 0 && !checkForJobCancel(currentJobID) && bDualSided)
                    {
                        // Flip the card
                        flipCard(ce);

                        if (!checkForJobCancel(currentJobID))
                            printYMCKO(currentJobID, CardSide.Back, bDualSided, ce);
                    }
                }
                else
                {
                    printYMCOK(currentJobID, ce);
                }
            }
            else if (ribbon.equalsIgnoreCase("MONO"))
            {
                // MONO: the front K value is 30 when single-sided and 10 when dual-sided. The back
                // is printed only for dual-sided jobs, after a flip, and always uses 30.
                long copies;
                
                if (jobVars.jobImageData.frontKDataLen > 0)
                {
                    copies = !bDualSided ? 30 : 10;
                    this.printKPanel(CardSide.Front, copies, ce);
                }

                if (ce.getID() == 0 && jobVars.jobImageData.backKDataLen > 0)
                {
                    if (bDualSided)
                    {
                        flipCard(ce);

                        if (!checkForJobCancel(currentJobID))
                            this.printKPanel(CardSide.Back, 30, ce);
                    }
                }
            }
            else if (ribbon.equalsIgnoreCase("KRO") ||
                     ribbon.equalsIgnoreCase("KDO"))
            {
                // KRO prints K through printKPanel with value 20, while KDO uses printKdPanel.
                // Front O is printed only inside the front-K branch, with 30 single-sided or 10
                // dual-sided. Back O follows back K with 30.
                boolean bUseDifferentCommands = ribbon.equalsIgnoreCase("KRO");
                long copies = 20;
                
                if (jobVars.jobImageData.frontKDataLen > 0)
                {
                	if (bUseDifferentCommands)
                	{
                        this.printKPanel(CardSide.Front, copies, ce);                			
                	}
                	else
                	{
                        this.printKdPanel(CardSide.Front, ce);
                	}
                            
                    if (ce.getID() == 0 && jobVars.jobImageData.frontODataLen > 0)
                    {
                        copies = !bDualSided ? 30 : 10;
                        this.printOPanel(currentJobID, CardSide.Front, copies, ce);
                    }
                }
                    
                if (ce.getID() == 0 && jobVars.jobImageData.backKDataLen > 0 && bDualSided)
                {
                    flipCard(ce);

                    if (!checkForJobCancel(currentJobID))
                    {
                    	if (bUseDifferentCommands)
                    	{
                            this.printKPanel(CardSide.Back, 20, ce);
                    	}
                    	else
                    	{
                            this.printKdPanel(CardSide.Back, ce);
                    	}
                                    
                        if (ce.getID() == 0 && jobVars.jobImageData.backODataLen > 0)
                            this.printOPanel(currentJobID, CardSide.Back, 30, ce);
                    }
                }
            }
            else if (ribbon.equalsIgnoreCase("WRKR"))
            {
                printWrKr(currentJobID, bDualSided, ce);
            }
        }
    }
    
    /**
     * Sends "F" first, then a GS header for panel 4 whose start and length come from the side's
     * mono positions. For example, start 100 and end 900 give "GS 4 32 100 0 800 640 ". After the
     * image and an E2 read, it sends "I" followed by the copies value.
     */
    private void printKPanel(CardSide side, long copies, CardError ce) throws IOException, ConnectionException, SettingsException, ZebraCardException
    {
        if ((side == CardSide.Front && jobVars.jobImageData.frontKDataLen > 0) ||
            (side == CardSide.Back && jobVars.jobImageData.backKDataLen > 0))
        {         
            // Single panel K
            sendCommand("F", ce, true);

            long monoStartPos;
            int monoEndPos;
            
            if (side == CardSide.Front)
            {
                monoStartPos = jobVars.jobImageData.frontMonoStartPos;
                monoEndPos = jobVars.jobImageData.frontMonoEndPos;
            }
            else
            {
                monoStartPos = jobVars.jobImageData.backMonoStartPos;
                monoEndPos = jobVars.jobImageData.backMonoEndPos;
            }

            long monoLen = monoEndPos - monoStartPos;
            String cmd = String.format("GS 4 32 %d 0 %d 640 ", monoStartPos, monoLen);
            sendCommand(cmd, ce, false);

            if (side == CardSide.Front)
                sendImageData(jobVars.jobImageData.frontKData.array(), ce);
            else
                sendImageData(jobVars.jobImageData.backKData.array(), ce);

            int currentJobID = Integer.parseInt(jobVars.jobSettings.get("job_id"));
            
            if (!checkForJobCancel(currentJobID))
            {
    	        readCmdResponse(ce);

    	        if (!checkForJobCancel(currentJobID))
    	        {
    	            cmd = String.format("I %d", copies);
    	            sendCommand(cmd, ce, true);     
    	        }
            }
        }
    }

    /**
     * Like printKPanel, but uses panel 3 with a fixed header and ends with "IS 3" instead of a
     * copies value.
     */
    private void printKdPanel(CardSide side, CardError ce) throws IOException, ConnectionException, SettingsException, ZebraCardException
    {
        if ((side == CardSide.Front && jobVars.jobImageData.frontKDataLen > 0) || 
            (side == CardSide.Back && jobVars.jobImageData.backKDataLen > 0))
        {
            // Single panel KD
            sendCommand("F", ce, true);
            sendCommand("GS 3 32 0 0 1024 640 ", ce, false);

            if (side == CardSide.Front)
                sendImageData(jobVars.jobImageData.frontKData.array(), ce);
            else
                sendImageData(jobVars.jobImageData.backKData.array(), ce);    
            
            int currentJobID = Integer.parseInt(jobVars.jobSettings.get("job_id"));

            if (!checkForJobCancel(currentJobID))
            {
            	readCmdResponse(ce);

                if (!checkForJobCancel(currentJobID))
                	sendCommand("IS 3", ce, true);
            }
        }
    }

    /**
     * Panel 1, ending with "IS 1". It checks for a cancel against the jobID argument rather than
     * re-reading job_id.
     */
    private void printMPanel(int jobID, CardSide side, CardError ce) throws UnsupportedEncodingException, ConnectionException, SettingsException, ZebraCardException
    {
        if ((side == CardSide.Front && jobVars.jobImageData.frontMDataLen > 0) || 
            (side == CardSide.Back && jobVars.jobImageData.backMDataLen > 0))
        {
            sendCommand("GS 1 32 0 0 1024 640 ", ce, false);

            if (side == CardSide.Front)
                sendImageData(jobVars.jobImageData.frontMData.array(), ce); 
            else
                sendImageData(jobVars.jobImageData.backMData.array(), ce);

            if (!checkForJobCancel(jobID))
            {
    	        readCmdResponse(ce);

    	        if (!checkForJobCancel(jobID))
    	        	sendCommand("IS 1", ce, true);
            }
        }
    }

    /**
     * Panel 5, finished with "IV" followed by the copies value supplied by the ribbon path.
     */
    private void printOPanel(int jobID, CardSide side, long copies, CardError ce) throws UnsupportedEncodingException, ConnectionException, SettingsException, ZebraCardException
    {
        if ((side == CardSide.Front && jobVars.jobImageData.frontODataLen > 0) || 
            (side == CardSide.Back && jobVars.jobImageData.backODataLen > 0))
        {
            sendCommand("GS 5 32 0 0 1024 640 ", ce, false);

            if (side == CardSide.Front)
                sendImageData(jobVars.jobImageData.frontOData.array(), ce);
            else
                sendImageData(jobVars.jobImageData.backOData.array(), ce);
            
            if (!checkForJobCancel(jobID))
            {
    	        readCmdResponse(ce);

    	        if (!checkForJobCancel(jobID))
    	        {
    	            String cmd = String.format("IV %d", copies);
    	            sendCommand(cmd, ce, true);
    	        }
            }
        }
    }

    /**
     * Each side uses the Kd panel when its mono print type is WhiteResin, and the K panel with
     * value 20 otherwise. The back is printed only for dual-sided jobs, after a flip, when the
     * front left no error.
     */
    private void printWrKr(int currentJobID, boolean bDualSided, CardError ce) throws IOException, ConnectionException, SettingsException, ZebraCardException
    {
        // Print front
        if (jobVars.jobImageData.frontKDataLen > 0)
        {
            if (jobVars.jobImageData.frontMonoPrintType == PrintType.WhiteResin)
                printKdPanel(CardSide.Front, ce);
            else
                printKPanel(CardSide.Front, 20, ce);
        }

        // Print back
        if (ce.getID() == 0 && jobVars.jobImageData.backKDataLen > 0)
        {
            if (bDualSided)
            {
                // Flip the card
                flipCard(ce);

                if (!checkForJobCancel(currentJobID))
                {
                    if (jobVars.jobImageData.backMonoPrintType == PrintType.WhiteResin)
                        printKdPanel(CardSide.Back, ce);
                    else
                        printKPanel(CardSide.Back, 20, ce);
                }
            }
        }
    }

    /**
     * Prints Y, M, C, K and O for one side in that order, stopping at the first pending cancel. K
     * gets 10 when the job is dual-sided or this side has O data, and 30 otherwise. O gets 10 only
     * on the front of a dual-sided job, and 30 otherwise. For example, a single-sided front with O
     * data uses K 10 and O 30.
     */
    private void printYMCKO(int jobID, CardSide side, boolean bDualSided, CardError ce) throws IOException, ConnectionException, SettingsException, ZebraCardException
    {                  
        // Print Y panel   
        printYPanel(jobID, side, ce);

        // Print M panel
        if (!checkForJobCancel(jobID))
        {
            printMPanel(jobID, side, ce);

            // Print C panel
            if (!checkForJobCancel(jobID))
            {
                printCPanel(side, ce);

                // Print K panel
                long copies = 10;

                if (bDualSided || 
                   (side == CardSide.Front && jobVars.jobImageData.frontODataLen > 0) ||
                   (side == CardSide.Back && jobVars.jobImageData.backODataLen > 0))
                {
                    copies = 10; 
                }
                else
                {
                    copies = 30;
                }

                if (!checkForJobCancel(jobID))
                {
                    printKPanel(side, copies, ce);

                    // Print O panel
                    copies = bDualSided && side == CardSide.Front ? 10 : 30;
                    if (!checkForJobCancel(jobID))
                        printOPanel(jobID, side, copies, ce);
                }
            }
        }
    }

    /**
     * Multi-flip order: Y, M and C on the front, flip, K on the back with value 10, flip again,
     * then O on the front with 30. It checks for a cancel before each step.
     */
    private void printYMCOK(int jobID, CardError ce) throws IOException, ConnectionException, SettingsException, ZebraCardException
    {           
        // Front side printing
        // Print Y panel   
        printYPanel(jobID, CardSide.Front, ce);
        // Print M panel
        if (!checkForJobCancel(jobID))
        {
            printMPanel(jobID, CardSide.Front, ce);

            // Print C panel
            if (!checkForJobCancel(jobID))
            {
                printCPanel(CardSide.Front, ce);

                // Flip the card
                if (!checkForJobCancel(jobID))
                {
                    flipCard(ce);

                    // Back side printing
                    // Print K panel                
                    if (!checkForJobCancel(jobID))
                    {
                        printKPanel(CardSide.Back, 10, ce);

                        // Flip the card
                        if (!checkForJobCancel(jobID))
                        {
                            flipCard(ce);

                            // Front side printing
                            // Print O panel
                            if (!checkForJobCancel(jobID))
                                printOPanel(jobID, CardSide.Front, 30, ce);
                        }
                    }                
                }
            }
        }
    }

    /**
     * Panel 0, ending with "IS 0"; it is the first panel of both YMCKO sequences.
     */
    private void printYPanel(int jobID, CardSide side, CardError ce) throws IOException, ConnectionException, SettingsException, ZebraCardException
    {
        if ((side == CardSide.Front && jobVars.jobImageData.frontYDataLen > 0) || 
            (side == CardSide.Back && jobVars.jobImageData.backYDataLen > 0))
        {   
            sendCommand("GS 0 32 0 0 1024 640 ", ce, false);

            if (side == CardSide.Front)
                sendImageData(jobVars.jobImageData.frontYData.array(), ce);
            else
                sendImageData(jobVars.jobImageData.backYData.array(), ce);

            if (!checkForJobCancel(jobID))
            {
                readCmdResponse(ce);

                if (!checkForJobCancel(jobID))
            	    sendCommand("IS 0", ce, true);
            }
        }
    }

    /**
     * Encoding takes priority: if any track has data to write, nothing is read. A read happens
     * only when readAllowed is true (processJob passes the job's mag_only flag) and the mask
     * excludes None. MAG_NO_DATA_READ is cleared and the device status is re-read into ce, so a
     * blank stripe does not fail the job.
     */
    private void processMag(EnumSet<DataSource> ds, boolean readAllowed, CardError ce) throws ConnectionException, SettingsException, ZebraCardException
    {
        if (hasMagData())
            processMagEncode(ce);
        else if (readAllowed && !ds.contains(DataSource.None))
        {
            processMagRead(ds, ce);

            if (ce.getID() == ZebraCardErrors.MAG_NO_DATA_READ)
            {
                // Clear prior error response
                ce.clear();

                // Get printer status
            	ZXPBase.Response response = new ZXPBase.Response();
            	zxpPrn.getDeviceStatus(response, ce);
            }
        }
    }

    /**
     * Reports the encoding sub-status and flushes the mag buffers. It then applies verify,
     * coercivity, encoding type and, except for JIS, the three track densities. Next it buffers
     * each track and encodes only if at least one was buffered. Setter errors go through
     * pollErrorStatus with "encoding". An unknown coercivity or encoding type name makes valueOf
     * throw IllegalArgumentException.
     */
    private void processMagEncode(CardError ce) throws ConnectionException, SettingsException, ZebraCardException
    {
        int currentJobID = Integer.parseInt(jobVars.jobSettings.get("job_id"));
        int copiesRequested = Integer.parseInt(jobVars.jobSettings.get("copies_requested"));
        int copiesCompleted = Integer.parseInt(jobVars.jobSettings.get("copies_completed"));
        updateJobStatus(currentJobID, "in_progress", ce.getID(), copiesCompleted, copiesRequested, "encoding", "", "");

        boolean bVerify = jobVars.jobSettings.get("mag.verify").equalsIgnoreCase("yes");
        CoercivityType coercivity = CoercivityType.valueOf(jobVars.jobSettings.get("mag.coercivity"));
        MagEncodingType encodingType = MagEncodingType.valueOf(jobVars.jobSettings.get("mag.encoding_type"));
        
        // Flush the printers Mag R/W buffers
        flushMagRWBuffers(ce);

        if (!checkForJobCancel(currentJobID))
        {
            // Set mag values
            setMagVerify(bVerify, ce, "encoding");
            setMagCoercivity(coercivity, ce, "encoding");
            setMagEncodeType(encodingType, ce, "encoding");

            if (encodingType != MagEncodingType.JIS)
            {
                // Set the track densities
                setMagTrackDensity(TrackNumber.Track1, jobVars.jobSettings.get("mag.track1.density"), ce, "encoding");
                setMagTrackDensity(TrackNumber.Track2, jobVars.jobSettings.get("mag.track2.density"), ce, "encoding");
                setMagTrackDensity(TrackNumber.Track3, jobVars.jobSettings.get("mag.track3.density"), ce, "encoding");
            }
            
            if (!checkForJobCancel(currentJobID))
            {
                // Buffer the mag data
                boolean bT1Data = bufferMagData(TrackNumber.Track1, jobVars.jobSettings.get("mag.track1.data"), ce);
                boolean bT2Data = bufferMagData(TrackNumber.Track2, jobVars.jobSettings.get("mag.track2.data"), ce);
                boolean bT3Data = bufferMagData(TrackNumber.Track3, jobVars.jobSettings.get("mag.track3.data"), ce);

                // Perform the encode
                if (bT1Data || bT2Data || bT3Data)
                {
                    encodeMag(ce, "encoding");
                    
                    Sleeper.sleep(100);
                    
                    if (!checkForJobCancel(currentJobID))
                        updateJobStatus(currentJobID, "in_progress", ce.getID(), copiesCompleted, copiesRequested, "", "", "");
                }
            }
        }
    } 
    
    /**
     * Turns eject-on-read-error off (0) before reading. It then reads each requested source in
     * turn and hands all three tracks to zxpPrn.setReadMagData under the job ID. A track that
     * failed with any error other than no-data is stored as empty.
     */
    private void processMagRead(EnumSet<DataSource> ds, CardError ce) throws ConnectionException, SettingsException, ZebraCardException
    {
        int currentJobID = Integer.parseInt(jobVars.jobSettings.get("job_id"));
        int copiesRequested = Integer.parseInt(jobVars.jobSettings.get("copies_requested"));
        int copiesCompleted = Integer.parseInt(jobVars.jobSettings.get("copies_completed"));
        updateJobStatus(currentJobID, "in_progress", ce.getID(), copiesCompleted, copiesRequested, "reading", "", "");

        // Flush the printers Mag R/W buffers
        flushMagRWBuffers(ce);     
        
        if (!checkForJobCancel(currentJobID))
        {
            // Configure the eject-on-read-error mode
            setEjectOnReadError(0, ce, "reading");
            
            if (!checkForJobCancel(currentJobID))
            {
                Map<DataSource, String> trackDataMap = getTrackDataMap();
                
                // Read mag data
                for (DataSource data : ds)
                {
                    // Track3 is always requested as "3"; every other source is requested by its
                    // own numeric value.
                    String track = Integer.toString(data == DataSource.Track3 ? 3 : data.getValue());
                	ZXPBase.Response response = new ZXPBase.Response();
                    String trackData = zxpPrn.readMagTrack(track, response, ce);
                    
                    // Only capture mag data if mag read did not have an error
                    if (isMagReadError(ce))
                        trackData = "";
                    
                    trackDataMap.put(data, trackData);
                }                
                
                // Set read mag data results object.
                zxpPrn.setReadMagData(currentJobID, 
                        trackDataMap.get(DataSource.Track1), 
                        trackDataMap.get(DataSource.Track2), 
                        trackDataMap.get(DataSource.Track3));
            	
            }
        }
    }
    
   
    /**
     * Loads the card at the smart card station and reports it at_station. It then releases both
     * mutexes and waits in 100 ms steps until setJobResumeFlag is called or the job is cancelled.
     * After reacquiring the mutexes and clearing resumeJob, it unloads or synchs the card. A
     * contact card is then flipped unless the job is smartcard-only with a non-Hold destination.
     * The finally block makes the worker hold both mutexes again on every exit, including
     * exceptions.
     */
    private void processSmartCard(CardError ce) throws ConnectionException, SettingsException, IOException, ZebraCardException
    {
        try 
        { 
            SmartCardType cmlessType = SmartCardType.None;
            
            SmartCardType contactType = jobVars.jobSettings.get("smart_card.contact").equalsIgnoreCase("yes") ? SmartCardType.Contact : SmartCardType.None; 
            // Contactless wins when both types are set. When contactless is "None", the contact
            // choice is used, so cmlessType holds whichever single type applies, or None.
            cmlessType = !jobVars.jobSettings.get("smart_card.contactless").equalsIgnoreCase("None") ? SmartCardType.Contactless : contactType;

            if (cmlessType != SmartCardType.None) // Print job has a smartcard task
            {
                // Get job info
                int currentJobID = Integer.parseInt(jobVars.jobSettings.get("job_id"));
                int copiesRequested = Integer.parseInt(jobVars.jobSettings.get("copies_requested"));
                int copiesCompleted = Integer.parseInt(jobVars.jobSettings.get("copies_completed"));
                boolean smartcardOnly = jobVars.jobSettings.get("smartcard_only").equalsIgnoreCase("yes");
                CardDestination destination = CardDestination.valueOf(jobVars.jobSettings.get("card.destination"));
                
                // Load smartcard
                String status = "";
                String stchStatus = "";
                String cmlessStatus = "";
                
                switch (cmlessType)
                {
                    case Contact:
                    {
                        if (!checkForJobCancel(currentJobID))
                        {
                            loadContactCard(ce);
                            if (!checkForJobCancel(currentJobID)) { stchStatus = "at_station"; }
                        }
                        break;
                    }
                    case Contactless:
                    {
                        loadContactlessCard(ce);
                        if (!checkForJobCancel(currentJobID)) { cmlessStatus = "at_station"; }
                        break;
                    }
                }

                if (!checkForJobCancel(currentJobID))
                {
                    updateJobStatus(currentJobID, "in_progress", ce.getID(), copiesCompleted, copiesRequested, status, stchStatus, cmlessStatus);

                    // Suspend task procesing until resume signal is received or job is cancelled.
                    releaseMutexes();
                    // resumeJob is volatile, so a flag set by another thread ends this loop; a
                    // pending cancel sets the flag here to end the wait as well.
                    while(!resumeJob)
                    {
                        // Sleep for 100 milliseconds
                        Sleeper.sleep(100);

                        if (checkForJobCancel(currentJobID))
                            resumeJob = true;
                    }
                    
                    updateJobStatus(currentJobID, "in_progress", ce.getID(), copiesCompleted, copiesRequested, status, stchStatus, cmlessStatus);
                    
                    while (!acquireMutexes())
                        Sleeper.sleep(100);
                    
                    // Cleared so the next smart card job waits for a fresh resume signal.
                    resumeJob = false;

                    if (!checkForJobCancel(currentJobID))
                    {
                        updateJobStatus(currentJobID, "in_progress", ce.getID(), copiesCompleted, copiesRequested, "", "", "");
                        endSmartCard(cmlessType, ce);
                        
                        if (!checkForJobCancel(currentJobID) && cmlessType == SmartCardType.Contact)
                            if (!smartcardOnly || destination == CardDestination.Hold)
                                flipCard(ce);
                    }
                }
            }
        }
        finally
        {
            while (!acquireMutexes())
                Sleeper.sleep(100);
        }
    }
      
    /**
     * Reads the E2 reply after image data. On an error it waits in pollErrorStatus rather than
     * returning the error straight away.
     */
    private void readCmdResponse(CardError ce) throws ConnectionException, SettingsException, ZebraCardException
    {
    	ZXPBase.Response response = new ZXPBase.Response();
    	zxpPrn.sendE2(response, ce);
        
        if (ce.getID() != 0)
            pollErrorStatus(ce);
    }
    
    /**
     * A single E2 query with no polling, used inside pollErrorStatus's own retry loop.
     */
    private boolean readCmdResponseEx(CardError ce) throws ConnectionException
    {
    	ZXPBase.Response response = new ZXPBase.Response();
        zxpPrn.sendE2(response, ce);
        return ce.getID() == 0;
    } 
    
    /**
     * Releases in the reverse order of acquireMutexes, mutex before symMutex. Each unlock is
     * guarded by its flag and has its own try, so a failure on one still lets the other be
     * released; a flag stays 1 if its unlock throws.
     */
    private void releaseMutexes()
    {
        try
        {
            if (getMutexLockedFlag() == 1)
            {
                mutex.unlock();
                setMutexLockedFlag(0);
            }
        }
        catch (Exception ex) { /* Empty */ }
        
        try
        {
            if (getSymMutexLockedFlag() == 1)
            {
                symMutex.unlock();
                setSymMutexLockedFlag(0);
            }
        }
        catch (Exception ex) { /* Empty */ }
    }
    
    /**
     * Prefixes ESC and, when emptyCmd is true, appends a carriage return. The GS headers are sent
     * without one and are followed by image data, which sendImageData ends with 0x0D. ISO-8859-1
     * maps each char to one byte, so finalCmd.length() equals the byte count passed to writeData.
     */
    private void sendCommand(String cmd, CardError ce, boolean emptyCmd) throws ConnectionException, SettingsException, ZebraCardException
    {
        String finalCmd;

        if (emptyCmd)
            finalCmd = String.format("\u001B"+"%s\r", cmd);
        else
            finalCmd = String.format("\u001B"+"%s", cmd);

        try
        {
            zxpPrn.writeData(finalCmd.getBytes("ISO-8859-1"), finalCmd.length(), ce);
        }
        catch (UnsupportedEncodingException ex) 
        { 
            throw new SettingsException(ex.getLocalizedMessage(), ex);
        }
        
        Helpers.checkForError(ce, new ZXPBase.Response());
    }

    /**
     * Sets the front and back panel offsets only for ribbons whose name contains HALF or THIRD,
     * and only when the job has image data.
     */
    private void sendHalfPanelCommand(String media, String offsetFront, String offsetBack, CardError ce) throws ConnectionException, ZebraCardException
    {
        if (hasImageData())
        {
            if ((media.contains("HALF") || media.contains("THIRD")))
            {
            	zxpPrn.setHalfPanelOffset(offsetFront, offsetBack, new ZXPBase.Response(), ce);
                Helpers.checkForError(ce, new ZXPBase.Response());
            }
        }
    }
    
    /**
     * Appends 0x0D and writes the result in 4096-byte chunks, checking ce after each write. For
     * example, a 10000-byte image becomes 10001 bytes, sent as 4096, 4096 and 1809 bytes.
     */
    private void sendImageData(byte[] imageData, CardError ce) throws ConnectionException, ZebraCardException
    {
        int iLength = imageData.length + 1;
        byte[] tmpBuffer = new byte[iLength];
        System.arraycopy(imageData, 0, tmpBuffer, 0, imageData.length);
        tmpBuffer[imageData.length] = (byte)0x0D;
        
        // Break buffer into 4K chunks
        byte[] buffer = null;
        int bufferSize = 0;
        int nCount = 0;
        
        while(iLength > 0)
        {
            int nSize = 4096; // Allocate 4K memory stream.
            buffer = new byte[nSize];
            int offset = nCount * nSize;

            if (iLength >= nSize)
            {
                System.arraycopy(tmpBuffer, offset, buffer, 0, nSize);
                bufferSize = nSize;
            }
            else
            {
                System.arraycopy(tmpBuffer, offset, buffer, 0, iLength);
                bufferSize = iLength;
            }

        	// The full chunk size is subtracted even for the last, shorter chunk, which drives
        	// iLength to zero or below and ends the loop.
        	iLength -= nSize;
        	nCount++;
            zxpPrn.writeData(buffer, bufferSize, ce);
            Helpers.checkForError(ce, new ZXPBase.Response());
        }
    }
    
    /**
     * Sends the JOB command that announces the print mode before any card is loaded or printed.
     */
    private void sendJobInitCommands(CardError ce) throws ConnectionException, SettingsException, ZebraCardException
    {
        String jobCmd = buildJobCommand();

        if (!jobCmd.isEmpty())
            sendCommand(jobCmd, ce, true);
    } 
     
    private void sendMasterCommand(CardError ce) throws ConnectionException, SettingsException, ZebraCardException
    {  
        sendCommand("MASTER", ce, true);
    }

    /**
     * Acts only for the MONO ribbon when the job has image data. MonoKHigh and MonoWhiteHigh send
     * size "1"; every other print type sends "0".
     */
    private void sendMonoSizeCommand(String rib, PrintType monoPrintType, CardError ce) throws ConnectionException
    {
        if (hasImageData())
        {
            if (rib.compareToIgnoreCase("MONO") == 0)
            {
                String monoSize = "0";

                switch (monoPrintType)
                {
                    case MonoKHigh:
                    case MonoWhiteHigh:
                        monoSize = "1";
                        break;
                }

                ZXPBase.Response response = new ZXPBase.Response();
                zxpPrn.setMonoSize(monoSize, response, ce);
            }
        }
    }
            
    /**
     * Writes the mode only when it differs, ignoring case, from what the printer reports. A job
     * without the key sends no query at all.
     */
    private void sendPrintOptimizationCommand(CardError ce) throws ConnectionException, ZebraCardException
    {
        if (jobVars.jobSettings.containsKey("image.print_optimization"))
        {
            String printOptimization = jobVars.jobSettings.get("image.print_optimization");
            
            // Check if new print optimization mode is not same as current value.
            ZXPBase.Response response = new ZXPBase.Response();
            String currentOptimization = zxpPrn.getPrintOptimizationMode(response, ce);
            
            if (!currentOptimization.equalsIgnoreCase(printOptimization))
            {
                zxpPrn.setPrintOptimizationMode(printOptimization, response, ce);
            }
        }
    }
 
    /**
     * Maps the job's card.source to the expected printer mode value (ATM 1, Feeder 0, AutoDetect
     * 2). The feed mode is written only when the current card.atm_mode setting differs; any other
     * source, or a matching mode, sends nothing.
     */
    private void setATMMode(CardError ce) throws NumberFormatException, SettingsException, ConnectionException, ZebraCardException
    {
        ATMMode curATMMode = ATMMode.fromInteger(Integer.parseInt(((ZxpSettings)settings).getSettingById("card.atm_mode", ce).getValue()));
        CardSource source = CardSource.fromString(jobVars.jobSettings.get("card.source"));
        
        if ((source == CardSource.ATM && curATMMode.getValue() != 1) ||
            (source == CardSource.Feeder && curATMMode.getValue() != 0) ||
        	(source == CardSource.AutoDetect && curATMMode.getValue() != 2))
        {
        	ZXPBase.Response response = new ZXPBase.Response();
        	
        	if (source == CardSource.ATM)
        	{
        		zxpPrn.setATMFeedMode(Integer.toString(ATMMode.ATM.getValue()), response, ce);
        	}
        	else if (source == CardSource.Feeder)
        	{
        		zxpPrn.setATMFeedMode(Integer.toString(ATMMode.Feeder.getValue()), response, ce);
        	}
        	else if (source == CardSource.AutoDetect)
        	{
        		zxpPrn.setATMFeedMode(Integer.toString(ATMMode.Auto.getValue()), response, ce);
        	}
        	
        	Helpers.checkForError(ce, new ZXPBase.Response());
        }
    }    

    private void setActiveJob(int jobID)
    {
        activeJobID.set(jobID);
    }    

    /**
     * The third argument goes to pollErrorStatus in its encoding slot, so processMagRead's
     * "reading" is reported there.
     */
    private void setEjectOnReadError(int enable, CardError ce, String encodingStatus) throws ConnectionException, SettingsException, ZebraCardException
    {
        ZXPBase.Response response = new ZXPBase.Response();
        zxpPrn.setMagEreMode(Integer.toString(enable), response, ce);
        
        if (ce.getID() != 0)
            pollErrorStatus(ce, encodingStatus, "", "");
    }

    /**
     * Low is sent as "0"; any other coercivity is sent as "1".
     */
    private void setMagCoercivity(CoercivityType coercivity, CardError ce, String encodingStatus) throws ConnectionException, SettingsException, ZebraCardException
    {
        String magCoercivity = coercivity == CoercivityType.Low ? "0" : "1";

        ZXPBase.Response response = new ZXPBase.Response();
        zxpPrn.setMagCoercivity(magCoercivity, response, ce);
        
        if (ce.getID() != 0)
            pollErrorStatus(ce, encodingStatus, "", "");
    }

    /**
     * JIS is sent as "0"; any other encoding type is sent as "1".
     */
    private void setMagEncodeType(MagEncodingType encodingType, CardError ce, String encodingStatus) throws ConnectionException, SettingsException, ZebraCardException
    {
        String magEncodeType = encodingType == MagEncodingType.JIS ? "0" : "1";

        ZXPBase.Response response = new ZXPBase.Response();
        zxpPrn.setMagEncodeType(magEncodeType, response, ce);
        
        if (ce.getID() != 0)
            pollErrorStatus(ce, encodingStatus, "", "");
    }
    
    private void setMagTrackDensity(TrackNumber track, String density, CardError ce, String encodingStatus) throws ConnectionException, SettingsException, ZebraCardException
    {
    	ZXPBase.Response response = new ZXPBase.Response();
        zxpPrn.setMagTrackDensity(track, density, response, ce);
        
        if (ce.getID() != 0)
            pollErrorStatus(ce, encodingStatus, "", "");
    }

    /**
     * true is sent as "1" and false as "0".
     */
    private void setMagVerify(boolean verify, CardError ce, String encodingStatus) throws ConnectionException, SettingsException, ZebraCardException
    {
        String magVerify = !verify ? "0" : "1";
        
        ZXPBase.Response response = new ZXPBase.Response();
        zxpPrn.setMagVerify(magVerify, response, ce);
        
        if (ce.getID() != 0)
            pollErrorStatus(ce, encodingStatus, "", "");
    }

    private void setMutexLockedFlag(int value)
    {
        mutexLocked.set(value);
    }    

    private void setStopJobThreadFlag(int value)
    {
        stopThread.set(value);
    }    

    private void setSymMutexLockedFlag(int value)
    {
        symLocked.set(value);
    }
    
    /**
     * atStationStatus fills the at-station slot of any alarm status reported while polling.
     */
    private void synchCard(CardError ce, String atStationStatus) throws ConnectionException, SettingsException, ZebraCardException
    {    
    	ZXPBase.Response response = new ZXPBase.Response();
    	zxpPrn.synchCard(response, ce);
        
        if (ce.getID() != 0)
            pollErrorStatus(ce, "", "", atStationStatus);
    }
    
    /**
     * readingStatus fills the reading slot of any alarm status reported while polling.
     */
    private void unloadContactCard(CardError ce, String readingStatus) throws ConnectionException, SettingsException, ZebraCardException
    {    
    	ZXPBase.Response response = new ZXPBase.Response();
    	zxpPrn.unloadContactSmartcard(response, ce);
        
        if (ce.getID() != 0)
            pollErrorStatus(ce, "", readingStatus, "");
    }
        
    /**
     * Updates the job status. Throws an exception if something goes wrong so the calling function can handle the error and do
     * something about it or ignore it.
     * @param jobID  The ID of the job to update the status for.
     * @param status The status to set
     * @param errorCode The error code value to set
     * @param copiesCompleted The number of cards that have been printed
     * @param totalCopies the total number of requested prints
     * @param encodingStatus Blank or the status of encoding mags
     * @param readingStatus Blank or the status of reading mags
     * @param atStationStatus Blank or the status of the card being available at the station
     * @throws ConnectionException
     */
    private void updateJobStatus(int jobID, String status, int errorCode, int copiesCompleted, int totalCopies, String encodingStatus, String readingStatus, String atStationStatus) throws ConnectionException
    {
        // Each call builds a Mutex with the same fixed name and holds it around setJobStatus. The
        // CardError used here is local, so a failed status write does not change the caller's ce.
        Mutex atomicMutexForUpdateStatus = new Mutex("Global_ZXP3-AtomicOperation-UpdateJobStatus");
        
        try
        { 
            atomicMutexForUpdateStatus.lock();
            
            CardError ce = new CardError();
            zxpPrn.setJobStatus(jobID, status, errorCode, copiesCompleted, totalCopies, encodingStatus, readingStatus, atStationStatus, ce);
        }
        finally
        {
            atomicMutexForUpdateStatus.unlock();
        }
    }
    
    /**
     * Blocks the worker until jobVars holds the next job or the stop flag is seen. With jobs
     * queued, a pending reprint loads lastJobVars directly and leaves the queue alone; otherwise
     * the head of the queue is taken under the monitor. With the queue empty, a pending reprint is
     * put back in the queue and marked processing, so the next pass takes it from there. The stop
     * flag is checked only when no job was taken; an exception is printed and the loop goes round
     * again.
     */
    private void waitForPendingJob() 
    {
        ZxpJobVariables pendingJobVars;
        
        while (true)
        {
            try
            {
                // 0 when no job has been stored yet. processJob and processCanceledJob write "0"
                // to job_id so that no reprint is offered.
                int lastJobID = lastJobVars.jobSettings.size() == 0 ? 0 : Integer.parseInt(lastJobVars.jobSettings.get("job_id"));

                if (!CheckJobQueueEmpty())
                {
                    if (reprintJob && lastJobID > 0)
                    {
                        reprintJob = false;
                        
                        // Reset current job variables
                        if (jobVars != null)
                            jobVars.resetJobVars();
                        else
                            jobVars = new ZxpJobVariables();
                        
                        jobVars = lastJobVars.clone();

                        // Need to deep copy member objects
                        jobVars.jobImageData = lastJobVars.jobImageData.clone();
                        jobVars.jobSettings = zxpPrn.copyJobSettingsMap(lastJobVars.jobSettings);
                    }
                    else
                    {
                        // Get next job from queue
                        if (jobVars != null)
                            jobVars.resetJobVars();
                        else
                            jobVars = new ZxpJobVariables();
                        
                        synchronized (this)
                        {
                            pendingJobVars = jobQueue.poll();
                        }
                        jobVars = pendingJobVars.clone();

                        // Need to deep copy member objects
                        jobVars.jobImageData = pendingJobVars.jobImageData.clone();
                        jobVars.jobSettings = zxpPrn.copyJobSettingsMap(pendingJobVars.jobSettings);
                    }
                    
                    break;
                }
                else if (reprintJob && lastJobID > 0)
                {
                    reprintJob = false;
                    AddToJobQueue(lastJobVars);
                    updateJobStatus(lastJobID, "processing", 0, 0, Integer.parseInt(lastJobVars.jobSettings.get("copies_requested")), "", "", ""); 
                }
                
                if (getStopJobThreadFlag() == 1)
                    break;
                
                Sleeper.sleep(100);
            }
            catch (Exception e) 
            {
                // Print the error and keep waiting
                System.out.println(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Adds job to the queue of jobs to be processed.
     * @param id The job ID.
     * @return Always false.
     */
    public synchronized boolean addJobToQueue(int id)
    {
        // Looks the job up in zxpPrn.jobVarMap by ID, queues that same object, and marks it
        // processing with zero copies done. An unknown ID queues nothing, and any exception is
        // swallowed.
        try
        {
            if (zxpPrn.jobVarMap.containsKey(id))
            {
                ZxpJobVariables jobVars = zxpPrn.jobVarMap.get(id);

                if (jobQueue.offer(jobVars))
                {
                    // Update the job status to processing
                    updateJobStatus(id, "processing", 0, 0, Integer.parseInt(jobVars.jobSettings.get("copies_requested")), "", "", "");
                }
            }
        }
        catch (Exception e)
        {
            // Catch all errors
        }

        return false;
    }

    /**
     * @return The ID of the job that is currently processing.
     */
    public int getActiveJob()
    {
        return activeJobID.get();
    }

    /**
     * @return The number of jobs awaiting processing.
     */
    public synchronized int getPendingJobCount()
    {
        return jobQueue.size();
    }

    /**
     * After a job that is mag-only or smartcard-only and ejects its card, this loads the next card
     * early when card.prefeed_mode is 1. Any other mode or job type sends nothing. A non-numeric
     * mode surfaces as SettingsException.
     */
    protected void handlePrefeedForNonPrintJob(CardError ce) throws ConnectionException, SettingsException, ZebraCardException
    {
        boolean bCardDestinationEject = false;   
    
        CardDestination destination = CardDestination.valueOf(jobVars.jobSettings.get("card.destination"));
        boolean bMagOnly = jobVars.jobSettings.get("mag_only").equalsIgnoreCase("yes");
        boolean bSmartcardOnly = jobVars.jobSettings.get("smartcard_only").equalsIgnoreCase("yes");
        EnumSet<DataSource> ds = getDataSource();
    
        if ((bMagOnly || (bMagOnly && !ds.contains(DataSource.None)) || bSmartcardOnly) && destination == CardDestination.Eject)
            bCardDestinationEject = true;        
                            
        if (bCardDestinationEject)
        {   
            String status = ((ZxpSettings)settings).getSettingById("card.prefeed_mode", ce).getValue();
            
            try
            {
                int nMode = Integer.parseInt(status);
                if (nMode == 1)
                {
                    // Ensure that device connection is open
                    if (!zxpPrn.isOpen())
                        openDevice(ce);
                    
                    // Pre-feed card
                    ZXPBase.Response response = new ZXPBase.Response();
                    zxpPrn.loadCard(response, ce);
                }           
            }
            catch (NumberFormatException ex)
            {
                throw new SettingsException(ex.getLocalizedMessage(), ex);
            }
        }
    }
    
    /**
     * Chooses the final status after a cancel or output error. Without a retry, the status names
     * the cause and job_id "0" in lastJobVars blocks any reprint. With retryJob set, it clears ce,
     * resets the copy count to 0 and saves the job as lastJobVars, then reports processing.
     * processJob later turns the retry into a reprint, which waitForPendingJob serves.
     */
    protected String processCanceledJob(CardError ce, boolean canceledByUser)
    {
        String status;
        
        if (!retryJob)
        {
            status = canceledByUser ? "cancelled_by_user" : "cancelled_by_error";
            lastJobVars.jobSettings.put("job_id", "0");
        }
        else
        {
            ce.clear();
            status = "processing";
            jobVars.jobSettings.put("copies_completed", "0");

            if (lastJobVars != null)
                lastJobVars.resetJobVars();
            else
                lastJobVars = new ZxpJobVariables();
            
            lastJobVars = jobVars.clone();

            // Need to perform a deep copy for member objects
            lastJobVars.jobImageData = jobVars.jobImageData.clone();
            lastJobVars.jobSettings = zxpPrn.copyJobSettingsMap(jobVars.jobSettings);
        }
        
        return status;        
    }
    
    /**
     * This method is intended to be run by a background thread and will process the job queue.
     */
    void processJob() throws Exception
    {
        // The stop flag is reset and threadRunning is set before anything else; stopJobThread
        // waits for threadRunning to go false again.
        setStopJobThreadFlag(0);
        threadRunning = true;

        // symMutex is named after the connection's full string and mutex after its simple name.
        // Both are kept between runs until mutexCleanUp sets them to null.
        if (symMutex == null)
            symMutex = new Mutex("Global_ZXP3-Mutex-" + zxpPrn.getConnection().toString());
        
        if (mutex == null)
            mutex = new Mutex("Global_ZXP3-AtomicOperation-" + zxpPrn.getConnection().getSimpleConnectionName());
            
        // Both flags start at 0 because no lock is held yet, and acquireMutexes decides what to
        // lock from them.
        setMutexLockedFlag(0);
        setSymMutexLockedFlag(0);

        // One pass per job until stopJobThread sets the flag; waitForPendingJob also returns when
        // it sees the flag.
        while (getStopJobThreadFlag() == 0)
        {
            // Wait for job
            waitForPendingJob();        // This will block until a job is submitted or stopJobThreadFlag is set
            
            if (getStopJobThreadFlag() == 1)
                break;

            // Get currentJobID
            int currentJobID = Integer.parseInt(jobVars.jobSettings.get("job_id"));
            setActiveJob(currentJobID);

            // Initialize Card Error Object
            CardError ce = new CardError();

            int copiesCompleted = 0;
            int totalCopies = 0;

            try
            {
                // Both locks are taken before any printer work, so the job runs under them. From
                // the unlocked state this loop needs two passes, as traced at acquireMutexes.
                while (!acquireMutexes())
                    Sleeper.sleep(100);
                
                // Job settings for setting printer state
                String rib = jobVars.jobSettings.get("media_info.ribbon.description");
                String offsetFront = jobVars.jobSettings.get("offset_front");
                String offsetBack = jobVars.jobSettings.get("offset_back");
                // A job without print_type is treated as Color, which gives mono size "0".
                PrintType monoPrintType = jobVars.jobSettings.containsKey("print_type") ? PrintType.valueOf(jobVars.jobSettings.get("print_type")) : PrintType.Color;

                // Job setting for card stage processing
                CardSource source = CardSource.fromString(jobVars.jobSettings.get("card.source"));
                CardDestination destination = CardDestination.valueOf(jobVars.jobSettings.get("card.destination"));
                boolean bDeleteAfter = jobVars.jobSettings.get("delete_after").equalsIgnoreCase("yes");
                boolean bMagOnly = jobVars.jobSettings.get("mag_only").equalsIgnoreCase("yes");

                // Get job settings related to checking job status
                totalCopies = Integer.parseInt(jobVars.jobSettings.get("copies_requested"));
                copiesCompleted = Integer.parseInt(jobVars.jobSettings.get("copies_completed"));
                EnumSet<DataSource> ds = getDataSource(); 
                
                // First check of job status to allow for aborting a previously created job
                if (checkForJobCancel(currentJobID))
                {
                    updateJobStatus(currentJobID, "cancelled_by_user", ce.getID(), copiesCompleted, totalCopies, "", "", "");
                    continue;
                }

                boolean bCancelled;
                
                // Set when the card output stage ends with an error
                boolean bOutputError = false;

                // Process each requested copy
                while (true)
                {
                    ce.clear();
                    
                    bCancelled = checkForJobCancel(currentJobID);
                    if (bCancelled)
                        break;

                    // Update job status to in_progress
                    updateJobStatus(currentJobID, "in_progress", ce.getID(), copiesCompleted, totalCopies, "", "", "");
                    
                    bCancelled = checkForJobCancel(currentJobID);
                    if (bCancelled)
                        break;

                    // Open device
                    openDevice(ce);
                    checkDeviceStatus(ce);
                    
                    if (ce.getID() != 0)
                        break;

                    sendMonoSizeCommand(rib, monoPrintType, ce);
                    
                    bCancelled = checkForJobCancel(currentJobID);
                    if (bCancelled || ce.getID() != 0)
                        break;

                    // Send print optimization setting
                    sendPrintOptimizationCommand(ce);
                    
                    bCancelled = checkForJobCancel(currentJobID);
                    if (bCancelled || ce.getID() != 0)
                        break;

                    // Check if print job has smartcard task
                    boolean bHasSmartcardJob = hasSmartcardJob();

                    // Internal source: after MASTER, the smart card step (if any) runs before the
                    // JOB and half-panel setup, and no separate loadCard is sent.
                    if (source == CardSource.Internal)
                    {
                        sendMasterCommand(ce);

                        if (bHasSmartcardJob)
                        {
                            processSmartCard(ce);
                            
                            bCancelled = checkForJobCancel(currentJobID);
                            if (bCancelled || ce.getID() != 0)
                                break;
                        }

                        sendJobInitCommands(ce);
                        sendHalfPanelCommand(rib, offsetFront, offsetBack, ce);
                    }
                    else
                    {
                        // Handle ATM mode
                        setATMMode(ce);
                        
                        bCancelled = checkForJobCancel(currentJobID);
                        if (bCancelled || ce.getID() != 0)
                            break;

                        sendMasterCommand(ce);

                        // For other sources with a smart card task, the card is loaded before
                        // processSmartCard. Without a smart card task, the card is loaded after
                        // the JOB and half-panel setup.
                        if (bHasSmartcardJob)
                        {
                            loadCard(ce);
                            
                            bCancelled = checkForJobCancel(currentJobID);
                            if (bCancelled || ce.getID() != 0)
                                break;

                            processSmartCard(ce);
                            
                            bCancelled = checkForJobCancel(currentJobID);
                            if (bCancelled || ce.getID() != 0)
                                break;
                        }

                        sendJobInitCommands(ce);
                        sendHalfPanelCommand(rib, offsetFront, offsetBack, ce);

                        if (!bHasSmartcardJob)
                        {
                            loadCard(ce);
                            
                            bCancelled = checkForJobCancel(currentJobID);
                            if (bCancelled || ce.getID() != 0)
                                break;
                        }

                        updateJobStatus(currentJobID, "in_progress", ce.getID(), copiesCompleted, totalCopies, "", "", "");
                    }

                    bCancelled = checkForJobCancel(currentJobID);
                    if (bCancelled || ce.getID() != 0)
                        break;

                    // Mag stage processing (encoding and reading)
                    processMag(ds, bMagOnly, ce);
                    
                    bCancelled = checkForJobCancel(currentJobID);
                    if (bCancelled || ce.getID() != 0)
                        break;

                    // Status set in print card procedures
                    printCard(ce);
                    
                    bCancelled = checkForJobCancel(currentJobID);
                    if (bCancelled || ce.getID() != 0)
                        break;

                    // A final status poll after printing, which waits out any alarm raised by the
                    // last panel before the card leaves.
                    pollErrorStatus(ce);
                    
                    bCancelled = checkForJobCancel(currentJobID);
                    if (bCancelled || ce.getID() != 0)
                        break;

                    // Card output stage
                    if (destination == CardDestination.Hold)
                    {
                        // Hold synchs the card instead of ejecting it. An error that remains after
                        // polling, with no cancel pending, sets bOutputError.
                        zxpPrn.synchCard(new ZXPBase.Response(), ce);
                        
                        if (ce.getID() == 0)
                        {
                            updateJobStatus(currentJobID, "in_progress", ce.getID(), copiesCompleted, totalCopies, "", "", "");
                        }
                        else
                        {
                            pollErrorStatus(ce);
                            
                            bCancelled = checkForJobCancel(currentJobID);
                            if (!bCancelled && ce.getID() != 0)
                                bOutputError = true;
                        }
                    }
                    else
                    {
                        // On the ATM source, an exit card jam after eject is cleared. Card path
                        // and exit jams are polled and can set bOutputError. Every other eject
                        // error is cleared and ejecting_eject is reported again.
                        updateJobStatus(currentJobID, "ejecting_eject", ce.getID(), copiesCompleted, totalCopies, "", "", "");
                        ejectCard(ce);
                        
                        if (source == CardSource.ATM && ce.getID() == ZebraCardErrors.ENGINE_PRINT_EXIT_CARD_JAM)
                            ce.clear();
                        
                        if (ce.getID() == ZebraCardErrors.ENGINE_PRINT_PATH_CARD_JAM || ce.getID() == ZebraCardErrors.ENGINE_PRINT_EXIT_CARD_JAM)
                        {
                            pollErrorStatus(ce);
                            
                            bCancelled = checkForJobCancel(currentJobID);
                            if (!bCancelled && ce.getID() != 0)
                                bOutputError = true;
                        }
                        else
                        {
                            ce.clear();
                            updateJobStatus(currentJobID, "ejecting_eject", ce.getID(), copiesCompleted, totalCopies, "", "", "");
                        }
                    }

                    zxpPrn.closeDeviceStream();
                    
                    // Increment job copies completed
                    copiesCompleted++;
                    // Written back to jobVars so that pollErrorStatus and a retry read the current
                    // count.
                    jobVars.jobSettings.put("copies_completed", Integer.toString(copiesCompleted));

                    if (copiesCompleted >= totalCopies)
                        break;
                }

                // Update job status
                if (ce.getID() == 0 && !bCancelled && !bOutputError)
                {
                    handlePrefeedForNonPrintJob(ce);
                    
                    // With delete_after set, no copy is kept and job_id "0" blocks a reprint;
                    // otherwise the job is stored for reprintLastJob.
                    if (bDeleteAfter)
                        lastJobVars.jobSettings.put("job_id", "0");
                    else
                        storeLastJob(currentJobID, bDeleteAfter);
                    
                    // On an ATM source, an exit card jam left by the prefeed is cleared before
                    // done_ok is reported.
                    if (source == CardSource.ATM && ce.getID() == ZebraCardErrors.ENGINE_PRINT_EXIT_CARD_JAM)
                        ce.clear();
                    
                    updateJobStatus(currentJobID, "done_ok", ce.getID(), copiesCompleted, totalCopies, "", "", "");
                }
                else
                {
                    if (!bCancelled && !bOutputError)
                    {
                        // errorID is captured before cancelActiveJob clears ce, so done_error
                        // reports the original error.
                        int errorID = ce.getID();
                        cancelActiveJob(ce);
                        updateJobStatus(currentJobID, "done_error", errorID, copiesCompleted, totalCopies, "", "", "");
                        lastJobVars.jobSettings.put("job_id", "0");
                    }
                    else
                    {
                        // For a cancel or an output error, the job reports in_progress, then the
                        // status chosen by processCanceledJob, and then the printer is cleaned up.
                        updateJobStatus(currentJobID, "in_progress", ce.getID(), copiesCompleted, totalCopies, "", "", "");
                        updateJobStatus(currentJobID, processCanceledJob(ce, bCancelled), ce.getID(), copiesCompleted, totalCopies, "", "", "");
                        cancelActiveJob(ce);
                    }
                    
                    handlePrefeedForNonPrintJob(ce);
                }

                // A retry becomes a reprint request that waitForPendingJob serves from
                // lastJobVars; otherwise the finished job's data is reset.
                if (retryJob)
                {
                    retryJob = false;
                    reprintJob = true;
                }
                else
                {
                    jobVars.resetJobVars();
                }
            }
            catch (ConnectionException ex) 
            { 
                // Connection to the printer failed
                updateJobStatus(currentJobID, "cancelled_by_error", 65004, copiesCompleted, totalCopies, "", "", "");
            }
            catch (Exception ex)
            {
            	// Try to report a sensible error message.
            	String errorMessage = ex.getMessage();
            	// Exceptions without a message are reported by their simple class name inside the
            	// done_error status.
            	if (errorMessage == null)
            	{
            		errorMessage = ex.getClass().getSimpleName();
            	}
            	
                updateJobStatus(currentJobID, "done_error (" + errorMessage + ")", ce.getID(), copiesCompleted, totalCopies, "", "", "");                    
            }
            finally
            {
                // Runs after every job, including the early-cancel continue and both catch blocks:
                // the active ID goes back to 0, the stream is closed, and the locks are released.
                setActiveJob(0);
                zxpPrn.closeDeviceStream();
                releaseMutexes();
                cancelActionID = -1; // Reset cancel between jobs
            }
        }

        // Once the stop flag ends the loop, any lock still held is released here; the per-job
        // finally has normally released them already.
        if (getMutexLockedFlag() == 1)
        {
            mutex.unlock();
            setMutexLockedFlag(0);
        }
        
        if (getSymMutexLockedFlag() == 1)
        {
            symMutex.unlock();
            setSymMutexLockedFlag(0);
        }

        setActiveJob(0);
        threadRunning = false;
    }

    /**
     * This method will submit a reprint job.
     * @param copies The number of copies to print.
     * @param ce Object for returning errors
     */
    public synchronized void reprintLastJob(int copies, CardError ce)
    {
        // Get last jobID
        int lastJobID = lastJobVars.jobSettings.size() == 0 ? 0 : Integer.parseInt(lastJobVars.jobSettings.get("job_id"));

        // A reprint needs a stored job with a positive ID; an ID of 0, written after delete_after,
        // an error or a cancel, leads to JOB_ID_NOT_FOUND. The new copies value is written into
        // lastJobVars itself, so later reprints from it keep that count, and a separate copy is
        // queued.
        if (lastJobID > 0)
        {
            // Update copies requested in last job data
            lastJobVars.jobSettings.put("copies_requested", Integer.toString(copies));
            lastJobVars.jobSettings.put("copies_completed", "0");
            
            // Add last job back to job queue
            // The reprint copy carries the new copies_requested and starts with none completed.
            ZxpJobVariables pendingJobVars = lastJobVars.clone();
            
            // Need to perform a deep copy for member objects
            pendingJobVars.jobImageData = lastJobVars.jobImageData.clone();
            pendingJobVars.jobSettings = zxpPrn.copyJobSettingsMap(lastJobVars.jobSettings);
            
            jobQueue.add(pendingJobVars);

            // Update job status for new reprint job
            try { updateJobStatus(lastJobID, "processing", 0, 0, copies, "", "", ""); } 
            catch (ConnectionException ex) { ce.ERRSET_DESC(ZebraCardErrors.SDK_UNEXPECTED_ERROR, ex.getLocalizedMessage()); }
        }
        else
            ce.ERRSET_DESC(ZebraCardErrors.JOB_ID_NOT_FOUND, "No job available for reprint.");
    }

    /**
     * This method sets the flag for cancelling a job. NOTE: This method will block until the job is cancelled.
     * @param id The job ID to cancel.
     */
    public void setJobCancelFlag(int id)
    {
        // Queued matches are removed first. cancelActionID is set for a specific ID, or for 0 only
        // when a job is running, so a cancel-all on an idle worker leaves no flag to catch later
        // jobs. The caller then blocks in 100 ms steps while that ID is the active job; a
        // cancel-all returns at once.
        cancelPendingJobs(id);
        if (id != 0 || getActiveJob() != 0)
            cancelActionID = id;
        
        while (id == getActiveJob())
        {
            if (id == 0)
                break;
            
            Sleeper.sleep(100);
        }
    }

    /**
     * This method sets a flag to indicate that the printer operation is to be resumed.
     */
    public void setJobResumeFlag()
    {
        // Read by the wait loop in processSmartCard, which clears it again after resuming.
        resumeJob = true;
    }

    /**
     * Starts the job processing thread.
     * @return True if successful. False otherwise.
     */
    public boolean startJobThread()
    {
        // Starts a daemon thread running processJob unless threadRunning is already true, in which
        // case it returns true without starting another. An exception from processJob ends the
        // thread with the active job reset and threadRunning cleared, so a later call can start a
        // new one.
        try
        {
            if (!threadRunning)
            {
                Thread thread = new Thread(new Runnable(){
                    
                    @Override
                    public void run() 
                    {
                        try
                        {
                            processJob();
                        }
                        catch (Exception ex)
                        {
                            // Ensure active job id is reset on exceptions
                            setActiveJob(0);
                            threadRunning = false;
                        }
                    }
                });
                
                // As a daemon thread it does not keep the JVM alive on its own.
                thread.setDaemon(true);                
                thread.start();
            }
            
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Stops the job processing thread.
     * @return True if successful. False otherwise.
     * @throws TimeoutException Throws a timeout exception if the job processing thread does not exit after 30 seconds.
     */
    public boolean stopJobThread() throws TimeoutException
    {
        // Set the stop flag
        setStopJobThreadFlag(1);
        // Waits in 100 ms steps for processJob to clear threadRunning, and throws TimeoutException
        // after MAX_THREAD_TIMEOUT (30000 ms). The worker sees the flag only between jobs or while
        // the queue is empty. mutexCleanUp runs only after the thread has stopped.
        long startTime = System.currentTimeMillis();
        
        while (threadRunning)
        {
            Sleeper.sleep(100);
            
            if (System.currentTimeMillis() > startTime + MAX_THREAD_TIMEOUT)
                throw new TimeoutException("Timeout waiting for job thread to exit.");
        }
        
        mutexCleanUp();
        return true;
    }

    /**
     * Replaces lastJobVars with a copy of the current job for reprintLastJob and for retries. The
     * image data and settings map are cloned and copied separately rather than taken from the
     * outer clone. processJob calls resetJobVars on jobVars right after this.
     */
    protected void storeLastJob(int jobId, boolean bError)
    {    
        if (lastJobVars != null)
            lastJobVars.resetJobVars();
        else
            lastJobVars = new ZxpJobVariables();
        
        lastJobVars = jobVars.clone();

        // Need to deep copy member objects
        lastJobVars.jobImageData = jobVars.jobImageData.clone();
        lastJobVars.jobSettings = zxpPrn.copyJobSettingsMap(jobVars.jobSettings);
    }
}
