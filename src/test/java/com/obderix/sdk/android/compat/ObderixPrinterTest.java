/*
 * Drives ObderixPrinter through its ASDK-style calls under Robolectric and checks each result in
 * two ways. The first is the ASDK_RETURN_CODE the call returns. The second is the state the same
 * printer then shows, either through a com.obderix.sdk Connection opened by NAME or through
 * ExamplesTest.lastCard. The printer field is built from the application context for each test.
 * The Connection reads must see what the ASDK calls wrote, so the tests pass only while NAME names
 * the printer that serial OBX000009 reaches.
 */
package com.obderix.sdk.android.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obderix.libevolis.androidsdk.model.ASDK_CARD_POS;
import com.obderix.libevolis.androidsdk.model.ASDK_INTRAY;
import com.obderix.libevolis.androidsdk.model.ASDK_OUTTRAY;
import com.obderix.libevolis.androidsdk.model.ASDK_PRINTER_FACE;
import com.obderix.libevolis.androidsdk.model.ASDK_PRINTER_STATUS;
import com.obderix.libevolis.androidsdk.model.ASDK_PrinterCommand;
import com.obderix.libevolis.androidsdk.model.ASDK_RETURN_CODE;
import com.obderix.libevolis.androidsdk.model.info.ASDK_RIBBON_TYPE;
import com.obderix.sdk.Connection;
import com.obderix.sdk.ExamplesTest;
import com.obderix.sdk.InputTray;
import com.obderix.sdk.OutputTray;
import com.obderix.sdk.android.compat.model.info.ASDK_ObderixCleaningInfo;
import com.obderix.sdk.android.compat.model.info.ASDK_ObderixPrinterInfo;
import com.obderix.sdk.android.compat.model.info.ASDK_ObderixRibbonInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old ASDK API over com.obderix.sdk, on Android, against a stand-in printer. */
@RunWith(RobolectricTestRunner.class)
public class ObderixPrinterTest {
    /**
     * Model name the printer reports. It is also used to open a second view of the same printer
     * through Connection and to fetch the last card that printer printed.
     */
    static final String NAME = "Obderix Primacy 2 Compat";
    private final ObderixPrinter printer =
            new ObderixPrinter(RuntimeEnvironment.getApplication(), "00:11:22:33:44:55", "OBX000009");

    /**
     * Fills a fresh list with the current status flags and fails the test unless the call returns
     * ASDK_NO_ERROR, so every status check also checks the call itself.
     */
    private List<ASDK_PRINTER_STATUS> status() {
        List<ASDK_PRINTER_STATUS> status = new ArrayList<>();
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_SupportTools_GetPrinterStatus(status));
        return status;
    }

    @Test
    public void readsPrinterRibbonAndCleaningInfo() {
        ASDK_ObderixPrinterInfo info = new ASDK_ObderixPrinterInfo();
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_Info_GetPrinterInfo(info));
        assertEquals(NAME, info.getName());
        assertEquals("OBX000009", info.getSerialNumber());
        ASDK_ObderixRibbonInfo ribbon = new ASDK_ObderixRibbonInfo();
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_Info_GetRibbonInfo(ribbon));
        assertEquals(ASDK_RIBBON_TYPE.OBDERIX_RT_YMCKO, ribbon.getType());
        assertEquals(300, ribbon.getCapacity());
        // The remaining count is not a constant here; it is read from a Connection to the same
        // printer, so the ASDK ribbon info must agree with that view.
        assertEquals(new Connection(NAME).getRibbonInfo().getRemaining(), ribbon.getRemaining());
        ASDK_ObderixCleaningInfo cleaning = new ASDK_ObderixCleaningInfo();
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_Info_GetCleaningInfo(cleaning));
        assertTrue(cleaning.isPrintHeadUnderWarranty());
        // Status flags also carry configuration: this printer is expected to show CFG_MAGNETIC.
        assertTrue(status().contains(ASDK_PRINTER_STATUS.CFG_MAGNETIC));
    }

    @Test
    public void setsTraysAndMovesCards() {
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_PrinterSettings_SetCardInsertion(ASDK_INTRAY.OBDERIX_IT_BEZEL));
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_PrinterSettings_SetCardEjection(ASDK_OUTTRAY.OBDERIX_OT_MANUAL));
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_PrinterSettings_SetCardEjectionOnError(ASDK_OUTTRAY.OBDERIX_OT_ERRORSLOT));
        // Tray choices made with the ASDK enums are read back through a Connection to show they
        // map onto the matching InputTray and OutputTray values.
        Connection connection = new Connection(NAME);
        assertEquals(InputTray.BEZEL, connection.getInputTray());
        assertEquals(OutputTray.MANUAL, connection.getOutputTray());
        assertEquals(OutputTray.ERRORSLOT, connection.getErrorTray());

        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_SupportTools_InsertCard());
        // Moving the card to the contact position must raise INF_CARD_SMART, and
        // ASDK_SupportTools_ModeCard to the contactless position must raise INF_CARD_CONTACTLESS;
        // the reject then clears that flag.
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_SupportTools_MoveCard(ASDK_CARD_POS.OBDERIX_CP_CONTACT));
        assertTrue(status().contains(ASDK_PRINTER_STATUS.INF_CARD_SMART));
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_SupportTools_ModeCard(ASDK_CARD_POS.OBDERIX_CP_CONTACTLESS));
        assertTrue(status().contains(ASDK_PRINTER_STATUS.INF_CARD_CONTACTLESS));
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_SupportTools_RejectCard());
        assertFalse(status().contains(ASDK_PRINTER_STATUS.INF_CARD_CONTACTLESS));
        // After the reject, an eject is expected to fail with ASDK_INTERNAL_ERROR.
        assertEquals(ASDK_RETURN_CODE.ASDK_INTERNAL_ERROR, printer.ASDK_SupportTools_EjectCard());
    }

    @Test
    public void printsBothFacesWithBlackPanelAndMagneticTrack() throws Exception {
        // Paths are relative to the working directory the tests run in.
        byte[] front = Files.readAllBytes(Paths.get("resources/front.bmp"));
        byte[] back = Files.readAllBytes(Paths.get("resources/back.bmp"));
        printer.ASDK_Print_SetBitmap(ASDK_PRINTER_FACE.OBDERIX_PF_FRONT, front);
        // The front black panel takes the back bitmap; the card text is only checked for its
        // front.black key, not for which image filled it.
        printer.ASDK_Print_SetBitmapBlack(ASDK_PRINTER_FACE.OBDERIX_PF_FRONT, back);
        printer.ASDK_Print_SetBitmap(ASDK_PRINTER_FACE.OBDERIX_PF_BACK, back);
        printer.ASDK_Print_SetParam("Track2Data", "12345");
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_Print_Print());
        String card = ExamplesTest.lastCard(NAME);
        // The card text is the assertion message, so a failure shows what was printed.
        assertTrue(card, card.contains("front.image=") && card.contains("front.black=") && card.contains("back.image="));
        assertTrue(card, card.contains("track2=12345"));

        // Reset before the second job so the first job's bitmaps and tracks do not carry over.
        printer.ASDK_Print_ResetPrintData();
        printer.ASDK_Print_SetBitmap(ASDK_PRINTER_FACE.OBDERIX_PF_FRONT, front);
        printer.ASDK_Print_SetParam("Track1Data", "TEST^CARD ONE");
        // Track 2 with non-digits makes the whole print fail with ASDK_INTERNAL_ERROR, although
        // track 1 is valid.
        printer.ASDK_Print_SetParam("Track2Data", "NOT DIGITS");
        assertEquals(ASDK_RETURN_CODE.ASDK_INTERNAL_ERROR, printer.ASDK_Print_Print());
        // After another reset, a front-only job prints and its card has no track1 key, showing the
        // reset dropped the Track1Data set for the failed attempt.
        printer.ASDK_Print_ResetPrintData();
        printer.ASDK_Print_SetBitmap(ASDK_PRINTER_FACE.OBDERIX_PF_FRONT, front);
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_Print_Print());
        assertFalse(ExamplesTest.lastCard(NAME), ExamplesTest.lastCard(NAME).contains("track1="));
    }

    @Test
    public void sendsRawCommand() {
        ASDK_PrinterCommand command = new ASDK_PrinterCommand("Rsn");
        // The answer is written back into the command object; for this command it is expected to
        // equal the serial number.
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_SupportTools_SendCommand(command));
        assertEquals("OBX000009", command.getAnswer());
    }
}
