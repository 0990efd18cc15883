/*
 * Carries out job-level operations on a ZMotif card printer: device reservation and session
 * queries, abort and reject, test prints, smart card retry and barcode reads. Each public method
 * follows one pattern. It takes the two named mutexes, opens the connection and sends one or more
 * commands through devPrinter with a fresh CardError and Response. It checks each result with
 * checkForError, then closes the connection and releases the locks in finally. Printer-model
 * checks run their own full lock, open, close and release cycle before the main one starts.
 * helpers supplies session, capability and job-control queries, and jobSettings is used as a
 * ZmotifJobControl for barcode reads.
 */
package com.zebra.sdk.zmotif.job.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.comm.internal.ZMTError;
import com.zebra.sdk.common.card.containers.BarcodeReadInfo;
import com.zebra.sdk.common.card.containers.ReservationInfo;
import com.zebra.sdk.common.card.enumerations.DataSource;
import com.zebra.sdk.common.card.enumerations.ReservationType;
import com.zebra.sdk.common.card.enumerations.SmartCardType;
import com.zebra.sdk.common.card.errors.ZebraCardErrors;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.job.JobControlProvider;
import com.zebra.sdk.common.card.mutex.internal.MutexLock;
import com.zebra.sdk.common.card.utilities.internal.Utilities;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.util.internal.Sleeper;
import com.zebra.sdk.zmotif.comm.internal.CommandHelperUtil;
import com.zebra.sdk.zmotif.comm.internal.ZMCBase;
import com.zebra.sdk.zmotif.comm.internal.ZMTPrn;
import com.zebra.sdk.zmotif.common.internal.SecurityInfo;
import com.zebra.sdk.zmotif.common.internal.ZmotifValidatorUtil;
import com.zebra.sdk.zmotif.enumerations.internal.DeviceCmd;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCCancelType;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCJobType;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCProcessControl;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCReservation;
import com.zebra.sdk.zmotif.job.JobUtilZmotif;
import com.zebra.sdk.zmotif.xml.internal.XmlBuilder;
import com.zebra.sdk.zmotif.xml.internal.XmlJobControl;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class ZmotifJobUtilImpl implements JobUtilZmotif {
	/**
	 * Set by ATOMIC_OPERATION and SYMBOLIC_LOCK and cleared by releaseMutexLocks. Model checks
	 * release their pair before a method calls lockMutexes, so at most one pair is referenced at a
	 * time.
	 */
	private MutexLock atomicLock = null;
	private MutexLock symbolicLock = null;
	private final Connection connection;
	private ZMTPrn devPrinter;
	private CommandHelperUtil helpers;
	private JobControlProvider jobSettings;
	/**
	 * Passed to every checkForError call in this class.
	 */
	private static final boolean IGNORE_ALARMS = true;

	public ZmotifJobUtilImpl(Connection connection, ZMTPrn devPrinter, CommandHelperUtil helpers, JobControlProvider jobSettings) {
		this.connection = connection;
		this.devPrinter = devPrinter;
		this.helpers = helpers;
		this.jobSettings = jobSettings;
	}

	/**
	 * The lock name uses the connection's simple name, while SYMBOLIC_LOCK uses toString(). No
	 * separate lock call is made; the lock is later undone only through releaseMutexLocks.
	 */
	private void ATOMIC_OPERATION() throws ConnectionException {
		atomicLock = new MutexLock("Global_ZXP-AtomicOperation-" + connection.getSimpleConnectionName());
	}

	private void SYMBOLIC_LOCK() throws ConnectionException {
		symbolicLock = new MutexLock("Global_ZXP-Mutex-" + connection.toString());
	}

	/**
	 * The connection must already be open. Keeps only capability entries filtered under
	 * "test_prints" and returns their values, so a null or empty map gives an empty list, not
	 * null.
	 */
	private List<String> getTestCardImageNames(CardError error)
			throws ConnectionException, SettingsException, ZebraCardException {
		List<String> imageList = new ArrayList<String>();
		Map<String, String> testCardNames = Utilities.filterMap("test_prints", helpers.getCapabilitiesInfo(error));
		if ((testCardNames != null) && (testCardNames.size() > 0)) {
			imageList.addAll(testCardNames.values());
		}

		return imageList;
	}

	/**
	 * Requeries capabilities on every call. Returns true only when value matches a listed name
	 * exactly; an empty list always gives false.
	 */
	private boolean isValidTestCardImageName(String value, CardError error)
			throws ConnectionException, SettingsException, ZebraCardException {
		boolean result = false;
		List<String> values = getTestCardImageNames(error);
		if (values.size() > 0) {
			result = values.contains(value);
		}

		return result;
	}

	/**
	 * The null checks let this run from finally blocks even when acquisition failed part way.
	 * Nulling the fields makes a second call do nothing.
	 */
	private void releaseMutexLocks() throws ConnectionException {
		if (symbolicLock != null) {
			symbolicLock.unlock();
			symbolicLock = null;
		}
		if (atomicLock != null) {
			atomicLock.unlock();
			atomicLock = null;
		}
	}

	/**
	 * Opens and closes the connection and releases its locks before returning, so callers must
	 * lock and open again afterward. Throws SDK_INVALID_DEVICE_TYPE when the printer is not ZC
	 * series. Cleanup failures are swallowed so they cannot replace that exception.
	 */
	private void throwOnNonZCSeriesPrinterModel(CardError error) throws ConnectionException, ZebraCardException {
		try {
			SYMBOLIC_LOCK();
			ATOMIC_OPERATION();
			connection.open();
			if (!helpers.isZCSeriesPrinter()) {
				throw new ZebraCardException(ZMTError.errorMap.get(ZebraCardErrors.SDK_INVALID_DEVICE_TYPE));
			}
		} finally {
			try {
				connection.close();
			} catch (Exception ex) {
			}
			try {
				releaseMutexLocks();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Mirror of throwOnNonZCSeriesPrinterModel that rejects ZC series printers instead.
	 */
	private void throwOnZCSeriesPrinterModel(CardError error) throws ConnectionException, ZebraCardException {
		try {
			SYMBOLIC_LOCK();
			ATOMIC_OPERATION();
			connection.open();
			if (helpers.isZCSeriesPrinter()) {
				throw new ZebraCardException(ZMTError.errorMap.get(ZebraCardErrors.SDK_INVALID_DEVICE_TYPE));
			}
		} finally {
			try {
				connection.close();
			} catch (Exception ex) {
			}
			try {
				releaseMutexLocks();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * aRejectCard chooses between the abort-with-reject and abort-without-reject process control
	 * codes. The session check runs first and records its outcome in error.
	 */
	@Override
	public void abort(boolean aRejectCard) throws ConnectionException, ZebraCardException {
		CardError error = new CardError("abort");
		try {
			lockMutexes();
			connection.open();
			helpers.isDeviceInSession(error);
			ZMCProcessControl option = aRejectCard ? ZMCProcessControl.zZMCAbortReject
					: ZMCProcessControl.zZMCAbortNoReject;
			ZMCBase.Response response = new ZMCBase.Response();
			devPrinter.processControlCmd(option.getValue(), response, error);
			CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);
		} finally {
			connection.close();
			releaseMutexLocks();
		}
	}

	/**
	 * The token is validated only after locking and opening, so an invalid token still opens and
	 * closes the connection. The reservation is reported granted only when the device echoes the
	 * same token. For example, asking with 5 and getting 5 back sets sessionGranted; any other
	 * reply sets the token to -1 and leaves inSession at its default.
	 */
	@Override
	public ReservationInfo getReservationStatus(int aReservationToken)
			throws ConnectionException, ZebraCardException, ZebraIllegalArgumentException {
		CardError error = new CardError("getReservationStatus");
		ReservationInfo info = new ReservationInfo();
		try {
			lockMutexes();
			connection.open();
			if (aReservationToken <= 0) {
				String message = String.format("Invalid reservationToken value: %d.", aReservationToken);
				throw new ZebraIllegalArgumentException(message);
			}
			ZMCBase.Response response = new ZMCBase.Response();
			devPrinter.deviceReservation(aReservationToken, ZMCReservation.zZMCRsrvReservePending.getValue(), response,
					error);
			CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);
			if (response.reservationToken == aReservationToken) {
				info.reservationToken = response.reservationToken;
				info.sessionGranted = true;
				info.inSession = true;
			} else {
				info.reservationToken = -1;
				info.sessionGranted = false;
			}
		} finally {
			connection.close();
			releaseMutexLocks();
		}

		return info;
	}

	/**
	 * ZC series only; the image names come from the printer's capability data.
	 */
	@Override
	public List<String> getTestPrintImageNames() throws ConnectionException, SettingsException, ZebraCardException {
		CardError error = new CardError("getTestPrintImageNames");
		List<String> result = null;
		try {
			throwOnNonZCSeriesPrinterModel(error);
			lockMutexes();
			connection.open();
			result = getTestCardImageNames(error);
		} finally {
			connection.close();
			releaseMutexLocks();
		}

		return result;
	}

	/**
	 * A positive token means the device is in session. Zero or a negative value leaves
	 * reservationToken at its default.
	 */
	@Override
	public ReservationInfo isDeviceInSession() throws ConnectionException, ZebraCardException {
		CardError error = new CardError("isDeviceInSession");
		ReservationInfo info = new ReservationInfo();
		try {
			lockMutexes();
			connection.open();
			ZMCBase.Response response = new ZMCBase.Response();
			int reservationToken = helpers.isDeviceInSession(response, error);
			CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);
			if (reservationToken > 0) {
				info.inSession = true;
				info.reservationToken = reservationToken;
			} else {
				info.inSession = false;
			}
		} finally {
			connection.close();
			releaseMutexLocks();
		}

		return info;
	}

	/**
	 * Acquisition order is symbolic lock, then atomic lock.
	 */
	protected void lockMutexes() throws ConnectionException {
		SYMBOLIC_LOCK();
		ATOMIC_OPERATION();
	}

	/**
	 * Non-ZC series only. Copies is validated after the session check, so 0 or fewer copies fails
	 * only once the device has been contacted. Returns the response's additionalInfo value.
	 */
	@Override
	public int printTestCard(byte aCardSide, int aNumberOfCopies, boolean isDryRun)
			throws ConnectionException, ZebraCardException, ZebraIllegalArgumentException {
		CardError error = new CardError("printTestCard");
		try {
			throwOnZCSeriesPrinterModel(error);
			lockMutexes();
			connection.open();
			helpers.isDeviceInSession(error);
			if (aNumberOfCopies <= 0) {
				throw new ZebraIllegalArgumentException("Invalid [copies] value, must be greater than 0.");
			}
			ZMCBase.Response response = new ZMCBase.Response();
			devPrinter.testPrint(aCardSide, aNumberOfCopies, isDryRun, response, error);
			CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);
			return response.additionalInfo;
		} finally {
			connection.close();
			releaseMutexLocks();
		}
	}

	/**
	 * ZC series only. The name must exactly match one reported by the printer. The device-control
	 * XML is sent as ISO-8859-1 bytes, and settings and encoding exceptions are rethrown wrapped
	 * in ZebraCardException.
	 */
	@Override
	public void printTestCard(String aTestCardImageName)
			throws ConnectionException, ZebraCardException, ZebraIllegalArgumentException {
		CardError error = new CardError("printTestCard");
		try {
			throwOnNonZCSeriesPrinterModel(error);
			lockMutexes();
			connection.open();
			helpers.isDeviceInSession(error);
			if (!isValidTestCardImageName(aTestCardImageName, error)) {
				throw new ZebraIllegalArgumentException("Invalid testPrintName");
			}
			ZMCBase.Response response = new ZMCBase.Response();
			String requestXml = XmlBuilder.buildDeviceCntrlCmd(DeviceCmd.TestPrint, aTestCardImageName, 0);
			devPrinter.deviceControl(requestXml.getBytes("ISO-8859-1"), response, error);
			CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);
		} catch (SettingsException settingsEx) {
			throw new ZebraCardException(settingsEx.getLocalizedMessage(), settingsEx);
		} catch (UnsupportedEncodingException unSupport) {
			throw new ZebraCardException(unSupport.getLocalizedMessage(), unSupport);
		} finally {
			connection.close();
			releaseMutexLocks();
		}
	}

	/**
	 * Builds and sends a print-type job whose data source is set to Barcode. It polls until that
	 * job completes or times out, then fetches the barcode data for the job's uid. The finally
	 * block cancels the job on error and always resets job settings and graphics state.
	 */
	@Override
	public BarcodeReadInfo readBarcodeData()
			throws ConnectionException, SettingsException, ZebraCardException, TimeoutException {
		CardError error = new CardError("readBarcodeData");
		BarcodeReadInfo info = new BarcodeReadInfo();
		int uid = 0;
		try {
			lockMutexes();
			connection.open();
			helpers.isDeviceInSession(error);
			if (!helpers.hasBarcodeReader(error)) {
				throw new ZebraCardException(ZebraCardErrors.SDK_BARCODE_READER_NOT_AVAILABLE,
						ZMTError.getErrorMap().get(ZebraCardErrors.SDK_BARCODE_READER_NOT_AVAILABLE));
			}
			// jobSettings must be a ZmotifJobControl; any other provider fails this cast.
			Map<String, Setting> settings = ((ZmotifJobControl) jobSettings).getSettings();
			helpers.setDefaultCardDestination(settings, error);
			ZmotifValidatorUtil.verifyCardDestination(settings, error);
			try {
				// A non-numeric "card.type" value surfaces as a SettingsException.
				helpers.setCardType(Integer.parseInt(settings.get("card.type").getValue()), error);
			} catch (NumberFormatException nfe) {
				throw new SettingsException(nfe.getLocalizedMessage(), nfe);
			}
			ZMCBase.Response response = new ZMCBase.Response();
			// The response is fresh here, so this check acts on what the earlier helper calls
			// recorded in error.
			CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);
			((ZmotifJobControl) jobSettings).setSettingById("data_source", Integer.toString(DataSource.Barcode.getValue()));
			XmlJobControl.card(((ZmotifJobControl) jobSettings).getSettings(), 1);
			SecurityInfo secInfo = helpers.getSecurityFlags(error);
			CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);
			byte[] jobControl = helpers.buildJobControl(secInfo, error);
			if (jobControl != null) {
				int graphicsLength = 0;
				int jobControlLength = jobControl.length;
				// Adds 32 to the job control length, with no graphics bytes. For example, a
				// 400-byte job control gives totalBytes 432.
				int totalBytes = jobControlLength + graphicsLength + 32;
				uid = devPrinter.sendJob(totalBytes, ZMCJobType.zZMCPrint, jobControl, error);
				CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);
				info.alarmCode = response.alarmCode;
			} else {
				throw new ZebraCardException(ZebraCardErrors.SDK_UNEXPECTED_ERROR, "Error building job control XML.");
			}
			// Waits one second before polling starts. The loop then checks every 500 ms and throws
			// once elapsed time exceeds the printer's barcode timeout, compared in milliseconds. A
			// uid of 0 skips polling.
			Sleeper.sleep(1000);
			int timeout = devPrinter.getBarcodeTimeout();
			long startTime = System.currentTimeMillis();
			if (uid != 0) {
				while (!helpers.jobCompleted(uid, false, error)) {
					Sleeper.sleep(500);
					if (System.currentTimeMillis() > startTime + timeout) {
						throw new TimeoutException("Timeout during barcode data read operation.");
					}
				}
			}
			Map<Integer, String> data = helpers.getData(uid, EnumSet.of(DataSource.Barcode), error, response);
			CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);
			info.alarmCode = response.alarmCode;
			// Key 0 holds the barcode type and key 1 the data. An empty map leaves both fields
			// unset.
			if (data.size() > 0) {
				info.barcodeType = data.get(0);
				info.barcodeData = data.get(1);
			}
		} finally {
			// Cancels the job's action only when an error was recorded and a positive uid was
			// assigned; any failure while cancelling is ignored.
			if ((error.getID() != 0) && (uid > 0)) {
				ZMCBase.Response response = new ZMCBase.Response();
				try {
					devPrinter.cancelAction(uid, ZMCCancelType.ActionID.getValue(), response, error);
				} catch (Exception ex) {
				}
			}
			// Runs on success and on failure so the next job starts from default settings and
			// cleared graphics.
			resetJobControlSettings();
			devPrinter.clearGraphicsData();
			devPrinter.setGraphicsClearedFlag(1);
			connection.close();
			releaseMutexLocks();
		}
		return info;
	}

	@Override
	public void reject() throws ConnectionException, ZebraCardException {
		CardError error = new CardError("reject");
		try {
			lockMutexes();
			connection.open();
			helpers.isDeviceInSession(error);
			ZMCBase.Response response = new ZMCBase.Response();
			// Uses the reject-from-home process control code after the session check.
			devPrinter.processControlCmd(ZMCProcessControl.zZMCRejectFromHome.getValue(), response, error);
			CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);
		} finally {
			connection.close();
			releaseMutexLocks();
		}
	}

	@Override
	public void releaseDeviceReservation(int aReservationToken)
			throws ConnectionException, ZebraCardException, ZebraIllegalArgumentException {
		CardError error = new CardError("releaseDeviceReservation");
		try {
			lockMutexes();
			connection.open();
			// As in getReservationStatus, the token is checked only after the connection is open.
			if (aReservationToken <= 0) {
				String message = String.format("Invalid reservationToken value: %d.", aReservationToken);
				throw new ZebraIllegalArgumentException(message);
			}
			ZMCBase.Response response = new ZMCBase.Response();
			devPrinter.deviceReservation(aReservationToken, ZMCReservation.zZMCRsrvRelease.getValue(), response, error);
			// The stored token is cleared before the response is checked, so it becomes 0 even
			// when the device reports an error.
			devPrinter.setReservationToken(0);
			CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);
		} finally {
			connection.close();
			releaseMutexLocks();
		}
	}

	@Override
	public int reserveDevice(ReservationType aReservationType) throws ConnectionException, ZebraCardException {
		CardError error = new CardError("reserveDevice");
		int token;
		try {
			lockMutexes();
			connection.open();
			ZMCBase.Response response = new ZMCBase.Response();
			// A token of 0 asks the device for a new reservation of the given type.
			devPrinter.deviceReservation(0, aReservationType.getValue(), response, error);
			// A device reservation error skips checkForError, so its additionalInfo is still
			// returned and stored as the token. Any other error throws.
			if (error.getID() != ZebraCardErrors.ZMC_DEVICE_RESERVATION_ERROR) {
				CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);
			}
			token = response.additionalInfo;
			devPrinter.setReservationToken(token);
		} finally {
			connection.close();
			releaseMutexLocks();
		}
		return token;
	}

	/**
	 * SettingsException is swallowed so that readBarcodeData's finally block can still close the
	 * connection and release its locks.
	 */
	protected void resetJobControlSettings() {
		try {
			((ZmotifJobControl) jobSettings).resetJobSettings();
		} catch (SettingsException e) {
		}
	}

	@Override
	public void retrySmartCard(SmartCardType aCardType)
			throws ConnectionException, SettingsException, ZebraCardException, ZebraIllegalArgumentException {
		CardError error = new CardError("retrySmartCard");
		try {
			lockMutexes();
			connection.open();
			helpers.isDeviceInSession(error);
			// None is rejected only after the session check. Contact selects the
			// reposition-contact-card action, and every other type selects RF-on-without-move.
			if (aCardType == SmartCardType.None) {
				throw new ZebraIllegalArgumentException("Invalid SmartCardType.");
			}
			helpers.checkForSmartCard(error);
			ZMCProcessControl action = ((aCardType == SmartCardType.Contact)
					? ZMCProcessControl.zZMCReposContactCard
					: ZMCProcessControl.zZMCRFOnNoMove);
			ZMCBase.Response response = new ZMCBase.Response();
			devPrinter.processControlCmd(action.getValue(), response, error);
			CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);
		} finally {
			connection.close();
			releaseMutexLocks();
		}
	}

}
