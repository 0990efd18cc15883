/*
 * Opens the printer in supervised mode, sends the raw command "#GV" through a ScanSession and
 * prints its reply, then acquires a scan. On success it saves four images as bmp files under
 * relative names: top and bottom, each in normal and IR form. On failure it prints the session's
 * last error, and in either case it closes the connection.
 */
package com.obderix.sdk.examples;

import com.obderix.sdk.Connection;
import com.obderix.sdk.OpenMode;
import com.obderix.sdk.ScanImage;
import com.obderix.sdk.ScanSession;

public class Scan {

    public static void main(String[] args) {
    	String printerName = PrinterName.get(args);
    	
    	/* Allows to connect in "Supervised" mode 
    	 * Used in Scan example
    	 */
        Connection connection = new Connection(printerName, OpenMode.SUPERVISED);
        
        ScanSession scanSession = new ScanSession(connection);
        
        // The reply is printed by string concatenation, so a null reply appears as the text null.
        String reply = scanSession.sendCommand("#GV");
        System.out.println("> Send command \"#GV\"");
        System.out.println("    => reply="+ reply);
        
        System.out.println("> Scan image");
        if (scanSession.acquire()) {
        	System.out.println("    => Ok");
        	scanSession.saveImage(ScanImage.TOP, "_top.bmp");
        	scanSession.saveImage(ScanImage.TOP_IR, "_top_ir.bmp");
        	scanSession.saveImage(ScanImage.BOTTOM, "_bottom.bmp");
        	scanSession.saveImage(ScanImage.BOTTOM_IR, "_bottom_ir.bmp");
        	
        } else {
        	System.out.println("    => "+ scanSession.getLastError());
        }
        connection.close();
    }
}
