package com.zebra.sdk.zxp.comm.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.comm.internal.DeviceIO;
import com.zebra.sdk.common.card.comm.internal.ZMTError;
import com.zebra.sdk.common.card.containers.AlarmHandler;
import com.zebra.sdk.common.card.containers.AlarmInfo;
import com.zebra.sdk.common.card.enumerations.TrackNumber;
import com.zebra.sdk.common.card.errors.ZebraCardErrors;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.util.internal.Sleeper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * ZXPBase provides command handling for the ZXP printer. The class includes functions to read,
 * send, and communicate with the printer through the device connection.
 */

public class ZXPBase {

	// Public Inner Class
	public static class Response
	{
		/**
		 * For EPCL commands errorCode, alarmCode and dataLength are filled from the device reply.
		 * HTTP requests only set dataLength.
		 */
		boolean offline;
		boolean initializingFlag;
		boolean cancelingFlag;
		boolean busyExecutingFlag;
		int additionalInfo;
		int dataLength;
		public int errorCode;
		public int alarmCode;
	}
	
	// Protected Inner Class
	protected class DevRespHdr
	{
		/**
		 * The error code is kept as two bytes so that mapErrorResponse and MAKE_ERR can round-trip
		 * it. Example: 5002 is stored as 0x13 and 0x8A and read back as 5002.
		 */
		int dataLength;
		int alarmCode;
		byte errorCodeMSB;
		byte errorCodeLSB;
	}

	// Package Private Variables
	static int maxPacketSize = 512000;		
	/**
	 * These are static, so setHttpPort and usePort80 change the values for every ZXPBase instance,
	 * not just this one.
	 */
	static short httpPort = 80;
	static boolean isPort80Active = false;
	DeviceIO devIO;

	public AlarmInfo alarmInfo = null;
	public static ZMTError zmtErr = new ZMTError();
	private AlarmHandler alarmHandler = null;

	/**
	 * Constructs a ZXP printer connection.
	 * 
	 * @param thisDev The object ZXPBase is to use to communicate with the printer. 
	 */
	ZXPBase(DeviceIO thisDev)
	{
		devIO = thisDev;
		alarmInfo = new AlarmInfo();
	}

	/**
	 * Creates the error code representation.
	 *
	 * @param lsb Least-significant byte of the error code.
	 * @param msb Most-significant byte of the error code.
	 */
	private int MAKE_ERR(byte lsb, byte msb) {
		// The bytes are read as a little-endian signed 16-bit value, so the LSB comes first.
		// Example: lsb 0x8A, msb 0x13 gives 0x138A = 5002. Any code of 0x8000 or above comes back
		// negative, so 0xffff becomes -1.
		byte[] bytes = new byte[]{lsb,msb};
		ByteBuffer byteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
		return byteBuffer.getShort();
	}
	
	/**
	 * Builds the entire command using the EPCL syntax.
	 * 
	 * @param prefix String to prepend to the command
	 * @param cmd String representing the command to build
	 * @param params Parameters to use with the command
	 * @param trailer String to place at the end of the command
	 * @return String containing the full command
	 */
	private String buildEpclCmd(String prefix, String cmd, String params, String trailer)
	{		
		return buildEpclCmd(prefix, cmd, params, trailer, true);
	}
	
	/**
	 * Builds the entire command using the EPCL syntax.
	 *
	 * @param prefix String to prepend to the command
	 * @param cmd String representing the command to build
	 * @param params Parameters to use with the command
	 * @param trailer String to place at the end of the command
	 * @param appendE2 Set to true to append the E 2 command after the built command.
	 * @return String containing the full command
	 */
	private String buildEpclCmd(String prefix, String cmd, String params,
			String trailer, boolean appendE2) {
		String fullCmd;
		StringBuilder sb = new StringBuilder();

		sb.append(String.format("%s%s", prefix, cmd));
		if (!params.isEmpty())
		{
			sb.append(" ");
			sb.append(params);
		}
		sb.append(trailer);
		
		// Every command built through the four-argument overload ends with E 2.
		if (appendE2)
		   sb.append("\u001bE 2\r");
		
		fullCmd = sb.toString();
		
		return fullCmd;
	}
	
	/**
	 * Converts the device response in the device header into the response.
	 * 
	 * @param dev The device response
	 * @param ret The class in which to place the result of the conversion
	 * @param err The current error, which may be changed during this method
	 */
	private void convertDeviceResponse(DevRespHdr dev, Response ret, CardError err)
	{
		int errID;
		
		errID = MAKE_ERR(dev.errorCodeLSB, dev.errorCodeMSB);
		// err is only changed for a non-zero code, so a clean reply leaves any earlier error in
		// place. The Response fields are overwritten every time.
		if (errID != 0) {
			err.ERRSET_ID(errID);
		}
		
		ret.errorCode = errID;
		ret.alarmCode = dev.alarmCode;
		ret.dataLength = dev.dataLength;
	}

	/**
	 * Gets the length of the content received over HTTP.
	 * @param resultStr The string containing the results from an HTTP request,
	 * which should contain a "content-length:" header.
	 * @return int The length of the content, 0 if not found.
	 */	
	private int getHttpContentLength(String resultStr)
	{
		int contentLen = 0;
		// 16 is the length of "content-length: ", so the number starts right after it. Example:
		// "content-length: 42\r\naccept-ranges: bytes" yields "42\r", which trims to 42.
		int contentStart = 16;
		int contentIdx;
		
		contentIdx = resultStr.indexOf("content-length: ");
		if (contentIdx != -1)
		{
			// The value is taken up to the end of the content-length line, or to the end of the
			// input if no line end follows. The input must already be lowercase.
			int endIdx = resultStr.indexOf("\n", contentIdx);
			if (endIdx == -1) {
				endIdx = resultStr.length();
			}
			contentLen = Integer.parseInt(resultStr.substring(contentIdx + contentStart, endIdx).trim());
		}
		
		return contentLen;
	}
	
	/**
	 * Maps the device error ID to the SDK error ID and stores it in the device response header.
	 * 
	 * @param errorID The error ID.
	 * @param drhp The device response header in which to place the error code.
	 * @return The error ID passed in or the mapped error ID
	 */
	static int mapErrorResponse(int errorID, DevRespHdr drhp) {
		// Only device codes from -1 to 57 (0 excluded) are looked up; codes outside that range,
		// and codes in range with no case below, pass through unchanged. Example: a NAK carrying
		// "09" arrives here as 9 and leaves as 5002.
		if ((errorID != 0) && (errorID >= -1) && (errorID < 58)) {
			switch (errorID)
			{
				// SDK error ID
				case  1: errorID = ZebraCardErrors.DONOR_OUT_OF_RIBBON; break; case  2: errorID = ZebraCardErrors.ENGINE_PRINTHEAD_TEMP_TOO_HIGH; break;
				case  3: errorID = ZebraCardErrors.ENGINE_PRINT_PATH_CARD_JAM; break; case  4: errorID = ZebraCardErrors.MEDIA_OUT_OF_CARDS; break;
				case  7: errorID = ZebraCardErrors.ENGINE_DOOR_OPEN; break; case  8: errorID = ZebraCardErrors.DONOR_OUT_OF_RIBBON; break;
				case  9: errorID = ZebraCardErrors.DONOR_INVALID_RIBBON; break; case 10: errorID = ZebraCardErrors.ZMC_INVALID_PARAMETER_1; break;
				case 14: errorID = ZebraCardErrors.ZMC_INVALID_CMD; break; case 16: errorID = ZebraCardErrors.ENGINE_PRINT_EXIT_CARD_JAM; break;
				case 20: errorID = ZebraCardErrors.SYSTEM_FIRMWARE_UPGRADE_ERROR; break; case 34: errorID = ZebraCardErrors.ZMC_DATA_LESS_THAN_SPECIFIED; break;
				case 35: errorID = ZebraCardErrors.DONOR_INVALID_RIBBON; break; case 40: errorID = ZebraCardErrors.ZMC_CMD_PROCESSING_ERROR; break;
				case 41: errorID = ZebraCardErrors.MAG_WRITE_VERIFICATION_ERROR; break; case 42: errorID = ZebraCardErrors.MAG_READ_ERROR; break;
				case 45: errorID = ZebraCardErrors.MAG_NO_DATA_READ; break; case 47: errorID = ZebraCardErrors.ENGINE_FLIPPER_CARD_JAM; break;
				case 48: case 51: errorID = ZebraCardErrors.ENGINE_FEEDER_DOOR_OPEN; break; case 52: errorID = ZebraCardErrors.MEDIA_CARD_NOT_DETECTED; break;
			}
		}
		// A non-zero result is split into two bytes so that MAKE_ERR can rebuild it later.
		// Example: 5002 is 0x138A, giving MSB 0x13 and LSB 0x8A. Zero leaves both header bytes as
		// they were, which are 0 on a freshly built header.
		if (errorID != 0) {
			drhp.errorCodeMSB = (byte)((errorID & 0xff00) >> 8);
			drhp.errorCodeLSB = (byte)(errorID & 0xff);
		}
		return errorID;
	}
	
	/**
	 * Reads the response from the device.
	 * @param buf The receive buffer.
	 * @param bufLen The length of buf.
	 * @param err The current error.
	 * @return The length of the data that is read from the device.
	 */
	private int read(byte[] buf, long bufLen, CardError err) throws ConnectionException
	{
		return read(buf, bufLen, err, false, false);
	}
	
	/**
	 * Reads the response message from the device.
	 * @param buf The receive buffer.
	 * @param bufLen The length of buf.
	 * @param err The current error.
	 * @param isHttpCmd Set to True if this is an HTTP command.
	 * @param ignoreHeader Set to True if the returned data is a value and not a response message.
	 * @return The length of the data that is read from the device.
	 */
	private int read(byte[] buf, long bufLen, CardError err, boolean isHttpCmd, boolean ignoreHeader)
			throws ConnectionException {
		int length = 0;
		// A non-positive length returns 0 without touching the device.
		if (bufLen > 0) {
			String resultStr;

			int resultLen = devIO.read(buf, (int) bufLen, isHttpCmd);
			// HTTP replies are lowercased before the header checks, so matching does not depend on
			// case. A reply containing neither "ok" nor "accepted" anywhere is reported as 0 bytes
			// read.
			if ((resultLen > 0) && (isHttpCmd)) {
				resultStr = new String(buf, 0, resultLen).toLowerCase();
				if (resultStr.indexOf("ok") == -1 && resultStr.indexOf("accepted") == -1) {
					return length;
				}
				//Verify if there is any content associated with it
				int contentLen = getHttpContentLength(resultStr);
				// When a body length is announced, exactly that many bytes are read into the same
				// buffer, overwriting the headers. A short read is reported as 0 bytes, not as a
				// partial body.
				if (contentLen > 0) {
					//Get the content from the buffer
					int contentRead = devIO.read(buf, contentLen, false);
					if (contentRead != contentLen) {
						return length;
					}
					return contentRead;
				}
			}
			length = resultLen;
		}
		return length;
	}
	
	/**
	 * Reads the response from the device and verifies that the command was in a 
	 * positive state.
	 * @param devResp The device response.
	 * @param err The current error.
	 * @param isHttpCmd Set to True if this is an HTTP command.
	 * @param ignoreHeader Passed on to the read of the response.
	 * @return The string representing the device response.
	 */
	private String readCmdResponse(DevRespHdr devResp, CardError err, boolean isHttpCmd, boolean ignoreHeader)
			throws ConnectionException {
		String str = "";
		final int PRINTER_CMD_BUFFER_SIZE = 4096;
		byte[] buf = new byte[PRINTER_CMD_BUFFER_SIZE];
		int bytesRead;
		// read the response message from the device
		bytesRead = read(buf, buf.length, err, isHttpCmd, ignoreHeader);
		// Only one read of at most 4096 bytes is made. A zero-byte read gives an empty string with
		// dataLength 0, which sendCmd reports as 65004 unless an error is already set.
		if (bytesRead > 0) {
			str = verifyResponseData(buf, bytesRead, devResp, isHttpCmd);
		} else {
			devResp.dataLength = 0;
		}
		return str;
	}

	/**
	 * Writes the command to the device.
	 *
	 * @param cmd The command to be written.
	 * @param resp The response class.
	 * @param err The error class.
	 * @param isHttpCmd Set to True if this is an HTTP command.
	 * @param ignoreHeader Passed on to the read of the response.
	 * @param byteReturned Indicates if a byte is returned in response.
	 * @return The string representation of the device response.
	 */
	private String sendCmd(String cmd, Response resp, CardError err, boolean isHttpCmd, boolean ignoreHeader, boolean byteReturned)
			throws ConnectionException {
		String str = "";
		DevRespHdr devResp;
		// The error is reset before writing, so the empty-reply check below only reflects this
		// exchange.
		err.setID(0);
		devResp = new DevRespHdr();
		
		devIO.getReadTimeout();
		
		try  {
			// ISO-8859-1 always gives one byte per char, so cmd.length() matches data.length.
			// Chars above U+00FF are still written as one byte each.
			byte[] data = cmd.getBytes("ISO-8859-1");
			if (devIO.write(data, cmd.length())) {
				if (byteReturned) {
					str = readCmdResponse(devResp, err, isHttpCmd, ignoreHeader);
					// For EPCL replies the header has to be converted before the empty-reply
					// check. A NAK then sets the device's mapped error, so the generic 65004 is
					// not used for it. HTTP replies only update dataLength and leave errorCode and
					// alarmCode untouched.
					if (!isHttpCmd) {
						// convert the device response header into the response ...
						convertDeviceResponse(devResp, resp, err);
					}
					else {
						resp.dataLength = devResp.dataLength;
					}
				}

				// validate results back from last device I/O operation ...
				if (byteReturned && str.isEmpty() && (err.getID() == 0)) {
					// An empty reply with no device error is reported as 65004. Commands sent with
					// byteReturned false never reach this check.
					err.ERRSET_ID(ZebraCardErrors.SDK_DEVICE_NOT_RESPONDING);
				}
			} else {
				err.ERRSET_ID(ZebraCardErrors.SDK_DEVICE_NOT_RESPONDING);
			}
		} catch (Exception e)
		{
			// Any exception raised here is recorded as 65004 and rethrown as a
			// ConnectionException. This covers read failures and the parse failures from NAK codes
			// and HTTP headers.
			err.ERRSET_DESC(ZebraCardErrors.SDK_DEVICE_NOT_RESPONDING, e.getLocalizedMessage());
			throw new ConnectionException(e.getLocalizedMessage(), e);
		}
		return str;
	}
	
	/**
	 * Writes the EPCL command to the device and reads the response.
	 * 
	 * @param prefix String to prepend to the command
	 * @param cmd String representing the command to build
	 * @param params Parameters to use with the command
	 * @param trailer String to place at the end of the command
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return The response string from the device
	 */
	protected String sendCmdAndReadBuffer(String prefix, String cmd, String params, String trailer, Response resp, CardError err) throws ConnectionException
	{
		return sendCmdAndReadBuffer(prefix, cmd, params, trailer, resp, err, false, false);
	}
	
	/**
	 * Writes the EPCL command to the device and reads the response.
	 * 
	 * @param prefix String to prepend to the command
	 * @param cmd String representing the command to build
	 * @param params Parameters to use with the command
	 * @param trailer String to place at the end of the command
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @param isHttpCmd HTTP Command or not
	 * @param ignoreHeader Passed on to the read of the response
	 * @return The response string from the device
	 */
	private String sendCmdAndReadBuffer(String prefix, String cmd, String params,
			String trailer, Response resp, CardError err, boolean isHttpCmd, boolean ignoreHeader) throws ConnectionException {
		String str = "";
		boolean sendCmdAndReadBuffer = true;

		// clear out any previous errors ...
		err.clear();
		// if *NO* errors then we're OK to continue ...
		if (err.getID() == 0) {
			// HTTP requests are written exactly as given. Prefix, params and trailer are ignored
			// and no E 2 is appended.
			if (isHttpCmd) {
				sendCmdAndReadBuffer = false;
				str = sendCmd(cmd, resp, err, isHttpCmd, ignoreHeader, true);
			}

			// build and set the command, if all is OK with Connection ...
			if (sendCmdAndReadBuffer) {
				String fullCmd = cmd;

				// The E 2 sequence is sent exactly as given. Building it would add prefix and
				// trailer and then append a second E 2.
				if (!cmd.contentEquals("\u001bE 2\r")) {
					// parse the commands and params together to get the command to pass down
					fullCmd = buildEpclCmd(prefix, cmd, params, trailer);
				}

				// "R" and "RESET" are written without waiting for a reply. The rule applies to the
				// cmd argument, so it also covers moveCard, sendCommand and flushImageBuffer when
				// they are passed those strings.
				if (!fullCmd.isEmpty()) {
					// send the command, read the status response and verify it before
					// returning from this function ...
					str = sendCmd(fullCmd, resp, err, isHttpCmd, ignoreHeader,
							(!cmd.contentEquals("R") && !cmd.contentEquals("RESET")));
				} else {
					err.ERRSET_DESC(ZebraCardErrors.SDK_UNEXPECTED_ERROR, "Error building EPCL command.");
					String errStr = String.format("%d: %s", err.getID(), ZMTError.errorMap.get(err.getID()));
					throw new ConnectionException(errStr);
				}
			}
		}

		devIO.getComType().contentEquals("ENET");
		
		return str;
	}
	
	/**
	 * Verifies response data from the device.
	 * @param buf The data to verify.
	 * @param length Length of the data.
	 * @param devResp The device response.
	 * @param isHttpCmd Set to True if this is an HTTP command.
	 * @return The verified data.
	 */
	private String verifyResponseData(byte[] buf, int length, DevRespHdr devResp, boolean isHttpCmd) {
		String str = "";
		int errorCode = 0;
		//extract ACK(0x06) or NAK(0x15) from received data as well as data
		// if not HTTP
		if (!isHttpCmd) {
			// ACK is checked before NAK, so a reply that starts with NAK but ends with ACK is
			// treated as good data. A trailing ACK is stripped only when at least one data byte
			// precedes it. A reply that is a single ACK byte is returned as the one-character
			// string.
			if ((length > 1) && (buf[length - 1] == 0x06)) {
				length--;
			} else if ((length > 0) && (buf[0] == 0x15)) // 0x15 NAK(NCK)
			{
				if (length >= 3) {
					String errorStr = new String(buf, 0, length);
					errorStr = errorStr.substring(1, 3);
					errorCode = Integer.parseInt(errorStr);
				} else {
					// A NAK with fewer than two code characters gets 0xffff. That value is outside
					// the mapped range, so it is stored as-is and MAKE_ERR later reads it back as
					// -1.
					errorCode = 0xffff;
				}
				mapErrorResponse(errorCode, devResp);
				devResp.dataLength = 0;
			}
		}
		// Any NAK leaves this string empty and dataLength at 0. HTTP replies are never inspected
		// for ACK or NAK and are returned whole.
		if (0 == errorCode) {
			devResp.dataLength = length;
			str = new String(buf, 0, length);
		}
		return str;
	}
	
		
	/**
	 * Clears the customer OCP Message.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	protected void clearOCPMessage(Response resp, CardError err) throws ConnectionException
	{
		sendCmdAndReadBuffer("\u001b", "DMSG", "", "\r", resp, err); 
	}

	/**
	 * Ejects the card in the printer.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void ejectCard(Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "ME", "", "\r", resp, err);
	}

	/**
	 * Encodes the magnetic stripe of a card that is set in the magnetic encoding position.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void encodeMag(Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "&E*", "", "\r", resp, err);
	}

	/**
	 * Transfers the card from the current position to the flip position.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void flipCard(Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "MF", "", "\r", resp, err);
	}

	/**
	 * Clears the image buffer from the printer.
	 *
	 * @param type The type of image buffer to flush.
	 * @param resp The object in which to place the printer response.
	 * @param err The error object that could be set by this method.
	 */
	public void flushImageBuffer(String type, Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", type, "", "\r", resp, err);
	}

	/**
	 * Flushes any data in the magnetic read/write buffers.
	 *
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void flushMagRWBuffers(Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "&R", "", "\r", resp, err);
	}

	/**
	 * Gets the feed mode for cards coming from the ATM for contact operations.
	 *
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Empty string upon failure, the result as a string upon success.
	 */
	protected String getATMFeedMode(Response resp, CardError err) throws ConnectionException
	{
		return sendCmdAndReadBuffer("\u001b", "ATM", "", "\r", resp, err);
	}

	/**
	 * Gets the brightness value from the printer.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return The brightness value read from the printer
	 */
	protected String getBrightness(Response resp, CardError err)
		throws ConnectionException
	{
		return sendCmdAndReadBuffer("\u001b", "+BLCD", "", "\r", resp, err);
	}

	/**
	 * Gets the number of cards printed without a clean associated with them.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return The card count read from the printer
	 */
	protected String getCardCount(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "!CC", "", "\r", resp, err);
	}
		
	/**
	 * Gets the number of cards between cleans.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Empty string upon failure, the result as a string upon success.
	 */
	protected String getCleanInterval(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "CLNCARD", "", "\r", resp, err);
	}
	
	/**
	 * Gets cleaning parameters.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Empty string upon failure, the result as a string upon success.
	 */
	protected String getCleanParams(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "%CLN", "", "\r", resp, err);
	}	
	
	/**
	 * Gets the contrast value from the printer.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Value from the printer or empty string upon failure
	 */
	protected String getContrast(Response resp, CardError err)
		 throws ConnectionException
	{
		return sendCmdAndReadBuffer("\u001b", "+CLCD", "", "\r", resp, err);
	}

	/**
	 * Gets the MOEM code in the ribbons used in the printer.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return The MOEM code
	 */
	protected String getDeviceOem(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "+RIBOE", "", "\r", resp, err);
	}

	/**
	 * Get the serial number of the device.
	 *
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Empty string upon failure, the result as a string upon success.
	 */
	protected String getDeviceSerialNumber(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "%SERIE", "", "\r", resp, err);
	}
	
	/**
	 * Retrieves the device status.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return The device status value read from the printer or empty string
	 */
	protected String getDeviceStatus(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "?STAT", "", "\r", resp, err);
	}

	/**
	 * Gets the hardware options in the printer in a single command.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Value from the printer
	 */
	protected String getHardwareOptions(Response resp, CardError err)
		throws ConnectionException
	{
		return sendCmdAndReadBuffer("\u001b", "+OPTION", "", "\r", resp, err);
	}

	/**
	 * Get the head serial number.
	 *
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Empty string upon failure, the result as a string upon success.
	 */
	protected String getHeadSerialNumber(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "%HEAD", "", "\r", resp, err);
	}
	
	/**
	 * Gets the coercivity mode the printer is in.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Empty string upon failure, the result as a string upon success.
	 */
	protected String getMagCoercivity(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "&C", "", "\r", resp, err);
	}

	/**
	 * Gets a value indicating whether or not the magnetic encoder is installed in the printer.
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Empty string upon failure, the result as a string upon success.
	 */
	protected String getMagEncoderPresence(Response resp, CardError err)
			throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "!V", "20", "\r", resp, err);
	}
	
	/**
	 * Get the current magnetic stripe encoding format.
	 *
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Empty string upon failure, the result as a string upon success.
	 */
	protected String getMagEncodingFormat(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "!V", "22", "\r", resp, err);
	}
	
	/**
	 * Gets the magnetic head placement.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Empty string upon failure, the result as a string upon success.
	 */
	protected String getMagHeadPlacement(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "!V", "23", "\r", resp, err);
	}

	/**
	 * Gets the magnetic stripe quiet zone (for encoding magnetic stripes).
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Empty string upon failure, the result as a string upon success.
	 */
	protected String getMagQuietZone(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "&CQ", "", "\r", resp, err);
	}

	/**
	 * Gets the magnetic stripe sensor offset.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Empty string upon failure, the result as a string upon success.
	 */
	protected String getMagSensorOffset(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "&SO", "", "\r", resp, err);
	}
	
	/**
	 * Get the row where the magnetic reader should start looking for the start sentinel.
	 * @param trackNo Track number for which the start sentinel value is requested.
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Value for start sentinel
	 */
	protected String getMagStartSentinelValue(int trackNo, Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "&CSI", Integer.toString(trackNo), "\r", resp, err);
	}
	
	/**
	 * Gets the version number of the media used in the printer.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Version number of the media
	 */
	protected String getMediaVersion(Response resp, CardError err)
		  throws ConnectionException
	{		
		return sendCmdAndReadBuffer("\u001b", "RIB_VER", "", "\r", resp, err);
	}

	/**
	 * Gets the MONO monochrome intensity value.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Monochrome intensity value of the printer
	 */
	protected String getMonoBias(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "+MONO", "", "\r", resp, err);
	}
	
	/**
	 * Gets the network parameters from the printer.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Empty string upon failure, the result as a string upon success.
	 */
	protected String getNetParams(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "$WIP", "", "\r", resp, err);
	}

	/**
	 * Gets the pre-feed state from the printer.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Value from the printer or empty string upon failure
	 */
	protected String getPreFeedState(Response resp, CardError err)
		throws ConnectionException
	{
		return sendCmdAndReadBuffer("\u001b", "+PRF", "", "\r", resp, err);
	}
	
	/**
	 * Gets the print count from the printer.
	 *
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Empty string upon failure, the result as a string upon success.
	 */
	protected String getPrintCount(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "!NL", "", "\r", resp, err);
	}
	
	/**
	 * Retrieves the card number and print optimization mode for cards printed by
	 * this printer. 
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return The print optimization mode read from the printer
	 */
	protected String getPrintOptimizationMode(Response resp, CardError err) throws ConnectionException {	
		return sendCmdAndReadBuffer("\u001b", "+SPDMOD", "", "\r", resp, err);
	}
		
	/**
	 * Gets the version of the printer.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Version of the printer.
	 */
	protected String getPrinterVersion(Response resp, CardError err)
		throws ConnectionException
	{
		return sendCmdAndReadBuffer("\u001b", "V", "", "\r", resp, err);
	}
	
	/**
	 * Gets the resistance of the printhead.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Printhead resistance
	 */
	protected String getPrintheadResistance(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "!R", "", "\r", resp, err);
	}

	/**
	 * Gets the MOEM code from the ribbon used in the printer.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Empty string upon failure, the MOEM value of the ribbon upon success.
	 */
	protected String getRibbonOem(Response resp, CardError err) throws ConnectionException
	{
		return sendCmdAndReadBuffer("\u001b", "!RIBOEM", "", "\r", resp, err);
	}
		
	/**
	 * Gets the number of panels per ribbon.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Number of panels in ribbon
	 */
	protected String getRibbonPanels(Response resp, CardError err) throws ConnectionException	
	{
		return sendCmdAndReadBuffer("\u001b", "!RIBLEN", "", "\r", resp, err);
	}
	
	/**
	 * Gets the type of ribbon from the printer.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Type of ribbon that the printer is using.
	 */
	protected String getRibbonType(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "+RIB 0 1", "", "\r", resp, err);
	}
	
	/**
	 * Gets the states of the sensors in the printer.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Value of sensors from the printer.
	 */
	protected String getSensorStates(Response resp, CardError err)
		throws ConnectionException
	{
		return sendCmdAndReadBuffer("\u001b", "VK 115", "", "\r", resp, err);
	}

	
	/**
	 * Gets the sensor values from the printer.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Value of sensors from the printer.
	 */
	protected String getSensorValues(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "!L", "", "\r", resp, err);	
	}

	/**
	 * Get the smart card pin offset.
	 *
	 * @param resp The object in which to place the printer response.
	 * @param err The error object that could be set by this method.
	 * @return Empty string upon failure, the result as a string upon success.
	 */
	public String getSmartCardOffset(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "+OS", "", "\r", resp, err);
	}

	/**
	 * Gets the status of the smart card sensor.
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Empty string upon failure, the result as a string upon success.
	 */
	protected String getSmartCardSensor(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "SCTEST", "7", "\r", resp, err);		
	}

	/**
	 * Gets the serial number of the smart card program that runs on the printer.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Empty string upon failure, the result as a string upon success
	 */
	protected String getSmartCardSerialNumber(Response resp, CardError err)
		throws ConnectionException
	{
		return sendCmdAndReadBuffer("\u001b", "%SCMSN", "", "\r", resp, err);
	}

	/**
	 * Gets the vendor from the printer.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Vendor code
	 */
	protected String getVendor(Response resp, CardError err) throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "+OEMNAM", "", "\r", resp, err);
	}
	
	/**
	 * Loads a card from the input station.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void loadCard(Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "MI", "", "\r", resp, err);
	}

	/**
	 * Loads a contact smartcard into the printer.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void loadContactSmartcard(Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "MS", "", "\r", resp, err);
	}
	
	/**
	 * Loads a contactless smartcard into the printer.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void loadContactlessSmartcard(Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "MS 4", "", "\r", resp, err);
	}
	
	/**
	 * Loads the data string which is sent to a magnetic encode station.
	 * 
	 * @param track The track data to load
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void loadMagTrackBuffer(String track, Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "&B", track, "\r", resp, err);
	}

	/**
	 * Moves a card into different areas/positions in the printer.
	 *
	 * @param position The target move location
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	protected void moveCard(String position, Response resp, CardError err) throws ConnectionException {
		// The position string is sent as the command itself, so it must be a complete EPCL command
		// name.
		sendCmdAndReadBuffer("\u001b", position, "", "\r", resp, err);
	}
	
	/**
	 * Notification handler for AlarmEvent.
	 * @param res The alarm code from the printer
	 */
	void notifyAlarmHandler(int res)
	{
		// Only the low 16 bits are kept. Example: -1 becomes 65535.
		alarmInfo.value = 0x0000ffff & res;
		alarmInfo.description = Helpers.getStatusMessageString(alarmInfo.value);
		//If handler exists, pass the alarmInfo object to the handler.
		if(alarmHandler != null)
		{
			// The same AlarmInfo object is refilled on every call, so a handler that keeps it will
			// see later alarms overwrite it. The description is updated even when no handler is
			// set.
			alarmHandler.AlarmEvent(alarmInfo);
		} 
	}

	/**
	 * Opens access to a card printer via the configured communication type.
	 *
	 * @param port The port to open.
	 * @param dataPort Not used by this method.
	 * @param err The error object that could be set by this method
	 * @param useZXP3Port Set to true to reopen an already open connection when the port
	 *        differs from the HTTP port.
	 */
	public void open(short port, boolean dataPort, CardError err, boolean useZXP3Port)
			throws ConnectionException {
		
		// if the connection is already open and another port is wanted, close it first
		if ((devIO.isOpen()) && (useZXP3Port) && (port != httpPort)) {
			// The short pause gives the closed connection time to settle before it is reopened
			// below.
			devIO.close();
			Sleeper.sleep(25);
		}

		// open() is only attempted when the connection is not already open. Failure sets 65003 but
		// does not throw, so callers must check err.
		if(!devIO.isOpen() && !devIO.open()) {
			err.ERRSET_ID(ZebraCardErrors.SDK_DEVICE_NOT_AVAILABLE);
		}

	}

	/**
	 * Reads data from the device into a buffer.
	 *
	 * @param buf The receive buffer
	 * @param err The error object that could be set by this method
	 * @return The number of bytes read
	 */
	protected int readData(byte[] buf, CardError err) throws ConnectionException {
		return read(buf, buf.length, err);
	}

	/**
	 * Reads the magnetic stripes from the printer and performs their specified operations.
	 * 
	 * @param mode The command mode.
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Response from device
	 */
	public String readMagTrack(String mode, Response resp, CardError err)
			throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", "&L", mode, "\r", resp, err);
	}

	/**
	 * Resets the printer.
	 *
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void reset(Response resp, CardError err) throws ConnectionException {
		// "R" is sent without reading a reply, so resp is not updated and an empty result does not
		// raise 65004.
		sendCmdAndReadBuffer("\u001b", "R", "", "\r", resp, err);
	}

	/**
	 * Save the current data sent by the host to printer's nvram.
	 *
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void saveData(Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "SDATA", "", "\r", resp, err);
	}
	
	/**
	 * Sends an EPCL command.
	 *
	 * @param cmd String representing the command to send to the printer
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @return Response from device
	 */
	protected String sendCommand(String cmd, Response resp, CardError err)
			throws ConnectionException {
		return sendCmdAndReadBuffer("\u001b", cmd, "", "\r", resp, err);
	}

	/**
	 * Sends the E 2 command.
	 *
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void sendE2(Response resp, CardError err) throws ConnectionException {
		// cmd is the complete E 2 sequence, so sendCmdAndReadBuffer writes it as-is and the prefix
		// and trailer here are never used.
		sendCmdAndReadBuffer("\u001b",
				"\u001bE 2\r", "",
				"\r", resp, err);
	}

	/**
	 * Reads the response from HTTP request.
	 *
	 * @param command HTTP command to send
	 * @param resp The object in which to place the printer response
	 * @param err The error
	 * @return Data representation returned by HTTP request
	 */
	String sendHttpRequest(String command, Response resp, CardError err) throws ConnectionException
	{
		// Empty prefix and trailer, with isHttpCmd true, make the command go out exactly as given.
		// Any announced body is then returned as the result.
		return sendCmdAndReadBuffer("", command, "", "", resp, err, true, true);
	}
	
	/**
	 * Sets the ATM feed mode.
	 * 
	 * @param mode Feed mode
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void setATMFeedMode(String mode, Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "ATM", mode, "\r", resp, err);
	}

	/**
	 * Sets a user defined AlarmHandler class that will receive notification when the
	 * printer has a notification to report.
	 *
	 * @param handler The object that will serve as the notification handler
	 */
	public void setAlarmHandler(AlarmHandler handler)
	{
		alarmHandler = handler;
	}

	/**
	 * Sets the brightness value, which changes the brightness of the printed data.
	 * 
	 * @param brightnessValue Value to set the brightness to
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	protected void setBrightness(String brightnessValue, Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "+BLCD", brightnessValue, "\r", resp, err);
	}

	/**
	 * Sets the number of cards between cleans.
	 *
	 * @param num Number to set the clean interval to.
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	protected void setCleanInterval(String num, Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "CLNCARD", num, "\r", resp, err);
	}
	
	/**
	 * Sets the color contrast value.
	 * 
	 * @param contrastValue Value to set the contrast to
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	protected void setContrast(String contrastValue, Response resp, CardError err)
		throws ConnectionException
	{
		sendCmdAndReadBuffer("\u001b", "+CLCD", contrastValue, "\r", resp, err);
	}
	
	/**
	 * Sends the EC offset command with the given data.
	 * 
	 * @param cmd Command string
	 * @param data Data to set
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	protected void setECOffset(String cmd, String data, Response resp,
			CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", cmd, data, "\r", resp, err);
	}

	/**
	 * Sets the half panel offsets.
	 * @param pOffset Panel offset
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	protected void setHalfPanelOffsets(String pOffset, Response resp,
			CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "HALF", pOffset, "\r", resp, err);
	}
	
	/**
	 * Sets the hardware options in the printer in a single command.
	 * 
	 * @param options The hardware info for the printer
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	protected void setHardwareOptions(String options, Response resp,
			CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "+OPTION", options, "\r", resp, err);
	}

	/**
	 * Sets the head serial number.
	 *
	 * @param num Value to set head serial number to.
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	protected void setHeadSerialNumber(String num, Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "+HEAD", num, "\r", resp, err);
	}
	
	/**
	 * Sets the HTTP port used.
	 */
	void setHttpPort(short port) {
		// The port is static, so this changes the port that open() compares against for all
		// instances.
		httpPort = port;
	}

	/**
	 * Used to specify the coercivity mode of the programmed cards. 
	 * 
	 * @param mode The coercivity mode to use
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void setMagCoercivity(String mode, Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "&C", mode, "\r", resp, err);
	}

	/**
	 * Used to set the magnetic data encode type.
	 * 
	 * @param mode The encode type to use
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void setMagEncodeType(String mode, Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "&N", mode, "\r", resp, err);
	}

	/**
	 * Enables or disables ERE (Enhanced Read Encode) mode.
	 * 
	 * @param mode The mode to manage
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void setMagEreMode(String mode, Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "&ERE", mode, "\r", resp, err);
	}

	/**
	 * Set the magnetic stripe start sentinel value.
	 * @param track The track for which the start sentinel char is being set.
	 * @param startStr The value to set.
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void setMagStartSentinelOffset(TrackNumber track, String startStr, Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "&CSI " + track.getValue(), startStr, "\r", resp, err);
	}

	/**
	 * Forces the magnetic head to read a lesser or greater density of data in the horizontal direction.
	 *
	 * @param track The track for which the command applies.
	 * @param density The density offset.
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void setMagTrackDensity(TrackNumber track, String density, Response resp, CardError err)
			throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "&D "
				+ track.getValue(), density, "\r", resp, err);
	}

	/**
	 * Sets the magnetic verify mode.
	 * @param mode The verify mode to use
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void setMagVerify(String mode, Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "&SVM", mode, "\r", resp, err);
	}

	/**
	 * Adjusts the MONO printing/erasing intensity level.
	 *
	 * @param bias The intensity to use
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void setMonoBias(String bias, Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "+MONO", bias, "\r", resp, err);
	}

	/**
	 * Sets the size of the monochrome printing area for cards.
	 * 
	 * @param monoSize Size of cards to print in monochrome
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void setMonoSize(String monoSize, Response resp, CardError err)
		throws ConnectionException
	{
		sendCmdAndReadBuffer("\u001b", "MONOSIZ", monoSize, "\r", resp, err);
	}

	/**
	 * Sets and displays the customer OCP Message.
	 *
	 * @param message The text to place on the OCP Message.
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	protected void setOCPMessage(String message, Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "+DISP", message, "\r", resp, err);
	}
	
	/**
	 * Sets the pre-feed state of the printer.
	 * 
	 * @param cardPrintMode The pre-feed state to set
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	protected void setPreFeedState(String cardPrintMode, Response resp, CardError err) throws ConnectionException {	
		sendCmdAndReadBuffer("\u001b", "+PRF", cardPrintMode, "\r", resp, err);
	}
		
	/**
	 * Sets the card number and print optimization mode for cards printed by the printer.
	 * @param cardPrintMode String with the parameters to be sent to the printer
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 * @throws ConnectionException
	 */
	protected void setPrintOptimizationMode(String cardPrintMode, Response resp, CardError err) throws ConnectionException, ZebraCardException
	{
		sendCmdAndReadBuffer("\u001b", "+SPDMOD", cardPrintMode, "\r", resp, err);		
	}
		
	/**
	 * Sets the value of the resistance of the printhead.
	 * 
	 * @param resistance Resistance value
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	protected void setPrintheadResistance(String resistance, Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "!R", resistance, "\r", resp, err);
	}

	/**
	 * Set the smart card pin offset.
	 *
	 * @param offsetString String representing the pin offset to set to
	 * @param resp The object in which to place the printer response.
	 * @param err The error object that could be set by this method.
	 */
	protected void setSmartCardOffset(String offsetString, Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "+OS", offsetString, "\r", resp, err);
	}

	/**
	 * Sets the serial number of the smart card program that runs on the printer.
	 * 
	 * @param mapString  Parameters for setting the smart card serial number
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	protected void setSmartCardSerialNumber(String mapString, Response resp,
			CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "+SCMSN", mapString, "\r", resp, err);
	}
	
	/**
	 * Sets the software offset of the X axis.
	 * 
	 * @param cmd Command string
	 * @param data Data to set
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	protected void setXOffset(String cmd, String data, Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", cmd, data, "\r", resp, err);
	}
	
	/**
	 * Sets the software offset of the Y axis. 
	 * 
	 * @param cmd Command string
	 * @param data Data to set
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	protected void setYOffset(String cmd, String data, Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", cmd, data, "\r", resp, err);
	}
	
	/**
	 * Synchs the card to print at the current position.
	 * 
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void synchCard(Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "MIB", "", "\r", resp, err);
	}
	
	/**
	 * Unloads the contact smart card.
	 * @param resp The object in which to place the printer response
	 * @param err The error object that could be set by this method
	 */
	public void unloadContactSmartcard(Response resp, CardError err) throws ConnectionException {
		sendCmdAndReadBuffer("\u001b", "MS 2", "", "\r", resp, err);
	}
	
	/**
	 * Sets the value to indicate whether or not the printer is to use port 80.
	 */
	void usePort80(boolean use) {
		isPort80Active = use;
	}
	
	/**
	 * Writes the specified raw data to the card printer.
	 *
	 * @param data The actual data
	 * @param dataSize The size of the data
	 * @param err The error that could be set by this method
	 */
	public void writeData(byte[] data, int dataSize, CardError err) throws ConnectionException {
		// A failed write is reported only through err as 65027. No exception is thrown here.
		if (false == devIO.write(data, dataSize)) {
			err.ERRSET_ID(ZebraCardErrors.SDK_WRITE_DATA_ERROR);
		}
	}
}
