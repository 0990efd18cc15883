/*
 * Declares the ZMotif settings contract as mostly paired getters and setters, each pair addressing
 * one printer setting group such as error control, standby timeout, cleaning, head resistance,
 * custom cards, calibration tables, encoder offsets, transfer, laminator, panel power, network,
 * wireless and OCP parameters. Most getters declare ConnectionException as well as
 * SettingsException, while most setters declare SettingsException alone, and every setter that
 * takes a container object also declares ZebraCardException. Enum arguments such as CleaningPath,
 * LaminatorOffsetType, PanelType and TransferTemperatureType pick one setting within a group, and
 * the internal utility classes below map those same enums to setting key strings.
 */
package com.zebra.sdk.zmotif.settings;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.containers.CardTypeInfo;
import com.zebra.sdk.common.card.containers.MagneticEncoderOffsetInfo;
import com.zebra.sdk.common.card.containers.NetworkInfo;
import com.zebra.sdk.common.card.containers.OCPSettings;
import com.zebra.sdk.common.card.containers.ParameterInfo;
import com.zebra.sdk.common.card.containers.WirelessNetworkInfo;
import com.zebra.sdk.common.card.enumerations.CalibrationTable;
import com.zebra.sdk.common.card.enumerations.CapabilitiesType;
import com.zebra.sdk.common.card.enumerations.CleaningPath;
import com.zebra.sdk.common.card.enumerations.CustomCard;
import com.zebra.sdk.common.card.enumerations.ErrorControlLevel;
import com.zebra.sdk.common.card.enumerations.LaminatorOffsetType;
import com.zebra.sdk.common.card.enumerations.PanelType;
import com.zebra.sdk.common.card.enumerations.Timeout;
import com.zebra.sdk.common.card.enumerations.TransferTemperatureType;
import com.zebra.sdk.common.card.enumerations.TransferType;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.settings.SettingsException;

import java.util.Map;

public interface SettingsHelperUtilZmotif {

	//Error Control life
	public ErrorControlLevel getErrorControlLevel()throws ConnectionException, SettingsException;
	public void setErrorControlLevel(ErrorControlLevel errorControlLevel)throws SettingsException;

	//Timeout life
	public Timeout getStandbyTimeout()throws ConnectionException, SettingsException ;
	public void setStandbyTimeout(Timeout timeout)throws SettingsException;

	//Card Clean life
	public ParameterInfo getCleanWarningThreshold()throws ConnectionException, SettingsException;
	public void setCleanWarningThreshold(int number) throws SettingsException ;

	//set Cleaning interval
	public ParameterInfo getCleaningInterval(CleaningPath cleaningPath)throws ConnectionException, SettingsException ;
	/**
	 * CleaningParametersUtil maps Feed, ATM, Transfer, LaminatorRollers and LaminatorCard to
	 * separate cleaning_thresholds keys.
	 */
	public void setCleaningInterval(CleaningPath cleaningPath, int number)throws SettingsException ;

	//Head Resistance life
	public ParameterInfo getHeadResistance()throws ConnectionException, SettingsException ;
	public void setHeadResistance(int number) throws SettingsException ;

	//GetCustomCard Life
	public CardTypeInfo getCustomCardConfiguration(CustomCard customCard)throws SettingsException ;
	/**
	 * Unlike its getter, this takes no CustomCard selector, only the CardTypeInfo.
	 */
	public void setCustomCardConfiguration(CardTypeInfo cardTypeInfo)throws SettingsException , ZebraCardException ;

	//LUT life
	public Map<CalibrationTable,String> getCalibrationTableNames() throws ConnectionException, SettingsException ;
	/**
	 * The map's keys are CalibrationTable values, the same type used to pick the active table and
	 * to read table data.
	 */
	public CalibrationTable getActiveLUTTable() throws ConnectionException, SettingsException ;
	public void setActiveLUTTable(CalibrationTable calibrationTableID) throws SettingsException ;
	/**
	 * Both table data calls declare ZebraCardException rather than SettingsException, and the load
	 * side takes no table argument.
	 */
	public String getCalibrationTableData(CalibrationTable calibrationTableID)throws ConnectionException, ZebraCardException ;
	public void loadCalibrationTableData(String data)throws ConnectionException, ZebraCardException ;

	//Contact Smart Card Life
	public ParameterInfo getSmartCardOffset()throws ConnectionException, SettingsException ;
	public void setSmartCardOffset(int number) throws SettingsException ;

	//Magnetic Encoder Offset life
	public MagneticEncoderOffsetInfo getMagneticEncoderOffsets()throws ConnectionException, SettingsException , ZebraCardException ;
	/**
	 * MagEncoderParametersUtil turns the same MagneticEncoderOffsetInfo into an x offset entry
	 * plus one start sentinel entry per track present.
	 */
	public void setMagneticEncoderOffsets(MagneticEncoderOffsetInfo magneticOffsetInfo)throws SettingsException , ConnectionException , ZebraCardException ;
	
	//Contactless Smart Card Life
	public ParameterInfo getContactlessSmartCardOffset(String protocol)throws ConnectionException, SettingsException ;
	/**
	 * The protocol is a free-form String rather than an enum, so the compiler cannot limit it to
	 * known protocols.
	 */
	public void setContactlessSmartCardOffset(String protocol, int number) throws ConnectionException, SettingsException ;

	//Transfer Temperature Offset life
	public ParameterInfo getTransferTemperatureOffset(TransferTemperatureType transferTemperatureType)throws ConnectionException, SettingsException ;
	public void setTransferTemperatureOffset(TransferTemperatureType transferTemperatureType, int number) throws SettingsException ;
	
	//Laminator Offset life
	public ParameterInfo getLaminatorOffset(LaminatorOffsetType laminatorOffsetType)throws ConnectionException, SettingsException ;
	public void setLaminatorOffset(LaminatorOffsetType laminatorOffsetType, int number)throws SettingsException ;
	
	//Panel Power Level life
	public ParameterInfo getPanelPowerLevel(PanelType panelType)throws ConnectionException, SettingsException ;
	/**
	 * Power is a byte, so callers are limited to -128 through 127; PanelParametersUtil gives each
	 * of the twelve PanelType cases it lists its own user_power_adjustments key.
	 */
	public void setPanelPowerLevel(PanelType panelType, byte power)throws SettingsException ;
	
	//Network Parameter life
	public NetworkInfo getNetworkParameters() throws SettingsException  ;
	/**
	 * NetworkParametersUtil builds ethernet entries from a NetworkInfo, leaving out null flags and
	 * null or empty strings.
	 */
	public void setNetworkParameters(NetworkInfo networkInfo)throws SettingsException , ZebraCardException ;
	
	//Wireless Parameter life
	public WirelessNetworkInfo getWirelessParameters() throws SettingsException ;
	public void setWirelessParameters(WirelessNetworkInfo wirelessNetworkInfo)throws SettingsException , ZebraCardException ;

	//OCP life
	public OCPSettings getOCPParameters()throws ConnectionException, SettingsException ;
	public void setOCPParameters(OCPSettings ocpSettings)throws SettingsException , ZebraCardException ;
	
	//Configuration life
	public void setConfiguration(String configFile)throws ConnectionException, SettingsException , ZebraCardException ;
	
	//Capabilities Life
	public String getCapabilities(CapabilitiesType type)throws ConnectionException, ZebraCardException ;
	
	//Image Transfer Type life
	public TransferType getImageTransferType() throws ConnectionException, SettingsException ;

	//Configuration life
	public String getConfiguration() throws ConnectionException, ZebraCardException ;
}
