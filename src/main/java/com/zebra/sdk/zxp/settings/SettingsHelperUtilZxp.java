package com.zebra.sdk.zxp.settings;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.containers.MagneticEncoderOffsetInfo;
import com.zebra.sdk.common.card.containers.NetworkInfo;
import com.zebra.sdk.common.card.containers.ParameterInfo;
import com.zebra.sdk.common.card.enumerations.ATMMode;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.settings.SettingsException;

/**
 * The {@link com.zebra.sdk.zxp.settings.SettingsHelperUtilZxp} Interface
 * provides ZXP Series family unique printer settings
 * methods in addition to the general purpose
 * {@link com.zebra.sdk.settings.Settings} behavior.
 */
public interface SettingsHelperUtilZxp {

    /**
     * Returns the current ATM Mode setting from the card printer.
     *
     * @return A ATMMode enumeration that specifies the current ATM Mode
     * @throws ConnectionException if there was an unsuccessful connect/reconnect to the card printer.
     * @throws SettingsException if there was an error getting the current ATM Mode setting
     */
    ATMMode getATMMode() throws ConnectionException, SettingsException;

    /**
     * Returns the end of card offset
     *
     * @return ParameterInfo object that specifies the current offset
     * information for the attached card printer
     * @throws ConnectionException if there was an error connecting to the card printer
     * @throws SettingsException if there an error getting the offset information
     */
    ParameterInfo getEndCardOffset() throws ConnectionException, SettingsException;

    /**
     * Returns the current Head Resistance parameters from the card printer.
     *
     * @return ParameterInfo object that specifies the current Head Resistance parameters
     * information for the attached card printer
     * @throws ConnectionException if there was an error connecting to the card printer
     * @throws SettingsException if there was an error getting the head resistance information
     */
    ParameterInfo getHeadResistance() throws ConnectionException, SettingsException;

    /**
     * Returns the current Magnetic Encoder Offset parameters from the card printer.
     *
     * @return a MagneticEncoderOffsetInfo object that specifies the current Magnetic Encoder Offset parameters
     * information for the attached card printer
     * @throws ConnectionException if there was an error connecting to the card printer
     * @throws SettingsException if there was an error getting printer settings from the file
     * @throws ZebraCardException if there was an error getting the magnetic offset information
     */
    MagneticEncoderOffsetInfo getMagneticEncoderOffsets() throws ConnectionException, SettingsException, ZebraCardException;

    /**
     * Returns the current Monochrome Bias Parameter from the card printer.
     *
     * @return ParameterInfo object representing the current
     * Monochrome Bias Parameter.
     * @throws ConnectionException if there was an error connecting to the card printer
     * @throws SettingsException if there was an error getting the monochrome bias info
     */
    ParameterInfo getMonochromeBias() throws ConnectionException, SettingsException;

    /**
     * Returns networking information from the card printer.
     *
     * @return NetworkInfo object that contains the parameters associated with the card printer's networking (Ethernet) capabilities.
     * @throws SettingsException if there was an error getting the parameters
     */
    NetworkInfo getNetworkParameters() throws SettingsException;

    /**
     * Returns the card Offset X information
     *
     * @param cardSide the side of the card for which to get offset X information
     * @return ParameterInfo object that specifies the current Offset X
     * parameter information for the attached card printer
     * @throws ConnectionException if there was an error connecting to the card printer
     * @throws SettingsException if there was an error getting the X offset information
     */
    ParameterInfo getXOffset(CardSide cardSide) throws ConnectionException, SettingsException;

    /**
     * Returns the Offset Y information
     *
     * @param cardSide the side of the card for which to get offset Y information
     * @return ParameterInfo object that specifies the current Offset Y
     * parameter information for the attached card printer
     * @throws ConnectionException if there was an error connecting to the card printer
     * @throws SettingsException if there was an error getting the new Y offset settings information
     */
    ParameterInfo getYOffset(CardSide cardSide) throws ConnectionException, SettingsException;

    /**
     * Returns the CardPrefeedParameter
     *
     * @return boolean representing if card pre-feed is enabled
     * @throws ConnectionException if there was an error connecting to the card printer
     * @throws SettingsException if there was an error getting the pre-feed status
     */
    boolean isCardPrefeed() throws ConnectionException, SettingsException;

    /**
     * Sets the ATM Mode setting on the card printer.
     *
     * @param mode the ATM Mode setting value to set on the card printer.
     * @throws SettingsException if there was an error setting the ATM Mode.
     */
    void setATMMode(ATMMode mode) throws SettingsException;

    /**
     * Sets the end of card offset
     *
     * @param offset int to set as the card end of card offset
     * @throws SettingsException If there's a problem with the connection to the card printer,
     * creation and validation of the offset settings, or communication errors.
     */
    void setEndCardOffset(int offset) throws SettingsException;

    /**
     * Sets the new Monochrome Bias Parameter
     *
     * @param monochromeBias int value to set as the new
     * monochrome bias parameter
     * @throws SettingsException If there's a problem with the connection to the card printer,
     * creation and validation of the monochrome bias settings, or communication errors.
     */
    void setMonochromeBias(int monochromeBias) throws SettingsException;

    /**
     * Sets the new Offset X value
     *
     * @param cardSide the side of the card for which to set Offset X
     * @param offset int to set as the new Offset X value
     * @throws SettingsException If there's a problem with the connection to the card printer,
     * creation and validation of the new Offset settings, or communication errors.
     */
    void setXOffset(CardSide cardSide, int offset) throws SettingsException;

    /**
     * Sets the new Offset Y value
     *
     * @param cardSide the side of the card for which to set Offset Y
     * @param offset int to set as the new Offset Y value
     * @throws SettingsException If there's a problem with the connection to the card printer,
     * creation and validation of the new Offset settings, or communication errors.
     */
    void setYOffset(CardSide cardSide, int offset) throws SettingsException;

    /**
     * Enables or disables card pre-feed
     *
     * @param cardPrefeed boolean to indicate if cards should be prefed
     * @throws SettingsException if there was an error setting the pre-feed mode
     */
    void setCardPrefeed(boolean cardPrefeed) throws SettingsException;
}
