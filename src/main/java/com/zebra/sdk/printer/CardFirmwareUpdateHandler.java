package com.zebra.sdk.printer;

/**
 * Told how a firmware download goes: progress, then completion, then (as a reconnection handler)
 * the printer's restart.
 */
public interface CardFirmwareUpdateHandler extends CardPrinterReconnectionHandler {
    void progressUpdate(int bytesWritten, int totalBytes);

    void firmwareDownloadComplete();
}
