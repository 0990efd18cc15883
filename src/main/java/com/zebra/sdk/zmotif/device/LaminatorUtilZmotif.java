package com.zebra.sdk.zmotif.device;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.containers.LaminatorCardCountInfo;
import com.zebra.sdk.common.card.containers.LaminatorInfo;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.settings.SettingsException;

import java.util.Map;

/**
 * Laminator utility operations for ZMotif printers.
 */
public interface LaminatorUtilZmotif {

    /**
     * <p>
     * This method calibrates the laminator.
     * </p>
     * 
     * @throws ConnectionException if a communications error occurs
     * @throws SettingsException if invalid settings are encountered
     * @throws ZebraCardException if device returns an error
     */
    public abstract void calibrateLaminate() throws ConnectionException, SettingsException, ZebraCardException;

    /**
     * <p>
     * This method obtains a card count summary from the laminator.
     * </p>
     * 
     * @return Laminator Card Count summary
     * 
     * @throws ConnectionException if a communications error occurs
     * @throws SettingsException if invalid settings are encountered
     * @throws ZebraCardException if device returns an error
     */
    public LaminatorCardCountInfo getLaminatorCardCount() throws ConnectionException, SettingsException, ZebraCardException;

    /**
     * <p>
     * This method obtains laminator information from the laminator.
     * </p>
     * 
     * @return Laminator Information
     * 
     * @throws ConnectionException if a communications error occurs
     * @throws SettingsException if invalid settings are encountered
     * @throws ZebraCardException if device returns an error
     */
    public LaminatorInfo getLaminatorInformation() throws ConnectionException, SettingsException, ZebraCardException;

    /**
     * <p>
     * This method retrieves the laminator odometer values.
     * </p>
     *
     * @return Laminator Odometer information
     * @throws ConnectionException if a communications error occurs
     * @throws SettingsException if invalid settings are encountered
     * @throws ZebraCardException if device returns an error
     */
    public Map<String, String> getLaminatorOdometerValues() throws ConnectionException, SettingsException, ZebraCardException;

    /**
     * <p>
     * This method obtains laminator sensor state information.
     * </p>
     *
     * @return Laminator Sensor State information
     * @throws ConnectionException if a communications error occurs
     * @throws SettingsException if invalid settings are encountered
     * @throws ZebraCardException if device returns an error
     */
    public Map<String, String> getLaminatorSensorStates() throws ConnectionException, SettingsException, ZebraCardException;

    /**
     * <p>
     * This method obtains laminator sensor value information.
     * </p>
     * 
     * @return Laminator Sensor value information
     * @throws ConnectionException if a communications error occurs
     * @throws SettingsException if invalid settings are encountered
     * @throws ZebraCardException if device returns an error
     */
    public Map<String, String> getLaminatorSensorValues() throws ConnectionException, SettingsException, ZebraCardException;

    /**
     * <p>
     * This method obtains the laminator status.
     * </p>
     * 
     * @return Laminator status
     * 
     * @throws ConnectionException if a communications error occurs
     * @throws SettingsException if invalid settings are encountered
     * @throws ZebraCardException if device returns an error
     */
    public String getLaminatorStatus() throws ConnectionException, SettingsException, ZebraCardException;

    /**
     * <p>
     * This method restores the laminator to its default configuration.
     * </p>
     * 
     * @throws ConnectionException if a communications error occurs
     * @throws SettingsException if invalid settings are encountered
     * @throws ZebraCardException if device returns an error
     */
    public abstract void restoreLaminatorDefaultConfiguration() throws ConnectionException, SettingsException, ZebraCardException;
}
