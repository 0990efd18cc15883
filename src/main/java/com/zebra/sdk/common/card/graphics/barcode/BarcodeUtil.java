/*
 * Shared contract for the barcode kinds that ZebraBarcodeFactory returns: Code39Util,
 * CodePDF417Util and CodeQRUtil extend it with their own options, and the Code 128 and EAN
 * factories return it as it is. drawBarcode is the only member taking the data to encode; the rest
 * read or set options. Margin, font and text size have getters, while character set and text
 * placement can only be set.
 */
package com.zebra.sdk.common.card.graphics.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.zebra.sdk.common.card.graphics.ZebraCardGraphics;
import com.zebra.sdk.common.card.graphics.ZebraGraphics;
import com.zebra.sdk.common.card.graphics.barcode.BarcodeUtil;
import com.zebra.sdk.common.card.graphics.utilities.internal.ImageUtils;
import java.util.EnumMap;
import java.util.Map;

import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.graphics.barcode.enumerations.HumanReadablePlacement;
import com.zebra.sdk.common.card.graphics.barcode.enumerations.Rotation;

/**
 * A barcode that draws itself: its data, size, placement of the readable text, and the drawing.
 */
public interface BarcodeUtil {
    /**
     * Declares the checked ZebraCardException as well as IllegalArgumentException, and allows only
     * the four Rotation quarter turns.
     */
    void drawBarcode(String data, int x, int y, int width, int height, Rotation rotation) throws IllegalArgumentException, ZebraCardException;
    Typeface getFont();
    int getMargin();
    float getTextSize();
    void setCharacterSet(String hexValue);
    void setFont(Typeface value);
    void setMargin(int value);
    void setMessagePosition(HumanReadablePlacement location);
    void setTextSize(float value);
}
