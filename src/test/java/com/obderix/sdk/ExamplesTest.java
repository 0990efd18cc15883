/*
 * Runs each example program's main method by reflection, captures everything it writes to standard
 * output and standard error, and checks that text. It also reads the card description files that
 * printing leaves in the OBDERIX_OUTPUT directory. The run helper swaps the system streams and
 * always restores them. The lastCard helper picks the highest numbered card file for a printer's
 * serial, and SdkTest and ObderixPrinterTest reuse it. The printer name constants are shared the
 * same way.
 */
package com.obderix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs each example program against the stand-in printers that the build sets up (see pom.xml:
 * OBDERIX_PRINTERS) and reads what it prints and what the printer wrote.
 */
public class ExamplesTest {
    /**
     * These names address configured printers. As the status and print tests below show,
     * COVER_OPEN reports an open cover and FEEDER_EMPTY reports an empty feeder.
     */
    static final String PRIMACY = "Obderix Primacy 2";
    static final String AVANSIA = "Obderix Avansia";
    static final String QUANTUM = "Obderix Quantum2";
    static final String COVER_OPEN = "Obderix Primacy 2 B";
    static final String FEEDER_EMPTY = "Obderix Primacy 2 C";

    /** Cards of earlier runs would pass for this run's. */
    @BeforeClass
    public static void clearPrintedCards() {
        // listFiles returns null when the directory does not exist, hence the empty array below.
        // If OBDERIX_OUTPUT is unset, new File(null) throws a NullPointerException.
        File[] files = new File(System.getenv("OBDERIX_OUTPUT")).listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
    }

    /**
     * The example name is relative to the examples package. For instance, "quantum.GetStatus"
     * loads GetStatus from its quantum subpackage.
     */
    static String run(String example, String... args) throws Exception {
        Method main = Class.forName("com.obderix.sdk.examples." + example).getMethod("main", String[].class);
        // The current streams are kept so the finally block can put them back, even if main
        // throws.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush is on, so everything the example printed is in the buffer before toString
        // reads it.
        PrintStream capture = new PrintStream(buffer, true);
        System.setOut(capture);
        // Error output goes to the same buffer, so failure messages can be checked together with
        // normal output.
        System.setErr(capture);
        try {
            // The cast makes invoke pass the whole array as main's single argument instead of
            // spreading its elements as separate arguments. An exception thrown by main arrives
            // wrapped in InvocationTargetException.
            main.invoke(null, (Object) args);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return buffer.toString();
    }

    /** The description of the last card that the named printer printed. */
    public static String lastCard(String printer) throws IOException {
        // Card files are named serial + "-card" + number + ".txt", so the serial is looked up
        // through the connection's info.
        String serial = new Connection(printer).getInfo().getSerialNumber();
        File[] cards = new File(System.getenv("OBDERIX_OUTPUT"))
                .listFiles((dir, name) -> name.startsWith(serial + "-card") && name.endsWith(".txt"));
        // The number sits between the serial plus the 5 characters of "-card" and the 4 characters
        // of ".txt". For serial "ABC", "ABC-card12.txt" gives substring(8, 10) = "12". Comparing
        // as integers ranks card10 above card9. If no file matches, get() throws.
        File last = Arrays.stream(cards).max(Comparator.comparingInt(f -> Integer.parseInt(
                f.getName().substring(serial.length() + 5, f.getName().length() - 4)))).get();
        return new String(Files.readAllBytes(last.toPath()));
    }

    @Test
    public void listsPrinters() throws Exception {
        String out = run("GetDevices");
        // The expected count comes from the SDK's own device list, so the test holds for however
        // many printers are configured.
        assertTrue(out, out.contains("Number of detected devices: " + Obderix.getDevices().length));
        assertTrue(out, out.contains("name: " + AVANSIA));
        assertTrue(out, out.contains("model: Obderix_Avansia"));
    }

    @Test
    public void discoversNetworkPrinters() throws Exception {
        String out = run("DeviceDiscovery");
        assertTrue(out, out.contains("callback called !"));
        assertTrue(out, out.contains("ip: 127.0.0.1"));
        assertTrue(out, out.contains("serial number: OBX000001"));
        assertTrue(out, out.contains("ip: 127.0.0.2") && out.contains("PrinterInfo[1]\n\t\tname: " + AVANSIA));
    }

    @Test
    public void showsPrinterRibbonAndCleaningInfo() throws Exception {
        String out = run("GetInfo", AVANSIA);
        assertTrue(out, out.contains("Name: " + AVANSIA));
        assertTrue(out, out.contains("Type: YMCKK"));
        assertTrue(out, out.contains("Print head under warranty: yes"));
        out = run("GetInfo", "No Such Printer");
        // An unknown printer name makes the example report PRINTER_ENOCOM instead of throwing.
        assertTrue(out, out.contains("getInfo() failed with error: PRINTER_ENOCOM"));
    }

    @Test
    public void showsStatusAndState() throws Exception {
        String out = run("GetStatus", COVER_OPEN);
        assertTrue(out, out.contains("Printer cover is open"));
        assertTrue(out, out.contains("Printer state is WARNING:DEF_COVER_OPEN"));
        assertTrue(run("GetStatus", PRIMACY).contains("Printer is READY."));
        // The quantum variant of the status example lists the raw flag names, such as
        // WAR_FEEDER_EMPTY.
        out = run("quantum.GetStatus", FEEDER_EMPTY);
        assertTrue(out, out.contains("No cards in the feeder."));
        assertTrue(out, out.contains("  WAR_FEEDER_EMPTY"));
    }

    @Test
    public void printsYmckoOnBothFaces() throws Exception {
        assertTrue(run("PrintYMCKO", PRIMACY).contains("Print result: OK"));
        String card = lastCard(PRIMACY);
        assertTrue(card, card.contains("ribbon=RC_YMCKO"));
        assertTrue(card, card.contains("front.image=") && card.contains("back.image="));
    }

    @Test
    public void printsKoWithOverlay() throws Exception {
        assertTrue(run("PrintKO", PRIMACY).contains("Print result: OK"));
        String card = lastCard(PRIMACY);
        assertTrue(card, card.contains("ribbon=RC_KO"));
        assertTrue(card, card.contains("front.overlay="));
    }

    @Test
    public void printsRewritableCard() throws Exception {
        assertTrue(run("PrintRW", PRIMACY).contains("Print result: OK"));
        assertTrue(lastCard(PRIMACY).contains("ribbon=MBLACK"));
    }

    @Test
    public void printFailsWhenCoverIsOpen() throws Exception {
        String out = run("PrintYMCKO", COVER_OPEN);
        assertTrue(out, out.contains("is not READY"));
        // Outside the example, setting an image still succeeds on the cover-open printer. The
        // fault only appears when print returns PRINT_NEEDACTION.
        PrintSession session = new PrintSession(new Connection(COVER_OPEN), RibbonType.YMCKO);
        assertTrue(session.setImage(CardFace.FRONT, "resources/front.bmp"));
        assertEquals(ReturnCode.PRINT_NEEDACTION, session.print());
    }

    @Test
    public void encodesAndReadsMagneticTracks() throws Exception {
        String out = run("MagEncoding", PRIMACY);
        assertTrue(out, out.contains("Track 2: ISO2 / 1234567891234567891234567891234567891"));
        assertTrue(out, out.contains("Track 1: ISO1 / HELLO"));
    }

    @Test
    public void workflowEncodesThenPrints() throws Exception {
        String out = run("Workflow", PRIMACY);
        assertTrue(out, out.contains("Magnetic encoding done") && out.contains("Printing done."));
        assertTrue(lastCard(PRIMACY).contains("track1=0123456789AZERTY"));
        // The same workflow on the cover-open printer stops at the readiness check.
        assertTrue(run("Workflow", COVER_OPEN).contains("is not READY"));
    }

    @Test
    public void quantumWorkflowPrintsKo() throws Exception {
        String out = run("quantum.Workflow", QUANTUM);
        assertTrue(out, out.contains("Printing done."));
        assertTrue(lastCard(QUANTUM).contains("ribbon=RC_KO"));
        assertTrue(run("quantum.Workflow", FEEDER_EMPTY).contains("printer is not ready"));
    }

    @Test
    public void setsBezel() throws Exception {
        // The output is ignored. The effect is read through a new Connection, which shows the
        // bezel settings persist on the printer and not only in the example's connection.
        run("Bezel", PRIMACY);
        Connection connection = new Connection(PRIMACY);
        assertEquals(BezelBehavior.INSERT, connection.getBezelBehavior());
        assertEquals(5, connection.getBezelDelay());
        assertEquals(20, connection.getBezelOffset());
    }

    @Test
    public void sendsRawCommand() throws Exception {
        assertTrue(run("SendCommand", PRIMACY).contains("> Rfv => 1.0.0"));
    }

    @Test
    public void scansBothFaces() throws Exception {
        String out = run("Scan", PRIMACY);
        assertTrue(out, out.contains("reply=SCANNER") && out.contains("=> Ok"));
        // The scan example writes these four files into the working directory.
        for (String name : new String[] {"_top.bmp", "_top_ir.bmp", "_bottom.bmp", "_bottom_ir.bmp"}) {
            File file = new File(name);
            byte[] bmp = Files.readAllBytes(file.toPath());
            // Each file must start with 'B', the first byte of the BMP signature. assertTrue on
            // delete also fails the test if a file cannot be removed.
            assertEquals('B', bmp[0]);
            assertTrue(file.delete());
        }
    }

    @Test
    public void avansiaStatus() throws Exception {
        String out = run("avansia.GetStatus", AVANSIA);
        assertTrue(out, out.contains("Printer ready ? Yes"));
        assertTrue(out, out.contains("Mechanical error ? No"));
        // The Avansia status example run against a Primacy printer must print its error message
        // rather than a status.
        assertTrue(run("avansia.GetStatus", PRIMACY).contains("Error getting printer status."));
    }

    @Test
    public void avansiaPrintsYmckk() throws Exception {
        String out = run("avansia.PrintYMCKK", AVANSIA);
        assertTrue(out, out.contains("Printer waiting for card insertion...") && out.contains("Print completed."));
        assertTrue(lastCard(AVANSIA).contains("ribbon=RC_YMCKK_A"));
    }

    @Test
    public void avansiaWorkflowEncodesAtIcEncoder() throws Exception {
        String out = run("avansia.Workflow", AVANSIA);
        assertTrue(out, out.contains("Printer waiting for card ejection...") && out.contains("Print completed."));
        // No error text may appear anywhere in the captured output, including standard error.
        assertFalse(out, out.contains("Error"));
    }
}
