/*
 * Extends the generic print session with two native queries that run on the connection's context.
 */
package com.obderix.sdk.avansia;

import com.obderix.sdk.ReturnCode;
import com.obderix.sdk.internal.CLibrary;

public class PrintSession extends com.obderix.sdk.PrintSession {

    public PrintSession(Connection connection) {
        super(connection);
    }

    public ReturnCode waitForPrintingDone() {
        return ReturnCode.fromValue(CLibrary.INSTANCE.avansia_wait_for_printing_done(_connection.getContext()));
    }

    public PrintStatus getPrintStatus() {
        // PrintStatus.fromValue returns null when the native result matches no PrintStatus code.
        return PrintStatus.fromValue(CLibrary.INSTANCE.avansia_print_status(_connection.getContext()));
    }
}
