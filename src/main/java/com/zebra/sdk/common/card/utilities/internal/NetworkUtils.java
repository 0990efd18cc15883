package com.zebra.sdk.common.card.utilities.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.util.internal.Sleeper;

import java.util.concurrent.TimeoutException;

/**
 * Watches a printer's connection.
 */
public class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * Returns once the printer no longer accepts the connection (it restarts), trying every
     * second; deadline is a System.currentTimeMillis() time.
     */
    public static void waitForPrinterToGoOffline(Connection connection, long deadline) throws TimeoutException {
        while (System.currentTimeMillis() < deadline) {
            try {
                connection.close();
                connection.open();
            } catch (ConnectionException e) {
                return;
            }
            Sleeper.sleep(1000);
        }
        throw new TimeoutException("The printer did not go offline.");
    }
}
