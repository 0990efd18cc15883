package com.obderix.sdk.android.compat;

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

import java.util.List;

/**
 * <p>The {@code ASDK_IObderixPrinter} interface contains methods to define printing settings, print data and retrieves the status of the device</p>
 */
@Deprecated
public interface ASDK_IObderixPrinter {

    /**
     * <p>This function ejects a card from the input tray to feeder.</p>
     *
     * @return {@link ASDK_RETURN_CODE#ASDK_NO_ERROR} if the function succeed.<br>
     * {@link ASDK_RETURN_CODE#ASDK_INTERNAL_ERROR} if the function fails on error happened during the Internal process.<br>
     * {@link ASDK_RETURN_CODE#ASDK_NO_PRINTER_ERROR} if the function fails because either the printer is not present, or it is not connected or it is not ready.<br>
     */
    @Deprecated
     ASDK_RETURN_CODE ASDK_SupportTools_InsertCard();

    /**
     * <p>This function ejects a card from the insert tray to output tray.</p>
     *
     * @return {@link ASDK_RETURN_CODE#ASDK_NO_ERROR} if the function succeed.<br>
     * {@link ASDK_RETURN_CODE#ASDK_INTERNAL_ERROR} if the function fails on error happened during the Internal process.<br>
     * {@link ASDK_RETURN_CODE#ASDK_NO_PRINTER_ERROR} if the function fails because either the printer is not present, or it is not connected or it is not ready.<br>
     */
    @Deprecated
     ASDK_RETURN_CODE ASDK_SupportTools_EjectCard();

    /**
     * <p>This function ejects a card from the input tray to rejection tray.</p>
     *
     * @return {@link ASDK_RETURN_CODE#ASDK_NO_ERROR} if the function succeed.<br>
     * {@link ASDK_RETURN_CODE#ASDK_INTERNAL_ERROR} if the function fails on error happened during the Internal process.<br>
     * {@link ASDK_RETURN_CODE#ASDK_NO_PRINTER_ERROR} if the function fails because either the printer is not present, or it is not connected or it is not ready.<br>
     */
    @Deprecated
    ASDK_RETURN_CODE ASDK_SupportTools_RejectCard();

    /**
     * <p>This function Prints the test card defined in the Obderix SDK.</p>
     *
     * @return {@link ASDK_RETURN_CODE#ASDK_NO_ERROR} if the function succeed.<br>
     * {@link ASDK_RETURN_CODE#ASDK_INTERNAL_ERROR} if the function fails on error happened during the Internal process.<br>
     * {@link ASDK_RETURN_CODE#ASDK_NO_PRINTER_ERROR} if the function fails because either the printer is not present, or it is not connected or it is not ready.<br>
     */
    @Deprecated
    ASDK_RETURN_CODE ASDK_SupportTools_PrintTestCard();

    /**
     * <p>This function sets the position of the current card processed in the printer.</p>
     *
     * @param enPos A {@link ASDK_CARD_POS} specifying the position of the card.
     * @return {@link ASDK_RETURN_CODE#ASDK_NO_ERROR} if the function succeed.<br>
     * {@link ASDK_RETURN_CODE#ASDK_INTERNAL_ERROR} if the function fails on error happened during the Internal process.<br>
     */
    @Deprecated
    ASDK_RETURN_CODE ASDK_SupportTools_ModeCard(ASDK_CARD_POS enPos);

    /**
     * <p>This function moves the current card processed in the printer to the given position.</p>
     *
     * @param enPos A {@link ASDK_CARD_POS} specifying the position where to move the card.
     * @return <p>{@link ASDK_RETURN_CODE#ASDK_NO_ERROR} if the function succeed.<br>
     * {@link ASDK_RETURN_CODE#ASDK_INTERNAL_ERROR} if the function fails on error happened during the Internal process.<br>
     * {@link ASDK_RETURN_CODE#ASDK_NO_PRINTER_ERROR} if the function fails because either the printer is not present, or it is not connected or it is not ready.<br>
     * {@link ASDK_RETURN_CODE#ASDK_BAD_PARAMETER} already at the specified position.</p>
     */
    @Deprecated
    ASDK_RETURN_CODE ASDK_SupportTools_MoveCard(ASDK_CARD_POS enPos);

    /**
     * <p>Send a command to the printer using a ASDK_PrinterCommand structure as parameter</p>
     *
     * @param pCommand A {@link ASDK_PrinterCommand} specifying the action to do.
     * @return {@link ASDK_RETURN_CODE#ASDK_BAD_PARAMETER} if the parameter is not correct.<br>
     * {@link ASDK_RETURN_CODE#ASDK_INTERNAL_ERROR} if the function fails on error happened during the Internal process.<br>
     * {@link ASDK_RETURN_CODE#ASDK_NO_PRINTER_ERROR} if the function fails because either the printer is not present, or it is not connected or it is not ready.<br>
     */
    @Deprecated
    ASDK_RETURN_CODE ASDK_SupportTools_SendCommand(ASDK_PrinterCommand pCommand);

    /**
     * <p>This function Gets the printer status.<br>The device should be connected to use this function.</p>
     *
     * @param abStatusArrayList A Array list of possible printer status {@link ASDK_PRINTER_STATUS}.<br>
     * The status given are converted from the values retrieved from the current printer activity or the last printer operation
     * @return {@link ASDK_RETURN_CODE#ASDK_BAD_PARAMETER} if the parameter is not correct.<br>
     * {@link ASDK_RETURN_CODE#ASDK_INTERNAL_ERROR} if the function fails on error happened during the Internal process.<br>
     * {@link ASDK_RETURN_CODE#ASDK_NO_PRINTER_ERROR} if the function fails because either the printer is not present, or it is not connected or it is not ready.<br>
     */
    @Deprecated
    ASDK_RETURN_CODE ASDK_SupportTools_GetPrinterStatus(List<ASDK_PRINTER_STATUS> abStatusArrayList);


    /**
     * <p>Set the Card Insertion mode</p>
     *
     * @param enInputTray A {@link ASDK_INTRAY} specifying the input tray displayed according to the value of paCapabilities.usTray in ASDK_PrinterInfo.
     * @return {@link ASDK_RETURN_CODE#ASDK_NO_ERROR} if the function succeed.<br>
     * {@link ASDK_RETURN_CODE#ASDK_INTERNAL_ERROR} if the function fails on error happened during the Internal process.<br>
     */
    @Deprecated
    ASDK_RETURN_CODE ASDK_PrinterSettings_SetCardInsertion(ASDK_INTRAY enInputTray);

    /**
     * <p>Parameters the card ejection mode.</p>
     *
     * @param enOutputTray A {@link ASDK_OUTTRAY}.
     * @return {@link ASDK_RETURN_CODE#ASDK_NO_ERROR} if the function succeed.<br>
     * {@link ASDK_RETURN_CODE#ASDK_INTERNAL_ERROR} if the function fails on error happened during the Internal process.<br>
     */
    @Deprecated
    ASDK_RETURN_CODE ASDK_PrinterSettings_SetCardEjection(ASDK_OUTTRAY enOutputTray);

    /**
     * <p>Parameters the card ejection mode.</p>
     *
     * @param enOutputTray A {@link ASDK_OUTTRAY}.
     * @return {@link ASDK_RETURN_CODE#ASDK_NO_ERROR} if the function succeed.<br>
     * {@link ASDK_RETURN_CODE#ASDK_INTERNAL_ERROR} if the function fails on error happened during the Internal process.<br>
     */
    @Deprecated
    ASDK_RETURN_CODE ASDK_PrinterSettings_SetCardEjectionOnError(ASDK_OUTTRAY enOutputTray);

    /**
     * <p>Get printer information.</p>
     *
     * @param pInfo This retrieves the related information of the printer. See {@link ASDK_ObderixPrinterInfo}
     * @return {@link ASDK_RETURN_CODE#ASDK_NO_ERROR} if the function succeed.<br>
     * {@link ASDK_RETURN_CODE#ASDK_INTERNAL_ERROR} if the function fails on error happened during the Internal process.<br>
     * {@link ASDK_RETURN_CODE#ASDK_NO_PRINTER_ERROR} if the function fails because either the printer is not present, or it is not connected or it is not ready.<br>
     */
    @Deprecated
    ASDK_RETURN_CODE ASDK_Info_GetPrinterInfo(ASDK_ObderixPrinterInfo pInfo);

    /**
     * <p>Get Ribbon information and status</p>
     *
     * @param pInfo Provides information about the current ribbon. See {@link ASDK_ObderixRibbonInfo}
     * @return {@link ASDK_RETURN_CODE#ASDK_NO_ERROR} if the function succeed.<br>
     * {@link ASDK_RETURN_CODE#ASDK_INTERNAL_ERROR} if the function fails on error happened during the Internal process.<br>
     */
    @Deprecated
    ASDK_RETURN_CODE ASDK_Info_GetRibbonInfo(ASDK_ObderixRibbonInfo pInfo);

    /**
     * <p>Get Printheads information.</p>
     *
     * @param pInfo Provide cleaning and printhead information. See {@link ASDK_ObderixCleaningInfo}
     * @return {@link ASDK_RETURN_CODE#ASDK_NO_ERROR} if the function succeed.<br>
     * {@link ASDK_RETURN_CODE#ASDK_INTERNAL_ERROR} if the function fails on error happened during the Internal process.<br>
     */
    @Deprecated
    ASDK_RETURN_CODE ASDK_Info_GetCleaningInfo(ASDK_ObderixCleaningInfo pInfo);

    /**
     * <p>Set a bitmap to be used to print.</p>
     *
     * @param enFace  A {@link ASDK_PRINTER_FACE} that specifies the face where to print
     * @param pdwData the bitmap format or monochrome bitmap format. See description for more details
     * @return {@link ASDK_RETURN_CODE#ASDK_REQUEST_IN_PROGRESS} if a print request given to the DLL is in progress <br>
     * {@link ASDK_RETURN_CODE#ASDK_NO_ERROR} if the function succeed.<br>
     * {@link ASDK_RETURN_CODE#ASDK_INTERNAL_ERROR} if the function fails on error happened during the Internal process. <br>
     */
    @Deprecated
    ASDK_RETURN_CODE ASDK_Print_SetBitmap(
            ASDK_PRINTER_FACE enFace,
            byte[] pdwData);

    /**
     * <p>Set a bitmap to be used to print.</p>
     *
     * @param enFace A {@link ASDK_PRINTER_FACE} that specifies the face where to print
     * @param pdwData the bitmap format or monochrome bitmap format. See description for more details
     *
     * @return {@link ASDK_RETURN_CODE#ASDK_REQUEST_IN_PROGRESS} if a print request given to the DLL is in progress <br>
     *        {@link ASDK_RETURN_CODE#ASDK_NO_ERROR} if the function succeed.<br>
     *        {@link ASDK_RETURN_CODE#ASDK_INTERNAL_ERROR} if the function fails on error happened during the Internal process. <br>
     */
    @Deprecated
    ASDK_RETURN_CODE ASDK_Print_SetBitmapBlack(
            ASDK_PRINTER_FACE enFace,
            byte[] pdwData);

    /**
     * <p>This function a collection of parameters necessary to the printer to print correctly.<br></p>
     * @param paszName  A ansi string that contains the name of the print settings
     * @param paszValue A ansi string that contains the settings value
     * The value must be a String number or the Object dependent on the keys names used.
     * @return {@link ASDK_RETURN_CODE#ASDK_NO_ERROR} if the function succeed.<br>
     * {@link ASDK_RETURN_CODE#ASDK_BAD_PARAMETER} if a print request given to the DLL is in progress <br>
     */
    @Deprecated
    ASDK_RETURN_CODE ASDK_Print_SetParam(
        String paszName,
        String paszValue);

    /**
     * <p>This function resets all printing data and restores default settings saved in the printer.</p>
     * @return {@link ASDK_RETURN_CODE#ASDK_NO_ERROR} if the function succeed.<br>
     */
    @Deprecated
    ASDK_RETURN_CODE ASDK_Print_ResetPrintData();

    /**
     * <p>This function sends the printing data associated with the corresponding printing management function, to the printer.</p>
     * @return {@link ASDK_RETURN_CODE#ASDK_NO_ERROR} if the function succeed.<br>
     * {@link ASDK_RETURN_CODE#ASDK_INTERNAL_ERROR} if the function fails on error happened during the Internal process.<br>
     */
    @Deprecated
    ASDK_RETURN_CODE ASDK_Print_Print();
}
