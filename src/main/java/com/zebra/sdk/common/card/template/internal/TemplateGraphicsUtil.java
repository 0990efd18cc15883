package com.zebra.sdk.common.card.template.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.containers.GraphicsInfo;
import com.zebra.sdk.common.card.containers.JobConfigInfo;
import com.zebra.sdk.common.card.containers.JobSideConfigInfo;
import com.zebra.sdk.common.card.containers.TemplateJob;
import com.zebra.sdk.common.card.enumerations.CardDestination;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.CardSource;
import com.zebra.sdk.common.card.enumerations.GraphicType;
import com.zebra.sdk.common.card.enumerations.ImageRotation;
import com.zebra.sdk.common.card.enumerations.KOptimizationType;
import com.zebra.sdk.common.card.enumerations.OrientationType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.enumerations.SharpeningLevel;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.graphics.ZebraCardGraphics;
import com.zebra.sdk.common.card.graphics.ZebraCardImage;
import com.zebra.sdk.common.card.graphics.ZebraCardImageI;
import com.zebra.sdk.common.card.graphics.ZebraGraphics;
import com.zebra.sdk.common.card.graphics.ZebraGraphicsI;
import com.zebra.sdk.common.card.graphics.barcode.BarcodeUtil;
import com.zebra.sdk.common.card.graphics.barcode.ZebraBarcodeFactory;
import com.zebra.sdk.common.card.graphics.enumerations.PrinterModel;
import com.zebra.sdk.common.card.graphics.enumerations.RotationType;
import com.zebra.sdk.common.card.graphics.enumerations.TextAlignment;
import com.zebra.sdk.common.card.graphics.utilities.internal.ImageUtils;
import com.zebra.sdk.common.card.job.template.internal.Template;
import com.zebra.sdk.common.card.job.template.internal.TemplateBarcode;
import com.zebra.sdk.common.card.job.template.internal.TemplateEllipse;
import com.zebra.sdk.common.card.job.template.internal.TemplateFont;
import com.zebra.sdk.common.card.job.template.internal.TemplateGraphic;
import com.zebra.sdk.common.card.job.template.internal.TemplateLine;
import com.zebra.sdk.common.card.job.template.internal.TemplatePrintData;
import com.zebra.sdk.common.card.job.template.internal.TemplatePrintType;
import com.zebra.sdk.common.card.job.template.internal.TemplateRectangle;
import com.zebra.sdk.common.card.job.template.internal.TemplateSide;
import com.zebra.sdk.common.card.job.template.internal.TemplateText;
import com.zebra.sdk.common.card.printer.ZebraCardPrinter;
import com.zebra.sdk.common.card.utilities.internal.FileUtils;
import com.zebra.sdk.common.card.utilities.internal.StringUtils;
import com.zebra.sdk.settings.SettingsException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class contains various methods to help with obtaining graphic
 * information needed for printing.
 */
public class TemplateGraphicsUtil {

    /**
     * The template helper.
     */
    private TemplateHelperUtil templateHelper;

    /**
     * The maximum opacity.
     */
    private final static int MAX_OPACITY = 100;

    /**
     * Constructor.
     * @param templateHelper The TemplateHelper to be used.
     */
    public TemplateGraphicsUtil(TemplateHelperUtil templateHelper) {
        this.templateHelper = templateHelper;
    }

    /**
     * Draws a barcode onto the graphics.
     * @param templateObject The template object being used.
     * @param templateObjPrintType The template print type (color) being used.
     * @param barcode The barcode object being drawn.
     * @param fontsList The fonts list
     * @throws IllegalArgumentException
     * @throws ZebraCardException
     */
    private void drawTemplateBarcode(ZebraGraphics templateObject, PrintType templateObjPrintType, TemplateBarcode barcode, List<TemplateFont> fontsList)
            throws IllegalArgumentException, ZebraCardException {
        // A barcode with no type code or no value is skipped silently, without an exception.
        if (StringUtils.isNullOrEmpty(barcode.code) || StringUtils.isNullOrEmpty(barcode.value))
            return;

        boolean showText = false;

        String barcodeData = barcode.value;

        if (!StringUtils.isNullOrEmpty(barcode.showText)) {
            if (barcode.showText.equalsIgnoreCase("true") || barcode.showText.equalsIgnoreCase("yes")) {
                showText = true;
            }
        }

        BarcodeUtil barcodeUtil = null;
        Paint textFont = TemplateTextUtil.getFont(barcode, fontsList);
        // The code is lowercased to match the enum constants, so "QRCode" maps to qrcode. An
        // unknown code makes valueOf throw IllegalArgumentException, which propagates to the
        // caller.
        TemplateBarcodeType barcodeType = TemplateBarcodeType.valueOf(barcode.code.toLowerCase());
        switch (barcodeType) {
            case code39:
                barcodeUtil = ZebraBarcodeFactory.getCode39(templateObject);
                break;
            case code128:
                barcodeUtil = ZebraBarcodeFactory.getCode128(templateObject);
                break;
            case ean8:
                barcodeUtil = ZebraBarcodeFactory.getCodeEAN8(templateObject);
                break;
            case ean13:
                barcodeUtil = ZebraBarcodeFactory.getCodeEAN13(templateObject);
                break;
            case pdf417:
                barcodeUtil = ZebraBarcodeFactory.getCodePDF417(templateObject);
                // Type-specific settings are applied before the general options below.
                TemplateBarcodeUtil.configurePdf417(barcode, barcodeUtil);
                break;
            case qrcode:
                barcodeUtil = ZebraBarcodeFactory.getQRCode(templateObject);
                TemplateBarcodeUtil.configureQRCode(barcode, barcodeUtil);
                break;
        }

        // The switch leaves barcodeUtil null only when a TemplateBarcodeType constant has no case.
        // A new constant without a case is therefore skipped silently instead of drawn.
        if (barcodeUtil != null) {
            // Configuration.
            TemplateBarcodeUtil.configureGeneralOptions(barcode, barcodeUtil, textFont.getTypeface(), showText);

            // Print the barcode.
            TemplateBarcodeUtil.drawBarcode(barcode, barcodeData, barcodeUtil);
        }
    }

    /**
     * A null color means no outline and a null fillColor means no fill. Black is used for the
     * outline only when the template gives neither, so a fill-only ellipse has no outline.
     */
    private void drawTemplateEllipse(ZebraGraphics templateObject, PrintType templateObjPrintType, TemplateEllipse ellipse) {
        Integer fillColor = null;
        if (!StringUtils.isNullOrEmpty(ellipse.fillColor)) {
            fillColor = ImageUtils.colorFromString(ellipse.fillColor);
        }

        Integer color = null;
        if (!StringUtils.isNullOrEmpty(ellipse.color)) {
            color = ImageUtils.colorFromString(ellipse.color);
        }
        if (color == null && fillColor == null) {
            color = Color.BLACK;
        }

        templateObject.drawEllipse(ellipse.xOffset, ellipse.yOffset, ellipse.width, ellipse.height, ellipse.thickness, color, fillColor);
    }

    /**
     * Draws all objects associated with the specified map.
     * @param templateObject The template object being used.
     * @param templateObjPrintType The template print type (color) being used.
     * @param objectsMap The map of objects to be drawn.
     * @param fontList The font list.
     * @return True if something was drawn, false if not.
     * @throws FileNotFoundException
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws ZebraCardException
     */
    private boolean drawTemplateGraphics(ZebraGraphics templateObject, PrintType templateObjPrintType, Map<Integer, Object> objectsMap, List<TemplateFont> fontList)
            throws FileNotFoundException, IOException, IllegalArgumentException, ZebraCardException {
        // Classes are compared with ==, so subclasses of the template types are never drawn. The
        // result is true as soon as any object matches the print type, even if that object then
        // draws nothing, such as a barcode with an empty value.
        boolean somethingWasDrawn = false;
        if (objectsMap != null && objectsMap.size() > 0) {
            // Objects are drawn in the map's iteration order, which decides which object paints
            // over another.
            for (Map.Entry<Integer, Object> entry : objectsMap.entrySet()) {
                Object object = entry.getValue();
                Class<?> objectClass = object.getClass();

                if (objectClass == TemplateGraphic.class) {
                    if (((TemplateGraphic) entry.getValue()).getPrintType() == templateObjPrintType) {
                        drawTemplateImage(templateObject, templateObjPrintType, (TemplateGraphic)entry.getValue());
                        somethingWasDrawn = true;
                    }
                } else if (objectClass == TemplateLine.class) {
                    if (((TemplateLine) entry.getValue()).getPrintType() == templateObjPrintType) {
                        drawTemplateLine(templateObject, templateObjPrintType, (TemplateLine)entry.getValue());
                        somethingWasDrawn = true;
                    }
                } else if (objectClass == TemplateEllipse.class) {
                    if (((TemplateEllipse) entry.getValue()).getPrintType() == templateObjPrintType) {
                        drawTemplateEllipse(templateObject, templateObjPrintType, (TemplateEllipse)entry.getValue());
                        somethingWasDrawn = true;
                    }
                } else if (objectClass == TemplateRectangle.class) {
                    if (((TemplateRectangle) entry.getValue()).getPrintType() == templateObjPrintType) {
                        drawTemplateRectangle(templateObject, templateObjPrintType, (TemplateRectangle)entry.getValue());
                        somethingWasDrawn = true;
                    }
                } else if (objectClass == TemplateBarcode.class) {
                    if (((TemplateBarcode) entry.getValue()).getPrintType() == templateObjPrintType) {
                        drawTemplateBarcode(templateObject, templateObjPrintType, (TemplateBarcode)entry.getValue(), fontList);
                        somethingWasDrawn = true;
                    }
                } else if (objectClass == TemplateText.class) {
                    if (((TemplateText) entry.getValue()).getPrintType() == templateObjPrintType) {
                        drawTemplateText(templateObject, templateObjPrintType, (TemplateText)entry.getValue(), fontList);
                        somethingWasDrawn = true;
                    }
                }
            }
        }

        return somethingWasDrawn;
    }

    /**
     * Draws an image onto the graphics.
     * @param templateObject The template object being used.
     * @param templateObjPrintType The template print type (color) being used.
     * @param image The image object being drawn.
     * @throws FileNotFoundException Throws a file not found exception if the file could not be found on the printer.
     * @throws IOException Throws an IOException if the image could not be otherwise retrieved from the printer.
     */
    private void drawTemplateImage(ZebraGraphics templateObject, PrintType templateObjPrintType, TemplateGraphic image)
            throws FileNotFoundException, IOException {
        if (image.value != null && !image.value.isEmpty()) {
            String imageValue = image.value;
            // A name with no extension is looked up as a bitmap, so "logo" becomes "logo.bmp". The
            // extended name is also the one checked and deleted below.
            if (StringUtils.isNullOrEmpty(templateHelper.getExtension(imageValue))) {
                imageValue += ".bmp";
            }
            byte[] imageData = templateHelper.getTemplateImageData(imageValue);

            RotationType rotationType = RotationType.RotateNoneFlipNone;
            // Only 90, 180 and 270 rotate the image. Any other value, including 360 or negative
            // angles, draws it unrotated.
            switch (image.rotation) {
                case 90:
                    rotationType = RotationType.Rotate90FlipNone;
                    break;
                case 180:
                    rotationType = RotationType.Rotate180FlipNone;
                    break;
                case 270:
                    rotationType = RotationType.Rotate270FlipNone;
                    break;
            }

            // The template value is subtracted from 100 before drawing: a template opacity of 30
            // passes 70, and 0 passes 100.
            int opacity = MAX_OPACITY - image.opacity;
            templateObject.drawImage(imageData, image.xOffset, image.yOffset, image.width, image.height, opacity, rotationType);

            // Deletion happens only after drawing, and only for the exact lowercase string "true".
            // A failed delete throws IOException naming the value as written in the template.
            if (image.delete != null && image.delete.equals("true") && FileUtils.exists(imageValue)) {
                if (!FileUtils.delete(imageValue)) {
                    throw new IOException("Error deleting file [" + image.value + "]");
                }
            }
        }
    }

    /**
     * Draws a line onto the graphics.
     * @param templateObject The template object being used.
     * @param templateObjPrintType The template print type (color) being used.
     * @param line The line object being drawn.
     */
    private void drawTemplateLine(ZebraGraphics templateObject, PrintType templateObjPrintType, TemplateLine line) {
        int color = Color.BLACK;
        if (!StringUtils.isNullOrEmpty(line.color)) {
            color = ImageUtils.colorFromString(line.color);
        }

        templateObject.drawLine(new PointF(line.x1, line.y1), new PointF(line.x2, line.y2), line.thickness, color);
    }

    /**
     * Draws a rectangle onto the graphics.
     * @param templateObject The template object being used.
     * @param templateObjPrintType The template print type (color) being used.
     * @param rectangle The rectangle object being drawn.
     */
    private void drawTemplateRectangle(ZebraGraphics templateObject, PrintType templateObjPrintType, TemplateRectangle rectangle) {
        Integer fillColor = null;
        if (!StringUtils.isNullOrEmpty(rectangle.fillColor)) {
            fillColor = ImageUtils.colorFromString(rectangle.fillColor);
        }

        Integer color = null;
        if (!StringUtils.isNullOrEmpty(rectangle.color)) {
            color = ImageUtils.colorFromString(rectangle.color);
        }

        if (color == null && fillColor == null) {
            color = Color.BLACK;
        }

        int xOffset = rectangle.xOffset;
        int yOffset = rectangle.yOffset;
        int width = rectangle.width;
        int height = rectangle.height;
        float radius = rectangle.radius;
        // A zero or negative radius draws square corners.
        if (radius > 0) {
            templateObject.drawRoundedRectangle(xOffset, yOffset, width, height, rectangle.radius, rectangle.thickness, color, fillColor);
        } else {
            templateObject.drawRectangle(xOffset, yOffset, width, height, rectangle.thickness, color, fillColor);
        }
    }

    /**
     * Draws text onto the graphics.
     * @param templateObject The template object being used.
     * @param templateObjPrintType The template print type (color) being used.
     * @param text The text object being drawn.
     * @param fontList The font list.
     */
    private void drawTemplateText(ZebraGraphics templateObject, PrintType templateObjPrintType, TemplateText text, List<TemplateFont> fontList) {
        if (!StringUtils.isNullOrEmpty(text.value)) {
            int textColor = Color.BLACK;
            // MonoK output is always drawn in black, whatever color the template gives.
            if (templateObjPrintType != PrintType.MonoK) {
                if (!StringUtils.isNullOrEmpty(text.color)) {
                    textColor = ImageUtils.colorFromString(text.color);
                }
            }

            // Horizontal Alignment
            TextAlignment horizontalAlignment = TextAlignment.Left;
            // With no alignment given, the text is aligned left horizontally and centered
            // vertically.
            if (!StringUtils.isNullOrEmpty(text.alignment)) {
                horizontalAlignment = TemplateTextUtil.getTextAlignment(text.alignment);
            }

            // Vertical Alignment
            TextAlignment verticalAlignment = TextAlignment.Center;
            if (!StringUtils.isNullOrEmpty(text.verticalAlignment)) {
                verticalAlignment = TemplateTextUtil.getTextAlignment(text.verticalAlignment);
            }

            Paint textPaint = TemplateTextUtil.getFont(text, fontList);
            // The typeface is set on the graphics object, but the size is passed separately from
            // the paint on each drawText call.
            templateObject.setFont(textPaint.getTypeface());

            // Only a positive width and height give a bounding box. Without one, the alignment and
            // shrink-to-fit settings have no effect.
            if (text.width > 0 && text.height > 0) {
                boolean shrinkToFit = false;
                if (!StringUtils.isNullOrEmpty(text.shrinkToFit)) {
                    if (text.shrinkToFit.equalsIgnoreCase("yes") || text.shrinkToFit.equalsIgnoreCase("true")) {
                        shrinkToFit = true;
                    }
                }

                templateObject.drawText(text.value, text.xOffset, text.yOffset, text.width, text.height, text.angle, horizontalAlignment, verticalAlignment, textPaint.getTextSize(), textColor, shrinkToFit);
            } else {
                templateObject.drawText(text.value, text.xOffset, text.yOffset, text.angle, textPaint.getTextSize(), textColor);
            }
        }
    }


    /**
     * Populates the graphics data needed for printing.
     * @param template The template being printed.
     * @param templateJob The template job.
     * @param printer The printer object.
     * @throws ConnectionException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     * @throws SettingsException
     * @throws ZebraCardException
     */
    public void populateGraphicsData(Context context, ZebraCardPrinter printer, Template template, TemplateJob templateJob)
            throws ConnectionException, IllegalArgumentException, IllegalAccessException, SettingsException, ZebraCardException, FileNotFoundException, IOException {
        // This holds whichever graphics instance is currently open, so the finally block can close
        // it if an exception escapes.
        ZebraGraphics templateObject = null;
        try {
            // Any graphics data from an earlier call on the same job is discarded.
            templateJob.graphicsData = new ArrayList<>();

            if (template.sides != null && template.sides.size() > 0) {
                // This first instance is built from the printer mainly to read its model. Later
                // instances are created without a printer and reuse that model.
                templateObject = new ZebraCardGraphics(printer);     // Create object to get printer model
                PrinterModel printerModel = ((ZebraCardGraphics) templateObject).getPrinterModel();

                // Loop through each side.
                for (TemplateSide side : template.sides) {
                    // Sort print data for objects in the order we need to print them...along with getting unordered data.
                    TemplatePrintData printData = templateHelper.sortPrintData(side);

                    for (TemplatePrintType printType : side.printTypes) {
                        // Get print type.
                        PrintType templateObjectPrintType = templateHelper.getTemplateObjectPrintType(printType);
                        // This writes the resolved print type back into the template's print type
                        // object.
                        printType.setPrintType(templateObjectPrintType);

                        // Determine if we care to print this side:print type combination.
                        // We don't care to print only if the print type is helper or overlay and
                        // data for those print types was not specified.
                        if ((templateObjectPrintType == PrintType.Helper || templateObjectPrintType == PrintType.Overlay) && printType.graphicData == null) {
                            GraphicsInfo graphicsInfo = new GraphicsInfo();
                            graphicsInfo.side = CardSide.fromString(side.name);
                            graphicsInfo.graphicType = GraphicType.NA;
                            graphicsInfo.printType = templateObjectPrintType;
                            graphicsInfo.graphicData = null;

                            if (!StringUtils.isNullOrEmpty(printType.fill)) {
                                // Here fill is parsed as a color string, as in the drawn branch
                                // below.
                                graphicsInfo.fillColor = ImageUtils.integerFromColorString(printType.fill);
                            }

                            // Add data to our template job.
                            templateJob.graphicsData.add(graphicsInfo);

                            // The current instance is not closed on this path, so the next drawn
                            // combination reuses it.
                            continue;
                        }

                        // This side:print type combination is needed for printing.
                        // Create a brand-new object of the same type and configure it.
                        if (templateObject == null) {
                            templateObject = new ZebraCardGraphics(null);

                            // Reuse the printer model obtained from the first instance.
                            ((ZebraCardGraphics) templateObject).setPrinterModel(printerModel);
                        }
                        try {
                            // The clone is taken before initialize and drawing. Each drawn
                            // combination overwrites it, so the job keeps only the copy from the
                            // last drawn combination.
                            templateJob.zebraCardGraphics = (ZebraGraphicsI) ((ZebraCardGraphics) templateObject).clone();
                        } catch (CloneNotSupportedException e) {
                            throw new ZebraCardException(e.getLocalizedMessage(), e);
                        }
                        templateObject.initialize(context, 0, 0, OrientationType.fromString(side.orientation), templateObjectPrintType, null);
                        templateObject.setPaintFlags(Paint.ANTI_ALIAS_FLAG);

                        // Draw the unordered data.
                        boolean printDataExists = drawTemplateGraphics(templateObject, templateObjectPrintType, printData.unorderedData, template.fonts);

                        // Draw the ordered data.
                        printDataExists |= drawTemplateGraphics(templateObject, templateObjectPrintType, printData.orderedData, template.fonts);

                        // Only create an image if something was drawn.
                        if (printDataExists) {
                            ZebraCardImageI zebraGraphic = templateObject.createImage();
                            // When no image is produced, no entry is added for this side and print
                            // type.
                            if (zebraGraphic != null) {
                                // Rotate the image. We only need to rotate the image if the rotation == 180 and the printer is a ZXP Series 1 or 3.
                                zebraGraphic = rotateImage(templateObject, side, zebraGraphic);

                                GraphicsInfo graphicsInfo = new GraphicsInfo();
                                graphicsInfo.side = CardSide.fromString(side.name);
                                graphicsInfo.graphicType = GraphicType.BMP;
                                graphicsInfo.printType = templateObjectPrintType;

                                if (!StringUtils.isNullOrEmpty(printType.fill)) {
                                    graphicsInfo.fillColor = ImageUtils.integerFromColorString(printType.fill);
                                }

                                if (!StringUtils.isNullOrEmpty(printType.preheat)) {
                                    // Preheat is recorded only for drawn entries, never for
                                    // placeholders.
                                    graphicsInfo.preheat = Integer.parseInt(printType.preheat);
                                }

                                graphicsInfo.graphicData = zebraGraphic;

                                // Add data to our template job.
                                templateJob.graphicsData.add(graphicsInfo);
                            }
                        }

                        // Close template object.
                        if (templateObject != null) {
                            // Setting the reference to null forces a fresh instance for the next
                            // combination and keeps the finally block from closing this one again.
                            templateObject.close();
                            templateObject = null;
                        }
                    }
                }
            }
        } finally {
            // This also closes the first, printer-built instance when every combination was a
            // placeholder and it was never used.
            if (templateObject != null) {
                templateObject.close();
            }
        }
    }

    /**
     * Populate the template job info object.
     * @param template The template being used.
     * @param job The job to be populated.
     */
    public void populateTemplateJobInfo(Template template, TemplateJob job)
    {
        job.jobInfo = new JobConfigInfo();
        job.jobInfo.cardDestination = StringUtils.isNullOrEmpty(template.cardDestination) ? null : CardDestination.fromString(template.cardDestination);
        job.jobInfo.cardSource = StringUtils.isNullOrEmpty(template.cardSource) ? null : CardSource.fromString(template.cardSource);
        // A card thickness of zero or less defaults to 30.
        job.jobInfo.cardThickness = template.cardThickness <= 0 ? 30 : template.cardThickness;
        job.jobInfo.cardType = Integer.toString(template.cardType);
        // template.delete must be non-null, because equalsIgnoreCase is called on it directly.
        // Only "yes" or "true" (any case) marks the job for deletion.
        job.jobInfo.deleteJob = template.delete.equalsIgnoreCase("yes") || template.delete.equalsIgnoreCase("true") ? true : false;
    }

    /**
     * Populate the template job side info object.
     * @param template The template being used.
     * @param job The job to be populated.
     */
    public void populateTemplateSideInfo(Template template, TemplateJob job)
    {
        // Entries are keyed by card side, so a second side with the same name replaces the first.
        job.jobSideInfo = new HashMap<>();
        for (TemplateSide side : template.sides) {
            JobSideConfigInfo sideInfo = new JobSideConfigInfo();
            sideInfo.kMode = StringUtils.isNullOrEmpty(side.kMode) ? KOptimizationType.Mixed : KOptimizationType.fromString(side.kMode);
            // Each resolved value, including its default, is written back to the side as a string.
            // Later readers such as rotateImage then see that string instead of an empty field.
            side.kMode = sideInfo.kMode.toString();

            sideInfo.orientation = StringUtils.isNullOrEmpty(side.orientation) ? OrientationType.Landscape : OrientationType.fromString(side.orientation);
            side.orientation = sideInfo.orientation.toString();

            // A non-numeric rotation throws NumberFormatException. An empty rotation is treated as
            // 0.
            sideInfo.rotation = ImageRotation.fromInteger(StringUtils.isNullOrEmpty(side.rotation) ? 0 : Integer.parseInt(side.rotation));
            side.rotation = sideInfo.rotation.toString();

            sideInfo.sharpness = StringUtils.isNullOrEmpty(side.sharpness) ? SharpeningLevel.Normal : SharpeningLevel.fromString(side.sharpness);
            side.sharpness = sideInfo.sharpness.toString();

            job.jobSideInfo.put(CardSide.fromString(side.name), sideInfo);
        }
    }

    /**
     * Rotates the image associated with the specified print type / side / template
     * @param templateObject The template object being used.
     * @param side The card side.
     * @param zebraImage The zebra image to be rotated.
     * @throws IOException
     */
    protected ZebraCardImageI rotateImage(ZebraGraphics templateObject, TemplateSide side, ZebraCardImageI zebraImage) throws IOException {
        RotationType rotationType = RotationType.RotateNoneFlipNone;
        if (!StringUtils.isNullOrEmpty(side.rotation)) {
            // Only the exact string "180" selects a rotation. Every other value leaves the image
            // as it is.
            if (side.rotation.equals("180")) {
                rotationType = RotationType.Rotate180FlipNone;
            }
        }

        // We only need to rotate the image if the rotation == 180 and the printer is a ZXP Series 1 or 3.
        if ((((ZebraCardGraphics)templateObject).getPrinterModel() == PrinterModel.ZXPSeries1 ||
             ((ZebraCardGraphics)templateObject).getPrinterModel() == PrinterModel.ZXPSeries3) && (rotationType == RotationType.Rotate180FlipNone)) {
            // Only ZXP Series 1 and 3 printers get the rotated copy. Other models return the
            // original image object unchanged.
            return new ZebraCardImage(templateObject.rotateImage(zebraImage.getImageData(), rotationType));
        }
        return zebraImage;
    }
}
