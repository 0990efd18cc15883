package com.zebra.sdk.zmotif.device;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.containers.AlarmInfo;
import com.zebra.sdk.common.card.containers.CardTypeInfo;
import com.zebra.sdk.common.card.containers.MemoryInfo;
import com.zebra.sdk.common.card.containers.WirelessAccessPointInfo;
import com.zebra.sdk.common.card.enumerations.LogType;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.settings.SettingsException;

import java.util.List;
import java.util.Map;

/**
 * Device utility operations for ZMotif printers.
 */
public interface DeviceUtilZmotif {

    /**
     * <p>
     * This function can be used to clear an error condition on the printer.
     * </p>
     * 
     * @return The alarm information reported by the device
     * @throws ConnectionException if a communications error occurs
     * @throws ZebraCardException if device returns an error
     */
    public AlarmInfo clearError() throws ConnectionException, ZebraCardException;

    /**
     * Clears the Values in the Reject Bin Counter.
     * 
     * @throws ConnectionException if a communications error occurs
     * @throws SettingsException if invalid settings are encountered
     * @throws ZebraCardException if device returns an error
     */
    public void clearRejectBinCounter() throws ConnectionException, SettingsException, ZebraCardException;

    /**
     * Gets the card types that are available on the device (printer).
     * 
     * @return A list of available card types
     * @throws ConnectionException if a communications error occurs
     * @throws SettingsException if invalid settings are encountered
     * @throws ZebraCardException if device returns an error
     */
    public List<String> getAvailableCardTypes() throws ConnectionException, SettingsException, ZebraCardException;

    /**
     * Gets the available memory on the card printer
     * 
     * @return The available memory information
     * @throws ConnectionException if a communications error occurs
     * @throws SettingsException if invalid settings are encountered
     * @throws ZebraCardException if device returns an error
     */
    public MemoryInfo getAvailableMemory() throws ConnectionException, SettingsException, ZebraCardException;

    /**
     * Gets the Card Type Information for the given card type.
     * 
     * @param cardType
     *          the name of the card type
     * @return CardTypeInfo object
     * @throws ConnectionException if a communications error occurs
     * @throws SettingsException if invalid settings are encountered
     * @throws ZebraCardException if device returns an error or the card type is null or empty
     * @throws ZebraIllegalArgumentException if an invalid argument is passed
     */
    public CardTypeInfo getCardTypeInformation(String cardType) throws ConnectionException, SettingsException, ZebraCardException
            , ZebraIllegalArgumentException;

    /**
     * Fetches the requested Log.
     * 
     * @param log
     *            the type of log to fetch
     * @param delete
     *            <li>{@code True} - Delete the log after retrieving it.
     *            <li>{@code False}  - Do not delete the log after retrieving it.
     * @return
     *       <p>
     *       The requested log.
     *       </p>
     * @throws ConnectionException if a communications error occurs
     * @throws ZebraCardException if device returns an error
     */
    public String getLog(LogType log, boolean delete)
            throws ConnectionException, ZebraCardException;

    /**
     * <p>
     * This function retrieves wireless radio status information from the printer.
     * </p>
     *
     * @return Wireless radio status information
     * @throws ConnectionException if a communications error occurs
     * @throws SettingsException if invalid settings are encountered
     * @throws ZebraCardException if device returns an error
     */
    public Map<String, String> getWirelessRadioStatus()
            throws ConnectionException, SettingsException, ZebraCardException;

    /**
     * Gets the wireless status exposed by the device.
     * 
     * @return The wireless status
     * @throws ConnectionException if a communications error occurs
     * @throws SettingsException if invalid settings are encountered
     * @throws ZebraCardException if device returns an error
     */
    public Map<String, String> getWirelessStatus() throws ConnectionException, SettingsException, ZebraCardException;

    /**
     * Indicates whether a barcode reader is installed on the device.
     * 
     * @return <li>{@code True} - if a barcode reader is installed, otherwise false
     * @throws ConnectionException if a communications error occurs
     * @throws SettingsException if invalid settings are encountered
     * @throws ZebraCardException if device returns an error
     */
    public boolean hasBarcodeReader() throws ConnectionException, SettingsException, ZebraCardException;

    /**
     * Indicates whether the printer has data encryption enabled.
     * 
     * @return <li>{@code True} - Data encryption is enabled, otherwise false
     * @throws ConnectionException if a communications error occurs
     */
    public boolean isEncryptionEnabled() throws ConnectionException;

    /**
     * Indicates whether the printer has host authentication enabled.
     * @return
     *       <p>
     *       <li>{@code True} - if Host Authentication is enabled, otherwise false
     *       </p>
     * @throws ConnectionException if a communications error occurs
     */
    public boolean isHostAuthenticationEnabled() throws ConnectionException;

    /**
     * <p>
     * This function is used to reset the network interface communications on the device.
     * </p>
     * @throws ConnectionException if a communications error occurs
     * @throws SettingsException if invalid settings are encountered
     * @throws ZebraCardException if device returns an error
     */
    public abstract void resetNetwork() throws ConnectionException, SettingsException, ZebraCardException;

    /**
     * <p>
     * This function resumes the printer from standby.
     * </p>
     * 
     * @throws ConnectionException if a communications error occurs
     * @throws ZebraCardException if device returns an error
     */
    public abstract void resumeFromStandby() throws ConnectionException, ZebraCardException;

    /**
     * Scans for wireless access points.
     * 
     * @param timeout
     *            of request
     * @return List of {@link WirelessAccessPointInfo} access points
     * @throws ConnectionException if a communications error occurs
     * @throws SettingsException if invalid settings are encountered
     * @throws ZebraCardException if device returns an error
     */
    public List<WirelessAccessPointInfo> scanWirelessAccessPoints(int timeout)
            throws ConnectionException, SettingsException, ZebraCardException;
}
