/*
 * Runs laminator tasks on a card printer that has a pluggable laminator: calibration, card counts,
 * firmware and serial details, odometer, sensor and status readings, and restoring defaults. Each
 * public method follows the same order. It takes two named mutex locks through lockMutexes, opens
 * the connection, and throws LAMINATOR_MISSING unless the capability map reports a laminator. It
 * then works through devPrinter or helpers and checks the CardError after each step. In finally it
 * closes the connection and calls releaseMutexLocks. The two lock fields are instance state: each
 * call sets them and the same call clears them.
 */
package com.zebra.sdk.zmotif.device.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.comm.internal.ZMTError;
import com.zebra.sdk.common.card.containers.LaminatorCardCountInfo;
import com.zebra.sdk.common.card.containers.LaminatorInfo;
import com.zebra.sdk.common.card.errors.ZebraCardErrors;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.mutex.internal.MutexLock;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.zmotif.comm.internal.CommandHelperUtil;
import com.zebra.sdk.zmotif.comm.internal.ZMCBase;
import com.zebra.sdk.zmotif.comm.internal.ZMTPrn;
import com.zebra.sdk.zmotif.device.LaminatorUtilZmotif;
import com.zebra.sdk.zmotif.enumerations.internal.DeviceCmd;
import com.zebra.sdk.zmotif.enumerations.internal.ZMCGetStatus;
import com.zebra.sdk.zmotif.settings.internal.ZMotifSettings;
import com.zebra.sdk.zmotif.xml.internal.XmlBuilder;
import com.zebra.sdk.zmotif.xml.internal.XmlParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * <b>ZMotifLaminatorUtilImpl</b> provides support for the Laminator options
 * available on ZMotif card printers.
 * </p>
 */
public class ZmotifLaminatorUtilImpl implements LaminatorUtilZmotif {

    /** Flag passed to the error checks to ignore alarms. */
    private static final boolean IGNORE_ALARMS = true;

    /**
     * Opened and closed once per public call, and its simple name and toString value make up the
     * names of the two mutex locks.
     */
    private final Connection connection;
    /**
     * Carries the raw device-control commands and the getStatus requests that fill byte buffers.
     */
    private ZMTPrn devPrinter = null;

    /**
     * Handles the higher-level queries (capabilities, media, laminate, device info, sensors,
     * general status) and also supplies the settings provider used after a restore.
     */
    private CommandHelperUtil helpers = null;

    // Mutex lock for atomic operations on the connection.
    private MutexLock atomic = null;

    // Global mutex lock for the connection.
    private MutexLock atomic1 = null;

    /**
     * Constructs the ZMotifLaminatorUtilImpl for the specified parameters.
     *
     * @param connection
     *            An connection to the physical communication channel that
     *            connects to the printer.
     * @param printerPort
     *            The printer device used to send commands.
     * @param commandHelper
     *            The command helper used to query the printer.
     */
    public ZmotifLaminatorUtilImpl(Connection connection, ZMTPrn printerPort, CommandHelperUtil commandHelper) {
        // Assigned before anything else because ATOMIC_OPERATION and SYMBOLIC_LOCK read it to name
        // their locks.
        this.connection = connection;

        init(printerPort, commandHelper);
    }

    /**
     * The lock name comes from getSimpleConnectionName, so every MutexLock built for the same
     * simple name shares it. Constructing the lock is the only acquire step here, and it stays
     * held until releaseMutexLocks calls unlock.
     */
    private void ATOMIC_OPERATION() throws ConnectionException {
        atomic = new MutexLock("Global_ZXP-AtomicOperation-" + this.connection.getSimpleConnectionName());
    }

    /**
     * Uses the connection's toString value rather than its simple name, so this lock and the one
     * in ATOMIC_OPERATION have different keys even for the same connection.
     */
    private void SYMBOLIC_LOCK() throws ConnectionException {
        atomic1 = new MutexLock("Global_ZXP-Mutex-" + this.connection.toString());
    }

    /**
     * Determines if the pluggable Laminator is present on the Card Printer.
     * @param error A CardError record to be filled if something goes wrong.
     * @return true if Laminator is present.
     * @throws ConnectionException
     * @throws SettingsException
     * @throws ZebraCardException
     */
    private boolean hasLaminator(CardError error) throws ConnectionException, SettingsException, ZebraCardException {
        // Must run with the connection open. The check that follows gets a new, empty Response
        // because getCapabilitiesInfo hands no response back.
        Map<String, String> cap = this.helpers.getCapabilitiesInfo(error);
        CommandHelperUtil.checkForError(error, new ZMCBase.Response(), IGNORE_ALARMS);
        // True only when the key exists and its value matches "present" ignoring case, e.g.
        // "Present" gives true while "absent" or a missing key gives false.
        return cap.containsKey("laminator") && cap.get("laminator").equalsIgnoreCase("present");
    }

    /**
     * Initialize the ZMotifLaminatorUtilImpl instance.
     *
     * @param printerPort
     *            The printer device used to send commands.
     * @param commandHelper
     *            The command helper used to query the printer.
     */
    private void init(ZMTPrn printerPort, CommandHelperUtil commandHelper) {
        // Only stores references and sends nothing to the printer, so it is safe to call from the
        // constructor before any connection is opened.
        this.devPrinter = printerPort;
        this.helpers = commandHelper;
    }

    /**
     * The null checks let this run from any finally block even when lockMutexes failed part-way,
     * for example when atomic1 was built but ATOMIC_OPERATION threw, so only atomic1 is unlocked.
     * Resetting the fields to null keeps a later call from unlocking the same lock twice.
     */
    private void releaseMutexLocks() throws ConnectionException {
        // Make the current MutexLock available to all processes again.
        if (atomic1 != null) {
            atomic1.unlock();
            atomic1 = null;
        }
        if (atomic != null) {
            atomic.unlock();
            atomic = null;
        }
    }

    @Override
    public void calibrateLaminate() throws ConnectionException, SettingsException, ZebraCardException {
        // Named after the method and passed to every helper and device call below, and each
        // checkForError reads what those calls recorded in it.
        CardError error = new CardError("calibrateLaminate"); 
        try {
            // Request for the MutexLocks.
            lockMutexes();

            // Opened only after both locks are held, and every query from the laminator check
            // onward needs the open connection.
            connection.open();
            
            // The finally block still closes the connection and releases the locks when this
            // throws.
            if (!hasLaminator(error))
                throw new ZebraCardException(ZebraCardErrors.LAMINATOR_MISSING, ZMTError.getErrorMap().get(ZebraCardErrors.LAMINATOR_MISSING));
            
            // Check that the device is in a session.
            helpers.isDeviceInSession(error);

            // One response is shared by deviceControl and the wait that follows, and both error
            // checks inspect it.
            ZMCBase.Response response = new ZMCBase.Response();
            Map<String, String> map = helpers.getMediaInfo(error);

            String topLaminateType = map.get("top_laminate.type");
            String bottomLaminateType = map.get("bottom_laminate.type");

            // This first gate reads media info and fails with SDK_INVALID_ARGUMENT only when both
            // the top and bottom type strings are null or empty. One non-empty side is enough to
            // continue.
            if ((topLaminateType == null || topLaminateType.isEmpty())
                    && (bottomLaminateType == null || bottomLaminateType.isEmpty())) {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "No laminate installed");
            }

            // ensure top or bottom has the presence of laminate.
            Map<String, String> map2 = helpers.getLaminateInfo(error);
            // This second gate reads laminate info and needs numeric values. A missing or
            // non-numeric entry makes Integer.parseInt throw NumberFormatException, which is not
            // caught here but still passes through finally.
            int top = Integer.parseInt(map2.get("top_laminate.type"));
            int bottom = Integer.parseInt(map2.get("bottom_laminate.type"));

            DeviceCmd cmd;
            String opcode;
            // Any non-zero value counts as that side being present. For example, top=2 and
            // bottom=3 gives LamCalTopBottom with "both", top=0 and bottom=5 gives LamCalBottom
            // with "bottom", top=4 and bottom=0 gives LamCalTop with "top", and both zero throws
            // SDK_INVALID_MEDIA.
            if ((bottom != 0) && (top != 0)) {
                cmd = DeviceCmd.LamCalTopBottom;
                opcode = "both";
            } else if (bottom != 0) {
                cmd = DeviceCmd.LamCalBottom;
                opcode = "bottom";

            } else if (top != 0) {
                cmd = DeviceCmd.LamCalTop;
                opcode = "top";
            } else {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_MEDIA, "No laminate installed");
            }
            String cmdVal = XmlBuilder.buildDeviceCntrlCmd(cmd, opcode, 0);

            // The command text is encoded as ISO-8859-1, and that encoding call is the source of
            // the UnsupportedEncodingException caught below.
            devPrinter.deviceControl(cmdVal.getBytes("ISO-8859-1"), response, error);
            CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);

            // Blocks until the printer finishes the calibration. The second check then catches any
            // failure reported during the wait rather than when the command was accepted.
            helpers.waitForDiagnosticOperationToComplete(response, error);
            CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);

        } catch (UnsupportedEncodingException uee) {
            // Rewrapped so callers see only the exception types declared on the interface.
            throw new SettingsException(uee.getLocalizedMessage(), uee);
        } finally {
            // Ensure MutexLocks and connection reliquishment.
            connection.close();
            // The connection is closed first, so the locks are still held while it shuts down.
            releaseMutexLocks();
        }
    }

    @Override
    public LaminatorCardCountInfo getLaminatorCardCount() throws ConnectionException, SettingsException,
            ZebraCardException {
        CardError error = new CardError("getLaminatorCardCount");
        LaminatorCardCountInfo lcci = new LaminatorCardCountInfo();
        try {
            // Request for the MutexLocks.
            lockMutexes();
            connection.open();
            if (!hasLaminator(error))
                throw new ZebraCardException(ZebraCardErrors.LAMINATOR_MISSING, ZMTError.getErrorMap().get(ZebraCardErrors.LAMINATOR_MISSING));
            
            // A fixed 4096-byte buffer; response.dataLength then tells how much of it the printer
            // filled.
            byte[] buffer = new byte[4096];
            ZMCBase.Response response = new ZMCBase.Response();
            devPrinter.getStatus(0, ZMCGetStatus.zZMCCardImpCount.getValue(), buffer,
                    buffer.length, response, error);
            CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);

            // Only the first dataLength bytes are decoded, using the platform default charset,
            // then parsed into a flat key/value map.
            Map<String, String> xml = XmlParser.buildMapFromXmlDocument(new String(buffer, 0, response.dataLength));

            String temp = xml.get("laminator_cards_laminated");
            // Integer.parseInt(null) throws NumberFormatException, so a reply without this key
            // fails the call instead of leaving the count at its default.
            lcci.cardsLaminated = Integer.parseInt(temp);

            temp = xml.get("laminator_cards_processed");
            lcci.cardsProcessed = Integer.parseInt(temp);
        } catch (IOException e) {
            // Parsing failures from the XML reader arrive as IOException and leave as
            // SettingsException.
            throw new SettingsException(e.getLocalizedMessage(), e);
        } finally {
            // Ensure MutexLocks and connection reliquishment.
            connection.close();
            releaseMutexLocks();
        }
        return lcci;
    }

    @Override
    public LaminatorInfo getLaminatorInformation() throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("getLaminatorInformation");
        LaminatorInfo li = new LaminatorInfo();
        try {
            // Request for the MutexLocks.
            lockMutexes();
            connection.open();
            if (!hasLaminator(error))
                throw new ZebraCardException(ZebraCardErrors.LAMINATOR_MISSING, ZMTError.getErrorMap().get(ZebraCardErrors.LAMINATOR_MISSING));
            ZMCBase.Response response = new ZMCBase.Response();
            // The error check after this again gets a fresh, empty Response, so only what the
            // helper wrote into error affects it.
            Map<String, String> map = helpers.getDeviceInfo(error);
            CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);

            // Copied as-is, so any key missing from the device info leaves that field null. The
            // serial number alone passes through decodeSerialNumber.
            li.firmwareVersion = map.get("laminator_fw_version");
            li.mediaVersion = map.get("lam_mab_fw_version");
            li.serialNumber = CommandHelperUtil.decodeSerialNumber(map.get("laminator_serial"));
        } finally {
            // Ensure MutexLocks and connection reliquishment.
            connection.close();
            releaseMutexLocks();
        }
        return li;
    }
    
    @Override
    public Map<String, String> getLaminatorOdometerValues() throws ConnectionException, SettingsException,
            ZebraCardException {
        CardError error = new CardError("getLaminatorOdometerValues");
        try {
            // Request for the MutexLocks.
            lockMutexes();
            connection.open();
            if (!hasLaminator(error))
                throw new ZebraCardException(ZebraCardErrors.LAMINATOR_MISSING, ZMTError.getErrorMap().get(ZebraCardErrors.LAMINATOR_MISSING));
            
            byte[] buffer = new byte[4096];
            ZMCBase.Response response = new ZMCBase.Response();

            // We expect a zebra xml document in the buffer on success.
            devPrinter.getStatus(0, ZMCGetStatus.zZMCLaminatorUpTime.getValue(),
                    buffer, buffer.length, response, error);
            CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);

            // The return value is computed inside try, so the connection is closed and the locks
            // released before the caller receives the map.
            return XmlParser.buildMapFromXmlDocument(new String(buffer, 0, response.dataLength));
        } catch (IndexOutOfBoundsException io) {
            // Thrown by the String constructor when response.dataLength is negative or larger than
            // the 4096-byte buffer.
            throw new SettingsException(io.getLocalizedMessage(), io);
        } catch (IOException e) {
            throw new SettingsException(e.getLocalizedMessage(), e);
        } finally {
            // Ensure MutexLocks and connection reliquishment.
            connection.close();
            releaseMutexLocks();
        }
    }

    @Override
    public Map<String, String> getLaminatorSensorStates() throws ConnectionException, SettingsException,
            ZebraCardException {
        CardError error = new CardError("getLaminatorSensorStates");
        // Starts as an empty map, but a failing call throws rather than returning it, so on
        // success the caller always gets the helper's map.
        Map<String, String> map = new HashMap<String, String>();
        try {
            // Request for the MutexLocks.
            lockMutexes();
            connection.open();
            if (!hasLaminator(error))
                throw new ZebraCardException(ZebraCardErrors.LAMINATOR_MISSING, ZMTError.getErrorMap().get(ZebraCardErrors.LAMINATOR_MISSING));
            ZMCBase.Response response = new ZMCBase.Response();
            // The helper fills response, and the check on the next line reads it.
            map = this.helpers.getLaminatorSensorStates(response, error);
            CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);
        } catch (IOException ioe) {
            throw new SettingsException(ioe.getLocalizedMessage(), ioe);
        } finally {
            // Ensure MutexLocks and connection reliquishment.
            connection.close();
            releaseMutexLocks();
        }
        return map;
    }

    @Override
    public Map<String, String> getLaminatorSensorValues() throws ConnectionException, SettingsException,
            ZebraCardException {
        CardError error = new CardError("getLaminatorSensorValues");
        Map<String, String> map = new HashMap<String, String>();
        try {
            lockMutexes();
            connection.open();

            if (!hasLaminator(error))
                throw new ZebraCardException(ZebraCardErrors.LAMINATOR_MISSING, ZMTError.getErrorMap().get(ZebraCardErrors.LAMINATOR_MISSING));
            
            ZMCBase.Response response = new ZMCBase.Response();
            map = this.helpers.getLaminatorSensorValues(response, error);
            CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);
        } catch (IOException ioe) {
            throw new SettingsException(ioe.getLocalizedMessage(), ioe);
        } finally {
            // Ensure MutexLocks and connection reliquishment.
            connection.close();
            releaseMutexLocks();
        }
        return map;
    }

    @Override
    public String getLaminatorStatus() throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("getLaminatorStatus");
        try {
            // Request for the MutexLocks.
            lockMutexes();
            connection.open();

            if (!hasLaminator(error))
                throw new ZebraCardException(ZebraCardErrors.LAMINATOR_MISSING, ZMTError.getErrorMap().get(ZebraCardErrors.LAMINATOR_MISSING));
            ZMCBase.Response response = new ZMCBase.Response();
            this.helpers.getGeneralStatus(response, error);
            CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);
            // Reads lamStatus from helpers.generalStatus after getGeneralStatus and the error
            // check have run, so the result is whatever that object holds at this point.
            return helpers.generalStatus.lamStatus;
        } finally {
            // Ensure MutexLocks and connection reliquishment.
            connection.close();
            releaseMutexLocks();
        }
    }

    /**
     * Acquires the global mutex locks for exclusive access to the Card
     * Printer.
     *
     * @throws ConnectionException
     */
    protected void lockMutexes() throws ConnectionException {
        // Request for the MutexLocks.
        SYMBOLIC_LOCK();
        // SYMBOLIC_LOCK is taken before ATOMIC_OPERATION. Every caller invokes this inside its
        // try, so a failure here still reaches releaseMutexLocks in finally.
        ATOMIC_OPERATION();
    }

    @Override
    public void restoreLaminatorDefaultConfiguration() throws ConnectionException, SettingsException, ZebraCardException {
        CardError error = new CardError("restoreLaminatorDefaultConfiguration");
        try {
            // Request for the MutexLocks.
            lockMutexes();
            connection.open();

            if (!hasLaminator(error))
                throw new ZebraCardException(ZebraCardErrors.LAMINATOR_MISSING, ZMTError.getErrorMap().get(ZebraCardErrors.LAMINATOR_MISSING));
            
            // Check that the device is in a session.
            helpers.isDeviceInSession(error);

            // Reused for the restore command, its wait, the save command and the final check.
            ZMCBase.Response response = new ZMCBase.Response();

            // Step 1: Tell the laminator to restore its defaults.
            String cmd = XmlBuilder.buildDeviceCntrlCmd(DeviceCmd.LamRestoreDefaults, "default", 0);

            // The restore must finish, as confirmed by the wait and second check, before the save
            // command at step 2 is sent.
            devPrinter.deviceControl(cmd.getBytes("ISO-8859-1"), response, error);
            CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);
            helpers.waitForDiagnosticOperationToComplete(response, error);
            CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);

            // Step 2: Save the changed parameters.
            cmd = XmlBuilder.buildDeviceCntrlCmd(DeviceCmd.LamSaveParams, "save", 0);
            // Unlike the restore, no wait follows the save, only an error check on its reply.
            devPrinter.deviceControl(cmd.getBytes("ISO-8859-1"), response, error);
            CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);

            ((ZMotifSettings) this.helpers.getSettingsProvider()).refreshSettings(error);
            CommandHelperUtil.checkForError(error, response, IGNORE_ALARMS);
        } catch (UnsupportedEncodingException uee) {
            // Both commands are encoded as ISO-8859-1, and a failure of either encoding ends here
            // as a SettingsException.
            throw new SettingsException(uee.getLocalizedMessage(), uee);
        } finally {
            // Ensure MutexLocks and connection reliquishment.
            connection.close();
            releaseMutexLocks();
        }
    }
}
