/*
 * Sets the input, output and error trays, then prints a front and a back image in one print
 * session whose ribbon type is set by name. It then drives the card through the insert and eject
 * hand-offs until the job ends. The order is fixed: trays on the Connection, then settings and
 * images on a PrintSession bound to that connection, then print. Each failed step prints a message
 * and returns early, and the finally block closes the connection on every exit once the connection
 * is open.
 */
package com.obderix.sdk.examples.avansia;

import com.obderix.sdk.CardFace;
import com.obderix.sdk.InputTray;
import com.obderix.sdk.OutputTray;
import com.obderix.sdk.ReturnCode;
import com.obderix.sdk.SettingsKey;
import com.obderix.sdk.avansia.Connection;
import com.obderix.sdk.avansia.PrintSession;
import com.obderix.sdk.examples.PrinterName;

/**
 * This example shows how to print both faces of a card with a
 * YMCKK ribbon on an Avansia printer, managed by the
 * {@link com.obderix.sdk.avansia} package.
 */
public class PrintYMCKK {

    public static void main(String[] args) {
        String printerName = PrinterName.get(args);

        Connection connection = new Connection(printerName);

        // When the connection did not open, nothing runs and close is not called.
        if (connection.isOpen()) {
            try {

            if (!connection.setInputTray(InputTray.FEEDER)) {
                System.out.println("> Error during setInputTray.");
                return;
            }

            if (!connection.setOutputTray(OutputTray.STANDARD)) {
                System.out.println("> Error during setOutputTray.");
                return;
            }

            if (!connection.setErrorTray(OutputTray.ERROR)) {
                System.out.println("> Error during setErrorTray.");
                return;
            }

            // The session wraps the already configured connection, so the tray settings above
            // apply to this print.
            PrintSession printSession = new PrintSession(connection);

            printSession.setSetting(SettingsKey.GRibbonType, "RC_YMCKK_A");

            if (!printSession.setImage(CardFace.FRONT, "resources/front.bmp")) {
                System.out.println("> Error during setImage front.");
                return;
            }

            if (!printSession.setImage(CardFace.BACK, "resources/back.bmp")) {
                System.out.println("> Error during setImage back.");
                return;
            }

            // print() can return a wait code instead of a final result. The two checks below
            // handle those codes in order, and each one reassigns code from waitForPrintingDone so
            // the next check sees the newest state.
            ReturnCode code = printSession.print();

            // For example, print returns PRINT_WAITCARDINSERT, insertCard succeeds, and
            // waitForPrintingDone returns PRINT_WAITCARDEJECT, so the eject block below also runs.
            if (code == ReturnCode.PRINT_WAITCARDINSERT) {
                System.out.println("> Printer waiting for card insertion...");

                if (!connection.insertCard()) {
                    System.out.println("> Error during insertCard.");
                    return;
                }

                System.out.println("> Waiting printing done...");

                code = printSession.waitForPrintingDone();
            }

            if (code == ReturnCode.PRINT_WAITCARDEJECT) {
                if (!connection.ejectCard()) {
                    System.out.println("> Error ejectCard ejectCard.");
                    return;
                }

                System.out.println("> Waiting printing done...");

                code = printSession.waitForPrintingDone();
            }

            if (code == ReturnCode.OK) {
                System.out.println("> Print completed.");
                return;
            } else {
                // For any code other than OK, the session's last error is printed and its
                // mechanical errors are cleared before the finally block closes the connection.
                System.out.println("> Print error. Error : " + printSession.getLastError().name());
                printSession.clearMechanicalErrors();
                return;
            }
            } finally {
                connection.close();
            }
        }
    }
}
