/*
 * Opens a connection to the printer chosen by PrinterName.get, applies three bezel settings in
 * turn and closes the connection. Each setter returns false on failure, and getLastError then
 * gives the reason. A failed setter is printed but does not stop the setters after it.
 */
package com.obderix.sdk.examples;

import com.obderix.sdk.BezelBehavior;
import com.obderix.sdk.Connection;

public class Bezel {

    public static void main(String[] args) {
        String printerName = PrinterName.get(args);
        Connection connection = new Connection(printerName);
        
        if (!connection.setBezelBehavior(BezelBehavior.INSERT)) {
            System.out.println("> Error: setBezelBehavior() failed with error: " + connection.getLastError());
        }
        if (!connection.setBezelDelay(5)) {
            System.out.println("> Error: setBezelDelay() failed with error: " + connection.getLastError());
        }
        if (!connection.setBezelOffset(20)) {
            System.out.println("> Error: setBezelOffset() failed with error: " + connection.getLastError());
        }
        
        connection.close();
    }
}
