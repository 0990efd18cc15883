package com.zebra.sdk.comm;

import com.zebra.sdk.printer.CardPrinterReconnectionHandler;
import com.zebra.sdk.printer.discovery.DiscoveryException;

import java.util.concurrent.TimeoutException;

/**
 * Waits for a card printer that restarts (after a firmware update) to come back, opens the
 * connection again and tells the handler.
 */
public interface CardConnectionReestablisher {
    void reestablishConnection(CardPrinterReconnectionHandler handler)
            throws ConnectionException, DiscoveryException, TimeoutException;
}
