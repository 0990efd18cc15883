package com.zebra.sdk.zmotif.comm.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.comm.internal.DeviceIO;
import com.zebra.sdk.common.card.comm.internal.ZMTError;
import com.zebra.sdk.common.card.containers.AlarmInfo;
import com.zebra.sdk.common.card.containers.CardTypeInfo;
import com.zebra.sdk.common.card.containers.JobStatus;
import com.zebra.sdk.common.card.containers.JobStatusInfo;
import com.zebra.sdk.common.card.containers.MemoryInfo;
import com.zebra.sdk.common.card.containers.OCPDisplayInfo;
import com.zebra.sdk.common.card.containers.OCPLine;
import com.zebra.sdk.common.card.containers.WirelessAccessPointInfo;
import com.zebra.sdk.common.card.containers.WirelessNetworkInfo;
import com.zebra.sdk.common.card.enumerations.CalibrationTable;
import com.zebra.sdk.common.card.enumerations.CardDestination;
import com.zebra.sdk.common.card.enumerations.DataSource;
import com.zebra.sdk.common.card.enumerations.LogType;
import com.zebra.sdk.common.card.enumerations.MediaType;
import com.zebra.sdk.common.card.enumerations.WirelessSecurityType;
import com.zebra.sdk.common.card.errors.ZebraCardErrors;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.utilities.internal.StringUtils;
import com.zebra.sdk.common.card.utilities.internal.Utilities;
import com.zebra.sdk.printer.CardPrinterReconnectionHandler;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.settings.SettingsProvider;
import com.zebra.sdk.util.internal.Sleeper;
import com.zebra.sdk.util.internal.StringUtilities;
import com.zebra.sdk.zmotif.comm.internal.ZMCBase.Response;
import com.zebra.sdk.zxp.common.internal.Common;
import com.zebra.sdk.zmotif.common.internal.SecurityInfo;
import com.zebra.sdk.zmotif.common.internal.ZmotifValidatorUtil;
import com.zebra.sdk.zmotif.enumerations.internal.DeviceCmd;
import com.zebra.sdk.zmotif.enumerations.internal.EncryptionType;
import com.zebra.sdk.zmotif.enumerations.internal.ResetType;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCCapabilities;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCGetStatus;
import com.zebra.sdk.zmotif.job.internal.ZmotifJobVariables;
import com.zebra.sdk.zmotif.settings.internal.ZMotifSettings;
import com.zebra.sdk.zmotif.xml.internal.XmlBuilder;
import com.zebra.sdk.zmotif.xml.internal.XmlParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * Provides common utility functions for printer commands.
 */
public class CommandHelperUtil {

	/**
	 * Caches filled on first read and null until then. Each fetch method replaces its map with an
	 * empty one before asking the printer, and the cached getters fetch again when the map is null
	 * or empty.
	 */
	protected Map<String, String> deviceInfo = null;
	protected Map<String, String> capabilitiesInfo = null;
	protected Map<String, String> mediaInfo = null;
	public GeneralStatusInfo generalStatus = new GeneralStatusInfo();

	private ZMTPrn zmtPrn = null;
	private ZmotifJobVariables jobVariables = null;
	private SettingsProvider settings = null;
	
	/**
	 * Passed to every checkForError call here, so those checks throw only on a CardError ID, never
	 * on a response alarm code.
	 */
	private static final boolean IGNORE_ALARMS = true;
	/**
	 * Time between OCP display reads while waiting for a firmware load.
	 */
	private static final int OCP_POLL_INTERVAL = 1000 * 4;
	/**
	 * Line numbers used as keys into OCPDisplayInfo.line.
	 */
	private static final int OCP_LINE_4 = 4;
	private static final int OCP_LINE_6 = 6;
	private static final int OCP_LINE_2 = 2;
	private static final int OCP_LINE_5 = 5;

	/**
	 * Static: constructing any CommandHelperUtil replaces it for all instances.
	 */
	static DeviceIO devIO;

	/**
	 * CommandHelperUtil ctor. 
	 * 
	 * @param devIO - Comm interface object
	 * @param zmtPrn - commanding interface object
	 * @param jobVariables - stores job related variables
	 */
	public CommandHelperUtil(DeviceIO devIO, ZMTPrn zmtPrn, ZmotifJobVariables jobVariables) {
		CommandHelperUtil.devIO = devIO;
		this.zmtPrn = zmtPrn;
		this.jobVariables = jobVariables;
	}

	/**
	 * Returns the HMAC of message as a hex string. The algorithm follows the printer model from
	 * getDeviceInfo, so host and printer must agree on it. Failures are printed, not thrown.
	 */
	private String buildHash(byte[] key, byte[] message) {
		String algorithm = "HmacSHA1";
		
		if (isZCSeriesPrinter()) {
			algorithm = "HmacSHA256";
		}
		
		byte[] digest = null;
		try {
			Mac sha = Mac.getInstance(algorithm);
			SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
			sha.init(keySpec);
			digest = sha.doFinal(message);
		} catch (Exception e) {
			System.out.println(e.getLocalizedMessage());
		}
		return StringUtilities.byteArrayToHexString(digest);
	}

	/**
	 * Formats the bytes as unsigned uppercase hex, two digits per byte, with leading zeros kept.
	 * Signum 1 stops a first byte of 0x80 or above from being read as negative. The width keeps
	 * leading zero bytes, e.g. {0x00, 0x0A, 0xFF} gives "000AFF".
	 */
	static String byteArrayToString(byte[] data) {
		BigInteger bigInt = new BigInteger(1, data);
		return String.format("%0" + (data.length << 1) + "X", bigInt);
	}

	/**
	 * Calculates wireless key based of contained data.
	 * 
	 * @param networkInfo - Access point data
	 * @return A few different types of string depending on method used to generate key.
	 * @throws ZebraCardException - if key generation fails.
	 */
	public static String calculateWirelessKey(WirelessNetworkInfo networkInfo) throws ZebraCardException {

		// There are three outcomes. A WPA or WPA2 passphrase string becomes a derived 64-digit hex
		// key. A string key for any other security type is returned as is. A non-string key is
		// cast to byte[] and hex-encoded. A null wirelessKey throws NullPointerException, and a
		// non-string key of another type throws ClassCastException.
		String wirelessKey = "";

		if (((networkInfo.securityType == WirelessSecurityType.WPA) || (networkInfo.securityType == WirelessSecurityType.WPA2))
				&& (networkInfo.wirelessKey.getClass().equals(String.class))
				&& (networkInfo.wirelessKey instanceof String)) {
			wirelessKey = generateWirelessKey(networkInfo);
		}

		// For WPA/WPA2 with a string key this condition is false and the else branch does nothing,
		// so the key derived above is kept.
		if ((networkInfo.securityType != WirelessSecurityType.WPA) && (networkInfo.securityType != WirelessSecurityType.WPA2)
				&& (networkInfo.wirelessKey.getClass().equals(String.class))
				&& (networkInfo.wirelessKey instanceof String)) {
			wirelessKey = (String) networkInfo.wirelessKey;
		} else {
			if (!networkInfo.wirelessKey.getClass().equals(String.class)) {
				wirelessKey = byteArrayToString((byte[]) networkInfo.wirelessKey);
			}

		}
		return wirelessKey;
	}

	/**
	 * Throws an appropriate exception for a general command failure.
	 * 
	 * @param clearBufferStatus - contains the current response header tags 
	 * and values.
	 * @param response - Response header struct.
	 * @param ignoreAlarm - specifies whether the alarm vars should be ignored.
	 * @throws ZebraCardException interprets either error or alarm strings, 
	 * depending on specified parameters.
	 */
	public static void checkForError(CardError clearBufferStatus, Response response, boolean ignoreAlarm)
			throws ZebraCardException {
		// The CardError ID takes precedence; an alarm is only examined when the ID is not
		// positive. An alarm code is first written into clearBufferStatus through ERRSET_ID, and
		// its message is then taken from ZMTError.errorMap.
		if(clearBufferStatus.getID()>0){
			throw new ZebraCardException(clearBufferStatus.getID(),clearBufferStatus.getDesc());
		}
		if((!ignoreAlarm) && (response.alarmCode > 0)){
			generateException(response.alarmCode,clearBufferStatus);
		}
	}

	/** 
	 * Decodes a packed serial number string to show the printer model,
	 * manufacture week and year, plus printer's sequential number.
	 * 
	 * @param bcd Serial number string to decode.
	 * @return A string containing the decoded serial number.
	 */
	public static String decodeSerialNumber(String bcd) {
		// The decimal string is read as one 32-bit int packed as model (bits 31-25), year (24-19),
		// week (18-13) and sequence (12-0). Text that is not a decimal int, including values above
		// Integer.MAX_VALUE, is returned unchanged.
		int bcdValue;
		String printerVersion = "";
		String binaryValue = "";
		try {
			bcdValue = Integer.parseInt(bcd);
		} catch (NumberFormatException e) {
			return bcd;
		}
		//Get the first 7  bits to determine the Printer model
		for (int j = 31; j >= 25; j--) {
			binaryValue += Integer.toBinaryString((bcdValue >> j) & 1);
		}

		// Only model codes 1 to 12 are mapped; any other code returns the input unchanged. The
		// result is therefore either the original text or a 12-character decoded form.
		int modelNumber = Integer.parseInt(binaryValue, 2);
		
		switch (modelNumber) { 
		  case 1:  bcd = "06A";
		           break; 
		  case 2:  bcd = "06C";
		           break; 
		  case 3:  bcd = "06J";
		           break; 
		  case 4:  bcd = "10A";
		           break;
		  case 5:  bcd = "10C";
		           break;
		  case 6:  bcd = "10J";
		           break;
		  case 7:  bcd = "12A";
		           break;
		  case 8:  bcd = "12C";
		           break;
		  case 9:  bcd = "12J";
		           break;
		  case 10: bcd = "Z9J";
		           break;		           
		  case 11: bcd = "C1J";
		           break;
		  case 12: bcd = "C3J";
		           break;
		  default: return bcd;
		}

		binaryValue = "";
		
		//Get the next 6 bits to determine last 2 digits of manufacture year
		for (int j = 24; j >= 19; j--) {
			binaryValue += Integer.toBinaryString((bcdValue >> j) & 1);
		}	
		
		int year = Integer.parseInt(binaryValue, 2);

		// Year and week are 6-bit fields (0-63) and are padded to two digits.
		if(year < 10)
			bcd += "0" + Integer.toString(year);
		else
			bcd += Integer.toString(year);	
		
		binaryValue = "";
		
		//Get the next 6 bits to determine the manufacture week of the year
		for (int j = 18; j >= 13; j--) {
			binaryValue += Integer.toBinaryString((bcdValue >> j) & 1);
		}

		int week = Integer.parseInt(binaryValue, 2);

		if(week < 10)
			bcd += "0" + Integer.toString(week);
		else
			bcd += Integer.toString(week);
		
		binaryValue = "";
		
		//Get the last 13 bits to determine sequential number of the printer
		for (int j = 12; j >= 0; j--) {
			binaryValue += Integer.toBinaryString((bcdValue >> j) & 1);
		}

		int sequence = Integer.parseInt(binaryValue, 2);
		// The literal "0" above and this loop give a five-digit sequence field, since 13 bits hold
		// at most 8191. Example: model 4, year 15, week 20, sequence 123 packs to 142246011, which
		// decodes to "10A152000123".
		printerVersion = Integer.toString(sequence);
		
		//Pad 0's to get the necessary 4 digit value
		bcd += "0";
		for(int i = printerVersion.length(); i < 4; i++)
			bcd += "0";
		
		bcd += printerVersion;
		
		return bcd;

	}

	private static void generateException(int ZMCError, CardError commError) throws ZebraCardException {
		commError.ERRSET_ID(ZMCError);
		throw new ZebraCardException(commError.getID(),
				ZMTError.errorMap.get(commError.getID()));
	}

	/**
	 * PBKDF2-HMAC-SHA1 with the passphrase, the SSID bytes as salt, 4096 rounds and 256 bits is
	 * the IEEE 802.11i passphrase-to-PSK mapping. The result is 32 bytes, shown as 64 uppercase
	 * hex digits. Any failure is rethrown as ZebraCardException 65535.
	 */
	private static String generateWirelessKey(WirelessNetworkInfo networkInfo) throws ZebraCardException { 
		String asciiKey = "ISO-8859-1";
		int kLen = 256;
		int iterations = 4096;
		PBEKeySpec pbeSpec;

		try {
			pbeSpec = new PBEKeySpec(((String) networkInfo.wirelessKey).toCharArray(),
					networkInfo.ssid.getBytes(asciiKey), iterations, kLen);
			SecretKeyFactory keyFact = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			SecretKey key = keyFact.generateSecret(pbeSpec);
			return new String(Hex.encodeHex(key.getEncoded())).toUpperCase(Locale.US);
		} catch (Exception e) {
			throw new ZebraCardException(ZebraCardErrors.SDK_UNEXPECTED_ERROR, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Retrieves barcode specifier, given type for fetching associated string.
	 * 
	 * @param type the uid for the type of barcode.
	 * @return A readable name for the barcode type.
	 */
	public static String getBarcodeType(int type) {
		String barcodeType = "";
		// Codes without a case, such as 13, 18 and 20, give "unknown".
		switch (type) {
		case 1:
			barcodeType = "Code 39";
			break;
		case 2:
			barcodeType = "Codabar";
			break;
		case 3:
			barcodeType = "Code 128";
			break;
		case 4:
			barcodeType = "D25";
			break;
		case 5:
			barcodeType = "IATA";
			break;
		case 6:
			barcodeType = "ITF";
			break;
		case 7:
			barcodeType = "Code 93";
			break;
		case 8:
			barcodeType = "UPCA";
			break;
		case 9:
			barcodeType = "UPCE 3";
			break;
		case 10:
			barcodeType = "EAN-8";
			break;
		case 11:
			barcodeType = "EAN-13";
			break;
		case 12:
			barcodeType = "Code 11";
			break;
		case 14:
			barcodeType = "MSI";
			break;
		case 15:
			barcodeType = "EAN-128";
			break;
		case 16:
			barcodeType = "UPCE1";
			break;
		case 17:
			barcodeType = "PDF-417";
			break;
		case 19:
			barcodeType = "Code 39 Full ASCII";
			break;
		case 21:
			barcodeType = "Trioptic";
			break;
		case 22:
			barcodeType = "Bookland";
			break;
		case 23:
			barcodeType = "Coupon Code";
			break;
		case 25:
			barcodeType = "ISBT-128";
			break;
		case 26:
			barcodeType = "Micro PDF";
			break;
		case 27:
			barcodeType = "Data Matrix";
			break;
		case 28:
			barcodeType = "QR Code";
			break;
		case 30:
			barcodeType = "Postnet (US)";
			break;
		case 31:
			barcodeType = "Planet (US)";
			break;
		case 32:
			barcodeType = "Code 32";
			break;
		case 33:
			barcodeType = "ISBT-128 Concat.";
			break;
		case 34:
			barcodeType = "Postal (Japan)";
			break;
		case 35:
			barcodeType = "Postal (Australia)";
			break;
		case 36:
			barcodeType = "Postal (Dutch)";
			break;
		case 37:
			barcodeType = "Maxicode";
			break;
		case 38:
			barcodeType = "Postbar (CA)";
			break;
		case 39:
			barcodeType = "Postal (UK)";
			break;
		case 40:
			barcodeType = "Macro PDF-417";
			break;
		case 48:
			barcodeType = "RSS-14";
			break;
		case 49:
			barcodeType = "RSS Limited";
			break;
		case 50:
			barcodeType = "RSS Expanded";
			break;
		case 51:
			barcodeType = "Parameter (FNC3)";
			break;
		case 55:
			barcodeType = "Scanlet Webcode";
			break;
		case 56:
			barcodeType = "Cue CAT Code";
			break;
		case 72:
			barcodeType = "UPCA + 2";
			break;
		case 73:
			barcodeType = "UPCE + 2";
			break;
		case 74:
			barcodeType = "EAN-8 + 2";
			break;
		case 75:
			barcodeType = "EAN-13 + 2";
			break;
		case 80:
			barcodeType = "UPCE1 + 2";
			break;
		case 81:
			barcodeType = "Composite(CC-A + EAN-128)";
			break;
		case 82:
			barcodeType = "Composite(CC-A + EAN-13)";
			break;
		case 83:
			barcodeType = "Composite(CC-A + EAN-8)";
			break;
		case 84:
			barcodeType = "Composite(CC-A + RSS Expanded)";
			break;
		case 85:
			barcodeType = "Composite(CC-A + RSS Limited)";
			break;
		case 86:
			barcodeType = "Composite(CC-A + RSS-14)";
			break;
		case 87:
			barcodeType = "Composite(CC-A + UPC-A)";
			break;
		case 88:
			barcodeType = "Composite(CC-A + UPC-E)";
			break;
		case 89:
			barcodeType = "Composite(CC-C + EAN-128)";
			break;
		case 90:
			barcodeType = "TLC-39";
			break;
		case 97:
			barcodeType = "Composite(CC-B + EAN-128)";
			break;
		case 98:
			barcodeType = "Composite(CC-B + EAN-13)";
			break;
		case 99:
			barcodeType = "Composite(CC-B + EAN-8)";
			break;
		case 100:
			barcodeType = "Composite(CC-B + RSS Expanded)";
			break;
		case 101:
			barcodeType = "Composite(CC-B + RSS Limited)";
			break;
		case 102:
			barcodeType = "Composite(CC-B + RSS-14)";
			break;
		case 103:
			barcodeType = "Composite(CC-B + UPC-A)";
			break;
		case 104:
			barcodeType = "Composite(CC-B + UPC-E)";
			break;
		case 136:
			barcodeType = "UPCA + 5";
			break;
		case 137:
			barcodeType = "UPCE + 5";
			break;
		case 138:
			barcodeType = "EAN-8 + 5";
			break;
		case 139:
			barcodeType = "EAN-13 + 5";
			break;
		case 144:
			barcodeType = "UPCE1 + 5";
			break;
		case 153:
			barcodeType = "Multipacket Format";
			break;
		case 154:
			barcodeType = "Macro Micro PDF";
			break;
		default:
			barcodeType = "unknown";
		}
		return barcodeType;
	}

	private String getCardType(Map<String, Setting> settingValues, CardError commError) throws ConnectionException, SettingsException, ZebraCardException {

		Response response = new Response();
		
		//If card value is not empty, then getCardTypes has already been called.  No need to call it again.
		if(jobVariables.cardValues.isEmpty()){
			getCardTypes(response, commError);
			checkForError(commError, response, IGNORE_ALARMS);
		}
		
		String cardType = "";
		// card.type must be present and hold an int, else NullPointerException or
		// NumberFormatException is thrown. The size check bounds selection by the list length, but
		// the match is by each card's type field, not its index. No match gives "".
		int selection = Integer.parseInt(settingValues.get("card.type").getValue());

		if (selection + 1 <= jobVariables.cardValues.size()) {
			for (int i = 0; i < jobVariables.cardValues.size(); i++) {
				if (jobVariables.availableCards[i].type == selection) {
					cardType = jobVariables.cardValues.get(i);
					break;
				}
			}
		}
		return cardType;
	}
	private void getCurrentTime(currentTime currentTime) {
		Calendar time = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so January becomes 1; HOUR_OF_DAY gives 0-23. All values
		// come from the host's default time zone.
		currentTime.month = (byte) (time.get(Calendar.MONTH) + 1);
		currentTime.day = (byte) time.get(Calendar.DATE);
		currentTime.year = time.get(Calendar.YEAR);
		currentTime.hour = (byte) time.get(Calendar.HOUR_OF_DAY);
		currentTime.minute = (byte) time.get(Calendar.MINUTE);
	}

	/**
	 * Appends every ribbon.sequence value to ribbon.description. ribbDescr is the running result,
	 * so only an entry seen while it is still empty keeps its full text, with spaces removed.
	 * Later "1/2" entries keep just their fifth character, e.g. "1/2 abc" adds "a". Such an entry
	 * shorter than 5 characters throws StringIndexOutOfBoundsException.
	 */
	private String getRibbonDescription(Map<String, String> printerMap) {

		String ribbDescr = printerMap.containsKey("ribbon.description") ? printerMap.get("ribbon.description") : "";
		Map<String, String> dynamicMap = Utilities.filterMap("ribbon.sequence", printerMap);

		if (dynamicMap.size() > 0) {
			for (String dynamicMapEntry : dynamicMap.values()) {
				if (dynamicMapEntry.startsWith("1/2")) {
					if (ribbDescr.isEmpty()) {
						dynamicMapEntry = dynamicMapEntry.replaceAll(" ", "");

					} else {
						dynamicMapEntry = dynamicMapEntry.substring(4, 5);
					}
				}
				ribbDescr += dynamicMapEntry;
			}

		}
		return ribbDescr;
	}

	/**
	 * Retrieves string associated with a specific error code.
	 * 
	 * @param errorCode - say, from a response header.
	 * @return a string that describes the nature of the error.
	 */
	public static String getStatusMessageString(int errorCode) {
		String statusMsg;

		// A lookup that fails returns a message built from the exception instead of throwing.
		try {
			statusMsg = ZMTError.getErrorMap().get(errorCode);
		} catch (Exception e) {
			statusMsg = "No assigned message string. e.Message():" + e.getLocalizedMessage();
		}

		return statusMsg;
	}

	private boolean isDeviceInSession(int[] result, Response response, CardError commError) throws ConnectionException, ZebraCardException {

		byte[] statusBuffer = new byte[4096];

		zmtPrn.getStatus(0, ZMCGetStatus.zZMCReservationStatus.getValue(), statusBuffer, 4096, response, commError);

		// Unlike the public overload that returns an int, this overload throws on a command error.
		if (commError.getID() > 0) {
			throw new ZebraCardException(commError.getID(), ZMTError.errorMap.get(commError.getID()));
		} else {
			if (response.reservationToken > 0) {
				result[0] = response.reservationToken;
				return true;
			} else {
				return false;
			}
		}
	}

	private void setClock(currentTime currentTime, Response response, CardError commError) throws SettingsException {
		// Does nothing until setSettings has been called. The provider must be a ZMotifSettings.
		// The LinkedHashMap keeps the fields in month, day, year, hour, minute order.
		if (settings != null) {
			Map<String, String> timeMap = new LinkedHashMap<String, String>();
			timeMap.put("clock.month", Byte.toString(currentTime.month));
			timeMap.put("clock.day", Byte.toString(currentTime.day));
			timeMap.put("clock.year", Integer.toString(currentTime.year));
			timeMap.put("clock.hour", Byte.toString(currentTime.hour));
			timeMap.put("clock.minute", Byte.toString(currentTime.minute));
			ZMotifSettings zmotifSettings = (ZMotifSettings) settings;
			zmotifSettings.setSettingValues(timeMap, commError);
		}
	}

	private static void timeoutCheck(Connection connection, long startTime, long timeoutInMillis) throws TimeoutException {
		long currentTime = System.currentTimeMillis();
		// The comparison is strictly greater, so a check exactly at the deadline still passes.
		if (currentTime > startTime + timeoutInMillis) {
			throw new TimeoutException("Firmware downloader timed out waiting for '" + connection + "' to come back online");
		}
	}

	/**
	 * Builds an Authentication code that will match a specified Nonce.
	 * 
	 * @param nonce - a hexadecimal string containing data to match.
	 * @param clearBufferStatus - contains the current response header tags and values.
	 * @return - a string containing authentication data.
	 * @throws ConnectionException - for communications failures.
	 * @throws SettingsException - for misc. settings exceptions.
	 */
	public String buildAuthenticationCode(String nonce, CardError clearBufferStatus) 
			throws ConnectionException, SettingsException {
		
		Map<String, String> devSetMap = getDeviceInfo(clearBufferStatus);
		// printer_serial must be a decimal int. A missing or non-numeric value throws
		// NumberFormatException rather than one of the declared exceptions.
		int serialNum = Integer.parseInt(devSetMap.get("printer_serial"));
		String model = devSetMap.get("printer_model");

		// The 20-byte message is laid out as: bytes 0-11 the model name, zero-padded; bytes 12-15
		// the serial number after Common.swapInt; bytes 16-19 the first four bytes of the nonce
		// after Common.swapLong. ByteBuffer writes big-endian, so only the swap calls decide the
		// byte order.
		byte[] builtNonce = new byte[20];
		byte[] modelBytes = model.getBytes();
		byte[] modelKey = new byte[12];

		// A model name longer than 12 bytes makes arraycopy throw IndexOutOfBoundsException.
		// getBytes here uses the platform default charset.
		System.arraycopy(modelBytes, 0, modelKey, 0, modelBytes.length);
		System.arraycopy(modelKey, 0, builtNonce, 0, 12);

		ByteBuffer bBuffer = ByteBuffer.allocate(4);
		bBuffer.putInt(Common.swapInt(serialNum));
		System.arraycopy(bBuffer.array(), 0, builtNonce, 12, 4);

		// The nonce is parsed as signed hex. More than 16 digits, or 16 digits with the top bit
		// set, throws NumberFormatException.
		long num = Long.parseLong(nonce, 16);
		bBuffer = ByteBuffer.allocate(8);
		bBuffer.putLong(Common.swapLong(num));
		// Only 4 of the 8 swapped bytes are copied, so the rest of the nonce takes no part in the
		// hash.
		System.arraycopy(bBuffer.array(), 0, builtNonce, 16, 4);

		// The key is the host authentication key. buildHash uses HMAC-SHA256 for ZC-series
		// printers and HMAC-SHA1 for all others.
		return buildHash(jobVariables.getHostAuthenticationKey(), builtNonce);
	}

	public byte[] buildJobControl(SecurityInfo flags, CardError clearBufferStatus) 
			throws ConnectionException, SettingsException, ZebraCardException{

		try {
			String xmlCmdStr = XmlBuilder.buildJobControl();

			byte[] cmdByteBuffer = null;
			// Encrypted only when the printer reports encryption active, the job uses AES and
			// job-control encryption is requested; otherwise plain ISO-8859-1 bytes are returned.
			if (flags.encryptionEnabled && (jobVariables.encryptionType == EncryptionType.AES) && jobVariables.shouldEncryptJobControlData()) {
				cmdByteBuffer = encryptData(xmlCmdStr.getBytes("ISO-8859-1"));
				if (cmdByteBuffer == null) {
					throw new ZebraCardException(ZebraCardErrors.SDK_PASSPHRASE_OR_KEY_REQUIRED, "Data encryption key required.");
				}
			} else {
				cmdByteBuffer = xmlCmdStr.getBytes("ISO-8859-1");
			}

			Response response = new Response();
			// With a fresh Response and IGNORE_ALARMS, this throws only if clearBufferStatus
			// already holds an error from an earlier command.
			checkForError(clearBufferStatus, response, IGNORE_ALARMS);
			return cmdByteBuffer;
		} catch (UnsupportedEncodingException e) {
			throw new SettingsException(e.getLocalizedMessage(), e);
		}
	}
	
	public JobStatusInfo buildJobStatusInfo(Map<String, String> jobStatusMap, Response response) throws NumberFormatException {
		JobStatusInfo jobStatusInfo = new JobStatusInfo();
		jobStatusInfo.errorInfo = new AlarmInfo();
		// Every key read here must be present. A missing numeric field throws
		// NumberFormatException, and a missing ready_for_next_job throws NullPointerException.
		// Only the exact value "yes" counts as ready.
		jobStatusInfo.errorInfo.value =Integer.parseInt(jobStatusMap.get("status_printing.error_code"));
		jobStatusInfo.errorInfo.description = this.getStatusMessageString(jobStatusInfo.errorInfo.value);
		jobStatusInfo.alarmInfo = new AlarmInfo();
		jobStatusInfo.alarmInfo.value = response.alarmCode;
		jobStatusInfo.alarmInfo.description = this.getStatusMessageString(jobStatusInfo.alarmInfo.value);
		jobStatusInfo.cardPosition = jobStatusMap.get("status_printing.position_in_transport");
		jobStatusInfo.contactlessSmartCard = jobStatusMap.get("status_contactless.contactless_state");
		jobStatusInfo.contactSmartCard = jobStatusMap.get("status_contact.contact_state");
		jobStatusInfo.copiesCompleted = Integer.parseInt(jobStatusMap.get("status_printing.copies_done"));
		jobStatusInfo.copiesRequested = Integer.parseInt(jobStatusMap.get("status_printing.copies_total_specified"));
		jobStatusInfo.magneticEncoding = jobStatusMap.get("status_mag.mag_state");
		jobStatusInfo.printStatus = jobStatusMap.get("status_printing.print_state");
		jobStatusInfo.readyForNextJob = jobStatusMap.get("ready_for_next_job").equals("yes");
		return jobStatusInfo;
	}
	
	public void buildOCPDisplay(OCPDisplayInfo ocpDisplayInputInfo, boolean displayBlank, Response response, CardError clearBufferStatus) throws UnsupportedEncodingException, ConnectionException, SettingsException {

		byte[] cmdByteBuffer = XmlBuilder.buildOCPDisplay(ocpDisplayInputInfo,
				displayBlank).getBytes("ISO-8859-1");

		zmtPrn.displayOCPMessage(cmdByteBuffer, response, clearBufferStatus);

	}
	
	/**
	 * Confirms the attached card printer has a contact or contactless encoder.
	 * Throws an exception if neither is found.
	 * 
	 * @param clearBufferStatus - current response header values.
	 * @throws ConnectionException - for communication failures.
	 * @throws SettingsException - for misc. settings exceptions.
	 * @throws ZebraCardException - if no smart card encoder attached.
	 */
	public void checkForSmartCard(CardError clearBufferStatus)
			throws ConnectionException, SettingsException, ZebraCardException {
		if (!hasContactEncoder(clearBufferStatus) && !hasContactlessEncoder(clearBufferStatus)) {
				throw new ZebraCardException(ZebraCardErrors.SDK_SMARTCARD_ENCODER_NOT_AVAILABLE,
						ZMTError.getErrorMap().get(ZebraCardErrors.SDK_SMARTCARD_ENCODER_NOT_AVAILABLE));
			}
	}
	
	/**
	 * Detects whether the card printer has a wireless interface.
	 * 
	 * @param commError - clears response buffer information.
	 * @throws ConnectionException - for communication failures.
	 * @throws SettingsException - for misc. settings exceptions.
	 * @throws ZebraCardException - if no WI-FI interface present.
	 */
	public void checkForWireless(CardError commError) 
			throws ConnectionException, SettingsException, ZebraCardException {
		
		Response response = new Response();
		
		Map<String, String> capabilitiesMap = getCapabilitiesInfo(commError);
		checkForError(commError, response, IGNORE_ALARMS);

		boolean hasConnection = false;
		Map<String, String> filteredMap = Utilities.filterMap("device_ports", capabilitiesMap);
		// Any device_ports value containing "wifi" (case-sensitive) counts as a wireless
		// interface.
		for (Map.Entry<String, String> entry : filteredMap.entrySet()) {
			if (entry.getValue().contains("wifi")) {
				hasConnection = true;
			}
		}

		if (!hasConnection) {
			throw new ZebraCardException(ZebraCardErrors.SDK_WIFI_NOT_AVAILABLE,
					ZMTError.getErrorMap().get(ZebraCardErrors.SDK_WIFI_NOT_AVAILABLE));
		}
	}
	
	/**
	 * Wipes all cached information.
	 */
	public void clearAllCachedInfo() {
		// capabilitiesInfo and deviceInfo start as null and are only set by the first fetch. They
		// are cleared only when already fetched; a null cache is left as it is. mediaInfo is not
		// cleared here.
		clearAllJobVariables();
		clearAllConfigVariables();
		clearAllCapabilitiesVariables();
	}
	
	/**
	 * Clears the cached capabilities. Subsequent queries to the printer 
	 * provide up to date status on printer capabilities.
	 */
	void clearAllCapabilitiesVariables() {
		if (this.capabilitiesInfo != null) {
			this.capabilitiesInfo.clear();
		}
	}

	/**
	 * Clears the cached device info. Subsequent queries to the 
	 * printer provide up to date device info.
	 */
	void clearAllConfigVariables() {
		if (this.deviceInfo != null) {
			this.deviceInfo.clear();
		}
	}
	
	/**
	 * Resets all job variables.
	 */
	void clearAllJobVariables() {
		jobVariables.resetJobVariables();
	}

	/**
	 * Encrypts data with AES-CBC using the job encryption key.
	 * 
	 * @param data - Data to encrypt
	 * @return The IV followed by the encrypted bytes; null if no key or data is given or encryption fails.
	 */
	public byte[] encryptData(byte [] data) {
		byte[] outputBytes = null;
		try {
			// Output is the random 16-byte IV followed by AES-CBC ciphertext with PKCS7 padding,
			// which always adds 1 to 16 bytes. For example, 20 input bytes give 32 ciphertext
			// bytes and 48 output bytes. A new IV per call makes the same input encrypt
			// differently each time.
			if ((jobVariables.getEncryptionKey() != null) && (data != null)) {
				PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
						new CBCBlockCipher(new AESEngine()));
				int blockSize = cipher.getBlockSize();

				byte[] iv = new byte[blockSize]; // 16 bytes IV
				SecureRandom random = new SecureRandom();
				random.nextBytes(iv);

				CipherParameters ivAndKey = new ParametersWithIV(new KeyParameter(jobVariables.getEncryptionKey()), iv);
				cipher.init(true, ivAndKey);
				// getOutputSize allows for the padding block; outputLength counts the bytes
				// actually written.
				byte[] cipherText = new byte[cipher.getOutputSize(data.length)];
				int outputLength = cipher.processBytes(data, 0, data.length, cipherText, 0);
				outputLength += cipher.doFinal(cipherText, outputLength);
				outputBytes = new byte[iv.length + outputLength]; // IV + encrypted bytes
				System.arraycopy(iv, 0, outputBytes, 0, blockSize);
				System.arraycopy(cipherText, 0, outputBytes, blockSize, outputLength);
			}
		}
		catch (Exception ex) {
			System.out.println(ex.getLocalizedMessage());
		}
		return outputBytes;
	}
	
	/**
	 * Gets all setting and property values in one grab.
	 * 
	 * @param response - Status info read back from server.
	 * @param clearBufferStatus - Contains the response header
	 * @return Map of current values contained in the device settings.
	 * @throws ConnectionException - for communication failures.
	 * @throws SettingsException - for misc. settings exceptions.
	 */
	public Map<String, Setting> getAllSettings(Response response, CardError clearBufferStatus) 
			throws ConnectionException, SettingsException {
		
		Map<String, Setting> responseMap = new LinkedHashMap<String, Setting>();
		String printerSetString = "";
		byte[] printerSetBuffer = new byte[81920]; // printer settings buffer

		zmtPrn.getConfiguration(printerSetBuffer, 81920, response, clearBufferStatus);
		if (clearBufferStatus.getID() == 0) {
			// Replies are decoded with the platform default charset, while commands here are
			// encoded as ISO-8859-1. A failed read returns an empty map, not an exception.
			printerSetString = new String(printerSetBuffer, 0, response.dataLength).trim();
			try {
				responseMap = XmlParser.buildSettingsMap(printerSetString);
			} catch (IOException e) {
				throw new SettingsException(e.getLocalizedMessage(), e);
			}
		}

		return responseMap;
	}
	
	/**
	 * Returns the cached version of the device info map.
	 * 
	 * @return Cached printer info data; may be null or empty if not yet retrieved.
	 */
	public Map<String, String> getCachedDeviceInfo() {
		return deviceInfo;
	}
	
	public String getCalibrationLutData(CalibrationTable table, Response response, CardError clearBufferStatus) throws ConnectionException {
		byte[] dataBuffer = new byte[81920];
		zmtPrn.getCalibrationLutData(table, dataBuffer, dataBuffer.length, response, clearBufferStatus);
		// Returns an empty string on any error.
		return (clearBufferStatus.getID() == 0 ? new String(dataBuffer, 0, response.dataLength).trim() : "");
	}
	
	/**
	 * Pulls device capabilities map into memory for additional 
	 * searching and future response in the current session.
	 * 
	 * @param response - holds current response header data.
	 * @param clearBufferStatus - clears response buffer information.
	 * @return Map of information describing extended device capabilities for the attached printer.
	 * @throws ConnectionException - for communication failures.
	 * @throws ZebraCardException - for miscellaneous command errors.
	 * @throws SettingsException - normally sent when something goes wrong in an XML parse.
	 * @throws IOException  - normally something to do with reading the presented XML buffer.
	 */
	public Map<String, String> getCapabilities(Response response, CardError clearBufferStatus) 
			throws ConnectionException, ZebraCardException, SettingsException, IOException {
		// Reset first, so a failed read leaves an empty cache that getCapabilitiesInfo will fetch
		// again.
		capabilitiesInfo = new LinkedHashMap<String, String>();

		byte[] buffer = new byte[81920];

		zmtPrn.getCapabilities(ZMCCapabilities.zZMCStandard.getValue(), buffer, 81920, response, clearBufferStatus);

		// A reply with no data is treated as an error even when the ID is 0.
		if (clearBufferStatus.getID() != 0 || response.dataLength <= 0) {
			throw new ZebraCardException(clearBufferStatus.getID(), ZMTError.errorMap.get(clearBufferStatus.getID()));
		} else {
			String result = new String(buffer, 0, response.dataLength).trim();
			capabilitiesInfo = XmlParser.buildMapFromXmlDocument(result);
		}
		
		return capabilitiesInfo;
	}
	
	/**
	 * Generates a capabilities map for subsequent search needs.
	 * 
	 * @param clearBufferStatus - clears response buffer information.
	 * @return Map of information that contains all extended printer 
	 * capabilities contained in the attached card printer.
	 * @throws ConnectionException - for communication failures.
	 * @throws ZebraCardException - for miscellaneous command errors.
	 * @throws SettingsException - normally sent when something 
	 * goes wrong in an XML parse.
	 */
	public Map<String, String> getCapabilitiesInfo(CardError clearBufferStatus) 
			throws ConnectionException, SettingsException, ZebraCardException {
		
		if (capabilitiesInfo == null || capabilitiesInfo.size() == 0) {
			try {
				Response response = new Response();
				this.capabilitiesInfo = getCapabilities(response, clearBufferStatus);
			} catch (IOException e) {
				throw new SettingsException(e.getLocalizedMessage(), e);
			}
		}
		return capabilitiesInfo;
	}
	
	/**
	 * Gathers info about the printer's current card inventory.
	 * 
	 * @param description - the card type description.
	 * @param clearBufferStatus - clears response buffer information.
	 * @return the card type info for the matching card.
	 * @throws ConnectionException - for communication failures.
	 * @throws ZebraCardException - for miscellaneous command errors.
	 * @throws SettingsException - normally sent when something 
	 * goes wrong in an XML parse.
	 */
	public CardTypeInfo getCardInformation(String description, CardError clearBufferStatus) throws ConnectionException, SettingsException,
			ZebraCardException {
		Response response = new Response();
		CardTypeInfo cardTypeInfo = new CardTypeInfo();
		boolean found = false;
		
		//If card value is not empty, then getCardTypes has already been called.  No need to call it again.
		if(jobVariables.cardValues.isEmpty()){
			getCardTypes(response, clearBufferStatus);
			checkForError(clearBufferStatus, response, IGNORE_ALARMS);
		}

		// The loop is bounded by cardValues but indexes availableCards, so the two must stay
		// parallel, with availableCards at least as long.
		for (int i = 0; i < jobVariables.cardValues.size(); i++) {
			if (jobVariables.availableCards[i].description.equalsIgnoreCase(description)) {

				// This returns the cached CardTypeInfo itself. The "NA" written into partNumber
				// stays in jobVariables, and every caller shares the object.
				cardTypeInfo = jobVariables.availableCards[i].cardInfo;
				if (cardTypeInfo.partNumber.isEmpty()) {
					cardTypeInfo.partNumber = "NA";
				}
				found = true;
				break;
			}
		}
		
		if (!found) {
			throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid/Unknown card type.");
		}
		
		return cardTypeInfo;
	}
	
	/**
	 * Gets card type capabilities, especially related 
	 * to encoders and magnetic encoding.
	 * 
	 * @param response - holds current response header data.
	 * @param clearBufferStatus - clears response buffer information.
	 * @throws ConnectionException - for communication failures.
	 * @throws SettingsException -  normally sent when something 
	 * goes wrong in an XML parse.
	 */
	public void getCardTypes(Response response, CardError clearBufferStatus) throws ConnectionException, SettingsException {
		String cardInfoString = "";
		byte[] cardInfoBuffer = new byte[81920];
		
		zmtPrn.getCapabilities(ZMCCapabilities.zZMCMedia.getValue(), cardInfoBuffer, 81920, response, clearBufferStatus);
		if (clearBufferStatus.getID() == 0 && response.dataLength > 0) {
			cardInfoString = new String(cardInfoBuffer, 0, response.dataLength).trim();
			try {
				// Parsed entries go straight into jobVariables.cardValues and availableCards. The
				// card type lookups read these and only call this method while cardValues is
				// empty.
				XmlParser.parseCards(cardInfoString, jobVariables.cardValues, jobVariables.availableCards);
			} catch (IOException ioe) {
				throw new SettingsException(ioe.getLocalizedMessage(), ioe);
			}
		}
	}
	
	/**
	 * Gets data fields from specific sources using XML-formatted data field queries.
	 * 
	 * @param printerId - printer identifier.
	 * @param dataSource - set of data sources to interrogate (encoder data only).
	 * @param clearBufferStatus - clears existing data/errors currently in receive buffer.
	 * @param response - holds current response header data
	 * @return a map of the results found with the specified masks.
	 * @throws ConnectionException -  for communication failures.
	 * @throws SettingsException -  for misc. settings exceptions.
	 * @throws ZebraCardException -  for miscellaneous command errors.
	 */
	public Map<Integer, String> getData(int printerId, EnumSet<DataSource> dataSource, CardError clearBufferStatus, Response response) 
			throws ConnectionException, SettingsException, ZebraCardException {

		Map<Integer, String> dataResponses = new LinkedHashMap<Integer, String>();
		
		try {
			byte[] dataResponseBuffer = new byte[4096];
			Iterator<DataSource> iterator = dataSource.iterator();
			
			// Sources are OR-ed into one bit mask so a single request covers all of them; an empty
			// set sends mask 0.
			int mask = 0;
			
			while (iterator.hasNext()) {
				DataSource source = iterator.next();
				mask |= source.getValue();
			}

			zmtPrn.getData(mask, dataResponseBuffer, response, clearBufferStatus);

			if (clearBufferStatus.getID() == 0 && response.dataLength > 0) {
				String dataResponseString = new String(dataResponseBuffer, 0, response.dataLength).trim();

				dataResponses = XmlParser.parseGetData(dataResponseString, printerId, mask, clearBufferStatus);
				checkForError(clearBufferStatus, response, IGNORE_ALARMS);

				// Each value is XML-decoded in place; keys and their order stay as parsed.
				for (Map.Entry<Integer, String> entry : dataResponses.entrySet()) {
					dataResponses.put(entry.getKey(), ZmotifValidatorUtil.xmlDecodeData(entry.getValue()));
				}
			}

		} catch (IOException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		}

		return dataResponses;
	}
	
	/**
	 * Get printer identification values. Cached after the first successful read.
	 * 
	 * @param clearBufferStatus - diff values from prior command.
	 * @return an XML doc-drived map of unique identifiers for the printer.
	 * @throws ConnectionException - for communication failures.
	 * @throws SettingsException - for misc. settings exceptions.
	 */
	public Map<String, String> getDeviceInfo(CardError clearBufferStatus) 
			throws ConnectionException, SettingsException {
		if (deviceInfo == null || deviceInfo.size() == 0) {
			deviceInfo = getDeviceInfo(new Response(), clearBufferStatus, true, false);
		}
		return deviceInfo;
	}
	
	/**
	 * Helper function for getting printer identification  info.
	 * 
	 * @param response - holds current response header data.
	 * @param clearBufferStatus - clears response buffer
	 * @param fromPrinter - passed on to the printer ID request.
	 * @param newObj - not used.
	 * @return an XML doc-drived map of unique identifiers for the printer.
	 * @throws ConnectionException - for communication failures.
	 * @throws SettingsException - for misc. settings exceptions.
	 */
	public Map<String, String> getDeviceInfo(Response response, CardError clearBufferStatus, boolean fromPrinter, boolean newObj) 
			throws ConnectionException, SettingsException {

		// Reset first, so a failed read leaves an empty cache and the one-argument getDeviceInfo
		// asks the printer again. Calling this overload directly always replaces the cache.
		deviceInfo = new LinkedHashMap<String, String>();
		String infoString;
		byte[] infoBuffer = new byte[4096];

		zmtPrn.getPrinterID(infoBuffer, 4096, response, clearBufferStatus, fromPrinter);
		if (clearBufferStatus.getID() == 0) {
			infoString = new String(infoBuffer, 0, response.dataLength).trim();
			try {
				//Get info and update Persistent Map
				 deviceInfo = XmlParser.buildMapFromXmlDocument(infoString);
			} catch (IOException ioe) {
				throw new SettingsException(ioe.getLocalizedMessage(), ioe);
			}
		}
		return deviceInfo;
	}
	
	/**
	 * Builds a map of device sensors' current states.
	 * 
	 * @param response - holds current response header data.
	 * @param clearBufferStatus - clears response buffer
	 * @return a map of sensor states for the printer.
	 * @throws ConnectionException - for communication failures.
	 * @throws SettingsException - for misc. settings exceptions.
	 */
	public Map<String, String> getDeviceSensorStates(Response response, CardError clearBufferStatus) 
			throws ConnectionException, SettingsException {
		Map<String, String> responseMap = new LinkedHashMap<String, String>();
		String statesString = "";
		byte[] statusBuffer = new byte[4096];

		zmtPrn.getStatus(0, ZMCGetStatus.zZMCSensorStatus.getValue(), statusBuffer, 4096, response, clearBufferStatus);
		if (clearBufferStatus.getID() == 0 && response.dataLength > 0) {
			statesString = new String(statusBuffer, 0, response.dataLength).trim();
			try {
				// Sensor states and sensor values come from the same status reply and differ only
				// in the key prefix kept.
				responseMap = Utilities.filterMap("sensor_states", XmlParser.buildMapFromXmlDocument(statesString));

			} catch (IOException e) {
				throw new SettingsException(e.getLocalizedMessage(), e);
			}
		}

		return responseMap;
	}
	
	/**
	 * Returns a map of the device sensor values.
	 * 
	 * @param response - hold current response header data.
	 * @param clearBufferStatus - clears existing data/errors currently in receive buffer.
	 * @return map of sensor values.
	 * @throws ConnectionException -  for communication failures.
	 * @throws SettingsException -  for misc. settings exceptions.
	 */
	public Map<String, String> getDeviceSensorValues(Response response, CardError clearBufferStatus) 
			throws ConnectionException, SettingsException {

		Map<String, String> responseMap = new LinkedHashMap<String, String>();
		String valuesString = "";
		byte[] statusBuffer = new byte[4096];

		zmtPrn.getStatus(0, ZMCGetStatus.zZMCSensorStatus.getValue(), statusBuffer, 4096, response, clearBufferStatus);
		if (clearBufferStatus.getID() == 0 && response.dataLength > 0) {
			valuesString = new String(statusBuffer, 0, response.dataLength).trim();
			try {
				responseMap = Utilities.filterMap("sensor_values", XmlParser.buildMapFromXmlDocument(valuesString));

			} catch (IOException e) {
				throw new SettingsException(e.getLocalizedMessage(), e);
			}
		}

		return responseMap;
	}
	
	/**
	 * Reads device status ONCE and saves it to a dedicated object for access by this class.
	 * 
	 * @param response - holds current response header data.
	 * @param clearBufferStatus - clears existing data/errors currently in receive buffer.
	 * @throws ConnectionException - for communication failures.
	 * @throws SettingsException - for misc. settings exceptions.
	 */
	public void getGeneralStatus(Response response, CardError clearBufferStatus) 
			throws ConnectionException, SettingsException {
		byte[] generalStatusBuffer = new byte[4096];

		zmtPrn.getStatus(0, ZMCGetStatus.zZMCGeneral.getValue(), generalStatusBuffer, 4096, response, clearBufferStatus);
		if (clearBufferStatus.getID() == 0 && response.dataLength > 0) {
			String generalString = new String(generalStatusBuffer, 0, response.dataLength).trim();
			try {
				XmlParser.parseGeneralStatus(generalString, this);
			} catch (IOException e) {
				throw new SettingsException(e.getLocalizedMessage(), e);
			}
		}
	}

	public short getGraphicsEncryptionType(SecurityInfo securityInfo) {
		// 1 requests AES graphics encryption and 0 none. All three conditions must hold.
		short graphicsEncryptionType = 0;
		if (securityInfo.encryptionEnabled && jobVariables.shouldEncryptGraphicsData()
				&& (jobVariables.encryptionType == EncryptionType.AES)) {
			graphicsEncryptionType = 1;
		}
		return graphicsEncryptionType;
	}
	
	String getI2CStats(Response response, CardError clearBufferStatus) throws ConnectionException {
		String i2cStatsString = "";
		byte[] buffer = new byte[4096];
		zmtPrn.getStatus(0, ZMCGetStatus.zZMCI2CErrStats.getValue(), buffer, buffer.length, response, clearBufferStatus);
		i2cStatsString =  (clearBufferStatus.getID() == 0 ? new String(buffer, 0, response.dataLength).trim() : "");
		return i2cStatsString;
	}
	
	/**
	 * Builds a list of printer jobs from the job queue.
	 * 
	 * @param jobList - list that receives the job entries.
	 * @param response - holds current response header data.
	 * @param clearBufferStatus - clears existing data/errors currently in receive buffer.
	 * @throws ConnectionException - for communication failures.
	 * @throws IOException - for XML parse failures.
	 */
	public void getJobList(List<JobStatus> jobList, Response response, CardError clearBufferStatus) 
			throws ConnectionException, IOException {
		String requestedString = "";
		byte[] requestBuffer = new byte[81920];
		// A failed or empty reply leaves jobList unchanged.
		zmtPrn.getStatus(0, ZMCGetStatus.zZMCJobQueue.getValue(), requestBuffer, 81920, response, clearBufferStatus);
		if (clearBufferStatus.getID() == 0 && response.dataLength > 0) {
			requestedString = new String(requestBuffer, 0, response.dataLength).trim();
			XmlParser.parseJobList(requestedString, jobList);
		}
	}
	
	/**
	 * Returns entire job status object for a specific job.
	 * 
	 * @param jobId - pertinent job uid.
	 * @param response - holds current response header data.
	 * @param clearBufferStatus - clears existing data/errors currently in receive buffer.
	 * @return A map of job status information for that pertinent job ID.
	 * @throws ConnectionException - for communication failures.
	 * @throws SettingsException - for misc. settings exceptions.
	 */
	public Map<String, String> getJobStatus(int jobId, Response response, CardError clearBufferStatus) 
			throws ConnectionException, SettingsException {

		Map<String, String> responseMap = new LinkedHashMap<String, String>();
		String jobStatusString = "";
		byte[] jobStatusBuffer = new byte[4096];

		zmtPrn.getStatus(jobId, ZMCGetStatus.zZMCJobStatus.getValue(), jobStatusBuffer, 4096, response, clearBufferStatus);
		if (clearBufferStatus.getID() == 0 && response.dataLength > 0) {
			jobStatusString = new String(jobStatusBuffer, 0, response.dataLength).trim();
			try {
				responseMap = XmlParser.buildMapFromXmlDocument(jobStatusString);
			} catch (IOException e) {
				throw new SettingsException(e.getLocalizedMessage(), e);
			}
		}

		return responseMap;
	}
	
	/**
	 * Returns pointer to class instance storing persistent variables.
	 * 
	 * @return storage ref for persistent class variables.
	 */
	public ZmotifJobVariables getJobVariables() {
		return jobVariables;
	}
	
	/**
	 * Returns current top and bottom laminate properties.
	 * 
	 * @param clearBufferStatus - clears existing buffer information.
	 * @throws ConnectionException - for communication failures.
	 * @throws SettingsException - for misc. settings exceptions.
	 */
	public Map<String, String> getLaminateInfo(CardError clearBufferStatus) 
			throws ConnectionException, SettingsException {

		Map<String, String> laminateInfo = new LinkedHashMap<String, String>();

		Map<String, String> mediaInfoMap = new HashMap<String, String>();
		// Top and bottom laminate entries are merged into one map; a key present in both keeps the
		// bottom value.
		mediaInfoMap.putAll(getMediaInfo(clearBufferStatus));

		Map<String, String> topLamMap = Utilities.filterMap(MediaType.TopLaminate.getValue(), mediaInfoMap);
		laminateInfo.putAll(topLamMap);

		Map<String, String> bottomLamMap = Utilities.filterMap(MediaType.BottomLaminate.getValue(), mediaInfoMap);
		laminateInfo.putAll(bottomLamMap);

		return laminateInfo;
	}

	
	public Map<String, String> getLaminatorSensorStates(Response response, CardError commError) throws ConnectionException, IOException {

		Map<String, String> laminatorSensorStatesMap = new LinkedHashMap<String, String>();

		byte[] buffer = new byte[4096];
		zmtPrn.getStatus(0, ZMCGetStatus.zZMCSensorStatus.getValue(), buffer, buffer.length, response, commError);

		if (commError.getID() == 0 && response.dataLength > 0) {
			laminatorSensorStatesMap = Utilities.filterMap("laminator_sensor_states", XmlParser.buildMapFromXmlDocument(new String(buffer, 0, response.dataLength).trim()));
		}

		return laminatorSensorStatesMap;
	}

	public Map<String, String> getLaminatorSensorValues(Response response, CardError commError) throws ConnectionException, IOException {

		Map<String, String> laminatorSensorValuesMap = new LinkedHashMap<String, String>();

		byte[] buffer = new byte[4096];
		zmtPrn.getStatus(0, ZMCGetStatus.zZMCSensorStatus.getValue(), buffer, buffer.length, response, commError);

		if (commError.getID() == 0 && response.dataLength > 0) {
			laminatorSensorValuesMap = Utilities.filterMap("laminator_sensor_values", XmlParser.buildMapFromXmlDocument(new String(buffer, 0, response.dataLength).trim()));
		}

		return laminatorSensorValuesMap;
	}
	
	/**
	 * Fetches specific event log from printer device.
	 * 
	 * @param logType - category define for which log to grab.
	 * @param clearLogAllowed - whether the log may be cleared.
	 * @param response - holds current response header data.
	 * @param clearBufferStatus - clears existing buffer information.
	 * @returns A string containing the formatted log of the specific type.
	 * @throws ConnectionException - for communication failures.
	 * @throws ZebraCardException - for miscellaneous command errors.
	 */
	public String getLog(LogType logType, boolean clearLogAllowed, Response response, CardError clearBufferStatus) 
			throws ConnectionException, ZebraCardException {

		int bufferSizeNeeded = 65536;


		switch (logType) {
		case Errors:
		case CleanEvents:
		case Service:
			bufferSizeNeeded = 6144;
			break;
		default:
			break;
		}
		
		String logResponse = "";
		boolean success = false;
		byte[] logResponseBuffer = new byte[bufferSizeNeeded];

		// Retries until the printer returns a code other than 3009. Each retry grows the buffer by
		// 2048 bytes, e.g. 6144, 8192, 10240. Both setID(0) and clear() run so the next attempt
		// does not start with the old error. Any other error code is thrown by checkForError after
		// the loop.
		while (!success){
			zmtPrn.getLog(logType.getValue(), clearLogAllowed, logResponseBuffer, response, clearBufferStatus);
			switch (clearBufferStatus.getID()) {
			case 0: //Success
				success = true;
				break;

			case 3009: //Buffer too small
				// Retry with a larger buffer
				bufferSizeNeeded += 2048; 
				logResponseBuffer = new byte[bufferSizeNeeded];
				clearBufferStatus.setID(0);
				clearBufferStatus.clear();
				break;

			default:  // Any other error ends the loop
				success = true;
				break;
			}
		}

		checkForError(clearBufferStatus, response, IGNORE_ALARMS);

		// An empty log is reported as 65007, even when no error was returned.
		if (response.dataLength > 0) {
			logResponse = new String(logResponseBuffer, 0, response.dataLength).trim();
		} else {
			throw new ZebraCardException(ZebraCardErrors.SDK_INSUFFICIENT_DATA_RCVD, 
							ZMTError.getErrorMap().get(ZebraCardErrors.SDK_INSUFFICIENT_DATA_RCVD));
		}

		return logResponse;
	}
	
	/**
	 * Retrieves a magnetic coercivity stripe type value from the card type currently selected.
	 * 
	 * @param settingValues - setting map of possible print settings.
	 * @param clearBufferStatus - clears existing buffer information.
	 * @return Magnetic coercivity type; otherwise an empty string.
	 * @throws ConnectionException - for communication failures.
	 * @throws ZebraCardException - for miscellaneous command errors.
	 * @throws SettingsException - for misc. settings exceptions.
	 */
	public String getMagCoercivityFromCardType(Map<String, Setting> settingValues, CardError clearBufferStatus) 
			throws ConnectionException, ZebraCardException, SettingsException {
		String cardType = getCardType(settingValues, clearBufferStatus);
		String coercivity = "";
		// An unresolved card type gives "" without asking for card information.
		if (!cardType.isEmpty()) {

			coercivity = getCardInformation(cardType, clearBufferStatus).coercivity;
		}

		return coercivity;
	}
	
	/**
	 * Builds map of the printer ribbon capabilities and 
	 * characteristics, plus top/bottom laminate values.
	 * 
	 * @param clearBufferStatus - clears existing buffer information.
	 * @return A map of device ribbon data used in the current session.
	 * @throws ConnectionException - for communication failures.
	 * @throws SettingsException - for misc. settings exceptions.
	 */
	public Map<String, String> getMediaInfo(CardError clearBufferStatus) throws ConnectionException, SettingsException
    {
        // Cached after the first non-empty read.
        if (mediaInfo != null && mediaInfo.size() != 0)
            return mediaInfo;
        try {
            mediaInfo = getMediaInfo(new Response(), clearBufferStatus);
        } catch (IOException e) {
            throw new SettingsException(e.getLocalizedMessage(), e);
        }
        return mediaInfo;
    }
	
	/**
	 * Helper function for getting the printer ribbon capabilities and 
	 * characteristics, plus top/bottom laminate values.
	 * 
	 * @param response - holds current response header data.
	 * @param clearBufferStatus - clears existing buffer information.
	 * @return A map of device ribbon data used in the current session.
	 * @throws ConnectionException - for communication failures.
	 * @throws IOException - for misc. settings exceptions.
	 */
	public Map<String, String> getMediaInfo(Response response, CardError clearBufferStatus) 
			throws ConnectionException, IOException {

		// Reset first, so a failed read leaves the cache empty and the next
		// getMediaInfo(CardError) asks the printer again.
		mediaInfo = new LinkedHashMap<String, String>();
		String mediaInfoString = "";

		byte[] mediaInfoBuffer = new byte[4096];
		boolean success = false;
		
		// The 3002 retry has no time limit; it repeats every 150 ms until another code comes back.
		while(!success){
			zmtPrn.getStatus(0, ZMCGetStatus.zZMCMediaStatus.getValue(), mediaInfoBuffer, 4096, response, clearBufferStatus);

			if (clearBufferStatus.getID() == ZebraCardErrors.ZMC_PRINTER_BUSY) {
				// Data not ready yet; wait and retry
				Sleeper.sleep(150);
			}
			else{
				success = true;
			}
		}

		if (clearBufferStatus.getID() == 0) {
			mediaInfoString = new String(mediaInfoBuffer, 0, response.dataLength).trim();
			
			mediaInfo = XmlParser.buildMapFromXmlDocument(mediaInfoString);

			String ribbonDescription = getRibbonDescription(mediaInfo);
			
			// Only written when non-empty, so an empty result leaves the parsed map as it was.
			if (!StringUtils.isNullOrEmpty(ribbonDescription)) {
				mediaInfo.put("ribbon.description", ribbonDescription);
			}
		}

		return mediaInfo;
	}
	
	/**
	 * Builds max available/used memory values for device's 
	 * temporary operating memory and flash memory.
	 * 
	 * @param memData - structure to hold data.
	 * @param response - holds current response header data.
	 * @param clearBufferStatus - clears existing buffer information.
	 * @throws ConnectionException - for communication failures.
	 * @throws SettingsException - for misc. settings exceptions.
	 */
	public void getMemory(MemoryInfo memData, Response response, CardError clearBufferStatus) 
			throws ConnectionException, SettingsException {

		byte[] memStatusBuffer = new byte[4096];
		ZMCGetStatus memType = ZMCGetStatus.zZMCFlashSpace;

		// Pass 0 reads flash space and pass 1 reads RAM into the same MemoryInfo. A failed or
		// empty pass is skipped without error and leaves its fields as they were.
		for (int i = 0; i < 2; i++) {
			memStatusBuffer = new byte[4096];
			if (i == 1) {
				memType = ZMCGetStatus.zZMCRAMSpace;
			}
			zmtPrn.getStatus(0, memType.getValue(), memStatusBuffer, 4096, response, clearBufferStatus);

			if (clearBufferStatus.getID() == 0 && response.dataLength > 0) {
				String memFlashString = new String(memStatusBuffer, 0, response.dataLength).trim();
				try {
					XmlParser.parseMemory(memFlashString, memData);
				} catch (IOException e) {
					throw new SettingsException(e.getLocalizedMessage(), e);
				}
			}
		}
	}
	
	/**
	 * Gets a nonce (string) from this printer. 
	 * 
	 * @param response - holds current response header data.
	 * @param clearBufferStatus - clears existing buffer information.
	 * @return a string containing the nonce data.
	 * @throws ConnectionException - for communication failures.
	 * @throws SettingsException - for misc. settings exceptions.
	 */
	public String getNonce(Response response, CardError clearBufferStatus) throws ConnectionException, SettingsException 
	{
		String nonce = "";
		byte[] scratchPad = null;
		String displayedResponse = "";
		try {
			scratchPad = new byte[4096];

			zmtPrn.getNonce(0, scratchPad, response, clearBufferStatus);

			// Returns "" when the command fails or the reply is empty.
			if (clearBufferStatus.getID() == 0 && response.dataLength > 0) {
				displayedResponse = new String(scratchPad, 0, response.dataLength).trim();
				nonce = XmlParser.parseNonce(displayedResponse);
			}
		} catch (IOException ex) {
			throw new SettingsException(ex.getLocalizedMessage(), ex);
		}

		return nonce;
	}
	
	/**
	 * Gets current OCP display buffer readouts.
	 * 
	 * @param ocpDisplayInfo - Display messages and status.
	 * @param response - holds current response header data.
	 * @param clearBufferStatus - clears existing buffer information.
	 * @throws ConnectionException - for communications failures.
	 * @throws SettingsException - for misc. settings exception.
	 */
	public void getOCPDisplay(OCPDisplayInfo ocpDisplayInfo, Response response, CardError clearBufferStatus)
			throws ConnectionException, SettingsException {
		
		byte[] cmdByteBuffer = new byte[32768];
		
		zmtPrn.getOCPDisplay(cmdByteBuffer, response, clearBufferStatus);
		if (clearBufferStatus.getID() == 0) {
			String displayData = new String(cmdByteBuffer, 0, response.dataLength).trim();
			
			try {
				 XmlParser.parseOCPDisplay(displayData, ocpDisplayInfo);
			} catch (IOException e) {

				throw new SettingsException(e.getLocalizedMessage(), e);
			}
		}
	}
	
	/**
	 * Reads the response header through a reservation status request.
	 * 
	 * @param response - holds current response header data.
	 * @param clearBufferStatus - clears existing buffer information.
	 * @throws ConnectionException - for communication failures
	 */
	public void getResponseHeader(Response response, CardError clearBufferStatus)
			throws ConnectionException {

		byte[] buffer = new byte[4096];
		zmtPrn.getStatus(0, ZMCGetStatus.zZMCReservationStatus.getValue(), buffer, 4096, response, clearBufferStatus);
		
	}
	
	/**
	 * Returns the security flags that are enabled for the current printer connection.
	 * 
	 * @param clearBufferStatus - clears existing buffer information.
	 * @return The security info object.
	 * @throws ConnectionException - for communication failures.
	 */
	public SecurityInfo getSecurityFlags(CardError clearBufferStatus) 
			throws ConnectionException {
		Response response = new Response();
		// The reservation status request is used only for its response header, which carries the
		// pass key, host authentication and encryption flags.
		getResponseHeader(response, clearBufferStatus);
		
		SecurityInfo securityInfo = new SecurityInfo();

		securityInfo.passKeyEnabled = response.passKeyActive;
		securityInfo.authenticationEnabled = response.hostAuthenticationActive;
		securityInfo.encryptionEnabled = response.dataEncryptionActive;

		return securityInfo;
	}
	
	/**
	 * Settings provider object instance.
	 * 
	 * @return settings provider given to this helper.
	 */
	public SettingsProvider getSettingsProvider() {
		return settings;
	}

	/**
	 * Gets total card count.
	 * 
	 * @param response - holds current response header data.
	 * @param clearBufferStatus - clears existing buffer information.
	 * @return A mapped report of the card counts.
	 * @throws ConnectionException - for communication failures.
	 * @throws SettingsException - for misc. settings exceptions.
	 */
	public Map<String, String> getTotalCardCount(Response response, CardError clearBufferStatus) 
			throws ConnectionException, SettingsException {
		Map<String, String> responseMap = new LinkedHashMap<String, String>();
		String totalCountString = "";
		byte[] statusBuffer = new byte[4096];

		zmtPrn.getStatus(0, ZMCGetStatus.zZMCCardImpCount.getValue(), statusBuffer, 4096, response, clearBufferStatus);
		if (clearBufferStatus.getID() == 0 && response.dataLength > 0) {
			totalCountString = new String(statusBuffer, 0, response.dataLength).trim();
			try {
				responseMap = XmlParser.buildMapFromXmlDocument(totalCountString);

			} catch (IOException e) {
				throw new SettingsException(e.getLocalizedMessage(), e);
			}
		}

		return responseMap;
	}
	
	public List<WirelessAccessPointInfo> getWirelessAccessPoints(int waitInterval, Response response, CardError clearBufferStatus) throws ConnectionException, SettingsException, ZebraCardException {
		// The total wait is 5000 ms per waitInterval unit, e.g. 3 gives 15 s, polled every 250 ms.
		// Errors and empty replies throw at once; only a reply without an access point entry is
		// retried.
		int maxTime = 5000 * waitInterval;
		long startTime = System.currentTimeMillis();
		String currentXmlPayload = "";
		List<WirelessAccessPointInfo> accessPoints = new ArrayList<WirelessAccessPointInfo>();
		boolean success = false;
		
		while(!success)
		{
			// A fresh buffer on each poll keeps bytes of an earlier, longer reply out of the
			// full-buffer read below.
			byte[] buffer = new byte[32768];
			zmtPrn.getStatus(0, ZMCGetStatus.zZMCWirelessScan.getValue(), buffer, 32768, response, clearBufferStatus);
			
			if (clearBufferStatus.getID() > 0) {
				throw new ZebraCardException(clearBufferStatus.getID(), ZMTError.errorMap.get(clearBufferStatus.getID()));
			}
			
			if (response.dataLength <= 0) {
				throw new ZebraCardException(ZebraCardErrors.SDK_INSUFFICIENT_DATA_RCVD, ZMTError.errorMap.get(ZebraCardErrors.SDK_INSUFFICIENT_DATA_RCVD));
			}
			
			try {
				// The whole buffer is decoded, not just dataLength bytes; trim() drops the zero
				// bytes of the unused tail, since it removes every char up to U+0020.
				currentXmlPayload = new String(buffer, 0, 32768).trim();
				if (!XmlParser.hasAccessPointEntry(currentXmlPayload)) {
					// Keep polling until the scan reports access points or time runs out
					if (System.currentTimeMillis() <= (startTime + maxTime)) {
						Sleeper.sleep(50 * 5);
						continue;
					}

					// When time runs out, no exception is thrown. 65026 is left in
					// clearBufferStatus and an empty list is returned, so callers must check the
					// error ID.
					clearBufferStatus.ERRSET_ID(ZebraCardErrors.SDK_OPERATION_TIMEOUT);
				} else {
					accessPoints = XmlParser.parseAccessPoints(currentXmlPayload);
				}
				success = true;
			} catch (IOException e) {
				throw new SettingsException(e.getLocalizedMessage(), e);
			}
		}
		
		return accessPoints;
	}
	
	/**
	 * Gets currently associated wireless status values/settings for the target unit.
	 * 
	 * @param radio - if true, retrieves only the radio characteristics.
	 * @param response - holds current response header data.
	 * @param commError - clears existing buffer information.
	 * @return A map of wireless status properties.
	 * @throws ConnectionException - for communication failures.
	 * @throws SettingsException - for misc. setting exceptions.
	 */
	public Map<String, String> getWirelessStatus(boolean radio, Response response, CardError commError) throws ConnectionException, SettingsException {

		Map<String, String> responseMap = new LinkedHashMap<String, String>();
		String wirelessStatusString = "";
		byte[] statusBuffer = new byte[4096];

		ZMCGetStatus zmcGetStatus = ZMCGetStatus.zZMCWireless;

		if (radio) {
			zmcGetStatus = ZMCGetStatus.zZMCRadio;
		}

		zmtPrn.getStatus(0, zmcGetStatus.getValue(), statusBuffer, 4096, response, commError);
		if (commError.getID() == 0 && response.dataLength > 0) {
			wirelessStatusString = new String(statusBuffer, 0, response.dataLength).trim();
			try {
				responseMap = XmlParser.buildMapFromXmlDocument(wirelessStatusString);
			} catch (IOException e) {
				throw new SettingsException(e.getLocalizedMessage(), e);
			}
		}
		return responseMap;
	}
	
	/**
	 * Determines whether the card printer in use contains barcode reader hardware.
	 * 
	 * @param clearBufferStatus - clears existing buffer information.
	 * @return true if interface contains a barcode scanner; otherwise false.
	 * @throws ConnectionException - for communication failures.
	 * @throws ZebraCardException - for miscellaneous command errors.
	 * @throws SettingsException - for misc. setting exceptions.
	 */
	public boolean hasBarcodeReader(CardError clearBufferStatus) 
			throws ConnectionException, ZebraCardException, SettingsException {
		
		// Either key is enough to report a barcode reader.
		boolean hasBarcodeReader = getCapabilitiesInfo(clearBufferStatus).containsKey("barcodes") ||
				getCapabilitiesInfo(clearBufferStatus).containsKey("barcodes.barcode");
		
		return hasBarcodeReader;
	}
	
	public boolean hasContactEncoder(CardError clearBufferStatus) throws ConnectionException, SettingsException, ZebraCardException {
		Response response = new Response();
		Map<String, String> capabilitiesMap = getCapabilitiesInfo(clearBufferStatus);
		checkForError(clearBufferStatus, response, IGNORE_ALARMS);

		// True when either internal_encoder.contact_encoding or contact_station is exactly "yes".
		// The single | evaluates both sides.
		return (capabilitiesMap.containsKey("internal_encoder.contact_encoding") ? 
				capabilitiesMap.get("internal_encoder.contact_encoding").equals("yes") : false)
						| (capabilitiesMap.containsKey("contact_station") ? 
								capabilitiesMap.get("contact_station").equals("yes") : false);

	}
	
	/**
	 * Determines whether the card printer in use contains contactless card encoding hardware.
	 * 
	 * @param clearBufferStatus - clears existing buffer information.
	 * @return true if interface contains a contactless encoder; otherwise false.
	 * @throws ConnectionException - for communication failures.
	 * @throws SettingsException - for misc. setting exceptions.
	 * @throws ZebraCardException - for miscellaneous command errors.
	 */
	public boolean hasContactlessEncoder(CardError clearBufferStatus)
			throws ConnectionException, SettingsException, ZebraCardException {
		Response response = new Response();
		Map<String, String> capabilitiesMap = getCapabilitiesInfo(clearBufferStatus);
		checkForError(clearBufferStatus, response, IGNORE_ALARMS);

		// The key only has to be present; its value is not checked.
		return capabilitiesMap.containsKey("internal_encoder.contactless_encoder");

	}
	
	/**
	 * Determines whether the card printer in use contains laminating station hardware.
	 * 
	 * @param clearBufferStatus - clears existing buffer information.
	 * @return A binary value (true) if the connected interface has a laminator attached.
	 * @throws ConnectionException - for communication failures.
	 * @throws SettingsException - for misc. setting exceptions.
	 * @throws ZebraCardException - for miscellaneous command errors.
	 */
	public boolean hasLaminator(CardError clearBufferStatus)
			throws ConnectionException, SettingsException, ZebraCardException {
		// Case-sensitive: only the value "present" counts.
		boolean hasLaminator = getCapabilitiesInfo(clearBufferStatus).containsKey("laminator") ?	
				getCapabilitiesInfo(clearBufferStatus).get("laminator").equals("present") : false;	
		return hasLaminator;
	}
	
	/**
	 * Determines whether the card printer in use contains magnetic card encoding hardware.
	 * 
	 * @param clearBufferStatus - clears existing buffer information
	 * @return true if interface contains a magnetic encoder; otherwise false.
	 * @throws ConnectionException - for communication failures.
	 * @throws ZebraCardException - for miscellaneous command errors.
	 * @throws SettingsException - for misc. setting exceptions.
	 */
	public boolean hasMagneticEncoder(CardError clearBufferStatus) 
			throws ConnectionException, ZebraCardException, SettingsException {
		// The key must be present with any value other than "none", ignoring case.
		return (getCapabilitiesInfo(clearBufferStatus).containsKey("mag_encoder") &&
				!getCapabilitiesInfo(clearBufferStatus).get("mag_encoder").equalsIgnoreCase("none"));
	}
	
	/**
	 * Returns current active token number for the reservation session.
	 * 
	 * @param response - diff values from prior command.
	 * @param clearBufferStatus - clears existing buffer information.
	 * @return If printer is in a session, the token value; otherwise -1.
	 * @throws ConnectionException - for communications failures.
	 */
	public int isDeviceInSession(Response response, CardError clearBufferStatus) throws ConnectionException {
		int token = -1;
		byte[] statusBuffer = new byte[4096];

		zmtPrn.getStatus(0, ZMCGetStatus.zZMCReservationStatus.getValue(), statusBuffer, 4096, response, clearBufferStatus);

		// Returns -1 both on error and when no reservation is held; only clearBufferStatus tells
		// these cases apart.
		if (clearBufferStatus.getID() == 0) {
			if (response.reservationToken > 0) {
				token = response.reservationToken;
			}
		}

		return token;
	}
	
	/**
	 * Throws if the device is in a reservation session with a different token.
	 * 
	 * @param clearBufferStatus - clears existing buffer information.
	 * @throws ConnectionException - for communication failures.
	 * @throws ZebraCardException - if printer is in another session.
	 */
	public void isDeviceInSession(CardError clearBufferStatus)
			throws ConnectionException, ZebraCardException {

		int tokenLocal = zmtPrn.getReservationToken();
		int[] tokenDevice = new int[1];

		// Throws 65018 only when the printer holds a positive token different from this
		// connection's. No session, or this connection's own token, passes.
		if (isDeviceInSession(tokenDevice, new Response(), clearBufferStatus)) {
			if (tokenDevice[0] > 0
					&& !(tokenDevice[0] == tokenLocal)) {
				throw new ZebraCardException(ZebraCardErrors.SDK_DEVICE_IN_SESSION,
						ZMTError.errorMap.get(ZebraCardErrors.SDK_DEVICE_IN_SESSION));
			}
		}
	}

	public boolean isZCSeriesPrinter() {
		boolean isZCSeriesPrinter = false;
		String modelNumber = null;
		try {
			// May query the printer on first use. Any failure, including a missing printer_model,
			// is swallowed and reported as not ZC-series, which makes buildHash use HMAC-SHA1. The
			// "zc" prefix match ignores case.
			CardError clearBufferStatus = new CardError();
			modelNumber = getDeviceInfo(clearBufferStatus).get("printer_model");
			if (!StringUtils.isNullOrEmpty(modelNumber) && (modelNumber.toLowerCase(Locale.US).startsWith("zc"))) {
				isZCSeriesPrinter = true;
			}
		}
		catch(Exception ex) {
			//Nothing to do
		}
		return isZCSeriesPrinter;
	}
	
	/**
	 * Checks whether a job has completed.
	 * 
	 * @param id - existing Job ID.
	 * @param checkMag - if true, prints the job status to the console.
	 * @param clearBufferStatus - clears existing buffer information.
	 * @return true if the job is cleaning up or done.
	 * @throws ConnectionException -  for communication failures.
	 * @throws ZebraCardException -  for job errors or miscellaneous command errors.
	 * @throws SettingsException - for misc. settings exceptions.
	 */
	public boolean jobCompleted(int id, boolean checkMag, CardError clearBufferStatus) throws ConnectionException, ZebraCardException, SettingsException {
		Response response = new Response();

		Map<String, String> jobStatusInfo = getJobStatus(id, response, clearBufferStatus);
		
		// 3002 is not treated as an error here, matching the check on the job's own error_code
		// below.
		if (clearBufferStatus.getID() != ZebraCardErrors.ZMC_PRINTER_BUSY) {
			checkForError(clearBufferStatus, response, IGNORE_ALARMS);
		} else {
			// Status data not ready yet; the job is still in progress.
			return false;
		}
		
		// checkMag only prints a status line to standard output; it does not change the result.
		if (checkMag) {
			JobStatusInfo jobInfo = buildJobStatusInfo(jobStatusInfo, response);
			String debugMsg = "Job %d: status:%s, position:%s, mag:%s, alarm:%d, error:%d%n";
			System.out.format(debugMsg, id, jobInfo.printStatus, jobInfo.cardPosition, jobInfo.magneticEncoding, jobInfo.alarmInfo.value, jobInfo.errorInfo.value);
		}

		
		String errorCodeStr = jobStatusInfo.get("status_printing.error_code");
		// An empty error_code counts as 0. Any code other than 0 and 3002 is stored in
		// clearBufferStatus and thrown.
		int errorCode = errorCodeStr.isEmpty() ? 0 : Integer.parseInt(errorCodeStr);
		if (errorCode != 0 && errorCode != ZebraCardErrors.ZMC_PRINTER_BUSY) {
			clearBufferStatus.setID(errorCode);
			String errorMsg = ZMTError.getErrorMap().get(errorCode);
			throw new ZebraCardException(errorCode, errorMsg);
		}
		
		String jobStatus = jobStatusInfo.get("status_printing.print_state");

		// done_error, cancelled_by_user and cancelled_by_error all throw 65015 with the job ID in
		// the message.
		if (jobStatus.equalsIgnoreCase("done_error")) {
			String errorMsg = String.format("ActionID %d: done_error", id);
			throw new ZebraCardException(ZebraCardErrors.SDK_JOB_STATUS_ERROR, errorMsg);
		}

		if(jobStatus.equalsIgnoreCase("cancelled_by_user")){
			String errorMsg = String.format("ActionID %d: cancelled_by_user", id);
			throw new ZebraCardException(ZebraCardErrors.SDK_JOB_STATUS_ERROR, errorMsg);
		}

		if(jobStatus.equalsIgnoreCase("cancelled_by_error")){
			String errorMsg = String.format("ActionID %d: cancelled_by_error", id);
			throw new ZebraCardException(ZebraCardErrors.SDK_JOB_STATUS_ERROR, errorMsg);
		}

		// Only cleaning_up and done_ok count as complete; every other state returns false.
		boolean isComplete = true;
		isComplete &= jobStatus.equalsIgnoreCase("cleaning_up") ||
				jobStatus.equalsIgnoreCase("done_ok");

		return isComplete;
	}
	
	public void loadLaminatorParameters() throws SettingsException {

		try {
			CardError clearBufferStatus = new CardError();
			Response response = new Response();

			String cmdString = XmlBuilder.buildDeviceCntrlCmd(DeviceCmd.LamReadEEPROM, null, 0);
			byte[] cmdByteBuffer = cmdString.getBytes("ISO-8859-1");
			zmtPrn.deviceControl(cmdByteBuffer, response, clearBufferStatus);

			// Encoding failures, connection failures and any command error ID all surface as
			// SettingsException.
			if (clearBufferStatus.getID() != 0) {
				throw new SettingsException(clearBufferStatus.getDesc());
			}
		} catch (UnsupportedEncodingException e) {
			throw new SettingsException(e.getLocalizedMessage(), e);
		} catch (ConnectionException e) {

			throw new SettingsException(e.getLocalizedMessage(), e);
		}

	}
	
	public void saveLaminatorParameters() throws SettingsException {

		try {
			CardError clearBufferStatus = new CardError();
			Response response = new Response();

			String cmdString = XmlBuilder.buildDeviceCntrlCmd(DeviceCmd.LamSaveParams, "save", 0);
			byte[] cmdByteBuffer = cmdString.getBytes("ISO-8859-1");
			zmtPrn.deviceControl(cmdByteBuffer, response, clearBufferStatus);

			if (clearBufferStatus.getID() != 0) {
				throw new SettingsException(clearBufferStatus.getDesc());
			}
		} catch (UnsupportedEncodingException e) {
			throw new SettingsException(e.getLocalizedMessage(), e);
		} catch (ConnectionException e) {

			throw new SettingsException(e.getLocalizedMessage(), e);
		}

	}
	
	/**
	 * Uploads device config settings to the connected card printer.
	 * 
	 * @param xmlString - A formatted XML settings string containing 
	 * settings values to upload to the card printer.
	 * @param response - holds current response header data.
	 * @param commError - clears existing buffer information.
	 * @throws UnsupportedEncodingException - for misc. exception 
	 * related to the propagated string anywhere.
	 * @throws ConnectionException - for communications failures.
	 */
	public void sendConfiguration(String xmlString, Response response, CardError commError) 
			throws UnsupportedEncodingException, ConnectionException {
		byte[] commandBuffer = xmlString.getBytes("ISO-8859-1");
		zmtPrn.setConfiguration(commandBuffer, commandBuffer.length, response, commError);
	}
	
	/**
	 * Validates the specified card type value against the available card types.
	 * 
	 * @param cardType - integer value of the card type.
	 * @param clearBufferStatus - clears existing buffer information.
	 * @return the card type if card types are supported; otherwise -1.
	 * @throws ZebraCardException - if the card type is unknown, or for miscellaneous command errors.
	 * @throws ConnectionException - for communications failures.
	 * @throws SettingsException - for misc. setting exceptions.
	 */
	public int setCardType(int cardType, CardError clearBufferStatus)
			throws ConnectionException, ZebraCardException, SettingsException {
		boolean found = false;
		int value = -1;

		// When card types are unsupported, returns -1 without checking cardType. Otherwise returns
		// cardType itself or throws 65008.
		if (supportsCardTypes(clearBufferStatus)) {
			//If card value is not empty, then getCardTypes has already been called.  No need to call it again.
			if(jobVariables.cardValues.isEmpty()){
				Response response = new Response();
				getCardTypes(response, clearBufferStatus);
				checkForError(clearBufferStatus, response, IGNORE_ALARMS);
			}

			for (int i = 0; i < jobVariables.cardValues.size(); i++) {
				if (jobVariables.availableCards[i].type == cardType) {
					value = jobVariables.availableCards[i].type;
					found = true;
					break;
				}
			}
			
			if (!found) {
				throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid/Unknown card type.");
			}
		}

		return value;
	}
	
	/**
	 * Looks up the card type value for a card type description.
	 * 
	 * @param desc - card type description.
	 * @param clearBufferStatus - clears existing buffer information.
	 * @return the matching card type if card types are supported; otherwise -1.
	 * @throws ZebraCardException - if the description is unknown.
	 * @throws ConnectionException - for communications failures.
	 * @throws SettingsException - for misc. setting exceptions.
	 */
	public int setCardType(String desc, CardError clearBufferStatus)
			throws ConnectionException, ZebraCardException, SettingsException {
		boolean found = false;
		int value = -1;

		if (supportsCardTypes(clearBufferStatus)) {

			
			// Card types are not loaded here, so if cardValues is still empty, every description
			// is rejected with 65008. Matching ignores case.
			for (int i = 0; i < jobVariables.cardValues.size(); i++) {
				if (jobVariables.availableCards[i].description.equalsIgnoreCase(desc)) {
					value = jobVariables.availableCards[i].type;	
					found = true;
					break;
				}
			}
			
			if (!found) {
				throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid/Unknown card type.");
			}
		}

		return value;
	}
	
	public void setCurrentTime(CardError clearBufferStatus)
			throws ConnectionException, SettingsException {
		// ZC-series printers are skipped. Other printers are set only when the header reports a
		// clock that has not been set yet, so an already set clock is never overwritten.
		if (!isZCSeriesPrinter()) {
			Response response = new Response();
			this.getResponseHeader(response, clearBufferStatus);

			if (response.hasClock && !response.timeAlreadySet) {
				currentTime currentTime = new currentTime();
				getCurrentTime(currentTime);
				setClock(currentTime, new Response(), clearBufferStatus);
			}
		}
	}	
	
	
	/**
	 * Sets the card printer destination value to the correct laminator.
	 * 
	 * @param settingValues - setting map of possible print settings.
	 * @param clearBufferStatus - clears existing buffer information.
	 * @throws ConnectionException - for communications failures.
	 * @throws ZebraCardException - for miscellaneous command errors.
	 * @throws SettingsException - for misc. setting exceptions.
	 */
	public void setDefaultCardDestination(Map<String, Setting> settingValues, CardError clearBufferStatus)
			throws ConnectionException, ZebraCardException, SettingsException {

		boolean hasLaminator; 
		
		// A capabilities error ends the method silently and leaves card.destination as it was.
		getCapabilitiesInfo(clearBufferStatus);
		if(clearBufferStatus.getID() > 0)
			return;
		else
			hasLaminator = hasLaminator(clearBufferStatus);
		
		if (hasLaminator) {
			//If the user has set an explicit Destination setting, don't override it
			if (jobVariables.destinationSetByUser() == false) {
	
				Map<String, String> laminateInfo = getLaminateInfo(clearBufferStatus);
				checkForError(clearBufferStatus, new Response(), IGNORE_ALARMS);				
				// Both laminate type keys must be present and numeric. Mapping: top > 0 and bottom
				// > 0 gives LaminatorBoth; only top gives LaminatorTop; only bottom gives
				// LaminatorBottom. Anything else, including negative values, gives LaminatorNone.
				// For example, top 2 and bottom 0 give LaminatorTop.
				int top = Integer.parseInt(laminateInfo.get("top_laminate.type"));
				int bottom = Integer.parseInt(laminateInfo.get("bottom_laminate.type"));
	
				CardDestination destination = CardDestination.LaminatorNone;
	
				if (top > 0 && bottom > 0) {
					destination = CardDestination.LaminatorBoth;
				} else {
					if (top > 0 && bottom == 0) {
						destination = CardDestination.LaminatorTop;
					} else {
						if (top == 0 && bottom > 0) {
							destination = CardDestination.LaminatorBottom;
						}
					}
				}
	
				// settingValues must contain card.destination.
				settingValues.get("card.destination").setValue(destination.toString());
			}
		}
	}
	
	/**
	 * Assigns the settings provider used by this helper.
	 * 
	 * @param zmotifSettingsProvider - assigns a settings provider for the 
	 * printer to use in subsequent calls.
	 */
	public void setSettings(SettingsProvider zmotifSettingsProvider) {
		settings = zmotifSettingsProvider;
	}
	
	public boolean supportsCardTypes(CardError clearBufferStatus) 
	{
        boolean supportsCardTypes = true;

        try {

            String ident = "";
            // Models named "ZXP Series 7" or starting with "zc" return false. Any failure,
            // including a null printer_model, leaves the default true.
            ident = getDeviceInfo(clearBufferStatus).get("printer_model");
            
            if (ident.equalsIgnoreCase("ZXP Series 7") || ident.toLowerCase(Locale.US).startsWith("zc")) {
                supportsCardTypes = false;
            }
        }
        catch (Exception ex) {
        	// Nothing
        }
        
        return supportsCardTypes;
	}
	
	/**
	 * Tests to see if the device has a magnetic encoder.
	 * 
	 * @param commError - clears existing buffer information.
	 * @throws ConnectionException - for communications failures.
	 * @throws SettingsException - for misc. setting exceptions.
	 * @throws ZebraCardException - if no magnetic encoder is present.
	 */
	public void throwOnNoMagEncoder(CardError commError) 
			throws ConnectionException, SettingsException, ZebraCardException {
		Response response = new Response();
		Map<String, String> capabilitiesMap = getCapabilitiesInfo(commError);
		checkForError(commError, response, IGNORE_ALARMS);
		// Same rule as hasMagneticEncoder; failure is reported as error 1013.
		if (!capabilitiesMap.containsKey("mag_encoder") ||
				capabilitiesMap.get("mag_encoder").equalsIgnoreCase("none")) {
			throw new ZebraCardException(ZebraCardErrors.ZMJ_MAG_ENCODER_NOT_AVAILABLE, 
					ZMTError.getErrorMap().get(ZebraCardErrors.ZMJ_MAG_ENCODER_NOT_AVAILABLE));
		}
	}
	
	/**
	 * Watches for a diagnostic operation to begin and end.
	 * 
	 * @param response - holds current response header data.
	 * @param commError - clears existing buffer information.
	 * @throws ConnectionException - for communications failures.
	 * @throws SettingsException - for settings misc. exception.
	 */
	public void waitForDiagnosticOperationToComplete(Response response, CardError commError) 
			throws ConnectionException, SettingsException {
		try {
			// A null or empty prnStatus after this first read returns at once without waiting.
			getGeneralStatus(response, commError);
			
			// Only wait for things to calm down if we have to.
			if (StringUtils.isNullOrEmpty(generalStatus.prnStatus)) {
				return;
			}

			// Each phase, waiting for diagnostic_mode to start and then to end, has its own 60 s
			// limit and is polled every 500 ms. Timeouts and command errors are rethrown as
			// SettingsException.
			int timeoutInMillis = 1000 * 60 * 1;

			long startTime = System.currentTimeMillis();
			
			while (!generalStatus.prnStatus.equalsIgnoreCase("diagnostic_mode")) {
				Sleeper.sleep(50 * 10);
				
				getGeneralStatus(response, commError);
				checkForError(commError, response, IGNORE_ALARMS);
				
				long currentTime = System.currentTimeMillis();
				if (currentTime > startTime + timeoutInMillis) {
					throw new TimeoutException("Timed out waiting for diagnostic operation to begin.");
				}
			}

			// Reset the starting time for another timeout check
			startTime = System.currentTimeMillis();
			
			while (generalStatus.prnStatus.equalsIgnoreCase("diagnostic_mode")) {
				Sleeper.sleep(50 * 10);
				
				getGeneralStatus(response, commError);
				checkForError(commError, response, IGNORE_ALARMS);
				
				long currentTime = System.currentTimeMillis();
				if (currentTime > startTime + timeoutInMillis) {
					throw new TimeoutException("Timed out waiting for diagnostic operation to complete.");
				}
			}
		} catch (TimeoutException e) {
			throw new SettingsException(e.getLocalizedMessage(), e);
		} catch (ZebraCardException e) {
			throw new SettingsException(e.getLocalizedMessage(), e);

		}
	}
	
	public void waitForZmotifFwLoadToComplete(Connection connection, CardPrinterReconnectionHandler reconnectionHandler) throws ConnectionException, TimeoutException, ZebraCardException {
    	// Polls the OCP display every 4 s for up to 15 minutes. timeoutCheck at the top of each
    	// pass throws TimeoutException once that time has passed. Read and parse errors are
    	// swallowed and the poll repeats.
    	long startTime = System.currentTimeMillis();
    	CardError clearBufferStatus = new CardError();
		Response response = new Response();
		double percentComplete = 0.0;
		String lastMessage = "";

		while (true) {
			timeoutCheck(connection, startTime, 1000 * 60 * 15);

			boolean firmwareLoadComplete = false;

			try {
				OCPDisplayInfo ocpInfo = new OCPDisplayInfo();
				ocpInfo.line = new HashMap<Integer, OCPLine>();
				this.getOCPDisplay(ocpInfo, response, clearBufferStatus);
				Map<Integer, OCPLine> ocpLines = ocpInfo.line;
				
				if (ocpLines != null && !ocpLines.isEmpty()) {
					boolean checkForCompletion = true;

					if (ocpLines.get(OCP_LINE_4) != null) {
						// Store off previous value before processing
						double previousPercentComplete = percentComplete;

						if (ocpLines.get(OCP_LINE_6) != null) {
							String ocpMessageLine6 = ocpLines.get(OCP_LINE_6).message;

							// Progress is the length of the first word of line 6 relative to the whole line
							double remaining = ocpMessageLine6.split(" ")[0].length();
							// Example: a line "abcde fghij" has a 5-character first word in 11
							// characters, giving 45.45, reported as 45 after the int cast. A line
							// starting with a space gives 0.
							percentComplete = remaining / ocpMessageLine6.length() * 100.0;
						} else {
							percentComplete = 0.0;
						}

						// Progress went backwards, so compare against zero instead
						if (percentComplete < previousPercentComplete) {
							previousPercentComplete = 0.0;
						}

						// Notify the user of progress as needed
						try {
							String text = ocpLines.get(OCP_LINE_4).message.trim();
							// A report is sent when the line-4 text changes or progress rises.
							// Otherwise percentComplete is set back to the baseline, so the next
							// pass compares against the same value.
							if (!text.equals(lastMessage) || (percentComplete > previousPercentComplete)) {
								reconnectionHandler.progressUpdate(text, (int) percentComplete);
								lastMessage = text;
							} else {
								percentComplete = previousPercentComplete;
							}
						} catch (Exception ex) {
							// A progress handler that throws skips the completion check for this
							// pass only.
							percentComplete = previousPercentComplete;
							checkForCompletion = false;
						}
					}

					if (checkForCompletion) {
						String ocpMessageLine2 = ocpLines.get(OCP_LINE_2) != null ? ocpLines.get(OCP_LINE_2).message.trim() : "";
						String ocpMessageLine5 = ocpLines.get(OCP_LINE_5) != null ? ocpLines.get(OCP_LINE_5).message.trim() : "";

						// See if we are done
						firmwareLoadComplete = ocpMessageLine2.toLowerCase(Locale.US).contains("complete")
								|| ocpMessageLine5.toLowerCase(Locale.US).contains("cycle power");
					}
				} 
			} catch (Exception ex) {
				// Retry after the poll interval
			}

			if (firmwareLoadComplete) {
				reconnectionHandler.progressUpdate("\nFirmware update complete, resetting printer.\n", 0);
				// A full reset follows completion, and the method returns 1 s after the reset
				// command.
				zmtPrn.reset(ResetType.Full.getValue(), response, clearBufferStatus);
				Sleeper.sleep(1000);
				return;
			}

			Sleeper.sleep(OCP_POLL_INTERVAL);
		}
	}
	
	/**
	 * Local time fields for setClock. Month is 1-12 and hour 0-23, so both fit in a byte.
	 */
	public static class currentTime {
		public byte month = 0;
		public byte day = 0;
		public byte hour = 0;
		public byte minute = 0;
		public int year = 0;		
	}
	
	/**
	 * Filled by XmlParser.parseGeneralStatus through generalStatus. Fields keep their last values
	 * when a read fails.
	 */
	public class GeneralStatusInfo {
		public String prnStatus;
		public int paramChgCounter;
		public long alarmBits;
		public String printerLockState;
		public String lamStatus;
		public int errorCode;
		public int failedFwLoads;
		public int jobsTotal;
		public int jobErrors;
		public int jobsPending;
		public int jobsActive;
		public int jobsComplete;
		public int jobsCancelled;
		public int nextActionId;
		public int availMempool;
	}
}
