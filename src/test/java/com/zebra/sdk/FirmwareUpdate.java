/*
 * Writes the given bytes to a temporary .bin file and hands its path to
 * ZebraCardPrinter.updateFirmware. It records what the handler is told: "downloaded" when the
 * download completes, then each status string, while byte-count progress is ignored. The temporary
 * file is deleted in a finally block whether or not the update throws. The list is returned in the
 * order the handler was called.
 */
package com.zebra.sdk;

import com.zebra.sdk.common.card.printer.ZebraCardPrinter;
import com.zebra.sdk.printer.CardFirmwareUpdateHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Updates a printer's firmware from the given file contents and answers what the handler was told. */
public class FirmwareUpdate {
    public static List<String> run(ZebraCardPrinter printer, byte[] contents) throws Exception {
        File firmware = File.createTempFile("firmware", ".bin");
        Files.write(firmware.toPath(), contents);
        List<String> progress = new ArrayList<>();
        try {
            printer.updateFirmware(firmware.getPath(), new CardFirmwareUpdateHandler() {
                public void progressUpdate(int bytesWritten, int totalBytes) {
                }

                public void firmwareDownloadComplete() {
                    progress.add("downloaded");
                }

                public void progressUpdate(String status, int percentComplete) {
                    progress.add(status);
                }
            });
        } finally {
            firmware.delete();
        }
        return progress;
    }
}
