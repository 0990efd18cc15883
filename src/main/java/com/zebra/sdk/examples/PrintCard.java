package com.zebra.sdk.examples;

import com.zebra.sdk.common.card.containers.GraphicsInfo;
import com.zebra.sdk.common.card.containers.JobStatusInfo;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.GraphicType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.graphics.ZebraCardImage;
import com.zebra.sdk.common.card.printer.ZebraCardPrinter;
import com.zebra.sdk.zmotif.printer.internal.ZmotifPrinterImpl;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import stubs.zebra.ZmotifPrinterStub;

/**
 * The caller's part: connects to a card printer (here the stand-in ZMotif printer), prints the
 * front of a card from the named image file (a 24-bit bitmap), and reports the job's status.
 */
public class PrintCard {
    public static void main(String[] args) throws Exception {
        String image = args.length > 0 ? args[0] : "resources/front.bmp";
        ZebraCardPrinter printer = new ZmotifPrinterImpl(new ZmotifPrinterStub("zmotif"));
        try {
            GraphicsInfo graphics = new GraphicsInfo();
            graphics.side = CardSide.Front;
            graphics.printType = PrintType.Color;
            graphics.graphicType = GraphicType.BMP;
            graphics.graphicData = new ZebraCardImage(Files.readAllBytes(Paths.get(image)));
            int jobId = printer.print(1, Collections.singletonList(graphics));
            JobStatusInfo status = printer.getJobStatus(jobId);
            System.out.println("Job " + jobId + ": " + status.printStatus + ", " + status.copiesCompleted
                    + " of " + status.copiesRequested + " card(s) printed");
        } finally {
            printer.destroy();
        }
    }
}
