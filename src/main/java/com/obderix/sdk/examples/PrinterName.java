package com.obderix.sdk.examples;

import com.obderix.sdk.Device;
import com.obderix.sdk.Obderix;

/**
 * Part of the SDK Java examples
 * 
 * This class allow to automatically retrieve the name of your printer
 * If there is more than one printer, you can also manually supply the name on the command line 
 * 
 */
public class PrinterName {
	
    final static String DEFAULT_PRINTER_NAME = "Obderix Primacy 2";

    /**
     * A first command-line argument always wins over detection.
     */
    public static String get(String[] args) {
        if (args.length >= 1) {
            return args[0];
        }

        Device[] allDevices = Obderix.getDevices();
        Device defaultPrinter = null;
        
        if (allDevices != null) {
            // Keeps the first device unless a later one is online while the current pick is not;
            // for example, offline A, online B, online C yields B.
            for (Device printer : allDevices) {
                /* Take the first printer, but prefer an online one over an offline one */
            	if (defaultPrinter == null) {
            		defaultPrinter = printer;
            		
            	} else if (!defaultPrinter.isOnline() && printer.isOnline()) {
            		defaultPrinter = printer;
            	}
            }
        }

        // With no devices or a null list, the fixed fallback name is returned.
        return defaultPrinter == null ? DEFAULT_PRINTER_NAME : defaultPrinter.getName();
    }
}
