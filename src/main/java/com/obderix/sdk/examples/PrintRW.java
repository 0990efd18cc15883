/*
 * Prints a front image on a rewritable card, building the PrintSession from RwCardType.MBLACK
 * instead of a ribbon type. The printer must be READY; then resources/back.bmp is loaded for the
 * front face and printed. A non-OK ReturnCode leads to a fresh state query that shows why, and
 * each early exit closes the connection before returning.
 */
package com.obderix.sdk.examples;

import com.obderix.sdk.CardFace;
import com.obderix.sdk.Connection;
import com.obderix.sdk.PrintSession;
import com.obderix.sdk.ReturnCode;
import com.obderix.sdk.RwCardType;
import com.obderix.sdk.State;

public class PrintRW {

    public static void main(String[] args) {
    	String printerName = PrinterName.get(args);
        Connection connection = new Connection(printerName);
        
        State state = connection.getState();
        if (state.getMajorState() != State.MajorState.READY) {
        	System.out.println("> Error: Printer "+ printerName +" is not READY ! Current state: "+ state.getMajorState() +" / "+ state.getMinorState() +".");
        	connection.close();
        	return;
        }
        
        // Here the session is typed by card kind, and only an image is set, with no overlay.
        PrintSession session = new PrintSession(connection, RwCardType.MBLACK);
        
        if (!session.setImage(CardFace.FRONT, "resources/back.bmp")) {
            System.err.println("> Error: can't load file resources/back.bmp");
            connection.close();
            return;
        }

        System.out.println("> Start printing...");
        ReturnCode returnCode = session.print();
        System.out.println("> Print result: "+ returnCode);
        
        if (returnCode != ReturnCode.OK) {
        	System.out.println("> Error: Print failed");
   
        	State errorState = connection.getState();
        	System.out.println("> State: major="+ errorState.getMajorState() +" , minor="+ errorState.getMinorState());
        }
        
        connection.close();
    }
}
