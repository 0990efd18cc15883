package com.zebra.sdk.zxp.job.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.mutex.internal.MutexLock;
import com.zebra.sdk.common.card.printer.internal.JobControlUtilA;
import com.zebra.sdk.common.card.utilities.internal.FileUtils;
import com.zebra.sdk.common.card.utilities.internal.Utilities;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.zxp.comm.internal.Helpers;
import com.zebra.sdk.zxp.comm.internal.ZXPBase;
import com.zebra.sdk.zxp.comm.internal.ZXPPrn;
import com.zebra.sdk.zxp.settings.internal.ZxpSettings;
import com.zebra.sdk.zxp.xml.internal.XmlParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds the print job settings for a ZXP printer, loaded from ZxpJobControlLut.xml and trimmed to
 * the hardware the device reports. Values set here stay in memory in allSettings; the public
 * setting APIs wrap their work in the settings-only mutex.
 */
public class ZxpJobControl extends JobControlUtilA {
    /**
     * Used as the timeout for both device mutexes taken while reading the print optimization mode.
     */
    private static final int MUTEX_TIMEOUT = 5000;
    private static final String JOB_SETTINGS_FILENAME = "ZxpJobControlLut.xml";

    private Map<String, Setting> allSettings = null;
    private MutexLock atomic = null;
    private MutexLock atomic1 = null;
    private MutexLock settingsMutex = null;
    private ZXPPrn devPrinter = null;
    private Helpers helpers = null;

    /**
     * Reads and trims the settings file right away, so construction fails with IOException when no
     * copy of the file can be found.
     */
    public ZxpJobControl(Connection conn, ZXPPrn devPrinter, Helpers helpers) throws IOException {
        super(conn);
        init(devPrinter, helpers);
    }

    /**
     * Acquires the Global_ZXP3-AtomicOperation-{connection name} mutex.
     *
     * @throws ConnectionException If there is a problem acquiring the ZXP3 mutex.
     */
    private void ATOMIC_OPERATION(int timeout) throws ConnectionException {
        // Keyed by the connection's simple name, whereas SYMBOLIC_LOCK uses the connection's
        // toString(), so the two mutex names can differ for the same connection.
        atomic = new MutexLock("Global_ZXP3-AtomicOperation-" + connection.getSimpleConnectionName(), timeout);
    }

    /**
     * Acquires the Global_ZXP3-Mutex-{connection} mutex.
     *
     * @throws ConnectionException If there is a problem acquiring the ZXP3 mutex.
     */
    private void SYMBOLIC_LOCK(int timeout) throws ConnectionException {
        atomic1 = new MutexLock("Global_ZXP3-Mutex-" + connection.toString(), timeout);
    }

    /**
     * Builds a {@link java.util.Map Map} of {@link Setting Setting} objects.
     *
     * @return The {@link java.util.Map Map} of {@link Setting Setting} objects.
     * @throws IOException If there is an error reading the settings resource file.
     */
    private Map<String, Setting> buildSettingsMap() throws IOException {
        // Lookup order is: the file next to the jar, then the bundled resource, then a "resources"
        // folder next to the jar. The first copy found wins.
        try {
            String jarPath = FileUtils.getJarFilePath(ZxpJobControl.class);

            byte[] settingsIn = null;
            if (jarPath != null) {
                String settingsFilePath = jarPath + File.separator + JOB_SETTINGS_FILENAME;
                try {
                    settingsIn = FileUtils.read(settingsFilePath);
                } catch (FileNotFoundException fnf) {// Fall back to the bundled resource below.
                }
            }

            if (settingsIn == null) {
                settingsIn = FileUtils.readResourceData(ZxpJobControl.class, JOB_SETTINGS_FILENAME);
                if (settingsIn == null && jarPath != null) {
                    settingsIn = FileUtils.read(jarPath + File.separator + "resources" + File.separator + JOB_SETTINGS_FILENAME);
                }
            }

            if (settingsIn == null)
                throw new IOException("Error reading settings resource file.");

            // Decodes the bytes with the platform default charset.
            return XmlParser.buildJobControlSettingsMap(new String(settingsIn));
        } catch (URISyntaxException ex) {
            // The jar path lookup can fail on a malformed URI; it is reported as an IOException so
            // callers handle a single failure type.
            throw new IOException(ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Gets the print optimization mode from the device
     */

    private void getPrintOptimizationMode() {
        try {
            if (devPrinter.isOpen()) {
                if (helpers.isDamuPrinter()) {
                    try {
                        // Both device mutexes are taken around the device query. The finally block
                        // releases whichever ones were acquired, since each field stays null until
                        // its lock succeeds.
                        lockMutexes(MUTEX_TIMEOUT);
                        String mode = devPrinter.getPrintOptimizationMode(new ZXPBase.Response(), new CardError());
                        // Runs only for DAMU printers, the only case where
                        // removeUnsupportedSettings keeps this key.
                        allSettings.get("image.print_optimization").setValue(mode);
                    } catch (ConnectionException e) {
                        // Ignored; the setting keeps its current value.
                    } finally {
                        // A failure while releasing is caught by the outer catch, so this method
                        // never throws.
                        releaseMutexLocks();
                    }
                }
            }
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * The map must be built before trimming and before the optimization lookup, because both of
     * them change allSettings.
     */
    private void init(ZXPPrn devPrinter, Helpers helpers) throws IOException {
        this.devPrinter = devPrinter;
        this.helpers = helpers;
        this.allSettings = buildSettingsMap();
        removeUnsupportedSettings();
        getPrintOptimizationMode();
    }

    /**
     * Releases all mutex locks
     *
     * @throws ConnectionException If there was an error releasing mutex locks.
     */
    private void releaseMutexLocks() throws ConnectionException {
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
     * Release the lock only used by the Setting APIs
     *
     * @throws ConnectionException If there was an error releasing the settingsMutex.
     */
    private void releaseSettingsOnlyMutexLock() throws ConnectionException {
        if (settingsMutex != null) {
            settingsMutex.unlock();
            settingsMutex = null;
        }
    }

    /**
     * Some settings aren't supported based on the printer's capabilities. This method will
     * remove any of those unsupported settings.
     */
    private void removeUnsupportedSettings() {
        // Any exception ends the remaining checks silently. Settings removed before the failure
        // stay removed, and later groups stay untrimmed.
        try {
            //Remove print optimization if the device is not DAMU
            if (!helpers.isDamuPrinter())
                allSettings.remove("image.print_optimization");

            validateMagneticEncoderSettings(helpers.getCachedDeviceInfo());

            Map<String, Setting> settingsMap = ((ZxpSettings) helpers.getSettings()).getSettings(new CardError());
            validateSmartcardContactSetting(settingsMap);
            validateSmartcardContactlessSettings(settingsMap);
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * Helper method for updating the internal state of a setting within the hash map.
     *
     * @param key   - The setting id for the job setting
     * @param value - The value of this job setting
     * @throws SettingsException if the value is not valid for this setting
     */
    private void updateInternalState(String key, String value) throws SettingsException {
        Setting setting = getSettingById(key);
        if (setting != null) {
            if (setting.isReadOnly())
                throw new SettingsException("Setting [" + key + "] is read only.");

            try {
                if (!setting.isValid(value))
                    throw new SettingsException("Setting [" + key + "] is not in range [" + setting.getRange() + "]");
            } catch (NumberFormatException nfe) {
                throw new SettingsException("Error in range check for [" + key + "] with value [" + value + "]");
            }

            // Write-only settings are always stored, even when the value is unchanged. Other
            // settings are stored only when the value differs or none is set yet.
            if (setting.getValue() == null || !(setting.getValue().equals(value)) || setting.isWriteOnly()) {
                setting.setValue(value);

                if (allSettings != null) {
                    // The same Setting object is put back under its key, so the map ends up
                    // holding the updated setting either way.
                    allSettings.remove(key);
                    allSettings.put(key, setting);
                }
            }
        }
    }

    /**
     * <p>
     * Validates the settings in the mag group. If a magnetic encoder is not installed
     * the entire mag group is removed from the allSettings object.
     * </p>
     * <p>
     * If the magnetic encoder type is cached as "none" the entire mag group is removed
     * from the allSettings object.
     * </p>
     * <p>
     * If the magnetic encoder type is "jis" the value and the range of the mag.encoding_type
     * setting are set to the mag encoder type.
     * </p>
     *
     * @param deviceInfo - The cached device info.
     */
    private void validateMagneticEncoderSettings(Map<String, String> deviceInfo) {
        //if there is no mag encoder info, remove the mag group
        if (deviceInfo == null || !deviceInfo.containsKey("mag.encoding_type") || deviceInfo.get("mag.encoding_type").equalsIgnoreCase("none"))
            allSettings = Utilities.removeFromSettingsMap("mag", allSettings);
        else {
            //mag encoder information in cache.
            String MGS_Encoder = deviceInfo.get("mag.encoding_type").toUpperCase(Locale.US);
            // Only a "jis" encoder changes the setting. Any other type keeps the value and range
            // from the file. The stored value is upper-cased, so it becomes "JIS".
            Setting encodingSetting = allSettings.get("mag.encoding_type");

            if (MGS_Encoder.equalsIgnoreCase("jis")) {
                encodingSetting.setValue(MGS_Encoder);
                encodingSetting.setRange(MGS_Encoder);
            }
        }
    }

    /**
     * Validates the smart card contact setting.
     *
     * @param settingsMap - The current {@link Map Map} of {@link Setting Setting} objects from the
     *                    printer.
     */
    private void validateSmartcardContactSetting(Map<String, Setting> settingsMap) {
        // The setting is kept when either device key reports exactly "yes" (case-sensitive);
        // otherwise it is removed.
        if ((settingsMap.containsKey("internal_encoder.contact_encoding") && "yes".equals(settingsMap.get("internal_encoder.contact_encoding").getValue())) || (settingsMap.containsKey("contact_station") && "yes".equals(settingsMap.get("contact_station").getValue()))) {
            /* 	If the contact_station or internal_encoder.contact_encoding ZSDK keys are yes, then a contact
             * 	smart card encoder is installed and therefore a user can use the settings. Don't do anything.
             */
        } else {
            //Remove the setting because a contact smart card encoder is not installed
            allSettings.remove("smart_card.contact");
        }
    }

    /**
     * Validates the smart card contactless setting.
     *
     * @param settingsMap - The current {@link Map Map} of {@link Setting Setting} objects from the
     *                    printer.
     */
    private void validateSmartcardContactlessSettings(Map<String, Setting> settingsMap) {
        // The device value is compared to "None" ignoring case. For a reported encoder "X", the
        // range becomes "X,None".
        if (settingsMap.containsKey("internal_encoder.contactless_encoder") && !settingsMap.get("internal_encoder.contactless_encoder").getValue().equalsIgnoreCase("None")) {
            /* 	If the internal_encoder.contactless_encoder ZSDK key is not None, then a contactless smart card
             * 	 encoder is installed and therefore a user can use the settings. The range is limited to the
             * 	 installed encoder type and None.
             */
            String contactless_encoder = settingsMap.get("internal_encoder.contactless_encoder").getValue();
            allSettings.get("smart_card.contactless").setRange(contactless_encoder + ",None");
        } else {
            //Remove the setting because a contactless smart card encoder is not installed
            allSettings.remove("smart_card.contactless");
        }
    }

    @Override
    public Map<String, String> getAllJobSettingValues() throws SettingsException {
        // Keeps the iteration order of allSettings in the returned map.
        Map<String, String> settingMap = new LinkedHashMap<>();

        try {
            lockSettingsOnlyMutex();

            //will get all settings for us.
            getSettings();

            for (Map.Entry<String, Setting> entry : allSettings.entrySet()) {
                Setting setting = entry.getValue();
                settingMap.put(entry.getKey(), setting.getValue());
            }
        } catch (ConnectionException ex) {
            throw new SettingsException(ex.getLocalizedMessage(), ex);
        } finally {
            try {
                // Released in finally. If the release throws, that exception replaces any
                // exception raised in the try block.
                releaseSettingsOnlyMutexLock();
            } catch (ConnectionException ex) {
                throw new SettingsException(ex.getLocalizedMessage(), ex);
            }
        }
        return settingMap;
    }
    
    @Override
    public Map<String, Setting> getAllJobSettings() throws SettingsException {
        try {
            lockSettingsOnlyMutex();
            
            //will get all settings for us.
            getSettings();  
        } catch (ConnectionException ex) {
            throw new SettingsException(ex.getLocalizedMessage(), ex);
        } finally {
            try {
                releaseSettingsOnlyMutexLock();
            } catch (ConnectionException ex) {
                throw new SettingsException(ex.getLocalizedMessage(), ex);
            }
        }
        // Returns the live map, not a copy, so changes made by the caller change this object's
        // settings.
        return allSettings;
    }

    /**
     * <p>
     * Gets a {@link java.util.Map Map} of all print job settings available from the device. This method DOES NOT acquire
     * a mutex.
     * </p>
     *
     * @return A {@link java.util.Map Map} of all print job settings available from the device.
     * @throws SettingsException If an error occurs getting the Map of settings.
     */
    public Map<String, String> getAllSettingValues() throws SettingsException {
        // Takes no mutex, so the caller is responsible for holding whatever lock it needs.
        Map<String, String> settingMap = new LinkedHashMap<>();

        //will get all settings for us.
        getSettings();

        for (Map.Entry<String, Setting> entry : allSettings.entrySet()) {
            Setting setting = entry.getValue();
            settingMap.put(entry.getKey(), setting.getValue());
        }

        return settingMap;
    }

    @Override
    public String getJobSettingRange(String settingId) throws SettingsException {
        try {
            lockSettingsOnlyMutex();
            // An unknown id throws SettingsException from getSettingById.
            return getSettingById(settingId).getRange();
        } catch (ConnectionException ex) {
            throw new SettingsException(ex.getLocalizedMessage(), ex);
        } finally {
            try {
                releaseSettingsOnlyMutexLock();
            } catch (ConnectionException ex) {
                throw new SettingsException(ex.getLocalizedMessage(), ex);
            }
        }
    }

    @Override
    public String getJobSettingType(String settingId) throws SettingsException {
        try {
            lockSettingsOnlyMutex();
            return getSettingById(settingId).getType().toString();
        } catch (ConnectionException ex) {
            throw new SettingsException(ex.getLocalizedMessage(), ex);
        } finally {
            try {
                releaseSettingsOnlyMutexLock();
            } catch (ConnectionException ex) {
                throw new SettingsException(ex.getLocalizedMessage(), ex);
            }
        }
    }

    @Override
    public String getJobSettingValue(String settingId) throws SettingsException {
        String val = null;

        try {
            lockSettingsOnlyMutex();

            //This will build the settings if necessary.
            getSettings();

            // getSettingById throws for an unknown id, so past this point the containsKey check
            // below always succeeds. Write-only settings cannot be read back.
            if (getSettingById(settingId).isWriteOnly())
                throw new SettingsException("Setting [" + settingId + "] is write only");

            if (allSettings.containsKey(settingId)) {
                Setting setting = allSettings.get(settingId);
                val = setting.getValue();
            }
        } catch (ConnectionException ex) {
            throw new SettingsException(ex.getLocalizedMessage(), ex);
        } finally {
            try {
                releaseSettingsOnlyMutexLock();
            } catch (ConnectionException ex) {
                throw new SettingsException(ex.getLocalizedMessage(), ex);
            }
        }
        return val;
    }

    @Override
    public Set<String> getJobSettings() throws SettingsException {
        try {
            lockSettingsOnlyMutex();
            // The key set is a view backed by allSettings, so it reflects later removals and
            // rebuilds.
            return getSettings().keySet();
        } catch (ConnectionException ex) {
            throw new SettingsException(ex.getLocalizedMessage(), ex);
        } finally {
            try {
                releaseSettingsOnlyMutexLock();
            } catch (ConnectionException ex) {
                throw new SettingsException(ex.getLocalizedMessage(), ex);
            }
        }
    }

    @Override
    public Map<String, String> getJobSettingsValues(List<String> settingIds) throws SettingsException {
        Map<String, String> settingsMap = new LinkedHashMap<>();

        try {
            lockSettingsOnlyMutex();

            // Will get all settings available from the device
            getSettings();

            // iterate all selected setting IDs and build the corresponding map
            for (String settingId : settingIds) {
                // One unknown id fails the whole call, and no partial map is returned.
                if (allSettings.containsKey(settingId)) {
                    Setting setting = allSettings.get(settingId);
                    settingsMap.put(settingId, setting.getValue());
                } else {
                    // no setting for that ID could be found
                    throw new SettingsException("Setting " + settingId + " not available from device");
                }
            }
        } catch (ConnectionException ex) {
            throw new SettingsException(ex.getLocalizedMessage(), ex);
        } finally {
            try {
                releaseSettingsOnlyMutexLock();
            } catch (ConnectionException ex) {
                throw new SettingsException(ex.getLocalizedMessage(), ex);
            }
        }

        return settingsMap;
    }

    /**
     * Returns the {@link com.zebra.sdk.settings.Setting Setting} object associated with the setting ID.
     *
     * @param id The setting ID.
     * @return The {@link com.zebra.sdk.settings.Setting Setting} object.
     * @throws SettingsException If the
     *                           {@link com.zebra.sdk.settings.Setting Setting} object cannot be retrieved.
     */
    public Setting getSettingById(String id) throws SettingsException {
        // Builds the map on first use, so looking up a setting can trigger reading the settings
        // file.
        Setting setting = getSettings().get(id);

        if (setting == null)
            throw new SettingsException("Setting [" + id + "] not found.");

        return setting;
    }

    /**
     * <p>
     * Returns a {@link java.util.Map Map} of {@link com.zebra.sdk.settings.Setting Setting} objects available from
     * this job control class.
     * </p>
     * <p>
     * This method does two things - 1) attempts to read the contents of a settings resource file
     * 2) builds a {@link java.util.LinkedHashMap LinkedHashMap} of Setting objects in the order they were
     * defined in the file.
     * </p>
     *
     * @return A {@link java.util.Map Map} of {@link com.zebra.sdk.settings.Setting Setting} objects.
     * @throws SettingsException If the settings resource file cannot be read.
     */
    public Map<String, Setting> getSettings() throws SettingsException {
        try {
            // The map is rebuilt from the file, trimmed and re-queried whenever it is null or
            // empty. If trimming leaves it empty, every call rebuilds it again.
            if (allSettings == null || allSettings.isEmpty()) {
                allSettings = buildSettingsMap();
                removeUnsupportedSettings();
                getPrintOptimizationMode();
            }
        } catch (IOException ex) {
            throw new SettingsException(ex.getLocalizedMessage(), ex);

        }

        return allSettings;
    }

    @Override
    public boolean isJobSettingReadOnly(String id) throws SettingsException {
        try {
            lockSettingsOnlyMutex();
            return getSettingById(id).isReadOnly();
        } catch (ConnectionException ex) {
            throw new SettingsException(ex.getLocalizedMessage(), ex);
        } finally {
            try {
                releaseSettingsOnlyMutexLock();
            } catch (ConnectionException ex) {
                throw new SettingsException(ex.getLocalizedMessage(), ex);
            }
        }
    }

    @Override
    public boolean isJobSettingValid(String id, String val) throws SettingsException {
        try {
            lockSettingsOnlyMutex();
            return getSettingById(id).isValid(val);
        } catch (ConnectionException ex) {
            throw new SettingsException(ex.getLocalizedMessage(), ex);
        } finally {
            try {
                releaseSettingsOnlyMutexLock();
            } catch (ConnectionException ex) {
                throw new SettingsException(ex.getLocalizedMessage(), ex);
            }
        }
    }

    @Override
    public boolean isJobSettingWriteOnly(String id) throws SettingsException {
        try {
            lockSettingsOnlyMutex();
            return getSettingById(id).isWriteOnly();
        } catch (ConnectionException ex) {
            throw new SettingsException(ex.getLocalizedMessage(), ex);
        } finally {
            try {
                releaseSettingsOnlyMutexLock();
            } catch (ConnectionException ex) {
                throw new SettingsException(ex.getLocalizedMessage(), ex);
            }
        }
    }

    /**
     * Locks all the mutexes.
     *
     * @param timeout The timeout to use when locking mutex.
     * @throws ConnectionException If there is an error locking the
     *                             {@link com.zebra.sdk.common.card.mutex.internal.MutexLock MutexLock}.
     */
    protected void lockMutexes(int timeout) throws ConnectionException {
        // Order is symbolic lock first, then atomic. releaseMutexLocks releases the symbolic lock
        // first as well.
        SYMBOLIC_LOCK(timeout);
        ATOMIC_OPERATION(timeout);
    }

    /**
     * Acquires the mutex only used by the Setting APIs
     *
     * @throws ConnectionException If there was an error locking the settingsMutex.
     */
    protected void lockSettingsOnlyMutex() throws ConnectionException {
        // The name does not include the connection, so every instance contends for this one mutex.
        // No timeout is passed here.
        settingsMutex = new MutexLock("Global_ZXP3-AtomicOperation-Job");
    }

    public void resetJobSettings() throws SettingsException {
        // After clear() the map is empty, so getSettings rebuilds it from the file. All values set
        // earlier are dropped.
        allSettings.clear();
        allSettings = getSettings();
    }

    @Override
    public void setJobSetting(String id, String val) throws SettingsException {
        try {
            lockSettingsOnlyMutex();

            //This will build the settings if necessary.
            getSettings();

            // Throws for unknown, read-only or out-of-range values, and leaves the stored value
            // unchanged in those cases.
            updateInternalState(id, val);
        } catch (ConnectionException ex) {
            throw new SettingsException(ex.getLocalizedMessage(), ex);
        } finally {
            try {
                releaseSettingsOnlyMutexLock();
            } catch (ConnectionException ex) {
                throw new SettingsException(ex.getLocalizedMessage(), ex);
            }
        }
    }

    @Override
    public void setJobSettings(Map<String, String> settingsMap) throws SettingsException {
        try {
            lockSettingsOnlyMutex();

            // Builds the settings if needed; see setSettingValues.
            setSettingValues(settingsMap);
        } catch (ConnectionException ex) {
            throw new SettingsException(ex.getLocalizedMessage(), ex);
        } finally {
            try {
                releaseSettingsOnlyMutexLock();
            } catch (ConnectionException ex) {
                throw new SettingsException(ex.getLocalizedMessage(), ex);
            }
        }
    }

    /**
     * Sets a setting value using the setting's ID.
     *
     * @param id  The setting's ID.
     * @param val The setting's value.
     * @throws SettingsException If the setting value cannot be set.
     */
    public void setSettingById(String id, String val) throws SettingsException {
        //This will build the settings if necessary.
        getSettings();

        // Same checks as setJobSetting, but without taking the settings mutex.
        updateInternalState(id, val);
    }

    protected void setSettingValues(Map<String, String> settingsMap) throws SettingsException {
        //This will build the settings if necessary.
        getSettings();

        Set<String> keys = settingsMap.keySet();
        // Keys are applied in the caller's map order with no rollback. When one key fails, the
        // keys applied before it keep their new values.
        for (String key : keys)
            updateInternalState(key, settingsMap.get(key));
    }
}
