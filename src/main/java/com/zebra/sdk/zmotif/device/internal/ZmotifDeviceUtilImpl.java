/*
 * Runs each device operation of the interface on one shared printer connection, wrapping it in the
 * same sequence: take the two named mutex locks, open the connection, run the request through
 * ZMTPrn or CommandHelperUtil, check the response, and then close the connection and release the
 * locks in a finally block. The lock objects are held in instance fields between lockMutexes and
 * releaseMutexLocks, so each public method pairs one call of each. Request failures are turned
 * into exceptions by CommandHelperUtil.checkForError, always called with IGNORE_ALARMS.
 * resetNetwork first runs a printer-model check that takes and frees the locks and the connection
 * on its own.
 */
package com.zebra.sdk.zmotif.device.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.comm.internal.ZMTError;
import com.zebra.sdk.common.card.containers.AlarmInfo;
import com.zebra.sdk.common.card.containers.CardTypeInfo;
import com.zebra.sdk.common.card.containers.MemoryInfo;
import com.zebra.sdk.common.card.containers.WirelessAccessPointInfo;
import com.zebra.sdk.common.card.enumerations.LogType;
import com.zebra.sdk.common.card.errors.ZebraCardErrors;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.mutex.internal.MutexLock;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.zmotif.comm.internal.CommandHelperUtil;
import com.zebra.sdk.zmotif.comm.internal.ZMCBase;
import com.zebra.sdk.zmotif.comm.internal.ZMTPrn;
import com.zebra.sdk.zmotif.device.DeviceUtilZmotif;
import com.zebra.sdk.zmotif.enumerations.internal.DeviceCmd;
import com.zebra.sdk.zmotif.enumerations.internal.ResetType;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCProcessControl;
import com.zebra.sdk.zmotif.job.internal.ZmotifJobVariables;
import com.zebra.sdk.zmotif.xml.internal.XmlBuilder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class performs device operations and gets device information
 */
public class ZmotifDeviceUtilImpl implements DeviceUtilZmotif
 {
	/**
	 * Set by ATOMIC_OPERATION() and cleared by releaseMutexLocks; a null value means no lock is
	 * currently held by this instance.
	 */
	private MutexLock ATOMIC_OPERATION = null;
	/**
	 * Set by SYMBOLIC_LOCK() and cleared by releaseMutexLocks, like the field above.
	 */
	private MutexLock SYMBOLIC_LOCK = null;

	/**
	 * Passed as the last argument of every checkForError call in this class.
	 */
	private static final boolean IGNORE_ALARMS = true;

	private final Connection connection;
	/**
	 * Sends the low-level printer commands (clearError, deviceControl, reset, processControlCmd)
	 * that fill a ZMCBase.Response.
	 */
	private ZMTPrn devPrinter = null;
	/**
	 * Holds cardValues, which getAvailableCardTypes reads and copies.
	 */
	private ZmotifJobVariables jobVariables;
	private CommandHelperUtil helpers;
	
	public ZmotifDeviceUtilImpl(Connection connection, ZMTPrn devPrinter, CommandHelperUtil helpers, ZmotifJobVariables jobVariables) {
		this.connection = connection;
		this.devPrinter = devPrinter;
		this.helpers = helpers;
		this.jobVariables = jobVariables;
	}

	/**
	 * The lock name comes from the connection's simple name, so every instance using an equally
	 * named connection builds the same named lock.
	 */
	private void ATOMIC_OPERATION() throws ConnectionException {
		ATOMIC_OPERATION = new MutexLock("Global_ZXP-AtomicOperation-" + connection.getSimpleConnectionName());
	}

	/**
	 * Named from connection.toString(), unlike ATOMIC_OPERATION, which uses the simple connection
	 * name.
	 */
	private void SYMBOLIC_LOCK() throws ConnectionException {
		SYMBOLIC_LOCK = new MutexLock("Global_ZXP-Mutex-" + connection.toString());
	}
	
	/**
	 * Unlocks in the reverse of the order lockMutexes creates them and nulls each field, so a
	 * second call does nothing.
	 */
	private void releaseMutexLocks() throws ConnectionException {
		if (SYMBOLIC_LOCK != null) {
			SYMBOLIC_LOCK.unlock();
			SYMBOLIC_LOCK = null;
		}
		if (ATOMIC_OPERATION != null) {
			ATOMIC_OPERATION.unlock();
			ATOMIC_OPERATION = null;
		}
	}
	/**
	 * Takes the locks and opens the connection just long enough to ask whether the printer is ZC
	 * series, and throws SDK_INVALID_DEVICE_TYPE if it is not. The finally block closes and
	 * unlocks whatever the outcome, so resetNetwork can take the locks again afterwards.
	 */
	private void throwOnNonZCSeriesPrinterModel(CardError error) throws ConnectionException, ZebraCardException {
		try
		{
			SYMBOLIC_LOCK();
			ATOMIC_OPERATION();
			
			connection.open();
			if(!helpers.isZCSeriesPrinter()) {
				// ErrorCode 65019 says that the operation failed because the printer is of non-zc series.
				throw new ZebraCardException(ZMTError.errorMap.get(ZebraCardErrors.SDK_INVALID_DEVICE_TYPE));
			}
		}
		finally {
			// Failures while closing or unlocking are swallowed so they cannot replace the
			// invalid-device exception thrown above.
			try {
				connection.close();
			}
			catch (Exception e) {
			}
			
			try {
				releaseMutexLocks();
			}
			catch (Exception e) {
			}
		}
	}
	@Override
	public AlarmInfo clearError() throws ConnectionException, ZebraCardException{
		CardError error = new CardError("clearError");
		AlarmInfo alarmInfo = new AlarmInfo();

		try
		{
			lockMutexes();
			
			connection.open();

			// Runs before the clear command is sent, so any exception it throws stops the command
			// from being sent.
			helpers.isDeviceInSession(error);
			
	    	ZMCBase.Response r = new ZMCBase.Response();
			devPrinter.clearError(r, error);
			
			CommandHelperUtil.checkForError(error, r, IGNORE_ALARMS);
			// The alarm code reported in the response becomes the result value, and
			// getStatusMessageString turns that code into its description.
			alarmInfo.value = r.alarmCode;
			alarmInfo.description = CommandHelperUtil.getStatusMessageString(alarmInfo.value);
			
		} finally {
			// The connection is closed before the locks are released, so it is never left open
			// after the locks are given up.
			connection.close();
			releaseMutexLocks();
			
		}
		return alarmInfo;
	}
	@Override
	public void clearRejectBinCounter() throws ConnectionException, SettingsException, ZebraCardException{
		CardError error = new CardError("clearRejectBinCounter");

		try
		{
			lockMutexes();

			connection.open();

			helpers.isDeviceInSession(error);
			
			ZMCBase.Response r = new ZMCBase.Response();
			// Builds the XML device-control request for ClearRejectBin with no extra argument and
			// a zero numeric value.
			String requestString = XmlBuilder.buildDeviceCntrlCmd(DeviceCmd.ClearRejectBin, null,  0);
			// ISO-8859-1 is a charset every Java platform must support, so the catch below for
			// UnsupportedEncodingException only wraps it in a SettingsException.
			devPrinter.deviceControl(requestString.getBytes("ISO-8859-1"), r, error);
			
			CommandHelperUtil.checkForError(error, r, IGNORE_ALARMS);	
		} catch(UnsupportedEncodingException e) {
			throw new SettingsException(e.getLocalizedMessage(),e);
		} finally {
			connection.close();
			releaseMutexLocks();
			
		}
		
	}
	@Override
	public List<String> getAvailableCardTypes() throws ConnectionException, SettingsException, ZebraCardException{
		CardError error = new CardError("getAvailableCardTypes");
		List<String> cardTypes = new ArrayList<String>();

		try
		{
			lockMutexes();
			
			connection.open();
	    	ZMCBase.Response r = new ZMCBase.Response();

			// The device is queried only when jobVariables.cardValues is empty. After that, the
			// list is always read from cardValues.
			if (jobVariables.cardValues.isEmpty()){
				helpers.getCardTypes(r, error);
				CommandHelperUtil.checkForError(error, r, IGNORE_ALARMS);
			}
			// Copies into a new list, so callers can change the result without touching the shared
			// cardValues list.
			for (int i = 0; i < jobVariables.cardValues.size(); i ++){
				cardTypes.add(jobVariables.cardValues.get(i));
			}
		
		} finally {
			connection.close();
			releaseMutexLocks();
			
		}
		return cardTypes;
	}
	@Override
	public MemoryInfo getAvailableMemory() throws ConnectionException, SettingsException, ZebraCardException{
		CardError error = new CardError("getAvailableMemory");
		MemoryInfo memoryInfo = new MemoryInfo();
		
		try
		{
			lockMutexes();
			
			connection.open();
	    	ZMCBase.Response r = new ZMCBase.Response();

			// The helper fills memoryInfo in place, and that object is then returned after the
			// error check.
			helpers.getMemory(memoryInfo, r, error);
			
			CommandHelperUtil.checkForError(error, r, IGNORE_ALARMS);	
		} finally {
			connection.close();
			releaseMutexLocks();
			
		}
		return memoryInfo;
	}
	@Override
	public CardTypeInfo getCardTypeInformation(String cardType) throws ConnectionException, SettingsException, ZebraCardException {
		CardError error = new CardError("getCardTypeInformation");
		CardTypeInfo input = new CardTypeInfo();
		try
		{
			lockMutexes();
			
			connection.open();
			// The argument is checked only after the locks are taken and the connection is opened;
			// the finally block still closes and unlocks when this throws.
			if (cardType==null || cardType.isEmpty()) {
				throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [cardType] value.");
			}
			input = helpers.getCardInformation(cardType, error);
			return input;
		} finally {
			connection.close();
			releaseMutexLocks();
			
		}
	}
	@Override
	public String getLog(LogType log, boolean delete) throws ConnectionException, ZebraCardException {
		CardError error = new CardError("getLog");
		try
		{
			lockMutexes();
			connection.open();
			ZMCBase.Response r = new ZMCBase.Response();
			// When delete is true, the helper is asked to remove the log after reading it. The
			// text is returned only if checkForError does not throw.
			String logVal = helpers.getLog(log, delete, r, error);
			
			CommandHelperUtil.checkForError(error, r, IGNORE_ALARMS);
			return logVal;
		} finally {
			connection.close();
			releaseMutexLocks();
			
		}	
	}
	@Override
	public Map<String, String> getWirelessRadioStatus() throws ConnectionException, SettingsException, ZebraCardException {
		CardError error = new CardError("getWirelessRadioStatus");
		Map<String, String> output = new HashMap<>();

		try
		{
			lockMutexes();
			connection.open();
			
			// Called before any status request is built, so an exception here ends the method
			// before getWirelessStatus is called.
			helpers.checkForWireless(error);
			
			ZMCBase.Response r = new ZMCBase.Response();
			// Passes true here, while getWirelessStatus passes false to the same helper. The empty
			// map created above is replaced by the helper's result.
			output = helpers.getWirelessStatus(true, r, error);
			CommandHelperUtil.checkForError(error, r, IGNORE_ALARMS);
		} finally {
			connection.close();
			releaseMutexLocks();
			
		}
		return output;	
	}
	
	@Override
	public Map<String, String> getWirelessStatus() throws ConnectionException, SettingsException, ZebraCardException {
		CardError error = new CardError("getWirelessStatus");
		Map<String, String> output = new LinkedHashMap<String, String>();

		try
		{
			lockMutexes();
			
			connection.open();
			
			helpers.checkForWireless(error);
			
			ZMCBase.Response r = new ZMCBase.Response();
			// The LinkedHashMap created above is replaced by the helper's result, so the order of
			// entries depends on that helper.
			output = helpers.getWirelessStatus(false, r, error);
			CommandHelperUtil.checkForError(error, r, IGNORE_ALARMS);
		} finally {
			connection.close();
			releaseMutexLocks();
			
		}
		return output;	
	}
	@Override
	public boolean hasBarcodeReader() throws ConnectionException, SettingsException, ZebraCardException {
		CardError error = new CardError("hasBarcodeReader");
		try
		{
			lockMutexes();
			connection.open();
			return helpers.hasBarcodeReader(error);
		} finally {
			connection.close();
			releaseMutexLocks();
			
		}	
	}
	@Override
	public boolean isEncryptionEnabled() throws ConnectionException {
		CardError error = new CardError("isEncryptionEnabled");

		try
		{
			lockMutexes();
			connection.open();
			// Reads the same security flags as isHostAuthenticationEnabled but returns the
			// encryption field.
			return helpers.getSecurityFlags(error).encryptionEnabled;
		} finally {
			connection.close();
			releaseMutexLocks();
			
		}
	}
	@Override
	public boolean isHostAuthenticationEnabled() throws ConnectionException {
		CardError error = new CardError("isHostAuthenticationEnabled");
		try
		{
			lockMutexes();
			connection.open();
			return helpers.getSecurityFlags(error).authenticationEnabled;
		} finally {
			connection.close();
			releaseMutexLocks();
			
		}
	}

	/**
	 * Creates the symbolic lock before the atomic-operation lock; releaseMutexLocks frees them in
	 * the reverse order.
	 */
	protected void lockMutexes() throws ConnectionException {
		SYMBOLIC_LOCK();
		ATOMIC_OPERATION();
	}
	@Override
	public void resetNetwork() throws ConnectionException, ZebraCardException {
		
		CardError error = new CardError("resetNetwork");
		
		try 
		{
			// Must finish before lockMutexes below, because this check takes and releases the same
			// lock fields and the connection on its own.
			throwOnNonZCSeriesPrinterModel(error);
			
			lockMutexes();
			
			connection.open();
			
			helpers.isDeviceInSession(error);
	
			ZMCBase.Response r = new ZMCBase.Response();
				
			// Sends a reset of the Network reset type through the printer object.
			devPrinter.reset(ResetType.Network.getValue(), r, error);
			CommandHelperUtil.checkForError(error, r, IGNORE_ALARMS);
		}
		finally
		{
			connection.close();
			releaseMutexLocks();
		}
	}
	@Override
	public void resumeFromStandby() throws ConnectionException, ZebraCardException {
		CardError error = new CardError("resumeFromStandby");
		
		try
		{
			lockMutexes();
			
			connection.open();
			
			helpers.isDeviceInSession(error);
					
			ZMCBase.Response r = new ZMCBase.Response();
	
			// Sends the resume-from-standby process-control code; the response is checked the same
			// way as the other commands.
			devPrinter.processControlCmd(ZMCProcessControl.zZMCResumeFromStandby.getValue(), r, error);
			
			CommandHelperUtil.checkForError(error, r, IGNORE_ALARMS);
		} finally {
			connection.close();
			releaseMutexLocks();
		}
	}

	@Override
	public List<WirelessAccessPointInfo> scanWirelessAccessPoints(int timeout) throws ConnectionException, SettingsException, ZebraCardException {
		 
		CardError error = new CardError("scanWirelessAccessPoints");
		List<WirelessAccessPointInfo> deviceList = new ArrayList<WirelessAccessPointInfo>();
 
		try
		{
			lockMutexes();
			
			connection.open();
			
			helpers.isDeviceInSession(error);
			helpers.checkForWireless(error);

			ZMCBase.Response r = new ZMCBase.Response();
			
			// The same timeout value goes into the XML scan request and into the access-point
			// parsing below.
			String requestString = XmlBuilder.buildDeviceCntrlCmd(DeviceCmd.WirelessRadio, "scan", timeout);
			
			devPrinter.deviceControl(requestString.getBytes("ISO-8859-1"), r, error);
			CommandHelperUtil.checkForError(error, r, IGNORE_ALARMS);
			
			// Runs only after checkForError has accepted the response to the scan command, and
			// replaces the empty list created above.
			deviceList = helpers.getWirelessAccessPoints(timeout, r, error);

		} catch(UnsupportedEncodingException e){
			throw new SettingsException(e.getLocalizedMessage(),e);
		} finally
		{
			connection.close();
			releaseMutexLocks();
			
		}
		return deviceList;
	}
}
