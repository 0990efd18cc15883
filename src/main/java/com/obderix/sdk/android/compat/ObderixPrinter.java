package com.obderix.sdk.android.compat;

import android.content.Context;

import com.obderix.sdk.CardFace;
import com.obderix.sdk.CardPos;
import com.obderix.sdk.CleaningInfo;
import com.obderix.sdk.Connection;
import com.obderix.sdk.InputTray;
import com.obderix.sdk.Mark;
import com.obderix.sdk.Model;
import com.obderix.sdk.OutputTray;
import com.obderix.sdk.PrintSession;
import com.obderix.sdk.PrinterInfo;
import com.obderix.sdk.ReturnCode;
import com.obderix.sdk.RibbonInfo;
import com.obderix.sdk.Status;
import com.obderix.sdk.Type;
import com.obderix.sdk.android.CLibrary;
import com.obderix.libevolis.androidsdk.model.ASDK_CARD_POS;
import com.obderix.libevolis.androidsdk.model.ASDK_INTRAY;
import com.obderix.libevolis.androidsdk.model.ASDK_OUTTRAY;
import com.obderix.libevolis.androidsdk.model.ASDK_PRINTER_FACE;
import com.obderix.libevolis.androidsdk.model.ASDK_PRINTER_STATUS;
import com.obderix.libevolis.androidsdk.model.ASDK_PrinterCommand;
import com.obderix.libevolis.androidsdk.model.ASDK_RETURN_CODE;
import com.obderix.sdk.android.compat.model.info.ASDK_ObderixCleaningInfo;
import com.obderix.sdk.android.compat.model.info.ASDK_ObderixPrinterInfo;
import com.obderix.sdk.android.compat.model.info.ASDK_ObderixRibbonInfo;
import com.obderix.libevolis.androidsdk.model.info.ASDK_PRINTER_TYPE;
import com.obderix.sdk.android.compat.model.mag.ASDK_MagEncoding_data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Adapts the deprecated ASDK_IObderixPrinter calls onto the com.obderix.sdk API. Each device
 * operation opens its own Connection to devicePath. Bitmaps and settings stay in memory until
 * ASDK_Print_Print sends them.
 */
public class ObderixPrinter implements ASDK_IObderixPrinter{

    /**
     * Handed to the native library in each constructor as well as kept here.
     */
    private Context context;
    /**
     * Path from which every Connection in this class is built; it is fixed by the constructor and
     * never changed afterwards.
     */
    private String devicePath;
    private ASDK_PRINTER_TYPE printerType;
    /**
     * Arrays are stored by reference, so changes the caller makes before printing are what gets
     * printed.
     */
    private byte[] frontBmp;
    /**
     * A black layer is sent only when the colour bitmap of the same face is also set.
     */
    private byte[] frontBlackBmp;
    private byte[] backBmp;
    private byte[] backBlackBmp;
    /**
     * Forced print settings by name; setting a name twice keeps only the last value.
     */
    private Map<String, String> params;
    private ASDK_MagEncoding_data magData;

    /**
     * Prefix of the IP form of devicePath.
     */
    private static final String OBDERIX_IP_PATH_PREFIX = "socket://";

    /** The CardPos of each ASDK_CARD_POS, by its value: the two number their positions differently. */
    private static final CardPos[] CARD_POS = {CardPos.INSERT, CardPos.EJECT, CardPos.REJECT,
            CardPos.INSERTBACK, CardPos.CONTACT, CardPos.CONTACTLESS, CardPos.SCAN, CardPos.INSERTEJECT};

    /**
     * init runs first so every field has a default; the path and type it sets are then overwritten
     * here.
     */
    public ObderixPrinter(Context context, String macAddress, String serialNumber) {
        init();
        CLibrary.setContext(context);
        this.context = context;
        // A char added to a String concatenates, so macAddress M and serialNumber S give the path
        // "M S".
        devicePath = macAddress + ' ' + serialNumber;
        printerType = ASDK_PRINTER_TYPE.OBDERIX_TYPE_OBDERIX;
    }

    public ObderixPrinter(Context context, String ipAddress) {
        init();
        CLibrary.setContext(context);
        this.context =  context;
        devicePath = OBDERIX_IP_PATH_PREFIX + ipAddress + "?type=obderix";
        printerType = ASDK_PRINTER_TYPE.OBDERIX_TYPE_OBDERIX;
    }

    /**
     * Shared reset for both constructors: new map and mag data, empty path, AUTO type and no
     * bitmaps.
     */
    private void init() {
        magData = new ASDK_MagEncoding_data();
        devicePath = "";
        printerType = ASDK_PRINTER_TYPE.OBDERIX_TYPE_AUTO;
        frontBmp = null;
        frontBlackBmp = null;
        backBmp = null;
        backBlackBmp = null;
        params = new HashMap<>();
    }


    @Override
    public ASDK_RETURN_CODE ASDK_PrinterSettings_SetCardInsertion(ASDK_INTRAY enInputTray) {
        // Each branch closes the connection before returning, so none stays open after the call; a
        // null enInputTray throws at getValue.
        Connection c = new Connection(devicePath);
        // requireNonNull throws NullPointerException when the tray value has no matching
        // InputTray. The same applies to the OutputTray lookups below.
        if (c.setInputTray(Objects.requireNonNull(InputTray.fromValue(enInputTray.getValue()))) == false){
            c.close();
            return ASDK_RETURN_CODE.ASDK_INTERNAL_ERROR;
        }
        c.close();
        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    @Override
    public ASDK_RETURN_CODE ASDK_PrinterSettings_SetCardEjection(ASDK_OUTTRAY enOutputTray) {
        Connection c = new Connection(devicePath);
        // Sets the tray used for normal ejection; the error variant below calls setErrorTray
        // instead.
        if (!c.setOutputTray(Objects.requireNonNull(OutputTray.fromValue(enOutputTray.getValue())))) {
            c.close();
            return ASDK_RETURN_CODE.ASDK_INTERNAL_ERROR;
        }
        c.close();
        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    @Override
    public ASDK_RETURN_CODE ASDK_PrinterSettings_SetCardEjectionOnError(ASDK_OUTTRAY enOutputTray) {
        Connection c = new Connection(devicePath);
        // Sets the tray used for cards ejected after an error.
        if (!c.setErrorTray(Objects.requireNonNull(OutputTray.fromValue(enOutputTray.getValue())))) {
            c.close();
            return ASDK_RETURN_CODE.ASDK_INTERNAL_ERROR;
        }
        c.close();
        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    @Override
    public ASDK_RETURN_CODE ASDK_SupportTools_InsertCard() {
        Connection c = new Connection(devicePath);
        // The printer's boolean result becomes NO_ERROR or INTERNAL_ERROR; the eject and reject
        // methods below follow the same pattern.
        if (!c.insertCard()) {
            c.close();
            return ASDK_RETURN_CODE.ASDK_INTERNAL_ERROR;
        }
        c.close();
        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    @Override
    public ASDK_RETURN_CODE ASDK_SupportTools_EjectCard() {
        Connection c = new Connection(devicePath);
        if (!c.ejectCard()) {
            c.close();
            return ASDK_RETURN_CODE.ASDK_INTERNAL_ERROR;
        }
        c.close();
        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    @Override
    public ASDK_RETURN_CODE ASDK_SupportTools_RejectCard() {
        Connection c = new Connection(devicePath);
        if (!c.rejectCard()) {
            c.close();
            return ASDK_RETURN_CODE.ASDK_INTERNAL_ERROR;
        }
        c.close();
        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    @Override
    public ASDK_RETURN_CODE ASDK_SupportTools_PrintTestCard() {
        Connection c = new Connection(devicePath);
        PrintSession.printTestCard(c);
        c.close();
        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    @Override
    public ASDK_RETURN_CODE ASDK_SupportTools_ModeCard(ASDK_CARD_POS enPos) {
        Connection c = new Connection(devicePath);
        // The position value indexes CARD_POS, so it must lie from 0 to 7 or an
        // ArrayIndexOutOfBoundsException is thrown; for example, value 4 selects CardPos.CONTACT.
        if (!c.setCardPos(CARD_POS[enPos.getValue()])) {
            c.close();
            return ASDK_RETURN_CODE.ASDK_INTERNAL_ERROR;
        }
        c.close();
        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    @Override
    public ASDK_RETURN_CODE ASDK_SupportTools_MoveCard(ASDK_CARD_POS enPos) {
        // Moving and setting the mode share one path, so MoveCard gives exactly the results of
        // ModeCard.
        return ASDK_SupportTools_ModeCard(enPos);
    }

    @Override
    public ASDK_RETURN_CODE ASDK_SupportTools_SendCommand(ASDK_PrinterCommand pCommand) {
        Connection c = new Connection(devicePath);
        // The printer's reply to the command string is stored back in pCommand for the caller to
        // read.
        pCommand.setAnswer(c.sendCommand(pCommand.getCommand()));
        c.close();
        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    @Override
    public ASDK_RETURN_CODE ASDK_SupportTools_GetPrinterStatus(List<ASDK_PRINTER_STATUS> abStatusArrayList) {
        // A null list returns before any connection is opened.
        if (abStatusArrayList == null)
            return ASDK_RETURN_CODE.ASDK_INTERNAL_ERROR;
        Connection c = new Connection(devicePath);
        Status status = c.getStatus();
        // The list is emptied before the error check, so on failure the caller gets an empty list
        // with INTERNAL_ERROR.
        abStatusArrayList.clear();
        // Failure is judged by getLastError, not by the returned Status.
        if (c.getLastError() != ReturnCode.OK) {
            c.close();
            return ASDK_RETURN_CODE.ASDK_INTERNAL_ERROR;
        }
        // A null status with an OK last error leaves the list empty and still reports NO_ERROR.
        if (status != null) {
            // Each ASDK status names a word by its tab (1 information, 2 warnings, 3 errors, 4 and
            // 5 extensions 0 and 1, anything else config) and is added when its mask shares a bit
            // with that word; for example, mask 0x4 against an errors word of 0x6 gives 0x4, so
            // that status is added.
            for (ASDK_PRINTER_STATUS s : ASDK_PRINTER_STATUS.values()) {
                int  res = 0;
                switch (s.getTab()) {
                    case 1 :
                        res = status.getInformations();
                        break;
                    case 2 :
                        res = status.getWarnings();
                        break;
                    case 3 :
                        res = status.getErrors();
                        break;
                    case 4 :
                        res = status.getExtension(0);
                        break;
                    case 5 :
                        res = status.getExtension(1);
                        break;
                    default :
                        res = status.getConfig();
                        break;
                }
                if ((res & s.getMask()) != 0)
                    abStatusArrayList.add(s);
            }
        }
        c.close();
        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    @Override
    public ASDK_RETURN_CODE ASDK_Info_GetPrinterInfo(ASDK_ObderixPrinterInfo pInfo) {
        Connection c = new Connection(devicePath);
        PrinterInfo i = c.getInfo();
        // On any code other than OK, pInfo is left untouched.
        if (c.getLastError() != ReturnCode.OK) {
            c.close();
            return ASDK_RETURN_CODE.ASDK_INTERNAL_ERROR;
        }
        // The connection is closed before copying, because the copy reads only the PrinterInfo
        // already fetched.
        c.close();
        pInfo.setName(i.getName());
        // Both name fields take the same value.
        pInfo.setNameA(i.getName());
        // Null enums fall back to Type.OBDERIX, Mark.INVALID or Model.INVALID so that getValue() is
        // never called on null.
        pInfo.setType((i.getType() == null ? Type.OBDERIX : i.getType()).getValue());
        pInfo.setMark((i.getMark() == null ? Mark.INVALID : i.getMark()).getValue());
        pInfo.setMarkName(i.getMarkName());
        pInfo.setModel((i.getModel() == null ? Model.INVALID : i.getModel()).getValue());
        pInfo.setModelName(i.getModelName());
        pInfo.setModelId(i.getModelId());
        pInfo.setFwVersion(i.getFwVersion());
        pInfo.setSerialNumber(i.getSerialNumber());
        pInfo.setHasFlip(i.hasFlip());
        pInfo.setHasEthernet(i.hasEthernet());
        pInfo.setHasWifi(i.hasWifi());
        pInfo.setHasLaminator(i.hasLaminator());
        pInfo.setHasMagEnc(i.hasMagEnc());
        pInfo.setHasSmartEnc(i.hasSmartEnc());
        pInfo.setHasContactlessEnc(i.hasContactLessEnc());
        pInfo.setInsertionCaps(i.getInsertionCaps());
        pInfo.setEjectionCaps(i.getEjectionCaps());
        pInfo.setRejectionCaps(i.getRejectionCaps());
        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    @Override
    public ASDK_RETURN_CODE ASDK_Info_GetRibbonInfo(ASDK_ObderixRibbonInfo pInfo) {
        Connection c = new Connection(devicePath);
        RibbonInfo i = c.getRibbonInfo();
        if (c.getLastError() != ReturnCode.OK) {
            c.close();
            return ASDK_RETURN_CODE.ASDK_INTERNAL_ERROR;
        }
        c.close();
        pInfo.setDescription(i.getDescription());
        pInfo.setZone(i.getZone());
        // A null ribbon type falls back to Type.OBDERIX, as in the printer info.
        pInfo.setType(i.getType() == null ? Type.OBDERIX.getValue() : i.getType().getValue());
        pInfo.setCapacity(i.getCapacity());
        pInfo.setRemaining(i.getRemaining());
        pInfo.setProgress(i.getProgress());
        pInfo.setProductCode(i.getProductCode());
        pInfo.setBatchNumber(i.getBatchNumber());
        pInfo.setBuildAt(i.getBuildAt());

        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    @Override
    public ASDK_RETURN_CODE ASDK_Info_GetCleaningInfo(ASDK_ObderixCleaningInfo pInfo) {
        Connection c = new Connection(devicePath);
        CleaningInfo i = c.getCleaningInfo();
        // As with the other info calls, pInfo is filled only when the last error is OK.
        if (c.getLastError() != ReturnCode.OK) {
            c.close();
            return ASDK_RETURN_CODE.ASDK_INTERNAL_ERROR;
        }
        c.close();
        pInfo.setTotalCardCount(i.getTotalCardCount());
        pInfo.setCardCount(i.getCardCount());
        pInfo.setCardCountBeforeWarning(i.getCardCountBeforeWarning());
        pInfo.setCardCountBeforeWarrantyLost(i.getCardCountBeforeWarrantyLost());
        pInfo.setCardCountAtLastCleaning(i.getCardCountAtLastCleaning());
        pInfo.setRegularCleaningCount(i.getRegularCleaningCount());
        pInfo.setAdvancedCleaningCount(i.getAdvancedCleaningCount());
        pInfo.setPrintHeadUnderWarranty(i.isPrintHeadUnderWarranty());
        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    @Override
    public ASDK_RETURN_CODE ASDK_Print_SetBitmap(ASDK_PRINTER_FACE enFace, byte[] pdwData) {
        // Any face other than front or back is ignored, and NO_ERROR is still returned.
        if (enFace == ASDK_PRINTER_FACE.OBDERIX_PF_FRONT) {
            frontBmp = pdwData;
        } else if (enFace == ASDK_PRINTER_FACE.OBDERIX_PF_BACK) {
            backBmp = pdwData;
        }
        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    @Override
    public ASDK_RETURN_CODE ASDK_Print_SetBitmapBlack(ASDK_PRINTER_FACE enFace, byte[] pdwData) {
        // Black layers are stored the same way but are used only alongside the colour bitmap of
        // their face.
        if (enFace == ASDK_PRINTER_FACE.OBDERIX_PF_FRONT) {
            frontBlackBmp = pdwData;
        } else if (enFace == ASDK_PRINTER_FACE.OBDERIX_PF_BACK) {
            backBlackBmp = pdwData;
        }
        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    @Override
    public ASDK_RETURN_CODE ASDK_Print_SetParam(String paszName, String paszValue) {
        if (params == null)
            params = new HashMap<>();
        // A repeated name replaces the earlier value.
        params.put(paszName, paszValue);
        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    @Override
    public ASDK_RETURN_CODE ASDK_Print_ResetPrintData() {
        // A new map replaces the old one, and the four bitmaps are dropped; devicePath and the
        // printer type are kept.
        params = new HashMap<>();
        frontBmp = null;
        frontBlackBmp = null;
        backBmp = null;
        backBlackBmp = null;
        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    @Override
    public ASDK_RETURN_CODE ASDK_Print_Print() {
        Connection c = new Connection(devicePath);
        PrintSession session = new PrintSession(c);
        // Every stored setting is forced on the session before any image is set.
        for (Map.Entry<String, String> p : params.entrySet()) {
            session.setForcedSetting(p.getKey(), p.getValue());
        }
        if (frontBmp != null) {
            session.setImage(CardFace.FRONT, frontBmp);
            // A black layer is nested under its colour image, so a black bitmap alone for a face
            // is not sent.
            if (frontBlackBmp != null) {
                session.setBlack(CardFace.FRONT, frontBlackBmp);
            }
        }
        if (backBmp != null) {
            session.setImage(CardFace.BACK, backBmp);
            if (backBlackBmp != null) {
                session.setBlack(CardFace.BACK, backBlackBmp);
            }
        }
        // The connection is closed whatever the result, and any code other than OK is reported as
        // INTERNAL_ERROR.
        ReturnCode rc = session.print();
        c.close();
        if (rc != ReturnCode.OK) {
            return ASDK_RETURN_CODE.ASDK_INTERNAL_ERROR;
        }
        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }
}
