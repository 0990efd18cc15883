package com.obderix.sdk;

import com.obderix.sdk.internal.CLibrary;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.IntByReference;

import java.util.Arrays;

/**
 * Wraps a native connection handle. Pointer.NULL in _context means no connection is open. Most
 * calls record their outcome in _lastError.
 */
public abstract class AbstractConnection {
	static final int DEFAULT_TIMEOUT = 30000;
	static final int DEFAULT_WAIT_TIMEOUT = 5000;
	
	protected Pointer _context;
	protected ReturnCode _lastError;
	
	protected AbstractConnection() {
		_context = Pointer.NULL;
		_lastError = ReturnCode.OK;
	}
	
	/**
	 * The result of open is discarded, so a failed open leaves _context at Pointer.NULL. Callers
	 * must check getContext or getOpenMode afterwards.
	 */
	protected AbstractConnection(Device device) {
		_context = Pointer.NULL;
		_lastError = ReturnCode.OK;
		open(device);
	}

	protected AbstractConnection(Device device, OpenMode mode) {
		_context = Pointer.NULL;
		_lastError = ReturnCode.OK;
		open(device, mode);
	}

	protected AbstractConnection(NetDevice device) {
		_context = Pointer.NULL;
		_lastError = ReturnCode.OK;
		open(device);
	}

	protected AbstractConnection(String name) {
		_context = Pointer.NULL;
		_lastError = ReturnCode.OK;
		open(name);
	}

	protected AbstractConnection(String name, OpenMode mode) {
		_context = Pointer.NULL;
		_lastError = ReturnCode.OK;
		open(name, mode);
	}

	/**
	 * Releases the native handle if the object is collected while still open. close can run twice
	 * safely because it resets _context.
	 */
	@Override
	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}

	public Pointer getContext() {
		return _context;
	}
	
	/**
	 * Get most recent error.
	 * Error is reset to <code>ReturnCode.OK</code> for each library call that succeeded.
	 * @return Most recent ReturnCode error occurred
	 */
	public ReturnCode getLastError() {
		return _lastError;
	}
	
	public void setLastError(ReturnCode lastError) {
		_lastError = lastError;
	}

	/**
	 * Open a connection to device
	 * @param device device to open connection to
	 * @return true if device was correctly open
	 */
	public boolean open(Device device) {
		if (device != null) {
			return open(device.getName(), OpenMode.AUTO);
		}
		return false;
	}

	/**
	 * Open a connection to device
	 * @param device device to open connection to
	 * @param openMode mode to open connection with
	 * @return true if device was correctly open
	 */
	public boolean open(Device device, OpenMode openMode) {
		if (device != null) {
			return open(device.getName(), openMode);
		}
		return false;
	}

	/**
	 * Open a connection to device
	 * @param device device to open connection to
	 * @return true if device was correctly open
	 */
	public boolean open(NetDevice device) {
		if (device != null) {
			return open("socket://" + device.getIp() + "?type=obderix");
		}
		return false;
	}

	/**
	 * Open a connection to device indicated by name
	 * @param name device name to open connection to
	 * @return true if device was correctly open
	 */
	public boolean open(String name) {
		return open(name, OpenMode.AUTO);
	}
	
	/**
	 * Open a device using specified mode
	 * @param name name of the device to connect to
	 * @param openMode mode to open device with
	 * @return true if device was correctly open, false if it failed or a connection was already open
	 */
	public boolean open(String name, OpenMode openMode) {
		// An existing connection is never replaced, so call close before reopening. open does not
		// update _lastError.
		if (_context == Pointer.NULL) {
			_context = CLibrary.INSTANCE.obderix_open_with_mode(name, openMode.getValue());
			return _context != Pointer.NULL;
		}
		return false;
	}

	/**
	 * Get open mode of the current connection
	 * @return connection open mode
	 */
	public OpenMode getOpenMode() {
		IntByReference openMode = new IntByReference();
		int code = CLibrary.INSTANCE.obderix_get_open_mode(_context, openMode);
		// Reset first so that a successful call clears an earlier error. Only negative codes count
		// as failures.
		_lastError = ReturnCode.OK;
		if (code < 0) {
			_lastError = ReturnCode.fromValue(code);
			return null;
		}
		return OpenMode.fromValue(openMode.getValue());
	}
	
	/**
	 * Return open state of current connection
	 * @deprecated Use <code>AbstractConnection.getOpenMode</code> to get open state.
	 * @return true if a connection context is set
	 */
	@Deprecated
	public boolean isOpen() {
		return _context != Pointer.NULL;
	}

	/**
	 * Close current connection
	 */
	public void close() {
		// _lastError is reset to OK even when no connection was open.
		if (isOpen()) {
			CLibrary.INSTANCE.obderix_close(_context);
			_context = Pointer.NULL;
		}
		_lastError = ReturnCode.OK;
	}

	/**
	 * Read data from current connection using the default timeout.
	 * Reads at most 1024 bytes, and less if data available is less than the max read length.
	 * @return data read from device or <code>null</code> in case of error
	 */
	public byte[] read() {
		return read(1024);
	}

	/**
	 * Returns count bytes read from device, using the default timeout.
	 * @param count max number of bytes to read
	 * @return data read from device or <code>null</code> in case of error
	 */
	public byte[] read(int count) {
		return read(count, DEFAULT_TIMEOUT);
	}

	/**
	 * Read the number of expected bytes with custom timeout
	 * @param count number of expected bytes
	 * @param timeout custom timeout to wait for when reading
	 * @return data read from device or <code>null</code> in case of error
	 */
	public byte[] read(int count, int timeout) {
		// count sizes the native buffer. A negative count throws NegativeArraySizeException before
		// any native call.
		byte[] buffer = new byte[count];
		int bytesRead = CLibrary.INSTANCE.obderix_readt(_context, buffer, count, timeout);
		// A result of 0 returns null just like an error, and _lastError is then taken from that 0.
		if (bytesRead > 0) {
			// Trims to the bytes actually received, e.g. count 1024 with 12 bytes read returns a
			// 12-byte array.
			byte[] data = new byte[bytesRead];
			System.arraycopy(buffer, 0, data, 0, bytesRead);
			_lastError = ReturnCode.OK;
			return data;
		}
		_lastError = ReturnCode.fromValue(bytesRead);
		return null;
	}

	/**
	 * Writes data to device, using a specified timeout.
	 * @param rawCmd byte array of data to write to device
	 * @param timeout time to wait for the communication to proceed
	 * @return true if command was written
	 */
	public boolean write(byte[] rawCmd, int timeout) {
		// rawCmd must not be null. Writing 0 bytes is reported as a failure.
		int bytesWritten = CLibrary.INSTANCE.obderix_writet(_context, rawCmd, rawCmd.length, timeout);
		if (bytesWritten > 0) {
			_lastError = ReturnCode.OK;
			return true;
		}
		_lastError = ReturnCode.fromValue(bytesWritten);
		return false;
	}

	/**
	 * Send a command to the device.
	 * Doing : <code>sendCommand(command, 1024, DEFAULT_TIMEOUT);</code>
	 * @param command command to send
	 * @return response if succeeded, or <code>null</code> in case of error
	 */
	public String sendCommand(String command) {
		return sendCommand(command, 1024, DEFAULT_TIMEOUT);
	}
	
	/**
	 * Send a command to the device.
	 * Doing : <code>sendCommand(command, responseLength, DEFAULT_TIMEOUT);</code>
	 * @param command command to send
	 * @param responseLength length of the expected response
	 * @return response if succeeded, or <code>null</code> in case of error
	 */
	public String sendCommand(String command, int responseLength) {
		return sendCommand(command, responseLength, DEFAULT_TIMEOUT);
	}

	/**
	 *  Send a command to the device.
	 * @param command command to send
	 * @param responseLength length of the expected response
	 * @param timeout maximum time to wait for the command to complete
	 * @return response if succeeded, or <code>null</code> in case of error
	 */
	public String sendCommand(String command, int responseLength, int timeout) {
		// Both the command encoding and the response decoding use the platform default charset.
		byte[] response = sendCommand(command.getBytes(), responseLength, timeout);
		if (response != null) {
			return new String(response, 0, response.length);
		}
		return null;
	}

	public byte[] sendCommand(byte[] rawCmd, int resLength, int timeout) {
		byte[] buffer = new byte[resLength];
		// resLength sizes the response buffer. The reply is cut to the length the library reports.
		int length = CLibrary.INSTANCE.obderix_commandt(_context, rawCmd, rawCmd.length, buffer, resLength, timeout);
		_lastError = ReturnCode.fromValue(length);
		if (length > 0) {
			return Arrays.copyOfRange(buffer, 0, length);
		}
		return null;
	}
	
	public InputTray getInputTray() {
		IntByReference inputTray = new IntByReference();
		int code = CLibrary.INSTANCE.obderix_get_input_tray(_context, inputTray);
		_lastError = ReturnCode.OK;
		if (code < 0) {
			_lastError = ReturnCode.fromValue(code);
			return null;
		}
		return InputTray.fromValue(inputTray.getValue());
	}

	public boolean setInputTray(InputTray inputTray) {
		// inputTray must not be null. Success means the code maps to ReturnCode.OK.
		int code = CLibrary.INSTANCE.obderix_set_input_tray(_context, inputTray.getValue());
		_lastError = ReturnCode.fromValue(code);
		return _lastError == ReturnCode.OK;
	}
	
	public OutputTray getOutputTray() {
		IntByReference outputTray = new IntByReference();
		int code = CLibrary.INSTANCE.obderix_get_output_tray(_context, outputTray);
		_lastError = ReturnCode.OK;
		if (code < 0) {
			_lastError = ReturnCode.fromValue(code);
			return null;
		}
		return OutputTray.fromValue(outputTray.getValue());
	}

	public boolean setOutputTray(OutputTray outputTray) {
		int code = CLibrary.INSTANCE.obderix_set_output_tray(_context, outputTray.getValue());
		_lastError = ReturnCode.fromValue(code);
		return _lastError == ReturnCode.OK;
	}
	
	/**
	 * The error tray uses the same OutputTray values as the output tray.
	 */
	public OutputTray getErrorTray() {
		IntByReference errorTray = new IntByReference();
		int code = CLibrary.INSTANCE.obderix_get_error_tray(_context, errorTray);
		_lastError = ReturnCode.OK;
		if (code < 0) {
			_lastError = ReturnCode.fromValue(code);
			return null;
		}
		return OutputTray.fromValue(errorTray.getValue());
	}

	public boolean setErrorTray(OutputTray errorTray) {
		int code = CLibrary.INSTANCE.obderix_set_error_tray(_context, errorTray.getValue());
		_lastError = ReturnCode.fromValue(code);
		return _lastError == ReturnCode.OK;
	}

	public boolean setCardPos(CardPos cardPos) {
		int code = CLibrary.INSTANCE.obderix_set_card_pos(_context, cardPos.getValue());
		_lastError = ReturnCode.fromValue(code);
		return _lastError == ReturnCode.OK;
	}

	public boolean insertCard() {
		int code = CLibrary.INSTANCE.obderix_insert(_context);
		_lastError = ReturnCode.fromValue(code);
		return _lastError == ReturnCode.OK;
	}

	public boolean ejectCard() {
		int code = CLibrary.INSTANCE.obderix_eject(_context);
		_lastError = ReturnCode.fromValue(code);
		return _lastError == ReturnCode.OK;
	}

	public boolean rejectCard() {
		int code = CLibrary.INSTANCE.obderix_reject(_context);
		_lastError = ReturnCode.fromValue(code);
		return _lastError == ReturnCode.OK;
	}

	public boolean firmwareUpdate(String filepath) {
		// An options value of 0 is used as the default.
		return firmwareUpdate(filepath, 0);
	}

	public boolean firmwareUpdate(String filepath, int options) {
		int code = CLibrary.INSTANCE.obderix_firmware_updatet(_context, filepath, options);
		_lastError = ReturnCode.fromValue(code);
		return _lastError == ReturnCode.OK;
	}

	public boolean firmwareUpdate(byte[] firmwareData) {
		return firmwareUpdate(firmwareData, 0);
	}
	
	public boolean firmwareUpdate(byte[] firmwareData, int options) { 
		int code = CLibrary.INSTANCE.obderix_firmware_updatebt(_context, firmwareData, firmwareData.length, options);
		_lastError = ReturnCode.fromValue(code);
		return _lastError == ReturnCode.OK;
	}
	
	public boolean reset() {
		return reset(0);
	}

	public boolean reset(int options) {
		ByteByReference isPrinting = new ByteByReference();
		// isPrinting is filled in by the library but not returned to the caller.
		int code = CLibrary.INSTANCE.obderix_reset(_context, options, isPrinting);
		_lastError = ReturnCode.fromValue(code);
		return _lastError == ReturnCode.OK;
	}
}
