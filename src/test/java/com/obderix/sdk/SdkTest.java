/*
 * Exercises the SDK calls that no example reaches: session settings and forced settings with
 * export, layer validation, tray, feeder, power and lock settings, shutdown, clearing mechanical
 * errors, laminator settings and counters, service events, firmware update and logging. Most
 * checks pair a setter's true result with a read back, or a false result with the code from
 * getLastError. Dedicated printer names keep the state one test changes away from the others.
 */
package com.obderix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The SDK calls that no example reaches, against the stand-in printers. */
public class SdkTest {
    /**
     * No ExamplesTest or ObderixPrinterTest printer uses this name, so the settings changed here
     * are not seen by those tests.
     */
    static final String PRINTER = "Obderix Primacy 2 D";

    @Test
    public void printSettingsReadBackAndExport() throws Exception {
        PrintSession session = new PrintSession(new Connection(PRINTER), RibbonType.YMCKO);
        // The ribbon type passed to the constructor reads back as the GRibbonType setting
        // "RC_YMCKO".
        assertEquals("RC_YMCKO", session.getSetting(SettingsKey.GRibbonType));
        assertTrue(session.setIntSetting(SettingsKey.FColorContrast, 7));
        assertEquals(Integer.valueOf(7), session.getIntSetting(SettingsKey.FColorContrast));
        assertTrue(session.setBoolSetting(SettingsKey.Duplex, true));
        assertEquals(Boolean.TRUE, session.getBoolSetting(SettingsKey.Duplex));
        assertEquals(SettingsKey.Duplex, session.getSettingKey(0));
        assertTrue(session.removeSetting(SettingsKey.Duplex));
        // A removed setting reads back as null, not false, and the last error becomes EUNDEFINED.
        assertNull(session.getBoolSetting(SettingsKey.Duplex));
        assertEquals(ReturnCode.EUNDEFINED, session.getLastError());
        assertFalse(session.isSettingValid(SettingsKey.Unknown));

        session.setForcedSetting("Resolution", "DPI600300");
        // Forced settings are free string pairs kept apart from the typed settings, with their own
        // count and index.
        assertEquals(Integer.valueOf(1), session.getForcedSettingCount());
        assertEquals("Resolution", session.getForcedSettingKey(0));
        assertEquals("DPI600300", session.getForcedSetting("Resolution"));

        File export = File.createTempFile("settings", ".txt");
        assertTrue(session.exportConfig(export.getPath(), ':'));
        String text = new String(Files.readAllBytes(export.toPath()));
        // The export writes one key:value line per setting, using the given ':' separator, and
        // includes both ordinary and forced settings.
        assertTrue(text, text.contains("GRibbonType:RC_YMCKO\n") && text.contains("Resolution:DPI600300\n"));
        assertTrue(session.removeForcedSetting("Resolution"));
        assertNull(session.getForcedSetting("Resolution"));
        export.delete();

        // Sessions on names that match no printer still accept a forced setting without throwing,
        // and reading one returns null.
        new PrintSession(new Connection("Nope Two")).setForcedSetting("Resolution", "DPI600300");
        assertNull(new PrintSession(new Connection("Nope Four")).getForcedSetting("Resolution"));
    }

    @Test
    public void layersMustBeBitmaps() throws Exception {
        PrintSession session = new PrintSession(new Connection(PRINTER));
        assertFalse(session.setImage(CardFace.FRONT, "resources/missing.bmp"));
        // A missing file fails with SYSTEM_EFILE, while bytes that are not a bitmap fail with
        // PRINT_EDATA.
        assertEquals(ReturnCode.SYSTEM_EFILE, session.getLastError());
        assertFalse(session.setOverlay(CardFace.BACK, "pom.xml".getBytes()));
        assertEquals(ReturnCode.PRINT_EDATA, session.getLastError());
        // Neither layer was accepted, so print reports PRINT_ENOIMAGE.
        assertEquals(ReturnCode.PRINT_ENOIMAGE, session.print());
    }

    @Test
    public void printerSettingsReadBack() {
        Connection c = new Connection(PRINTER);
        assertTrue(c.setInputTray(InputTray.BEZEL));
        assertEquals(InputTray.BEZEL, c.getInputTray());
        assertTrue(c.setOutputTray(OutputTray.MANUAL) && c.setErrorTray(OutputTray.ERRORSLOT));
        assertEquals(OutputTray.MANUAL, c.getOutputTray());
        assertEquals(OutputTray.ERRORSLOT, c.getErrorTray());
        assertTrue(c.setFeeder(Feeder.C));
        assertEquals(Feeder.C, c.getFeeder());
        assertTrue(c.setErrorManagement(ErrorManagement.SOFTWARE));
        assertEquals(ErrorManagement.SOFTWARE, c.getErrorManagement());
        assertTrue(c.setStandbyTime(120) && c.setAutoShutdownTime(30));
        assertEquals(120, c.getStandbyTime());
        assertEquals(30, c.getAutoShutdownTime());
        // Locking fails until it has been enabled.
        assertFalse(c.lock());
        // Because && short-circuits, lock only runs once lockEnable and lockIsEnabled have
        // returned true.
        assertTrue(c.lockEnable() && c.lockIsEnabled() && c.lock());
        // A second connection sees INF_PCSVC_LOCKED, so the lock is held by the printer and not by
        // one connection.
        assertTrue(new Connection(PRINTER).getStatus().isOn(Status.Flag.INF_PCSVC_LOCKED));
        // Unlocking comes before disabling, and afterwards lockIsEnabled reads false.
        assertTrue(c.unlock() && c.lockDisable());
        assertFalse(c.lockIsEnabled());
    }

    @Test
    public void shutdownTurnsThePrinterOff() {
        // Uses a printer no other test touches, since after shutdown it reports OFF and info reads
        // return null with PRINTER_ENOCOM.
        Connection c = new Connection("Obderix Primacy 2 E");
        assertTrue(c.shutdown());
        assertEquals(State.MajorState.OFF, c.getState().getMajorState());
        assertNull(c.getInfo());
        assertEquals(ReturnCode.PRINTER_ENOCOM, c.getLastError());
    }

    @Test
    public void clearsMechanicalErrors() {
        Connection c = new Connection("Obderix Primacy 2 M");
        // This printer starts with ERR_MECHANICAL set, and card insertion fails until the error is
        // cleared.
        assertTrue(c.getStatus().isOn(Status.Flag.ERR_MECHANICAL));
        assertFalse(c.insertCard());
        assertTrue(c.clearMechanicalErrors());
        assertEquals(State.MajorState.READY, c.getState().getMajorState());
        assertTrue(c.insertCard() && c.ejectCard());
    }

    @Test
    public void laminatorSettingsReadBack() {
        Connection c = new Connection(PRINTER);
        assertTrue(c.isLaminatorValid(LaminatorIndex.FIRST));
        assertFalse(c.isLaminatorValid(LaminatorIndex.SECOND));
        // Only the first laminator exists. Asking about the second sets LAM_ENOCOM.
        assertEquals(ReturnCode.LAM_ENOCOM, c.getLastError());
        assertTrue(c.setLaminatorMode(LaminatorIndex.FIRST, LaminatorMode.FRONT_BACK));
        assertTrue(c.setLaminatorSpeedCfg(LaminatorIndex.FIRST, CardFace.BACK, 35));
        assertTrue(c.setLaminatorTempCfg(LaminatorIndex.FIRST, CardFace.FRONT, 150));
        assertTrue(c.setLaminatorFirstPatch(LaminatorIndex.FIRST, true));
        LaminatorInfo info = c.getLaminatorInfo(LaminatorIndex.FIRST);
        assertEquals(LaminatorMode.FRONT_BACK, info.getMode());
        assertEquals(35, info.getBackSpeedCfg());
        assertEquals(150, info.getFrontTemperatureCfg());
        assertTrue(info.isFirstPatchFront());
        PrintSession session = new PrintSession(c, RibbonType.YMCKO);
        assertTrue(session.setImage(CardFace.FRONT, "resources/front.bmp"));
        assertEquals(ReturnCode.OK, session.print());
        // One printed card adds one inserted card and, in FRONT_BACK mode, two laminated sides.
        assertEquals(info.getNbInsertedCards() + 1, c.getLaminatorInfo(LaminatorIndex.FIRST).getNbInsertedCards());
        assertEquals(info.getNbLaminatedSides() + 2, c.getLaminatorInfo(LaminatorIndex.FIRST).getNbLaminatedSides());
        // The film has 500 patches. For example, 10 sides before the print become 12, leaving 488.
        assertEquals(500 - info.getNbLaminatedSides() - 2, c.getLaminatorFilmInfo(LaminatorIndex.FIRST).getRemaining());
        assertEquals(LaminatorFilmType.CLEAR_PATCH_1_0_MIL, c.getLaminatorFilmInfo(LaminatorIndex.FIRST).getType());
        assertTrue(c.enableParallelMode(true) && c.isParallelModeEnabled());
    }

    @Test
    public void serviceEventsAreAnswered() throws Exception {
        // The service is started first, and the event below is read through it.
        assertTrue(Service.start() && Service.isRunning());
        Connection c = new Connection(ExamplesTest.FEEDER_EMPTY);
        PrintSession session = new PrintSession(c);
        assertTrue(session.setImage(CardFace.FRONT, "resources/front.bmp"));
        // Printing on the empty-feeder printer needs action, which leaves a FEEDER_EMPTY event
        // waiting for an answer.
        assertEquals(ReturnCode.PRINT_NEEDACTION, session.print());
        ServiceEvent event = c.getEvent();
        assertEquals("FEEDER_EMPTY", event.eventName);
        assertTrue(event.eventActions.contains(ServiceAction.CANCEL));
        // OK is refused with SVC_EACTION, while CANCEL, which the event's actions contain, is
        // accepted.
        assertFalse(c.setEvent("FEEDER_EMPTY", ServiceAction.OK));
        assertEquals(ReturnCode.SVC_EACTION, c.getLastError());
        assertTrue(c.setEvent("FEEDER_EMPTY", ServiceAction.CANCEL));
        // Once answered, the event is gone, so getEvent returns null and reports SVC_NO_EVENT.
        assertNull(c.getEvent());
        assertEquals(ReturnCode.SVC_NO_EVENT, c.getLastError());
    }

    @Test
    public void updatesFirmware() throws Exception {
        Connection c = new Connection(PRINTER);
        assertTrue(c.firmwareUpdate(new byte[] {1, 2, 3}));
        // Any existing file is accepted, including a bitmap. Only a missing file fails, with
        // SYSTEM_EFILE.
        assertTrue(c.firmwareUpdate("resources/front.bmp"));
        assertFalse(c.firmwareUpdate("resources/missing.bin"));
        assertEquals(ReturnCode.SYSTEM_EFILE, c.getLastError());
    }

    @Test
    public void writesLogWhereSet() throws Exception {
        File log = File.createTempFile("obderix", ".log");
        Obderix.setLogPath(log.getPath());
        Obderix.setLogLevel(LogLevel.INFO);
        // At INFO level, opening a connection writes an "opened" line naming the printer.
        new Connection(PRINTER).close();
        Obderix.setLogLevel(LogLevel.ERROR);
        // At ERROR level, opening the AVANSIA connection writes nothing about it, which the final
        // assertion checks.
        new Connection(ExamplesTest.AVANSIA).close();
        Obderix.setLogPath("");
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text, text.contains("[INFO] " + PRINTER + ": opened"));
        assertFalse(text, text.contains(ExamplesTest.AVANSIA));
        log.delete();
    }
}
