/*
 * Declares access to the settings of the next job by setting id: read one value, several or all,
 * ask a setting's type, range and read or write access, check a value, and write one or many.
 * Every method can throw SettingsException.
 */
package com.zebra.sdk.common.card.job;

import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The settings of the next print job: each named job setting with its value, type, range and access.
 */
public interface JobControlProvider {
    /**
     * Gives only the values, keyed by setting id. getAllJobSettings gives the whole Setting
     * objects instead.
     */
    Map<String, String> getAllJobSettingValues() throws SettingsException;
    Map<String, Setting> getAllJobSettings() throws SettingsException;
    String getJobSettingRange(String settingId) throws SettingsException;
    String getJobSettingType(String settingId) throws SettingsException;
    String getJobSettingValue(String settingId) throws SettingsException;
    Set<String> getJobSettings() throws SettingsException;
    /**
     * Gives values for just the ids listed.
     */
    Map<String, String> getJobSettingsValues(List<String> settingIds) throws SettingsException;
    boolean isJobSettingReadOnly(String id) throws SettingsException;
    boolean isJobSettingValid(String id, String val) throws SettingsException;
    boolean isJobSettingWriteOnly(String id) throws SettingsException;
    void setJobSetting(String id, String val) throws SettingsException;
    /**
     * Writes several settings in one call, taken from a map of id to value.
     */
    void setJobSettings(Map<String, String> settingsMap) throws SettingsException;
}
