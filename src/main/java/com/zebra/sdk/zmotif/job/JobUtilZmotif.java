/*
 * Declares ZMotif printer operations apart from job submission. Reservations are identified by int
 * tokens: reserveDevice returns one, and releaseDeviceReservation and getReservationStatus take
 * one back.
 */
package com.zebra.sdk.zmotif.job;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.containers.BarcodeReadInfo;
import com.zebra.sdk.common.card.containers.ReservationInfo;
import com.zebra.sdk.common.card.enumerations.ReservationType;
import com.zebra.sdk.common.card.enumerations.SmartCardType;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.settings.SettingsException;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * ZMotif job operations beyond printing: abort, reject, smart card positioning and retry, reservations, test prints, barcode reading.
 */
public interface JobUtilZmotif {
    void abort(boolean aRejectCard) throws ConnectionException, ZebraCardException;
    /**
     * Declares ZebraIllegalArgumentException, as do releaseDeviceReservation, both printTestCard
     * overloads and retrySmartCard; reserveDevice does not.
     */
    ReservationInfo getReservationStatus(int aReservationToken) throws ConnectionException, ZebraCardException, ZebraIllegalArgumentException;
    List<String> getTestPrintImageNames() throws ConnectionException, SettingsException, ZebraCardException;
    ReservationInfo isDeviceInSession() throws ConnectionException, ZebraCardException;
    void printTestCard(String aTestCardImageName) throws ConnectionException, ZebraCardException, ZebraIllegalArgumentException;
    /**
     * This overload takes a card side as a byte, a copy count and a dry-run flag, and returns an
     * int, while the overload taking an image name returns nothing.
     */
    int printTestCard(byte aCardSide, int aNumberOfCopies, boolean isDryRun) throws ConnectionException, ZebraCardException, ZebraIllegalArgumentException;
    /**
     * Only this method declares TimeoutException. It also declares SettingsException, as
     * getTestPrintImageNames and retrySmartCard do.
     */
    BarcodeReadInfo readBarcodeData() throws ConnectionException, SettingsException, ZebraCardException, TimeoutException;
    void reject() throws ConnectionException, ZebraCardException;
    void releaseDeviceReservation(int aReservationToken) throws ConnectionException, ZebraCardException, ZebraIllegalArgumentException;
    int reserveDevice(ReservationType aReservationType) throws ConnectionException, ZebraCardException;
    void retrySmartCard(SmartCardType aCardType) throws ConnectionException, SettingsException, ZebraCardException, ZebraIllegalArgumentException;
}
