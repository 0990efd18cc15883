package com.obderix.sdk;

import com.obderix.sdk.internal.CCleaningInfo;
import com.obderix.sdk.internal.CLaminatorFilmInfo;
import com.obderix.sdk.internal.CLaminatorInfo;
import com.obderix.sdk.internal.CLibrary;
import com.obderix.sdk.internal.CPPrinterInfo;
import com.obderix.sdk.internal.CRibbonInfo;
import com.obderix.sdk.internal.CStatus;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.IntByReference;

import java.util.ArrayList;

/**
 * A specialized {@code AbstractConnection} for easy connection to a
 * device.
 * It is used by default with {@code Printer}.

 */
public class Connection extends AbstractConnection 
{
	/**
	 * Every constructor only forwards its arguments to AbstractConnection; the _context handed to
	 * each native call below comes from there.
	 */
	public Connection() { super(); }
	public Connection(final Device device) { super(device); }
	public Connection(final Device device, final OpenMode mode) { super(device, mode); }
	public Connection(final NetDevice device) { super(device); }
	public Connection(final String idOrUriOrName) { super(idOrUriOrName); }
	public Connection(final String idOrUriOrName, final OpenMode mode) { super(idOrUriOrName, mode); }

	/*
	 * Session management
	 */

	/**
	 * Reserves the session of the printer. Can fail to avoid simultaneous
	 * print operations and wait {@link Obderix#SESSION_WAIT} by default.
	 *
	 * @return true if the session is reserved for the current connection,
	 * false otherwise.
	 */
	public boolean reserve() { return reserve(Obderix.SESSION_WAIT); }

	/**
	 * Reserves the session of the printer. Can fail to avoid simultaneous
	 * print operations and wait {@code timeout} milliseconds for playing
	 * other role.
	 *
	 * @param timeout The time in millisecond to wait before trying to take
	 * @return true if the session is reserved for the current connection,
	 * false otherwise.
	 */
	public boolean reserve(final int timeout) { return reserve(Obderix.SESSION_FREE, timeout);	}

	/**
	 * Reserves the session of the printer. Can fail to avoid simultaneous
	 * print operations and wait {@code timeout} milliseconds for playing
	 * other role.
	 *
	 * @param priority The priority value.
	 * @param timeout The time in milliseconds to wait before trying to take
	 * @return true if the session is reserved for the current connection,
	 * false otherwise.
	 */
	public boolean reserve(final int priority, final int timeout) {
		// The native result has three meanings: a positive value means the session is now held, 0
		// means it could not be taken and is reported as SESSION_EBUSY, and a negative value is an
		// error code kept as is.
		int ret = CLibrary.INSTANCE.obderix_reserve(_context, priority, timeout);
		if (ret > 0) {
			_lastError = ReturnCode.OK;
			return true;
		}
		else if (ret == 0)
			_lastError = ReturnCode.SESSION_EBUSY;
		else
			_lastError = ReturnCode.fromValue(ret);
		return false;
	}

	/**
	 * Releases the current session
	 *
	 * @return true if the session is released, false otherwise.
	 */
	public boolean release() {
		// Only an OK code counts as released; any other code stays in _lastError for
		// getLastError().
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_release(_context));
		return _lastError == ReturnCode.OK;
	}

	/**
	 * Determines if the printer connection session is automatically managed
	 *
	 * @return true if automatically managed, false otherwise.
	 */
	public boolean getSessionManagement() {
		// Any positive value reads as enabled. A negative error code also reads as false, and
		// _lastError is not touched here, so it still holds the previous call's result.
		int ret = CLibrary.INSTANCE.obderix_get_session_management(_context);
		return ret > 0;
	}

	/**
	 * Sets to true, to manually handle the printer session, false
	 * otherwise. When {@code true}, the user needs to explicitly
	 * call {@code reserve()} and {@code release()} to reserve and
	 * release the printer session, unless to automatically call each time
	 * a method is called.
	 *
	 * @param enable true to manually handle the printer printerSession, false
	 * otherwise.
	 */
	public void setSessionManagement(final boolean enable) {
		// The native setter's outcome is not examined, so _lastError is always OK after this call.
		byte flag = (byte)(enable ? 1 : 0);
		CLibrary.INSTANCE.obderix_set_session_management(_context, flag);
		_lastError = ReturnCode.OK;
	}

	/*
	 * Error Management
	 */

	/**
	 * Gets the current error management.
	 *
	 * @return The error management value.
	 */
	public ErrorManagement getErrorManagement() {
		IntByReference errorManagement = new IntByReference();
		int res = CLibrary.INSTANCE.obderix_get_error_management(_context, errorManagement);
		_lastError = ReturnCode.OK;
		// A negative result returns null with the code in _lastError. A non-negative value not
		// listed in ErrorManagement also yields null, but with _lastError OK, so null alone does
		// not mean failure.
		if (res < 0) {
			_lastError = ReturnCode.fromValue(res);
			return null;
		}
		return ErrorManagement.fromValue(errorManagement.getValue());
	}

	/**
	 * Sets the current error management. When using {@link ErrorManagement#PRINTER},
	 * the driver throws automatically an error event in case of print errors. When
	 * using {@link ErrorManagement#SOFTWARE}, the driver doesn't throw error event
	 * but errors must be dealt directly from the {@link Connection#getStatus()} return.
	 *
	 * @param mode The error management
	 * @return True if no bad parameter has been found, false otherwise.
	 */
	public boolean setErrorManagement(final ErrorManagement mode) {
		// getValue() is called before the native call, so a null mode throws NullPointerException
		// and _lastError keeps its previous value. The same holds for every enum parameter below.
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_set_error_management(_context, mode.getValue()));
		return _lastError == ReturnCode.OK;
	}

	/**
	 * Clears current mechanical errors. Only used with supervised models,
	 * as other models manages their errors automatically. Inner functions
	 * calls this method when suited, never call this method before calling
	 * this function at right time.
	 *
	 * @return True if no bad parameter has been found, false otherwise.
	 */
	public boolean clearMechanicalErrors() {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_clear_mechanical_errors(_context));
		return _lastError == ReturnCode.OK;
	}

	/*
	 * Status
	 */

	/**
	 * Gets printer current status. If alerts are enabled, then the
	 * last alert will be returned as status, else it returns the
	 * printer current status.
	 *
	 * @return The printer current status, null if an error occurred.
	 */
	public Status getStatus() {
		CStatus status = new CStatus();
		// The native call fills the structure in place; it is wrapped only on OK, otherwise null
		// is returned with the code in _lastError.
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_status(_context, status));
		if (_lastError == ReturnCode.OK)
			return new Status(status);
		return null;
	}

	/**
	 * Activates alerts. After activation, the application has to call
	 * sendStatusRequest() to obtain alerts.
	 *
	 * @return true if alerts are activated, false in case of error.
	 */
	public boolean enableStatus() {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_status_enable(_context));
		return _lastError == ReturnCode.OK;
	}

	/**
	 * Manually asks for status. This method is mandatory to call asking for
	 * current status or to get alerts if they are deactivated, else it is
	 * recommended to use getStatus() directly and to activate alerts using
	 * enableStatus().
	 *
	 * @return The current status, else null if an error occurred.
	 */
	public Status sendStatusRequest() {
		CStatus status = new CStatus();
		// Same contract as getStatus(): OK gives a new Status, anything else gives null.
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_status_send_request(_context, status));
		if (_lastError == ReturnCode.OK)
			return new Status(status);
		return null;
	}

	/*
	 * State
	 */

	/**
	 * Gets the printer current major and minor state.
	 *
	 * @return The current state.
	 */
	public State getState() {
		IntByReference major = new IntByReference();
		IntByReference minor = new IntByReference();

		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_get_state(_context, major, minor));
		if (_lastError == ReturnCode.OK)
			return new State(
					State.MajorState.fromValue(major.getValue()),
					State.MinorState.fromValue(minor.getValue()));
		// On failure this returns OFF with PRINTER_UNKNOWN rather than null, so a failed query
		// looks like a reported OFF state unless getLastError() is checked.
		return new State(State.MajorState.OFF, State.MinorState.PRINTER_UNKNOWN);
	}

	/*
	 * Printer info
	 */

	/**
	 * Gets the printer current information, such a serial number, the
	 * version, the models, the mark, etc.
	 *
	 * @return The printer information.
	 */
	public PrinterInfo getInfo() {
		CPPrinterInfo cinfo = new CPPrinterInfo();
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_get_info(_context, cinfo));
		if (_lastError == ReturnCode.OK)
			return new PrinterInfo(cinfo);
		return null;
	}

	/*
	 * Ribbon
	 */

	/**
	 * Gets the current monochrome ribbon information, such as the
	 * type of film and number of remaining prints.
	 *
	 * @return The monochrome ribbon information.
	 */
	public RibbonInfo getRibbonInfo() {
		CRibbonInfo cinfo = new CRibbonInfo();

		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_get_ribbon(_context, cinfo));
		if (_lastError == ReturnCode.OK)
			return new RibbonInfo(cinfo);
		return null;
	}

	/*
	 * Retransfer Film
	 */

	/**
	 * Gets the current retransfer ribbon information, such as the
	 * type of film and number of remaining prints.
	 *
	 * @return The retransfer ribbon information.
	 */
	public RibbonInfo getRetransferFilmInfo() {
		// Shares CRibbonInfo and RibbonInfo with getRibbonInfo(); only the native call differs.
		CRibbonInfo cinfo = new CRibbonInfo();
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_get_retransfer_film(_context, cinfo));
		if (_lastError == ReturnCode.OK)
			return new RibbonInfo(cinfo);
		return null;
	}

	/*
	 * Cleaning
	 */

	/**
	 * Gets the printer current information related to card cleaning/postprinting
	 * procedures, such as the number of remaining postprints to do/wait.
	 *
	 * @return The cleaning information.
	 */
	public CleaningInfo getCleaningInfo() {
		CCleaningInfo cinfo = new CCleaningInfo();
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_get_cleaning(_context, cinfo));
		if (_lastError == ReturnCode.OK)
			return new CleaningInfo(cinfo);
		return null;
	}

	/*
	 * Bezel Behavior
	 */

	/**
	 * Gets the current bezel behavior.
	 *
	 * @return The actual behavior, {@link BezelBehavior#UNKNOWN} in case of error.
	 */
	public BezelBehavior getBezelBehavior() {
		IntByReference behavior = new IntByReference();
		int res = CLibrary.INSTANCE.obderix_bezel_get_behavior(_context, behavior);
		_lastError = ReturnCode.OK;
		// On a negative result BezelBehavior.UNKNOWN is returned instead of null, with the code in
		// _lastError.
		if (res < 0) {
			_lastError = ReturnCode.fromValue(res);
			return BezelBehavior.UNKNOWN;
		}
		return BezelBehavior.fromValue(behavior.getValue());
	}

	/**
	 * Sets the new bezel behavior.
	 *
	 * @param behavior The new bezel behavior.
	 * @return True if no bad parameter has been found, false otherwise.
	 */
	public boolean setBezelBehavior(final BezelBehavior behavior) {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_bezel_set_behavior(_context, behavior.getValue()));
		return _lastError == ReturnCode.OK;
	}

	/*
	 * Bezel Delay
	 */

	/**
	 * Gets the current delay.
	 *
	 * @return The actual delay, else 0 in case of error.
	 */
	public int getBezelDelay() {
		IntByReference delay = new IntByReference();
		int res = CLibrary.INSTANCE.obderix_bezel_get_delay(_context, delay);
		_lastError = ReturnCode.OK;
		// 0 is also the error return, so a real delay of 0 and a failure look the same; only
		// getLastError() tells them apart.
		if (res < 0) {
			_lastError = ReturnCode.fromValue(res);
			return 0;
		}
		return delay.getValue();
	}

	/**
	 * Sets the new delay.
	 *
	 * @param delay The new delay in centi-seconds.
	 * @return True if no bad parameter has been found, false otherwise.
	 */
	public boolean setBezelDelay(int delay) {
		// The value is in hundredths of a second, so 150 asks for 1.5 seconds. No range check is
		// done here; a rejected value shows only in the returned code.
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_bezel_set_delay(_context, delay));
		return _lastError == ReturnCode.OK;
	}

	/*
	 * Bezel Offset
	 */

	/**
	 * Gets the current offset.
	 *
	 * @return The actual offset, else 0 in case of error.
	 */
	public int getBezelOffset() {
		IntByReference offset = new IntByReference();
		int res = CLibrary.INSTANCE.obderix_bezel_get_offset(_context, offset);
		_lastError = ReturnCode.OK;
		// As with the delay, 0 doubles as the error return.
		if (res < 0) {
			_lastError = ReturnCode.fromValue(res);
			return 0;
		}

		return offset.getValue();
	}

	/**
	 * Sets the new offset.
	 *
	 * @param offset The new offset.
	 * @return True if no bad parameter has been found, false otherwise.
	 */
	public boolean setBezelOffset(int offset) {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_bezel_set_offset(_context, offset));
		return _lastError == ReturnCode.OK;
	}

	/*
	 * Feeder
	 */

	/**
	 * Gets the current feeder in use.
	 *
	 * @return The actual feeder, else {@link Feeder#UNKNOWN} in case of error.
	 */
	public Feeder getFeeder() {
		IntByReference feeder = new IntByReference();
		int res = CLibrary.INSTANCE.obderix_get_feeder(_context, feeder);
		_lastError = ReturnCode.OK;
		// UNKNOWN comes only from a negative result. A non-negative value outside A to D makes
		// Feeder.fromValue return null, so callers must handle both.
		if (res < 0) {
			_lastError = ReturnCode.fromValue(res);
			return Feeder.UNKNOWN;
		}

		return Feeder.fromValue(feeder.getValue());
	}

	/**
	 * Sets the feeder to use.
	 *
	 * @param feeder The new feeder to use.
	 * @return True if no bad parameter has been found, false otherwise.
	 */
	public boolean setFeeder(final Feeder feeder) {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_set_feeder(_context, feeder.getValue()));
		return _lastError == ReturnCode.OK;
	}

	/*
	 * Laminator
	 */

	/**
	 * Queries printer/laminator connection status
	 *
	 * @param lamin The laminator
	 * @return True if a laminator is connected, false otherwise.
	 */
	public boolean isLaminatorValid(final LaminatorIndex lamin) {
		// Overloads without a timeout use Obderix.TIMEOUT, 30000 ms (30 s).
		return isLaminatorValid(lamin, Obderix.TIMEOUT);
	}

	/**
	 * Queries printer/laminator connection status
	 *
	 * @param lamin The laminator
	 * @param timeout The timeout
	 * @return True if a laminator is connected, false otherwise.
	 */
	public boolean isLaminatorValid(final LaminatorIndex lamin, int timeout) {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_laminator_is_validt(_context, lamin.getValue(), timeout));
		return _lastError == ReturnCode.OK;
	}

	/**
	 * Gets information about laminator
	 *
	 * @param lamin The laminator
	 * @return The laminator info
	 */
	public LaminatorInfo getLaminatorInfo(final LaminatorIndex lamin) {
		return getLaminatorInfo(lamin, Obderix.TIMEOUT);
	}

	/**
	 * Gets information about laminator
	 *
	 * @param lamin The laminator
	 * @param timeout The timeout
	 * @return The laminator info
	 */
	public LaminatorInfo getLaminatorInfo(final LaminatorIndex lamin, int timeout) {
		CLaminatorInfo cinfo = new CLaminatorInfo();
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_laminator_infot(_context, lamin.getValue(), cinfo, timeout));
		if (_lastError == ReturnCode.OK)
			return new LaminatorInfo(cinfo);
		return null;
	}

	/**
	 * Gets information about the connected laminator film
	 *
	 * @param lamin The laminator
	 * @return The laminator film info
	 */
	public LaminatorFilmInfo getLaminatorFilmInfo(final LaminatorIndex lamin) {
		return getLaminatorFilmInfo(lamin, Obderix.TIMEOUT);
	}

	/**
	 * Gets information about the connected laminator film
	 *
	 * @param lamin The laminator
	 * @param timeout The timeout
	 * @return The laminator film info
	 */
	public LaminatorFilmInfo getLaminatorFilmInfo(final LaminatorIndex lamin, int timeout) {
		CLaminatorFilmInfo cinfo = new CLaminatorFilmInfo();
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_laminator_filmt(_context, lamin.getValue(), cinfo, timeout));
		if (_lastError == ReturnCode.OK)
			return new LaminatorFilmInfo(cinfo);
		return null;
	}

	/**
	 * Is parallel mode connected to laminator
	 *
	 * @return True if parallel mode is connected.
	 */
	public boolean isParallelModeEnabled() {
		return isParallelModeEnabled(Obderix.TIMEOUT);
	}

	/**
	 * Is parallel mode connected to laminator
	 *
	 * @param timeout The timeout
	 * @return True if parallel mode is connected.
	 */
	public boolean isParallelModeEnabled(int timeout) {
		// Starting at 0 means a call that writes nothing reads as disabled. The return ignores
		// _lastError, so false can mean either disabled or failed.
		ByteByReference enable = new ByteByReference((byte)0);
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_laminator_is_parallel_mode_enabledt(_context, enable, timeout));
		return enable.getValue() != 0;
	}

	/**
	 * enable parallel mode connected to laminator
	 *
	 * @param enable true to use parallel mode.
	 * @return True if no error occurred, false otherwise.
	 */
	public boolean enableParallelMode(boolean enable) {
		return enableParallelMode(enable, Obderix.TIMEOUT);
	}

	/**
	 * enable parallel mode connected to laminator
	 *
     * @param enable true to use parallel mode.
	 * @param timeout The timeout
	 * @return True if no error occurred, false otherwise.
	 */
	public boolean enableParallelMode(boolean enable, int timeout) {
		// The flag goes to the native side as a byte, 1 for on and 0 for off.
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_laminator_enable_parallel_modet(_context, (byte)(enable ? 1 : 0), timeout));
		return _lastError == ReturnCode.OK;
	}

	/**
	 * Define laminator Speed
	 *
	 * @param lamin The laminator (REQUIRED to be LEFT_BLACK_PANEL or RIGHT_MONO)
	 * @param side The card face
	 * @param speed The new speed
	 * @return True if no error occurred, false otherwise.
	 */
	public boolean setLaminatorSpeedCfg(LaminatorIndex lamin, CardFace side, int speed) {
		return setLaminatorSpeedCfg(lamin, side, speed, Obderix.TIMEOUT);
	}

	/**
	 * Define laminator Speed
	 *
	 * @param lamin The laminator (REQUIRED to be LEFT_BLACK_PANEL or RIGHT_MONO)
	 * @param side The card face
	 * @param speed The new speed
	 * @param timeout The timeout
	 * @return True if no error occurred, false otherwise.
	 */
	public boolean setLaminatorSpeedCfg(LaminatorIndex lamin, CardFace side, int speed, int timeout) {
		// Nothing here checks that lamin is LEFT_BLACK_PANEL or RIGHT_MONO; an unsupported index
		// shows only in the returned code.
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_laminator_set_speed_cfgt(_context, lamin.getValue(), side.getValue(), speed, timeout));
		return _lastError == ReturnCode.OK;
	}

	/**
	 * Define laminator Temperature
	 *
	 * @param lamin The laminator (REQUIRED to be LEFT_BLACK_PANEL or RIGHT_MONO)
	 * @param side The card face
	 * @param temp The new temperature
	 * @return True if no error occurred, false otherwise.
	 */
	public boolean setLaminatorTempCfg(LaminatorIndex lamin, CardFace side, int temp) {
		return setLaminatorTempCfg(lamin, side, temp, Obderix.TIMEOUT);
	}

	/**
	 * Define laminator Temperature
	 *
	 * @param lamin The laminator (REQUIRED to be LEFT_BLACK_PANEL or RIGHT_MONO)
	 * @param side The card face
	 * @param temp The new temperature
	 * @param timeout The timeout
	 * @return True if no error occurred, false otherwise.
	 */
	public boolean setLaminatorTempCfg(LaminatorIndex lamin, CardFace side, int temp, int timeout) {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_laminator_set_temp_cfgt(_context, lamin.getValue(), side.getValue(), temp, timeout));
		return _lastError == ReturnCode.OK;
	}

	/**
	 * Define laminator MODE
	 *
	 * @param lamin The laminator (REQUIRED to be LEFT_BLACK_PANEL or RIGHT_MONO)
	 * @param mode The mode
	 * @return True if no error occurred, false otherwise.
	 */
	public boolean setLaminatorMode(LaminatorIndex lamin, LaminatorMode mode) {
		return setLaminatorMode(lamin, mode, Obderix.TIMEOUT);
	}

	/**
	 * Timeout overload of setLaminatorMode, with the same result handling as the other laminator
	 * setters.
	 */
	public boolean setLaminatorMode(LaminatorIndex lamin, LaminatorMode mode, int timeout) {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_laminator_set_modet(_context, lamin.getValue(), mode.getValue(), timeout));
		return _lastError == ReturnCode.OK;
	}

	/**
	 * Uses Obderix.TIMEOUT like the other overloads without a timeout.
	 */
	public boolean setLaminatorFirstPatch(LaminatorIndex lamin, boolean enable) {
		return setLaminatorFirstPatch(lamin, enable, Obderix.TIMEOUT);
	}

	/**
	 * Set the first patch
	 *
	 * @param lamin The laminator (REQUIRED to be LEFT_BLACK_PANEL or RIGHT_MONO)
	 * @param enable The new state
	 * @param timeout The timeout
	 * @return True if no error occurred, false otherwise.
	 */
	public boolean setLaminatorFirstPatch(LaminatorIndex lamin, boolean enable, int timeout) {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_laminator_set_first_patcht(_context, lamin.getValue(), (byte)(enable ? 1 : 0), timeout));
		return _lastError == ReturnCode.OK;
	}

	/*
	 * Service
	 */

	public ServiceEvent getEvent() {
		// The buffer length is passed with the buffer so the native side knows the 64-byte limit
		// for the caption.
		byte[] caption = new byte[64];
		ArrayList<ServiceAction> actions = new ArrayList<ServiceAction>();

		int res = CLibrary.INSTANCE.obderix_service_get_printer_event(_context, caption, caption.length);
		_lastError = ReturnCode.fromValue(res);
		// A non-negative result is the event value; it is passed back below to ask, for each
		// ServiceAction, whether that action applies to this event.
		if (res >= 0) {
			for (ServiceAction saction : ServiceAction.values()) {
				// NONE is never offered as an action.
				if (saction == ServiceAction.NONE)
					continue;
				if (CLibrary.INSTANCE.obderix_service_is_action_available(res, saction.getValue()) > 0)
					actions.add(saction);
			}

			// new String(byte[]) decodes with the platform default charset; only the text before
			// the first NUL byte is kept.
			String str = new String(caption);
			str = str.substring(0, str.indexOf('\0'));
			return new ServiceEvent(str, actions);
		}
		// A negative result returns null with the code in _lastError.
		return null;
	}

	public boolean setEvent(String caption, ServiceAction action) {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_service_set_printer_event(_context, caption, action.getValue()));
		return _lastError == ReturnCode.OK;
	}

	/*
	 * Lock
	 */

	/**
	 * Sets the unlock duration. When unlocking the printer, it stays unlocked
	 * for the defined duration.
	 *
	 * @param seconds The time in seconds.
	 * @return True if no bad parameter has been found, false otherwise.
	 */
	public boolean setUnlockTime(final int seconds) {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_unlock_set_time(_context, seconds));
		return _lastError == ReturnCode.OK;
	}

	/**
	 * Gets the unlock duration.
	 *
	 * @return The unlock time in seconds, or an error code if failed.
	 */
	public int getUnlockTime() {
		// The return mixes two things: a non-negative value is the unlock time in seconds, a
		// negative one is the error code, also stored in _lastError. Callers must test the sign.
		int res = CLibrary.INSTANCE.obderix_unlock_get_time(_context);
		_lastError = ReturnCode.OK;
		if (res < 0)
			_lastError = ReturnCode.fromValue(res);
		return res;
	}

	/**
	 * Unlocking the printer until unlock time is reached.
	 *
	 * @return True if no bad parameter has been found, false otherwise.
	 */
	public boolean unlock() {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_unlock(_context));
		return _lastError == ReturnCode.OK;
	}

	/**
	 * Locks the printer.
	 *
	 * @return True if no bad parameter has been found, false otherwise.
	 */
	public boolean lock() {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_lock(_context));
		return _lastError == ReturnCode.OK;
	}

	/**
	 * Enables the Lock feature on the printer, so it locks the cartridges when
	 * both keys are present.
	 *
	 * @return True if no bad parameter has been found, false otherwise.
	 */
	public boolean lockEnable() {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_lock_enable(_context));
		return _lastError == ReturnCode.OK;
	}

	/**
	 * Disables the Lock feature on the printer, so it doesn't lock the cartridges
	 * when both keys are present.
	 *
	 * @return True if no bad parameter has been found, false otherwise.
	 */
	public boolean lockDisable() {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_lock_disable(_context));
		return _lastError == ReturnCode.OK;
	}

	/**
	 * Determines if the lock is enabled on the printer.
	 *
	 * @return true if the lock is enabled, false otherwise.
	 */
	public boolean lockIsEnabled() {
		ByteByReference enabled = new ByteByReference();
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_lock_is_enabled(_context, enabled));
		// ByteByReference() starts at 0, so a call that writes nothing reads as disabled, and a
		// failure also returns false with the code in _lastError. The byte is signed, so only 1 to
		// 127 count as enabled.
		return enabled.getValue() > 0;
	}

	/*
	 * Kineclipse
	 */

	/**
	 * Enables the Kineclipse feature on the printer, so it calls
	 * on kinematic pass before printing.
	 *
	 * @return True if no bad parameter has been found, false otherwise.
	 */
	public boolean kineclipseEnable() {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_kineclipse_enable(_context));
		return _lastError == ReturnCode.OK;
	}

	/**
	 * Disables the Kineclipse feature on the printer, so it doesn't perform any
	 * kinematic pass before printing.
	 *
	 * @return True if no bad parameter has been found, false otherwise.
	 */
	public boolean kineclipseDisable() {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_kineclipse_disable(_context));
		return _lastError == ReturnCode.OK;
	}

	/**
	 * Sets the kineclipse number of pass.
	 *
	 * @param value The number of pass.
	 * @return True if no bad parameter has been found, false otherwise.
	 */
	public boolean kineclipseSetNumberOfPass(int value) {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_kineclipse_set_number_of_passes(_context, value));
		return _lastError == ReturnCode.OK;
	}

	/**
	 * Gets the kineclipse number of pass.
	 *
	 * @return The number of kinematic pass.
	 */
	public int kineclipseGetNumberOfPass() {
		// Only a positive count is treated as success. 0 is sent through ReturnCode.fromValue like
		// an error code, and the raw value is returned either way.
		int res = CLibrary.INSTANCE.obderix_kineclipse_get_number_of_passes(_context);
		if (res > 0) {
			_lastError = ReturnCode.OK;
			return res;
		}
		_lastError = ReturnCode.fromValue(res);
		return res;
	}

	/**
	 * Gets if the kineclipse feature is enabled.
	 *
	 * @return true if the kineclipse feature is enabled, false otherwise.
	 */
	public boolean kineclipseIsEnabled() {
		ByteByReference enabled = new ByteByReference();
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_kineclipse_is_enabled(_context, enabled));
		// Same reading as lockIsEnabled(): false on failure, with only 1 to 127 counting as
		// enabled.
		return enabled.getValue() > 0;
	}

	/*
	 * Power
	 */

	/**
	 * Sets the time to standby. When standby is reached, the printer goes
	 * in standby mode.
	 *
	 * @param seconds The time in seconds.
	 * @return True if no bad parameter has been found, false otherwise.
	 */
	public boolean setStandbyTime(final int seconds) {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_set_time_to_standby(_context, seconds));
		return _lastError == ReturnCode.OK;
	}

	/**
	 * Gets the time to standby.
	 *
	 * @return The time to standby in seconds, or an error code if failed.
	 */
	public int getStandbyTime() {
		// Same mixed return as getUnlockTime(): seconds when non-negative, error code when
		// negative.
		int res = CLibrary.INSTANCE.obderix_get_time_to_standby(_context);
		_lastError = ReturnCode.OK;
		if (res < 0)
			_lastError = ReturnCode.fromValue(res);
		return res;
	}

	/**
	 * Sets the time to auto shutdown. When auto shutdown is reached, the
	 * printer shutdowns its heads.
	 *
	 * @param seconds The time in seconds.
	 * @return True if no bad parameter has been found, false otherwise.
	 */
	public boolean setAutoShutdownTime(final int seconds) {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_set_time_to_auto_shutdown(_context, seconds));
		return _lastError == ReturnCode.OK;
	}

	/**
	 * Gets the time to auto shutdown.
	 *
	 * @return The time to auto shutdown in seconds, or an error code if failed.
	 */
	public int getAutoShutdownTime() {
		// Same mixed return as getStandbyTime().
		int res = CLibrary.INSTANCE.obderix_get_time_to_auto_shutdown(_context);
		_lastError = ReturnCode.OK;
		if (res < 0)
			_lastError = ReturnCode.fromValue(res);
		return res;
	}

	/**
	 * Shuts down the printer.
	 *
	 * @return True if no bad parameter has been found, false otherwise.
	 */
	public boolean shutdown() {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_shutdown(_context));
		return _lastError == ReturnCode.OK;
	}

	/*
	 * Card Flip
	 */

	/**
	 * Flips the card (in the printer) upside down
	 *
	 * @return True if no bad parameter has been found, false otherwise.
	 */
	public boolean flipCard() {
		_lastError = ReturnCode.fromValue(CLibrary.INSTANCE.obderix_card_flip(_context));
		return _lastError == ReturnCode.OK;
	}
}
