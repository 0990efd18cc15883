package com.obderix.libevolis.androidsdk;

import android.content.Context;

import com.obderix.libevolis.androidsdk.model.ASDK_CARD_POS;
import com.obderix.libevolis.androidsdk.model.ASDK_INTRAY;
import com.obderix.libevolis.androidsdk.model.ASDK_OUTTRAY;
import com.obderix.libevolis.androidsdk.model.ASDK_PRINTER_FACE;
import com.obderix.libevolis.androidsdk.model.ASDK_PRINTER_STATUS;
import com.obderix.libevolis.androidsdk.model.ASDK_PrinterCommand;
import com.obderix.libevolis.androidsdk.model.ASDK_RETURN_CODE;
import com.obderix.libevolis.androidsdk.model.info.ASDK_ObderixCleaningInfos;
import com.obderix.libevolis.androidsdk.model.info.ASDK_ObderixPrinterInfos;
import com.obderix.libevolis.androidsdk.model.info.ASDK_ObderixRibbonInfos;
import com.obderix.libevolis.androidsdk.model.info.ASDK_PRINTER_TYPE;
import com.obderix.libevolis.androidsdk.model.mag.ASDK_MagEncoding_data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps the native libevolis calls. Each call passes the same context, devicePath and printerType,
 * so these fields must be set before any method runs. Bitmaps and parameters are held on the
 * instance until ASDK_Print_Print.
 */
public class ObderixPrinter implements ASDK_IObderixPrinter{

    private Context context;
    private ASDK_MagEncoding_data magData;
    private String devicePath;
    private ASDK_PRINTER_TYPE printerType;
    //Print datas
    private byte[] frontBmp;
    private byte[] backBmp;
    private Map<String,String> params;

    private static final String OBDERIX_USB_PATH_PREFIX = "usb://";
    private static final String OBDERIX_IP_PATH_PREFIX = "socket://";

    //JNI Call
    private native int setCardInsertion(Context context,String printerName,int devicetype,int intray);
    private native int setCardEjection(Context context,String printerName,int devicetype,int outtray);
    private native int setCardEjectionOnError(Context context,String printerName,int devicetype,int outtray);
    private native int setCardPreloading(Context context, String printerName,
                                         int deviceType, boolean cardPreloading);
    private native int readData(Context context,String printerName,int devicetype,ASDK_MagEncoding_data magData);
    private native int encodeData(Context context,String printerName,int devicetype,ASDK_MagEncoding_data magData);
    private native int insertCard(Context context,String printerName,int devicetype);
    private native int ejectCard(Context context,String printerName,int devicetype);
    private native int rejectCard(Context context,String printerName,int devicetype);
    private native int getPrinterInfos(Context context,String printerName,int devicetype,ASDK_ObderixPrinterInfos infos);
    private native int getRibbonInfos(Context context,String printerName,int devicetype,ASDK_ObderixRibbonInfos infos);
    private native int getCleaningInfo(Context context,String printerName,int devicetype,ASDK_ObderixCleaningInfos infos);
    private native int printTestCard(Context context,String printerName,int devicetype);
    private native int[] getStatus(Context context,String printerName,int devicetype);
    private native int moveCard(Context context,String printerName,int devicetype,int pos);
    private native int sendCommand(Context context,String printerName,int devicetype,ASDK_PrinterCommand command);
    private native int printBmp(Context context,String printerName,int devicetype,byte[] frontbmp,byte[] backbmp,Map<String,String> params);

    static {
        // Runs once when the class loads, so every native method below needs this library to load
        // first.
        System.loadLibrary("libevolis");
    }

    public ObderixPrinter(Context context, String devPath,String devSN) {
        // init must run first because it resets devicePath and printerType, which the lines after
        // it then overwrite.
        init();
        devicePath = OBDERIX_USB_PATH_PREFIX+devPath+"/"+devSN;
        this.context=context;
        // Fixed to OBDERIX_TYPE_OBDERIX, so the AUTO default from init never reaches the native
        // calls through this constructor.
        printerType = ASDK_PRINTER_TYPE.OBDERIX_TYPE_OBDERIX;
    }

    public ObderixPrinter(Context context, String ipAdress) {
        init();
        devicePath = OBDERIX_IP_PATH_PREFIX+ipAdress;
        this.context=context;
        printerType = ASDK_PRINTER_TYPE.OBDERIX_TYPE_OBDERIX;
    }


    private void init()
    {
        magData = new ASDK_MagEncoding_data();
        devicePath="";
        printerType = ASDK_PRINTER_TYPE.OBDERIX_TYPE_AUTO;

        // Nothing is staged yet. A print made before any SetBitmap or SetParam passes nulls to
        // printBmp.
        frontBmp = null;
        backBmp= null;
        params = null;

    }


    /**
     * Set the loading tray
     *
     * @param intray: Input tray to use
     * @return ASDK_RETURN_CODE
     */
    @Override
    public ASDK_RETURN_CODE ASDK_PrinterSettings_SetCardInsertion(ASDK_INTRAY intray)
    {
        // Native results are plain ints mapped back through ASDK_RETURN_CODE.getValue. A null
        // intray throws before any native call, as in the other enum-taking methods.
        return  ASDK_RETURN_CODE.getValue(setCardInsertion(context,devicePath,printerType.getValue(),intray.getValue()));
    }

    /**
     * Set the ejecting tray
     *
     * @param outtray: Output tray to use
     * @return ASDK_RETURN_CODE
     */
    @Override
    public ASDK_RETURN_CODE ASDK_PrinterSettings_SetCardEjection(ASDK_OUTTRAY outtray)
    {
        return  ASDK_RETURN_CODE.getValue(setCardEjection(context,devicePath,printerType.getValue(),outtray.getValue()));
    }

    /**
     * Set the card ejection on failed print tray
     *
     * @param outtray: Output tray to use when print fail
     * @return ASDK_RETURN_CODE
     */
    @Override
    public ASDK_RETURN_CODE ASDK_PrinterSettings_SetCardEjectionOnError(ASDK_OUTTRAY outtray)
    {
        return  ASDK_RETURN_CODE.getValue(setCardEjectionOnError(context,devicePath,printerType.getValue(),outtray.getValue()));
    }


    /**
     * Take a card from the current loading tray
     *
     * @return ASDK_RETURN_CODE
     */
    @Override
    public ASDK_RETURN_CODE ASDK_SupportTools_InsertCard()
    {
        return ASDK_RETURN_CODE.getValue(insertCard(context,devicePath,printerType.getValue()));
    }

    /**
     * Eject the card
     *
     * @return ASDK_RETURN_CODE
     */
    @Override
    public ASDK_RETURN_CODE ASDK_SupportTools_EjectCard()
    {
        return ASDK_RETURN_CODE.getValue(ejectCard(context,devicePath,printerType.getValue()));
    }

    /**
     * Reject the card
     *
     * @return ASDK_RETURN_CODE
     */
    @Override
    public ASDK_RETURN_CODE ASDK_SupportTools_RejectCard()
    {
        return  ASDK_RETURN_CODE.getValue(rejectCard(context,devicePath,printerType.getValue()));
    }

    /**
     * Request printer information
     *
     * @param printerInfos: Object to fill
     * @return ASDK_RETURN_CODE
     */
    @Override
    public ASDK_RETURN_CODE ASDK_Infos_GetPrinterInfo(ASDK_ObderixPrinterInfos printerInfos)
    {
        return  ASDK_RETURN_CODE.getValue(getPrinterInfos(context,devicePath,printerType.getValue(),printerInfos));
    }

    /**
     * Request printer ribbon informations
     *
     * @param ribbonInfos: Object to fill
     * @return ASDK_RETURN_CODE
     */
    @Override
    public ASDK_RETURN_CODE ASDK_Infos_GetRibbonInfo(ASDK_ObderixRibbonInfos ribbonInfos)
    {
        return  ASDK_RETURN_CODE.getValue(getRibbonInfos(context,devicePath,printerType.getValue(),ribbonInfos));
    }

    /**
     * Request cleaning information
     *
     * @param cleaningInfos: Object to fill
     * @return ASDK_RETURN_CODE
     */
    @Override
    public ASDK_RETURN_CODE ASDK_Infos_GetCleaningInfo(ASDK_ObderixCleaningInfos cleaningInfos)
    {
        return  ASDK_RETURN_CODE.getValue(getCleaningInfo(context,devicePath,printerType.getValue(),cleaningInfos));
    }

    /**
     * Request the printing of a test card
     *
     * @return ASDK_RETURN_CODE
     */
    @Override
    public ASDK_RETURN_CODE ASDK_SupportTools_PrintTestCard()
    {
        return  ASDK_RETURN_CODE.getValue(printTestCard(context,devicePath,printerType.getValue()));
    }

    /**
     * Move the card to a position
     *
     * @param card_sensors: position to move the card to
     * @return ASDK_RETURN_CODE
     */
    @Override
    public ASDK_RETURN_CODE ASDK_SupportTools_ModeCard(ASDK_CARD_POS card_sensors)
    {
        return  ASDK_RETURN_CODE.getValue(moveCard(context,devicePath,printerType.getValue(),card_sensors.getValue()));
    }

    /**
     * Send a command to the printer
     *
     * @param command: ASDK_PrinterCommand to send
     * @return ASDK_RETURN_CODE
     */
    @Override
    public ASDK_RETURN_CODE ASDK_SupportTools_SendCommand(ASDK_PrinterCommand command)
    {
        return  ASDK_RETURN_CODE.getValue(sendCommand(context,devicePath,printerType.getValue(),command));
    }

    /**
     * Get the printer status
     *
     * @param statusList: List to fill with the active ASDK_PRINTER_STATUS values
     * @return ASDK_RETURN_CODE : ASDK_INTERNAL_ERROR if statusList is null
     */
    @Override
    public ASDK_RETURN_CODE ASDK_SupportTools_GetPrinterStatus(List<ASDK_PRINTER_STATUS> statusList)
    {
        // A null list returns an error without querying the printer.
        if (statusList == null)
            return ASDK_RETURN_CODE.ASDK_INTERNAL_ERROR;
        // status[0] is the return code, the following entries are status bit fields
        int[] status = getStatus(context,devicePath,printerType.getValue());

        // On a nonzero code the caller's list is left as it was, not cleared.
        if (status[0] != 0)
            return ASDK_RETURN_CODE.getValue(status[0]);

        // The list is cleared only after a successful read, so old entries never mix with new
        // ones.
        statusList.clear();
        for (ASDK_PRINTER_STATUS obderixPrinterStatus : ASDK_PRINTER_STATUS.values()) {

            // The +1 skips the return code in status[0]. getTab picks the status word and getMask
            // the bit. For example, tab 0 with mask 0x4 tests bit 2 of status[1]. The native array
            // must be longer than the largest tab plus 1.
            if ((status[obderixPrinterStatus.getTab()+1] & obderixPrinterStatus.getMask() ) != 0) {
                statusList.add(obderixPrinterStatus);
            }
        }
        // status[0] is 0 at this point, so this always maps code 0.
        return  ASDK_RETURN_CODE.getValue(status[0]);

    }

    /**
     * Set a bitmap to print
     *
     * @param face: face to print on
     * @param bitmap: byte array of picture data
     * @return ASDK_RETURN_CODE : ASDK_NO_ERROR
     */
    @Override
    public ASDK_RETURN_CODE ASDK_Print_SetBitmap(ASDK_PRINTER_FACE face, byte[] bitmap)
    {
        // The array is stored by reference, not copied. A face other than front or back is ignored
        // but still reports ASDK_NO_ERROR. Passing null clears that face.
        if(face == ASDK_PRINTER_FACE.OBDERIX_PF_FRONT)
            frontBmp=bitmap;
        else if(face == ASDK_PRINTER_FACE.OBDERIX_PF_BACK)
            backBmp=bitmap;

        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    /**
     * Set a print parameter
     *
     * @param paramName: Name of the parameter
     * @param paramValue: Value of the parameter
     * @return ASDK_RETURN_CODE : ASDK_NO_ERROR
     */
    @Override
    public ASDK_RETURN_CODE ASDK_Print_SetParam(String paramName, String paramValue)
    {
        // The map is created on first use. A repeated name replaces the earlier value.
        if(params == null)
            params=new HashMap<String, String>();
        params.put(paramName,paramValue);
        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    /**
     * reset Print Data
     * @return ASDK_RETURN_CODE : ASDK_NO_ERROR
     */
    @Override
    public ASDK_RETURN_CODE ASDK_Print_ResetPrintData()
    {
        // Unlike init, this leaves an empty map rather than null, so printBmp then receives an
        // empty map.
        params=new HashMap<String, String>();
        frontBmp=null;
        backBmp=null;
        return ASDK_RETURN_CODE.ASDK_NO_ERROR;
    }

    /**
     * Print
     * @return ASDK_RETURN_CODE
     */
    @Override
    public ASDK_RETURN_CODE ASDK_Print_Print()
    {
        // Staged data is not cleared after printing, so calling this again reprints the same cards
        // until ASDK_Print_ResetPrintData.
        return  ASDK_RETURN_CODE.getValue(printBmp(context,devicePath,printerType.getValue(),frontBmp,backBmp,params));
    }

}
