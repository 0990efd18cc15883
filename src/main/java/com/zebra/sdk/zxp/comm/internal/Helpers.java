package com.zebra.sdk.zxp.comm.internal;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.comm.internal.DeviceIO;
import com.zebra.sdk.common.card.comm.internal.ZMTError;
import com.zebra.sdk.common.card.containers.MagTrackData;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.DataSource;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.enumerations.TrackNumber;
import com.zebra.sdk.common.card.errors.ZebraCardErrors;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.settings.SettingsProvider;
import com.zebra.sdk.util.internal.JacksonObjectMapperFactory;
import com.zebra.sdk.zxp.enumeration.internal.ZXPLimits;
import com.zebra.sdk.zxp.settings.internal.ZxpSettings;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * Convenience and utility code (e.g. parsing) for use with ZXPPrn
 */
public class Helpers {

	/**
	 * Static, so every Helpers instance shares one channel, and each constructor call replaces it
	 * for all of them.
	 */
	static DeviceIO devIO;
	private SettingsProvider settings = null;

	private Map<String, String> deviceInfo = null;

	private ZXPPrn zxpPrn;

	// name of dir where card action ids are stored
	private static final String ACTION_ID_FILE_PATH = System.getProperty("java.io.tmpdir") + File.separator
			+ "ZebraTechnologies" + File.separator + "zebra_zxp_card_action_ids";


	/**
	 * Constructor for all member variables.
	 * @param devIO - Communication channel
	 * @param zxpPrn - True ZXPPrn class
	 */
	public Helpers(DeviceIO devIO, ZXPPrn zxpPrn) {
		// initialize communication channel and parent class
		Helpers.devIO = devIO;
		this.zxpPrn = zxpPrn;

		try {
			// create temp directory for card action ids
			File directory = new File(ACTION_ID_FILE_PATH);
			// This gives the per-printer action id files a parent directory before getNextActionId
			// and setActionId use it.
			if (!directory.exists()) {
			    directory.mkdirs();
			}
		} catch (NullPointerException ignored) {

		}
	}

	public static void checkForError(CardError err, ZXPBase.Response resp) throws ZebraCardException {
		// IDs of zero or below are ignored. Alarm codes are moved into resp.alarmCode and err is
		// cleared so the caller carries on; any other positive ID throws.
		if (err.getID() > 0) {
			if (!isErrorCodeAlarmCode(err.getID())) {
				throw new ZebraCardException(err.getID(), err.getDesc());
			} else {
				resp.alarmCode = err.getID();
				err.clear();
			}
		}
	}

	public static String getStatusMessageString(int id) {
		return ZMTError.errorMap.get(id);		
	}
	
	static boolean is64bit() {
		 boolean is64bit = false;
		 // Any non-Windows OS reports false whatever the JVM's data model.
		 if (System.getProperty("os.name").toLowerCase().contains("windows")) {
		     is64bit = (System.getProperty("sun.arch.data.model").contains("64"));
		 }
		 return is64bit;
	}


	/**
	 * checks if an error code is a status or alarm rather than an error
	 */
	public static boolean isErrorCodeAlarmCode(int errorCode) {
		// Codes listed here are recorded as alarms instead of thrown by checkForError.
		// parseStatusResponse also uses this list to choose between alarmCode and errorCode.
		return
				(errorCode == ZebraCardErrors.MEDIA_OUT_OF_CARDS) ||
				(errorCode == ZebraCardErrors.MEDIA_CARD_NOT_DETECTED) ||
				(errorCode == ZebraCardErrors.DONOR_RIBBON_MOTION_ERROR) ||
				(errorCode == ZebraCardErrors.ENGINE_PRINTHEAD_TEMP_TOO_HIGH) ||
				(errorCode == ZebraCardErrors.ENGINE_DOOR_OPEN) || (errorCode == ZebraCardErrors.ENGINE_FEEDER_DOOR_OPEN) || (errorCode == ZebraCardErrors.ENGINE_PRINT_EXIT_CARD_JAM) ||
				(errorCode == ZebraCardErrors.MAG_READ_ERROR) || (errorCode == ZebraCardErrors.MAG_NO_DATA_READ) ||
				(errorCode == ZebraCardErrors.DONOR_OUT_OF_RIBBON) || (errorCode == ZebraCardErrors.DONOR_INVALID_RIBBON) || (errorCode == ZebraCardErrors.ENGINE_PRINT_PATH_CARD_JAM) || (errorCode == ZebraCardErrors.ENGINE_FLIPPER_CARD_JAM);			
	}

	/**
	 * Converts a byte array data structure into a hex string
	 */
	public String byteArrayToString(byte[] b) {
		BigInteger bi = new BigInteger(1, b);
		// Signum 1 reads the bytes as unsigned, and the width of two digits per byte keeps leading
		// zero bytes. For example, {0x00, 0x0A} gives "000A".
		return String.format("%0" + (b.length<<1) + "X", bi);
	}


	/**
	 * Convenience function for checking for duplicate print types
	 * @param side The print side
	 * @param printType The print type
	 * @param err CardError object.
	 */
	public void checkDuplicatePrintTypes(CardSide side, PrintType printType, CardError err) {
		// Only entries on the same side are compared. MonoK and WhiteResin exclude each other, and
		// any type may appear once per side. The first conflict sets 65008 and stops; err is
		// untouched when there is no conflict.
		int graphicsObjectCount = zxpPrn.getGraphicsObjectCount();
		if (graphicsObjectCount >= 1) {
			for (int i=0; i < graphicsObjectCount; i++) {
				if (zxpPrn.grData.get(i).side == side) {
					String error = null;

					if (((zxpPrn.grData.get(i).printType == PrintType.WhiteResin) && (printType == PrintType.MonoK)) ||
							((zxpPrn.grData.get(i).printType == PrintType.MonoK) && (printType == PrintType.WhiteResin))) {
						error = "MonoK and WhiteResin print types are not permitted on the same side.";
					} else if (zxpPrn.grData.get(i).printType == printType) {
						error = String.format("Multiple %s print types per side are not permitted.", printType.name());
					}

					if (error == null) {
						continue;
					}

					err.ERRSET_DESC(ZebraCardErrors.SDK_INVALID_ARGUMENT, error);

					break;
				}
			}
		}
	}

	/**
	 * Checks if printer has any statuses or alarms
	 * 
	 * @param err CardError object.
	 * @return the device alarm/status if it exists
	 * @throws ConnectionException Communication error occurs. 
	 */
	public int checkForAlarm(CardError err) throws ConnectionException {
		int alarmError;
		ZXPBase.Response resp = new ZXPBase.Response();

		zxpPrn.getDeviceStatus(resp, err);
		// An alarm takes precedence over an error; 0 means neither was reported.
		if (resp.alarmCode > 0) {
			alarmError = resp.alarmCode;
		} else {
			alarmError = resp.errorCode;
		}

		return alarmError;
	}

	
	/**
	 * Checks if printer has a mag encoder
	 * 
	 * @param err CardError object.
	 * @throws ConnectionException Communication error occurs.
	 * @throws SettingsException Parsing error occurs.
	 * @throws ZebraCardException Printer configuration error occurs.
	 */
	public void checkForMag(CardError err) throws ConnectionException, SettingsException, ZebraCardException {
		
		if (!hasMagEncoder(err)) {
			throw new ZebraCardException(ZebraCardErrors.ZMJ_MAG_ENCODER_NOT_AVAILABLE, ZMTError.errorMap.get(ZebraCardErrors.ZMJ_MAG_ENCODER_NOT_AVAILABLE));
		}
	}

	/**
	 * checks if printer has a SmartCard Encoder
	 * 
	 * @param err CardError object.
	 * @throws ConnectionException Communication error occurs.
	 * @throws SettingsException Settings parsing error occurs.
	 * @throws ZebraCardException Printer configuration error occurs.
	 */
	public void checkForSmartCard(CardError err) throws ConnectionException, SettingsException, ZebraCardException {
		
		if (!hasSmartCard(err)) {
			throw new ZebraCardException(ZebraCardErrors.SDK_SMARTCARD_ENCODER_NOT_AVAILABLE, ZMTError.errorMap.get(ZebraCardErrors.SDK_SMARTCARD_ENCODER_NOT_AVAILABLE));
		}
	}

	/**
	 * Compares two firmware version
	 * 
	 * @param fw1 String for major.minor.subrev firmware version of printer.
	 * @param fw2 String for major.minor.subrev firmware version of file.
	 * @return 1 if printer > file, 0 if printer == file, or -1 if printer < file.
	 */
	public int compareFwVersions(String fw1, String fw2) {

		int ret = 0;
		int index = 0;
		int nextIndex = 0;
		int print_fw_major = 0;
		int print_fw_minor = 0;
		int print_fw_subrev = 0;
		int file_fw_major = 0;
		int file_fw_minor = 0;
		int file_fw_subrev = 0;

		/*
		 * The firmware version is in the form major.minor.subrev. Each field
		 * is read as the two characters following its start (or dot) and
		 * converted into an Integer.
		 */
		index = fw1.indexOf(".", 0);
		if (index != -1) {
			// The major field is always the first two characters, wherever the dot falls. Each
			// field needs two digit characters after its start, otherwise substring or parseInt
			// throws. Example: "01.02.03" against "01.10.00" gives major 1 = 1, minor 2 < 10, so
			// the result is -1.
			print_fw_major = Integer.parseInt(fw1.substring(0, 0 + 2));
		}
		// Minor and subrev are read only when a second dot exists. With one dot or none they stay
		// 0.
		nextIndex = fw1.indexOf(".", index + 1);
		if (nextIndex != -1) {
			print_fw_minor = Integer.parseInt(fw1.substring(index + 1, index + 3));
			print_fw_subrev = Integer.parseInt(fw1.substring(nextIndex + 1, nextIndex + 3));
		}
		
		index = fw2.indexOf(".", 0);
		if (index != -1) {
			file_fw_major = Integer.parseInt(fw2.substring(0, 0 + 2));
		}
		nextIndex = fw2.indexOf(".", index + 1);
		if (nextIndex != -1) {
			file_fw_minor = Integer.parseInt(fw2.substring(index + 1, index + 3));
			file_fw_subrev = Integer.parseInt(fw2.substring(nextIndex + 1, nextIndex + 3));
		}

		if (print_fw_major > file_fw_major )
			ret = 1;
		else if (print_fw_major < file_fw_major )
			ret = -1;
		else{
			if (print_fw_minor > file_fw_minor )
				ret = 1;
			else if (print_fw_minor < file_fw_minor )
				ret = -1;
			else{
				if (print_fw_subrev > file_fw_subrev )
					ret =1;
				else if (print_fw_subrev < file_fw_subrev )
					ret =-1;
				else
					ret = 0;
			}
		}
		return ret;
	}


	/**
	 * createMagReadAlarmMap
	 * 
	 * returns true if a mag alarm was detected, false if mag data is available
	 * does not throw an exception for successful status
	 * 
	 * @param dataSources DataSource
	 * @param tstruct MagTrackData
	 * @return boolean
	 */
	public boolean createMagReadAlarm(EnumSet<DataSource> dataSources, MagTrackData tstruct) {

		boolean magTrackUnavailable = false;

		int value = 0;
		for (DataSource dataSource : dataSources) {
			// The cases treat bits 1, 2 and 4 as tracks 1, 2 and 3. For example, Track1 plus
			// Track3 gives 5. When several tracks are requested, the result is true only if all of
			// them are empty. An empty set or a value outside 1 to 7 returns false.
			value |= dataSource.getValue();
		}

		switch (value) {
		case 1: // track 1
			if (tstruct.track1Data.isEmpty()) {
				magTrackUnavailable = true;
			}
			break;
		case 2: // track 2
			if (tstruct.track2Data.isEmpty()) {
				magTrackUnavailable = true;
			}
			break;
		case 3: // tracks 2,1
			if (tstruct.track1Data.isEmpty() &&
					tstruct.track2Data.isEmpty()) {
				magTrackUnavailable = true;
			}
			break;
		case 4: // track 3
			if (tstruct.track3Data.isEmpty()) {
				magTrackUnavailable = true;
			}
			break;
		case 5: // tracks 3,1
			if (tstruct.track1Data.isEmpty() &&
					tstruct.track3Data.isEmpty()) {
				magTrackUnavailable = true;
			}
			break;
		case 6: // tracks 3,2
			if (tstruct.track2Data.isEmpty() &&
					tstruct.track3Data.isEmpty()) {
				magTrackUnavailable = true;
			}
			break;
		case 7: // all tracks
			if (tstruct.track1Data.isEmpty() &&
					tstruct.track2Data.isEmpty() &&
					tstruct.track3Data.isEmpty()) {
				magTrackUnavailable = true;
			}
			break;
		}

		return magTrackUnavailable;
	}


	/**
	 * @return the cached device info
	 */
	public Map<String, String> getCachedDeviceInfo() {
		return deviceInfo;
	}


	/**
	 * retrieves device info from the printer
	 * @param err CardError object.
	 * @return device_info_map
	 * @throws ConnectionException Communication error occurs.
	 * @throws SettingsException Parsing error occurs.
	 * @throws ZebraCardException Printer configuration error occurs.
	 */
	public Map<String, String> getDeviceInfo(CardError err) throws ConnectionException, SettingsException, ZebraCardException {
		// The map is fetched again when it is null or empty, so an empty reply causes a fresh
		// query on the next call.
		if (deviceInfo == null || deviceInfo.size() == 0) {
			ZXPBase.Response resp = new ZXPBase.Response();

			deviceInfo = zxpPrn.getDeviceInfo(resp, err, true);
		}

		return deviceInfo;
	}


	/**
	 * returns the stored action id incremented by 1
	 * 
	 * @return newActionId
	 * @throws ConnectionException Communication error occurs.
	 * @throws SettingsException Parsing error occurs.
	 * @throws ZebraCardException Printer configuration error occurs.
	 */
	public synchronized int getNextActionId() throws ConnectionException, SettingsException, ZebraCardException {
		// get the current action id
		int newActionId = 1;
		// This method only reads the counter and writes nothing except on first use and on the
		// wrap below. Repeated calls return the same id until setActionId stores the one that was
		// used.
		Map<String, String> params = getDeviceInfo(new CardError());
		String printerSerial = params.get("printer_serial");

		String directory = ACTION_ID_FILE_PATH;
		// One counter file per printer, named after the serial in the cached device info, under
		// the temp directory created by the constructor.
		File idFile = new File(directory, printerSerial + ".json");

		// if the ID file is not present in the directory, create it, otherwise increment the stored id
		if (!idFile.exists()) {
			// First use for this serial: the file is created holding 0 and the default 1 is
			// returned.
			setActionId(0);
		} else {
			Integer lastActionId;
			try {
				TypeReference<Map<String, Integer>> typeRef = new TypeReference<Map<String, Integer>>() {};
				ObjectMapper mapper = JacksonObjectMapperFactory.getInstance();
				Map<String, Integer> values = mapper.readValue(idFile, typeRef);
				lastActionId = values.get("id");
				if (lastActionId == null) {
					// A file without an "id" entry, or one Jackson cannot read, yields 1 and is
					// left unchanged.
					return newActionId;
				} 
			} catch (Exception ignored) {
				return newActionId;
			}
			newActionId = lastActionId + 1;
			// Ids cycle from 1 to 999. After the stored id reaches 999, the file is rewritten with
			// 0 and 1 is returned.
			if (newActionId > 999) {
				try {
					setActionId(0);
					return 1;
				} catch (Exception ignored) {
				}
			}
		}
		return newActionId;
	}

	public SettingsProvider getSettings() {
		return settings;
	}


	/**
	 * @return True or false determining whether the printer has a mag encoder.
	 * @throws ConnectionException Communication error occurs.
	 * @throws SettingsException Parsing error occurs.
	 * @throws ZebraCardException Printer configuration error occurs.
	 */
	public boolean hasMagEncoder(CardError err) throws ConnectionException, SettingsException, ZebraCardException {
		boolean hasMag;
		Map<String, String> params = getDeviceInfo(err);

		hasMag = params.containsKey("mag.encoding_type");

		return hasMag;
	}


	/**
	 * @return True or false determining whether the printer has a smart card encoder.
	 * @throws ConnectionException Communication error occurs.
	 * @throws SettingsException Parsing error occurs.
	 */
	public boolean hasSmartCard(CardError err) throws ConnectionException, SettingsException {
		boolean hasSmartCard = false;
		String statusStr = null;

		try {
			ZXPBase.Response resp = new ZXPBase.Response();
			statusStr = zxpPrn.getHardwareOptions(resp, err);

			// When the query set an error, this returns false without parsing.
			if (err.getID() == 0) {
				// The string is decimal. Bit 0x0008 or bit 0x0020 counts as a smart card encoder.
				// Non-numeric text becomes a SettingsException.
				if (((Integer.parseInt(statusStr.trim()) & 0x0008) == 8) ||   // check for contact_encoder
				((Integer.parseInt(statusStr.trim()) & 0x0020) == 32)) {
					hasSmartCard = true;
				}
			}

		} catch (NumberFormatException ne) {
			throw new SettingsException(ne.getLocalizedMessage(), ne);
		}
		return hasSmartCard;
	}

	public boolean isDamuPrinter(){
		boolean isDamuPrinter = false;
		// This reads only the cached map and never queries the printer, so it returns false until
		// getDeviceInfo has run.
		if (deviceInfo != null) {
			String model = deviceInfo.get("printer_model");
			if(model.contains("ZXP31C") || model.contains("ZXP32C")){
				isDamuPrinter = true;
			}
		}
		return isDamuPrinter;
	}

	/*
	 * Returns whether the job buffer is full
	 */
	public boolean isJobBufferFull() {
		// Active and pending jobs together count against the limit.
		return ((zxpPrn.getActiveJobCount() + zxpPrn.getPendingJobCount()) >= ZXPLimits.MaxJobCount.getValue());
	}


	/**
	 * Complete the passed settings maps with the current values from the printer and merge as map
	 * 
	 * @param zxpSettings settings map
	 * @param resp Response object
	 * @param err CardError
	 * @return map of completed settings
	 * @throws ConnectionException Communication error occurs.
	 * @throws SettingsException Parsing error occurs.
	 * @throws ZebraCardException Printer configuration error occurs.
	 */
	public Map<String, Setting> mergeSettings(Map<String, Setting> zxpSettings, ZXPBase.Response resp, CardError err) throws ConnectionException, SettingsException, ZebraCardException {
		// get current settings from printer

		Map<String, String> currentSettings = zxpPrn.getConfiguration(resp, err);
		Helpers.checkForError(err, resp);

		// fill in the current values from the settings and merge the maps into one
		Map<String, Setting> mergedSettings = new LinkedHashMap<String, Setting>();
		String settingId;

		// This overwrites the values of the caller's Setting objects. Keys the printer did not
		// report are left out, and the merged map keeps zxpSettings' iteration order.
		for (Iterator<String> settingsIterator = zxpSettings.keySet().iterator(); settingsIterator.hasNext(); ) {			
			settingId = settingsIterator.next();

			if (currentSettings.containsKey(settingId)) {
				zxpSettings.get(settingId).setValue(currentSettings.get(settingId));
				mergedSettings.put(settingId, zxpSettings.get(settingId));
			}
		}

		return mergedSettings;
	}


	/**
	 * @param response Console response message.
	 * @param err CardError object.
	 * @return clean map
	 */
	public Map<String, String> parseCleanParams(String response, CardError err) {
		Map<String, String> results = new LinkedHashMap<String, String>();

		try {				
			int strIndex = response.indexOf(":");
			int strLastIndex = -1;

			if (strIndex != -1) {
				strLastIndex = response.indexOf(" ", strIndex);
				// The value runs from just after the first colon to the next space. For example,
				// "CI:1000 X:" gives "1000". Without a following space, substring throws and err
				// gets 65535.
				results.put("cleaning_thresholds.x_direction_card_path", response.substring(++strIndex, strLastIndex));
				
				// Success also requires a later colon. Otherwise 65006 is set, but the value
				// already parsed is still returned.
				if (response.indexOf(":", strLastIndex) != -1) {
					return results;
				}
			}
			err.ERRSET_ID(ZebraCardErrors.SDK_INVALID_CMD_ECHO);
		} catch (Exception e) {
			err.ERRSET_DESC(ZebraCardErrors.SDK_UNEXPECTED_ERROR, e.getLocalizedMessage());
		}

		return results;
	}


	/**
	 * extract and format device info returned from the printer 
	 * 
	 * @param response Console response message.
	 * @param statusCode int Console response status code.
	 * @param resp Response object.
	 * @param err CardError object.
	 * @return Device information map
	 */
	public Map<String, String> parseExtDevInfo(byte[] response, int statusCode, ZXPBase.Response resp, CardError err) {
		Map <String, String> deviceInfo = new LinkedHashMap<String, String>();
		String strValue = null;
		short shortValue = 0;

		try {
			// parse the data returned
			deviceInfo.put("printer_model", new String(response, 32, 16).trim());
			strValue = new String(response, 28, 4);
			deviceInfo.put("oem_country", strValue.trim());

			deviceInfo.put("imaging_parameters.monochrome_bias", Byte.toString(response[6]));

			// Any model name containing "32" is recorded as two-sided.
			if (deviceInfo.get("printer_model").contains("32")) {
				deviceInfo.put("print_type", "2_side");
			} else {
				deviceInfo.put("print_type", "1_side");
			}

			strValue = new String(response, 56, 16);
			deviceInfo.put("firmware_version", strValue.trim());
			strValue = new String(response, 72, 32);
			deviceInfo.put("vendor", strValue.trim());

			strValue = new String(response, 104, 16);
			deviceInfo.put("printer_serial", strValue.trim());
			strValue = new String(response, 120, 16);
			deviceInfo.put("printhead_serial", strValue.trim());

			// All multi-byte numeric fields in this reply are big-endian.
			ByteBuffer bb = ByteBuffer.wrap(response, 24, 2);
			bb.order(ByteOrder.BIG_ENDIAN);
			shortValue = bb.getShort();
			deviceInfo.put("imaging_parameters.printhead_resistance", Short.toString(shortValue));

			Byte major = response[4];
			Byte minor = response[5];
			// Major is printed in decimal and minor in hex. For example, bytes 2 and 0x1A give
			// "2.1a".
			deviceInfo.put("mab_fw_version", String.format("%d.%x", major, minor));
			bb = ByteBuffer.wrap(response, 8, 2);
			bb.order(ByteOrder.BIG_ENDIAN);
			shortValue = bb.getShort();
			deviceInfo.put("mech_adjustments.card_x_offset_front", Short.toString(shortValue));

			bb = ByteBuffer.wrap(response, 10, 2);
			bb.order(ByteOrder.BIG_ENDIAN);
			shortValue = bb.getShort();
			deviceInfo.put("mech_adjustments.card_x_offset_back", Short.toString(shortValue));

			bb = ByteBuffer.wrap(response, 12, 2);
			bb.order(ByteOrder.BIG_ENDIAN);
			shortValue = bb.getShort();
			deviceInfo.put("mech_adjustments.card_y_offset_front", Short.toString(shortValue));

			bb = ByteBuffer.wrap(response, 14, 2);
			bb.order(ByteOrder.BIG_ENDIAN);
			shortValue = bb.getShort();
			deviceInfo.put("mech_adjustments.card_y_offset_back", Short.toString(shortValue));

			bb = ByteBuffer.wrap(response, 16, 2);
			bb.order(ByteOrder.BIG_ENDIAN);
			shortValue = bb.getShort();
			deviceInfo.put("mech_adjustments.card_end_of_print", Short.toString(shortValue));

			bb = ByteBuffer.wrap(response, 20, 2);
			bb.order(ByteOrder.BIG_ENDIAN);
			shortValue = bb.getShort();

			// Bit 0x0001 of the hardware-option word at offset 20 decides whether the mag keys are
			// written at all. hasMagEncoder tests only for the presence of "mag.encoding_type", so
			// it depends on this gate.
			if ((shortValue & 0x0001) == 0x0001) {
				byte bvalue = response[26];
				deviceInfo.put("mag.coercivity", (bvalue == 0) ? "Low" : "High");
				bvalue = response[27];
				deviceInfo.put("mag.encoding_type", (bvalue == 0) ? "JIS" : "ISO");
			}

			// save device hardware options
			deviceInfo.put("device.hardware_options", Short.toString(shortValue));
			bb = ByteBuffer.wrap(response, 20, 2);
			bb.order(ByteOrder.BIG_ENDIAN);
			shortValue = bb.getShort();

			boolean hasContactStation = false;
			boolean hasContactEncoder = false;
			
			// A contact encoder bit also records MIFARE as the contactless encoder; without it
			// both keys report none.
			if ((shortValue & 0x0008) == 0x0008) {
				hasContactEncoder = true;
				deviceInfo.put("internal_encoder.contact_encoding", "yes");
				deviceInfo.put("internal_encoder.contactless_encoder", "MIFARE");
			} else {
				deviceInfo.put("internal_encoder.contact_encoding", "no");
				deviceInfo.put("internal_encoder.contactless_encoder", "None");
			}

			bb = ByteBuffer.wrap(response, 22, 2);
			bb.order(ByteOrder.BIG_ENDIAN);
			shortValue = bb.getShort();

			if ((shortValue & 0x0002) == 0x0002) {
				hasContactStation = true;
				deviceInfo.put("contact_station", "yes");
			} else {
				deviceInfo.put("contact_station", "no");
			}

			// The smart card X offset key exists only when a contact encoder or contact station is
			// reported. mergeSettings drops settings absent from the printer's map, so without it
			// this setting disappears from the merged result.
			if( hasContactEncoder || hasContactStation) {
				bb = ByteBuffer.wrap(response, 18, 2);
				bb.order(ByteOrder.BIG_ENDIAN);
				shortValue = bb.getShort();
				deviceInfo.put("mech_adjustments.card_smart_card_x_offset", Short.toString(shortValue));
			}

		} catch (Exception e) {
			err.ERRSET_DESC(ZebraCardErrors.SDK_UNEXPECTED_ERROR, e.getLocalizedMessage());
		}
		return deviceInfo;
	}

	/**
	 * extract and formats status info returned from the printer 
	 * 
	 * @param command String command for status of the printer.
	 * @param rspbuf Console response message.
	 * @param rsplen Console response length.
	 * @param resp Response object.
	 * @param err CardError object.
	 * @return status info map
	 */
	public Map<String, String> parseExtStatusInfo(String command, byte[] rspbuf, int rsplen, ZXPBase.Response resp, CardError err) {
		Map <String, String> results = new LinkedHashMap<String, String>();
		String strValue = null;
		short shortValue = 0;
		int intValue = 0;

		try {
			results.put("card.atm_mode", Byte.toString(rspbuf[8]));
			results.put("card.prefeed_mode", Byte.toString(rspbuf[7]));

			ByteBuffer bb = ByteBuffer.wrap(rspbuf, 24, 4);
			bb.order(ByteOrder.BIG_ENDIAN);
			intValue = bb.getInt();
			results.put("usage_counters.num_cards_printed", Integer.toString(intValue));

			bb = ByteBuffer.wrap(rspbuf, 28, 4);
			bb.order(ByteOrder.BIG_ENDIAN);
			intValue = bb.getInt();
			results.put("usage_counters.num_panels_printed", Integer.toString(intValue));

			results.put("media_info.ribbon.type", Byte.toString(rspbuf[9]));
			results.put("media_info.ribbon.description", zxpPrn.getRibbonDesc(rspbuf[9]));

			strValue = new String(rspbuf, 32, 4);
			results.put("media_info.ribbon.oem_country", strValue.trim());

			bb = ByteBuffer.wrap(rspbuf, 16, 2);
			bb.order(ByteOrder.BIG_ENDIAN);
			shortValue = bb.getShort();
			results.put("media_info.ribbon.panels_remaining", Short.toString(shortValue));

			bb = ByteBuffer.wrap(rspbuf, 18, 2);
			bb.order(ByteOrder.BIG_ENDIAN);
			shortValue = bb.getShort();
			results.put("media_info.ribbon.initial_size", Short.toString(shortValue));

			bb = ByteBuffer.wrap(rspbuf, 14, 2);
			bb.order(ByteOrder.BIG_ENDIAN);
			shortValue = bb.getShort();
			results.put("device.sensors", Short.toString(shortValue));

			int buff_ptr = 36;
			int buff_ln = 72;
			int msg_ln = buff_ptr;
			// LCD text runs from offset 36 up to the first NUL, capped at 36 characters (offset
			// 71).
			while ((msg_ln < buff_ln) && (rspbuf[msg_ln] != 0)) {
				msg_ln++;
			}

			results.put("lcd.text", new String(rspbuf, buff_ptr, (msg_ln - buff_ptr)));

			resp.alarmCode = rspbuf[12];

		} catch (Exception e) {
			err.ERRSET_DESC(ZebraCardErrors.SDK_UNEXPECTED_ERROR, e.getLocalizedMessage());
		}
		return results;
	}

	/**
	 * extracts sensor states from the printer 
	 * 
	 * @param response Console response message.
	 * @param err CardError object.
	 * @return sensor state map
	 */
	public Map<String, String> parseSensorStates(String response, CardError err) {
		Map <String, String> results = new HashMap<String, String>();

		try {
			int index = response.indexOf(" ");
			int states_int = 0;
			String states_hex = ""; 

			if (index == -1) {
				states_hex = response;
			} else {
				states_hex = response.substring(index + 1);
			}
			states_hex = states_hex.replace(" ", "");
			// The digits are read as base 2 after the first space, with spaces removed. Some
			// sensors are active-low. For example, "ST 0011 1000 0001" is 897 (bits 512, 256, 128,
			// 1), which gives main door closed, feeder door open, mag sensor not blocked, flipper
			// blocked, position print. More than 31 digits overflows int and sets 65535.
			states_int = Integer.parseInt(states_hex, 2);

			results.put("MainDoorOpen", ((states_int & 1) == 1) ? "no" : "yes");
			results.put("FeederDoorOpen", ((states_int & 64) == 64) ? "no" : "yes");
			results.put("PrintSensorBlocked", ((states_int & 32) == 32) ? "yes" : "no");
			results.put("MagSensorBlocked", ((states_int & 512) == 512) ? "no" : "yes");
			results.put("ATMSensorBlocked", ((states_int & 16) == 16) ? "yes" : "no");
			results.put("FlipperSensorBlocked", ((states_int & 256) == 256) ? "yes" : "no");
			results.put("FlipperPosition", ((states_int & 128) == 128) ? "print" : "feed");

		} catch(Exception e) {
			err.ERRSET_DESC(ZebraCardErrors.SDK_UNEXPECTED_ERROR, e.getLocalizedMessage());
		}

		return results;
	}

	/**
	 * extracts sensor values from the printer 
	 * 
	 * @param response Console response message.
	 * @param err CardError object.
	 * @return sensor value map
	 */
	public Map<String, String> parseSensorValues(String response, CardError err) {
		Map <String, String> results = new LinkedHashMap<String, String>();
		float str_float = 0;

		try {
			// The map is replaced by a HashMap, so the entries come back in no particular order.
			results = new HashMap<String, String>();
			String temp_hex = response.substring(0, 3);
			results.put("PrintHeadTemperature", temp_hex);

			String voltage_hex = response.substring(12, 16);
			// Main voltage is kept as text with the decimal comma changed to a dot, and is not
			// scaled.
			voltage_hex = voltage_hex.replaceAll(",", ".");
			results.put("VoltageMain", voltage_hex);

			voltage_hex = response.substring(4, 7);
			str_float = Float.parseFloat(voltage_hex);
			// Raw readings from 0 to 255 are scaled to 0 to 3.3 V. For example, 128 gives about
			// 1.656.
			str_float = (float) ((str_float / 255) * 3.3);
			results.put("VoltageRibbonSensor", Float.toString(str_float));

			voltage_hex = response.substring(17, 20);
			str_float = Float.parseFloat(voltage_hex);
			str_float = (float) ((str_float / 255) * 3.3);
			results.put("VoltageRibbonColorSensor", Float.toString(str_float));

			voltage_hex = response.substring(25, 28);
			str_float = Float.parseFloat(voltage_hex);
			str_float = (float) ((str_float / 255) * 3.3);
			results.put("VoltageCamASensor", Float.toString(str_float));

			voltage_hex = response.substring(21, 24);
			str_float = Float.parseFloat(voltage_hex);
			str_float = (float) ((str_float / 255) * 3.3);
			results.put("VoltageCamBSensor", Float.toString(str_float));

			voltage_hex = response.substring(29, 32);
			str_float = Float.parseFloat(voltage_hex);
			str_float = (float) ((str_float / 255) * 3.3);
			results.put("VoltagePrintHeadPosition", Float.toString(str_float));

			voltage_hex = response.substring(33, 36);
			str_float = Float.parseFloat(voltage_hex);
			str_float = (float) ((str_float / 255) * 3.3);
			results.put("VoltageMagEncoderPositionSensor", Float.toString(str_float));

		} catch(Exception e) {
			err.ERRSET_DESC(ZebraCardErrors.SDK_UNEXPECTED_ERROR, e.getLocalizedMessage());
		}

		return results;
	}

	/**
	 * extracts status from the printer and send alarm notification
	 * if available
	 * 
	 * @param response Console response message.
	 * @param resp Response object.
	 * @param err CardError object.
	 * @return printer status, or the given response if it could not be parsed
	 */
	public String parseStatusResponse(String response, ZXPBase.Response resp, CardError err) {
		String status = response;
		String statuses[];

		try {
			statuses = response.split(" ");
			// At least five space-separated fields are required; field 4 holds the device error
			// number.
			if (statuses.length < 5) {
				err.ERRSET_ID(ZebraCardErrors.SDK_INVALID_CMD_ECHO);
			} else {
				int alertCode = 0;
				int mABerror = Integer.parseInt(statuses[4]);

				if (mABerror > 0) {
					// This ZXPBase is built with a null channel only to create the DevRespHdr that
					// mapErrorResponse requires.
					ZXPBase tempZXPBase = new ZXPBase(null);
					alertCode = ZXPBase.mapErrorResponse(mABerror, tempZXPBase.new DevRespHdr());
					if (isErrorCodeAlarmCode(alertCode)) {
						resp.alarmCode = alertCode;
					} else {
						resp.errorCode = alertCode;
					}
				} else {
					// map the status fields to alarm codes
					if (Integer.parseInt(statuses[0]) == 1) {
						resp.alarmCode = ZebraCardErrors.ENGINE_DOOR_OPEN;
					}
					else if (Integer.parseInt(statuses[1]) == 1) {
						resp.alarmCode = ZebraCardErrors.ENGINE_FEEDER_DOOR_OPEN;
					}
					else if (Integer.parseInt(statuses[2]) == 1) {
						resp.alarmCode = ZebraCardErrors.DONOR_INVALID_RIBBON;
					}
					else if (Integer.parseInt(statuses[2]) == 2) {
						resp.alarmCode = ZebraCardErrors.DONOR_OUT_OF_RIBBON;
					}
					else if (Integer.parseInt(statuses[2]) == 3) {
						resp.alarmCode = ZebraCardErrors.DONOR_RIBBON_MOTION_ERROR;
					}
					else if (Integer.parseInt(statuses[3]) == 1) {
						// This needs setSettings to have supplied a ZxpSettings. Otherwise the
						// cast or lookup throws, err gets 65535, and the raw response is returned
						// as the status.
						ZxpSettings settings = (ZxpSettings)this.settings;
						String actionRequired = settings.getSettingById("card.prefeed_mode", err).getValue();
						if (actionRequired.trim().equals("1") ) {
							resp.alarmCode = ZebraCardErrors.MEDIA_OUT_OF_CARDS; 
						}
					}
					
					// If no status field matched, this picks up whatever alarmCode resp already
					// held when passed in.
					alertCode = resp.alarmCode;
				}

				// set the printer status
				if (alertCode > 0) {
					status = "alarm_handling";
					zxpPrn.notifyAlarmHandler(alertCode);
				} else {
					status = "idle";
				}		
			}
		} catch (Exception e) {
			err.ERRSET_DESC(ZebraCardErrors.SDK_UNEXPECTED_ERROR, e.getLocalizedMessage());
		}

		return status;
	}

	/**
	 * extract network settings from the printer with usb connection
	 * 
	 * @param response Console response message.
	 * @param err CardError object.
	 * @return get network usb info map
	 */
	public Map<String, String> parseUsbNetResponse(String response, CardError err) {
		Map <String, String> data = new LinkedHashMap<String, String>();
		int beginIndex = 0, endIndex = 0;

		try {
			// Parsing works on lowercased text, so stored values are lowercase. Each value must be
			// followed by a space; otherwise substring throws, err gets 65535, and the remaining
			// keys are skipped.
			String lresponse = response.toLowerCase();

			beginIndex = lresponse.indexOf("ip:");
			if (beginIndex != -1) {
				endIndex = lresponse.indexOf(' ', beginIndex+=3);
				data.put("ethernet.ip_address", 
						lresponse.substring(beginIndex, endIndex));
			}

			beginIndex = lresponse.indexOf("m:");
			if (beginIndex != -1) {
				endIndex = lresponse.indexOf(' ', beginIndex+=2);
				data.put("ethernet.subnet_mask", 
						lresponse.substring(beginIndex, endIndex));
			}

			beginIndex = lresponse.indexOf("g:");
			if (beginIndex != -1) {
				endIndex = lresponse.indexOf(' ', beginIndex+=2);
				data.put("ethernet.gateway", 
						lresponse.substring(beginIndex, endIndex));
			}

			// DHCP counts as enabled if "enabled" appears anywhere in the reply.
			data.put("ethernet.dhcp", 
					(lresponse.indexOf("enabled") == -1) ? "disabled" : "enabled");

			beginIndex = lresponse.indexOf("mac:");
			if (beginIndex != -1) {
				endIndex = lresponse.indexOf(' ', beginIndex+=4);
				String value = lresponse.substring(beginIndex, endIndex);
				// An all-zero MAC is left out of the map.
				if (!value.equals("00:00:00:00:00:00")) {
					data.put("physical_address", 
							lresponse.substring(beginIndex, endIndex));
				}
			}
		} catch (Exception e) {
			err.ERRSET_DESC(ZebraCardErrors.SDK_UNEXPECTED_ERROR, e.getLocalizedMessage());
		}

		return data;
	}


	/**
	 * helper method to create a byte buffer representing the firmware file's contents
	 * @param filename the filename
	 * @return byte array
	 * @throws IOException throws IOException
	 * @throws FileNotFoundException throws FileNotFoundException
	 */
	public byte[] readFirmwareFile(String filename) throws IOException, FileNotFoundException {
		byte[] fileBytes = null;
		File file = null;
		FileInputStream fis = null;
		DataInputStream dis = null;
		try {
			file = new File(filename);
			fis = new FileInputStream(file);
			dis = new DataInputStream(fis);
			// The buffer is sized from File.length() and filled by one read call; both streams are
			// closed quietly.
			fileBytes = new byte[(int) file.length()];
			dis.read(fileBytes, 0, fileBytes.length);
		} finally {
			IOUtils.closeQuietly(dis);
			IOUtils.closeQuietly(fis);
		}
		return fileBytes;
	}

	/**
	 * sets the current stored action id to this one
	 * @param replaceActionId the action id to store
	 * @throws ConnectionException Communication error occurs.
	 * @throws SettingsException Parsing error occurs.
	 * @throws ZebraCardException Printer configuration error occurs.
	 */
	public synchronized void setActionId(int replaceActionId) throws ConnectionException, SettingsException, ZebraCardException {
		// get the card action info file name
		Map<String, String> params = getDeviceInfo(new CardError());
		String printerSerial = params.get("printer_serial");

		try {
			// The file holds {"id": n}. Write failures are swallowed, but getDeviceInfo can still
			// throw before the write.
			Map<String, Integer> actionIdMap = Collections.singletonMap("id", replaceActionId);
			ObjectMapper mapper = JacksonObjectMapperFactory.getInstance();
			mapper.writeValue(new File(ACTION_ID_FILE_PATH, printerSerial + ".json"), actionIdMap);
		} catch (Exception ignored) {
		}
	}

	/**
	 * helper method to get and call correct individual card parameter
	 * 
	 * @param settingId String
	 * @param settingValue String
	 * @throws ConnectionException Communication error occurs.
	 * @throws ZebraCardException Printer configuration error occurs.
	 */
	public void setCardParameter(String settingId,	String settingValue) throws ConnectionException, ZebraCardException {
		ZXPBase.Response resp = new ZXPBase.Response();
		CardError err = new CardError("setCardParameter");

		// Matching uses contains, and an id that matches no branch sends nothing.
		if (settingId.contains("card.atm_mode")) {
			zxpPrn.setATMFeedMode(settingValue, resp, err);
		} else if (settingId.contains("card.prefeed_mode")) {
			zxpPrn.setPreFeedState(settingValue, resp, err);
		}


		Helpers.checkForError(err, resp);
	}


	/**
	 * helper method to get and call correct individual cleaning parameter
	 * 
	 * @param settingId String
	 * @param settingValue String
	 * @throws ConnectionException Communication error occurs.
	 * @throws ZebraCardException Printer configuration error occurs.
	 */
	public void setCleaningParameter(String settingId,	String settingValue) throws ConnectionException, ZebraCardException {
		ZXPBase.Response resp = new ZXPBase.Response();
		CardError err = new CardError("setCleaningParameters");

		if (settingId.contains("cleaning_thresholds.x_direction_card_path")) {
			zxpPrn.setCleanInterval(settingValue, resp, err);
		}

		Helpers.checkForError(err, resp);
	}


	/**
	 * helper method to get and call correct individual graphic parameter
	 * 
	 * @param settingId String
	 * @param settingValue String
	 * @throws ConnectionException Communication error occurs.
	 * @throws ZebraCardException Printer configuration error occurs.
	 */
	public void setImagingParameter(String settingId, String settingValue) throws ConnectionException, ZebraCardException {
		ZXPBase.Response resp = new ZXPBase.Response();
		CardError err = new CardError("setImagingParameter");

		if (settingId.contains("imaging_parameters.printhead_resistance")) {
			zxpPrn.setPrintheadResistance(settingValue, resp, err);
		} else if (settingId.contains("imaging_parameters.monochrome_bias")) {
			zxpPrn.setMonoBias(settingValue, resp, err);
		}

		Helpers.checkForError(err, resp);
	}


	/**
	 * helper method to get and call correct individual lcd parameter
	 * 
	 * @param settingId String
	 * @param settingValue String
	 * @throws ConnectionException Communication error occurs.
	 * @throws ZebraCardException Printer configuration error occurs.
	 */
	public void setLcdParameter(String settingId, String settingValue) throws ConnectionException, ZebraCardException {
		ZXPBase.Response resp = new ZXPBase.Response();
		CardError err = new CardError("setLcdParameters");

		if (settingId.contains("lcd_brightness")) {
			zxpPrn.setBrightness(settingValue, resp, err);
		} else if (settingId.contains("lcd_contrast")) {
			zxpPrn.setContrast(settingValue, resp, err);
		}	

		Helpers.checkForError(err, resp);
	}


	/**
	 * helper method to get and call correct individual mag parameter
	 * 
	 * @param settingId String
	 * @param settingValue String
	 * @throws ConnectionException Communication error occurs.
	 * @throws ZebraCardException Printer configuration error occurs.
	 */
	public void setMagStartSentinelParameter(String settingId, String settingValue) throws ConnectionException, ZebraCardException {
		CardError err = new CardError("setMagStartSentinelParameter");

		// An id naming no track passes a null track number.
		TrackNumber trackNumber = null;
		if (settingId.contains("track1")) {
			trackNumber = TrackNumber.Track1;
		} else if (settingId.contains("track2")) {
			trackNumber = TrackNumber.Track2;
		} else if (settingId.contains("track3")) {
			trackNumber = TrackNumber.Track3;
		}

		ZXPBase.Response resp = new ZXPBase.Response();
		zxpPrn.setMagStartSentinelOffset(trackNumber, settingValue, resp, err);

		Helpers.checkForError(err, resp);
	}


	/**
	 * helper method to get and call correct individual mech adjustment parameter
	 * 
	 * @param settingId String
	 * @param settingValue String
	 * @throws ConnectionException Communication error occurs.
	 * @throws ZebraCardException Printer configuration error occurs.
	 */
	public void setMechAdjustmentParameter(String settingId, String settingValue) throws ConnectionException, ZebraCardException {
		ZXPBase.Response resp = new ZXPBase.Response();
		CardError err = new CardError("setMechAdjustmentParameter");

		if (settingId.contains("mech_adjustments.card_x_offset_front")) {			// front side
			zxpPrn.setXOffset("+O",  settingValue, resp, err);
		} 
		else if (settingId.contains("mech_adjustments.card_x_offset_back")) {	// back side
			zxpPrn.setXOffset("+OB", settingValue, resp, err);
		}
		else if (settingId.contains("mech_adjustments.card_y_offset_front")) {			// front side
			zxpPrn.setYOffset("+OY",  settingValue, resp, err);
		} 
		else if (settingId.contains("mech_adjustments.card_y_offset_back")) {	// back side
			zxpPrn.setYOffset("+OYB", settingValue, resp, err);
		}
		else if (settingId.contains("mech_adjustments.card_end_of_print")) {		// both sides
			zxpPrn.setECOffset("+EC", settingValue, resp, err);			
		}
		else if (settingId.contains("mech_adjustments.card_smart_card_x_offset")) {// smart card
			zxpPrn.setSmartCardOffset( settingValue, resp, err);
		}

		Helpers.checkForError(err, resp);
	}


	/**
	 * @param settings the settings provider
	 */
	public void setSettings(SettingsProvider settings) {
		this.settings = settings;
	}

}
