/*
 * Checks the ESC/POS bytes a print mode style produces, both for a configured style and for a copy
 * that was reset and then given a font size.
 */
package com.github.anastaciocintra.escpos;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class PrintModeStyleTest {
    @Test
    public void printModeBytesCarryFontFlagsAndJustification() throws Exception {
        PrintModeStyle style = new PrintModeStyle()
                .setFontName(PrintModeStyle.FontName.Font_B)
                .setBold(true)
                .setUnderline(true)
                .setJustification(EscPosConst.Justification.Center);
        // In the ESC ! mode byte, 137 is 1 (font B) + 8 (bold) + 128 (underline). The ESC a
        // command that follows carries the Center justification value.
        assertArrayEquals(new byte[] {0x1B, 33, (byte) 137, 0x1B, 97, (byte) EscPosConst.Justification.Center.value}, style.getConfigBytes());
        PrintModeStyle copy = new PrintModeStyle(style);
        copy.reset();
        // After reset, only the size bits remain, so the mode byte is 16 + 32 = 48 and the
        // justification falls back to Left_Default.
        assertArrayEquals(new byte[] {0x1B, 33, 48, 0x1B, 97, (byte) EscPosConst.Justification.Left_Default.value}, copy.setFontSize(true, true).getConfigBytes());
    }
}
