package com.zebra.sdk.common.card.graphics.utilities.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.graphics.containers.ExtractedImages;
import com.zebra.sdk.common.card.graphics.containers.internal.ExtractionThresholds;
import com.zebra.sdk.common.card.graphics.containers.internal.ImageAdjustmentLevels;
import com.zebra.sdk.common.card.graphics.enumerations.ImagePosition;
import com.zebra.sdk.common.card.graphics.enumerations.MonochromeConversion;
import com.zebra.sdk.common.card.graphics.enumerations.PrinterModel;
import com.zebra.sdk.common.card.graphics.enumerations.RotationType;
import com.zebra.sdk.common.card.graphics.enumerations.TextAlignment;
import com.zebra.sdk.common.card.graphics.image.internal.HueSaturation;

import java.io.IOException;

/**
 * The image work of card graphics, on android.graphics: paints and text measures, rotation and
 * scaling, and the card's panel images, which come out as bitmaps (BMP): 24 bits per pixel for a
 * colour panel, 8 (gray) for a dye-sublimation gray panel, 1 (black and white) for the others.
 */
public class ImageUtils {
    private ImageUtils() {
    }

    /** A paint with the given flags, anti-aliased when none are given. */
    public static Paint getPaint(Integer flags) {
        return new Paint(flags == null ? Paint.ANTI_ALIAS_FLAG : flags);
    }

    /** A font size in scaled pixels, as the context's display shows it. */
    public static float scaleFontSize(Context context, float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
    }

    public static boolean isFontValid(Typeface typeface) {
        return typeface != null;
    }

    /** Where text of textWidth starts in a box of boxWidth. */
    public static int getHorizontalAlignmentOffset(TextAlignment alignment, float boxWidth, float textWidth) {
        if (alignment == TextAlignment.Center) {
            return Math.round((boxWidth - textWidth) / 2);
        }
        return alignment == TextAlignment.Right ? Math.round(boxWidth - textWidth) : 0;
    }

    /** Where the baseline of a line of text lies in a box of boxHeight. */
    public static int getVerticalAlignmentOffset(TextAlignment alignment, Paint.FontMetrics fm, float boxHeight) {
        float textHeight = fm.descent - fm.ascent;
        if (alignment == TextAlignment.Center) {
            return Math.round((boxHeight - textHeight) / 2 - fm.ascent);
        }
        return alignment == TextAlignment.Bottom ? Math.round(boxHeight - fm.descent) : Math.round(-fm.ascent);
    }

    /** The bounds of the text at (x, y), turned by angle degrees about that point. */
    public static RectF getRotatedStringBounds(Canvas canvas, Paint paint, String text, int x, int y, int angle) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Text covers whole pixels.
        return rotatedBounds(x, y, (float) Math.ceil(paint.measureText(text)), (float) Math.ceil(fm.descent - fm.ascent), angle);
    }

    /** The bounds of a width by height box at (x, y), turned by angle degrees about that point. */
    public static RectF getRotatedStringBounds(Canvas canvas, Paint paint, String text, int x, int y, int width, int height, int angle) {
        return rotatedBounds(x, y, width, height, angle);
    }

    public static RectF getRotatedStringBounds(Canvas canvas, Paint paint, String text, int x, int y, int width, float height, int angle) {
        return rotatedBounds(x, y, width, height, angle);
    }

    private static RectF rotatedBounds(float x, float y, float width, float height, int angle) {
        RectF bounds = new RectF(x, y, x + width, y + height);
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, x, y);
        matrix.mapRect(bounds);
        return bounds;
    }

    /** The image turned by angle degrees about its centre, on a width by height image. */
    public static Bitmap rotate(Bitmap image, int width, int height, int angle, Paint paint) {
        if (angle % 360 == 0) {
            return image;
        }
        Bitmap rotated = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        rotated.setDensity(image.getDensity());
        Canvas canvas = new Canvas(rotated);
        canvas.translate(width / 2f, height / 2f);
        canvas.rotate(angle);
        canvas.drawBitmap(image, -image.getWidth() / 2f, -image.getHeight() / 2f, paint);
        return rotated;
    }

    public static Bitmap rotateImage(Bitmap image, int width, int height, RotationType angle, Paint paint) {
        return rotate(image, width, height, angle.getValue(), paint);
    }

    /**
     * The image at width by height; a size of 0 keeps the image's own, and an image larger than the
     * card is scaled down to fit it.
     */
    public static Bitmap resizeImage(Bitmap image, int width, int height, int maxWidth, int maxHeight, Paint paint) {
        int w = width > 0 ? width : image.getWidth();
        int h = height > 0 ? height : image.getHeight();
        if (width <= 0 && height <= 0 && (w > maxWidth || h > maxHeight)) {
            float scale = Math.min((float) maxWidth / w, (float) maxHeight / h);
            w = Math.max(1, Math.round(w * scale));
            h = Math.max(1, Math.round(h * scale));
        }
        return w == image.getWidth() && h == image.getHeight() ? image : Bitmap.createScaledBitmap(image, w, h, true);
    }

    /** Where an image is drawn on a card of maxWidth by maxHeight to stand at the position. */
    public static Point getImagePositionOffsets(ImagePosition position, Bitmap image, int maxWidth, int maxHeight) {
        int right = maxWidth - image.getWidth();
        int bottom = maxHeight - image.getHeight();
        switch (position == null ? ImagePosition.TopLeft : position) {
            case Center:
                return new Point(right / 2, bottom / 2);
            case TopRight:
                return new Point(right, 0);
            case BottomLeft:
                return new Point(0, bottom);
            case BottomRight:
                return new Point(right, bottom);
            default:
                return new Point(0, 0);
        }
    }

    /** The largest size up to size at which the text fits width by height (0 is no limit). */
    public static float resizeText(Paint paint, int width, int height, String text, float size) {
        float textSize = size;
        Paint measure = new Paint(paint);
        while (textSize > 1) {
            measure.setTextSize(textSize);
            Paint.FontMetrics fm = measure.getFontMetrics();
            boolean fitsWidth = width <= 0 || measure.measureText(text) <= width;
            boolean fitsHeight = height <= 0 || fm.descent - fm.ascent <= height;
            if (fitsWidth && fitsHeight) {
                break;
            }
            textSize -= 0.5f;
        }
        return textSize;
    }

    /** An image from its encoded bytes (BMP, PNG, JPEG). */
    public static Bitmap imageDataToImage(byte[] imageData) throws IllegalArgumentException {
        Bitmap image = imageData == null ? null : BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        if (image == null) {
            throw new IllegalArgumentException("Invalid image data.");
        }
        return image;
    }

    /** The image as a 24-bit bitmap. */
    public static byte[] convertToRGB(byte[] imageData) throws IOException {
        return encode(imageDataToImage(imageData));
    }

    /** The image as its panel takes it: in colour for a colour panel, else in black and white. */
    public static byte[] convertImageType(Bitmap image, PrintType printType) throws IOException {
        return printType == PrintType.Color ? encode(image) : encodePanel(threshold(image, 128), printType);
    }

    /**
     * The image of a monochrome panel: the drawing reduced to black and white by the conversion
     * (a threshold for None, error diffusion for Diffusion, an ordered pattern for HalfTone); null
     * for a colour panel, which keeps its colours.
     */
    public static byte[] applyMonoConversion(Bitmap image, PrinterModel model, PrintType printType,
            MonochromeConversion conversion) throws IOException {
        if (printType == PrintType.Color) {
            return null;
        }
        if (printType == PrintType.GrayDye) {
            return encodePanel(image, printType);
        }
        if (conversion == MonochromeConversion.Diffusion) {
            return encodePanel(diffuse(image), printType);
        }
        if (conversion == MonochromeConversion.HalfTone) {
            return encodePanel(halftone(image), printType);
        }
        return encodePanel(threshold(image, 128), printType);
    }

    /** The colour image with brightness, contrast, channel scales, gamma and saturation applied. */
    public static byte[] applyImageAdjustments(byte[] imageData, ImageAdjustmentLevels levels) throws IOException {
        if (imageData == null || levels == null) {
            return imageData;
        }
        Bitmap image = imageDataToImage(imageData);
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        float contrast = (259f * (levels.contrastLevel + 255f)) / (255f * (259f - levels.contrastLevel));
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p),
                    adjust(Color.red(p), levels.brightnessLevel + levels.redLevel, contrast, levels.gammaLevel),
                    adjust(Color.green(p), levels.brightnessLevel + levels.greenLevel, contrast, levels.gammaLevel),
                    adjust(Color.blue(p), levels.brightnessLevel + levels.blueLevel, contrast, levels.gammaLevel));
        }
        if (levels.saturationLevel != 0) {
            HueSaturation hueSaturation = new HueSaturation();
            hueSaturation.hs.saturation[0] = levels.saturationLevel;
            hueSaturation.hue_saturation_calculate_transfers();
            byte[] rgba = new byte[pixels.length * 4];
            for (int i = 0; i < pixels.length; i++) {
                rgba[4 * i] = (byte) Color.red(pixels[i]);
                rgba[4 * i + 1] = (byte) Color.green(pixels[i]);
                rgba[4 * i + 2] = (byte) Color.blue(pixels[i]);
                rgba[4 * i + 3] = (byte) Color.alpha(pixels[i]);
            }
            byte[] out = hueSaturation.hue_saturation(width, height, 4, width * 4, rgba);
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = Color.argb(out[4 * i + 3] & 0xFF, out[4 * i] & 0xFF, out[4 * i + 1] & 0xFF, out[4 * i + 2] & 0xFF);
            }
        }
        Bitmap adjusted = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        adjusted.setPixels(pixels, 0, width, 0, 0, width, height);
        return encode(adjusted);
    }

    private static int adjust(int channel, float offset, float contrast, float gamma) {
        float value = contrast * (channel + offset - 128f) + 128f;
        if (gamma > 0 && gamma != 1) {
            value = 255f * (float) Math.pow(clamp(value) / 255f, 1f / gamma);
        }
        return clamp(value);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /** The part of the image at (x, y), width by height, for its panel. */
    public static byte[] cropImage(byte[] imageData, int x, int y, int width, int height, PrintType printType) throws IOException {
        Bitmap image = imageDataToImage(imageData);
        int left = Math.max(0, Math.min(x, image.getWidth() - 1));
        int top = Math.max(0, Math.min(y, image.getHeight() - 1));
        int w = Math.max(1, Math.min(width, image.getWidth() - left));
        int h = Math.max(1, Math.min(height, image.getHeight() - top));
        return convertImageType(Bitmap.createBitmap(image, left, top, w, h), printType);
    }

    /** The left part of the image, halfWidth pixels wide, for a half panel. */
    public static byte[] extractHalfPanelImageData(byte[] imageData, int halfWidth) throws IOException {
        Bitmap image = imageDataToImage(imageData);
        return encode(Bitmap.createBitmap(image, 0, 0, Math.min(halfWidth, image.getWidth()), image.getHeight()));
    }

    /**
     * Splits the image: pixels darker than the thresholds in every channel go, black, to the mono
     * image and leave white in the colour image; the others stay in the colour image.
     */
    public static ExtractedImages extractMonoData(ExtractionThresholds thresholds, Bitmap image) throws IOException {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] mono = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            boolean black = Color.alpha(p) != 0 && Color.red(p) < thresholds.red && Color.green(p) < thresholds.green && Color.blue(p) < thresholds.blue;
            mono[i] = black ? Color.BLACK : Color.WHITE;
            if (black) {
                pixels[i] = Color.WHITE;
            }
        }
        ExtractedImages images = new ExtractedImages();
        images.colorImageData = encode(fromPixels(pixels, width, height));
        images.monoImageData = encodePanel(fromPixels(mono, width, height), PrintType.MonoK);
        return images;
    }

    /** A colour from "#RRGGBB", "#AARRGGBB", "0xRRGGBB" or a colour name. */
    public static Integer colorFromString(String color) {
        String text = color.trim();
        if (text.startsWith("0x") || text.startsWith("0X")) {
            text = "#" + text.substring(2);
        }
        return Color.parseColor(text);
    }

    /** A colour written as a number, decimal or hexadecimal ("0xFF0000", "#FF0000"). */
    public static int integerFromColorString(String color) {
        String text = color.trim();
        if (text.startsWith("#")) {
            return (int) Long.parseLong(text.substring(1), 16);
        }
        return Long.decode(text).intValue();
    }

    private static Bitmap fromPixels(int[] pixels, int width, int height) {
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.setPixels(pixels, 0, width, 0, 0, width, height);
        return image;
    }

    private static int gray(int pixel) {
        if (Color.alpha(pixel) == 0) {
            return 255;
        }
        return (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
    }

    private static Bitmap threshold(Bitmap image, int level) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = gray(pixels[i]) < level ? Color.BLACK : Color.WHITE;
        }
        return fromPixels(pixels, width, height);
    }

    private static Bitmap diffuse(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] levels = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            levels[i] = gray(pixels[i]);
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                float value = levels[i] < 128 ? 0 : 255;
                float error = levels[i] - value;
                pixels[i] = value == 0 ? Color.BLACK : Color.WHITE;
                if (x + 1 < width) levels[i + 1] += error * 7 / 16;
                if (y + 1 < height) {
                    if (x > 0) levels[i + width - 1] += error * 3 / 16;
                    levels[i + width] += error * 5 / 16;
                    if (x + 1 < width) levels[i + width + 1] += error / 16;
                }
            }
        }
        return fromPixels(pixels, width, height);
    }

    private static Bitmap halftone(Bitmap image) {
        int[][] pattern = {{0, 8, 2, 10}, {12, 4, 14, 6}, {3, 11, 1, 9}, {15, 7, 13, 5}};
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int level = (pattern[y % 4][x % 4] * 16) + 8;
                pixels[i] = gray(pixels[i]) < level ? Color.BLACK : Color.WHITE;
            }
        }
        return fromPixels(pixels, width, height);
    }

    private static byte[] encode(Bitmap image) throws IOException {
        return new BitmapUtility().convertTo24Bpp(image, image.getWidth(), image.getHeight());
    }

    /** A gray (8-bit) bitmap for a dye gray panel, else a black and white (1-bit) one. */
    private static byte[] encodePanel(Bitmap image, PrintType printType) throws IOException {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        boolean gray = printType == PrintType.GrayDye;
        int stride = gray ? (width + 3) / 4 * 4 : (width + 31) / 32 * 4;
        byte[] rows = new byte[stride * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int level = gray(pixels[y * width + x]);
                if (gray) {
                    rows[y * stride + x] = (byte) level;
                } else if (level >= 128) {
                    rows[y * stride + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        BitmapUtility utility = new BitmapUtility();
        return gray ? utility.convertTo8Bpp(rows, width, height) : utility.convertTo1Bpp(rows, width, height);
    }
}
