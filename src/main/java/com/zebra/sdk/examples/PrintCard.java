package com.zebra.sdk.examples;

import com.zebra.sdk.common.card.containers.GraphicsInfo;
import com.zebra.sdk.common.card.containers.JobStatusInfo;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.GraphicType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.graphics.ZebraCardImage;
import com.zebra.sdk.common.card.printer.ZebraCardPrinter;
import com.zebra.sdk.zmotif.printer.internal.ZmotifPrinterImpl;
import com.zebra.sdk.zxp.printer.internal.ZxpPrinterImpl;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import stubs.zebra.ZmotifPrinterStub;
import stubs.zebra.ZxpPrinterStub;

/**
 * The caller's part: connects to a card printer (here the stand-in ZMotif printer, or with "zxp"
 * first the stand-in ZXP printer), prints the front of a card from the named image file (a 24-bit
 * bitmap; 1024 x 640 for ZXP, which resizes other sizes through ZebraCardGraphics on Android), and
 * reports the job's status once the printer has finished it.
 */
public class PrintCard {
    public static void main(String[] args) throws Exception {
        boolean zxp = args.length > 0 && args[0].equals("zxp");
        int first = zxp ? 1 : 0;
        String image = args.length > first ? args[first] : "resources/front.bmp";
        ZebraCardPrinter printer = zxp ? new ZxpPrinterImpl(new ZxpPrinterStub("zxp"))
                : new ZmotifPrinterImpl(new ZmotifPrinterStub("zmotif"));
        try {
            GraphicsInfo graphics = new GraphicsInfo();
            graphics.side = CardSide.Front;
            graphics.printType = PrintType.Color;
            graphics.graphicType = GraphicType.BMP;
            graphics.graphicData = new ZebraCardImage(Files.readAllBytes(Paths.get(image)));
            int jobId = printer.print(1, Collections.singletonList(graphics));
            JobStatusInfo status = printer.getJobStatus(jobId);
            for (int i = 0; i < 600 && !status.printStatus.matches("done_.*|cancelled_.*"); i++) {
                Thread.sleep(100);
                status = printer.getJobStatus(jobId);
            }
            System.out.println("Job " + jobId + ": " + status.printStatus + ", " + status.copiesCompleted
                    + " of " + status.copiesRequested + " card(s) printed");
        } finally {
            printer.destroy();
        }
    }
}
