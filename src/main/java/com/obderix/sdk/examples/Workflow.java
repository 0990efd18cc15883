/*
 * Runs a full card cycle on one connection: check for READY, configure the trays, insert the card
 * and move it to the contact position, encode three magnetic tracks, then print the front. Each
 * step runs only if the one before it succeeded. A failed encoding rejects the card instead of
 * printing it, and every path ends by closing the connection once.
 */
package com.obderix.sdk.examples;

import com.obderix.sdk.CardFace;
import com.obderix.sdk.CardPos;
import com.obderix.sdk.Connection;
import com.obderix.sdk.InputTray;
import com.obderix.sdk.MagFormat;
import com.obderix.sdk.MagSession;
import com.obderix.sdk.MagTrackNumber;
import com.obderix.sdk.OutputTray;
import com.obderix.sdk.PrintSession;
import com.obderix.sdk.ReturnCode;
import com.obderix.sdk.State;
import com.obderix.sdk.Status;

public class Workflow {

    private static final String TRACKS[] = {
        "0123456789AZERTYUIOPMLKJHGFDSQWXCVBN12345678912345123456789012345ABKIYTRLM",
        "1234567891234567891234567891234567891",
        "1234567891234567891234567891234567891"};

    /**
     * Sets the input, output and error trays in that order and stops at the first setter that
     * returns false. For example, if setOutputTray fails, setErrorTray is never called and the
     * result is false. It returns true only when all three succeed.
     */
    public static boolean configureCardInOut(Connection connection) {
        boolean considerResult, success;

        considerResult = true;
        if (considerResult) {
            success = connection.setInputTray(InputTray.FEEDER);
            if (considerResult) {
                considerResult = success;
            }
        }
        if (considerResult) {
            success = connection.setOutputTray(OutputTray.STANDARD);
            if (considerResult) {
                considerResult = success;
            }
        }
        if (considerResult) {
            success = connection.setErrorTray(OutputTray.ERROR);
            if (considerResult) {
                considerResult = success;
            }
        }
        return considerResult;
    }

    /**
     * Sets all three tracks from TRACKS and writes them in one call; returns true only on
     * ReturnCode.OK, printing the failing code otherwise.
     */
    public static boolean doMagEncoding(Connection p) {
        MagSession mag = new MagSession(p);

        mag.setTrack(MagTrackNumber.TRACK1, MagFormat.ISO1, TRACKS[MagTrackNumber.TRACK1.getValue()]);
        mag.setTrack(MagTrackNumber.TRACK2, MagFormat.ISO2, TRACKS[MagTrackNumber.TRACK2.getValue()]);
        mag.setTrack(MagTrackNumber.TRACK3, MagFormat.ISO3, TRACKS[MagTrackNumber.TRACK3.getValue()]);

        System.err.println("> Start magnetic encoding...");
        ReturnCode returnCode = mag.write();

        if (returnCode == ReturnCode.OK) {
            System.err.println("> Magnetic encoding done");
            return true;
            
        }
        
        System.err.println("> Error: magnetic encoding failed: " + returnCode);
        return false;
    }

    /**
     * Prints resources/front.bmp on the front face, creating the PrintSession without a ribbon or
     * card type. Failures are only printed, not returned, so main cannot react to them.
     */
    public static void print(Connection p) {

        PrintSession session = new PrintSession(p);
        
        if (!session.setImage(CardFace.FRONT, "resources/front.bmp")) {
            System.err.println("> Error: can't load file resources/front.bmp");
            return;
        }

        System.out.println("> Start printing...");
        ReturnCode returnCode = session.print();
        if (returnCode == ReturnCode.OK) {
        	System.out.println("> Printing done.");
        	
        } else {
        	System.out.println("> Printing error: "+ returnCode);
        	
        	// On PRINT_NEEDACTION the status is read to check whether an open cover is the cause;
        	// a null status skips the hint.
        	if (returnCode == ReturnCode.PRINT_NEEDACTION) {
	        	Status status = p.getStatus();
	        	if (status != null && status.isOn(Status.Flag.WAR_COVER_OPEN)) {
	        		System.err.println("> Please close the cover and try again.");
	        	}
        	}
        }
    }

    public static void main(String[] args) {
    	String printerName = PrinterName.get(args);
        Connection connection = new Connection(printerName);
        
        State state = connection.getState();
        // A null state means the query itself failed, so getLastError is shown in place of a
        // state.
        if (state == null) {
        	System.out.println("> Error: failed to retrieve state: "+ connection.getLastError());
        	connection.close();
        	return;
        	
        } else if (state.getMajorState() != State.MajorState.READY) {
        	System.out.println("> Error: Printer "+ printerName +" is not READY ! Current state: "+ state.getMajorState() +" / "+ state.getMinorState() +".");
        	connection.close();
        	return;
        }
        
        if (configureCardInOut(connection)) {
        	// With short-circuit evaluation, setCardPos runs only after insertCard succeeds, and
        	// either failure leads to the same message.
        	if (connection.insertCard() && connection.setCardPos(CardPos.CONTACT)) {
	        	if (doMagEncoding(connection)) {
		            print(connection);
		            
	        	} else {
	                // A card that was inserted but not encoded is rejected rather than printed.
	                connection.rejectCard();
	            }
        	} else {
        		System.out.println("> Error: could not insert card");
        	}
        } else {
        	System.out.println("> Error: could not configure input and outputs");
        }
        
        connection.close();
    }
}
