/*
 * Prints both faces of a card with a YMCKO ribbon after checking that the printer is READY. Cards
 * are taken from the feeder, delivered to the standard tray and sent to the error tray on failure.
 * The front and back images come from bmp files under resources; if either one fails to load, the
 * connection is closed and nothing is printed. A non-OK print result is followed by a new state
 * query.
 */
package com.obderix.sdk.examples;

import com.obderix.sdk.CardFace;
import com.obderix.sdk.Connection;
import com.obderix.sdk.InputTray;
import com.obderix.sdk.OutputTray;
import com.obderix.sdk.PrintSession;
import com.obderix.sdk.ReturnCode;
import com.obderix.sdk.RibbonType;
import com.obderix.sdk.State;

public class PrintYMCKO {

    public static void main(String[] args) {
    	
    	// Shows the working directory, against which the relative resources paths used below can
    	// be checked.
    	System.out.println("Working Directory = " + System.getProperty("user.dir"));
    	
    	String printerName = PrinterName.get(args);
        Connection connection = new Connection(printerName);
        
        State state = connection.getState();
        if (state.getMajorState() != State.MajorState.READY) {
        	System.out.println("> Error: Printer "+ printerName +" is not READY ! Current state: "+ state.getMajorState() +" / "+ state.getMinorState() +".");
        	connection.close();
        	return;
        }
        
        PrintSession session = new PrintSession(connection, RibbonType.YMCKO);
        
        // Trays are set after the session is created but before any image is loaded or printing
        // starts.
        connection.setInputTray(InputTray.FEEDER);
        connection.setOutputTray(OutputTray.STANDARD);
        connection.setErrorTray(OutputTray.ERROR);
        
        if (!session.setImage(CardFace.FRONT, "resources/front.bmp")) {
            System.err.println("> Error: can't load file resources/front.bmp");
            connection.close();
            return;
        }

        if (!session.setImage(CardFace.BACK, "resources/back.bmp")) {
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
