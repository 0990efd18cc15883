/*
 * Implements the ZXP printer's device-level queries and commands over one shared connection. It
 * builds a device stream, printer command object, helpers, settings and job control once, and the
 * public methods reuse them. Most query and command methods run the same sequence: take the two
 * connection-named locks, open the connection, issue the request with a CardError named after the
 * method, raise any recorded error through Helpers.checkForError, then close the connection and
 * release the locks in a finally block. getPrinterInformation skips locks and I/O when cached
 * device info exists. Firmware update adds a short post-update status check and, when a handler is
 * given, reconnects after the printer restarts.
 */
package com.zebra.sdk.zxp.device.internal;

import com.zebra.sdk.comm.CardConnectionReestablisher;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.comm.internal.DeviceIO;
import com.zebra.sdk.common.card.comm.internal.DeviceStream;
import com.zebra.sdk.common.card.comm.internal.ZMTError;
import com.zebra.sdk.common.card.containers.AlarmHandler;
import com.zebra.sdk.common.card.containers.AlarmInfo;
import com.zebra.sdk.common.card.containers.CardCountInfo;
import com.zebra.sdk.common.card.containers.MagneticEncoderInfo;
import com.zebra.sdk.common.card.containers.MediaInfo;
import com.zebra.sdk.common.card.containers.OCPDisplayInfo;
import com.zebra.sdk.common.card.containers.OCPLine;
import com.zebra.sdk.common.card.containers.PrinterInfo;
import com.zebra.sdk.common.card.containers.PrinterStatusInfo;
import com.zebra.sdk.common.card.containers.SmartCardInfo;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.MagEncoderType;
import com.zebra.sdk.common.card.enumerations.MediaType;
import com.zebra.sdk.common.card.enumerations.PrinterType;
import com.zebra.sdk.common.card.enumerations.SmartCardEncoderType;
import com.zebra.sdk.common.card.enumerations.TransferType;
import com.zebra.sdk.common.card.errors.ZebraCardErrors;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.job.JobControlProvider;
import com.zebra.sdk.common.card.mutex.internal.MutexLock;
import com.zebra.sdk.common.card.printer.internal.DeviceUtilA;
import com.zebra.sdk.common.card.utilities.internal.FileUtils;
import com.zebra.sdk.common.card.utilities.internal.NetworkUtils;
import com.zebra.sdk.device.ProgressMonitor;
import com.zebra.sdk.printer.CardFirmwareUpdateHandler;
import com.zebra.sdk.printer.discovery.DiscoveryException;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.settings.SettingsProvider;
import com.zebra.sdk.util.internal.Sleeper;
import com.zebra.sdk.zxp.comm.internal.Helpers;
import com.zebra.sdk.zxp.comm.internal.ZXPBase;
import com.zebra.sdk.zxp.comm.internal.ZXPPrn;
import com.zebra.sdk.zxp.common.internal.ZxpValidatorUtil;
import com.zebra.sdk.zxp.job.internal.ZxpJobControl;
import com.zebra.sdk.zxp.job.internal.ZxpJobVariables;
import com.zebra.sdk.zxp.settings.internal.ZxpSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * The connection field used throughout is inherited from DeviceUtilA and is set by the super
 * constructor before init runs.
 */
public class ZxpDevice extends DeviceUtilA {

    /**
     * Read timeout swapped onto the connection only while checkFwUpdateStatus reads status after a
     * firmware download; the previous value is restored afterwards.
     */
    private static final int POST_FW_STATUS_READ_TIMEOUT = 2000;

    // This MUTEX lock object is to guarantee that no other method can be invoked until outstanding process is completed (i.e., the methods cannot be called concurrently).
    private MutexLock atomic = null;
    // This MUTEX lock object is to guarantee that no other method can be invoked not only in the same thread but also another threads until connection is closed.
    private MutexLock atomic1 = null;

    /**
     * Stream over the connection, shared by the printer object and helpers so that all commands go
     * through one channel.
     */
    private DeviceIO device = null;
    private Helpers helpers = null;
    /**
     * Printer command object that nearly every device operation delegates to; its counters also
     * feed getPrinterStatus.
     */
    private ZXPPrn devPrinter = null;
    /**
     * Declared as SettingsProvider but always built as ZxpSettings in init, which is why the
     * methods below cast it back to reach getSettingById and getSettings.
     */
    private SettingsProvider settings = null;
    private ZxpJobVariables jobVariables = null;
    private JobControlProvider jobSettings = null;

    /**
     * Construction only wires objects together; each operation opens and closes the connection
     * itself.
     */
    public ZxpDevice(Connection connection) throws ConnectionException {
        super(connection);
        init(connection);
    }

    /**
     * This method is to initialize the atomic field
     * @throws ConnectionException
     */
    private void ATOMIC_OPERATION() throws ConnectionException {
        // The lock name includes the connection's simple name, so every instance on the same
        // connection shares this lock name.
        atomic = new MutexLock("Global_ZXP3-AtomicOperation-" + connection.getSimpleConnectionName());
    }

    /**
     * This method is to initialize the atomic1 field
     * @throws ConnectionException
     */
    private void SYMBOLIC_LOCK() throws ConnectionException {
        // Named from connection.toString() rather than the simple name, so this lock's key can
        // differ from the atomic one even for the same connection.
        atomic1 = new MutexLock("Global_ZXP3-Mutex-" + connection.toString());
    }

    /**
     * Reads device status once, so failures that show up only after the download are reported; a
     * positive alarm code takes priority over the error code, so alarm 0 with error 5 throws 5,
     * while alarm 3 with error 5 throws 3. A ZebraCardException from here propagates, but
     * ConnectionException does not.
     */
    private void checkFwUpdateStatus(CardError err, ZXPBase.Response resp) throws ZebraCardException {
        // Saved first so the finally block can put back whatever timeout the caller had
        // configured.
        int defaultTimoeut = connection.getMaxTimeoutForRead();
        try {
            connection.setMaxTimeoutForRead(POST_FW_STATUS_READ_TIMEOUT);
            devPrinter.getDeviceStatus(resp, err);
            if (resp.alarmCode > 0 || resp.errorCode > 0) {
                int error = (resp.alarmCode > 0) ? resp.alarmCode : resp.errorCode;
                throw new ZebraCardException(error, ZMTError.getErrorMap().get(Integer.valueOf(error)));
            }
        } catch (ConnectionException e){
            // Ignored; the status may not be readable after the firmware update
        } finally {
            connection.setMaxTimeoutForRead(defaultTimoeut);
        }
    }

    /**
     * The order matters: helpers need both the stream and the printer, the printer then receives
     * the helpers back, and settings and job control both need the helpers. SettingsException and
     * IOException are rewrapped as ConnectionException so the constructor declares only one
     * checked exception.
     */
    private void init(Connection connection) throws ConnectionException {
        // Create the core objects
        this.device = new DeviceStream(connection, PrinterType.ZXP);
        this.devPrinter = new ZXPPrn(device);
        this.jobVariables = new ZxpJobVariables();
        this.helpers = new Helpers(device, devPrinter);
        // Completes the two-way link between printer and helpers, since Helpers was created with
        // devPrinter but devPrinter needs helpers too.
        this.devPrinter.setHelpers(helpers);
        try {
            this.settings = new ZxpSettings(connection, devPrinter, helpers);
        } catch (SettingsException e) {
            throw new ConnectionException(e.getLocalizedMessage(), e);
        }
        // Helpers only receives settings after ZxpSettings has been built with those same helpers,
        // so the helpers cannot use settings during the ZxpSettings constructor.
        this.helpers.setSettings((ZxpSettings)this.settings);
        try {
            this.jobSettings = (JobControlProvider) new ZxpJobControl(connection, devPrinter, helpers);
        } catch (IOException e) {
            throw new ConnectionException(e.getLocalizedMessage(), e);
        }

        // Set Validator information.
        ZxpValidatorUtil.setHelpers(helpers);
        ZxpValidatorUtil.setJobVariables(jobVariables);
    }

    /**
     * This method is to release mutex locks 
     * @throws ConnectionException
     */
    private void releaseMutexLocks() throws ConnectionException {
        // Each field is nulled after unlocking, so a second call is a no-op; updateFirmware relies
        // on this because it releases early and again in its finally block. Null checks also cover
        // a lockMutexes call that failed partway.
        if (atomic1 != null) {
            atomic1.unlock();
            atomic1 = null;
        }
        if (atomic != null) {
            atomic.unlock();
            atomic = null;
        }
    }

    @Override
    public AlarmInfo checkForAlarm() throws ConnectionException, ZebraCardException {
        // The CardError carries the method name and collects any failure from the helper calls;
        // checkForError then turns it into an exception.
        CardError err = new CardError("checkForAlarm");
        AlarmInfo alarm = new AlarmInfo();
        // A one-element array holds the alarm code read from the device; the same value fills both
        // the numeric value and its status text.
        int[] result = new int[1];

        try {
            lockMutexes();
            connection.open();
            ZXPBase.Response resp = new ZXPBase.Response();
            result[0] = helpers.checkForAlarm(err);
            // The response here is freshly made and never filled in, so only the error recorded in
            // err can cause a throw.
            Helpers.checkForError(err, resp);
            alarm.value = result[0];
            alarm.description = Helpers.getStatusMessageString(result[0]);
        } finally {
            connection.close();
            releaseMutexLocks();
        }

        return alarm;
    }

    @Override
    public void clearOCPDisplay(boolean resetMessageIndex) throws ConnectionException, ZebraCardException {
        CardError err = new CardError("clearOCPDisplay");

        try {
            lockMutexes();
            connection.open();
            ZXPBase.Response resp = new ZXPBase.Response();
            // Sends the clear-display command; the resetMessageIndex argument is not passed on.
            devPrinter.clearOCP(resp, err);
            Helpers.checkForError(err, resp);
        } finally {
            connection.close();
            releaseMutexLocks();
        }
    }

    @Override
    public CardCountInfo getCardCount() throws ConnectionException, SettingsException {
        CardError err = new CardError("getCardCount");
        int totalCardsPrinted = 0;
        CardCountInfo cci = new CardCountInfo();

        try {
            lockMutexes();
            connection.open();
            // Both counters come from settings as strings and are parsed; a non-numeric value
            // becomes a SettingsException through the catch below. The map repeats the two values
            // keyed by their setting ids.
            totalCardsPrinted = Integer.parseInt(((ZxpSettings)settings).getSettingById("usage_counters.num_cards_printed", err).getValue());
            int numPanelsPrinted = Integer.parseInt(((ZxpSettings)settings).getSettingById("usage_counters.num_panels_printed", err).getValue());
            cci.totalCards = totalCardsPrinted;
            cci.cardCounterInfo = new HashMap<String, Integer>();
            cci.cardCounterInfo.put("usage_counters.num_cards_printed", totalCardsPrinted);
            cci.cardCounterInfo.put("usage_counters.num_panels_printed", numPanelsPrinted);
        } catch (NumberFormatException nfe) {
            throw new SettingsException(nfe.getLocalizedMessage(), nfe);
        } finally {
            connection.close();
            releaseMutexLocks();
        }

        return cci;
    }

    /**
     * Get a reference to the ZXP "Helper Class"
     *
     * @return {@link Helpers}
     */
    public Helpers getHelpers() {
        return helpers;
    }

    public JobControlProvider getJobControlSettings() {
        return jobSettings;
    }

    /**
     * Get a reference to the ZXP Job Variables
     *
     * @return {@link ZxpJobVariables}
     */
    public ZxpJobVariables getJobVariables() {
        return jobVariables;
    }

    @Override
    public MagneticEncoderInfo getMagneticEncoderConfiguration() throws ConnectionException, SettingsException, ZebraCardException {
        CardError err = new CardError("getMagneticEncoderConfiguration");
        MagneticEncoderInfo magInfo = new MagneticEncoderInfo();

        try {
            lockMutexes();
            connection.open();
            ZXPBase.Response resp = new ZXPBase.Response();
            // The final true argument is passed to the printer call as is; the result is read by
            // key, so a missing key reaches fromString as null.
            Map<String, String> info = devPrinter.getMagEncoderConfig(resp, err, true);
            Helpers.checkForError(err, resp);
            magInfo.headType = MagEncoderType.fromString(info.get("mag.encoding_type"));
            magInfo.stripeLocation = CardSide.fromString(info.get("mag.stripe"));
        } catch (NumberFormatException nfe) {
            throw new SettingsException(nfe.getLocalizedMessage(), nfe);
        } finally {
            connection.close();
            releaseMutexLocks();
        }

        return magInfo;
    }

    @Override
    public List<MediaInfo> getMediaInformation() throws ConnectionException, SettingsException {
        CardError err = new CardError("getMediaInformation");
        MediaInfo result = null;
        List<MediaInfo> items = new ArrayList<MediaInfo>();

        try {
            lockMutexes();
            connection.open();
            // Builds exactly one entry, always typed as Ribbon; initial size and panels remaining
            // are parsed as integers, and the part number is always empty.
            result = new MediaInfo();
            result.oemCode = ((ZxpSettings)settings).getSettingById("media_info.ribbon.oem_country", err).getValue();
            result.type = MediaType.Ribbon;
            result.description = ((ZxpSettings)settings).getSettingById("media_info.ribbon.description", err).getValue();
            result.initialSize = Integer.parseInt(((ZxpSettings)settings).getSettingById("media_info.ribbon.initial_size", err).getValue());
            result.panelsRemaining = Integer.parseInt(((ZxpSettings)settings).getSettingById("media_info.ribbon.panels_remaining", err).getValue());
            result.partNumber = "";
            items.add(result);
        } catch (NumberFormatException nfe) {
            throw new SettingsException(nfe.getLocalizedMessage(), nfe);
        } finally {
            connection.close();
            releaseMutexLocks();
        }

        return items;
    }

    @Override
    public OCPDisplayInfo getOCPDisplay() throws ConnectionException, SettingsException, ZebraCardException {
        CardError err = new CardError("getOCPDisplay");
        OCPDisplayInfo dispInfo = new OCPDisplayInfo();
        OCPLine oLine = new OCPLine();

        try {
            lockMutexes();
            connection.open();
            ZXPBase.Response resp = new ZXPBase.Response();
            // The message is stored before checkForError, but an error still throws, so the caller
            // never sees the partly filled object.
            oLine.message = devPrinter.getOCPDisplay(resp, err);
            dispInfo.line = new HashMap<Integer, OCPLine>();
            dispInfo.line.put(0, oLine); // only one line is reported
            Helpers.checkForError(err, resp);
        } finally {
            connection.close();
            releaseMutexLocks();
        }

        return dispInfo;
    }

    @Override
    public TransferType getPrintCapability() throws ConnectionException, SettingsException {
        CardError err = new CardError("getPrintCapability");
        TransferType type = TransferType.SingleSided;

        try {
            lockMutexes();
            connection.open();
            String printType = ((ZxpSettings)settings).getSettingById("print_type", err).getValue();
            // Only the exact value 2_side means dual-sided; any other value falls back to
            // single-sided, which is also the default if the read fails before assignment.
            type = (printType.equals("2_side"))?TransferType.DualSided:TransferType.SingleSided;
        } finally {
            connection.close();
            releaseMutexLocks();
        }

        return type;
    }

    @Override
    public PrinterInfo getPrinterInformation() throws ConnectionException, SettingsException, ZebraCardException {
        CardError err = new CardError("getPrinterInformation");
        PrinterInfo pInfo = new PrinterInfo();
        Map<String, String> info = null;
        boolean closeRequired = false;

        try {
            // When the cache holds data, no lock is taken and the connection is never opened; only
            // an empty or missing cache triggers a live read.
            info = helpers.getCachedDeviceInfo();
            if(info == null || info.isEmpty()){
                lockMutexes();
                closeRequired = true;
                connection.open();
                info = helpers.getDeviceInfo(err);
            }
            // Each missing key becomes an empty string, so callers never get a null field; heater
            // and zmotif versions are always empty.
            pInfo.vendor = (info.get("vendor")==null?"":info.get("vendor"));
            pInfo.model = (info.get("printer_model")==null?"":info.get("printer_model"));
            pInfo.serialNumber = (info.get("printer_serial")==null?"":info.get("printer_serial"));
            pInfo.printheadSerialNumber = (info.get("printhead_serial")==null?"":info.get("printhead_serial"));
            pInfo.oemCode = (info.get("oem_country")==null?"":info.get("oem_country"));
            pInfo.firmwareVersion = (info.get("firmware_version")==null?"":info.get("firmware_version"));
            pInfo.mediaVersion = (info.get("mab_fw_version")==null?"":info.get("mab_fw_version"));
            pInfo.macAddress = "";
            // MAC address is the one field filled only when the key exists, defaulting to an empty
            // string otherwise.
            if(info.containsKey("physical_address")) pInfo.macAddress = info.get("physical_address");
            pInfo.heaterVersion = "";
            pInfo.zmotifVersion = "";
        } finally {
            // closeRequired is set once the locks are taken, so a failed open() still closes and
            // releases them, and a cache hit never touches locks that this call did not take.
            if(closeRequired){
                connection.close(); // only close what this call opened or tried to open
                releaseMutexLocks();
            }
        }

        return pInfo;
    }

    @Override
    public PrinterStatusInfo getPrinterStatus() throws ConnectionException, SettingsException, ZebraCardException {
        CardError err = new CardError("getPrinterStatus");
        PrinterStatusInfo status = new PrinterStatusInfo();
        status.alarmInfo = new AlarmInfo();
        status.errorInfo = new AlarmInfo();

        try {
            // Job counters are read from the printer object before taking locks or opening the
            // connection.
            status.jobsPending   = devPrinter.getPendingJobCount();
            status.jobsActive    = devPrinter.getActiveJobCount();
            status.jobsTotal     = devPrinter.getTotalJobCount();
            status.jobErrors     = devPrinter.getJobErrorsCount();
            status.jobsComplete  = devPrinter.getJobsCompleteCount();
            status.nextJobID     = helpers.getNextActionId();
            ZXPBase.Response response = new ZXPBase.Response();
            lockMutexes();
            connection.open();
            // Three outcomes: ID 0 reads live status, a mutex error reports a synthesized state,
            // anything else throws with the mapped message. In the mutex case, jobsActive 2 gives
            // printing and jobsActive 0 gives busy.
            if (err.getID() == 0) {
                status.status = devPrinter.getDeviceStatus(response, err);
                Helpers.checkForError(err, response);
            } else if (err.getID() == ZebraCardErrors.SDK_MUTEX_ERROR) {
                status.status = (status.jobsActive > 0)?"printing":"busy";
            } else {
                throw new ZebraCardException(err.getID(), ZMTError.errorMap.get(Integer.valueOf(err.getID())));
            }
            // Both codes come from the response; in the mutex branch the response was never filled
            // by a status read.
            status.errorInfo.value = response.errorCode;
            status.errorInfo.description = Helpers.getStatusMessageString(response.errorCode);
            status.alarmInfo.value = response.alarmCode;
            status.alarmInfo.description = Helpers.getStatusMessageString(response.alarmCode);
        } finally {
            connection.close();
            releaseMutexLocks();
        }

        return status;
    }

    @Override
    public Map<String, String> getSensorStates() throws ConnectionException, ZebraCardException {
        CardError err = new CardError("getSensorStates");
        Map<String, String> states = new LinkedHashMap<String, String>();

        try {
            lockMutexes();
            connection.open();
            ZXPBase.Response resp = new ZXPBase.Response();
            // The empty LinkedHashMap is replaced by the printer's map, so its order and contents
            // are whatever getDeviceSensorStates returns.
            states = devPrinter.getDeviceSensorStates(resp, err);
            Helpers.checkForError(err, resp);
        } catch (SettingsException e) {
            throw new ZebraCardException(e.getLocalizedMessage(), e);
        } finally {
            connection.close();
            releaseMutexLocks();
        }

        return states;
    }

    @Override
    public Map<String, String> getSensorValues() throws ConnectionException, ZebraCardException {
        CardError err = new CardError("getSensorValues");
        Map<String, String> values = new LinkedHashMap<String, String>();

        try {
            lockMutexes();
            connection.open();
            ZXPBase.Response resp = new ZXPBase.Response();
            // Like getSensorStates, the initial map is discarded and the printer's map is returned
            // as is.
            values = devPrinter.getDeviceSensorValues(resp, err);
            Helpers.checkForError(err, resp);
        } finally {
            connection.close();
            releaseMutexLocks();
        }

        return values;
    }

    public SettingsProvider getSettings() {
        return settings;
    }

    @Override
    public SmartCardInfo getSmartCardConfiguration() throws ConnectionException, SettingsException {
        CardError err = new CardError("getSmartCardConfiguration");
        SmartCardInfo scInfo = new SmartCardInfo();

        try {
            lockMutexes();
            connection.open();
            // Attempt to get contactless encoder type
            if (((ZxpSettings)settings).getSettings(err).containsKey("internal_encoder.contactless_encoder")) {
                scInfo.contactlessEncoder = SmartCardEncoderType.Unknown;
                for(SmartCardEncoderType s : SmartCardEncoderType.values()) {
                    if(s.toString().equalsIgnoreCase(((ZxpSettings)settings).getSettingById("internal_encoder.contactless_encoder", err).getValue())) {
                        scInfo.contactlessEncoder = s;
                        break;
                    }
                }
            }

            // Attempt to get contact encoder type
            if (((ZxpSettings)settings).getSettings(err).containsKey("internal_encoder.contact_encoding")) {
                if(((ZxpSettings)settings).getSettingById("internal_encoder.contact_encoding", err).getValue().equals("yes")){
                    scInfo.contactEncoder = SmartCardEncoderType.InternalContact;
                }
            } else if (((ZxpSettings)settings).getSettings(err).containsKey("contact_station")) {
                if(((ZxpSettings)settings).getSettingById("contact_station", err).getValue().equals("yes")){
                    scInfo.contactEncoder = SmartCardEncoderType.ExternalContact;
                }
            }

            // Get the encoder serial number
            if (((ZxpSettings)settings).getSettings(err).containsKey("internal_encoder.SerialNumber")) {
                scInfo.serialNumber = ((ZxpSettings)settings).getSettingById("internal_encoder.SerialNumber", err).getValue();
            }
        } finally {
            connection.close();
            releaseMutexLocks();
        }

        return scInfo;
    }

    @Override
    public Map<String, String> getSmartCardConfigurations() throws ConnectionException, SettingsException, ZebraCardException {
        CardError err = new CardError("getSmartCardConfigurations");
        String serial = "";
        Map<String, String> configs = null;

        try {
            lockMutexes();
            connection.open();
            // Get the encoder serial number
            if (((ZxpSettings)settings).getSettings(err).containsKey("internal_encoder.SerialNumber")) {
                serial = ((ZxpSettings)settings).getSettingById("internal_encoder.SerialNumber", err).getValue();
            }

            configs = new HashMap<String, String>();

            // Attempt to get contact encoder type
            if (((ZxpSettings)settings).getSettings(err).containsKey("internal_encoder.contact_encoding")) {
                if(((ZxpSettings)settings).getSettingById("internal_encoder.contact_encoding", err).getValue().equals("yes")){
                    configs.put("contact", serial);
                }
            } else if (((ZxpSettings)settings).getSettings(err).containsKey("contact_station")) {
                if(((ZxpSettings)settings).getSettingById("contact_station", err).getValue().equals("yes")){
                    configs.put("contact_station", "");
                }
            }
        } finally {
            connection.close();
            // The 50 ms pause falls between closing and unlocking, so the locks stay held until it
            // ends.
            Sleeper.sleep(50);
            releaseMutexLocks();

        }

        return configs;
    }

    /**
     * Get a reference to the ZXP version of the "ZebraCardPrinter" interface
     *
     * @return {@link ZXPPrn}
     */
    public ZXPPrn getZxpPrinter() {
        return devPrinter;
    }

    @Override
    public boolean hasLaminator() {
        // Always false for this printer type; no device query is made.
        return false;
    }

    @Override
    public boolean hasMagneticEncoder() throws ConnectionException, SettingsException, ZebraCardException {
        CardError err = new CardError("hasMagneticEncoder");

        try {
            lockMutexes();
            connection.open();
            // Returning inside try still runs the finally block, so the connection is closed and
            // the locks released after the answer is read.
            return helpers.hasMagEncoder(err);
        } finally {
            connection.close();
            releaseMutexLocks();
        }
    }

    @Override
    public boolean hasSmartCardEncoder() throws ConnectionException, SettingsException, ZebraCardException {
        CardError err = new CardError("hasSmartCardEncoder");
        // The initial true is always overwritten on success; if hasSmartCard throws, the exception
        // propagates and this value is never returned.
        boolean res = true;

        try {
            lockMutexes();
            connection.open();
            res = helpers.hasSmartCard(err);
        } finally {
            connection.close();
            releaseMutexLocks();
        }
        return res;
    }

    /**
     * atomic1 is built before atomic; a failure in the second step leaves atomic null, which
     * releaseMutexLocks tolerates.
     */
    protected void lockMutexes() throws ConnectionException {
        SYMBOLIC_LOCK();
        ATOMIC_OPERATION();
    }

    @Override
    public void registerAlarmHandler(AlarmHandler alarmHandler) {
        // Only stores the handler on the printer object; no lock or connection is involved.
        devPrinter.setAlarmHandler(alarmHandler);
    }

    @Override
    public void reset() throws ConnectionException, ZebraCardException {
        CardError err = new CardError("reset");

        try {
            lockMutexes();
            connection.open();
            ZXPBase.Response resp = new ZXPBase.Response();
            devPrinter.reset(resp, err);
            Helpers.checkForError(err, resp);
        } finally {
            connection.close();
            releaseMutexLocks();
        } 
    }

    @Override
    public void setOCPDisplay(OCPDisplayInfo info) throws ConnectionException, ZebraCardException{
        CardError err = new CardError("setOCPDisplay");

        try {
            lockMutexes();
            connection.open();
            // Arguments are validated only after locking and opening, so a null argument still
            // goes through close and release in finally.
            if (info == null) {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "OCPDisplay cannot be null.");
            } else if (info.line == null) {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "OCPDisplay.Line cannot be null.");
            }

            ZXPBase.Response resp = new ZXPBase.Response();
            // The whole OCPDisplayInfo, including its line map, is handed to the printer; the
            // lines are not checked further here.
            devPrinter.displayOCPMessage(info, resp, err);

            Helpers.checkForError(err, resp);
        } finally {
            connection.close();
            releaseMutexLocks();
        }
    }

    /**
     * Runs with no handler, so the reconnect branch is skipped. The handler-only exceptions are
     * still declared by the two-argument overload, so they are rewrapped as ZebraCardException.
     */
    @Override
    public void updateFirmware(String firmwareFilePath) throws FileNotFoundException, ConnectionException, ZebraCardException {
        try{
            updateFirmware(firmwareFilePath, null);
        } catch (DiscoveryException e){
            throw new ZebraCardException(e.getLocalizedMessage(), e);
        } catch(TimeoutException te){
            throw new ZebraCardException(te.getLocalizedMessage(), te);
        }
    }

    @Override
    public void updateFirmware(String firmwareFilePath, final CardFirmwareUpdateHandler handler) throws ConnectionException, DiscoveryException, TimeoutException, FileNotFoundException, ZebraCardException {
        CardError err = new CardError("updateFirmware");
        byte[] firmwareBuffer = null;

        try {
            lockMutexes();
            connection.open();
            // An empty or null path is rejected before any file access; a path to a missing file
            // gives FileNotFoundException instead.
            if(firmwareFilePath == null || firmwareFilePath.isEmpty()) {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [firmwareFilePath] value.");
            }

            File fw = new File(firmwareFilePath);
            if(!fw.exists()) {
                throw new FileNotFoundException(firmwareFilePath + " does not exist.");
            }

            try {
                // The whole firmware image is read into memory before sending; read failures
                // become ZebraCardException.
                firmwareBuffer = FileUtils.read(firmwareFilePath);
            } catch (IOException e) {
                throw new ZebraCardException(e.getLocalizedMessage(), e);
            }

            ZXPBase.Response resp = new ZXPBase.Response();

            if(handler != null){
                // The anonymous ProgressMonitor forwards each progress/max pair to the caller's
                // handler unchanged.
                devPrinter.updateFirmware(firmwareBuffer, resp, err, new  ProgressMonitor(){

                    @Override
                    public void updateProgress(int progress, int max) {
                        handler.progressUpdate(progress, max);     
                    }
                });
            } else {
                devPrinter.updateFirmware(firmwareBuffer, resp, err, null);
            }
            // Download errors are raised first; only a clean download reaches the 1500 ms pause
            // and the post-update status read.
            Helpers.checkForError(err, resp);
            Sleeper.sleep(1500);
            checkFwUpdateStatus(err, resp);
            // This handler is to notify an user the result of firmware download and if they need to wait until the printer is operational or not.
            // In other word, once we make sure that the process of firmware download has completed, simply we tell the user the result immediately that it's completed.
            if(handler != null){
                // The caller is told the download finished before the reconnect wait begins.
                handler.firmwareDownloadComplete();
                // Locks are released here, before the long offline wait and reconnect; the release
                // in finally then does nothing because both fields are already null.
                releaseMutexLocks();
                // 3*60*1000 is 180000 ms, passed to obtain the reestablisher.
                CardConnectionReestablisher cR = this.connection.getConnectionReestablisher(3*60*1000);
                // An absolute deadline: current time plus 600000 ms, ten minutes, for the printer
                // to drop off the network.
                long timeout = System.currentTimeMillis() + 10*60*1000; // essentially 10 mins.
                NetworkUtils.waitForPrinterToGoOffline(this.connection, timeout);
                // Closed before reconnecting, so the reestablisher starts from a closed
                // connection.
                this.connection.close();

                // Reconnecting gets the handler, which can therefore be notified as the printer
                // comes back.
                cR.reestablishConnection(handler);
            }
        } finally {
            // Runs on both paths; in the handler path, the connection was already closed and the
            // locks already released above.
            connection.close();
            releaseMutexLocks();
        }
    }
}
