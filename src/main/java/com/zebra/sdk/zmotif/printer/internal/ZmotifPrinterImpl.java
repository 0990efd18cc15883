/*
 * Presents a Zmotif card printer through the ZebraPrinterZmotif interface. Most calls are
 * forwarded, with their arguments and results unchanged, either to a wrapped ZmotifZebraPrinter or
 * to one of four Zmotif utilities; jobControlHelper and settingsHelper hand out the other two
 * helper objects instead. init builds those helpers from the printer and from the parts its
 * current ZmotifDevice exposes, and ZmotifZebraPrinter.setConnection replaces that device, so this
 * class runs init again after each connection change. No exception is caught or wrapped here, so
 * each failure reaches the caller exactly as the delegate threw it.
 */
package com.zebra.sdk.zmotif.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.containers.AlarmHandler;
import com.zebra.sdk.common.card.containers.AlarmInfo;
import com.zebra.sdk.common.card.containers.BarcodeReadInfo;
import com.zebra.sdk.common.card.containers.CardCountInfo;
import com.zebra.sdk.common.card.containers.CardTypeInfo;
import com.zebra.sdk.common.card.containers.GraphicsInfo;
import com.zebra.sdk.common.card.containers.JobStatus;
import com.zebra.sdk.common.card.containers.JobStatusInfo;
import com.zebra.sdk.common.card.containers.LaminatorCardCountInfo;
import com.zebra.sdk.common.card.containers.LaminatorInfo;
import com.zebra.sdk.common.card.containers.MagTrackData;
import com.zebra.sdk.common.card.containers.MagneticEncoderInfo;
import com.zebra.sdk.common.card.containers.MediaInfo;
import com.zebra.sdk.common.card.containers.MemoryInfo;
import com.zebra.sdk.common.card.containers.OCPDisplayInfo;
import com.zebra.sdk.common.card.containers.PrinterInfo;
import com.zebra.sdk.common.card.containers.PrinterStatusInfo;
import com.zebra.sdk.common.card.containers.ReservationInfo;
import com.zebra.sdk.common.card.containers.SmartCardInfo;
import com.zebra.sdk.common.card.containers.TemplateJob;
import com.zebra.sdk.common.card.containers.WirelessAccessPointInfo;
import com.zebra.sdk.common.card.enumerations.DataSource;
import com.zebra.sdk.common.card.enumerations.LogType;
import com.zebra.sdk.common.card.enumerations.ReservationType;
import com.zebra.sdk.common.card.enumerations.SmartCardType;
import com.zebra.sdk.common.card.enumerations.TransferType;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.graphics.ZebraGraphicsI;
import com.zebra.sdk.common.card.job.JobControlProvider;
import com.zebra.sdk.common.card.printer.ZebraCardPrinter;
import com.zebra.sdk.common.card.printer.ZebraPrinterZmotif;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.CardFirmwareUpdateHandler;
import com.zebra.sdk.printer.discovery.DiscoveryException;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.zmotif.comm.internal.CommandHelperUtil;
import com.zebra.sdk.zmotif.comm.internal.ZMTPrn;
import com.zebra.sdk.zmotif.device.DeviceUtilZmotif;
import com.zebra.sdk.zmotif.device.LaminatorUtilZmotif;
import com.zebra.sdk.zmotif.device.internal.ZmotifDeviceUtilImpl;
import com.zebra.sdk.zmotif.device.internal.ZmotifLaminatorUtilImpl;
import com.zebra.sdk.zmotif.job.JobControlHelperUtilZmotif;
import com.zebra.sdk.zmotif.job.JobUtilZmotif;
import com.zebra.sdk.zmotif.job.internal.ZmotifJobControlUtilImpl;
import com.zebra.sdk.zmotif.job.internal.ZmotifJobUtilImpl;
import com.zebra.sdk.zmotif.job.internal.ZmotifJobVariables;
import com.zebra.sdk.zmotif.settings.SettingsHelperUtilZmotif;
import com.zebra.sdk.zmotif.settings.internal.ZmotifSettingsHelperImpl;

import java.io.FileNotFoundException;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

/**
 * Zmotif Printer Implementation.
 */
public class ZmotifPrinterImpl implements ZebraPrinterZmotif {

    /**
     * Set only by init and never exposed by a getter, so the printer made by the Connection
     * constructor is reachable only through this object.
     */
    private ZebraCardPrinter printer;

    /**
     * These are built in init, which setConnection runs again. Each method below forwards
     * to exactly one of them or to printer.
     */
    protected DeviceUtilZmotif deviceUtil = null;
    /**
     * Serves reservations, session checks, abort, reject, both test card prints, test image names,
     * barcode reading and smart card retry; printing, encoding and job status by id go to printer
     * instead.
     */
    protected JobUtilZmotif jobUtil = null;
    /**
     * Never called by any method here, only returned by jobControlHelper, so a reference a caller
     * took before setConnection is still the instance from the earlier init.
     */
    protected JobControlHelperUtilZmotif jobControlHelperUtil = null;
    /**
     * Serves every laminator call except hasLaminator, which the printer answers.
     */
    protected LaminatorUtilZmotif laminatorUtil = null;
    /**
     * Only returned by settingsHelper; ordinary setting and job setting reads, checks and writes
     * bypass it and go straight to printer.
     */
    protected SettingsHelperUtilZmotif settingsHelperUtil = null;

    /**
     * ConnectionException from the ZmotifZebraPrinter constructor, which creates its ZmotifDevice,
     * propagates and no object is made.
     */
    public ZmotifPrinterImpl(Connection connection) throws ConnectionException {
        ZmotifZebraPrinter internal = new ZmotifZebraPrinter(connection);
        // init must come after the printer is built because it reads the device parts that
        // constructor has just set up.
        init(internal);
    }

    /**
     * The printer must be a ZmotifZebraPrinter, since init casts it; any other implementation
     * fails with ClassCastException, and null fails at getConnection with NullPointerException.
     * The caller keeps its own reference, so calling setConnection on that printer directly,
     * instead of on this object, leaves the utilities here built on the old device parts.
     */
    public ZmotifPrinterImpl(ZebraCardPrinter printer) {
        init(printer);
    }

    /**
     * Called by both constructors and by setConnection, and it overwrites all five helper fields
     * each time.
     */
    private void init(ZebraCardPrinter printer) {
        this.printer = printer;
        // The connection given to the three connection-based utilities comes from the printer
        // rather than from any argument, so after setConnection it is the connection the printer
        // now stores.
        Connection connection = printer.getConnection();
        // The ZMTPrn, helpers, job variables and job control settings are read here, in init.
        // Later replacements inside the printer reach the utils only when init runs again.
        ZMTPrn zmtPrn = ((ZmotifZebraPrinter)this.printer).getZmtPrinter();
        CommandHelperUtil helpers = ((ZmotifZebraPrinter)this.printer).getHelpers();
        ZmotifJobVariables zmotifJobVariables = ((ZmotifZebraPrinter)this.printer).getJobVariables();
        JobControlProvider jobControlSettings = ((ZmotifZebraPrinter)this.printer).getJobControlSettings();
        // This helper and settingsHelperUtil get the whole printer, while the next three get only
        // the connection and the extracted device parts.
        this.jobControlHelperUtil = new ZmotifJobControlUtilImpl(this.printer);
        // The only utility given the job variables. It serves error clearing, the reject bin
        // counter, card type and memory queries, logs, wireless status and scans, barcode reader
        // presence, encryption and host authentication checks, network reset and standby resume.
        this.deviceUtil = new ZmotifDeviceUtilImpl(connection, zmtPrn, helpers, zmotifJobVariables);
        // The only utility given the job control settings, which come from the same ZmotifDevice
        // method that supplied the JobControlProvider for the printer's own ZmotifJob.
        this.jobUtil = new ZmotifJobUtilImpl(connection, zmtPrn, helpers, jobControlSettings); 
        // Gets neither job variables nor job control settings, only the connection, ZMTPrn and
        // helpers.
        this.laminatorUtil = new ZmotifLaminatorUtilImpl(connection, zmtPrn, helpers);
        this.settingsHelperUtil = new ZmotifSettingsHelperImpl(this.printer);
    }

    /**
     * Abort goes to the Zmotif job util, whereas cancelling a single job goes to the printer.
     * aRejectCard is forwarded unchanged.
     */
    @Override
    public void abort(boolean aRejectCard) throws ConnectionException, ZebraCardException {
        this.jobUtil.abort(aRejectCard);
    }

    @Override
    public void calibrateLaminate() throws ConnectionException, SettingsException, ZebraCardException {
        this.laminatorUtil.calibrateLaminate();
    }

    @Override
    public void cancel(int jobId) throws ConnectionException, ZebraCardException {
        // jobId is passed on unchecked, so any validation or error for an unknown id comes from
        // the printer.
        this.printer.cancel(jobId);
    }

    @Override
    public AlarmInfo checkForAlarm() throws ConnectionException, ZebraCardException {
        // Polls through the printer, while clearError below goes to deviceUtil, even though both
        // return AlarmInfo.
        return this.printer.checkForAlarm();
    }

    @Override
    public AlarmInfo clearError() throws ConnectionException, ZebraCardException {
        return this.deviceUtil.clearError();
    }

    @Override
    public void clearOCPDisplay(boolean bool) throws ConnectionException, SettingsException, ZebraCardException {
        // The flag is forwarded as is; the printer alone decides what it means.
        this.printer.clearOCPDisplay(bool);
    }

    @Override
    public void clearRejectBinCounter() throws ConnectionException, SettingsException, ZebraCardException {
        this.deviceUtil.clearRejectBinCounter();
    }

    @Override
    public void destroy() throws ZebraCardException {
        // Skips the call when printer is null. Only the printer is destroyed; the utilities built
        // in init are left as they are.
        if(this.printer != null) {
            this.printer.destroy();
        }
    }

    @Override
    public void ejectCard() throws ConnectionException, ZebraCardException {
        // Ejecting goes to the printer, whereas reject below goes to jobUtil.
        this.printer.ejectCard();
    }

    @Override
    public Map<String, String> getAllJobSettingValues() throws SettingsException {
        // Setting and job setting calls from here on reach the printer, whose settings object is
        // taken from its current ZmotifDevice again on each setConnection.
        return this.printer.getAllJobSettingValues();
    }

    @Override
    public Map<String, Setting> getAllJobSettings() throws SettingsException {
        return this.printer.getAllJobSettings();
    }

    @Override
    public Map<String, String> getAllSettingValues() throws SettingsException {
        return this.printer.getAllSettingValues();
    }

    @Override
    public Map<String, Setting> getAllSettings() throws SettingsException {
        return this.printer.getAllSettings();
    }

    @Override
    public List<String> getAvailableCardTypes() throws ConnectionException, SettingsException, ZebraCardException {
        return this.deviceUtil.getAvailableCardTypes();
    }

    @Override
    public MemoryInfo getAvailableMemory() throws ConnectionException, SettingsException, ZebraCardException {
        return this.deviceUtil.getAvailableMemory();
    }

    @Override
    public Set<String> getAvailableSettings() throws SettingsException {
        return this.printer.getAvailableSettings();
    }

    @Override
    public CardCountInfo getCardCount() throws ConnectionException, SettingsException, ZebraCardException {
        // Printer card counts come from printer, while getLaminatorCardCount below asks
        // laminatorUtil.
        return this.printer.getCardCount();
    }

    @Override
    public CardTypeInfo getCardTypeInformation(String cardTypeName) throws ConnectionException, SettingsException, ZebraCardException, ZebraIllegalArgumentException {
        // cardTypeName is forwarded as is, so ZebraIllegalArgumentException for a bad name comes
        // from deviceUtil.
        return this.deviceUtil.getCardTypeInformation(cardTypeName);
    }

    /**
     * Returns the printer's current connection. After setConnection this is the new one, and
     * deviceUtil, jobUtil and laminatorUtil are rebuilt on it.
     */
    @Override
    public Connection getConnection() {
        return this.printer.getConnection();
    }

    @Override
    public List<JobStatus> getJobList() throws ConnectionException, ZebraCardException {
        return this.printer.getJobList();
    }

    @Override
    public String getJobSettingRange(String name) throws SettingsException {
        return this.printer.getJobSettingRange(name);
    }

    @Override
    public String getJobSettingType(String name) throws SettingsException {
        return this.printer.getJobSettingType(name);
    }

    @Override
    public String getJobSettingValue(String name) throws SettingsException {
        return this.printer.getJobSettingValue(name);
    }

    @Override
    public Set<String> getJobSettings() throws SettingsException {
        return this.printer.getJobSettings();
    }

    @Override
    public Map<String, String> getJobSettingsValues(List<String> names) throws SettingsException {
        return this.printer.getJobSettingsValues(names);
    }

    @Override
    public JobStatusInfo getJobStatus(int jobId) throws ConnectionException, ZebraCardException {
        // Job status by id is answered by the printer, whereas reservation status by id is
        // answered by jobUtil.
        return this.printer.getJobStatus(jobId);
    }

    @Override
    public LaminatorCardCountInfo getLaminatorCardCount() throws ConnectionException, SettingsException, ZebraCardException {
        return this.laminatorUtil.getLaminatorCardCount();
    }

    @Override
    public LaminatorInfo getLaminatorInformation() throws ConnectionException, SettingsException, ZebraCardException {
        return this.laminatorUtil.getLaminatorInformation();
    }

    @Override
    public Map<String, String> getLaminatorOdometerValues() throws ConnectionException, SettingsException, ZebraCardException {
        return this.laminatorUtil.getLaminatorOdometerValues();
    }

    @Override
    public Map<String, String> getLaminatorSensorStates() throws ConnectionException, SettingsException, ZebraCardException {
        return this.laminatorUtil.getLaminatorSensorStates();
    }

    @Override
    public Map<String, String> getLaminatorSensorValues() throws ConnectionException, SettingsException, ZebraCardException {
        return this.laminatorUtil.getLaminatorSensorValues();
    }

    @Override
    public String getLaminatorStatus() throws ConnectionException, SettingsException, ZebraCardException {
        return this.laminatorUtil.getLaminatorStatus();
    }

    /**
     * logType and delete are forwarded unchanged to the device util.
     */
    @Override
    public String getLog(LogType logType, boolean delete) throws ConnectionException, ZebraCardException {
        return this.deviceUtil.getLog(logType, delete);
    }

    @Override
    public MagneticEncoderInfo getMagneticEncoderConfiguration() throws ConnectionException, SettingsException, ZebraCardException {
        // The encoder configuration is read from the printer, even though retrySmartCard goes to
        // jobUtil.
        return this.printer.getMagneticEncoderConfiguration();
    }

    @Override
    public List<MediaInfo> getMediaInformation() throws ConnectionException, SettingsException, ZebraCardException {
        return this.printer.getMediaInformation();
    }

    @Override
    public OCPDisplayInfo getOCPDisplay() throws ConnectionException, SettingsException, ZebraCardException {
        return this.printer.getOCPDisplay();
    }

    @Override
    public TransferType getPrintCapability() throws ConnectionException, SettingsException, ZebraCardException {
        return this.printer.getPrintCapability();
    }

    @Override
    public PrinterInfo getPrinterInformation() throws ConnectionException, SettingsException, ZebraCardException {
        return this.printer.getPrinterInformation();
    }

    @Override
    public PrinterStatusInfo getPrinterStatus() throws ConnectionException, SettingsException, ZebraCardException {
        return this.printer.getPrinterStatus();
    }

    @Override
    public ReservationInfo getReservationStatus(int reservationId) throws ConnectionException, ZebraCardException, ZebraIllegalArgumentException {
        // reservationId is one returned earlier by reserveDevice; after setConnection it is looked
        // up through the rebuilt jobUtil.
        return this.jobUtil.getReservationStatus(reservationId);
    }

    @Override
    public Map<String, String> getSensorStates() throws ConnectionException, SettingsException, ZebraCardException {
        return this.printer.getSensorStates();
    }

    @Override
    public Map<String, String> getSensorValues() throws ConnectionException, SettingsException, ZebraCardException {
        return this.printer.getSensorValues();
    }

    @Override
    public String getSettingRange(String name) throws SettingsException {
        return this.printer.getSettingRange(name);
    }

    @Override
    public String getSettingType(String name) throws SettingsException {
        return this.printer.getSettingType(name);
    }

    @Override
    public String getSettingValue(String name) throws SettingsException, ConnectionException, ZebraIllegalArgumentException {
        // Unlike the job setting getters, this getter and getSettingsValues also declare
        // ConnectionException and ZebraIllegalArgumentException, which pass up from the printer.
        return this.printer.getSettingValue(name);
    }

    @Override
    public Map<String, String> getSettingsValues(List<String> names) throws SettingsException, ConnectionException, ZebraIllegalArgumentException {
        return this.printer.getSettingsValues(names);
    }

    @Override
    public SmartCardInfo getSmartCardConfiguration() throws ConnectionException, SettingsException, ZebraCardException {
        return this.printer.getSmartCardConfiguration();
    }

    @Override
    public Map<String, String> getSmartCardConfigurations() throws ConnectionException, SettingsException, ZebraCardException {
        return this.printer.getSmartCardConfigurations();
    }

    @Override
    public List<String> getTestPrintImageNames() throws ConnectionException, SettingsException, ZebraCardException {
        return this.jobUtil.getTestPrintImageNames();
    }

    @Override
    public Map<String, String> getWirelessRadioStatus() throws ConnectionException, SettingsException, ZebraCardException {
        return this.deviceUtil.getWirelessRadioStatus();
    }

    @Override
    public Map<String, String> getWirelessStatus() throws ConnectionException, SettingsException, ZebraCardException {
        return this.deviceUtil.getWirelessStatus();
    }

    @Override
    public boolean hasBarcodeReader() throws ConnectionException, SettingsException, ZebraCardException {
        return this.deviceUtil.hasBarcodeReader();
    }

    @Override
    public boolean hasLaminator() throws ConnectionException, SettingsException, ZebraCardException {
        return this.printer.hasLaminator();
    }

    @Override
    public boolean hasMagneticEncoder() throws ConnectionException, SettingsException, ZebraCardException {
        return this.printer.hasMagneticEncoder();
    }

    @Override
    public boolean hasSmartCardEncoder() throws ConnectionException, SettingsException, ZebraCardException {
        return this.printer.hasSmartCardEncoder();
    }

    @Override
    public ReservationInfo isDeviceInSession() throws ConnectionException, ZebraCardException {
        // Returns a ReservationInfo rather than a boolean, taken from jobUtil.
        return this.jobUtil.isDeviceInSession();
    }

    @Override
    public boolean isEncryptionEnabled() throws ConnectionException {
        return this.deviceUtil.isEncryptionEnabled();
    }

    @Override
    public boolean isHostAuthenticationEnabled() throws ConnectionException {
        return this.deviceUtil.isHostAuthenticationEnabled();
    }

    @Override
    public boolean isJobSettingReadOnly(String name) throws SettingsException {
        return this.printer.isJobSettingReadOnly(name);
    }

    @Override
    public boolean isJobSettingValid(String setting, String value) throws SettingsException {
        return this.printer.isJobSettingValid(setting, value);
    }

    @Override
    public boolean isJobSettingWriteOnly(String name) throws SettingsException {
        return this.printer.isJobSettingWriteOnly(name);
    }

    @Override
    public boolean isSettingReadOnly(String name) throws SettingsException {
        return this.printer.isSettingReadOnly(name);
    }

    @Override
    public boolean isSettingValid(String setting, String value) throws SettingsException {
        return this.printer.isSettingValid(setting, value);
    }

    @Override
    public boolean isSettingWriteOnly(String name) throws SettingsException {
        return this.printer.isSettingWriteOnly(name);
    }

    @Override
    public JobControlHelperUtilZmotif jobControlHelper() {
        // Returns the instance from the latest init itself, not a copy; it is not rebuilt on the
        // call.
        return this.jobControlHelperUtil;
    }

    @Override
    public int magEncode(int track, String track1, String track2, String track3) throws ConnectionException, SettingsException, ZebraCardException {
        // The track selector and the three track strings are forwarded in the same order, and the
        // printer's int result is returned as is.
        return this.printer.magEncode(track, track1, track2, track3);
    }

    @Override
    public int positionCard() throws ConnectionException, SettingsException, ZebraCardException {
        return this.printer.positionCard();
    }

    @Override
    public int print(int quantity, List<GraphicsInfo> list) throws ConnectionException, SettingsException, ZebraCardException {
        // quantity and the graphics list go to the printer untouched; nothing here checks for a
        // zero quantity or an empty list.
        return this.printer.print(quantity, list);
    }

    @Override
    public int printAndMagEncode(int track, List<GraphicsInfo> list, String track1, String track2, String track3) throws ConnectionException, SettingsException, ZebraCardException {
        return this.printer.printAndMagEncode(track, list, track1, track2, track3);
    }

    @Override
    public int printTemplate(int quantity, TemplateJob job) throws ConnectionException, SettingsException, ZebraCardException {
        return this.printer.printTemplate(quantity, job);
    }

    @Override
    public int printTestCard(byte value, int count, boolean bool) throws ConnectionException, ZebraCardException, ZebraIllegalArgumentException {
        // Both printTestCard overloads go to jobUtil; this one passes its byte, count and flag
        // through and returns jobUtil's int.
        return this.jobUtil.printTestCard(value, count, bool);
    }

    @Override
    public void printTestCard(String aTestCardImageName) throws ConnectionException, ZebraCardException, ZebraIllegalArgumentException {
        this.jobUtil.printTestCard(aTestCardImageName);
    }

    @Override
    public Map<String, String> processSettingsViaMap(Map<String, String> map) throws SettingsException, ConnectionException {
        return this.printer.processSettingsViaMap(map);
    }

    @Override
    public BarcodeReadInfo readBarcodeData() throws ConnectionException, SettingsException, ZebraCardException, TimeoutException {
        // Barcode reading goes to jobUtil while magnetic reading goes to printer; both may throw
        // TimeoutException.
        return this.jobUtil.readBarcodeData();
    }

    @Override
    public MagTrackData readMagData(EnumSet<DataSource> sources) throws ConnectionException, SettingsException, ZebraCardException, TimeoutException {
        // This overload does not call the two-argument one here; each forwards separately to the
        // printer.
        return this.printer.readMagData(sources);
    }

    @Override
    public MagTrackData readMagData(EnumSet<DataSource> sources, boolean verbose) throws ConnectionException, SettingsException, ZebraCardException, TimeoutException {
        return this.printer.readMagData(sources, verbose);
    }

    @Override
    public void registerAlarmHandler(AlarmHandler alarmHandler) {
        // The handler is given to the printer only; neither init nor setConnection registers it
        // again.
        this.printer.registerAlarmHandler(alarmHandler);
    }

    @Override
    public void reject() throws ConnectionException, ZebraCardException {
        this.jobUtil.reject();
    }

    @Override
    public void releaseDeviceReservation(int reservationId) throws ConnectionException, ZebraCardException, ZebraIllegalArgumentException {
        this.jobUtil.releaseDeviceReservation(reservationId);
    }

    @Override
    public void reprint(int jobId) throws ConnectionException, ZebraCardException {
        this.printer.reprint(jobId);
    }

    @Override
    public int reserveDevice(ReservationType type) throws ConnectionException, ZebraCardException {
        // The returned int is the reservationId that getReservationStatus and
        // releaseDeviceReservation expect; all three go to jobUtil.
        return this.jobUtil.reserveDevice(type);
    }

    @Override
    public void reset() throws ConnectionException, ZebraCardException {
        // A full reset is done by the printer, while resetNetwork below goes to deviceUtil.
        this.printer.reset();
    }

    @Override
    public void resetNetwork() throws ConnectionException, SettingsException, ZebraCardException {
        this.deviceUtil.resetNetwork();
    }

    @Override
    public void restoreLaminatorDefaultConfiguration() throws ConnectionException, SettingsException, ZebraCardException {
        this.laminatorUtil.restoreLaminatorDefaultConfiguration();
    }

    @Override
    public void resume() throws ConnectionException, ZebraCardException {
        this.printer.resume();
    }

    @Override
    public void resumeFromStandby() throws ConnectionException, ZebraCardException {
        this.deviceUtil.resumeFromStandby();
    }

    @Override
    public void retrySmartCard(SmartCardType type) throws ConnectionException, SettingsException, ZebraCardException, ZebraIllegalArgumentException {
        this.jobUtil.retrySmartCard(type);
    }

    @Override
    public List<WirelessAccessPointInfo> scanWirelessAccessPoints(int time) throws ConnectionException, SettingsException, ZebraCardException {
        // time is forwarded unchanged; its unit and its limits are set by deviceUtil.
        return this.deviceUtil.scanWirelessAccessPoints(time);
    }

    /**
     * The printer rebuilds its internals for the new connection, then init rebuilds the utils
     * from the printer's new connection and ZMTPrn.
     */
    @Override
    public void setConnection(Connection connection) throws ConnectionException {
        // Must run before init, because the ZMTPrn, helpers, job variables and job control
        // settings that init reads come from the new ZmotifDevice only after this call; the
        // reverse order would rebuild the utilities on the old device parts.
        this.printer.setConnection(connection);
        // Reached only if the printer call succeeds; if that call throws, the utilities keep the
        // old device parts, while ZmotifZebraPrinter may already have stored the new connection.
        init(this.printer);
    }

    @Override
    public void setGraphics(ZebraGraphicsI graphics) {
        // The graphics object goes to the printer only; no utility built in init receives it.
        this.printer.setGraphics(graphics);
    }

    @Override
    public void setJobSetting(String setting, String value) throws SettingsException {
        this.printer.setJobSetting(setting, value);
    }

    @Override
    public void setJobSettings(Map<String, String> settings) throws SettingsException {
        this.printer.setJobSettings(settings);
    }

    @Override
    public void setOCPDisplay(OCPDisplayInfo ocpDisplay) throws ConnectionException, SettingsException, ZebraCardException {
        this.printer.setOCPDisplay(ocpDisplay);
    }

    @Override
    public void setSetting(String setting, String value) throws SettingsException {
        this.printer.setSetting(setting, value);
    }

    @Override
    public void setSettings(Map<String, String> settings) throws SettingsException {
        this.printer.setSettings(settings);
    }

    @Override
    public SettingsHelperUtilZmotif settingsHelper() {
        // As with jobControlHelper, this returns the field itself, so a caller should fetch it
        // again after setConnection to get the rebuilt helper.
        return this.settingsHelperUtil;
    }

    @Override
    public int smartCardEncode(int track) throws ConnectionException, SettingsException, ZebraCardException {
        return this.printer.smartCardEncode(track);
    }

    @Override
    public void updateFirmware(String path) throws FileNotFoundException, ConnectionException, ZebraCardException {
        // Each updateFirmware overload forwards on its own; only the handler version also declares
        // DiscoveryException and TimeoutException.
        this.printer.updateFirmware(path);
    }

    @Override
    public void updateFirmware(String path, CardFirmwareUpdateHandler updateHandler) throws FileNotFoundException, ConnectionException, DiscoveryException, TimeoutException, ZebraCardException {
        this.printer.updateFirmware(path, updateHandler);
    }

}
