package com.zebra.sdk.zmotif.settings.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.mutex.internal.MutexLock;
import com.zebra.sdk.common.card.printer.internal.SettingsUtilA;
import com.zebra.sdk.common.card.utilities.internal.FileUtils;
import com.zebra.sdk.common.card.utilities.internal.Utilities;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.zmotif.comm.internal.CommandHelperUtil;
import com.zebra.sdk.zmotif.comm.internal.ZMCBase;
import com.zebra.sdk.zmotif.comm.internal.ZMTPrn;
import com.zebra.sdk.zmotif.xml.internal.XmlBuilder;
import com.zebra.sdk.zmotif.xml.internal.XmlParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * This class represents the settings for the ZMotif series printers.
 *
 */
public class ZMotifSettings extends SettingsUtilA {

	private static final boolean IGNORE_ALARMS = true;
	private static final String SETTINGS_LUT_FILENAME = "ZxpZmotifSettingsLut.xml";

	private MutexLock atomic = null;
	private MutexLock atomic1 = null;
	private Map<String, Setting> allSettings = null;
	private Map<String, Setting> settingsLut = null; /* See the SETTINGS_LUT_FILENAME */
	private Setting wirelessKeySetting = null;
	private Setting printTypeSetting = null;
	private Setting displayIsAvailableSetting = null;
	private ZMTPrn devPrinter = null;
	private CommandHelperUtil helpers = null;

	public ZMotifSettings(Connection connection, ZMTPrn devPrinter, CommandHelperUtil helpers) throws IOException, SettingsException {
		super(connection);

		this.devPrinter = devPrinter;
		this.helpers = helpers;

		// The LUT must be loaded before getSettings at the end of the constructor, because
		// configureSettings reads the LUT-backed wireless, print type and display settings.
		settingsLut = readSettingsLut(); /* Loading the contents of the file here */

		if (settingsLut.containsKey("wireless.key")) {
			wirelessKeySetting = settingsLut.get("wireless.key");
			// A LUT entry without a value gets an empty string rather than null.
			if (wirelessKeySetting.getValue() == null)
				wirelessKeySetting.setValue("");
		}

		if (settingsLut.containsKey("print_type")) {
			printTypeSetting = settingsLut.get("print_type");
			if (printTypeSetting.getValue() == null)
				printTypeSetting.setValue("");
		}

		if (settingsLut.containsKey("lcd_display_available")) {
			displayIsAvailableSetting = settingsLut.get("lcd_display_available");
			if (displayIsAvailableSetting.getValue() == null)
				displayIsAvailableSetting.setValue("");
		}
		allSettings = getSettings(new CardError()); /* cache all the settings up front */
	}

	/**
	 * Locks ATOMIC
	 *
	 * @throws ConnectionException If there is a problem securing the mutex.
	 */
	private void ATOMIC_OPERATION() throws ConnectionException {
		// Keyed on the simple connection name, so every instance using the same connection name
		// shares this lock.
		atomic = new MutexLock("Global_ZXP-AtomicOperation-" + connection.getSimpleConnectionName());
	}

	/**
	 * Locks a Symbolic Mutex
	 *
	 * @throws ConnectionException If there is a problem securing the mutex.
	 */
	private void SYMBOLIC_LOCK() throws ConnectionException {
		// Keyed on connection.toString(), unlike the atomic lock.
		atomic1 = new MutexLock("Global_ZXP-Mutex-" + connection.toString());
	}

	private Map<String, String> addGroupSettings(String name) throws SettingsException {
		Map<String, String> groupSettings = new LinkedHashMap<String, String>();

		String groupPrefix = getSettingGroupPrefix(name);
		if (!groupPrefix.isEmpty())
			groupSettings.putAll(Utilities.filterMap(groupPrefix, getSettingValues()));

		return groupSettings;
	}

	/**
	 * Example: two encoder entries with values "x" and "y" give the value "x,y" and the range
	 * "x,y,none". Any exception is printed and swallowed, so settings setup carries on without the
	 * combined setting.
	 */
	private void configureContactlessEncoderSettings() {
		// Combine the individual contactless encoder settings reported by the device
		// into a single read-only enum setting whose range lists each encoder plus "none".

		try {
			String contactlessKey = "internal_encoder.contactless_encoder";
			List<Setting> settingList = new ArrayList<Setting>();
			Map<String, Setting> encoderSettings = Utilities.filterSettingsMap(contactlessKey, allSettings);
			if(encoderSettings != null && encoderSettings.size() > 0) {
				// Remove the individual settings
				for(Map.Entry<String, Setting> s : encoderSettings.entrySet()) {
					settingList.add(s.getValue());
					// The individual entries leave the cache, so only the combined key below is
					// visible to callers.
					allSettings.remove(s.getKey());
				}

				// Add combined setting
				Setting compositeSetting = new Setting();
				compositeSetting.setAccess("R");
				compositeSetting.setArchive(false);
				compositeSetting.setClone(false);
				compositeSetting.setType("enum");

				// Build a range consisting of any encoders attached and none
				StringBuilder range = new StringBuilder();
				for(Setting s : settingList) {
					range.append(String.format(Locale.US, "%s,", s.getValue()));
				}

				// The value is the list of attached encoders without the trailing comma
				String rangeString = range.toString();
				if(rangeString.endsWith(",")) {
					compositeSetting.setValue(rangeString.substring(0, rangeString.length()-1));
				}

				// Add none
				rangeString = range.append("none").toString();
				compositeSetting.setRange(rangeString);

				allSettings.put(contactlessKey, compositeSetting);
			}
		} catch (Exception e) {
			System.out.println(e.getLocalizedMessage());
		}
	}

	private void configureSettings(CardError error) throws ConnectionException, SettingsException, ZebraCardException {
		Map<String, String> capabilities = helpers.getCapabilitiesInfo(error);

		// wireless.key comes from the LUT, not the device, and is exposed only when the device
		// reports a wireless IP address.
		if (allSettings.containsKey("wireless.ip_address") && wirelessKeySetting != null)
			allSettings.put("wireless.key", wirelessKeySetting);

		String printType = capabilities.get("print_type");
		printTypeSetting.setValue(printType);
		allSettings.put("print_type", printTypeSetting);

		if (capabilities.containsKey("lcd_display_available")) {
			String displayAvailable = capabilities.get("lcd_display_available");
			if (displayIsAvailableSetting != null) {
				displayIsAvailableSetting.setValue(displayAvailable);
				allSettings.put("lcd_display_available", displayIsAvailableSetting);
			}
		}

		configureContactlessEncoderSettings();

		// ZC series printers narrow error_control to "none,med", make the encoder comms channel
		// writable and override ethernet access.
		if (helpers.isZCSeriesPrinter()) {
			if (allSettings.containsKey("error_control"))
				allSettings.get("error_control").setRange("none,med");
			if (allSettings.containsKey("internal_encoder.comms_channel")) allSettings.get("internal_encoder.comms_channel").setAccess("RW");

			configureWiredNetworkSettings();
		}
	}

	private void configureWiredNetworkSettings() {
		// set permissions for ethernet settings:
		// all ethernet settings are Read/Write except mac_address and delay_network_reset (both set to Read Only).

		try {
			String networkKey = "ethernet";
			Map<String, Setting> ethernetSettings = Utilities.filterSettingsMap(networkKey, allSettings);
			Set<String> keys = ethernetSettings.keySet();
			for (String key : keys) {
				// Matching is by substring, so any ethernet key containing these names becomes
				// read-only.
				if (key.contains("mac_address") || key.contains("delay_network_reset")) {
					allSettings.get(key).setAccess("R");
				} else {
					allSettings.get(key).setAccess("RW");
				}
			}
		} catch (Exception e) {
			System.out.println(e.getLocalizedMessage());
		}
	}

	private Set<String> getGroupSettingNames(String name) throws SettingsException {
		Set<String> groupSettingNames = new HashSet<String>();

		String groupPrefix = getSettingGroupPrefix(name);
		if (!groupPrefix.isEmpty())
			groupSettingNames.addAll(Utilities.filterMap(groupPrefix, getSettingValues()).keySet());

		return groupSettingNames;
	}

	private String getSettingGroupPrefix(String name) {
		int prefixIdx;
		// The cut points equal the prefix lengths, with a single-digit index: "cards.card[1]." is
		// 14 characters and "cal_luts.cal_lut[1]." is 20. They hold only because the two checks
		// below match indexes 1 and 2 alone.
		if (isCustomCardSetting(name))
			prefixIdx = 14; //cards.card[x].
		else if (isCalLutSetting(name))
			prefixIdx = 20; //cal_luts.cal_lut[x].
		else {
			return "";
		}

		return name.substring(0, prefixIdx);
	}

	private Map<String, String> getSettingValues() throws SettingsException {
		Map<String, String> settingsValues = new LinkedHashMap<String, String>();

		// This refills the cache first if it was cleared, so the copy below never reads an empty
		// cache that has not yet been reloaded.
		getSettings(new CardError());
		for (Map.Entry<String, Setting> entry : allSettings.entrySet())
			settingsValues.put(entry.getKey(), entry.getValue().getValue());

		return settingsValues;
	}

	private Map<String, Setting> getSettings(CardError error) throws SettingsException {

		try {
			// The cache is fetched only when it is null or empty. Clearing allSettings, as
			// refreshSettings, processSettingsViaMap and every failed sendConfiguration do, is
			// what forces the next call to reload from the device and rerun configureSettings.
			if (allSettings == null || allSettings.isEmpty()) {
				ZMCBase.Response response = new ZMCBase.Response();
				allSettings = helpers.getAllSettings(response, error);

				CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);

				configureSettings(error);
			}
		} catch (ConnectionException ce) {
			throw new SettingsException(ce.getLocalizedMessage(), ce);
		} catch (ZebraCardException zce) {
			throw new SettingsException(zce.getLocalizedMessage(), zce);
		}

		return allSettings;
	}

	private boolean hasLaminatorSettings(String xml) {
		xml = xml.toLowerCase(Locale.US);
		return xml.contains("lamination");
	}

	private boolean hasNetworkSettings(String xml) throws IOException {
		XmlParser xmlParser = new XmlParser();

		return (xmlParser.containsElement(xml, "ethernet") || xmlParser.containsElement(xml, "wireless"));
	}

	private boolean isCalLutSetting(String name) {
		return (name.startsWith("cal_luts.cal_lut[1].") || name.startsWith("cal_luts.cal_lut[2]."));
	}

	private boolean isCustomCardSetting(String name) {
		return (name.startsWith("cards.card[1].") || name.startsWith("cards.card[2]."));
	}

	private Boolean isGroupSetting(String name) {
		return (isCalLutSetting(name) || isCustomCardSetting(name));
	}

	/**
	 * Locks the mutexes
	 *
	 * @throws ConnectionException If there is a problem securing the mutex
	 */
	private void lockMutexes() throws ConnectionException {
		// Both locks are taken in this order on every public entry point and released in the
		// finally blocks.
		SYMBOLIC_LOCK();
		ATOMIC_OPERATION();
	}

	/**
	 * Group settings are sent as a whole. Every member of the group is moved, in sorted name
	 * order, to the end of the caller's map, so the map passed in is changed. For example, a
	 * change to cards.card[1].x alone sends every cards.card[1].* key.
	 */
	private void mergeSettingsGroup(Map<String, String> updatedSettings, Set<String> settingNames) throws SettingsException {
		Map<String, String> mergedGroupSettings = new LinkedHashMap<String, String>();

		List<String> sortedNames = new ArrayList<String>(settingNames);
		if (settingNames.size() > 0) {
			Collections.sort(sortedNames);

			for (String name : sortedNames) {
				// A group member the caller did not supply takes its current cached value.
				// updateInternalState has already written the caller's values into the cache, so
				// group members keep their values. Each lookup rebuilds the full value map.
				mergedGroupSettings.put(name, updatedSettings.get(name) ==  null ? getSettingValues().get(name) : updatedSettings.get(name));
				updatedSettings.remove(name);
			}
		}
		updatedSettings.putAll(mergedGroupSettings);
	}

	private Map<String, Setting> readSettingsLut() throws IOException {
		try {
			byte[] resourceData = null;
			// Lookup order: the file next to the JAR, then the classpath resource, then a
			// resources folder next to the JAR. Only a missing first file is ignored; read errors
			// on the last path propagate.
			String jarFileLocation = FileUtils.getJarFilePath(ZMotifSettings.class);

			// Try the settings file next to the JAR first.
			if (jarFileLocation != null) {
				String localResourcesFilePath = jarFileLocation + File.separator + SETTINGS_LUT_FILENAME;

				try {
					resourceData = FileUtils.read(localResourcesFilePath);
				} catch (FileNotFoundException e) {}
			}

			// Otherwise read it from the classpath.
			if (resourceData == null) {
				resourceData = FileUtils.readResourceData(ZMotifSettings.class, SETTINGS_LUT_FILENAME);

				// Finally try the resources folder next to the JAR.
				if (resourceData == null && jarFileLocation != null) {
					String localResourcesFilePath = jarFileLocation + File.separator + "resources" + File.separator + SETTINGS_LUT_FILENAME;
					resourceData = FileUtils.read(localResourcesFilePath);
				}
			}

			if (resourceData == null) {
				throw new IOException("Error reading settings resource file.");
			}

			// Decoded with the platform default charset.
			String xmlData = new String(resourceData);
			return XmlParser.buildSettingsLutMap(xmlData);
		} catch (URISyntaxException e) {
			throw new IOException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Unlocks the mutexes
	 *
	 * @throws ConnectionException If there is a problem releasing the mutex
	 */
	private void releaseMutexLocks() throws ConnectionException {
		// Each field is nulled after unlocking, so a second release does nothing.
		if (atomic1 != null) {
			atomic1.unlock();
			atomic1 = null;
		}
		if (atomic != null) {
			atomic.unlock();
			atomic = null;
		}
	}

	private void sendConfiguration(String configuration, CardError error) throws SettingsException {
		ZMCBase.Response response = new ZMCBase.Response();

		try {
			if (configuration != null && !configuration.isEmpty()) {
				// Lamination is detected by a case-insensitive substring match anywhere in the
				// XML, not by an element.
				boolean hasLaminateSettings = hasLaminatorSettings(configuration);

				if (hasLaminateSettings) {
					// Laminator parameters are loaded, and the diagnostic operation awaited,
					// before the configuration is sent. They are saved only after the send and
					// error check succeed.
					helpers.loadLaminatorParameters();
					helpers.waitForDiagnosticOperationToComplete(response, error);
				}

				String inputData = configuration;
				if (hasNetworkSettings(inputData)) {
					XmlBuilder builder = new XmlBuilder();
					// Network changes get a delay-network-reset element added before sending.
					inputData = builder.addDelayNetworkResetElement(inputData);
				}

				helpers.sendConfiguration(inputData, response, error);
				CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);

				if (hasLaminateSettings)
					helpers.saveLaminatorParameters();
			} else
				throw new SettingsException("Invalid configuration data");
		} catch (SettingsException se) {
			// Every failure, including empty or null configuration, clears the cache so stale or
			// partly applied values are not served afterwards.
			allSettings.clear();
			throw se;
		} catch (Exception e) {
			allSettings.clear();
			throw new SettingsException(e.getLocalizedMessage(), e);
		}
	}

	private void updateInternalState(String name, String value) throws SettingsException {
		// getSettingById throws for an unknown id, so unknown names fail here rather than being
		// skipped.
		Setting setting = getSettingById(name, new CardError());
		if (setting != null) {
			if (setting.isReadOnly())
				throw new SettingsException("Setting [" + name + "] is read only.");

			try {
				// The value is lowercased before the range check, so matching against the combined
				// encoder range ignores case. isSettingValid does the same.
				if (name.equals("internal_encoder.contactless_encoder"))
					value = value.toLowerCase(Locale.US);

				if (!setting.isValid(value))
					throw new SettingsException("Setting [" + name + "] is not in range [" + setting.getRange() + "]");
			} catch (NumberFormatException nfe) {
				throw new SettingsException("Error in range check for [" + name + "] with value [" + value + "]");
			}

			// The cache is updated before anything is sent. If the send fails, sendConfiguration
			// clears the cache, so the next read reloads device values instead of keeping this
			// one. Write-only settings are always rewritten, since their cached value cannot be
			// compared.
			if (setting.getValue() == null || !setting.getValue().equals(value) || setting.isWriteOnly()) {
				setting.setValue(value);

				if (allSettings != null) {
					allSettings.remove(name);
					allSettings.put(name, setting);
				}
			}
		}
	}

	@Override
	public Map<String, String> getAllSettingValues() throws SettingsException {
		CardError error = new CardError("getAllSettingValues");
		Map<String, String> settingsMap = new LinkedHashMap<String, String>();

		try {
			lockMutexes();
			connection.open();

			getSettings(error);
			for (Map.Entry<String, Setting> entry : allSettings.entrySet())
				settingsMap.put(entry.getKey(), entry.getValue().getValue());
		} catch (ConnectionException ce) {
			throw new SettingsException(ce.getLocalizedMessage(), ce);
		} finally {
			try {
				this.connection.close();
				this.releaseMutexLocks();
			} catch (ConnectionException ce) {
				throw new SettingsException(ce.getLocalizedMessage(), ce);
			}
		}

		return settingsMap;
	}

	/**
	 * Returns a map of the setting ids and the setting containing its value, range
	 * and read/write status.
	 *
	 * @return Map<String, Setting> values containing the setting id as a String
	 * value and the setting as a Setting value.
	 * @throws SettingsException Encountered a problem retrieving the settings.
	 */
	@Override
	public Map<String, Setting> getAllSettings() throws SettingsException {
		CardError error = new CardError("getAllSettings");

		try {
			lockMutexes();
			connection.open();

			getSettings(error);

		} catch (ConnectionException ce) {
			throw new SettingsException(ce.getLocalizedMessage(), ce);
		} finally {
			try {
				this.connection.close();
				this.releaseMutexLocks();
			} catch (ConnectionException ce) {
				throw new SettingsException(ce.getLocalizedMessage(), ce);
			}
		}

		// This returns the live cache map itself, so a later refresh or clear also empties what
		// the caller holds.
		return allSettings;
	}

	/**
	 * Get a Set view of the settings in ZMotif
	 *
	 * @return Set of strings containing the setting ids of each available setting.
	 * @throws SettingsException Encountered a problem retrieving the settings.
	 */
	@Override
	public Set<String> getAvailableSettings() throws SettingsException {
		CardError error = new CardError("getAvailableSettings");

		try {
			lockMutexes();
			connection.open();

			Map<String, Setting> allSettings = getSettings(error);

			// keySet is a view of the cache map, so it changes when the cache is cleared or
			// reloaded.
			return allSettings.keySet();
		} catch (ConnectionException ce) {
			throw new SettingsException(ce.getLocalizedMessage(), ce);
		} finally {
			try {
				this.devPrinter.closeSocket();
				this.releaseMutexLocks();
			} catch (ConnectionException ce) {
				throw new SettingsException(ce.getLocalizedMessage(), ce);
			}
		}
	}

	/**
	 * Returns a setting, which contains its value, range, and read/write status
	 * via its key.
	 *
	 * @param id    The ID of the Setting to be retrieved from the printer.
	 * @param error CardError object.
	 * @return A Setting object retrieved from the printer.
	 * @throws SettingsException Encountered a problem retrieving the setting.
	 */
	public Setting getSettingById(String id, CardError error) throws SettingsException {
		Setting setting = getSettings(error).get(id);
		if (setting == null)
			throw new SettingsException("Setting [" + id + "] not found.");

		return setting;
	}

	/**
	 * Returns the settings range as a string representation which can be parsed.
	 *
	 * @param id The ID of the Setting to be retrieved from the printer.
	 * @return A String representation of the setting's range.
	 * @throws SettingsException Encountered a problem retrieving the range.
	 */
	@Override
	public String getSettingRange(String id) throws SettingsException {
		CardError error = new CardError("getSettingRange");

		try {
			lockMutexes();
			connection.open();

			Setting setting = getSettingById(id, error);
			return setting.getRange();
		} catch (ConnectionException ce) {
			throw new SettingsException(ce.getLocalizedMessage(), ce);
		} finally {
			try {
				this.connection.close();
				this.releaseMutexLocks();
			} catch (ConnectionException ce) {
				throw new SettingsException(ce.getLocalizedMessage(), ce);
			}
		}
	}

	/**
	 * Returns the value a setting can be compared against to determine it's type
	 * 
	 * @param id The ID of the Setting to be retrieved from the printer.
	 * @return A String representation of the setting's type.
	 * @throws SettingsException Encountered a problem retrieving the type of the
	 *                           setting.
	 */
	@Override
	public String getSettingType(String id) throws SettingsException {
		CardError error = new CardError("getSettingType");

		try {
			lockMutexes();
			connection.open();

			Setting setting = getSettingById(id, error);
			return setting.getType();
		} catch (ConnectionException ce) {
			throw new SettingsException(ce.getLocalizedMessage(), ce);
		} finally {
			try {
				this.connection.close();
				this.releaseMutexLocks();
			} catch (ConnectionException ce) {
				throw new SettingsException(ce.getLocalizedMessage(), ce);
			}
		}
	}

	/**
	 * Returns the value of the setting from the printer, if possible.
	 *
	 * @param id The ID of the Setting to be retrieved from the printer.
	 * @return A String value containing the value for the setting from the printer.
	 * @throws SettingsException The printer was unable to return the Setting's
	 *                           value.
	 */
	@Override
	public String getSettingValue(String id) throws SettingsException, ConnectionException {
		CardError error = new CardError("getSettingValue");

		try {
			lockMutexes();
			connection.open();

			Setting setting = getSettingById(id, error);
			if (setting.isWriteOnly())
				throw new SettingsException("Setting [" + id + "] is write only");

			return setting.getValue();
		} catch (ConnectionException ce) {
			throw new SettingsException(ce.getLocalizedMessage(), ce);
		} finally {
			// Here and in getSettingsValues, a ConnectionException from close or unlock is not
			// wrapped and reaches the caller as declared.
			this.connection.close();
			this.releaseMutexLocks();
		}
	}

	/**
	 * Returns a Map of Setting values from a provided list of Setting ID's.
	 *
	 * @param settingIds List of Setting IDs to retrieve Setting values for.
	 * @return Map<String, String> settings : A map of Setting IDs mapped to their
	 *         Setting values.
	 * @throws SettingsException Error retrieving Setting values.
	 */
	@Override
	public Map<String, String> getSettingsValues(List<String> settingIds) throws SettingsException, ConnectionException {
		CardError error = new CardError("getSettingsValues");
		Map<String, String> values = new LinkedHashMap<String, String>();

		try {
			lockMutexes();
			connection.open();

			Map<String, Setting> allSettings = getSettings(error);
			for (String id : settingIds) {
				if (allSettings.containsKey(id)) {
					String value = allSettings.get(id).getValue();
					values.put(id, value);
				} else {
					// An unknown id aborts the whole request; no partial map is returned.
					throw new SettingsException("Setting " + id + " not available from device");
				}
			}
		} finally {
			this.connection.close();
			this.releaseMutexLocks();
		}
		return values;
	}

	/**
	 * Returns a boolean indicating whether the given setting is read-only. A
	 * read-only setting is one that can only be retrieved, but not set.
	 *
	 * @param id The ID of the Setting to be checked.
	 * @return true if the Setting is read-only, false otherwise.
	 * @throws SettingsException The Setting is not accessible from the printer.
	 */
	@Override
	public boolean isSettingReadOnly(String id) throws SettingsException {
		CardError error = new CardError("isSettingReadOnly");

		try {
			lockMutexes();
			connection.open();

			Setting setting = getSettingById(id, error);
			return setting.isReadOnly();
		} catch (ConnectionException ce) {
			throw new SettingsException(ce.getLocalizedMessage(), ce);
		} finally {
			try {
				this.connection.close();
				this.releaseMutexLocks();
			} catch (ConnectionException ce) {
				throw new SettingsException(ce.getLocalizedMessage(), ce);
			}
		}
	}

	/**
	 * Returns a boolean indicating whether the given setting, if set to the given
	 * value, would be valid. Note that the value is passed as a String, and will be
	 * validated against the setting's range and type.
	 *
	 * @param id    The ID of the Setting to be checked.
	 * @param value The String to be checked against the Setting's range and type.
	 * @return true if the value is valid for the given Setting, false otherwise.
	 * @throws SettingsException The Setting is not accessible from the printer.
	 */
	@Override
	public boolean isSettingValid(String id, String value) throws SettingsException {
		CardError error = new CardError("isSettingValid");

		try {
			lockMutexes();
			connection.open();

			if (id.equals("internal_encoder.contactless_encoder"))
				value = value.toLowerCase(Locale.US);

			Setting setting = getSettingById(id, error);
			return setting.isValid(value);
		} catch (ConnectionException ce) {
			throw new SettingsException(ce.getLocalizedMessage(), ce);
		} finally {
			try {
				this.connection.close();
				this.releaseMutexLocks();
			} catch (ConnectionException ce) {
				throw new SettingsException(ce.getLocalizedMessage(), ce);
			}
		}
	}

	/**
	 * Returns a boolean indicating whether the given setting is write-only. A
	 * write-only setting is one that can only be set, but not retrieved.
	 *
	 * @param id The ID of the Setting to be checked.
	 * @return true if the Setting is write-only, false otherwise.
	 * @throws SettingsException The Setting is not accessible from the printer.
	 */
	@Override
	public boolean isSettingWriteOnly(String id) throws SettingsException {
		CardError error = new CardError("isSettingWriteOnly");

		try {
			lockMutexes();
			connection.open();

			Setting setting = getSettingById(id, error);
			return setting.isWriteOnly();
		} catch (ConnectionException ce) {
			throw new SettingsException(ce.getLocalizedMessage(), ce);
		} finally {
			try {
				this.connection.close();
				this.releaseMutexLocks();
			} catch (ConnectionException ce) {
				throw new SettingsException(ce.getLocalizedMessage(), ce);
			}
		}
	}

	/**
	 * This method will allow multiple settings to be changed.
	 *
	 * @param settings A map of Setting IDs with values to be changed.
	 * @return A map of the given Setting IDs with their values read back from the device.
	 * @throws SettingsException Encountered a problem setting the settings.
	 */
	@Override
	public Map<String, String> processSettingsViaMap(Map<String, String> settings) throws SettingsException, ConnectionException {
		CardError error = new CardError("processSettingsViaMap");
		Map<String, String> updatedSettings = new LinkedHashMap<String, String>();

		try {
			lockMutexes();
			connection.open();

			Map<String, String> allSettings = new LinkedHashMap<String, String>();
			// The caller's map is copied because mergeSettingsGroup rewrites the map it is given.
			// The local name shadows the cache field, which is reached through this.allSettings
			// below.
			allSettings.putAll(settings);

			setSettingValues(allSettings, error);

			// The cache is dropped and refetched so the returned values are those read back from
			// the device after the write.
			this.allSettings.clear();
			getSettings(error);
			for (String id : settings.keySet())
				updatedSettings.put(id, this.allSettings.get(id).getValue());
		} finally {
			this.connection.close();
			this.releaseMutexLocks();
		}
		return updatedSettings;
	}

	/**
	 * Clear previously retrieved settings and get the latest values.
	 *
	 * @param error CardError object.
	 * @throws SettingsException Encountered a problem retrieving the settings.
	 */
	public void refreshSettings(CardError error) throws SettingsException {
		if (allSettings != null)
			allSettings.clear();
		allSettings = getSettings(error);
	}

	/**
	 * This method changes a single setting without altering other settings.
	 *
	 * @param id    Setting ID to set value.
	 * @param value Value to set for the Setting.
	 * @throws SettingsException Encountered a problem setting the setting.
	 */
	@Override
	public void setSetting(String id, String value) throws SettingsException {
		CardError error = new CardError("setSetting");

		try {
			lockMutexes();
			connection.open();
			helpers.isDeviceInSession(error);

			getSettings(error);
			updateInternalState(id, value);

			Map<String, String> settings = new LinkedHashMap<String, String>();
			// For a group member the whole group is sent from the cache, which already holds the
			// new value from updateInternalState.
			if (isGroupSetting(id)) {
				settings.putAll(addGroupSettings(id));
			} else {
				settings.put(id, value);
			}
			String xml = XmlBuilder.buildConfigurationXml(settings);

			CardError e = new CardError("setSetting");
			sendConfiguration(xml, e);

		} catch (ConnectionException ce) {
			throw new SettingsException(ce.getLocalizedMessage(), ce);
		} catch (ZebraCardException ze) {
			throw new SettingsException(ze.getLocalizedMessage(), ze);
		} finally {
			try {
				this.connection.close();
				this.releaseMutexLocks();
			} catch (ConnectionException ce) {
				throw new SettingsException(ce.getLocalizedMessage(), ce);
			}
		}
	}

	/**
	 * This takes no locks and does not open the connection; the public setSettings wraps it with
	 * both. The caller's map is changed by mergeSettingsGroup.
	 */
	public void setSettingValues(Map<String, String> settingsValues, CardError error) throws SettingsException {
		getSettings(error);

		Set<String> groupSettingNames = new HashSet<String>();
		try {
			for (String name : settingsValues.keySet()) {
				updateInternalState(name, settingsValues.get(name));
				if (isGroupSetting(name))
					groupSettingNames.addAll(getGroupSettingNames(name));
			}
		} catch (SettingsException se) {
			// Values cached before the rejected one were never sent.
			allSettings.clear();
			throw se;
		}
		mergeSettingsGroup(settingsValues, groupSettingNames);

		String xml = XmlBuilder.buildConfigurationXml(settingsValues);

		sendConfiguration(xml, error);
	}

	/**
	 * This method allows multiple settings to be changed via a map of settings.
	 *
	 * @param newSettings A map of Setting IDs with values to be changed.
	 * @throws SettingsException Encountered a problem setting the settings.
	 */
	@Override
	public void setSettings(Map<String, String> newSettings) throws SettingsException {
		CardError error = new CardError("setSettings");

		try {
			lockMutexes();
			connection.open();
			helpers.isDeviceInSession(error);

			setSettingValues(newSettings, error);

		} catch (ConnectionException ce) {
			throw new SettingsException(ce.getLocalizedMessage(), ce);
		} catch (ZebraCardException ze) {
			throw new SettingsException(ze.getLocalizedMessage(), ze);
		} finally {
			try {
				this.connection.close();
				this.releaseMutexLocks();
			} catch (ConnectionException ce) {
				throw new SettingsException(ce.getLocalizedMessage(), ce);
			}
		}
	}

	/**
	 * This method allows multiple settings to be changed via a map of settings.
	 *
	 * @param newSettings A map of Setting IDs with values to be changed.
	 * @param error       CardError object.
	 * @throws SettingsException Encountered a problem setting the settings.
	 */
	protected void setSettings(Map<String, Setting> newSettings, CardError error) throws SettingsException {
		// Unlike setSettingValues, this does not merge group settings. Values are sent exactly as
		// given.
		getSettings(error);

		Map<String, String> settings = new LinkedHashMap<String, String>();
		try {
			for (Map.Entry<String, Setting> entry : newSettings.entrySet()) {
				settings.put(entry.getKey(), entry.getValue().getValue());

				updateInternalState(entry.getKey(), entry.getValue().getValue());
			}
		} catch (SettingsException se) {
			allSettings.clear();
			throw se;
		}

		String xml = XmlBuilder.buildConfigurationXml(settings);

		sendConfiguration(xml, error);
	}

}
