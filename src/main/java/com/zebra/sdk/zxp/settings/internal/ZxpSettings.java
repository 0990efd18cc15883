package com.zebra.sdk.zxp.settings.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.mutex.internal.MutexLock;
import com.zebra.sdk.common.card.printer.internal.SettingsUtilA;
import com.zebra.sdk.common.card.utilities.internal.FileUtils;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.zxp.comm.internal.Helpers;
import com.zebra.sdk.zxp.comm.internal.ZXPBase;
import com.zebra.sdk.zxp.comm.internal.ZXPPrn;
import com.zebra.sdk.zxp.xml.internal.XmlParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Class {@link ZxpSettings} provides methods to get and
 * set card printer settings.
 */
public class ZxpSettings extends SettingsUtilA {
    /**
     * Both locks are created per call by lockMutexes and set back to null by releaseMutexLocks.
     */
    private MutexLock atomic = null;
    private MutexLock atomic1 = null;
    private Map<String, Setting> settingsLut = null;
    /**
     * Cache of every setting with its current value. It is reloaded only when null or empty, so
     * reads after the first load come from here.
     */
    private Map<String, Setting> allSettings = null;
    private ZXPPrn devPrinter;
    private Helpers helpers;

    /**
     * Looked up in this order: beside the jar, then as a class resource, then in a "resources"
     * folder beside the jar.
     */
    private static final String SETTINGS_LUT_FILENAME = "ZxpS3SettingsLut.xml";

    /**
     * Instantiates a new ZxpSettings object.
     *
     * @param connection the Connection
     * @param devPrinter instance of ZXPPrn
     * @param helpers    instance of ZXP series helpers class
     * @throws ConnectionException if there was an error trying to connect to the printer
     * @throws SettingsException   if there was an error reading the LUT and initializing the data
     */
    public ZxpSettings(final Connection connection, final ZXPPrn devPrinter, final Helpers helpers) throws ConnectionException, SettingsException {
        // Settings are loaded eagerly without taking the mutexes, so a bad LUT or printer error
        // fails construction with SettingsException.
        super(connection);
        this.devPrinter = devPrinter;
        this.helpers = helpers;
        CardError cardError = new CardError();
        allSettings = getSettings(cardError);
    }

    /**
     * Creates the atomic printer lock.
     *
     * @throws ConnectionException if there is a problem checking the connection
     */
    private void ATOMIC_OPERATION() throws ConnectionException {
        // The name is built from the connection's simple name, so instances on the same connection
        // build the same lock name.
        atomic = new MutexLock("Global_ZXP3-AtomicOperation-" + this.connection.getSimpleConnectionName());
    }

    /**
     * Creates the symbolic lock.
     *
     * @throws ConnectionException if there is a problem checking the connection
     */
    private void SYMBOLIC_LOCK() throws ConnectionException {
        // Unlike the atomic lock, this name is built from the connection's toString().
        atomic1 = new MutexLock("Global_ZXP3-Mutex-" + this.connection.toString());
    }

    /**
     * Reads the Settings LUT (look-up table) which contains details on all possible settings and where they are stored.
     *
     * @return a Map<String, Setting> containing a list of all possible Settings
     * @throws IOException if there is a problem reading the resources file that contains the Settings details
     */
    private Map<String, Setting> readSettingsLut() throws IOException {
        Map<String, Setting> localSettingsLut = new LinkedHashMap<>();

        String jarFilePath = null;
        byte[] data = null;

        try {
            jarFilePath = FileUtils.getJarFilePath(ZxpSettings.class);

            if (jarFilePath != null) {
                String xmlFilePath = jarFilePath + File.separator + SETTINGS_LUT_FILENAME;
                // A missing file beside the jar is not an error; lookup falls through to the class
                // resource.
                try {
                    data = FileUtils.read(xmlFilePath);
                } catch (FileNotFoundException e) {
                    // nothing to do here
                }
            }

            if (data == null) {
                data = FileUtils.readResourceData(ZxpSettings.class, SETTINGS_LUT_FILENAME);
                if (data == null && jarFilePath != null) {
                    data = FileUtils.read(jarFilePath + File.separator + "resources" + File.separator + SETTINGS_LUT_FILENAME);
                }
            }

            // All three sources came up empty. getSettings wraps this IOException as
            // SettingsException.
            if (data == null) {
                throw new IOException("Error reading settings resource file.");
            }

            // Decodes with the platform default charset.
            String xmlStr = new String(data);
            localSettingsLut = XmlParser.buildSettingsLutMap(xmlStr);
        } catch (URISyntaxException e) {
            // Errors from resolving the jar path are rethrown as IOException, so callers handle a
            // single type.
            throw new IOException(e.getLocalizedMessage(), e);
        }

        return localSettingsLut;
    }

    /**
     * Releases the SYMBOLIC and ATOMIC_OPERATION LOCK
     *
     * @throws ConnectionException if there is a problem checking the connection
     */
    private void releaseMutexLocks() throws ConnectionException {
        // Each lock is unlocked at most once and its field is cleared, so a second call does
        // nothing. The symbolic lock is released before the atomic one.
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
     * Sends new settings to the printer
     *
     * @param configEntries a map containing keys and new values that are to be sent to the printer
     * @param cardError a CardError object to help diagnose a problem if it occurs
     * @throws ConnectionException if there is a problem checking the connection
     * @throws ZebraCardException if there is a problem sending or saving the settings
     */
    private void sendConfiguration(final Map<String, String> configEntries, final CardError cardError)
            throws ConnectionException, ZebraCardException {
        // Keys are routed by prefix in map order; a key matching none of these prefixes is not
        // written. The save runs once, after every key has been handled.
        for (String key : configEntries.keySet()) {
            if (key.startsWith("card")) {
                helpers.setCardParameter(key, configEntries.get(key));
            } else if (key.startsWith("imaging_parameters")) {
                helpers.setImagingParameter(key, configEntries.get(key));
            } else if (key.startsWith("mech_adjustments")) {
                helpers.setMechAdjustmentParameter(key, configEntries.get(key));
            } else if (key.startsWith("lcd")) {
                helpers.setLcdParameter(key, configEntries.get(key));
            } else if (key.startsWith("cleaning_thresholds")) {
                helpers.setCleaningParameter(key, configEntries.get(key));
            } else if (key.startsWith("mag_start_sentinel_corrections")) {
                helpers.setMagStartSentinelParameter(key, configEntries.get(key));
            }
        }

        //save the data
        devPrinter.saveData(new ZXPBase.Response(), cardError);

    }

    /**
     * Updates the internal state of the setting.
     *
     * @param key the id of the setting to update
     * @param value the new value for the setting
     * @throws ConnectionException if there is a problem checking the connection
     * @throws SettingsException if there is a problem creating the settings
     */
    private void updateInternalState(final String key, final String value) throws ConnectionException, SettingsException {
        // Unknown keys throw here, so one bad key aborts the batch before anything is sent.
        Setting tmpSetting = getSettingById(key, new CardError());
        if (tmpSetting != null) {
            if (tmpSetting.isReadOnly()) {
                throw new SettingsException("Setting [" + key + "] is read only.");
            }

            // A value that cannot be parsed for the range check is reported as SettingsException
            // instead of NumberFormatException.
            try {
                if (tmpSetting.isValid(value) == false) {
                    throw new SettingsException("Setting [" + key + "] is not in range [" + tmpSetting.getRange() + "]");
                }
            } catch (NumberFormatException nfe) {
                throw new SettingsException("Error in range check for [" + key + "] " + "with value [" + value + "]");
            }

            // An unchanged value leaves the cache alone. Write-only settings are always reapplied
            // because their stored value cannot be trusted for comparison. sendConfiguration still
            // sends the key either way.
            if (tmpSetting.getValue() != null && tmpSetting.getValue().equals(value) && !tmpSetting.isWriteOnly()) {
                // Make no changes as the value is the same
            } else {
                tmpSetting.setValue(value);

                if (allSettings != null) {
                    allSettings.remove(key);
                    allSettings.put(key, tmpSetting);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     * @throws SettingsException when there was a connection or data error
     */
    @Override
    public Map<String, String> getAllSettingValues() throws SettingsException {
        CardError cardError = new CardError("getAllSettingValues");
        Map<String, String> ret = new LinkedHashMap<>();
        try {
            lockMutexes();
            connection.open();
            // This refreshes only an empty cache; otherwise the values returned are the cached
            // ones, not a fresh read.
            getSettings(cardError);

            for (Map.Entry<String, Setting> entry : allSettings.entrySet()) {
                ret.put(entry.getKey(), entry.getValue().getValue());
            }
        } catch (ConnectionException conEx) {
            throw new SettingsException(conEx.getLocalizedMessage(), conEx);
        } finally {
            // Close and unlock run whether or not the body succeeded. A ConnectionException thrown
            // here replaces any exception from the try block.
            try {
                connection.close();
                releaseMutexLocks();
            } catch (ConnectionException conEx) {
                throw new SettingsException(conEx.getLocalizedMessage(), conEx);
            }
        }

        return ret;
    }

    /**
     * {@inheritDoc}
     * @throws SettingsException when there was a connection or data error
     */
    @Override
    public Map<String, Setting> getAllSettings() throws SettingsException {
        CardError cardError = new CardError("getAllSettings");

        try {
            lockMutexes();
            connection.open();
            getSettings(cardError);
        } catch (ConnectionException conEx) {
            throw new SettingsException(conEx.getLocalizedMessage(), conEx);
        } finally {
            try {
                connection.close();
                releaseMutexLocks();
            } catch (ConnectionException conEx) {
                throw new SettingsException(conEx.getLocalizedMessage(), conEx);
            }
        }

        // Returns the live cache map itself, so changes made by the caller affect this object.
        return allSettings;
    }

    /**
     * {@inheritDoc}
     * @throws SettingsException when there was a connection or data error
     */
    @Override
    public Set<String> getAvailableSettings() throws SettingsException {
        CardError cardError = new CardError("getAvailableSettings");

        try {
            lockMutexes();
            connection.open();
            // The key set is a view of the cache map.
            return getSettings(cardError).keySet();
        } catch (ConnectionException conEx) {
            throw new SettingsException(conEx.getLocalizedMessage(), conEx);
        } finally {
            try {
                connection.close();
                releaseMutexLocks();
            } catch (ConnectionException conEx) {
                throw new SettingsException(conEx.getLocalizedMessage(), conEx);
            }
        }
    }

    /**
     * Gets the Setting with the given ID.
     *
     * @param id the ID of the Setting to return
     * @param cardError a CardError object to help diagnose a problem if it occurs
     * @return the requested Setting
     * @throws ConnectionException if there is a problem checking the connection
     * @throws SettingsException   if there is a problem creating the setting
     */
    public Setting getSettingById(final String id, final CardError cardError) throws ConnectionException, SettingsException {
        Setting ret = null;
        Map<String, Setting> tmpAll = getSettings(cardError);
        ret = tmpAll.get(id);

        // Never returns null; an unknown id always throws.
        if (ret == null) {
            throw new SettingsException("Setting [" + id + "] not found.");
        }

        return ret;
    }

    /**
     * {@inheritDoc}
     * @throws SettingsException when there was a connection or data error
     */
    @Override
    public String getSettingRange(final String name) throws SettingsException {
        CardError cardError = new CardError("getSettingRange");
        try {
            lockMutexes();
            connection.open();
            return getSettingById(name, cardError).getRange();
        } catch (ConnectionException conEx) {
            throw new SettingsException(conEx.getLocalizedMessage(), conEx);
        } finally {
            try {
                connection.close();
                releaseMutexLocks();
            } catch (ConnectionException conEx) {
                throw new SettingsException(conEx.getLocalizedMessage(), conEx);
            }
        }
    }

    /**
     * {@inheritDoc}
     * @throws SettingsException when there was a connection or data error
     */
    @Override
    public String getSettingType(final String name) throws SettingsException {
        CardError cardError = new CardError("getSettingType");
        try {
            lockMutexes();
            connection.open();
            return getSettingById(name, cardError).getType().toString();
        } catch (ConnectionException conEx) {
            throw new SettingsException(conEx.getLocalizedMessage(), conEx);
        } finally {
            try {
                connection.close();
                releaseMutexLocks();
            } catch (ConnectionException conEx) {
                throw new SettingsException(conEx.getLocalizedMessage(), conEx);
            }
        }
    }

    /**
     * {@inheritDoc}
     * @throws SettingsException when there was a connection or data error
     */
    @Override
    public String getSettingValue(final String name) throws SettingsException, ConnectionException {
        // Unlike the other getters, ConnectionException propagates unwrapped here. Values of
        // write-only settings are refused.
        CardError cardError = new CardError("getSettingValue");
        try {
            lockMutexes();
            connection.open();
            Setting setting = getSettingById(name, cardError);
            if (setting.isWriteOnly()) {
                throw new SettingsException("Setting [" + name + "] is write only");
            }
            return setting.getValue();
        } finally {
            connection.close();
            releaseMutexLocks();
        }
    }

    /**
     * Gets the current Settings (and caches them if they haven't already been retrieved), containing
     * details on all possible settings and their current values.
     *
     * @param cardError a CardError object to help diagnose a problem if it occurs
     * @return the requested Settings
     * @throws ConnectionException if there is a problem checking the connection
     * @throws SettingsException   if there is a error creating the setting
     */
    public Map<String, Setting> getSettings(final CardError cardError) throws ConnectionException, SettingsException {
        try {
            // Emptying the cache, as processSettingsViaMap does, forces the LUT and the printer
            // values to be read again.
            if (allSettings == null || allSettings.isEmpty()) {
                settingsLut = readSettingsLut();
                ZXPBase.Response response = new ZXPBase.Response();
                allSettings = helpers.mergeSettings(settingsLut, response, cardError);
                // Turns an error reported in the response into ZebraCardException, which is
                // wrapped below.
                Helpers.checkForError(cardError, response);
            }
        } catch (IOException e) {
            throw new SettingsException(e.getLocalizedMessage(), e);
        } catch (ZebraCardException e) {
            throw new SettingsException(e.getLocalizedMessage(), e);
        }
        return allSettings;
    }

    /**
     * {@inheritDoc}
     * @throws SettingsException when there was a connection or data error
     */
    @Override
    public Map<String, String> getSettingsValues(final List<String> settingNames) throws SettingsException, ConnectionException {
        CardError cardError = new CardError("getSettingsValues");
        Map<String, String> ret = new LinkedHashMap<>();

        try {
            lockMutexes();
            connection.open();
            getSettings(cardError);

            // The first unavailable name aborts the call, and values collected for earlier names
            // are discarded.
            for (String name : settingNames) {
                if (!allSettings.containsKey(name)) {
                    throw new SettingsException("Setting " + name + " not available from device");
                }

                ret.put(name, allSettings.get(name).getValue());
            }
        } finally {
            connection.close();
            releaseMutexLocks();
        }

        return ret;
    }

    /**
     * {@inheritDoc}
     * @throws SettingsException when there was a connection or data error
     */
    @Override
    public boolean isSettingReadOnly(final String name) throws SettingsException {
        CardError cardError = new CardError("isSettingReadOnly");
        try {
            lockMutexes();
            connection.open();
            return getSettingById(name, cardError).isReadOnly();
        } catch (ConnectionException conEx) {
            throw new SettingsException(conEx.getLocalizedMessage(), conEx);
        } finally {
            try {
                connection.close();
                releaseMutexLocks();
            } catch (ConnectionException conEx) {
                throw new SettingsException(conEx.getLocalizedMessage(), conEx);
            }
        }
    }

    /**
     * {@inheritDoc}
     * @throws SettingsException when there was a connection or data error
    */
    @Override
    public boolean isSettingValid(final String name, final String value) throws SettingsException {
        CardError cardError = new CardError("isSettingValid");
        try {
            lockMutexes();
            connection.open();
            return getSettingById(name, cardError).isValid(value);
        } catch (ConnectionException conEx) {
            throw new SettingsException(conEx.getLocalizedMessage(), conEx);
        } finally {
            try {
                connection.close();
                releaseMutexLocks();
            } catch (ConnectionException conEx) {
                throw new SettingsException(conEx.getLocalizedMessage(), conEx);
            }
        }
    }

    /**
     * {@inheritDoc}
     * @throws SettingsException when there was a connection or data error
     */
    @Override
    public boolean isSettingWriteOnly(final String name) throws SettingsException {
        CardError cardError = new CardError("isSettingWriteOnly");
        try {
            lockMutexes();
            connection.open();
            return getSettingById(name, cardError).isWriteOnly();
        } catch (ConnectionException conEx) {
            throw new SettingsException(conEx.getLocalizedMessage(), conEx);
        } finally {
            try {
                connection.close();
                releaseMutexLocks();
            } catch (ConnectionException conEx) {
                throw new SettingsException(conEx.getLocalizedMessage(), conEx);
            }
        }
    }

    /**
     * Locks the necessary mutexes.
     *
     * @throws ConnectionException if there is a problem checking the connection
     */
    void lockMutexes() throws ConnectionException {
        // The symbolic lock is built before the atomic one.
        SYMBOLIC_LOCK();
        ATOMIC_OPERATION();
    }

    /**
     * {@inheritDoc}
     * @throws SettingsException when there was a connection or data error
     */
    @Override
    public Map<String, String> processSettingsViaMap(final Map<String, String> settings) throws SettingsException, ConnectionException {
        CardError cardError = new CardError("processSettingsViaMap");
        Map<String, String> ret = new LinkedHashMap<>();

        try {
            lockMutexes();
            connection.open();

            // Copied into a HashMap, so keys are validated and sent in an unspecified order, not
            // the caller's order.
            Map<String, String> mapClone = new HashMap<>();
            mapClone.putAll(settings);

            // Every key is validated before anything is sent; one invalid key aborts the whole
            // batch with nothing sent.
            setSettingValues(mapClone, cardError);

            // Clearing forces getSettings to re-read from the printer, so the returned values are
            // what the printer reports after the save.
            allSettings.clear();
            getSettings(cardError);
            
            for (String key : settings.keySet()) {
                ret.put(key, allSettings.get(key).getValue());
            }
        } catch (ZebraCardException conEx) {
            throw new SettingsException(conEx.getLocalizedMessage(), conEx);
        } finally {
            connection.close();
            releaseMutexLocks();
        }

        return ret;
    }

    /**
     * {@inheritDoc}
     * @throws SettingsException when there was a connection or data error
     */
    @Override
    public void setSetting(final String name, final String value) throws SettingsException {
        CardError cardError = new CardError("setSetting");
        try {
            lockMutexes();
            connection.open();

            getSettings(cardError);
            updateInternalState(name, value);

            Map<String, String> tempMap = new LinkedHashMap<>();
            tempMap.put(name, value);

            // The send uses a fresh CardError rather than cardError.
            try {
                sendConfiguration(tempMap, new CardError("setSetting"));
            } catch (Exception e) {
                allSettings.clear();
                throw e;
            }
        } catch (ConnectionException conEx) {
            throw new SettingsException(conEx.getLocalizedMessage(), conEx);
        } catch (ZebraCardException zcardEx) {
            throw new SettingsException(zcardEx.getLocalizedMessage(), zcardEx);
        } finally {
            try {
                connection.close();
                releaseMutexLocks();
            } catch (ConnectionException conEx) {
                throw new SettingsException(conEx.getLocalizedMessage(), conEx);
            }
        }
    }

    /**
     * Sets the current value of the given setting.
     *
     * @param name the name of the setting to set
     * @param value the value of the setting to set
     * @param cardError a CardError object to help diagnose a problem if it occurs
     * @throws ConnectionException if there is a problem checking the connection
     * @throws SettingsException   if there is a problem creating the settings
     * @throws ZebraCardException  if there is a problem sending the setting to the printer
     */
    public void setSettingValue(final String name, final String value, final CardError cardError) throws ConnectionException,
            SettingsException, ZebraCardException {

        // Unlike setSetting, this neither takes the mutexes nor opens or closes the connection.
        getSettings(cardError);
        updateInternalState(name, value);

        Map<String, String> tempMap = new LinkedHashMap<>();
        tempMap.put(name, value);
        try {
            sendConfiguration(tempMap, cardError);
        } catch (Exception e) {
            allSettings.clear();
            throw e;
        }
    }

    /**
     * Takes no mutexes and does not open or close the connection; setSettings wraps it with both.
     */
    protected void setSettingValues(final Map<String, String> settings, final CardError cardError) throws ConnectionException,
            SettingsException, ZebraCardException {
        getSettings(cardError);

        // All keys are validated before any is sent, so an invalid key leaves the printer
        // untouched.
        try {
            for (String key : settings.keySet()) {
                updateInternalState(key, settings.get(key));
            }

            // Sends the caller's map as given, in its own iteration order.
            sendConfiguration(settings, cardError);
        } catch (Exception e) {
            allSettings.clear();
            throw e;
        }
    }

    /**
     * {@inheritDoc}
     * @throws SettingsException when there was a connection or data error
     */
    @Override
    public void setSettings(final Map<String, String> settings) throws SettingsException {
        CardError cardError = new CardError("setSettings");
        try {
            lockMutexes();
            connection.open();
            setSettingValues(settings, cardError);
        } catch (ConnectionException conEx) {
            throw new SettingsException(conEx.getLocalizedMessage(), conEx);
        } catch (ZebraCardException zcardEx) {
            throw new SettingsException(zcardEx.getLocalizedMessage(), zcardEx);
        } finally {
            try {
                connection.close();
                releaseMutexLocks();
            } catch (ConnectionException conEx) {
                throw new SettingsException(conEx.getLocalizedMessage(), conEx);
            }
        }
    }

}
