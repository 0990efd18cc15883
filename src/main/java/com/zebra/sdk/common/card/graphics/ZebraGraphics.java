/*
 * Extends ZebraGraphicsI with text, line, rectangle, ellipse and positioned image drawing,
 * byte-array image helpers (crop, rotate, RGB conversion, black extraction, half panel), and
 * colour adjustment and font setters. It declares ZebraGraphicsI's five methods again, so one
 * implementation serves both types. The drawing methods return nothing, and createImage is the
 * only member that returns a ZebraCardImageI.
 */
package com.zebra.sdk.common.card.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.graphics.containers.internal.ExtractionThresholds;
import com.zebra.sdk.common.card.graphics.containers.internal.ImageAdjustmentLevels;
import com.zebra.sdk.common.card.graphics.enumerations.internal.ImageAdjustType;
import com.zebra.sdk.common.card.graphics.utilities.internal.ImageUtils;
import com.zebra.sdk.common.card.graphics.utilities.internal.Utilities;
import com.zebra.sdk.common.card.printer.ZebraCardPrinter;
import com.zebra.sdk.settings.SettingsException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

import com.zebra.sdk.common.card.enumerations.OrientationType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.graphics.containers.ExtractedImages;
import com.zebra.sdk.common.card.graphics.enumerations.ImagePosition;
import com.zebra.sdk.common.card.graphics.enumerations.MonochromeConversion;
import com.zebra.sdk.common.card.graphics.enumerations.PrinterModel;
import com.zebra.sdk.common.card.graphics.enumerations.RotationType;
import com.zebra.sdk.common.card.graphics.enumerations.TextAlignment;
import java.io.IOException;

/**
 * Drawing on a card image: text, images, shapes and barcodes, then the image itself.
 */
public interface ZebraGraphics extends ZebraGraphicsI {
    void clear();
    void close();
    byte[] convertImageToRGB(byte[] imageData) throws IOException;
    ZebraCardImageI createImage() throws IOException;
    byte[] cropImage(byte[] imageData, int xCoord, int yCoord, int width, int height) throws IOException;
    /**
     * Both colours are boxed Integers, so either may be null; borderWidth is an int here but a
     * float for the rectangles.
     */
    void drawEllipse(int xCoordMin, int yCoordMin, int xCoordMax, int yCoordMax, int borderWidth, Integer borderColor, Integer fillColor);
    /**
     * Places the image at one of the five ImagePosition spots instead of x and y; only this
     * overload and the coordinate overload with alpha take an alpha.
     */
    void drawImage(byte[] imgData, ImagePosition position, int width, int height, float alpha, RotationType angle) throws IllegalArgumentException;
    /**
     * Same signature as ZebraGraphicsI's drawImage but declares no IOException, so callers holding
     * a ZebraGraphics need not catch it, and an implementation can throw no checked exception from
     * it.
     */
    void drawImage(byte[] imgData, int xCoord, int yCoord, int width, int height, RotationType angle) throws IllegalArgumentException;
    void drawImage(byte[] imgData, int xCoord, int yCoord, int width, int height, float alpha, RotationType angle) throws IllegalArgumentException;
    void drawLine(PointF start, PointF end, float weight, int color);
    void drawRectangle(int xCoord, int yCoord, int width, int height, float borderWidth, Integer borderColor, Integer rectFillColor);
    void drawRoundedRectangle(int xCoord, int yCoord, int width, int height, float cornerRadius, float borderWidth, Integer borderColor, Integer rectFillColor);
    /**
     * Text rotation is a plain int of degrees, while images accept only the four RotationType
     * quarter turns.
     */
    void drawText(String textData, int xCoord, int yCoord, float fontSize, int argbColor);
    void drawText(String textData, int xCoord, int yCoord, int angle, float fontSize, int argbColor);
    /**
     * halign and valign share TextAlignment, whose constants cover both axes; Center serves
     * either.
     */
    void drawText(String textData, int xCoordOffset, int yCoordOffset, int fontWidth, int fontHeight, int angle, TextAlignment halign, TextAlignment valign, float fontSize, int argbColor) throws IllegalArgumentException;
    void drawText(String textData, int xCoordOffset, int yCoordOffset, int fontWidth, int fontHeight, int angle, TextAlignment halign, TextAlignment valign, float fontSize, int argbColor, boolean fitText) throws IllegalArgumentException;
    void drawText(String textData, int xCoordOffset,int yCoordOffset, int fontWidth, int fontHeight, int angle, float fontSize, int argbColor) throws IllegalArgumentException;
    void drawText(String textData, int xCoordOffset,int yCoordOffset, int fontWidth, int fontHeight, int angle, float fontSize, int argbColor, boolean fitText) throws IllegalArgumentException;
    /**
     * Takes one threshold per channel as a separate int; the two halves come back in the result's
     * colorImageData and monoImageData fields.
     */
    ExtractedImages extractBlackImageData(byte[] imageData, int redThreshold, int greenThreshold, int blueThreshold) throws IllegalArgumentException, IOException;
    byte[] extractHalfPanelImageData(byte[] imageData) throws IllegalArgumentException, IOException;
    Typeface getFont();
    /**
     * Paint flags are a boxed Integer, so null may be set and returned; ImageUtils.getPaint turns
     * null into an anti-aliased paint.
     */
    Integer getPaintFlags();
    /**
     * This method and imageToImageData are the only members that deal in android Bitmap,
     * converting between it and encoded bytes.
     */
    Bitmap imageDataToImage(byte[] imageData) throws IllegalArgumentException, IOException;
    byte[] imageToImageData(Bitmap image) throws IllegalArgumentException, IOException;
    /**
     * The two initialize overloads differ only by the android Context; the overload without it is
     * ZebraGraphicsI's.
     */
    void initialize(Context context, int maxXPosition, int maxYPosition, OrientationType orientation, PrintType printType, Integer backgroundColor);
    void initialize(int maxXPosition, int maxYPosition, OrientationType orientation, PrintType printType, Integer backgroundColor);
    void monochromeConversionType(MonochromeConversion type);
    byte[] rotateImage(byte[] imgData, RotationType angle) throws IOException;
    byte[] rotateImage(byte[] imgData, int width, int height, RotationType angle) throws IOException;
    /**
     * The adjustment setters take ints, while ImageAdjustmentLevels holds the same settings as
     * floats; setColorScale sets all three channels in one call.
     */
    void setBrightnessLevel(int lvl);
    void setColorScale(int red, int green, int blue);
    void setContrastLevel(int lvl);
    void setFont(Typeface typeface);
    void setGammaLevel(int lvl);
    void setPaintFlags(Integer flags);
    void setPrinterModel(PrinterModel model);
    void setSaturationLevel(int lvl);
}
