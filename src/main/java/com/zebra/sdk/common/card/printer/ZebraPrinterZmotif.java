/*
 * Declares the extra operations of a ZMotif printer on top of ZebraCardPrinter as signatures only,
 * with no state or code of its own. The signatures show one call sequence: reserveDevice gives
 * back an int, and getReservationStatus and releaseDeviceReservation each take an int
 * reservationId and may refuse it with ZebraIllegalArgumentException. Several laminator, sensor
 * and wireless queries return plain string maps, while clearError and isDeviceInSession return the
 * AlarmInfo and ReservationInfo containers. Only jobControlHelper and settingsHelper declare no
 * exceptions, and every other method can at least throw ConnectionException.
 */
package com.zebra.sdk.common.card.printer;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.containers.AlarmInfo;
import com.zebra.sdk.common.card.containers.BarcodeReadInfo;
import com.zebra.sdk.common.card.containers.CardTypeInfo;
import com.zebra.sdk.common.card.containers.LaminatorCardCountInfo;
import com.zebra.sdk.common.card.containers.LaminatorInfo;
import com.zebra.sdk.common.card.containers.MemoryInfo;
import com.zebra.sdk.common.card.containers.ReservationInfo;
import com.zebra.sdk.common.card.containers.WirelessAccessPointInfo;
import com.zebra.sdk.common.card.enumerations.LogType;
import com.zebra.sdk.common.card.enumerations.ReservationType;
import com.zebra.sdk.common.card.enumerations.SmartCardType;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.zmotif.job.JobControlHelperUtilZmotif;
import com.zebra.sdk.zmotif.settings.SettingsHelperUtilZmotif;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * A ZMotif card printer: what ZebraCardPrinter does, with laminators, reservations, barcode reading, wireless networks, logs and the other ZMotif operations.
 */
public interface ZebraPrinterZmotif extends ZebraCardPrinter {
    /**
     * No overload supplies a default for the card flag, so each caller must pass true or false
     * explicitly.
     */
    void abort(boolean aRejectCard) throws ConnectionException, ZebraCardException;
    void calibrateLaminate() throws ConnectionException, SettingsException, ZebraCardException;
    /**
     * Returns an AlarmInfo rather than void, so the caller gets an alarm record back from the same
     * call.
     */
    AlarmInfo clearError() throws ConnectionException, ZebraCardException;
    void clearRejectBinCounter() throws ConnectionException, SettingsException, ZebraCardException;
    List<String> getAvailableCardTypes() throws ConnectionException, SettingsException, ZebraCardException;
    MemoryInfo getAvailableMemory() throws ConnectionException, SettingsException, ZebraCardException;
    /**
     * Takes the card type as a String and is declared to refuse a bad one with
     * ZebraIllegalArgumentException, on top of the connection and settings failures.
     */
    CardTypeInfo getCardTypeInformation(String cardTypeName) throws ConnectionException, SettingsException, ZebraCardException, ZebraIllegalArgumentException;
    LaminatorCardCountInfo getLaminatorCardCount() throws ConnectionException, SettingsException, ZebraCardException;
    LaminatorInfo getLaminatorInformation() throws ConnectionException, SettingsException, ZebraCardException;
    Map<String, String> getLaminatorOdometerValues() throws ConnectionException, SettingsException, ZebraCardException;
    Map<String, String> getLaminatorSensorStates() throws ConnectionException, SettingsException, ZebraCardException;
    Map<String, String> getLaminatorSensorValues() throws ConnectionException, SettingsException, ZebraCardException;
    String getLaminatorStatus() throws ConnectionException, SettingsException, ZebraCardException;
    /**
     * No overload reads a log without the delete flag, so every caller must choose its value.
     */
    String getLog(LogType logType, boolean delete) throws ConnectionException, ZebraCardException;
    /**
     * The id is a plain int, so any value compiles; rejecting an unknown one is left to the
     * implementation through ZebraIllegalArgumentException.
     */
    ReservationInfo getReservationStatus(int reservationId) throws ConnectionException, ZebraCardException, ZebraIllegalArgumentException;
    List<String> getTestPrintImageNames() throws ConnectionException, SettingsException, ZebraCardException;
    Map<String, String> getWirelessRadioStatus() throws ConnectionException, SettingsException, ZebraCardException;
    Map<String, String> getWirelessStatus() throws ConnectionException, SettingsException, ZebraCardException;
    boolean hasBarcodeReader() throws ConnectionException, SettingsException, ZebraCardException;
    /**
     * Returns the same ReservationInfo container as getReservationStatus, not a boolean.
     */
    ReservationInfo isDeviceInSession() throws ConnectionException, ZebraCardException;
    /**
     * Declares only ConnectionException, unlike most methods here, so no card or settings
     * exception handling is needed around it.
     */
    boolean isEncryptionEnabled() throws ConnectionException;
    boolean isHostAuthenticationEnabled() throws ConnectionException;
    /**
     * ZebraPrinterZxp declares a method of this name that returns its ZXP helper type instead.
     */
    JobControlHelperUtilZmotif jobControlHelper();
    void printTestCard(String aTestCardImageName) throws ConnectionException, ZebraCardException, ZebraIllegalArgumentException;
    /**
     * Unlike the String overload, this one takes a byte, a count and a flag, and returns an int.
     */
    int printTestCard(byte value, int count, boolean bool) throws ConnectionException, ZebraCardException, ZebraIllegalArgumentException;
    /**
     * The only method in this interface that declares TimeoutException, so callers of a barcode
     * read must handle a read that ends by timing out.
     */
    BarcodeReadInfo readBarcodeData() throws ConnectionException, SettingsException, ZebraCardException, TimeoutException;
    void reject() throws ConnectionException, ZebraCardException;
    /**
     * Like getReservationStatus, it takes a bare int id and leaves validation to the
     * implementation.
     */
    void releaseDeviceReservation(int reservationId) throws ConnectionException, ZebraCardException, ZebraIllegalArgumentException;
    /**
     * Its int result has the same type as the reservationId parameters of getReservationStatus and
     * releaseDeviceReservation.
     */
    int reserveDevice(ReservationType type) throws ConnectionException, ZebraCardException;
    void resetNetwork() throws ConnectionException, SettingsException, ZebraCardException;
    void restoreLaminatorDefaultConfiguration() throws ConnectionException, SettingsException, ZebraCardException;
    void resumeFromStandby() throws ConnectionException, ZebraCardException;
    void retrySmartCard(SmartCardType type) throws ConnectionException, SettingsException, ZebraCardException, ZebraIllegalArgumentException;
    /**
     * The signature fixes no unit for the int time, so read the implementation before changing
     * what callers pass.
     */
    List<WirelessAccessPointInfo> scanWirelessAccessPoints(int time) throws ConnectionException, SettingsException, ZebraCardException;
    /**
     * Declares no exceptions, like jobControlHelper and unlike every other method in this
     * interface.
     */
    SettingsHelperUtilZmotif settingsHelper();
}
