/*
 * Covers ZmotifPrinterImpl call by call against ZmotifPrinterStub. Each test checks both what the
 * printer API returns and what the stub recorded in its public fields, such as jobs,
 * configuration, alarm and counters. connect builds a fresh stub and printer before each test, so
 * job ids, counts and settings start over. Several tests set stub fields directly to shape the
 * next answer. Reading through a new ZmotifPrinterImpl on the same stub shows that a value was
 * stored on the printer side, not just kept in a helper object.
 */
package com.zebra.sdk.zmotif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zebra.sdk.FirmwareUpdate;
import com.zebra.sdk.common.card.containers.AlarmInfo;
import com.zebra.sdk.common.card.containers.CardTypeInfo;
import com.zebra.sdk.common.card.containers.GraphicsInfo;
import com.zebra.sdk.common.card.containers.JobStatus;
import com.zebra.sdk.common.card.containers.JobStatusInfo;
import com.zebra.sdk.common.card.containers.MagTrackData;
import com.zebra.sdk.common.card.containers.NetworkInfo;
import com.zebra.sdk.common.card.containers.OCPDisplayInfo;
import com.zebra.sdk.common.card.containers.OCPLine;
import com.zebra.sdk.common.card.containers.OCPSettings;
import com.zebra.sdk.common.card.containers.WirelessAccessPointInfo;
import com.zebra.sdk.common.card.enumerations.CalibrationTable;
import com.zebra.sdk.common.card.enumerations.CapabilitiesType;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.CleaningPath;
import com.zebra.sdk.common.card.enumerations.CustomCard;
import com.zebra.sdk.common.card.enumerations.DataSource;
import com.zebra.sdk.common.card.enumerations.GraphicType;
import com.zebra.sdk.common.card.enumerations.LaminatorOffsetType;
import com.zebra.sdk.common.card.enumerations.LogType;
import com.zebra.sdk.common.card.enumerations.MediaType;
import com.zebra.sdk.common.card.enumerations.OCPLanguage;
import com.zebra.sdk.common.card.enumerations.PanelType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.enumerations.ReservationType;
import com.zebra.sdk.common.card.enumerations.SmartCardEncoderType;
import com.zebra.sdk.common.card.enumerations.SmartCardType;
import com.zebra.sdk.common.card.enumerations.TransferTemperatureType;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.graphics.ZebraCardImage;
import com.zebra.sdk.examples.PrintCard;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.zmotif.printer.internal.ZmotifPrinterImpl;
import com.zebra.sdk.zmotif.settings.SettingsHelperUtilZmotif;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import stubs.zebra.ZmotifPrinterStub;

/** Each ZMotif job through ZmotifPrinterImpl, against the stand-in ZMotif printer. */
public class ZmotifPrinterTest {
    private ZmotifPrinterStub stub;
    private ZmotifPrinterImpl printer;

    @Before
    public void connect() throws Exception {
        stub = new ZmotifPrinterStub("zmotif-test");
        printer = new ZmotifPrinterImpl(stub);
    }

    /**
     * Builds one front-side colour BMP graphic from a file, the unit most print jobs below are
     * made of.
     */
    private static GraphicsInfo front(String file) throws Exception {
        GraphicsInfo graphics = new GraphicsInfo();
        graphics.side = CardSide.Front;
        graphics.printType = PrintType.Color;
        graphics.graphicType = GraphicType.BMP;
        graphics.graphicData = new ZebraCardImage(Files.readAllBytes(Paths.get(file)));
        return graphics;
    }

    @Test
    public void exampleReportsThePrintedJob() throws Exception {
        // System.out is swapped for a buffer and restored in finally, so the example's console
        // report can be compared and later tests still print normally.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            PrintCard.main(new String[] {"resources/back.bmp"});
        } finally {
            System.setOut(out);
        }
        // The example is expected to print a single line for job 1.
        assertEquals("Job 1: done_ok, 1 of 1 card(s) printed", buffer.toString().trim());
    }

    @Test
    public void encodesAndReadsMagneticTracks() throws Exception {
        printer.magEncode(1, "HELLO", "12345", null);
        MagTrackData data = printer.readMagData(EnumSet.of(DataSource.Track1, DataSource.Track2));
        assertEquals("HELLO", data.track1Data);
        assertEquals("12345", data.track2Data);
        try {
            // Track 2 with non-digits must raise ZebraCardException with error code 65008.
            printer.magEncode(1, null, "NOT DIGITS", null);
            fail();
        } catch (ZebraCardException e) {
            assertEquals(65008, e.getErrorCode());
        }
    }

    @Test
    public void smartCardWaitsAtTheEncoderUntilResumed() throws Exception {
        // Replaces the stub from connect with one whose capabilities include an internal encoder
        // serial, which the smart card configuration is later expected to report.
        stub = new ZmotifPrinterStub("zmotif-encoder");
        stub.capabilities.put("internal_encoder.SerialNumber", "ENC-42");
        printer = new ZmotifPrinterImpl(stub);
        printer.setJobSetting("smart_card.contact", "yes");
        int jobId = printer.smartCardEncode(1);
        // A smart card job stays at_station until resume, then ends done_ok.
        assertEquals("at_station", printer.getJobStatus(jobId).printStatus);
        printer.resume();
        assertEquals("done_ok", printer.getJobStatus(jobId).printStatus);
        printer.setJobSetting("smart_card.contact", "yes");
        int second = printer.smartCardEncode(1);
        // abort(true) cancels the waiting second job, and its card is counted in the reject bin.
        printer.abort(true);
        assertEquals("cancelled_by_user", printer.getJobStatus(second).printStatus);
        assertEquals(1, printer.getCardCount().cardsInRejectBin);
        int positioned = printer.positionCard();
        assertEquals("at_station", printer.getJobStatus(positioned).printStatus);
        printer.reject();
        assertEquals(2, printer.getCardCount().cardsRejected);
        // The encoder serial put into capabilities appears under the mifare key, and the
        // contactless encoder type is Mifare.
        assertEquals("ENC-42", printer.getSmartCardConfigurations().get("mifare"));
        assertEquals(SmartCardEncoderType.Mifare, printer.getSmartCardConfiguration().contactlessEncoder);
        printer.setJobSetting("smart_card.contact", "no");
        printer.setJobSetting("smart_card.contactless", "mifare");
        int contactless = printer.smartCardEncode(1);
        // The last job the stub recorded must name mifare in its job control; the job control is
        // the failure message.
        assertTrue(stub.jobs.get(stub.jobs.size() - 1).jobControl, stub.jobs.get(stub.jobs.size() - 1).jobControl.contains("mifare"));
        assertEquals("at_station", printer.getJobStatus(contactless).printStatus);
    }

    @Test
    public void jobsAreListedCancelledAndReprinted() throws Exception {
        // One finished print and one smart card job waiting at the station give two listed jobs,
        // with the first print first.
        int first = printer.print(1, Collections.singletonList(front("resources/front.bmp")));
        printer.setJobSetting("smart_card.contact", "yes");
        int waiting = printer.smartCardEncode(1);
        List<JobStatus> jobs = printer.getJobList();
        assertEquals(2, jobs.size());
        assertEquals(first, jobs.get(0).jobId);
        printer.cancel(waiting);
        assertEquals("cancelled_by_user", printer.getJobStatus(waiting).printStatus);
        // reprint adds a third job to the stub, and its id follows the last one, waiting plus 1.
        printer.reprint(1);
        assertEquals(3, stub.jobs.size());
        assertEquals(waiting + 1, printer.getJobList().get(2).jobId);
        try {
            // An unknown job id must raise error code 1005.
            printer.getJobStatus(999);
            fail();
        } catch (ZebraCardException e) {
            assertEquals(1005, e.getErrorCode());
        }
        assertEquals(2, printer.getCardCount().totalCards);
    }

    @Test
    public void reportsStatusMediaCountsInformationAndMemory() throws Exception {
        assertEquals("idle", printer.getPrinterStatus().status);
        assertEquals("ymcko", printer.getMediaInformation().get(0).description);
        assertEquals(MediaType.Ribbon, printer.getMediaInformation().get(0).type);
        assertEquals("ZXP Series 7", printer.getPrinterInformation().model);
        assertTrue(printer.hasMagneticEncoder() && printer.hasLaminator());
        // The stub's free RAM is set just before the read, so the value cannot come from a
        // default.
        stub.freeRam = 524288;
        assertEquals(524288, printer.getAvailableMemory().ram);
        assertTrue(printer.settingsHelper().getCapabilities(CapabilitiesType.Standard).contains("<print_type>2_side</print_type>"));
        // A job added directly to the stub shows up in the error log text as "1 jobs".
        stub.jobs.add(new ZmotifPrinterStub.Job());
        assertTrue(printer.getLog(LogType.Errors, false).contains("1 jobs"));
        stub.alarm = 4016;
        AlarmInfo[] seen = new AlarmInfo[1];
        // The handler stores the alarm it receives; checkForAlarm must both return 4016 and pass
        // it to the handler.
        printer.registerAlarmHandler(alarm -> seen[0] = alarm);
        assertEquals(4016, printer.checkForAlarm().value);
        assertEquals(4016, seen[0].value);
        stub.alarm = 0;
        // With the stub alarm cleared, clearError reports 0.
        assertEquals(0, printer.clearError().value);
        // Sensor keys come back under the full dotted names they were given in the stub.
        stub.sensors.put("sensor_states.cover_open", "yes");
        stub.sensors.put("sensor_values.printhead_temperature", "41");
        assertEquals("yes", printer.getSensorStates().get("sensor_states.cover_open"));
        assertEquals("41", printer.getSensorValues().get("sensor_values.printhead_temperature"));
        stub.cardDescription = "Composite";
        assertEquals("Composite", printer.jobControlHelper().getCardType());
    }

    @Test
    public void twoPrintersAndANewConnectionEachReachTheirOwnPrinter() throws Exception {
        // Two stubs with different models and RAM show that each ZmotifPrinterImpl reads its own
        // connection; setConnection then points the first printer at the second stub.
        ZmotifPrinterStub other = new ZmotifPrinterStub("zmotif-other");
        other.printerId.put("printer_model", "ZXP Series 8");
        other.freeRam = 1024;
        ZmotifPrinterImpl second = new ZmotifPrinterImpl(other);
        assertEquals("ZXP Series 7", printer.getPrinterInformation().model);
        assertEquals("ZXP Series 8", second.getPrinterInformation().model);
        printer.setConnection(other);
        assertEquals(1024, printer.getAvailableMemory().ram);
    }

    @Test
    public void settingsAndJobSettingsReadBack() throws Exception {
        // standby_timeout has range 0-3600 and type integer, so 4000 is rejected by
        // isSettingValid.
        printer.setSetting("standby_timeout", "300");
        assertEquals("300", printer.getSettingValue("standby_timeout"));
        assertEquals("0-3600", printer.getSettingRange("standby_timeout"));
        assertEquals("integer", printer.getSettingType("standby_timeout"));
        assertFalse(printer.isSettingValid("standby_timeout", "4000"));
        printer.setJobSetting("card.destination", "Hold");
        assertEquals("Hold", printer.getJobSettingValue("card.destination"));
        Map<String, String> values = new HashMap<>();
        values.put("lcd_contrast", "7");
        printer.processSettingsViaMap(values);
        assertEquals("7", printer.getSettingValue("lcd_contrast"));
        // The LinkedHashMap keeps lcd_contrast first, so a valid entry comes before the invalid
        // 4000. The exception must leave lcd_contrast at 7, showing the batch is not applied in
        // part.
        Map<String, String> batch = new LinkedHashMap<>();
        batch.put("lcd_contrast", "3");
        batch.put("standby_timeout", "4000");
        try {
            printer.setSettings(batch);
            fail();
        } catch (SettingsException e) {
            assertEquals("7", printer.getSettingValue("lcd_contrast"));
        }
        SettingsHelperUtilZmotif helper = printer.settingsHelper();
        helper.setCleaningInterval(CleaningPath.Transfer, 1234);
        helper.setHeadResistance(1300);
        helper.setSmartCardOffset(5);
        helper.setPanelPowerLevel(PanelType.Overlay, (byte) 4);
        helper.setLaminatorOffset(LaminatorOffsetType.PatchLength, 7);
        helper.setTransferTemperatureOffset(TransferTemperatureType.TopDouble, 2);
        CardTypeInfo card = helper.getCustomCardConfiguration(CustomCard.Custom2);
        card.description = "Thick";
        helper.setCustomCardConfiguration(card);
        // A new printer on the same stub reads the values back, so each setter must have written
        // them to the stub.
        helper = new ZmotifPrinterImpl(stub).settingsHelper();
        assertEquals("1234", String.valueOf(helper.getCleaningInterval(CleaningPath.Transfer).value));
        assertEquals("1300", String.valueOf(helper.getHeadResistance().value));
        assertEquals("5", String.valueOf(helper.getSmartCardOffset().value));
        assertEquals("4", String.valueOf(helper.getPanelPowerLevel(PanelType.Overlay).value));
        assertEquals("7", String.valueOf(helper.getLaminatorOffset(LaminatorOffsetType.PatchLength).value));
        assertEquals("2", String.valueOf(helper.getTransferTemperatureOffset(TransferTemperatureType.TopDouble).value));
        assertEquals("Thick", helper.getCustomCardConfiguration(CustomCard.Custom2).description);
        // An untouched custom card keeps its default description.
        assertEquals("Custom 1", helper.getCustomCardConfiguration(CustomCard.Custom1).description);
        // The calibration name set at index 2 of the stub configuration must appear under
        // LUT2Installed.
        stub.configuration.put("cal_luts.cal_lut[2].current_name", "Bright");
        assertEquals("Bright", new ZmotifPrinterImpl(stub).settingsHelper().getCalibrationTableNames().get(CalibrationTable.LUT2Installed));
        String table = "<cal_lut name=\"bright\"><entry>12</entry></cal_lut>";
        // Loaded table data must come back as the same text for LUT1Installed.
        printer.settingsHelper().loadCalibrationTableData(table);
        assertEquals(table, printer.settingsHelper().getCalibrationTableData(CalibrationTable.LUT1Installed));
        OCPSettings ocp = printer.settingsHelper().getOCPParameters();
        // Contrast 7 matches the lcd_contrast value set through processSettingsViaMap and kept by
        // the failed batch.
        assertEquals(7, ocp.contrast.value.intValue());
        ocp.language = OCPLanguage.German;
        printer.settingsHelper().setOCPParameters(ocp);
        // The language change is read back through a new printer on the same stub.
        assertEquals(OCPLanguage.German, new ZmotifPrinterImpl(stub).settingsHelper().getOCPParameters().language);
    }

    @Test
    public void displayShowsItsLines() throws Exception {
        OCPDisplayInfo info = new OCPDisplayInfo();
        info.line = new HashMap<>();
        OCPLine line = new OCPLine();
        line.message = "Insert card";
        info.line.put(1, line);
        OCPLine third = new OCPLine();
        third.message = "Then press OK";
        info.line.put(3, third);
        printer.setOCPDisplay(info);
        OCPDisplayInfo shown = printer.getOCPDisplay();
        assertEquals("Insert card", shown.line.get(1).message);
        assertEquals("Then press OK", shown.line.get(3).message);
    }

    @Test
    public void laminatorReportsItsCountsAndDefaults() throws Exception {
        // With destination LaminatorBoth, the printed card is counted as laminated.
        printer.setJobSetting("card.destination", "LaminatorBoth");
        printer.print(1, Collections.singletonList(front("resources/front.bmp")));
        assertEquals(1, printer.getLaminatorCardCount().cardsLaminated);
        assertEquals("LAM0001", printer.getLaminatorInformation().serialNumber);
        printer.setSetting("laminator.top.temperature", "160");
        // Restoring laminator defaults brings the top temperature from 160 back to 150.
        printer.restoreLaminatorDefaultConfiguration();
        assertEquals("150", printer.getSettingValue("laminator.top.temperature"));
    }

    @Test
    public void networkAndWirelessSettings() throws Exception {
        NetworkInfo network = printer.settingsHelper().getNetworkParameters();
        assertEquals("127.0.0.1", network.address);
        network.gateway = "127.0.0.9";
        // The gateway set through the network parameters is read back as the ethernet.gateway
        // setting.
        printer.settingsHelper().setNetworkParameters(network);
        assertEquals("127.0.0.9", printer.getSettingValue("ethernet.gateway"));
        // scanWirelessAccessPoints is expected to report the SSID held in the stub's wireless.ssid
        // configuration.
        stub.configuration.put("wireless.ssid", "office");
        List<WirelessAccessPointInfo> points = printer.scanWirelessAccessPoints(1);
        assertEquals("office", points.get(0).ssid);
    }

    @Test
    public void reservationAndBarcode() throws Exception {
        // The returned token matches the one the stub holds, and releasing it sets the stub's
        // token to 0.
        int token = printer.reserveDevice(ReservationType.Reserve);
        assertEquals(stub.reservationToken, token);
        printer.releaseDeviceReservation(token);
        assertEquals(0, stub.reservationToken);
        stub.barcode = "4006381333931";
        assertEquals("4006381333931", printer.readBarcodeData().barcodeData);
    }

    @Test
    public void encryptingPrinterPrintsTheSameCardAndUsesRibbon() throws Exception {
        // An unencrypted job is printed first so the encrypted one can be compared with it.
        printer.print(1, Collections.singletonList(front("resources/front.bmp")));
        byte[] key = "0123456789abcdef".getBytes("ISO-8859-1");
        // Encryption and host authentication are turned on in the stub with the same key the
        // printer is then given.
        stub.dataEncryption = true;
        stub.hostAuthentication = true;
        stub.encryptionKey = key;
        assertTrue(printer.isEncryptionEnabled() && printer.isHostAuthenticationEnabled());
        printer.jobControlHelper().setEncryptionKey(key);
        printer.jobControlHelper().encryptGraphicsData(true);
        printer.jobControlHelper().encryptJobControlData(true);
        GraphicsInfo overlay = new GraphicsInfo();
        overlay.side = CardSide.Front;
        overlay.printType = PrintType.Overlay;
        overlay.graphicType = GraphicType.NA;
        printer.print(2, Arrays.asList(front("resources/front.bmp"), overlay));
        // The stub decrypts what it receives, so the encrypted job's first graphic must equal the
        // plain job's and its job control must still contain a print element.
        assertArrayEquals(stub.jobs.get(0).graphics.get(0), stub.jobs.get(1).graphics.get(0));
        assertTrue(stub.jobs.get(1).jobControl, stub.jobs.get(1).jobControl.contains("<print"));
        // The panel count is read through a new printer on the same stub.
        assertEquals(250 - 3, new ZmotifPrinterImpl(stub).getMediaInformation().get(0).panelsRemaining);
        // A different key makes the next job unreadable to the stub: it ends done_error, while the
        // card count and panels remaining stay as before.
        printer.jobControlHelper().setEncryptionKey("fedcba9876543210".getBytes("ISO-8859-1"));
        int unreadable = printer.print(1, Collections.singletonList(front("resources/front.bmp")));
        assertEquals("done_error", printer.getJobStatus(unreadable).printStatus);
        assertEquals(3, printer.getCardCount().totalCards);
        assertEquals(250 - 3, new ZmotifPrinterImpl(stub).getMediaInformation().get(0).panelsRemaining);
    }

    @Test
    public void testPrintFirmwareUpdateAndReset() throws Exception {
        // The test card print is recorded by the stub as type 1, and totalCards is then expected
        // to be 2.
        printer.printTestCard((byte) 1, 2, false);
        assertEquals("type 1", stub.lastTestPrint);
        assertEquals(2, printer.getCardCount().totalCards);
        // Runs the update through FirmwareUpdate. The progress must include both the download
        // notice and a Printer online status, and the firmware version reads V1.0.1 afterwards.
        List<String> progress = FirmwareUpdate.run(printer, new byte[] {1, 2, 3, 4});
        assertTrue(progress.toString(), progress.contains("downloaded") && progress.contains("Printer online"));
        assertEquals("V1.0.1", printer.getPrinterInformation().firmwareVersion);
        // reset is expected to clear the stub's job list.
        printer.reset();
        assertTrue(stub.jobs.isEmpty());
    }
}
