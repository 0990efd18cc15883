/*
 * Declares the device-level calls one printer family must supply, around a Connection handed in at
 * construction and kept in a protected field for subclasses. ZebraCardPrinterA forwards every one
 * of these methods through its deviceUtil field and returns the result unchanged. Beyond the field
 * and the constructor the class holds no logic, so all behavior lives in the family subclass.
 */
package com.zebra.sdk.common.card.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.containers.AlarmHandler;
import com.zebra.sdk.common.card.containers.AlarmInfo;
import com.zebra.sdk.common.card.containers.CardCountInfo;
import com.zebra.sdk.common.card.containers.MagneticEncoderInfo;
import com.zebra.sdk.common.card.containers.MediaInfo;
import com.zebra.sdk.common.card.containers.OCPDisplayInfo;
import com.zebra.sdk.common.card.containers.PrinterInfo;
import com.zebra.sdk.common.card.containers.PrinterStatusInfo;
import com.zebra.sdk.common.card.containers.SmartCardInfo;
import com.zebra.sdk.common.card.enumerations.TransferType;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.printer.CardFirmwareUpdateHandler;
import com.zebra.sdk.printer.discovery.DiscoveryException;
import com.zebra.sdk.settings.SettingsException;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * A printer family's device operations: information, status, display, firmware.
 */
public abstract class DeviceUtilA {
    /**
     * Protected and not final, so subclasses read and may replace it directly; it is separate from
     * the connection fields that the other part classes and ZebraCardPrinterA hold.
     */
    protected Connection connection;

    /**
     * Stores whatever it is given, null included, without opening or checking it.
     */
    protected DeviceUtilA(Connection connection) {
        this.connection = connection;
    }

    /**
     * ZebraCardPrinterA.checkForAlarm returns this result unchanged.
     */
    public abstract AlarmInfo checkForAlarm() throws ConnectionException, ZebraCardException;
    /**
     * The caller names this flag clearMessage in ZebraCardPrinterA.clearOCPDisplay; the boolean
     * passes through by position alone.
     */
    public abstract void clearOCPDisplay(boolean resetMessageIndex) throws ConnectionException, SettingsException, ZebraCardException;
    public abstract CardCountInfo getCardCount() throws ConnectionException, SettingsException, ZebraCardException;
    public abstract MagneticEncoderInfo getMagneticEncoderConfiguration() throws ConnectionException, SettingsException, ZebraCardException;
    public abstract List<MediaInfo> getMediaInformation() throws ConnectionException, SettingsException, ZebraCardException;
    public abstract OCPDisplayInfo getOCPDisplay() throws ConnectionException, SettingsException, ZebraCardException;
    public abstract TransferType getPrintCapability() throws ConnectionException, SettingsException, ZebraCardException;
    public abstract PrinterInfo getPrinterInformation() throws ConnectionException, SettingsException, ZebraCardException;
    public abstract PrinterStatusInfo getPrinterStatus() throws ConnectionException, SettingsException, ZebraCardException;
    public abstract Map<String, String> getSensorStates() throws ConnectionException, SettingsException, ZebraCardException;
    public abstract Map<String, String> getSensorValues() throws ConnectionException, SettingsException, ZebraCardException;
    public abstract SmartCardInfo getSmartCardConfiguration() throws ConnectionException, SettingsException, ZebraCardException;
    /**
     * A raw string map, beside the typed SmartCardInfo of getSmartCardConfiguration;
     * ZebraCardPrinterA forwards both unchanged.
     */
    public abstract Map<String, String> getSmartCardConfigurations() throws ConnectionException, SettingsException, ZebraCardException;
    /**
     * The declared ConnectionException shows that these checks may need the printer rather than a
     * cached answer.
     */
    public abstract boolean hasLaminator() throws ConnectionException, SettingsException, ZebraCardException;
    public abstract boolean hasMagneticEncoder() throws ConnectionException, SettingsException, ZebraCardException;
    public abstract boolean hasSmartCardEncoder() throws ConnectionException, SettingsException, ZebraCardException;
    /**
     * The only method in this class with no declared checked exceptions, so an implementation
     * cannot report a connection failure from it as one.
     */
    public abstract void registerAlarmHandler(AlarmHandler alarmHandler);
    public abstract void reset() throws ConnectionException, ZebraCardException;
    public abstract void setOCPDisplay(OCPDisplayInfo info) throws ConnectionException, SettingsException, ZebraCardException;
    /**
     * Of the two overloads, only the one with a handler declares DiscoveryException and
     * TimeoutException, so a caller moving from this form to that one must also handle those.
     */
    public abstract void updateFirmware(String firmwareFilePath) throws ConnectionException, ZebraCardException, FileNotFoundException;
    public abstract void updateFirmware(String firmwareFilePath, final CardFirmwareUpdateHandler handler) throws ConnectionException, ZebraCardException, DiscoveryException, TimeoutException, FileNotFoundException;
}
