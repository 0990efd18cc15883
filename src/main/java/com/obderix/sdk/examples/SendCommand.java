/*
 * Sends the raw printer command "Rfv" over a connection and prints the reply; a null reply counts
 * as failure, with getLastError giving the reason.
 */
package com.obderix.sdk.examples;

import com.obderix.sdk.Connection;

public class SendCommand {

    public static void main(String[] args) {
    	String printerName = PrinterName.get(args);
        Connection connection = new Connection(printerName);
        
        String reply = connection.sendCommand("Rfv");
        if (reply != null) {
        	System.out.println("> Rfv => "+ reply);
        
        } else {
            System.out.println("> Error: " + connection.getLastError());
        }

        connection.close();
    }
}
