/*
 * Declares read and write access to a printer's named settings: lookups by setting name for value,
 * type, range and read or write access, bulk reads returned as maps keyed by setting name, and
 * writes of one value or of a map of them. Settings failures surface as SettingsException.
 */
package com.zebra.sdk.settings;

import com.zebra.sdk.comm.ConnectionException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A printer's settings: each named setting with its value, type, range and access.
 */
public interface SettingsProvider {
    Map<String, String> getAllSettingValues() throws SettingsException;
    Map<String, Setting> getAllSettings() throws SettingsException;
    Set<String> getAvailableSettings() throws SettingsException;
    String getSettingRange(final String name) throws SettingsException;
    String getSettingType(final String name) throws SettingsException;
    /**
     * Only this method, getSettingsValues and processSettingsViaMap also declare
     * ConnectionException, so their callers must handle a link failure apart from a settings
     * failure.
     */
    String getSettingValue(final String name) throws ConnectionException, SettingsException;
    Map<String, String> getSettingsValues(final List<String> settingNames) throws ConnectionException, SettingsException;
    boolean isSettingReadOnly(final String name) throws SettingsException;
    boolean isSettingValid(final String name, final String value) throws SettingsException;
    boolean isSettingWriteOnly(final String name) throws SettingsException;
    Map<String, String> processSettingsViaMap(final Map<String, String> settings) throws ConnectionException, SettingsException;
    void setSetting(final String name, final String value) throws SettingsException;
    void setSettings(final Map<String, String> settings) throws SettingsException;
}
