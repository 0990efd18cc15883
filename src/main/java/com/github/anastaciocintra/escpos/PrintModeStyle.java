/*
 * Holds a printer text style (font, bold, double width and height, underline, justification) and
 * turns it into two printer commands. Setters return this so calls can be chained, and both
 * constructors fill every field through them. getConfigBytes reads the current state on each call,
 * so later changes show up in the next byte array.
 */
package com.github.anastaciocintra.escpos;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PrintModeStyle implements EscPosConst {

    private FontName fontName;
    private boolean bold;
    private boolean doubleWidth;
    private boolean doubleHeight;
    private boolean underline;
    private EscPosConst.Justification justification;

    public enum FontName {
        Font_A_Default(0),
        Font_B(1);

        public int value;

        FontName(int value) {
            this.value = value;
        }
    }

    public PrintModeStyle() {
        reset();
    }

    /**
     * Copies the five settings from orig field by field. orig must not be null, and since the
     * values are enum constants or booleans, the copy shares no mutable state with it.
     */
    public PrintModeStyle(PrintModeStyle orig) {
        this.setFontName(orig.fontName);
        this.setBold(orig.bold);
        this.setFontSize(orig.doubleWidth, orig.doubleHeight);
        this.setUnderline(orig.underline);
        this.setJustification(orig.justification);
    }

    public final void reset() {
        this.setFontName(FontName.Font_A_Default);
        this.setBold(false);
        this.setFontSize(false, false);
        this.setUnderline(false);
        this.setJustification(Justification.Left_Default);
    }

    public final PrintModeStyle setFontName(FontName fontName) {
        this.fontName = fontName;
        return this;
    }

    public final PrintModeStyle setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public final PrintModeStyle setFontSize(boolean doubleWidth, boolean doubleHeight) {
        this.doubleWidth = doubleWidth;
        this.doubleHeight = doubleHeight;
        return this;
    }

    public final PrintModeStyle setUnderline(boolean underline) {
        this.underline = underline;
        return this;
    }

    public final PrintModeStyle setJustification(Justification justification) {
        this.justification = justification;
        return this;
    }

    /**
     * Builds a mode byte by OR-ing the font value with one bit per flag: for example Font_B (1)
     * with bold (8) and double width (32) gives 41. A null font name or justification throws
     * NullPointerException here.
     */
    public byte[] getConfigBytes() throws IOException {
        ByteArrayOutputStream cfg = new ByteArrayOutputStream();
        int printMode = this.fontName.value;
        if (this.bold) {
            printMode |= 8;
        }
        if (this.doubleHeight) {
            printMode |= 16;
        }
        if (this.doubleWidth) {
            printMode |= 32;
        }
        if (this.underline) {
            printMode |= 128;
        }
        cfg.write((byte) 0x1B);//ESC
        cfg.write(33);
        cfg.write(printMode);

        cfg.write((byte) 0x1B);//ESC
        cfg.write(97);
        cfg.write(this.justification.value);

        return cfg.toByteArray();
    }
}
