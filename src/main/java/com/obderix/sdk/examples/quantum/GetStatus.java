/*
 * Requests one status from the printer named on the command line and lists every flag that is set.
 * It then adds plain messages for an empty feeder and an open cover. On a null status it prints
 * the connection's last error instead, and the connection is closed after either branch.
 */
package com.obderix.sdk.examples.quantum;

import com.obderix.sdk.Connection;
import com.obderix.sdk.Status;
import com.obderix.sdk.examples.PrinterName;

/**
 * This example shows how to use Connection class to get printer
 * status.
 */
public class GetStatus {

    public static void main(String[] args) {
        String printerName = PrinterName.get(args);

        Connection conn = new Connection(printerName);
        Status status = conn.sendStatusRequest();

        if (status != null) {
            showActiveFlags(status);

            if (status.isOn(Status.Flag.WAR_FEEDER_EMPTY))
                System.out.println("> No cards in the feeder.");

            if (status.isOn(Status.Flag.WAR_COVER_OPEN))
                System.out.println("> Printer cover is open, please close it.");
        }
        else System.out.println("> Error: failed to retrieve status: " + conn.getLastError());

        conn.close();
    }

    private static void showActiveFlags(Status status) {
        System.out.println("> Active flags: "+status.toString());
        System.out.println("> Flags on:");

        // Each Flag constant is tested in enum declaration order, so the listing follows that
        // order and skips flags that are off.
        for (Status.Flag flag : Status.Flag.values()) {
            if (status.isOn(flag)) {
                System.out.println("  " + flag);
            }
        }
    }
}
