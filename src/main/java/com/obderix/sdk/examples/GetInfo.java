/*
 * Opens a connection to the printer chosen by PrinterName.get and prints three independent
 * reports: general printer info, ribbon info and cleaning counters. A null result from any getter
 * is treated as a failure and explained by getLastError on the same connection. A failed report
 * does not prevent the next ones, and the connection is closed once after all three.
 */
package com.obderix.sdk.examples;

import com.obderix.sdk.CleaningInfo;
import com.obderix.sdk.Connection;
import com.obderix.sdk.PrinterInfo;
import com.obderix.sdk.RibbonInfo;

public class GetInfo {

    public static void main(String[] args) {
    	String printerName = PrinterName.get(args);
        Connection connection = new Connection(printerName);

        PrinterInfo info = connection.getInfo();
        if (info != null) {
        	System.out.println("> Printer info:");
        	System.out.println("-   Name: "+ info.getName());
        	System.out.println("-   Model: "+ info.getModelName());
        	System.out.println("-   Serial number: "+ info.getSerialNumber());
        	System.out.println("-   Duplex printer: "+ (info.hasFlip() ? "yes" : "no"));
        	System.out.println("-   ...");
        } else {
        	System.out.println("> Error: getInfo() failed with error: " + connection.getLastError());
        }
        
        RibbonInfo ribbon = connection.getRibbonInfo();
        if (ribbon != null) {
        	System.out.println("> Ribbon info:");
        	System.out.println("-   Name: "+ ribbon.getDescription());
            System.out.println("-   Type: "+ ribbon.getType());
        	// Prints remaining and capacity side by side, followed by the progress value labelled
        	// as consumed; nothing is computed here, since all three values come straight from
        	// RibbonInfo.
        	System.out.println("-   Remaining capacity: "+ ribbon.getRemaining() +" over "+ ribbon.getCapacity() +" ("+ ribbon.getProgress() +" consumed)");
        	System.out.println("-   ...");
        } else {
            System.out.println("> Error: getRibbonInfo() failed with error: " + connection.getLastError());
        }
        
        CleaningInfo cleaning = connection.getCleaningInfo();
        if (cleaning != null) {
            System.out.println("> Cleaning info:");
            // The value from getCardCountBeforeWarning is presented to the user as the number of
            // cards left before the next cleaning.
            System.out.println("-   Number of card before next cleaning: "+ cleaning.getCardCountBeforeWarning());
            System.out.println("-   Print head under warranty: "+ (cleaning.isPrintHeadUnderWarranty()?"yes":"no"));
            System.out.println("-   Number of regular cleaning: "+ cleaning.getRegularCleaningCount());
            System.out.println("-   Number of advanced cleaning: "+ cleaning.getAdvancedCleaningCount());
            System.out.println("-   ...");
        } else {
            System.out.println("> Error: getCleaningInfo() failed with error: " + connection.getLastError());
        }

        connection.close();
    }
}
