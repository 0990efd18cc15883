package com.obderix.libevolis.androidsdk;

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

import java.util.List;

/**
 * Every operation reports its outcome as an ASDK_RETURN_CODE rather than throwing. The info and
 * status methods fill an object or list that the caller supplies, so the caller owns it and reads
 * it after the call. Printing is staged in ObderixPrinter. ASDK_Print_SetBitmap and
 * ASDK_Print_SetParam only store data on the instance and always return ASDK_NO_ERROR there, so
 * errors in that data appear only from ASDK_Print_Print. ASDK_Print_ResetPrintData discards the
 * staged data. Settings, card moves and commands go to the printer right away, one call each.
 */
public interface ASDK_IObderixPrinter
{       
    /**
     * Set the loading tray
     * @param intray: Input tray to use
     * @return ASDK_RETURN_CODE
     */
    public ASDK_RETURN_CODE ASDK_PrinterSettings_SetCardInsertion(ASDK_INTRAY intray);
    
    /**
     * Set the ejecting tray
     * @param outtray: Output tray to use
     * @return ASDK_RETURN_CODE
     */    
    public ASDK_RETURN_CODE ASDK_PrinterSettings_SetCardEjection(ASDK_OUTTRAY outtray);
    
    /**
     * Set the card ejection on failed print tray
     * @param outtray: Output tray to use when print fail
     * @return ASDK_RETURN_CODE
     */
    public ASDK_RETURN_CODE ASDK_PrinterSettings_SetCardEjectionOnError(ASDK_OUTTRAY outtray);          

    /**
     * Take a card from the current loading tray
     * @return ASDK_RETURN_CODE
     */    
    public ASDK_RETURN_CODE ASDK_SupportTools_InsertCard();
  
    /**
     * Eject the card
     * @return ASDK_RETURN_CODE
     */
    public ASDK_RETURN_CODE ASDK_SupportTools_EjectCard();
    
    /**
     * Reject the card
     * @return ASDK_RETURN_CODE
     */        
    public ASDK_RETURN_CODE ASDK_SupportTools_RejectCard();
    
    /**
     * Request printer information
     * @param printerInfos: Object to fill
     * @return ASDK_RETURN_CODE
     */        
    public ASDK_RETURN_CODE ASDK_Infos_GetPrinterInfo(ASDK_ObderixPrinterInfos printerInfos);
    
    /**
     * Request printer ribbon informations
     * @param ribbonInfos: Object to fill
     * @return ASDK_RETURN_CODE
     */        
    public ASDK_RETURN_CODE ASDK_Infos_GetRibbonInfo(ASDK_ObderixRibbonInfos ribbonInfos);
    
    /**
     * Request cleaning information
     * @param cleaningInfos: Object to fill
     * @return ASDK_RETURN_CODE
     */            
    public ASDK_RETURN_CODE ASDK_Infos_GetCleaningInfo(ASDK_ObderixCleaningInfos cleaningInfos);
    
    /**
     * Request the printing of a test card
     * @return ASDK_RETURN_CODE
     */
    public ASDK_RETURN_CODE ASDK_SupportTools_PrintTestCard();
    
    /**
     * Move the card to a position
     * @param card_sensors: position to move the card to
     * @return ASDK_RETURN_CODE
     */
    public ASDK_RETURN_CODE ASDK_SupportTools_ModeCard(ASDK_CARD_POS card_sensors);

    /**
     * Send a command to the printer
     * @param command: ASDK_PrinterCommand to send
     * @return ASDK_RETURN_CODE
     */
    public ASDK_RETURN_CODE ASDK_SupportTools_SendCommand(ASDK_PrinterCommand command);
    
    /**
     * Get the printer status
     * @param statusList: List to fill with the active ASDK_PRINTER_STATUS values
     * @return ASDK_RETURN_CODE
     */
    public ASDK_RETURN_CODE ASDK_SupportTools_GetPrinterStatus(List<ASDK_PRINTER_STATUS> statusList);
  
    /**
     * Set a bitmap to print
     * @param pPrinterFace: face to print on
     * @param pPrintbitmapData: byte array of picture data
     * @return ASDK_RETURN_CODE
     */
    public ASDK_RETURN_CODE ASDK_Print_SetBitmap(ASDK_PRINTER_FACE pPrinterFace,byte[] pPrintbitmapData);
    
    /**
     * Set a print parameter
     * @param pParamName: Name of the parameter
     * @param pParamValue: Value of the parameter
     * @return ASDK_RETURN_CODE
     */
    public ASDK_RETURN_CODE ASDK_Print_SetParam(String pParamName, String pParamValue);
        
    /**
     * reset Print Data
     * @return ASDK_RETURN_CODE
     */
    public ASDK_RETURN_CODE ASDK_Print_ResetPrintData();
  
    /**
     * Print
     * @return ASDK_RETURN_CODE
     */
    public ASDK_RETURN_CODE ASDK_Print_Print();

}
