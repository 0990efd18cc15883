/*
 * Wraps one Connection as a card-printer device for the rest of the API. The constructor builds a
 * DeviceStream, a ZMTPrn command layer, shared job variables and a CommandHelperUtil that are
 * wired to each other. It then opens the connection once to read capability, device and media
 * info, create the settings provider and set the printer clock, and closes it again. Most public
 * queries and commands follow one order: take two named MutexLock objects, open the connection,
 * run a helper or ZMTPrn call, check the CardError and Response with
 * CommandHelperUtil.checkForError, and in finally close the connection and release both locks.
 * Firmware update sends the image as a job, checks its status and, when given a handler, waits for
 * the printer to restart before reconnecting.
 */
package com.zebra.sdk.zmotif.device.internal;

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
import com.zebra.sdk.common.card.utilities.internal.Utilities;
import com.zebra.sdk.device.ProgressMonitor;
import com.zebra.sdk.printer.CardFirmwareUpdateHandler;
import com.zebra.sdk.printer.discovery.DiscoveryException;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.settings.SettingsProvider;
import com.zebra.sdk.util.internal.Sleeper;
import com.zebra.sdk.zmotif.comm.internal.CommandHelperUtil;
import com.zebra.sdk.zmotif.comm.internal.ZMCBase;
import com.zebra.sdk.zmotif.comm.internal.ZMTPrn;
import com.zebra.sdk.zmotif.common.internal.ZmotifValidatorUtil;
import com.zebra.sdk.zmotif.enumerations.internal.ResetType;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCBackup;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCCancelType;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCGetStatus;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCJobType;
import com.zebra.sdk.zmotif.job.internal.ZmotifJobControl;
import com.zebra.sdk.zmotif.job.internal.ZmotifJobVariables;
import com.zebra.sdk.zmotif.settings.internal.ZMotifSettings;
import com.zebra.sdk.zmotif.xml.internal.XmlJobControl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * Designed to sit on top of Multi-Platform Comm API and provide
 * Card Printer style methods required by other ZMotif API Components.
 */
public class ZmotifDevice extends DeviceUtilA{
    /**
     * Lock named from the connection's simple name. It is built in ATOMIC_OPERATION, always after
     * atomic1, and set back to null by releaseMutexLocks once unlocked.
     */
    private MutexLock atomic = null;
    /**
     * Lock named from connection.toString(). lockMutexes builds it before atomic, and
     * releaseMutexLocks unlocks it first.
     */
    private MutexLock atomic1 = null;
    /**
     * Stream over the connection, built in init and shared by devPrinter and helpers.
     */
    private DeviceIO device = null;
    /**
     * Command layer used for status, reset, cancel, backup and job sends. init gives it helpers
     * and jobVariables after both exist, because helpers is built from devPrinter.
     */
    private ZMTPrn devPrinter = null;
    /**
     * ZMotifSettings built in init while the connection is open; the same object is also handed to
     * helpers.
     */
    private SettingsProvider settings = null;
    /**
     * Built last in init, from the same connection, printer and helpers.
     */
    private JobControlProvider jobSettings = null;
    /**
     * One instance shared by helpers, devPrinter and the static ZmotifValidatorUtil.
     */
    private ZmotifJobVariables jobVariables = null;
    /**
     * Built in init and only handed out through getXmlJobControl.
     */
    private XmlJobControl xmlJobCntrl = null;

    /**
     * Each instance keeps its own helper. The static validator is given the helper of the most
     * recently built instance.
     */
    private CommandHelperUtil helpers = null;
    /**
     * Passed as the alarm flag to checkForError when reading the firmware job status; the public
     * methods pass the literal true.
     */
    private static final boolean IGNORE_ALARMS = true;

    private final short zmtHttpPort = 80;

    private final short prnMgrHttpPort = (short) 20532;

    /**
     * Constructor takes one parameter the Comm Layer Instance
     * Upon which this instance will operate.
     *
     * @param connection
     *          the connection being used for this printer.
     */
    public ZmotifDevice(Connection connection) throws ConnectionException {
        // connection is not declared in this class, so the inherited field set here is what every
        // other method opens and closes.
        super(connection);
        // init opens and closes the connection itself, so a new device starts with it closed. Any
        // failure there comes back as ConnectionException.
        init(connection);
    }

    /**
     * lockMutexes only constructs these locks and releaseMutexLocks only unlocks them, so a lock
     * is held from its construction until that unlock. Each call replaces the field with a new
     * object.
     */
    private void ATOMIC_OPERATION() throws ConnectionException {
        // Two devices whose connections give the same simple name build locks with the same name.
        atomic = new MutexLock("Global_ZXP-AtomicOperation-" + connection.getSimpleConnectionName());
    }

    private void SYMBOLIC_LOCK() throws ConnectionException {
        // Named from toString() rather than the simple name, so its name can differ from the
        // atomic lock's name for the same connection.
        atomic1 = new MutexLock("Global_ZXP-Mutex-" + connection.toString());
    }

    /**
     * Check for any firmware upgrade error
     *
     * @param id
     *          fw update job id
     * @throws ConnectionException
     *          if communication with the printer fails
     * @throws ZebraCardException
     *          if the firmware update job reports an error
     */
    private void checkFwUpdateStatus(int id) throws ConnectionException, ZebraCardException {
        try {
            CardError error = new CardError();
            ZMCBase.Response response = new ZMCBase.Response();

            // The status map for the firmware job is read by its job id through helpers.
            Map<String, String> jobStat = helpers.getJobStatus(id, response, error);

            // Communication or command errors from the status query are raised before the map is
            // read.
            CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);

            // A missing or non-numeric error_code makes parseInt throw NumberFormatException,
            // which is rewrapped below. For example, "0" returns quietly, while "5" cancels the
            // action and throws.
            int statusError = Integer.parseInt(jobStat.get("status_printing.error_code"));
            if (statusError > 0) {
                // The failed job is cancelled by its action id before the exception is thrown,
                // using the same response and error objects.
                devPrinter.cancelAction(id, ZMCCancelType.ActionID.getValue(), response, error);
                throw new ZebraCardException(ZebraCardErrors.SYSTEM_FIRMWARE_UPGRADE_ERROR, ZMTError.getErrorMap().get(ZebraCardErrors.SYSTEM_FIRMWARE_UPGRADE_ERROR));
            }
        } catch (SettingsException ex) {
            // Settings and parse failures both surface as ZebraCardException, so callers see only
            // the two declared exception types.
            throw new ZebraCardException(ex.getLocalizedMessage(), ex);
        } catch (NumberFormatException ex) {
            throw new ZebraCardException(ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Maps each contactless encoder name to the given serial number. An exact key match wins;
     * otherwise every value that Utilities.filterMap selects for that key becomes a map key. Two
     * encoders with the same name collapse into one entry. Any exception returns whatever was
     * collected so far, which may be an empty map.
     */
    private Map<String, String> getContactlessEncoderInfo(String serialNumber, Map<String, String> capabilitiesInfo){
        Map<String, String> contactlessEncoderInfo = new HashMap<>();
        try {
            if(capabilitiesInfo.containsKey("internal_encoder.contactless_encoder")){
                String contactlessEncoderName = capabilitiesInfo.get("internal_encoder.contactless_encoder");
                contactlessEncoderInfo.put(contactlessEncoderName, serialNumber);
            }else {
                // search for all contactless encoders
                Map<String, String> contactlessEncoders = Utilities.filterMap("internal_encoder.contactless_encoder", capabilitiesInfo);
                for(Map.Entry<String, String> entry : contactlessEncoders.entrySet()){
                    String encoderName = entry.getValue();
                    contactlessEncoderInfo.put(encoderName, serialNumber);
                }
            }
        } catch (Exception e) {
            // errors are ignored here
        }

        return contactlessEncoderInfo;
    }

    /**
     * Sets contactlessEncoder to the enum constant whose toString matches the capability value,
     * ignoring case. It falls back to Unknown when the key exists but nothing matches, and leaves
     * the field untouched when the key is absent.
     */
    private void getContactlessEncoderInfo(SmartCardInfo cardInfo, Map<String, String> capabilitiesInfo) {
        if(capabilitiesInfo.containsKey("internal_encoder.contactless_encoder")){
            cardInfo.contactlessEncoder = SmartCardEncoderType.Unknown;
            for(SmartCardEncoderType type : SmartCardEncoderType.values()) {
                if(type.toString().equalsIgnoreCase(capabilitiesInfo.get("internal_encoder.contactless_encoder"))){
                    cardInfo.contactlessEncoder = type;
                    break;
                }
            }
        }
    }

    private void init(Connection connection) throws ConnectionException {
        // Order matters: helpers is built from device, devPrinter and jobVariables, and devPrinter
        // receives helpers back only afterwards.
        device = new DeviceStream(connection, PrinterType.ZMOTIF);
        devPrinter = new ZMTPrn(device);
        jobVariables = new ZmotifJobVariables();
        helpers = new CommandHelperUtil(device, devPrinter, jobVariables);
        devPrinter.setHelpers(helpers);
        devPrinter.setJobVariables(jobVariables);
        xmlJobCntrl = new XmlJobControl();
        try {
            connection.open();
            // Capability, device and media info are read before ZMotifSettings is built. Each call
            // gets a fresh CardError, and the returned maps are not kept here.
            helpers.getCapabilitiesInfo(new CardError());
            helpers.getDeviceInfo(new CardError());
            helpers.getMediaInfo(new CardError());
            settings = new ZMotifSettings(connection, devPrinter, helpers);
            helpers.setSettings((ZMotifSettings) settings);
            // Runs only after the settings have been attached to helpers.
            helpers.setCurrentTime(new CardError());
            // Closed before the remaining setup, so a built device leaves the connection closed.
            connection.close();

            ZmotifValidatorUtil.setHelpers(helpers);
            ZmotifValidatorUtil.setJobVariables(jobVariables);
            jobSettings = new ZmotifJobControl(connection, devPrinter, helpers);
        } catch (Exception ex) {
            // Errors from closing are swallowed, so the caller receives the original failure
            // wrapped as ConnectionException.
            try{connection.close();}catch(Exception closeEx){}
            throw new ConnectionException(ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Unlocks atomic1 before atomic, the reverse of lockMutexes, and nulls each field so a second
     * call does nothing. If the first unlock throws, the second lock is not released in this call.
     */
    private void releaseMutexLocks() throws ConnectionException
    {
        if (atomic1 != null) {
            atomic1.unlock();
            atomic1 = null;
        }
        if (atomic != null) {
            atomic.unlock();
            atomic = null;
        }
    }

    /**
     * Runs a separate locked, open session and throws SettingsException when helpers reports a
     * ZC-series printer. Connection errors are converted the same way. finally closes the
     * connection and unlocks while ignoring errors, so the caller can take the locks again right
     * after.
     */
    private void throwOnZCSeriesPrinterModel(CardError error) throws SettingsException {
        try {

            SYMBOLIC_LOCK();
            ATOMIC_OPERATION();
            connection.open();
            if(helpers.isZCSeriesPrinter()){
                throw new SettingsException(ZMTError.errorMap.get(ZebraCardErrors.SDK_INVALID_DEVICE_TYPE));
            }
        } catch (ConnectionException ex) {
            throw new SettingsException(ex.getLocalizedMessage(), ex);
        } finally {
            try{connection.close();}catch(Exception ex){}
            try{releaseMutexLocks();}catch(Exception ex){}
        }
    }

    /**
     * Returns null when filterMap selects nothing for the media type's key, which makes
     * getMediaInformation skip that type. Each field is read from a key made of the type value
     * plus a suffix, such as "<type>.description".
     */
    protected MediaInfo buildMediaInfo(MediaType type, Map<String, String> data) throws SettingsException {
        MediaInfo mediaInfo = null;
        // Every lookup below uses keys of the form type value, a dot, then the field name.
        Map<String, String> mediaTypeData = Utilities.filterMap(type.getValue(), data);

        try {
            if (mediaTypeData != null && mediaTypeData.size() > 0) {
                mediaInfo = new MediaInfo();
                mediaInfo.oemCode = mediaTypeData.get(type.getValue() + ".oem_country");
                mediaInfo.type = type;
                if (mediaTypeData.containsKey(type.getValue() + ".description")) {
                    mediaInfo.description = mediaTypeData.get(type.getValue() + ".description");
                }

                // Size falls back from initial_size to initial_length. For example, with only
                // "<type>.initial_length" = "500", initialSize becomes 500.
                if (mediaTypeData.containsKey(type.getValue() + ".initial_size")) {
                    mediaInfo.initialSize = Integer.parseInt(mediaTypeData.get(type.getValue() + ".initial_size"));
                } else if (mediaTypeData.containsKey(type.getValue() + ".initial_length")) {
                    mediaInfo.initialSize = Integer.parseInt(mediaTypeData.get(type.getValue() + ".initial_length"));
                }

                // The remaining count tries panels_remaining, then ribbon_remaining, then
                // length_remaining. The first key present wins even when a later one also exists.
                if (mediaTypeData.containsKey(type.getValue() + ".panels_remaining")) {
                    mediaInfo.panelsRemaining = Integer.parseInt(mediaTypeData.get(type.getValue() + ".panels_remaining"));
                }else if (mediaTypeData.containsKey(type.getValue() + ".ribbon_remaining")) {
                    mediaInfo.panelsRemaining = Integer.parseInt(mediaTypeData.get(type.getValue() + ".ribbon_remaining"));
                } else if (mediaTypeData.containsKey(type.getValue() + ".length_remaining")){
                    mediaInfo.panelsRemaining = Integer.parseInt(mediaTypeData.get(type.getValue() + ".length_remaining"));
                }
                
                if (mediaTypeData.containsKey(type.getValue() + ".zebra_part_number")) {
                    mediaInfo.partNumber = mediaTypeData.get(type.getValue() + ".zebra_part_number");
                }else if (mediaTypeData.containsKey(type.getValue() + ".part_number")) {
                    mediaInfo.partNumber = mediaTypeData.get(type.getValue() + ".part_number");
                }
                
                // A missing or empty part number under both keys is reported as "NA", so
                // partNumber is never null in the result.
                if(mediaInfo.partNumber == null || mediaInfo.partNumber.isEmpty()){
                	mediaInfo.partNumber = "NA";
                }

                if (mediaTypeData.containsKey(type.getValue() + ".mfg_date")) {
                    mediaInfo.manufactureDate = mediaTypeData.get(type.getValue() + ".mfg_date");
                }
            }
        } catch (NumberFormatException e) {
            // Any non-numeric size or count fails the whole build as SettingsException, instead of
            // returning partial media info.
            throw new SettingsException(e.getLocalizedMessage(), e);
        }
        return mediaInfo;
    }

    @Override
    public AlarmInfo checkForAlarm() throws ConnectionException, ZebraCardException {
        CardError error = new CardError("CheckForAlarm");
        AlarmInfo retVal = new AlarmInfo();
        try {
            // Locks are taken before open and released after close in finally, so the connection
            // is only open while this object holds both locks. The other public methods repeat
            // this pattern.
            lockMutexes();
            connection.open();

            byte[] buf = new byte[4096];
            ZMCBase.Response response = new ZMCBase.Response();

            // Reads reservation status into a 4096-byte buffer; only response.alarmCode is used
            // afterwards.
            devPrinter.getStatus(0, ZMCGetStatus.zZMCReservationStatus.getValue(), buf, 4096, response, error);

            CommandHelperUtil.checkForError(error, response, true);

            retVal.value = response.alarmCode;
            // The alarm code is turned into text with the same lookup that getPrinterStatus uses.
            retVal.description = CommandHelperUtil.getStatusMessageString(retVal.value);
        } finally {
            connection.close();
            releaseMutexLocks();
        }

        return retVal;
    }
    
    @Override
    public void clearOCPDisplay(boolean restoreDisplay) throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("clearOCPDisplay");

        try {
            // This probe takes and releases the locks on its own before this method locks again,
            // so the locks are not held between the two steps.
            throwOnZCSeriesPrinterModel(error);
            lockMutexes();
            connection.open();
            helpers.isDeviceInSession(error);

            OCPDisplayInfo ocpDisplayInfo = new OCPDisplayInfo();
            ocpDisplayInfo.line = new HashMap<>();
            // This differs from setOCPDisplay only in the empty line map and the true second
            // argument to buildOCPDisplay. restoreDisplay becomes the lock flag.
            ocpDisplayInfo.lock = restoreDisplay;

            ZMCBase.Response response = new ZMCBase.Response();
            helpers.buildOCPDisplay(ocpDisplayInfo, true, response, error);
            CommandHelperUtil.checkForError(error, response, true);
        } catch (UnsupportedEncodingException ex) {
            // An encoding failure while building the display data is reported as
            // SettingsException.
            throw new SettingsException(ex.getLocalizedMessage(), ex);
        } finally {
            connection.close();
            releaseMutexLocks();
        }
    }

    @Override
    public CardCountInfo getCardCount() throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("getCardCount");
        CardCountInfo cardCountInfo = new CardCountInfo();
        try {
            lockMutexes();
            connection.open();

            ZMCBase.Response response = new ZMCBase.Response();
            // The three named counters must be present and numeric. Then every entry, including
            // those three, is copied into cardCounterInfo in the order the helper map iterates.
            Map<String, String> cardCount = helpers.getTotalCardCount(response, error);
            CommandHelperUtil.checkForError(error, response, true);
            cardCountInfo.cardsInRejectBin = Integer.parseInt(cardCount.get("num_cards_in_reject_bin"));
            cardCountInfo.cardsRejected = Integer.parseInt(cardCount.get("total_cards_rejected"));
            cardCountInfo.totalCards = Integer.parseInt(cardCount.get("total_cards_done"));

            cardCountInfo.cardCounterInfo = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry : cardCount.entrySet()) {
                cardCountInfo.cardCounterInfo.put(entry.getKey(), Integer.parseInt(entry.getValue()));
            }
        } catch (NumberFormatException ex) {
            // A null or non-numeric counter, for example total_cards_done = "abc", fails the whole
            // call as SettingsException.
            throw new SettingsException(ex.getLocalizedMessage(), ex);
        } finally {
            connection.close();
            releaseMutexLocks();
        }

        return cardCountInfo;
    }

    /**
     * Method to return CommandHelper instance
     *
     * @return instance of CommandHelper
     */
    public CommandHelperUtil getHelpers() {
        return helpers;
    }

    public JobControlProvider getJobControlSettings() {
        return jobSettings;
    }

    /**
     * get job control variable settings
     *
     * @return JobVariables instance that  contains current  job variables
     */
    public ZmotifJobVariables getJobVariables() {
        return jobVariables;
    }

    @Override
    public MagneticEncoderInfo getMagneticEncoderConfiguration() throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("getMagneticEncoderConfiguration");
        MagneticEncoderInfo info = new MagneticEncoderInfo();

        try {
            lockMutexes();
            connection.open();
            ZMCBase.Response response = new ZMCBase.Response();
            // Head type and stripe side are filled only when a mag_encoder entry exists; otherwise
            // the returned info keeps its defaults.
            Map<String, String> deviceInfo = helpers.getCapabilitiesInfo(error);
            CommandHelperUtil.checkForError(error, response, true);

            if (deviceInfo.containsKey("mag_encoder")) {
                info.headType = MagEncoderType.fromString(deviceInfo.get("mag_encoder"));
                info.stripeLocation = CardSide.fromString(deviceInfo.get("mag_stripe"));
            }
        } finally {
            connection.close();
            releaseMutexLocks();
        }

        return info;
    }

    @Override
    public List<MediaInfo> getMediaInformation() throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("getMediaInformation");
        List<MediaInfo> list = new ArrayList<>();

        try {
            lockMutexes();
            connection.open();

            Map<String, String> allMedia = helpers.getMediaInfo(error);
            ZMCBase.Response response = new ZMCBase.Response();
            CommandHelperUtil.checkForError(error, response, true);

            // The list is built in the fixed order Ribbon, Film, TopLaminate, BottomLaminate.
            // Types without data are left out, so the list can be empty.
            MediaInfo mediaInfo = buildMediaInfo(MediaType.Ribbon, allMedia);
            if (mediaInfo != null) {
                list.add(mediaInfo);
            }
            mediaInfo = buildMediaInfo(MediaType.Film, allMedia);
            if (mediaInfo != null) {
                list.add(mediaInfo);
            }
            mediaInfo = buildMediaInfo(MediaType.TopLaminate, allMedia);
            if (mediaInfo != null) {
                list.add(mediaInfo);
            }
            mediaInfo = buildMediaInfo(MediaType.BottomLaminate, allMedia);
            if (mediaInfo != null) {
                list.add(mediaInfo);
            }
        } finally {
            connection.close();
            // A 50 ms pause separates closing from unlocking. Several other reads use the same
            // pause.
            Sleeper.sleep(50L);
            releaseMutexLocks();
        }

        return list;
    }
    
    @Override
    public OCPDisplayInfo getOCPDisplay() throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("getOCPDisplay");
        OCPDisplayInfo retVal = new OCPDisplayInfo();
        retVal.line = new HashMap<>();

        try {
            // Non-ZC check first, in its own locked session, then this method's own session.
            throwOnZCSeriesPrinterModel(error);
            lockMutexes();
            connection.open();

            ZMCBase.Response response = new ZMCBase.Response();
            helpers.getOCPDisplay(retVal, response, error);
            CommandHelperUtil.checkForError(error, response, true);
        } finally {
            connection.close();
            releaseMutexLocks();
        }
        
        return retVal;
    }

    @Override
    public TransferType getPrintCapability() throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("getPrintCapability");
        try {
            lockMutexes();
            connection.open();
            Map<String, String> capabilitiesInfo = helpers.getCapabilitiesInfo(error);
            // Any print_type other than "2_side" (compared ignoring case) gives SingleSided. If
            // print_type is missing, get returns null and the comparison throws
            // NullPointerException.
            return capabilitiesInfo.get("print_type").equalsIgnoreCase("2_side") ? TransferType.DualSided : TransferType.SingleSided;
        } finally {
            connection.close();
            releaseMutexLocks();
        }
    }

    @Override
    public PrinterInfo getPrinterInformation() throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("getPrinterInformation");
        PrinterInfo printerInfo = new PrinterInfo();
        boolean cacheConcentratorLockHasBeenAcquired = false;

        try {
            // Cached info is used as it is, with no locks and no connection. Only a null or empty
            // cache leads to a locked query of the printer.
            Map<String, String> info = helpers.getCachedDeviceInfo();

            // only query the printer when no cached device info is available
            if (info == null || info.isEmpty() ) {
                lockMutexes();
                // Set once the locks are taken, so finally closes and unlocks whenever this call
                // took them.
                cacheConcentratorLockHasBeenAcquired = true;
                connection.open();

                ZMCBase.Response response = new ZMCBase.Response();
                info = helpers.getDeviceInfo(response, error, true, false);
                CommandHelperUtil.checkForError(error, response, true);
            }

            // A missing key becomes an empty string, so every field set below is non-null.
            printerInfo.vendor = info.get("vendor") == null ? "" : info.get("vendor");
            printerInfo.model = info.get("printer_model") == null ? "" : info.get("printer_model");
            // The serial number is the only value passed through a decoder,
            // CommandHelperUtil.decodeSerialNumber, before it is stored.
            printerInfo.serialNumber = info.get("printer_serial") == null ? "" : CommandHelperUtil.decodeSerialNumber(info.get("printer_serial"));
            printerInfo.macAddress = info.get("physical_address") == null ? "" : info.get("physical_address");
            printerInfo.printheadSerialNumber = info.get("printhead_serial") == null ? "" : info.get("printhead_serial");
            printerInfo.oemCode = info.get("oem_country") == null ? "" : info.get("oem_country");
            printerInfo.firmwareVersion = info.get("firmware_version") == null ? "" : info.get("firmware_version");
            printerInfo.heaterVersion = info.get("hcb_fw_version") == null ? "" : info.get("hcb_fw_version");
            printerInfo.mediaVersion = info.get("mab_fw_version") == null ? "" : info.get("mab_fw_version");
            printerInfo.zmotifVersion = info.get("zmotif_version") == null ? "" : info.get("zmotif_version");
            printerInfo.feederVersion = info.get("fui_fw_version") == null ? "" : info.get("fui_fw_version");
            printerInfo.flipperVersion = info.get("flipper_fw_version") == null ? "" : info.get("flipper_fw_version");
            printerInfo.optionsVersion = info.get("options_fw_version") == null ? "" : info.get("options_fw_version");
            printerInfo.sensorVersion = info.get("sensor_fw_version") != null ? info.get("sensor_fw_version") : "";
        } finally {
            if(cacheConcentratorLockHasBeenAcquired) {
                connection.close();
                releaseMutexLocks();
            }
        }

        return printerInfo;
    }

    @Override
    public PrinterStatusInfo getPrinterStatus() throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("getPrinterStatus");
        PrinterStatusInfo retval = new PrinterStatusInfo();
        retval.alarmInfo = new AlarmInfo();
        retval.errorInfo = new AlarmInfo();

        try {
            lockMutexes();
            connection.open();
            ZMCBase.Response response = new ZMCBase.Response();
            // The alarm code is taken from the response, while the error code, job counts, next
            // action id and status are read from helpers.generalStatus after this call.
            helpers.getGeneralStatus(response, error);
            CommandHelperUtil.checkForError(error, response, true);

            retval.alarmInfo.value = response.alarmCode;
            retval.alarmInfo.description = CommandHelperUtil.getStatusMessageString(response.alarmCode);
            retval.errorInfo.value = helpers.generalStatus.errorCode;
            retval.errorInfo.description = CommandHelperUtil.getStatusMessageString(helpers.generalStatus.errorCode);
            retval.jobErrors  = helpers.generalStatus.jobErrors;
            retval.jobsActive = helpers.generalStatus.jobsActive;
            retval.jobsComplete  = helpers.generalStatus.jobsComplete;
            retval.jobsPending = helpers.generalStatus.jobsPending;
            retval.jobsTotal = helpers.generalStatus.jobsTotal;
            retval.nextJobID = helpers.generalStatus.nextActionId;
            retval.status = helpers.generalStatus.prnStatus;
        } finally {
            connection.close();
            releaseMutexLocks();
        }

        return retval;
    }

    @Override
    public Map<String, String> getSensorStates() throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("getSensorStates");
        Map<String, String> sensorInfo = new HashMap<>();

        try {
            lockMutexes();
            connection.open();
            ZMCBase.Response response = new ZMCBase.Response();
            // The map produced by the helper replaces the empty one and is returned once
            // checkForError passes. getSensorValues does the same with the value query.
            sensorInfo = helpers.getDeviceSensorStates(response, error);
            CommandHelperUtil.checkForError(error, response, true);
        } finally {
            connection.close();
            releaseMutexLocks();
        }

        return sensorInfo;
    }

    @Override
    public Map<String, String> getSensorValues() throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("getSensorValues");
        Map<String, String> sensorInfo = new HashMap<>();

        try {
            lockMutexes();
            connection.open();
            ZMCBase.Response response = new ZMCBase.Response();
            sensorInfo = helpers.getDeviceSensorValues(response, error);
            CommandHelperUtil.checkForError(error, response, true);
        } finally {
            connection.close();
            releaseMutexLocks();
        }

        return sensorInfo;
    }

    public SettingsProvider getSettings() {
        return settings;
    }

    @Override
    public SmartCardInfo getSmartCardConfiguration() throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("getSmartCardConfiguration");
        SmartCardInfo info = new SmartCardInfo();

        try {
            lockMutexes();
            connection.open();

            // Unlike the OCP methods, this check runs inside the locked, open session and throws
            // ZebraCardException rather than SettingsException.
            if(helpers.isZCSeriesPrinter()){
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_DEVICE_TYPE, ZMTError.errorMap.get(ZebraCardErrors.SDK_INVALID_DEVICE_TYPE));
            }

            ZMCBase.Response response = new ZMCBase.Response();
            Map<String, String> deviceInfo = helpers.getCapabilitiesInfo(error);
            CommandHelperUtil.checkForError(error, response, true);

            // Sets contactlessEncoder by matching the capability value against the enum names.
            getContactlessEncoderInfo(info, deviceInfo);

            if(deviceInfo.containsKey("internal_encoder.contactless_encoder")){
                info.contactlessEncoder = SmartCardEncoderType.Unknown;
                for(SmartCardEncoderType type : SmartCardEncoderType.values()) {
                    if(type.toString().equalsIgnoreCase(deviceInfo.get("internal_encoder.contactless_encoder"))){
                        info.contactlessEncoder = type;
                        break;
                    }
                }
            }

            // Only the exact value "yes", ignoring case, turns on the contact encoder. Other
            // values leave it as it was.
            if(deviceInfo.containsKey("internal_encoder.contact_encoding")) {
                if(deviceInfo.get("internal_encoder.contact_encoding").equalsIgnoreCase("yes")) {
                    info.contactEncoder = SmartCardEncoderType.InternalContact;
                }
            }

            // contact_station is checked after contact_encoding, so when both say yes the contact
            // encoder is reported as ExternalContact.
            if(deviceInfo.containsKey("contact_station")) {
                if(deviceInfo.get("contact_station").equalsIgnoreCase("yes")) {
                    info.contactEncoder = SmartCardEncoderType.ExternalContact;
                }
            }

            if(deviceInfo.containsKey("internal_encoder.SerialNumber")) {
                info.serialNumber = deviceInfo.get("internal_encoder.SerialNumber");
            }

        } finally {
            connection.close();
            Sleeper.sleep(50L);
            releaseMutexLocks();
        }
        
        return info;
    }

    @Override
    public Map<String, String> getSmartCardConfigurations() throws ConnectionException, SettingsException, ZebraCardException{
        CardError error = new CardError("getSmartCardConfigurations");

        Map<String, String> cardConfigurations = new HashMap<>();

        try {
            lockMutexes();
            connection.open();

            ZMCBase.Response response = new ZMCBase.Response();
            Map<String, String> deviceInfo = helpers.getCapabilitiesInfo(error);

            CommandHelperUtil.checkForError(error, response, true);

            // Defaults to an empty string, so every encoder entry still gets a string value when
            // no serial number is reported.
            String serialNumber = "";
            if(deviceInfo.containsKey("internal_encoder.SerialNumber")) {
                serialNumber = deviceInfo.get("internal_encoder.SerialNumber");
            }

            // The contactless map becomes the result map, and the contact entries below are added
            // to it. For example, with contactless_encoder "hid", contact_encoding "yes" and
            // serial "123", the result is {hid=123, contact=123}.
            cardConfigurations = getContactlessEncoderInfo(serialNumber, deviceInfo);

            if(deviceInfo.containsKey("internal_encoder.contact_encoding")) {
                if(deviceInfo.get("internal_encoder.contact_encoding").equalsIgnoreCase("yes")) {
                    cardConfigurations.put("contact", serialNumber);
                }
            }

            if(deviceInfo.containsKey("contact_station")) {
                if(deviceInfo.get("contact_station").equalsIgnoreCase("yes")) {
                    // The external contact station is always listed with an empty serial number.
                    cardConfigurations.put("contact_station", "");
                }
            }

        } finally{
            connection.close();
            Sleeper.sleep(50L);
            releaseMutexLocks();
        }

        return cardConfigurations;
    }

    /**
     * get xml context reference
     *
     * @return XmlJobControl instance that  contains xml context reference
     */
    public XmlJobControl getXmlJobControl() {
        return xmlJobCntrl;
    }

    /**
     * method to return ZMTPrn instance
     *
     * @return instance of ZMTPrn
     */
    public ZMTPrn getZmtPrinter() {
        return devPrinter;
    }

    @Override
    public boolean hasLaminator() throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("hasLaminator");
        try {
            lockMutexes();
            connection.open();
            return helpers.hasLaminator(error);
        } finally {
            connection.close();
            Sleeper.sleep(50L);
            releaseMutexLocks();
        }
    }

    @Override
    public boolean hasMagneticEncoder() throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("hasMagneticEncoder");
        try {
            lockMutexes();
            connection.open();
            return helpers.hasMagneticEncoder(error);
        } finally {
            connection.close();
            Sleeper.sleep(50L);
            releaseMutexLocks();
        }
    }

    @Override
    public boolean hasSmartCardEncoder() throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("hasSmartCardEncoder");
        try {
            lockMutexes();
            connection.open();
            // The non-short-circuit | runs both helper queries, even when the first already
            // returns true.
            return helpers.hasContactEncoder(error) | helpers.hasContactlessEncoder(error);
        } finally {
            connection.close();
            releaseMutexLocks();
        }
    }

    /**
     * Package-private. The symbolic lock is taken first and then the atomic one, matching the
     * reverse release in releaseMutexLocks.
     */
    void lockMutexes() throws ConnectionException {
        SYMBOLIC_LOCK();
        ATOMIC_OPERATION();
    }

    @Override
    public void registerAlarmHandler(AlarmHandler handler) {
        // Only hands the handler to ZMTPrn; no lock or connection is used.
        devPrinter.setAlarmHandler(handler);
    }
    
    @Override
    public void reset() throws ConnectionException, ZebraCardException {
        CardError error = new CardError("reset");

        try {
            lockMutexes();
            connection.open();

            helpers.isDeviceInSession(error);

            ZMCBase.Response response = new ZMCBase.Response();
            // Requests a full reset within the locked, open session.
            devPrinter.reset(ResetType.Full.getValue(), response, error);
            CommandHelperUtil.checkForError(error, response, true);
        } finally {
            connection.close();
            releaseMutexLocks();
        }
    }

    @Override
    public void setOCPDisplay(OCPDisplayInfo ocpDisplayInfo) throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("setOCPDisplay");

        try {
            throwOnZCSeriesPrinterModel(error);
            lockMutexes();
            connection.open();
            helpers.isDeviceInSession(error);

            // Arguments are checked only after the ZC probe and the session check. On a ZC
            // printer, a null argument therefore reports the device-type error instead.
            if (ocpDisplayInfo == null) {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [ocpDisplay] value.");
            }
            if (ocpDisplayInfo.line == null) {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [ocpDisplay.line] value.");
            }

            ZMCBase.Response response = new ZMCBase.Response();
            helpers.buildOCPDisplay(ocpDisplayInfo, false, response, error);
            CommandHelperUtil.checkForError(error, response, true);
        } catch (UnsupportedEncodingException ex) {
            throw new SettingsException(ex.getLocalizedMessage(), ex);
        } finally {
            connection.close();
            releaseMutexLocks();
        }
    }

    @Override
    public void updateFirmware(String firmwareFilePath) throws FileNotFoundException, ConnectionException, ZebraCardException {
        try {
            // Delegates with no handler, so the restart wait and reconnect are skipped. The
            // discovery and timeout exceptions of the two-argument form are wrapped as
            // ZebraCardException.
            updateFirmware(firmwareFilePath, null);
        } catch (DiscoveryException ex) {
            throw new ZebraCardException(ex.getLocalizedMessage(), ex);
        } catch (TimeoutException ex) {
            throw new ZebraCardException(ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public void updateFirmware(String firmwareFilePath, final CardFirmwareUpdateHandler handler)
            throws ConnectionException, DiscoveryException, TimeoutException, FileNotFoundException, ZebraCardException {
        CardError error = new CardError("updateFirmware");

        try {
            lockMutexes();
            connection.open();
            helpers.isDeviceInSession(error);
            // The path is checked inside the locked session, so the finally block still closes and
            // unlocks when the argument is bad.
            if (firmwareFilePath == null || firmwareFilePath.isEmpty()) {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [firmwareFilePath] value.");
            }

            File firmwareFile = new File(firmwareFilePath);
            if (!firmwareFile.exists()) {
                throw new FileNotFoundException(firmwareFilePath + " does not exist.");
            }

            ZMCBase.Response response = new ZMCBase.Response();
            Map<String, String> deviceInfo = helpers.getDeviceInfo(error);

            // The model is read before checkForError and later decides between a fixed wait and
            // waiting for the firmware load.
            String printerModel = deviceInfo.get("printer_model");
            CommandHelperUtil.checkForError(error, response, true);
            // Printer errors are cleared and a new backup is saved before the image is sent.
            devPrinter.clearError(response, error);

            devPrinter.nvmBackup(ZMCBackup.zZMCSaveNewBackup.getValue(), null, 0, response, error);

            byte[] firmwareData;

            try {
                // The whole file is read into memory and sent as one firmware job whose size is
                // the byte length.
                firmwareData = FileUtils.read(firmwareFilePath);
            } catch (IOException e) {
                throw new ZebraCardException(e.getLocalizedMessage(), e);
            }

            int firmwareUpdateJobID = -1;

            if(handler != null){
                // With a handler, each progress step from the send is passed to
                // handler.progressUpdate.
                firmwareUpdateJobID = devPrinter.sendJob(firmwareData.length, ZMCJobType.zZMCUpgradeFirmware, firmwareData, error, new ProgressMonitor() {
                    @Override
                    public void updateProgress(int complete, int outof) {
                        handler.progressUpdate(complete, outof);
                    }
                });
            } else {
                firmwareUpdateJobID = devPrinter.sendJob(firmwareData.length, ZMCJobType.zZMCUpgradeFirmware, firmwareData, error);
            }

            CommandHelperUtil.checkForError(error, response, true);
            // After the send is checked, the job status is read once by id. An error code above
            // zero cancels the job and aborts here, before the caches are cleared.
            checkFwUpdateStatus(firmwareUpdateJobID);

            // Cached info is cleared once the job passes its status check, with or without a
            // handler.
            helpers.clearAllCachedInfo();

            // Only with a handler does the method wait for the restart and reconnect. Without one
            // it returns right after clearing the caches.
            if(handler != null){
                handler.firmwareDownloadComplete();

                // The locks are released before the long waits. The second release in finally then
                // does nothing, because both fields are already null.
                releaseMutexLocks();

                // The reestablisher is obtained before the printer goes offline, with a 180000 ms
                // (three-minute) limit.
                CardConnectionReestablisher cr = connection.getConnectionReestablisher(180000L);

                // A model starting with "zc", in any case, gets a fixed 12-second wait. Other
                // models wait through helpers for the firmware load, which reports to the handler.
                if(printerModel.toLowerCase(Locale.US).startsWith("zc")){
                    Sleeper.sleep(12000L);

                } else {

                    helpers.waitForZmotifFwLoadToComplete(connection, handler);
                }

                // The deadline is ten minutes from now (10 × 60 × 1000 = 600000 ms) for the
                // printer to go offline.
                long timeout = System.currentTimeMillis() + (10 * 60 * 1000);
                NetworkUtils.waitForPrinterToGoOffline(connection, timeout);

                // Closed before reconnecting; finally closes it once more afterwards.
                connection.close();

                // Reconnects, reporting to the same handler.
                cr.reestablishConnection(handler);

            }
        } catch (SettingsException ex) {
            // Settings errors from the session check, device info or status read are reported as
            // ZebraCardException.
            throw new ZebraCardException(ex.getLocalizedMessage(), ex);
        } finally {
            connection.close();
            releaseMutexLocks();
        }
    }

    /**
     * Inner holder pairing an Ethernet flag with a device name, which default to false and an
     * empty string.
     */
    class ValidDevice {
        boolean isEthernetDevice = false;
        String tmpDeviceName = "";
    }
}
