/*
 * Uses the same tray setup, ribbon setting and two-sided images as the plain print example, but
 * before printing it sends the card to the smart chip encoder, waits a fixed ten seconds, and then
 * calls notifyIcEncoder(false). The PrintSession is built and loaded with images before the card
 * moves, so print() starts only after the encoder step. The insert and eject wait codes are then
 * handled in turn, each refreshing code from waitForPrintingDone. The final code decides between a
 * success message and printing the last error. The finally block closes the connection on every
 * exit once it is open.
 */
package com.obderix.sdk.examples.avansia;

import com.obderix.sdk.CardFace;
import com.obderix.sdk.InputTray;
import com.obderix.sdk.OutputTray;
import com.obderix.sdk.ReturnCode;
import com.obderix.sdk.SettingsKey;
import com.obderix.sdk.avansia.Connection;
import com.obderix.sdk.avansia.IcEncoder;
import com.obderix.sdk.avansia.PrintSession;
import com.obderix.sdk.examples.PrinterName;

/**
 * This example shows a full workflow on an Avansia printer, managed
 * by the {@link com.obderix.sdk.avansia} package: the card is moved
 * to the smart encoder, then both faces are printed with a YMCKK ribbon.
 */
public class Workflow {

    public static void main(String[] args) {
        String printerName = PrinterName.get(args);

        Connection connection = new Connection(printerName);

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

            final PrintSession printSession = new PrintSession(connection);

            printSession.setSetting(SettingsKey.GRibbonType, "RC_YMCKK_A");

            if (!printSession.setImage(CardFace.FRONT, "resources/front.bmp")) {
                System.out.println("> Error during setImage front.");
                return;
            }

            if (!printSession.setImage(CardFace.BACK, "resources/back.bmp")) {
                System.out.println("> Error during setImage back.");
                return;
            }

            // The card moves only after the session is fully prepared, and if this move fails,
            // print is never called.
            if (!connection.moveCardIcEncoder(IcEncoder.SMART)) {
                System.out.println("> Error during moveCardIcEncoder.");
                return;
            }

            // Wait for Smart Encoding done
            try {
                // This is a fixed 10000 ms pause. No encoder state is polled, so the wait is the
                // same however long the encoding takes.
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                // The interruption is rethrown unchecked, and the finally block still closes the
                // connection.
                throw new RuntimeException(e);
            }

            // This must come after the pause and before print(). A false return stops the example
            // without printing.
            if (!connection.notifyIcEncoder(false)) {
                System.out.println("> Error during notifyIcEncoder.");
                return;
            }

            ReturnCode code = printSession.print();

            if (code == ReturnCode.PRINT_WAITCARDINSERT) {
                System.out.println("> Printer waiting for card insertion...");

                if (!connection.insertCard()) {
                    System.out.println("> Error during insertCard.");
                    return;
                }

                System.out.println("> Waiting printing done...");

                code = printSession.waitForPrintingDone();
            }

            // This check follows the insert branch, so it also handles a wait-for-eject code
            // returned by the waitForPrintingDone call above.
            if (code == ReturnCode.PRINT_WAITCARDEJECT) {
                System.out.println("> Printer waiting for card ejection...");

                if(!connection.ejectCard()) {
                    System.out.println("> Error ejectCard ejectCard.");
                    return;
                }

                System.out.println("> Waiting printing done...");

                code = printSession.waitForPrintingDone();
            }

            if (code == ReturnCode.OK) {
                System.out.println("> Print completed.");
            } else {
                System.out.println("> Print error. Error : " + printSession.getLastError().name());
                printSession.clearMechanicalErrors();
            }
            } finally {
                connection.close();
            }
        }
    }
}
