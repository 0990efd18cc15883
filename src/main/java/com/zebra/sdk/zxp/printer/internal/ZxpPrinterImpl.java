/*
 * Adapts any ZebraCardPrinter to the ZebraPrinterZxp interface by forwarding nearly every call
 * unchanged to one wrapped printer, with no logic of its own beyond a null check in destroy. init
 * stores the wrapped printer and builds a job control helper and a settings helper on that same
 * object, so helper calls and direct calls go through one printer. The connection constructor
 * makes a ZxpZebraPrinter to wrap, while the other constructor accepts any implementation.
 * setConnection is the one call that changes state here: it switches the printer's connection,
 * then reruns init so both helpers are replaced.
 */
package com.zebra.sdk.zxp.printer.internal;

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
import com.zebra.sdk.common.card.printer.ZebraCardPrinter;
import com.zebra.sdk.common.card.printer.ZebraPrinterZxp;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.printer.CardFirmwareUpdateHandler;
import com.zebra.sdk.printer.discovery.DiscoveryException;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.zxp.job.JobControlHelperUtilZxp;
import com.zebra.sdk.zxp.job.internal.ZxpJobControlUtilImpl;
import com.zebra.sdk.zxp.settings.SettingsHelperUtilZxp;
import com.zebra.sdk.zxp.settings.internal.ZxpSettingsHelperImpl;

import java.io.FileNotFoundException;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

public class ZxpPrinterImpl implements ZebraPrinterZxp {
	// the main printer object being represented
	private ZebraCardPrinter printer;
	/**
	 * Built by init from the wrapped printer and replaced on every setConnection; being protected,
	 * subclasses can read or reassign it.
	 */
	protected JobControlHelperUtilZxp jobControlHelperUtil = null;
	/**
	 * Built together with jobControlHelperUtil from the same printer and replaced at the same
	 * moment.
	 */
	protected SettingsHelperUtilZxp settingsHelperUtil = null;

	/**
	 * Constructor which uses the specified connection object to construct a
	 * ZxpZebraPrinter.
	 * 
	 * @param connection
	 *            for the printer
	 * @throws ConnectionException
	 */
	public ZxpPrinterImpl(Connection connection) throws ConnectionException {
		// Builds a ZxpZebraPrinter around the connection and wraps it; a ConnectionException
		// thrown while building it reaches the caller and no instance results.
		this(new ZxpZebraPrinter(connection));
	}

	/**
	 * Constructor which wraps the specified ZebraCardPrinter object. This
	 * allows the user to provide their own type of ZebraCardPrinter.
	 * 
	 * @param printer
	 *            the printer to be wrapped
	 */
	public ZxpPrinterImpl(ZebraCardPrinter printer) {
		// The printer is stored as given, without a null check; destroy tolerates a null printer,
		// but the forwarding methods dereference it directly.
		this.init(printer);
	}

	// assign members in one place
	private void init(ZebraCardPrinter printer) {
		// Assigned before the helpers are built, because both helper constructors read this field.
		this.printer = printer;

		// initialize helper utils
		jobControlHelperUtil = new ZxpJobControlUtilImpl(this.printer);
		// Each init call creates new helper objects, so references a caller obtained earlier from
		// jobControlHelper or settingsHelper do not change when init runs again.
		settingsHelperUtil = new ZxpSettingsHelperImpl(this.printer);
	}

	@Override
	public void cancel(int jobId) throws ConnectionException, ZebraCardException {
		// The job id is passed on unchanged; which ids are accepted is decided by the wrapped
		// printer.
		printer.cancel(jobId);
	}

	@Override
	public AlarmInfo checkForAlarm() throws ConnectionException, ZebraCardException {
		// Returns whatever AlarmInfo the wrapped printer produces; no polling or handler dispatch
		// happens in this class.
		return printer.checkForAlarm();
	}

	@Override
	public void clearOCPDisplay(boolean clearMessage) throws ConnectionException, SettingsException,
			ZebraCardException {
		printer.clearOCPDisplay(clearMessage);
	}

	@Override
	public void destroy() throws ZebraCardException {
		// Lets destroy run on an instance whose printer is null without throwing.
		if (printer != null) {
			// Only the wrapped printer is told to clean up; the printer field and both helper
			// fields keep their references afterward.
			printer.destroy();
		}
	}

	@Override
	public void ejectCard() throws ConnectionException, ZebraCardException {
		printer.ejectCard();
	}

	@Override
	public Map<String, String> getAllJobSettingValues() throws SettingsException {
		return printer.getAllJobSettingValues();
	}

	@Override
	public Map<String, Setting> getAllJobSettings() throws SettingsException {
		return printer.getAllJobSettings();
	}

	@Override
	public Map<String, String> getAllSettingValues() throws SettingsException {
		return printer.getAllSettingValues();
	}

	@Override
	public Map<String, Setting> getAllSettings() throws SettingsException {
		return printer.getAllSettings();
	}

	@Override
	public Set<String> getAvailableSettings() throws SettingsException {
		return printer.getAvailableSettings();
	}

	@Override
	public CardCountInfo getCardCount() throws ConnectionException, SettingsException, ZebraCardException {
		return printer.getCardCount();
	}

	@Override
	public Connection getConnection() {
		// Nothing is cached here, so the answer always comes from the wrapped printer.
		return printer.getConnection();
	}

	@Override
	public List<JobStatus> getJobList() throws ConnectionException, ZebraCardException {
		return printer.getJobList();
	}

	@Override
	public String getJobSettingRange(String setting) throws SettingsException {
		return printer.getJobSettingRange(setting);
	}

	@Override
	public String getJobSettingType(String setting) throws SettingsException {
		return printer.getJobSettingType(setting);
	}

	@Override
	public String getJobSettingValue(String setting) throws SettingsException {
		return printer.getJobSettingValue(setting);
	}

	@Override
	public Set<String> getJobSettings() throws SettingsException {
		return printer.getJobSettings();
	}

	@Override
	public Map<String, String> getJobSettingsValues(List<String> setting) throws SettingsException {
		return printer.getJobSettingsValues(setting);
	}

	@Override
	public JobStatusInfo getJobStatus(int jobId) throws ConnectionException, ZebraCardException {
		return printer.getJobStatus(jobId);
	}

	@Override
	public MagneticEncoderInfo getMagneticEncoderConfiguration() throws ConnectionException, SettingsException,
			ZebraCardException {
		return printer.getMagneticEncoderConfiguration();
	}

	@Override
	public List<MediaInfo> getMediaInformation() throws ConnectionException, SettingsException, ZebraCardException {
		return printer.getMediaInformation();
	}

	@Override
	public OCPDisplayInfo getOCPDisplay() throws ConnectionException, SettingsException, ZebraCardException {
		return printer.getOCPDisplay();
	}

	@Override
	public TransferType getPrintCapability() throws ConnectionException, SettingsException, ZebraCardException {
		return printer.getPrintCapability();
	}

	@Override
	public PrinterInfo getPrinterInformation() throws ConnectionException, SettingsException, ZebraCardException {
		return printer.getPrinterInformation();
	}

	@Override
	public PrinterStatusInfo getPrinterStatus() throws ConnectionException, SettingsException, ZebraCardException {
		return printer.getPrinterStatus();
	}

	@Override
	public Map<String, String> getSensorStates() throws ConnectionException, SettingsException, ZebraCardException {
		return printer.getSensorStates();
	}

	@Override
	public Map<String, String> getSensorValues() throws ConnectionException, SettingsException, ZebraCardException {
		return printer.getSensorValues();
	}

	@Override
	public String getSettingRange(String setting) throws SettingsException {
		return printer.getSettingRange(setting);
	}

	@Override
	public String getSettingType(String setting) throws SettingsException {
		return printer.getSettingType(setting);
	}

	@Override
	public String getSettingValue(String setting) throws SettingsException, ConnectionException,
			ZebraIllegalArgumentException {
		// This getter and getSettingsValues also declare ConnectionException and
		// ZebraIllegalArgumentException, unlike the other setting getters, and pass them up from
		// the wrapped printer.
		return printer.getSettingValue(setting);
	}

	@Override
	public Map<String, String> getSettingsValues(List<String> setting) throws SettingsException, ConnectionException,
			ZebraIllegalArgumentException {
		return printer.getSettingsValues(setting);
	}

	@Override
	public SmartCardInfo getSmartCardConfiguration() throws ConnectionException, SettingsException, ZebraCardException {
		return printer.getSmartCardConfiguration();
	}

	@Override
	public Map<String, String> getSmartCardConfigurations() throws ConnectionException, SettingsException,
			ZebraCardException {
		return printer.getSmartCardConfigurations();
	}

	@Override
	public boolean hasLaminator() throws ConnectionException, SettingsException, ZebraCardException {
		return printer.hasLaminator();
	}

	@Override
	public boolean hasMagneticEncoder() throws ConnectionException, SettingsException, ZebraCardException {
		return printer.hasMagneticEncoder();
	}

	@Override
	public boolean hasSmartCardEncoder() throws ConnectionException, SettingsException, ZebraCardException {
		return printer.hasSmartCardEncoder();
	}

	@Override
	public boolean isJobSettingReadOnly(String setting) throws SettingsException {
		return printer.isJobSettingReadOnly(setting);
	}

	@Override
	public boolean isJobSettingValid(String setting, String settingValue) throws SettingsException {
		return printer.isJobSettingValid(setting, settingValue);
	}

	@Override
	public boolean isJobSettingWriteOnly(String setting) throws SettingsException {
		return printer.isJobSettingWriteOnly(setting);
	}

	@Override
	public boolean isSettingReadOnly(String setting) throws SettingsException {
		return printer.isSettingReadOnly(setting);
	}

	@Override
	public boolean isSettingValid(String setting, String settingValue) throws SettingsException {
		return printer.isSettingValid(setting, settingValue);
	}

	@Override
	public boolean isSettingWriteOnly(String setting) throws SettingsException {
		return printer.isSettingWriteOnly(setting);
	}

	@Override
	public JobControlHelperUtilZxp jobControlHelper() {
		// Returns the helper from the latest init; after setConnection this is a different object
		// from the one handed out before.
		return jobControlHelperUtil;
	}

	@Override
	public int magEncode(int timeOutInMilliseconds, String track1Data, String track2Data, String track3Data)
			throws ConnectionException, SettingsException, ZebraCardException {
		// The timeout and the three track strings go through untouched, and the int returned is
		// the wrapped printer's result.
		return printer.magEncode(timeOutInMilliseconds, track1Data, track2Data, track3Data);
	}

	@Override
	public int positionCard() throws ConnectionException, SettingsException, ZebraCardException {
		return printer.positionCard();
	}

	@Override
	public int print(int timeOutInMilliseconds, List<GraphicsInfo> graphics) throws ConnectionException,
			SettingsException, ZebraCardException {
		// The graphics list is handed over as is; this class neither copies nor checks it.
		return printer.print(timeOutInMilliseconds, graphics);
	}

	@Override
	public int printAndMagEncode(int timeOutInMilliseconds, List<GraphicsInfo> graphics, String track1Data,
			String track2Data, String track3Data) throws ConnectionException, SettingsException, ZebraCardException {
		// Print and encode are forwarded as one call, so the wrapped printer alone decides how the
		// two steps combine.
		return printer.printAndMagEncode(timeOutInMilliseconds, graphics, track1Data, track2Data, track3Data);
	}

	@Override
	public int printTemplate(int timeOutInMilliseconds, TemplateJob mergeData) throws ConnectionException,
			SettingsException, ZebraCardException {
		// The TemplateJob is forwarded unchanged; any merging happens in the wrapped printer.
		return printer.printTemplate(timeOutInMilliseconds, mergeData);
	}

	@Override
	public Map<String, String> processSettingsViaMap(Map<String, String> userSettings) throws SettingsException,
			ConnectionException {
		// Returns the wrapped printer's map as is; this class does not merge, filter or copy it.
		return printer.processSettingsViaMap(userSettings);
	}

	@Override
	public MagTrackData readMagData(EnumSet<DataSource> dataSources) throws ConnectionException, SettingsException,
			ZebraCardException, TimeoutException {
		// A TimeoutException from the wrapped printer is passed up unchanged, as in the verbose
		// overload.
		return printer.readMagData(dataSources);
	}

	/**
	 * Overload that passes the verbose choice through. The one-argument form leaves that choice to
	 * the wrapped printer.
	 */
	@Override
	public MagTrackData readMagData(EnumSet<DataSource> dataSources, boolean verbose) throws ConnectionException,
			SettingsException, ZebraCardException, TimeoutException {
		return printer.readMagData(dataSources, verbose);
	}

	@Override
	public void registerAlarmHandler(AlarmHandler handler) {
		// The handler is not stored in this class, only passed to the wrapped printer.
		printer.registerAlarmHandler(handler);
	}

	@Override
	public void reprint(int jobId) throws ConnectionException, ZebraCardException {
		printer.reprint(jobId);
	}

	@Override
	public void reset() throws ConnectionException, ZebraCardException {
		printer.reset();
	}

	@Override
	public void resume() throws ConnectionException, ZebraCardException {
		printer.resume();
	}

	@Override
	public void setConnection(Connection connection) throws ConnectionException {
		// The wrapped printer switches connection, then init rebuilds the helpers, which read the
		// connection and the printer's parts when they are built.
		printer.setConnection(connection);
		// The same printer object is passed back, so the printer field keeps its identity and only
		// the two helper fields are replaced.
		init(printer);
	}

	@Override
	public void setGraphics(ZebraGraphicsI graphics) {
		// The graphics implementation is set on the wrapped printer; this class keeps no reference
		// to it.
		printer.setGraphics(graphics);
	}

	@Override
	public void setJobSetting(String setting, String settingValue) throws SettingsException {
		printer.setJobSetting(setting, settingValue);
	}

	@Override
	public void setJobSettings(Map<String, String> userJobSettings) throws SettingsException {
		// The whole map goes to the wrapped printer in one call; this class does not apply entries
		// one by one.
		printer.setJobSettings(userJobSettings);
	}

	@Override
	public void setOCPDisplay(OCPDisplayInfo displayInfo) throws ConnectionException, SettingsException,
			ZebraCardException {
		printer.setOCPDisplay(displayInfo);
	}

	@Override
	public void setSetting(String setting, String settingValue) throws SettingsException {
		printer.setSetting(setting, settingValue);
	}

	@Override
	public void setSettings(Map<String, String> settings) throws SettingsException {
		// Like setJobSettings, the map is forwarded whole and not split into setSetting calls
		// here.
		printer.setSettings(settings);
	}

	@Override
	public SettingsHelperUtilZxp settingsHelper() {
		// Like jobControlHelper, returns the object built by the latest init.
		return settingsHelperUtil;
	}

	@Override
	public int smartCardEncode(int timeOutInMilliseconds) throws ConnectionException, SettingsException,
			ZebraCardException {
		return printer.smartCardEncode(timeOutInMilliseconds);
	}

	@Override
	public void updateFirmware(String firmwareFilePath) throws FileNotFoundException, ConnectionException,
			ZebraCardException {
		// Overload without a progress handler; the handler form additionally declares
		// DiscoveryException and TimeoutException.
		printer.updateFirmware(firmwareFilePath);
	}

	@Override
	public void updateFirmware(String firmwareFilePath, CardFirmwareUpdateHandler handler)
			throws FileNotFoundException, ConnectionException, DiscoveryException, TimeoutException, ZebraCardException {
		// The handler goes straight to the wrapped printer; this class never calls it itself.
		printer.updateFirmware(firmwareFilePath, handler);
	}
}
