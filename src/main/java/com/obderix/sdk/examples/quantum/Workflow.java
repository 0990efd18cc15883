package com.obderix.sdk.examples.quantum;

import com.obderix.sdk.CardFace;
import com.obderix.sdk.CardPos;
import com.obderix.sdk.Connection;
import com.obderix.sdk.MagFormat;
import com.obderix.sdk.MagSession;
import com.obderix.sdk.PrintSession;
import com.obderix.sdk.ReturnCode;
import com.obderix.sdk.RibbonType;
import com.obderix.sdk.Status;
import com.obderix.sdk.examples.PrinterName;

/**
 * This example checks the printer status, inserts a card, encodes
 * its magnetic tracks and then prints its front face.
 */
public class Workflow {

    /**
     * The index matches the setTrack index and format: 0 is ISO1, 1 is ISO2, 2 is ISO3. Track 0
     * holds 74 characters, tracks 1 and 2 hold 37 digits each.
     */
    private static final String[] TRACKS=new String[]{
            "0123456789AZERTYUIOPMLKJHGFDSQWXCVBN12345678912345123456789012345ABKIYTRLM",
            "1234567891234567891234567891234567891",
            "1234567891234567891234567891234567891"
    };

    /**
     * Formulates and sends a encoding request to encode the Tracks.
     *
     * @return true if the encoding succeeded, false otherwise
     */
    public static boolean doMagEncoding(Connection conn) {
        // Returns true only when write() returns OK. Progress and failure go to stderr.
        final MagSession magSession = new MagSession(conn);
        magSession.setTrack(0, MagFormat.ISO1, TRACKS[0]);
        magSession.setTrack(1, MagFormat.ISO2, TRACKS[1]);
        magSession.setTrack(2, MagFormat.ISO3, TRACKS[2]);

        System.err.println("> Start magnetic encoding...");
        final ReturnCode code = magSession.write();

        if (code == ReturnCode.OK) {
            System.err.println("> Magnetic encoding done");
            return true;
        }

        System.err.println("> Error: magnetic encoding failed: " + code);
        return false;
    }

    /**
     * Formulates and sends a printing request using the KO ribbon
     */
    public static void print(Connection conn) {
        // This uses the KO ribbon and sets only the front face. A failed image load returns before
        // anything is printed.
        final PrintSession printSession = new PrintSession(conn, RibbonType.KO);

        if (!printSession.setImage(CardFace.FRONT, "resources/front.bmp")) {
            System.err.println("> Error: can't load file resources/front.bmp");
            return;
        }

        System.out.println("> Start printing...");
        final ReturnCode code = printSession.print();
        if (code == ReturnCode.OK) {
            System.out.println("> Printing done.");
        }
        else {
            System.out.println("> Printing error: "+code);

            // if the internal error is NEEDACTION we try to get the status so we can give more details
            // to the user
            if (code == ReturnCode.PRINT_NEEDACTION) {
                // A second status request is sent only on PRINT_NEEDACTION. Only cover-open is
                // reported, and a null status adds nothing.
                final Status status = conn.sendStatusRequest();
                if (status != null) {
                    // no cards : very unlikely, since we put a card a few steps before
                    if (status.isOn(Status.Flag.WAR_COVER_OPEN)) {
                        System.err.println("> Please close the cover and try again.");
                    }
                }
            }
        }
    }

    public static void main(String[] args) {
        String printerName = PrinterName.get(args);

        Connection conn = new Connection(printerName);

        // Status is checked before any card moves. Both warnings can be reported together, since
        // errors only accumulates.
        Status status = conn.sendStatusRequest();
        boolean errors=false;

        if (status != null) {
            if (status.isOn(Status.Flag.WAR_FEEDER_EMPTY)) {
                errors = true;
                System.out.println("> No cards in the feeder.");
            }

            if (status.isOn(Status.Flag.WAR_COVER_OPEN)) {
                errors = true;
                System.out.println("> Printer cover is open, please close it.");
            }
        } else {
            System.out.println("> Error: failed to retrieve status: " + conn.getLastError());
            errors = true;
        }

        // only print if the printer is in a ready state
        if (errors) {
            System.out.println("> Error: printer is not ready");
        } else if (conn.setCardPos(CardPos.CONTACT)) {
            if (doMagEncoding(conn)) {
                print(conn);
            }
            else {
                // always send back the card if the mag encoding failed
                conn.rejectCard();
            }
        } else {
            System.out.println("> Error: could not insert card");
        }

        // The connection is closed on every path, including the not-ready path.
        conn.close();
    }
}
