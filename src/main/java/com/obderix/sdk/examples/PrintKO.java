/*
 * Prints the front of one card with a KO ribbon, loading an image and an overlay layer from bmp
 * files at relative resources paths. The printer must be READY before starting, and any early
 * failure closes the connection and returns. After printing, a non-OK ReturnCode triggers a fresh
 * getState call so the major and minor state at the time of the failure are shown.
 */
package com.obderix.sdk.examples;

import com.obderix.sdk.CardFace;
import com.obderix.sdk.Connection;
import com.obderix.sdk.PrintSession;
import com.obderix.sdk.ReturnCode;
import com.obderix.sdk.RibbonType;
import com.obderix.sdk.State;

public class PrintKO {

    public static void main(String[] args) {
    	String printerName = PrinterName.get(args);
        Connection connection = new Connection(printerName);
        
        State state = connection.getState();
        if (state.getMajorState() != State.MajorState.READY) {
        	System.out.println("> Error: Printer "+ printerName +" is not READY ! Current state: "+ state.getMajorState() +" / "+ state.getMinorState() +".");
        	connection.close();
        	return;
        }
        
        PrintSession session = new PrintSession(connection, RibbonType.KO);
        
        // The image and the overlay both target the front face, and the overlay is loaded only
        // after the image loaded successfully.
        if (!session.setImage(CardFace.FRONT, "resources/back.bmp")) {
            System.err.println("> Error: can't load file resources/back.bmp");
            connection.close();
            return;
        }

        if (!session.setOverlay(CardFace.FRONT, "resources/overlay.bmp")) {
            System.err.println("> Error: can't load file resources/overlay.bmp");
            connection.close();
            return;
        }

        System.out.println("> Start printing...");
        ReturnCode returnCode = session.print();
        System.out.println("> Print result: "+ returnCode);
        
        // The state is read again here, not reused from the READY check, because the printer's
        // state may have changed during printing.
        if (returnCode != ReturnCode.OK) {
        	System.out.println("> Error: Print failed");
   
        	State errorState = connection.getState();
        	System.out.println("> State: major="+ errorState.getMajorState() +" , minor="+ errorState.getMinorState());
        }
        
        connection.close();
    }
}
