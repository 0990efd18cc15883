/*
 * Reads the printer's status flags and then its state over one connection. The feeder-empty and
 * cover-open flags get their own messages before showActiveFlags prints the raw status string and
 * each flag that is on. A null status is reported through getLastError, while a null state prints
 * nothing.
 */
package com.obderix.sdk.examples;

import com.obderix.sdk.Connection;
import com.obderix.sdk.State;
import com.obderix.sdk.Status;

public class GetStatus {

    public static void main(String[] args) {
    	String printerName = PrinterName.get(args);
        Connection connection = new Connection(printerName);
        
        Status status = connection.getStatus();
        if (status != null) {
        	
        	if (status.isOn(Status.Flag.WAR_FEEDER_EMPTY)) {
        		System.out.println("> No cards in the feeder.");
        	}
        	if (status.isOn(Status.Flag.WAR_COVER_OPEN)) {
        		System.out.println("> Printer cover is open, please close it.");
        	}
        	showActiveFlags(status);
        	
        } else {
        	System.out.println("> Error: getStatus() failed with error: " + connection.getLastError());
        }

        State state = connection.getState();
        if (state != null) {
        	if (state.getMajorState() == State.MajorState.READY) {
        		System.out.println("> Printer is READY.");
        	} else {
        		System.out.println("> Printer state is " + state.getMajorState() + ":" + state.getMinorState());
        	}
        }

        connection.close();
    }

	/**
	 * Tests every Status.Flag value against the status, so the list shows each active flag in enum
	 * declaration order.
	 */
	private static void showActiveFlags(Status status) {
		System.out.println("> Active flags: "+ status.toString());
		System.out.println("> Flags on:");
		for (Status.Flag flag : Status.Flag.values()) {
			if (status.isOn(flag)) {
				System.out.println("  "+ flag);
			}
		}
	}
}
