/*
 * Holds the job settings for a card printer connection as a map of Setting objects, loaded from an
 * XML lookup file and then pruned against what the device reports. The map is also where queries
 * and edits on those settings are answered. The constructor loads and prunes the map through the
 * command helpers, and getSettings repeats that whenever the map is null or empty. Each overridden
 * public accessor first creates two named MutexLock objects from the connection and then works on
 * the map. In a finally block it unlocks and clears whichever lock fields were set. Writes go
 * through updateInternalState, which checks read-only and range rules before storing the value in
 * the local Setting.
 */
package com.zebra.sdk.zmotif.job.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.mutex.internal.MutexLock;
import com.zebra.sdk.common.card.printer.internal.JobControlUtilA;
import com.zebra.sdk.common.card.utilities.internal.FileUtils;
import com.zebra.sdk.common.card.utilities.internal.Utilities;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.zmotif.comm.internal.CommandHelperUtil;
import com.zebra.sdk.zmotif.comm.internal.ZMTPrn;
import com.zebra.sdk.zmotif.xml.internal.XmlParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ZmotifJobControl extends JobControlUtilA {
	/**
	 * Rebuilt on demand by getSettings when null or empty. LinkedHashMap order matters, because
	 * updateInternalState moves each changed entry to the end.
	 */
	private Map<String, Setting> allSettings;
	ZMTPrn devPrinter = null;
	/**
	 * Set by init. Supplies the device info, capabilities, series checks and job variables used
	 * while pruning and setting values.
	 */
	CommandHelperUtil helpers = null;
	private static final String JOB_SETTINGS_FILENAME = "ZmotifJobControlLut.xml";
	/**
	 * Both lock fields are null whenever no lock is held. releaseMutexLocks relies on this to
	 * unlock only what lockMutexes managed to create.
	 */
	private MutexLock atomic = null;
	private MutexLock atomic1 = null;

	/**
	 * Loading and pruning happen here, so an unreadable settings file fails construction with an
	 * IOException rather than failing on first use.
	 */
	public ZmotifJobControl(Connection connection, ZMTPrn prn, CommandHelperUtil util) throws URISyntaxException, IOException {
		super(connection);
		allSettings = null;
		this.init(prn, util);
	}

	/**
	 * Named from the simple connection name, so every instance on the same connection builds the
	 * same lock name.
	 */
	private void ATOMIC_OPERATION() throws ConnectionException {
		this.atomic = new MutexLock("Global_ZXP-AtomicOperation-" + this.connection.getSimpleConnectionName());
	}

	/**
	 * Named from the connection's toString rather than its simple name.
	 */
	private void SYMBOLIC_LOCK() throws ConnectionException {
		this.atomic1 = new MutexLock("Global_ZXP-Mutex-" + this.connection.toString());
	}

	/**
	 * Looks for the XML in three places, in order: beside the jar path, as a class resource, then
	 * in a resources folder beside the jar path. The first non-null data wins.
	 */
	private Map<String, Setting> buildSettingsMap() throws IOException {
		Map<String, Setting> setting = new LinkedHashMap<String, Setting>();
		try {
			String binPath = FileUtils.getJarFilePath(ZmotifJobControl.class);
			byte[] settingsData = null;
			if (binPath != null) {
				/*first check if file exists in running directory, if so use that.*/
				String pathToXml = binPath + File.separator + JOB_SETTINGS_FILENAME; 
				// A missing file here only falls through to the next source. The later read in the
				// resources folder is not wrapped, so its FileNotFoundException reaches the caller
				// as an IOException.
				try {
					settingsData = FileUtils.read(pathToXml);
				} catch (FileNotFoundException e) {
				}

			}
			if (settingsData == null) {
				/*Attempt to read the xml from the binary*/
				settingsData = FileUtils.readResourceData(ZmotifJobControl.class, JOB_SETTINGS_FILENAME);
				if (settingsData == null && binPath != null) {
					/*lets check resources directory in the binary directory*/
					settingsData = FileUtils.read(binPath + File.separator + "resources" + File.separator + JOB_SETTINGS_FILENAME);
				}				
			}
			if (settingsData == null)
				throw new IOException("Error reading settings resource file.");
			
			// Decodes with the platform default charset.
			String data = new String(settingsData);
			setting = XmlParser.buildJobControlSettingsMap(data);
			return setting;
		} catch (URISyntaxException er) {
			// Wraps the URISyntaxException from resolving the jar path, so callers only see
			// IOException.
			throw new IOException(er.getLocalizedMessage(), er);
		}
	}

	/**
	 * helpers must be assigned before pruning, because removeUnsupportedSettings queries the
	 * device through it.
	 */
	private void init(ZMTPrn prn, CommandHelperUtil util) throws URISyntaxException, IOException {
		this.devPrinter = prn;
		this.helpers = util;
		this.allSettings = this.buildSettingsMap();
		this.removeUnsupportedSettings();
	}

	/**
	 * Setting each field back to null makes a second call do nothing.
	 */
	private void releaseMutexLocks() throws ConnectionException {
		if (this.atomic1 != null) {
			this.atomic1.unlock();
			this.atomic1 = null;
		}
		if (this.atomic != null) {
			this.atomic.unlock();
			this.atomic = null;
		}
	}

	/**
	 * Any exception is swallowed, which can leave pruning half done. A failure in an early step
	 * skips all later steps. A missing "printer_model" counts as another model.
	 */
	private void removeUnsupportedSettings() {
		try {
			/* PrintOptimization only valid on some printers */
			Map<String, String> mapPrinterInfo = this.helpers.getDeviceInfo(new CardError());
			// Compares case-insensitively against the one model string that keeps
			// image.print_optimization.
			if (!"ZXP Series 9".equalsIgnoreCase(mapPrinterInfo.get("printer_model"))) {
				this.allSettings.remove("image.print_optimization");
			}
			/* Clear MagEncoder specific settings if ncessary */
			Map<String, String> mapCaps = this.helpers.getCapabilitiesInfo(new CardError());
			this.validateMagneticEncoderSettings(mapCaps);
			/* Clear Smartcard Contact settings unless Contact encoder is available */
			this.validateSmartcardContactSetting(mapCaps);
			this.validateSmartcardContactlessSettings(mapCaps);
		} catch (Exception ex) {
		}
	}

	/**
	 * Only card.destination has a side effect here: it records in the job variables that the user
	 * chose a destination. The value itself is not used.
	 */
	private void setAdditionalConfigValues(String id, String value) {
		if (id.equals("card.destination")) {
			this.helpers.getJobVariables().destinationSetByUser(true);
		}
	}

	/**
	 * getSettingById throws for an unknown id, so an unknown id fails before the read-only and
	 * range checks.
	 */
	private void updateInternalState(String id, String value) throws SettingsException {
		Setting setting = this.getSettingById(id);
		if (setting != null) {
			if (setting.isReadOnly()) {
				throw new SettingsException("Setting [" + id + "] is read only.");
			}
			try {
				// Lowercased with Locale.US so an input such as None matches the lowercase none
				// entry that the contactless range builders append, whatever the default locale
				// is.
				if (id.equals("smart_card.contactless")) {
					value = value.toLowerCase(Locale.US);
				}
				if (!setting.isValid(value)) {
					throw new SettingsException("Setting [" + id + "] is not in range [" + setting.getRange() + "]");
				}
				// Runs only after the value has passed the range check.
				this.setAdditionalConfigValues(id, value);
			} catch (NumberFormatException ex) {
				throw new SettingsException("Error in range check for [" + id + "] with value [" + value + "]");
			}
			// Write-only settings are stored even when unchanged. For any other setting, an equal
			// non-null value is a no-op.
			if (setting.getValue() == null || !setting.getValue().equals(value) || setting.isWriteOnly()) {
				setting.setValue(value);
				if (this.allSettings != null) {
					// Removing before putting moves the key to the end of the LinkedHashMap. For
					// example, order a,b,c becomes b,c,a after a changes.
					this.allSettings.remove(id);
					this.allSettings.put(id, setting);
				}
			}
		}
	}

	/** Clear MagEncoder specific settings if ncessary */
	private void validateMagneticEncoderSettings(Map<String, String> mapCaps) {
		// A missing or none mag_encoder capability drops the mag settings through
		// Utilities.removeFromSettingsMap, whose returned map replaces the field.
		if (!mapCaps.containsKey("mag_encoder") || mapCaps.get("mag_encoder").equalsIgnoreCase("none")) {
			this.allSettings = Utilities.removeFromSettingsMap("mag", this.allSettings);
		} else {
			// do we have jis?
			String magType = mapCaps.get("mag_encoder").toUpperCase(Locale.US);
			Setting setting = this.allSettings.get("mag.encoding_type");
			if (magType.equalsIgnoreCase("jis")) {
				setting.setValue(magType);
				setting.setRange(magType);
			}
	  
			// On ZC series printers, each track parity setting that exists gains a None choice.
			// For example, a range of A,B becomes A,B,None.
			if (this.helpers.isZCSeriesPrinter()) {
				/* Also check for "none' special case */	
				if (this.allSettings.containsKey("mag.track1.parity")) {
					String range = this.allSettings.get("mag.track1.parity").getRange();
					this.allSettings.get("mag.track1.parity").setRange(range + ",None");
				}

				if (this.allSettings.containsKey("mag.track2.parity")) {
					String range = this.allSettings.get("mag.track2.parity").getRange();
					this.allSettings.get("mag.track2.parity").setRange(range + ",None");
				}

				if (this.allSettings.containsKey("mag.track3.parity")) {
					String range = this.allSettings.get("mag.track3.parity").getRange();
					this.allSettings.get("mag.track3.parity").setRange(range + ",None");
				}
			}
			else {
				// Other models lose the per-track offset and lrcparity settings.
				this.allSettings.remove("mag.track1.offset");
				this.allSettings.remove("mag.track2.offset");
				this.allSettings.remove("mag.track3.offset");
				this.allSettings.remove("mag.track1.lrcparity");
				this.allSettings.remove("mag.track2.lrcparity");
				this.allSettings.remove("mag.track3.lrcparity");	
			}
			
		}
	}

	/** Clear Smartcard Contact settings unless Contact encoder is available */
	private void validateSmartcardContactSetting(Map<String, String> mapCaps) throws ConnectionException, SettingsException, ZebraCardException {
		// Keeping the contact setting needs an exact, case-sensitive yes from either the internal
		// encoder capability or the contact_station capability.
		boolean contactEncoder = (mapCaps.containsKey("internal_encoder.contact_encoding") && mapCaps.get("internal_encoder.contact_encoding").equals("yes") ? true : false);
		boolean externalContactEncoder = (mapCaps.containsKey("contact_station") && mapCaps.get("contact_station").equals("yes") ? true : false);
		if (!contactEncoder && !externalContactEncoder) {
			this.allSettings.remove("smart_card.contact");
		}
	}

	/** Clear Smartcard Contactless settings unless Contactless encoder is available */
	private void validateSmartcardContactlessSettings(Map<String, String> mapCaps) throws ConnectionException, SettingsException {
		
		if (this.helpers.isZCSeriesPrinter()) {

			// The range is every value filterMap returns, each followed by a comma, then none.
			// Values A and B give A,B,none; no matches give just none.
			Map<String, String> map = Utilities.filterMap("internal_encoder.contactless_encoder",mapCaps);
			StringBuilder range = new StringBuilder();

			for (Map.Entry t: map.entrySet()) {
				String value = String.format(Locale.US,"%s,",t.getValue());
				range.append(value);
			}
			String value = range.append("none").toString();
			this.allSettings.get("smart_card.contactless").setRange(value);

		}
		else {
			// Other models keep the setting only when a reported encoder is not none. It is then
			// limited to that one encoder or none.
			if (!mapCaps.containsKey("internal_encoder.contactless_encoder") || mapCaps.get("internal_encoder.contactless_encoder").equalsIgnoreCase("none")) {
				this.allSettings.remove("smart_card.contactless");
			}
			else
			{
				String value = mapCaps.get("internal_encoder.contactless_encoder");
				this.allSettings.get("smart_card.contactless").setRange(value + ",none");
			}
		}
	}

	@Override
	public Map<String, String> getAllJobSettingValues() throws SettingsException {
		// Copies the values, in the map's insertion order, into a new map, so later edits to the
		// returned map do not touch the settings.
		LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();
		try {
			// Locks are taken before a possible rebuild, so the rebuild and the device queries it
			// makes run while the locks are held.
			this.lockMutexes();
			this.getSettings();
			for (Map.Entry<String, Setting> entry : this.allSettings.entrySet()) {
				String val = this.allSettings.get(entry.getKey()).getValue();
				results.put(entry.getKey(), val);
			}
		} catch (ConnectionException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		} finally {
			// Unlock failures are reported too. An exception thrown here replaces any exception
			// already leaving the try block.
			try {
				this.releaseMutexLocks();
			} catch (ConnectionException ex1) {
				throw new SettingsException(ex1.getLocalizedMessage(), ex1);
			}
		}

		return results;
	}

	@Override
	public Map<String, Setting> getAllJobSettings() throws SettingsException {
		try {
			this.lockMutexes();
			this.getSettings();
		} catch (ConnectionException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		} finally {
			try {
				this.releaseMutexLocks();
			} catch (ConnectionException ex1) {
				throw new SettingsException(ex1.getLocalizedMessage(), ex1);
			}
		}

		// Returns the stored map itself, not a copy, so the caller's changes act on the stored
		// entries and Setting objects.
		return this.allSettings;
	}

	@Override
	public String getJobSettingRange(String id) throws SettingsException {
		String results = null;
		try {
			this.lockMutexes();
			Setting setting = this.getSettingById(id);
			results = setting.getRange();
		} catch (ConnectionException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		} finally {
			try {
				this.releaseMutexLocks();
			} catch (ConnectionException ex1) {
				throw new SettingsException(ex1.getLocalizedMessage(), ex1);
			}
		}
		return results;
	}

	@Override
	public String getJobSettingType(String id) throws SettingsException {
		String results = null;
		try {
			this.lockMutexes();
			Setting setting = this.getSettingById(id);
			results = setting.getType();
		} catch (ConnectionException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		} finally {
			try {
				this.releaseMutexLocks();
			} catch (ConnectionException ex1) {
				throw new SettingsException(ex1.getLocalizedMessage(), ex1);
			}
		}
		return results;
	}

	@Override
	public String getJobSettingValue(String id) throws SettingsException {
		String results = null;
		try {
			this.lockMutexes();
			this.getSettings();
			Setting setting = this.getSettingById(id);
			// Write-only settings cannot be read back. This check runs before the value lookup.
			if (setting.isWriteOnly()) {
				throw new SettingsException("Setting [" + id + "] is write only");
			}
			if (this.allSettings.containsKey(id)) {
				results = this.allSettings.get(id).getValue();
			}
		} catch (ConnectionException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		} finally {
			try {
				this.releaseMutexLocks();
			} catch (ConnectionException ex1) {
				throw new SettingsException(ex1.getLocalizedMessage(), ex1);
			}
		}
		return results;
	}

	@Override
	public Set<String> getJobSettings() throws SettingsException {
		Set<String> results = null;
		try {
			this.lockMutexes();
			// keySet returns a view backed by the current map object, not a snapshot.
			results = this.getSettings().keySet();
		} catch (ConnectionException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		} finally {
			try {
				this.releaseMutexLocks();
			} catch (ConnectionException ex1) {
				throw new SettingsException(ex1.getLocalizedMessage(), ex1);
			}
		}
		return results;
	}

	@Override
	public Map<String, String> getJobSettingsValues(List<String> ids) throws SettingsException {
		LinkedHashMap<String, String> results = new LinkedHashMap<String, String>();
		try {
			this.lockMutexes();
			this.getSettings();
			// Values come out in the order of ids. The first unknown id throws, so no partial map
			// is returned, and a repeated id keeps one entry.
			for (String id: ids) {
				if (this.allSettings.containsKey(id)) {
					results.put(id, this.allSettings.get(id).getValue());
				}
				else {
					throw new SettingsException("Setting " + id + " not available from device"); 
				}
			}
		} catch (ConnectionException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		} finally {
			try {
				this.releaseMutexLocks();
			} catch (ConnectionException ex1) {
				throw new SettingsException(ex1.getLocalizedMessage(), ex1);
			}
		}

		return results;
	}

	/**
	 * Builds the map on demand before the lookup. A null lookup means the id is absent from the
	 * file or was pruned for this device.
	 */
	public Setting getSettingById(String id) throws SettingsException {
		Map<String, Setting> settings = this.getSettings();
		Setting setting = settings.get(id);
		if (setting == null)
			throw new SettingsException("Setting [" + id + "] not found.");
		return setting;
	}

	public Map<String, Setting> getSettings() throws SettingsException {
		try {
			// An empty map is treated like an unbuilt one, so if pruning removed every setting,
			// each call reads the file and queries the device again.
			if (this.allSettings == null || this.allSettings.isEmpty()) {
				this.allSettings = this.buildSettingsMap();
				this.removeUnsupportedSettings();
			}
		} catch (IOException e) {
			throw new SettingsException(e.getLocalizedMessage(), e);
		}
		return this.allSettings;
	}

	@Override
	public boolean isJobSettingReadOnly(String id) throws SettingsException {
		boolean results = false;
		try {
			this.lockMutexes();
			Setting setting = this.getSettingById(id);
			results = setting.isReadOnly();
		} catch (ConnectionException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		} finally {
			try {
				this.releaseMutexLocks();
			} catch (ConnectionException ex1) {
				throw new SettingsException(ex1.getLocalizedMessage(), ex1);
			}
		}
		return results;
	}

	@Override
	public boolean isJobSettingValid(String id, String value) throws SettingsException {
		boolean results = false;
		try {
			this.lockMutexes();
			if (id.equals("smart_card.contactless")) {
				value = value.toLowerCase(Locale.US);
			}
			Setting setting = this.getSettingById(id);
			results = setting.isValid(value);
		} catch (ConnectionException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		} finally {
			try {
				this.releaseMutexLocks();
			} catch (ConnectionException ex1) {
				throw new SettingsException(ex1.getLocalizedMessage(), ex1);
			}
		}
		return results;
	}

	@Override
	public boolean isJobSettingWriteOnly(String id) throws SettingsException {
		boolean results = false;
		try {
			this.lockMutexes();
			Setting setting = this.getSettingById(id);
			results = setting.isWriteOnly();
		} catch (ConnectionException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		} finally {
			try {
				this.releaseMutexLocks();
			} catch (ConnectionException ex1) {
				throw new SettingsException(ex1.getLocalizedMessage(), ex1);
			}
		}
		return results;
	}

	/**
	 * atomic1 is created first. If creating the second lock throws, the caller's finally still
	 * unlocks the first, because its field is already set.
	 */
	protected void lockMutexes() throws ConnectionException {
		this.SYMBOLIC_LOCK();
		this.ATOMIC_OPERATION();
	}

	/**
	 * Clearing empties the current map, which makes getSettings reload the file and prune again,
	 * dropping every stored value. No locks are taken here.
	 */
	public void resetJobSettings() throws SettingsException {
		this.allSettings.clear();
		this.allSettings = this.getSettings();
	}

	@Override
	public void setJobSetting(String id, String value) throws SettingsException {
		try {
			this.lockMutexes();
			this.getSettings();
			this.updateInternalState(id, value);
		} catch (ConnectionException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		} finally {
			try {
				this.releaseMutexLocks();
			} catch (ConnectionException ex1) {
				throw new SettingsException(ex1.getLocalizedMessage(), ex1);
			}
		}

	}

	@Override
	public void setJobSettings(Map<String, String> settings) throws SettingsException {
		try {
			this.lockMutexes();
			// Values are applied one at a time in the iteration order of settings. A rejected
			// value stops the loop, with the earlier values already stored.
			this.setSettingValues(settings);
		} catch (ConnectionException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		} finally {
			try {
				this.releaseMutexLocks();
			} catch (ConnectionException ex1) {
				throw new SettingsException(ex1.getLocalizedMessage(), ex1);
			}
		}
	}

	/**
	 * Takes no locks of its own, unlike setJobSetting.
	 */
	public void setSettingById(String id, String value) throws SettingsException {
		this.getSettings();
		this.updateInternalState(id, value);
	}

	/**
	 * Takes no locks of its own; setJobSettings wraps it with them.
	 */
	public void setSettingValues(Map<String, String> settings) throws SettingsException {
		this.getSettings();
		for (String key : settings.keySet()) {
			this.updateInternalState(key, settings.get(key));
		}

	}
}
