package com.zebra.sdk.common.card.template.internal;

import android.graphics.Typeface;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.graphics.barcode.BarcodeUtil;
import com.zebra.sdk.common.card.graphics.barcode.enumerations.HumanReadablePlacement;
import com.zebra.sdk.common.card.graphics.barcode.enumerations.Rotation;
import com.zebra.sdk.common.card.job.template.internal.TemplateBarcode;
import com.zebra.sdk.common.card.utilities.internal.StringUtils;
import com.zebra.sdk.common.graphics.barcode.internal.CodePDF417Impl;
import com.zebra.sdk.common.graphics.barcode.internal.QRCodeImpl;

/**
 * This class contains various static methods to help with generating barcodes.
 */
class TemplateBarcodeUtil {

    /**
     * Configure barcode settings common to all barcode types.
     * @param barcode The barcode.
     * @param barcodeUtil The barcode util to configure.
     * @param textFont The typeface used to configure the barcode util's font.
     * @param showText Flag to indicate whether or not to draw the text human readable.
     */
    protected static void configureGeneralOptions(TemplateBarcode barcode, BarcodeUtil barcodeUtil, Typeface textFont, boolean showText) throws NumberFormatException
    {
        // Quiet zone width.
        if (!StringUtils.isNullOrEmpty(barcode.quietZoneWidth)) {
            // A quiet zone width that is not a decimal integer makes parseInt throw
            // NumberFormatException, which this method declares. When the width is absent, the
            // barcode util keeps its own margin.
            barcodeUtil.setMargin(Integer.parseInt(barcode.quietZoneWidth));
        }

        // Encoding name.
        if (!StringUtils.isNullOrEmpty(barcode.encodingName)) {
            barcodeUtil.setCharacterSet(barcode.encodingName);
        }

        // Show Text (human readable).
        barcodeUtil.setMessagePosition(showText ? HumanReadablePlacement.BOTTOM : HumanReadablePlacement.NONE);

        // If applicable, set font.
        if (textFont != null) {
            // A null typeface leaves the barcode util's current font unchanged.
            barcodeUtil.setFont(textFont);
        }
    }

    /**
     * Configure PDF417 barcode.
     * @param barcode The barcode.
     * @param barcodeUtil The barcode util.
     */
    protected static void configurePdf417(TemplateBarcode barcode, BarcodeUtil barcodeUtil) throws NumberFormatException
    {
        // Minimum rows and columns default to 1. Maximum rows and columns default to 0, which
        // means unset.
        int minLines = 1;
        if (!StringUtils.isNullOrEmpty(barcode.minRows)) {
            minLines = Integer.parseInt(barcode.minRows);
        }

        int maxLines =  0;
        if (!StringUtils.isNullOrEmpty(barcode.rows)) {
            maxLines = Integer.parseInt(barcode.rows);
        }

        int minColumns = 1;
        if (!StringUtils.isNullOrEmpty(barcode.minColumns)) {
            minColumns = Integer.parseInt(barcode.minColumns);
        }

        int maxColumns = 0;
        if (!StringUtils.isNullOrEmpty(barcode.columns)) {
            maxColumns = Integer.parseInt(barcode.columns);
        }

        // Dimensions are applied only when both maximums are positive; minimums on their own are
        // ignored. The constructor takes columns first: minRows "2", rows "10" and columns "5"
        // give Dimensions(1, 5, 2, 10).
        if ((maxLines > 0) && (maxColumns > 0)) {
            ((CodePDF417Impl) barcodeUtil).setDimensions(new Dimensions(minColumns, maxColumns, minLines, maxLines));
        }

        if (!StringUtils.isNullOrEmpty(barcode.compact)) {
            // Only "yes" or "true" (any case) turns compaction on. Any other value leaves the
            // util's current setting untouched rather than forcing it off.
            if (barcode.compact.equalsIgnoreCase("yes") || barcode.compact.equalsIgnoreCase("true")) {
                ((CodePDF417Impl) barcodeUtil).setShouldCompact(true);
            }
        }

        // Compaction.valueOf matches the constant name exactly and throws IllegalArgumentException
        // for an unknown name.
        if (!StringUtils.isNullOrEmpty(barcode.compactionMode)) {
            ((CodePDF417Impl) barcodeUtil).setCompactionMode(Compaction.valueOf(barcode.compactionMode));
        }

        if (!StringUtils.isNullOrEmpty(barcode.correctionLevel)) {
            ((CodePDF417Impl) barcodeUtil).setErrorCorrectionLevel(Integer.parseInt(barcode.correctionLevel));
        }
    }

    /**
     * Configure QRCode barcode.
     * @param barcode The barcode.
     * @param barcodeUtil The barcode util.
     */
    protected static void configureQRCode(TemplateBarcode barcode, BarcodeUtil barcodeUtil)
    {
        // Only the first character is used, so "Medium" selects level M. A lowercase first letter
        // does not match any constant, and valueOf throws.
        if (!StringUtils.isNullOrEmpty(barcode.errorCorrectionLevel)) {
            ((QRCodeImpl) barcodeUtil).setErrorCorrectionLevel(ErrorCorrectionLevel.valueOf(String.valueOf(barcode.errorCorrectionLevel.charAt(0))));
        }

        if (!StringUtils.isNullOrEmpty(barcode.version)) {
            ((QRCodeImpl) barcodeUtil).setVersion(Integer.parseInt(barcode.version));
        }
    }

    /**
     * Draws a barcode.
     */
    protected static void drawBarcode(TemplateBarcode barcode, String data, BarcodeUtil barcodeUtil)
            throws IllegalArgumentException, ZebraCardException {
        int xOffset = barcode.xOffset;
        int yOffset = barcode.yOffset;

        // Only presence is checked here. A non-numeric width or height throws
        // NumberFormatException, which is an IllegalArgumentException.
        if (StringUtils.isNullOrEmpty(barcode.width) || StringUtils.isNullOrEmpty(barcode.height)) {
            throw new IllegalArgumentException("The barcode width and height must be greater than 0.");
        }

        int width = Integer.parseInt(barcode.width);
        int height = Integer.parseInt(barcode.height);
        Rotation rotation = Rotation.fromInteger(barcode.rotation);

        barcodeUtil.drawBarcode(data, xOffset, yOffset, width, height, rotation);
    }
}
