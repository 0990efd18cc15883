package com.zebra.sdk.printer;

/**
 * Told how a printer's restart goes, and when it can be used again.
 */
public interface CardPrinterReconnectionHandler {
    void progressUpdate(String status, int percentComplete);
}
