/*
 * Implements ZebraCardPrinter by delegation: each public method except getConnection and the
 * abstract setConnection makes one call on one of four part objects and returns its result
 * unchanged. Device queries, display, alarms, reset and firmware go to deviceUtil; printing,
 * encoding, magnetic reads, card movement and job queries go to jobUtil; job settings go to
 * jobControlUtil; printer settings go to settingsUtil. The constructor stores only the connection,
 * so a subclass must assign all four parts before any forwarding method runs, or that call fails
 * with a NullPointerException. No method here catches anything, so exceptions from the parts pass
 * straight out.
 */
package com.zebra.sdk.common.card.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.containers.AlarmHandler;
import com.zebra.sdk.common.card.containers.AlarmInfo;
import com.zebra.sdk.common.card.containers.CardCountInfo;
import com.zebra.sdk.common.card.containers.GraphicsInfo;
import com.zebra.sdk.common.card.containers.JobStatus;
import com.zebra.sdk.common.card.containers.JobStatusInfo;
import com.zebra.sdk.common.card.containers.MagTrackData;
import com.zebra.sdk.common.card.containers.MagneticEncoderInfo;
import com.zebra.sdk.common.card.containers.MediaInfo;
import com.zebra.sdk.common.card.containers.OCPDisplayInfo;
import com.zebra.sdk.common.card.containers.PrinterInfo;
import com.zebra.sdk.common.card.containers.PrinterStatusInfo;
import com.zebra.sdk.common.card.containers.SmartCardInfo;
import com.zebra.sdk.common.card.containers.TemplateJob;
import com.zebra.sdk.common.card.enumerations.DataSource;
import com.zebra.sdk.common.card.enumerations.TransferType;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.graphics.ZebraGraphicsI;
import com.zebra.sdk.common.card.job.JobControlProvider;
import com.zebra.sdk.common.card.printer.ZebraCardPrinter;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.CardFirmwareUpdateHandler;
import com.zebra.sdk.printer.discovery.DiscoveryException;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.settings.SettingsProvider;
import java.io.FileNotFoundException;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

/**
 * A card printer made of its family's parts: device, jobs, job settings and settings, each call handed to the part that does it.
 */
public abstract class ZebraCardPrinterA implements ZebraCardPrinter {
    /**
     * Returned as-is by getConnection, and the only state this class itself reads.
     */
    protected Connection connection;
    /**
     * Typed as the abstract DeviceUtilA so that any family's device part fits; it stays null until
     * a subclass assigns it.
     */
    protected DeviceUtilA deviceUtil;
    /**
     * Typed as the abstract JobUtilA and, like deviceUtil, null until a subclass assigns it.
     */
    protected JobUtilA jobUtil;
    /**
     * Held as the JobControlProvider interface rather than JobControlUtilA, so a provider that
     * does not extend that base class also fits.
     */
    protected JobControlProvider jobControlUtil;
    /**
     * Held as the SettingsProvider interface rather than SettingsUtilA, for the same reason as
     * jobControlUtil.
     */
    protected SettingsProvider settingsUtil;

    /**
     * Sets only the connection and leaves the four parts null for the subclass constructor to
     * fill.
     */
    protected ZebraCardPrinterA(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void cancel(int jobId) throws ConnectionException, ZebraCardException {
        // Passes the id on unchecked, so any handling of an unknown id belongs to jobUtil.
        jobUtil.cancel(jobId);
    }

    @Override
    public AlarmInfo checkForAlarm() throws ConnectionException, ZebraCardException {
        return deviceUtil.checkForAlarm();
    }

    @Override
    public void clearOCPDisplay(boolean clearMessage) throws ConnectionException, SettingsException, ZebraCardException {
        deviceUtil.clearOCPDisplay(clearMessage);
    }

    @Override
    public void destroy() throws ZebraCardException {
        // Reaches jobUtil only and touches neither deviceUtil, the settings parts nor the
        // connection.
        jobUtil.destroy();
    }

    @Override
    public void ejectCard() throws ConnectionException, ZebraCardException {
        jobUtil.ejectCard();
    }

    @Override
    public Map<String, String> getAllJobSettingValues() throws SettingsException {
        // Job settings come from jobControlUtil and are kept apart from the printer settings in
        // settingsUtil; swapping the two fields would read the wrong set.
        return jobControlUtil.getAllJobSettingValues();
    }

    @Override
    public Map<String, Setting> getAllJobSettings() throws SettingsException {
        return jobControlUtil.getAllJobSettings();
    }

    @Override
    public Map<String, String> getAllSettingValues() throws SettingsException {
        return settingsUtil.getAllSettingValues();
    }

    @Override
    public Map<String, Setting> getAllSettings() throws SettingsException {
        // Returns Setting objects, whose isValid, isReadOnly and isWriteOnly apply each setting's
        // type, range and access.
        return settingsUtil.getAllSettings();
    }

    @Override
    public Set<String> getAvailableSettings() throws SettingsException {
        return settingsUtil.getAvailableSettings();
    }

    @Override
    public CardCountInfo getCardCount() throws ConnectionException, SettingsException, ZebraCardException {
        return deviceUtil.getCardCount();
    }

    @Override
    public Connection getConnection() {
        // The one member that reads its own field instead of delegating; it returns whatever
        // reference the constructor stored, null included.
        return connection;
    }

    @Override
    public List<JobStatus> getJobList() throws ConnectionException, ZebraCardException {
        return jobUtil.getJobList();
    }

    @Override
    public String getJobSettingRange(String setting) throws SettingsException {
        return jobControlUtil.getJobSettingRange(setting);
    }

    @Override
    public String getJobSettingType(String setting) throws SettingsException {
        return jobControlUtil.getJobSettingType(setting);
    }

    @Override
    public String getJobSettingValue(String setting) throws SettingsException {
        return jobControlUtil.getJobSettingValue(setting);
    }

    @Override
    public Set<String> getJobSettings() throws SettingsException {
        return jobControlUtil.getJobSettings();
    }

    @Override
    public Map<String, String> getJobSettingsValues(List<String> setting) throws SettingsException {
        // This job-settings read declares only SettingsException, while getSettingsValues below
        // also declares ConnectionException and ZebraIllegalArgumentException.
        return jobControlUtil.getJobSettingsValues(setting);
    }

    @Override
    public JobStatusInfo getJobStatus(int jobId) throws ConnectionException, ZebraCardException {
        return jobUtil.getJobStatus(jobId);
    }

    @Override
    public MagneticEncoderInfo getMagneticEncoderConfiguration() throws ConnectionException, SettingsException, ZebraCardException {
        return deviceUtil.getMagneticEncoderConfiguration();
    }

    @Override
    public List<MediaInfo> getMediaInformation() throws ConnectionException, SettingsException, ZebraCardException {
        return deviceUtil.getMediaInformation();
    }

    @Override
    public OCPDisplayInfo getOCPDisplay() throws ConnectionException, SettingsException, ZebraCardException {
        return deviceUtil.getOCPDisplay();
    }

    @Override
    public TransferType getPrintCapability() throws ConnectionException, SettingsException, ZebraCardException {
        return deviceUtil.getPrintCapability();
    }

    @Override
    public PrinterInfo getPrinterInformation() throws ConnectionException, SettingsException, ZebraCardException {
        return deviceUtil.getPrinterInformation();
    }

    @Override
    public PrinterStatusInfo getPrinterStatus() throws ConnectionException, SettingsException, ZebraCardException {
        return deviceUtil.getPrinterStatus();
    }

    @Override
    public Map<String, String> getSensorStates() throws ConnectionException, SettingsException, ZebraCardException {
        return deviceUtil.getSensorStates();
    }

    @Override
    public Map<String, String> getSensorValues() throws ConnectionException, SettingsException, ZebraCardException {
        return deviceUtil.getSensorValues();
    }

    @Override
    public String getSettingRange(String setting) throws SettingsException {
        return settingsUtil.getSettingRange(setting);
    }

    @Override
    public String getSettingType(String setting) throws SettingsException {
        return settingsUtil.getSettingType(setting);
    }

    @Override
    public String getSettingValue(String setting) throws ConnectionException, SettingsException, ZebraIllegalArgumentException {
        // Unlike getSettingType, it also declares ConnectionException and
        // ZebraIllegalArgumentException, so callers must handle both.
        return settingsUtil.getSettingValue(setting);
    }

    @Override
    public Map<String, String> getSettingsValues(List<String> setting) throws ConnectionException, SettingsException, ZebraIllegalArgumentException {
        return settingsUtil.getSettingsValues(setting);
    }

    @Override
    public SmartCardInfo getSmartCardConfiguration() throws ConnectionException, SettingsException, ZebraCardException {
        return deviceUtil.getSmartCardConfiguration();
    }

    @Override
    public Map<String, String> getSmartCardConfigurations() throws ConnectionException, SettingsException, ZebraCardException {
        return deviceUtil.getSmartCardConfigurations();
    }

    @Override
    public boolean hasLaminator() throws ConnectionException, SettingsException, ZebraCardException {
        return deviceUtil.hasLaminator();
    }

    @Override
    public boolean hasMagneticEncoder() throws ConnectionException, SettingsException, ZebraCardException {
        return deviceUtil.hasMagneticEncoder();
    }

    @Override
    public boolean hasSmartCardEncoder() throws ConnectionException, SettingsException, ZebraCardException {
        return deviceUtil.hasSmartCardEncoder();
    }

    @Override
    public boolean isJobSettingReadOnly(String setting) throws SettingsException {
        return jobControlUtil.isJobSettingReadOnly(setting);
    }

    @Override
    public boolean isJobSettingValid(String setting, String settingValue) throws SettingsException {
        // The provider decides validity. Setting.isValid, for example, takes integer range
        // "-10-50", splits it at the first minus after index 0 into min "-10" and max "50",
        // accepts "7" and rejects "60".
        return jobControlUtil.isJobSettingValid(setting, settingValue);
    }

    @Override
    public boolean isJobSettingWriteOnly(String setting) throws SettingsException {
        return jobControlUtil.isJobSettingWriteOnly(setting);
    }

    @Override
    public boolean isSettingReadOnly(String setting) throws SettingsException {
        // Setting.isReadOnly is true only for access "R", ignoring case, so a setting with access
        // "RW" counts as neither read-only nor write-only.
        return settingsUtil.isSettingReadOnly(setting);
    }

    @Override
    public boolean isSettingValid(String setting, String settingValue) throws SettingsException {
        return settingsUtil.isSettingValid(setting, settingValue);
    }

    @Override
    public boolean isSettingWriteOnly(String setting) throws SettingsException {
        return settingsUtil.isSettingWriteOnly(setting);
    }

    @Override
    public int magEncode(int copies, String track1Data, String track2Data, String track3Data) throws ConnectionException, SettingsException, ZebraCardException {
        // Track strings go on as given, with no null or empty check at this layer, and jobUtil's
        // int result comes back unchanged.
        return jobUtil.magEncode(copies, track1Data, track2Data, track3Data);
    }

    @Override
    public int positionCard() throws ConnectionException, SettingsException, ZebraCardException {
        return jobUtil.positionCard();
    }

    @Override
    public int print(int copies, List<GraphicsInfo> graphics) throws ConnectionException, SettingsException, ZebraCardException {
        // PrintCard polls getJobStatus with this result until printStatus matches done_ or
        // cancelled_, up to 600 tries 100 ms apart, which is about 60 seconds.
        return jobUtil.print(copies, graphics);
    }

    @Override
    public int printAndMagEncode(int copies, List<GraphicsInfo> graphics, String track1Data, String track2Data, String track3Data) throws ConnectionException, SettingsException, ZebraCardException {
        return jobUtil.printAndMagEncode(copies, graphics, track1Data, track2Data, track3Data);
    }

    @Override
    public int printTemplate(int copies, TemplateJob mergeData) throws ConnectionException, SettingsException, ZebraCardException {
        return jobUtil.printTemplate(copies, mergeData);
    }

    @Override
    public Map<String, String> processSettingsViaMap(Map<String, String> userSettings) throws ConnectionException, SettingsException {
        // Returns the provider's map as it is; this layer neither copies the input nor keeps the
        // result.
        return settingsUtil.processSettingsViaMap(userSettings);
    }

    @Override
    public MagTrackData readMagData(EnumSet<DataSource> dataSources) throws ConnectionException, SettingsException, ZebraCardException, TimeoutException {
        // The one-argument form reaches jobUtil's one-argument form rather than the verbose
        // overload, so the family's JobUtilA sets the behavior of each.
        return jobUtil.readMagData(dataSources);
    }

    @Override
    public MagTrackData readMagData(EnumSet<DataSource> dataSources, boolean verbose) throws ConnectionException, SettingsException, ZebraCardException, TimeoutException {
        return jobUtil.readMagData(dataSources, verbose);
    }

    @Override
    public void registerAlarmHandler(AlarmHandler handler) {
        // Registers on deviceUtil only; whether an earlier handler is replaced or kept is up to
        // that part.
        deviceUtil.registerAlarmHandler(handler);
    }

    @Override
    public void reprint(int copies) throws ConnectionException, ZebraCardException {
        jobUtil.reprint(copies);
    }

    @Override
    public void reset() throws ConnectionException, ZebraCardException {
        // Reset belongs to the device part, while resume and reprint go to the job part.
        deviceUtil.reset();
    }

    @Override
    public void resume() throws ConnectionException, ZebraCardException {
        jobUtil.resume();
    }

    @Override
    public abstract void setConnection(Connection connection) throws ConnectionException;

    @Override
    public void setGraphics(ZebraGraphicsI graphics) {
        // The graphics object goes to jobUtil, and this class keeps no reference to it.
        jobUtil.setGraphics(graphics);
    }

    @Override
    public void setJobSetting(String setting, String settingValue) throws SettingsException {
        // No setting name or value is checked here, so any validation is the provider's.
        jobControlUtil.setJobSetting(setting, settingValue);
    }

    @Override
    public void setJobSettings(Map<String, String> userJobSettings) throws SettingsException {
        jobControlUtil.setJobSettings(userJobSettings);
    }

    @Override
    public void setOCPDisplay(OCPDisplayInfo displayInfo) throws ConnectionException, SettingsException, ZebraCardException {
        deviceUtil.setOCPDisplay(displayInfo);
    }

    @Override
    public void setSetting(String setting, String settingValue) throws SettingsException {
        // Declares only SettingsException, unlike getSettingValue, which also declares
        // ConnectionException.
        settingsUtil.setSetting(setting, settingValue);
    }

    @Override
    public void setSettings(Map<String, String> settings) throws SettingsException {
        settingsUtil.setSettings(settings);
    }

    @Override
    public int smartCardEncode(int copies) throws ConnectionException, SettingsException, ZebraCardException {
        // Returns jobUtil's int result unchanged, like the other job-starting calls.
        return jobUtil.smartCardEncode(copies);
    }

    @Override
    public void updateFirmware(String firmwareFilePath) throws ConnectionException, ZebraCardException, FileNotFoundException {
        deviceUtil.updateFirmware(firmwareFilePath);
    }

    @Override
    public void updateFirmware(String firmwareFilePath, CardFirmwareUpdateHandler handler) throws ConnectionException, ZebraCardException, DiscoveryException, TimeoutException, FileNotFoundException {
        // Both overloads go to deviceUtil, and only this one lets DiscoveryException and
        // TimeoutException pass out.
        deviceUtil.updateFirmware(firmwareFilePath, handler);
    }

}
