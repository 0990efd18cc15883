/*
 * Drives ZxpPrinterImpl through printing, magnetic and smart-card encoding, job control, status
 * and alarms, settings, the operator display, network readback and firmware update, all against a
 * ZxpPrinterStub. Each test checks both what the printer returns and what the stub recorded in its
 * commands, images, tracks and card counter. connect builds a new stub and printer before every
 * test, and disconnect destroys the printer afterwards. Job calls return an id, and the tests poll
 * getJobStatus with it before asserting on the final status. Tests steer the printer by writing
 * the stub's status array and cardsPrinted field directly.
 */
package com.zebra.sdk.zxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zebra.sdk.FirmwareUpdate;
import com.zebra.sdk.common.card.containers.AlarmInfo;
import com.zebra.sdk.common.card.containers.GraphicsInfo;
import com.zebra.sdk.common.card.containers.JobStatusInfo;
import com.zebra.sdk.common.card.containers.MagTrackData;
import com.zebra.sdk.common.card.containers.NetworkInfo;
import com.zebra.sdk.common.card.containers.OCPDisplayInfo;
import com.zebra.sdk.common.card.containers.OCPLine;
import com.zebra.sdk.common.card.enumerations.ATMMode;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.DataSource;
import com.zebra.sdk.common.card.enumerations.GraphicType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.graphics.ZebraCardImage;
import com.zebra.sdk.examples.PrintCard;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.zxp.printer.internal.ZxpPrinterImpl;
import com.zebra.sdk.zxp.settings.SettingsHelperUtilZxp;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.zebra.ZxpPrinterStub;

/** Each ZXP job through ZxpPrinterImpl, against the stand-in ZXP printer. */
public class ZxpPrinterTest {
    /**
     * Shared by the tests and the printer: assertions read what it recorded, and some tests write
     * its fields to change what the printer sees.
     */
    private ZxpPrinterStub stub;
    private ZxpPrinterImpl printer;

    @Before
    public void connect() throws Exception {
        stub = new ZxpPrinterStub("zxp-test");
        // Starting at five printed cards makes getCardCount report 5 and lets one print be checked
        // as a move to 6.
        stub.cardsPrinted = 5;
        printer = new ZxpPrinterImpl(stub);
    }

    @After
    public void disconnect() throws Exception {
        // Runs after every test; where a test replaces printer, this destroys the newest instance.
        printer.destroy();
    }

    /** A white card face, 1024 x 640, with a red block on it. */
    private static byte[] card() throws Exception {
        // Plain RGB with no alpha; the 1024 x 640 size reappears in the expected GS commands.
        BufferedImage image = new BufferedImage(1024, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 1024, 640);
        graphics.setColor(Color.RED);
        // The red block spans x 100 to 399 and y 100 to 299, so only part of each panel gets ink.
        graphics.fillRect(100, 100, 300, 200);
        graphics.dispose();
        ByteArrayOutputStream bmp = new ByteArrayOutputStream();
        // Encoded into memory as BMP to match GraphicType.BMP in print.
        ImageIO.write(image, "bmp", bmp);
        return bmp.toByteArray();
    }

    /**
     * Polls up to 600 times at 50 ms, roughly 30 seconds, until printStatus starts with done_ or
     * cancelled_. A timeout returns the last status instead of throwing, so a stuck job shows up
     * as a failed status equality.
     */
    private JobStatusInfo finished(int jobId) throws Exception {
        JobStatusInfo status = printer.getJobStatus(jobId);
        for (int i = 0; i < 600 && !status.printStatus.matches("done_.*|cancelled_.*"); i++) {
            Thread.sleep(50);
            status = printer.getJobStatus(jobId);
        }
        return status;
    }

    /**
     * Sends a single colour BMP graphic for the front side, with 1 as the first argument to print,
     * and returns the job id.
     */
    private int print() throws Exception {
        GraphicsInfo graphics = new GraphicsInfo();
        graphics.side = CardSide.Front;
        graphics.printType = PrintType.Color;
        graphics.graphicType = GraphicType.BMP;
        graphics.graphicData = new ZebraCardImage(card());
        return printer.print(1, Collections.singletonList(graphics));
    }

    @Test
    public void exampleReportsThePrintedJob() throws Exception {
        // Standard output is swapped for an autoflushing buffer; the finally block restores it
        // even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            PrintCard.main(new String[] {"zxp", "resources/card.bmp"});
        } finally {
            System.setOut(out);
        }
        // The whole output, once trimmed of its trailing newline, must be exactly one line such as
        // "Job 7: done_ok, 1 of 1 card(s) printed".
        assertTrue(buffer.toString(), buffer.toString().trim().matches("Job \\d+: done_ok, 1 of 1 card\\(s\\) printed"));
    }

    @Test
    public void printsTheRasterOfEachColourPanel() throws Exception {
        assertEquals("done_ok", finished(print()).printStatus);
        // Each of panels 0, 1 and 2 needs a GS line carrying the 1024 x 640 size and an IS line
        // with the same panel number, plus ME. containsAll checks only that they are present, not
        // their order.
        assertTrue(stub.commands.toString(), stub.commands.containsAll(
                java.util.Arrays.asList("GS 0 32 0 0 1024 640", "IS 0", "GS 1 32 0 0 1024 640", "IS 1", "GS 2 32 0 0 1024 640", "IS 2", "ME")));
        assertEquals(3, stub.images.size());
        // Red takes yellow and magenta ink and no cyan: the cyan panel holds only its timing words.
        assertTrue(inked(stub.images.get(0)) > inked(stub.images.get(2)));
        // Panels 0 and 1 must hold exactly as many nonzero bytes as each other.
        assertEquals(inked(stub.images.get(0)), inked(stub.images.get(1)));
        // One printed card moves the counter from the 5 set in connect to 6.
        assertEquals(6, stub.cardsPrinted);
    }

    /**
     * Counts the nonzero bytes in a panel; an all-zero panel counts 0.
     */
    private static int inked(byte[] panel) {
        int count = 0;
        for (byte b : panel) {
            count += b != 0 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void encodesAndReadsMagneticTracks() throws Exception {
        // Track 1 gets HELLO, track 2 gets 12345, and track 3 gets null.
        assertEquals("done_ok", finished(printer.magEncode(1, "HELLO", "12345", null)).printStatus);
        assertTrue(stub.commands.contains("&B 1 HELLO") && stub.commands.contains("&E*"));
        MagTrackData data = printer.readMagData(EnumSet.of(DataSource.Track1, DataSource.Track2, DataSource.Track3));
        assertEquals("HELLO", data.track1Data);
        assertEquals("12345", data.track2Data);
        // Track 3 was given null and reads back as an empty string, not null.
        assertEquals("", data.track3Data);
    }

    @Test
    public void smartCardWaitsAtTheStationUntilResumed() throws Exception {
        assertTrue(printer.hasSmartCardEncoder());
        // With contact encoding on, the job holds the card; the loop waits up to 100 x 50 ms for
        // contactSmartCard to read at_station.
        printer.setJobSetting("smart_card.contact", "yes");
        int jobId = printer.smartCardEncode(1);
        JobStatusInfo status = printer.getJobStatus(jobId);
        for (int i = 0; i < 100 && !"at_station".equals(status.contactSmartCard); i++) {
            Thread.sleep(50);
            status = printer.getJobStatus(jobId);
        }
        assertEquals("at_station", status.contactSmartCard);
        assertTrue(stub.commands.toString(), stub.commands.contains("MS"));
        // resume lets the held job go on to done_ok; positionCard then starts a separate job that
        // is waited on by itself.
        printer.resume();
        assertEquals("done_ok", finished(jobId).printStatus);
        assertEquals("done_ok", finished(printer.positionCard()).printStatus);
    }

    @Test
    public void jobsAreListedCancelledAndReprinted() throws Exception {
        // Called with 0 before any job exists; the test needs only that this returns normally.
        printer.cancel(0);
        // Set before printing so that the finished job is still there for reprint.
        printer.setJobSetting("delete_after", "no");
        int first = print();
        assertEquals("done_ok", finished(first).printStatus);
        int printed = stub.cardsPrinted;
        printer.reprint(2);
        // The pause lets the reprint start first; otherwise finished could return the first run's
        // done_ok at once.
        Thread.sleep(200);
        JobStatusInfo reprinted = finished(first);
        assertEquals("done_ok", reprinted.printStatus);
        assertEquals(2, reprinted.copiesCompleted);
        assertEquals(2, reprinted.copiesRequested);
        // Two copies raise the stub's counter by exactly two from the value read before the
        // reprint.
        assertEquals(printed + 2, stub.cardsPrinted);
        printer.setJobSetting("smart_card.contact", "yes");
        int waiting = printer.smartCardEncode(1);
        // The kept first job plus the held smart-card job give two list entries.
        assertEquals(2, printer.getJobList().size());
        printer.cancel(waiting);
        // Cancelling a job held at the station ends it as cancelled_by_user.
        assertEquals("cancelled_by_user", finished(waiting).printStatus);
    }

    @Test
    public void reportsStatusAlarmsMediaCountsAndInformation() throws Exception {
        assertEquals("idle", printer.getPrinterStatus().status);
        assertEquals("YMCKO", printer.getMediaInformation().get(0).description);
        // 5 comes from the cardsPrinted value set in connect.
        assertEquals(5, printer.getCardCount().totalCards);
        assertEquals("ZXP32", printer.getPrinterInformation().model);
        assertEquals("Z3B000001", printer.getPrinterInformation().serialNumber);
        assertTrue(printer.hasMagneticEncoder());
        AlarmInfo[] seen = new AlarmInfo[1];
        // The lambda may only capture effectively final locals, so the alarm goes into a
        // one-element array.
        printer.registerAlarmHandler(alarm -> seen[0] = alarm);
        // With status[4] set to 9, checkForAlarm must return 5002 and pass the same alarm to the
        // handler.
        stub.status[4] = 9;
        assertEquals(5002, printer.checkForAlarm().value);
        assertEquals(5002, seen[0].value);
        // A job started while the alarm is active must reach alarm_handling within about five
        // seconds.
        int jobId = printer.magEncode(1, "HELD", null, null);
        JobStatusInfo status = printer.getJobStatus(jobId);
        for (int i = 0; i < 100 && !status.printStatus.equals("alarm_handling"); i++) {
            Thread.sleep(50);
            status = printer.getJobStatus(jobId);
        }
        assertEquals("alarm_handling", status.printStatus);
        // Clearing the stub's status lets the held job finish and write HELD to track 1.
        stub.status[4] = 0;
        assertEquals("done_ok", finished(jobId).printStatus);
        assertEquals("HELD", stub.tracks.get(1));
    }

    @Test
    public void settingsAndTheSettingsHelper() throws Exception {
        printer.setSetting("lcd_contrast", "7");
        assertEquals("7", printer.getSettingValue("lcd_contrast"));
        assertTrue(stub.commands.contains("+CLCD 7"));
        // 99 is outside what lcd_contrast accepts, even though 7 was accepted.
        assertFalse(printer.isSettingValid("lcd_contrast", "99"));
        String resistance = printer.getSettingValue("imaging_parameters.printhead_resistance");
        // The insertion order puts a valid resistance before the invalid contrast. An unchanged
        // resistance after the exception shows the batch applies nothing when any entry fails.
        Map<String, String> batch = new LinkedHashMap<>();
        batch.put("imaging_parameters.printhead_resistance", "1300");
        batch.put("lcd_contrast", "99");
        try {
            printer.setSettings(batch);
            fail();
        } catch (SettingsException e) {
            assertEquals(resistance, printer.getSettingValue("imaging_parameters.printhead_resistance"));
        }
        try {
            printer.setSetting("ethernet.ip_address", "127.0.0.2");
            fail();
        } catch (SettingsException e) {
            assertEquals("Setting [ethernet.ip_address] is read only.", e.getMessage());
        }
        // Job settings are read back through getJobSettingValue, separately from printer settings.
        printer.setJobSetting("card.destination", "Hold");
        assertEquals("Hold", printer.getJobSettingValue("card.destination"));
        SettingsHelperUtilZxp helper = printer.settingsHelper();
        helper.setMonochromeBias(6);
        helper.setXOffset(CardSide.Front, 12);
        helper.setYOffset(CardSide.Back, -7);
        helper.setEndCardOffset(5);
        helper.setATMMode(ATMMode.ATM);
        helper.setCardPrefeed(true);
        printer.setSetting("imaging_parameters.printhead_resistance", "1300");
        // A fresh ZxpPrinterImpl on the same stub must read back every value written through the
        // helper and setSetting, so they must be held by the stub, not by the old printer object.
        printer.destroy();
        printer = new ZxpPrinterImpl(stub);
        helper = printer.settingsHelper();
        // Values are compared as strings through String.valueOf.
        assertEquals("6", String.valueOf(helper.getMonochromeBias().value));
        assertEquals("12", String.valueOf(helper.getXOffset(CardSide.Front).value));
        assertEquals("-7", String.valueOf(helper.getYOffset(CardSide.Back).value));
        assertEquals("5", String.valueOf(helper.getEndCardOffset().value));
        assertEquals(ATMMode.ATM, helper.getATMMode());
        assertTrue(helper.isCardPrefeed());
        assertEquals("1300", String.valueOf(helper.getHeadResistance().value));
    }

    @Test
    public void displayShowsItsMessage() throws Exception {
        OCPDisplayInfo info = new OCPDisplayInfo();
        info.line = new HashMap<>();
        OCPLine line = new OCPLine();
        line.message = "Insert card";
        info.line.put(0, line);
        printer.setOCPDisplay(info);
        assertEquals("Insert card", printer.getOCPDisplay().line.get(0).message);
        printer.clearOCPDisplay(true);
        assertEquals("READY", printer.getOCPDisplay().line.get(0).message);
    }

    @Test
    public void networkSettingsReadBack() throws Exception {
        NetworkInfo network = printer.settingsHelper().getNetworkParameters();
        assertEquals("127.0.0.1", network.address);
        assertEquals("255.0.0.0", network.subnetMask);
        assertFalse(network.dhcpEnabled);
    }

    @Test
    public void firmwareUpdateAndReset() throws Exception {
        // A 5000-byte zero-filled image is enough to run the update; the returned progress
        // messages must include "downloaded" and "Printer online".
        List<String> progress = FirmwareUpdate.run(printer, new byte[5000]);
        assertTrue(progress.toString(), progress.contains("downloaded") && progress.contains("Printer online"));
        // A second printer on the same stub reads the updated firmware version; it is destroyed
        // here because disconnect only destroys printer.
        ZxpPrinterImpl restarted = new ZxpPrinterImpl(stub);
        assertEquals("V1.0.1", restarted.getPrinterInformation().firmwareVersion);
        restarted.destroy();
        // reset must send R and leave the printer reporting idle.
        printer.reset();
        assertTrue(stub.commands.contains("R"));
        assertEquals("idle", printer.getPrinterStatus().status);
    }
}
