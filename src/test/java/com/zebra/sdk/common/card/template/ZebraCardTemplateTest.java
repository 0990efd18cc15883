/*
 * Runs ZebraCardTemplate end to end under Robolectric with native graphics. The first test saves a
 * template into temporary folders, lists it and reads its fields, fills them from a map into a
 * TemplateJob, prints it on a ZMotif stub and deletes it. The second test builds a job straight
 * from the XML and prints it on a ZXP stub. BADGE ties four named fields to a graphic, a text, a
 * barcode and magnetic track 1. The tests trace those values into the rendered image, the job's
 * mag data and the tracks the stub recorded.
 */
package com.zebra.sdk.common.card.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.zebra.sdk.common.card.containers.TemplateJob;
import com.zebra.sdk.common.card.containers.JobStatusInfo;
import com.zebra.sdk.zmotif.printer.internal.ZmotifPrinterImpl;
import com.zebra.sdk.zxp.printer.internal.ZxpPrinterImpl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.zebra.ZmotifPrinterStub;
import stubs.zebra.ZxpPrinterStub;

/** Templates saved, listed, filled and printed with ZebraCardTemplate on Android. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZebraCardTemplateTest {
    /**
     * Track 2 holds fixed text with no field and track 3 is empty, so only track 1 takes a value
     * from the field map. The graphic's default file name is replaced by the photo field.
     */
    static final String BADGE = "<template name=\"badge\" cardSource=\"Feeder\" cardDestination=\"Eject\" delete=\"no\">"
            + "<fonts><font id=\"1\" name=\"sans-serif\" size=\"12\" bold=\"yes\"/></fonts>"
            + "<sides><side name=\"front\" orientation=\"Landscape\"><print_type type=\"color\">"
            + "<graphic xOffset=\"600\" yOffset=\"40\" width=\"300\" height=\"200\" field=\"photo\">none.bmp</graphic>"
            + "<text xOffset=\"40\" yOffset=\"40\" width=\"500\" height=\"60\" font_id=\"1\" field=\"name\">Name</text>"
            + "<barcode code=\"code39\" xOffset=\"40\" yOffset=\"400\" width=\"400\" height=\"100\" field=\"number\">0</barcode>"
            + "</print_type>"
            + "<mag_data format=\"ISO\" coercivity=\"High\"><track trackNumber=\"1\" field=\"track\">X</track>"
            + "<track trackNumber=\"2\">12345</track><track trackNumber=\"3\"></track></mag_data>"
            + "</side></sides></template>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savesListsFillsAndPrintsATemplate() throws Exception {
        ZmotifPrinterStub stub = new ZmotifPrinterStub("template");
        ZmotifPrinterImpl printer = new ZmotifPrinterImpl(stub);
        ZebraCardTemplate templates = new ZebraCardTemplate(RuntimeEnvironment.getApplication(), printer);
        // Both directories are set before saving, so the template and its image land in the
        // per-test temporary folder, which the rule deletes afterwards.
        templates.setTemplateFileDirectory(folder.newFolder("templates").getPath());
        templates.setTemplateImageFileDirectory(folder.newFolder("images").getPath());
        templates.saveTemplate("badge", BADGE);
        templates.saveTemplateImage("photo.bmp", Files.readAllBytes(Paths.get("resources/front.bmp")));
        assertEquals(Arrays.asList("badge"), templates.getAllTemplateNames());
        // Field names come back in the order their elements appear in the template: graphic, text,
        // barcode, then the track.
        assertEquals(Arrays.asList("photo", "name", "number", "track"), templates.getTemplateFields("badge"));
        Map<String, String> fields = new HashMap<>();
        fields.put("photo", "photo.bmp");
        fields.put("name", "Jane Doe");
        fields.put("number", "12345");
        fields.put("track", "JANE");
        TemplateJob job = templates.generateTemplateJob("badge", fields);
        assertEquals(1, job.graphicsData.size());
        byte[] card = job.graphicsData.get(0).graphicData.getImageData();
        // 750,140 lies in the graphic box at 600,40 of 300 by 200, which spans x 600 to 900 and y
        // 40 to 240, so a non-white pixel there shows the photo was drawn.
        assertNotEquals(Color.WHITE, BitmapFactory.decodeByteArray(card, 0, card.length).getPixel(750, 140));
        assertEquals("JANE", job.magData.track1Data);
        int jobId = printer.printTemplate(1, job);
        assertEquals("done_ok", printer.getJobStatus(jobId).printStatus);
        assertEquals(1, stub.jobs.get(0).images);
        // The track field reaches both the job's track1Data and the first track the stub recorded
        // for the printed card.
        assertEquals("JANE", stub.cardTracks[0]);
        templates.deleteTemplate("badge");
        assertTrue(templates.getAllTemplateNames().isEmpty());
    }

    @Test
    public void printsATemplateOnAZxpPrinter() throws Exception {
        ZxpPrinterStub stub = new ZxpPrinterStub("template");
        ZxpPrinterImpl printer = new ZxpPrinterImpl(stub);
        try {
            ZebraCardTemplate templates = new ZebraCardTemplate(RuntimeEnvironment.getApplication(), printer);
            Map<String, String> fields = new HashMap<>();
            fields.put("name", "Jane Doe");
            fields.put("number", "12345");
            fields.put("track", "JANE");
            // Renaming the graphic element to x leaves a template without the graphic element, so
            // no photo field is supplied for this printer.
            TemplateJob job = templates.generateTemplateDataJob(BADGE.replace("<graphic", "<x").replace("</graphic>", "</x>"), fields);
            int jobId = printer.printTemplate(1, job);
            JobStatusInfo status = printer.getJobStatus(jobId);
            // The ZXP job is polled every 50 ms, up to 600 times or about 30 seconds, until its
            // status starts with done_ or cancelled_.
            for (int i = 0; i < 600 && !status.printStatus.matches("done_.*|cancelled_.*"); i++) {
                Thread.sleep(50);
                status = printer.getJobStatus(jobId);
            }
            assertEquals("done_ok", status.printStatus);
            assertEquals(3, stub.images.size());
            assertEquals("JANE", stub.tracks.get(1));
        } finally {
            // destroy runs even when an assertion fails.
            printer.destroy();
        }
    }
}
