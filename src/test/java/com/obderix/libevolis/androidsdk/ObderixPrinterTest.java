/*
 * Drives the older Android printer API through Robolectric and checks its return codes. Each check
 * also looks at the effect through the newer SDK, either reading settings back with Connection or
 * reading the printed card with ExamplesTest.lastCard. The tests cover tray settings, card
 * movement, info queries, printing and raw commands. The status helper gathers the status flags
 * for membership checks.
 */
package com.obderix.libevolis.androidsdk;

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
import com.obderix.libevolis.androidsdk.model.info.ASDK_ObderixCleaningInfos;
import com.obderix.libevolis.androidsdk.model.info.ASDK_ObderixPrinterInfos;
import com.obderix.libevolis.androidsdk.model.info.ASDK_ObderixRibbonInfos;
import com.obderix.libevolis.androidsdk.model.info.ASDK_PRINTER_MODEL;
import com.obderix.sdk.Connection;
import com.obderix.sdk.ExamplesTest;
import com.obderix.sdk.InputTray;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older Android SDK, through its JNI library, against a stand-in printer. */
@RunWith(RobolectricTestRunner.class)
public class ObderixPrinterTest {
    /**
     * The same printer is known by this connection name to the newer SDK, which lets the tests
     * cross-check what the older calls did.
     */
    static final String NAME = "Obderix Primacy 2 Evolis";
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own printer
     * object.
     */
    private final ObderixPrinter printer = new ObderixPrinter(RuntimeEnvironment.getApplication(), "1-1", "OBX000010");

    /**
     * Fills a fresh list with the current status flags and fails the calling test unless the
     * status call itself reported no error.
     */
    private List<ASDK_PRINTER_STATUS> status() {
        List<ASDK_PRINTER_STATUS> status = new ArrayList<>();
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_SupportTools_GetPrinterStatus(status));
        return status;
    }

    @Test
    public void setsCardInsertionAndEjection() {
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_PrinterSettings_SetCardInsertion(ASDK_INTRAY.OBDERIX_IT_MANUAL));
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_PrinterSettings_SetCardEjection(ASDK_OUTTRAY.OBDERIX_OT_EJECT));
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_PrinterSettings_SetCardEjectionOnError(ASDK_OUTTRAY.OBDERIX_OT_ERROR));
        // The manual input tray set through the older call reads back as InputTray.MANUAL on a new
        // Connection, so both APIs act on the same printer settings.
        assertEquals(InputTray.MANUAL, new Connection(NAME).getInputTray());
        // A printer object built with the serial "UNKNOWN" reaches no device, so insertion returns
        // ASDK_NO_COMMUNICATION_WITH_PRINTER rather than an internal error.
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_COMMUNICATION_WITH_PRINTER,
                new ObderixPrinter(RuntimeEnvironment.getApplication(), "1-1", "UNKNOWN").ASDK_SupportTools_InsertCard());
    }

    @Test
    public void insertsMovesEjectsAndRejects() {
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_SupportTools_InsertCard());
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_SupportTools_ModeCard(ASDK_CARD_POS.OBDERIX_CP_CONTACT));
        // Moving the card to the contact position is what raises INF_CARD_SMART.
        assertTrue(status().contains(ASDK_PRINTER_STATUS.INF_CARD_SMART));
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_SupportTools_EjectCard());
        assertFalse(status().contains(ASDK_PRINTER_STATUS.INF_CARD_SMART));
        // The card was already ejected, so there is nothing to reject and the call returns
        // ASDK_INTERNAL_ERROR.
        assertEquals(ASDK_RETURN_CODE.ASDK_INTERNAL_ERROR, printer.ASDK_SupportTools_RejectCard());
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_SupportTools_ModeCard(ASDK_CARD_POS.OBDERIX_CP_INSERT));
        // After ModeCard with the insert position, a card is present again and rejecting it
        // succeeds.
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_SupportTools_RejectCard());
    }

    @Test
    public void readsPrinterRibbonAndCleaningInfo() {
        ASDK_ObderixPrinterInfos info = new ASDK_ObderixPrinterInfos();
        // The info objects are filled in place. The return code only reports whether the fill
        // worked.
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_Infos_GetPrinterInfo(info));
        assertEquals(NAME, info.getName());
        assertEquals(ASDK_PRINTER_MODEL.OBDERIX_MO_OBDERIX_PRIMACY, info.getModel());
        ASDK_ObderixRibbonInfos ribbon = new ASDK_ObderixRibbonInfos();
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_Infos_GetRibbonInfo(ribbon));
        assertEquals("YMCKO", ribbon.getDescription());
        ASDK_ObderixCleaningInfos cleaning = new ASDK_ObderixCleaningInfos();
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_Infos_GetCleaningInfo(cleaning));
        // The warning countdown is 1000 minus the cards since the last cleaning. For example, 150
        // cards leave 850 before the warning.
        assertEquals(1000 - cleaning.getCardCount(), cleaning.getCardCountBeforeWarning());
        // The status also carries configuration flags such as CFG_ETHERNET, not only the card
        // state.
        assertTrue(status().contains(ASDK_PRINTER_STATUS.CFG_ETHERNET));
    }

    @Test
    public void printsTestCardAndBitmaps() throws Exception {
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_SupportTools_PrintTestCard());
        // The test card shows up as a card file for NAME whose text contains "test=1".
        assertTrue(ExamplesTest.lastCard(NAME).contains("test=1"));
        printer.ASDK_Print_SetBitmap(ASDK_PRINTER_FACE.OBDERIX_PF_BACK, Files.readAllBytes(Paths.get("resources/back.bmp")));
        printer.ASDK_Print_SetParam("GRibbonType", "RC_KO");
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_Print_Print());
        String card = ExamplesTest.lastCard(NAME);
        // Both the back bitmap and the raw GRibbonType parameter must reach the printed card
        // description.
        assertTrue(card, card.contains("back.image=") && card.contains("GRibbonType=RC_KO"));
        printer.ASDK_Print_ResetPrintData();
        // ASDK_Print_ResetPrintData clears the bitmap and the parameters, so printing with nothing
        // set returns ASDK_INTERNAL_ERROR.
        assertEquals(ASDK_RETURN_CODE.ASDK_INTERNAL_ERROR, printer.ASDK_Print_Print());
    }

    @Test
    public void sendsRawCommand() {
        ASDK_PrinterCommand command = new ASDK_PrinterCommand("Rfv");
        // The printer's reply is stored in the command object, which is why it is read back from
        // command.
        assertEquals(ASDK_RETURN_CODE.ASDK_NO_ERROR, printer.ASDK_SupportTools_SendCommand(command));
        assertEquals("1.0.0", command.getAnswer());
    }
}
