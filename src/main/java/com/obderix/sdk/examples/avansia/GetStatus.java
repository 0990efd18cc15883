/*
 * Opens a connection to the printer named by PrinterName.get(args), reads one status snapshot and
 * prints each interface and mechanism flag as Yes or No. A null status prints an error line
 * instead of the flags, and the connection is closed after either branch.
 */
package com.obderix.sdk.examples.avansia;

import com.obderix.sdk.avansia.CStatus;
import com.obderix.sdk.avansia.Connection;
import com.obderix.sdk.examples.PrinterName;

/**
 * This example shows how to use Connection class to get the
 * status of an Avansia printer, managed by the
 * {@link com.obderix.sdk.avansia} package.
 */
public class GetStatus {

    public static void main(String[] args) {
        String printerName = PrinterName.get(args);

        Connection connection = new Connection(printerName);
        final CStatus status = connection.getStatus();

        // A null status takes the else branch, so no flag getter is ever called on it.
        if (status != null) {
            System.out.println("> Interface busy ? ".concat(status.isIBSY() ? "Yes" : "No"));
            System.out.println("> Interface ready ? ".concat(status.isIRDY() ? "Yes" : "No"));
            System.out.println();

            System.out.println("> Is printing ? ".concat(status.isMPRT() ? "Yes" : "No"));

            System.out.println();
            System.out.println("> Printer ready ? ".concat(status.isMRDY() ? "Yes" : "No"));
            System.out.println("> Printer busy ? ".concat(status.isMBSY() ? "Yes" : "No"));
            System.out.println("> Mechanical error ? ".concat(status.isMERR() ? "Yes" : "No"));
        } else System.out.println("> Error getting printer status.");

        // This close runs on both branches but is not in a finally block, so an exception thrown
        // by getStatus or a getter would skip it.
        connection.close();
    }

}
