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
import com.zebra.sdk.common.card.enumerations.OrientationType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.graphics.containers.ExtractedImages;
import com.zebra.sdk.common.card.graphics.containers.internal.ExtractionThresholds;
import com.zebra.sdk.common.card.graphics.containers.internal.ImageAdjustmentLevels;
import com.zebra.sdk.common.card.graphics.enumerations.ImagePosition;
import com.zebra.sdk.common.card.graphics.enumerations.MonochromeConversion;
import com.zebra.sdk.common.card.graphics.enumerations.PrinterModel;
import com.zebra.sdk.common.card.graphics.enumerations.RotationType;
import com.zebra.sdk.common.card.graphics.enumerations.TextAlignment;
import com.zebra.sdk.common.card.graphics.enumerations.internal.ImageAdjustType;
import com.zebra.sdk.common.card.graphics.utilities.internal.ImageUtils;
import com.zebra.sdk.common.card.graphics.utilities.internal.Utilities;
import com.zebra.sdk.common.card.printer.ZebraCardPrinter;
import com.zebra.sdk.settings.SettingsException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

/**  This class defines methods to graphically manipulate card images for the supported card printers. */
public class ZebraCardGraphics implements ZebraGraphics, Cloneable {

    /** The minimum adjustment value used by image adjustment controls. */
    private static final int MIN_IMAGE_ADJUSMENT_VALUE = -25;

    /** The maximum adjustment value used by image adjustment controls. */
    private static final int MAX_IMAGE_ADJUSMENT_VALUE = 25;

    /** The predefined maximum value for the opacity property. */
    private static final float MAX_OPACITY = 100.0f;

    /** The predefined minimum value for the opacity property. */
    private static final float MIN_OPACITY = 0.0f;

    /** The predefined maximum size of the Zxp Series 7 Printers one-half panel. */
    private static final int MAX_ZXP7_HALF_PANEL_SIZE = 452;

    /** The 2D image graphics context.*/
    private Canvas graphics = null;

    /** The bitmap image that will be drawn to. */
    private Bitmap image = null;

    /** The type of printer (ZXP series 3, ZXP series 7). */
    private PrinterModel printerModel = PrinterModel.ZXPSeries7;

    /** The type of resolution to use: color, mono, resin, etc. */
    private PrintType printType = PrintType.Color;

    /** The orientation of the card to print to: Landscape, Portrait. */
    private OrientationType orientation = OrientationType.Landscape;

    /** The specific [Color] to use for the background of the image; default to white. */
    private Integer fillColor = Color.WHITE;

    /** The maximum width allowed by the specified printer model and orientation. */
    private int MAX_WIDTH = 1006;

    /** The maximum height allowed by the specified printer model and orientation. */
    private int MAX_HEIGHT = 640;

    /** A collection of image adjustment levels. */
    private ImageAdjustmentLevels imgAdjLevels = new ImageAdjustmentLevels();

    /** The type of threshold to use for emulated monochrome conversion. */
    private MonochromeConversion monoConversionType = MonochromeConversion.None;

    /** The font to use for rendered text. */
    private Typeface userFont = null;

    /** The default font of rendered text. */
    private Typeface defaultFont = null;

    /** Paint flags used when rendering; null for the default flags. */
    private Integer paintFlags = null;

    /** Context to scale fonts with system display. */
    private Context context = null;

    /**
     * Creates a card graphics manager that allows editing (adding and modifying) various graphical user interface (GUI)
     * components.
     *
     * @param printer
     *      The printer in which the graphic is to be sent to.
     *
     * @throws ZebraCardException
     *      A [caughtException] instance with the property [Message] containing the error details.
     * @throws ConnectionException
     *      Thrown when error occurs while connecting to this printer.
     */
    public ZebraCardGraphics(ZebraCardPrinter printer) throws ZebraCardException, ConnectionException {
        if (null != printer) {
            try {
                // Must run before the clone so the copy handed to the printer carries the detected
                // model. With a null printer neither step runs and the model stays at ZXPSeries7.
                this.setPrinterModel(printer);
                // The printer receives a shallow copy taken at this point, after the model has
                // been detected. Fields reassigned on this instance later, such as the image,
                // canvas, orientation or a new adjustment-levels object, are not seen by that
                // copy. Objects both still share, such as the current ImageAdjustmentLevels, are
                // seen until one side replaces them.
                printer.setGraphics((ZebraGraphicsI)this.clone());
            } catch(CloneNotSupportedException clEx) {
                throw new ZebraCardException(clEx.getLocalizedMessage(), clEx);
            } catch (SettingsException para) {
                throw new ZebraCardException(para.getLocalizedMessage(), para);
            }
        }
    }

    /**
     * Draws a text element on the card.
     *
     * @param textData
     *      The text string.
     * @param xCoord
     *      The x-coordinate of the text string.
     * @param yCoord
     *      The y-coordinate of the text string.
     * @param angle
     *      The angle in degrees for the rotation of the text string.
     * @param halign
     *      The text horizontal alignment.
     * @param valign
     *      The text vertical alignment.
     * @param paint
     *      The font of the text string.
     * @param fontWidth
     *      The width of the text string in points (1/72 of an inch).
     * @param fontHeight
     *      The height of the text string in points (1/72 of an inch).
     */
    private void drawText(String textData, int xCoord, int yCoord, int angle, TextAlignment halign, TextAlignment valign, Paint paint, float fontWidth, float fontHeight) {
        Bitmap txtImg = null;
        try {
            // get the font's metrics
            Paint.FontMetrics fm = paint.getFontMetrics();

            // get the text string's height (using it's tallest and lowest points) for drawing the rotated text;
            float txtHeight = (int)(Math.abs(fm.ascent) + fm.bottom);

            // get the width of the text string
            float txtWidth = paint.measureText(textData);

            // get the width of the first char in the text string (for drawing rotated text) ;
            float charWidth = paint.measureText(String.valueOf(textData.charAt(0)));

            // get the horizontal text alignment offset
            int xAlignOffset = ImageUtils.getHorizontalAlignmentOffset(halign, fontWidth, txtWidth);

            // get the vertical text alignment offset
            int yAlignOffset = ImageUtils.getVerticalAlignmentOffset(valign, fm, fontHeight);

            // create a bitmap for the text image
            txtImg = Bitmap.createBitmap((int)fontWidth, (int)fontHeight, Bitmap.Config.ARGB_8888);
            txtImg.setDensity(300);

            // determine where to draw the text image
            // (using the text alignment offsets makes the text string easier to highlight and/or keyline)

            new Canvas(txtImg).drawText(textData, xAlignOffset, yAlignOffset, paint);

            // adjust the text image's x coordinate to allow for the fact that the text string's bitmap image always
            // begins with white space on the left side. This will only affect text that is rotated 180 or 270 degrees.
            int x1 = xCoord;
            if ((angle == 180) || (angle == 270)) {
                // Shifts the start left by the bitmap width less one character width, because the
                // bitmap starts with blank space on the left. For example, a 200-pixel-wide text
                // bitmap with a 20-pixel first character moves x1 from xCoord to xCoord - 180.
                // Other angles keep x1 == xCoord.
                x1 = (int)(x1 - (txtImg.getWidth() - charWidth));
            }

            // draw the text image (save current translation matrix so it may be restored)
            this.graphics.save();

            // The pivot is the centre of the first character's box at the unshifted xCoord, not
            // the centre of the whole string, so rotated text turns about its first character.
            // save() above and restore() below keep this rotation from applying to anything drawn
            // later on the canvas.
            this.graphics.rotate(angle, xCoord + (charWidth / 2.0f), yCoord + (txtHeight / 2.0f));
            this.graphics.drawBitmap(txtImg, x1, yCoord, null);
            this.graphics.restore();
        } finally {
            if (null != txtImg) {
                txtImg.recycle();
            }
        }
    }

    /** Most default font properties are device specific, so get and save the default font when drawing images. */
    private void initializeFont() {
        // Both fonts start as the default paint's typeface, so drawing falls back to it until
        // setFont supplies another.
        this.userFont = this.defaultFont = ImageUtils.getPaint(null).getTypeface();
    }

    /** Reset user variables when clearing the canvas. */
    private void resetUserVars() {
        // A fresh levels object is assigned rather than zeroing the old one, which also detaches
        // it from any clone that shared the previous object.
        this.imgAdjLevels = new ImageAdjustmentLevels();
        this.monoConversionType = MonochromeConversion.None;
        this.initializeFont();
        this.paintFlags = null;
    }

    /**
     * Sets the maximum drawing width and height for the printer model and orientation, reduced to the given values
     * when they are positive and within the limits.
     *
     * @param width
     *      The maximum width used to draw on the image.
     * @param height
     *      The maximum height used to draw on the image.
     */
    private void setMaxWidthAndHeight(int width, int height) {
        // Sets the full card size for the model, swapped for portrait. For example, ZXPSeries7
        // portrait gives 640 x 1006, and ZXPSeries8 landscape gives 1024 x 648. A model not listed
        // keeps whatever size was set before.
        switch (this.printerModel) {

            case ZXPSeries7: case ZC100: case ZC300:
                this.MAX_WIDTH = OrientationType.Landscape == this.orientation ? 1006 : 640;
                this.MAX_HEIGHT = OrientationType.Landscape == this.orientation ? 640 : 1006;
                break;
            case ZXPSeries3: case ZXPSeries1:
                this.MAX_WIDTH = OrientationType.Landscape == this.orientation ? 1024 : 640;
                this.MAX_HEIGHT = OrientationType.Landscape == this.orientation ? 640 : 1024;
                break;
            case ZXPSeries8: case ZXPSeries9:
                this.MAX_WIDTH = OrientationType.Landscape == this.orientation ? 1024 : 648;
                this.MAX_HEIGHT = OrientationType.Landscape == this.orientation ? 648 : 1024;
                break;
            default:
        }

        // A requested size only reduces the limit. For example, width 500 on a 1006 limit gives
        // 500, while 2000, 0 or a negative value keeps 1006. Height works the same way.
        if ((width > 0) && (width <= this.MAX_WIDTH)) {
            this.MAX_WIDTH = width;
        }

        if ((height > 0) && (height <= this.MAX_HEIGHT)) {
            this.MAX_HEIGHT = height;
        }
    }

    /** Clears the canvas by setting it to the default background color of this object. */
    @Override
    public void clear() {
        // Releases the old bitmap before a new one is created at the current size and fill colour.
        // Orientation, print type, fill colour and context survive a clear; the adjustments, mono
        // type, font and paint flags are reset below.
        if (null != this.image) {
            this.image.recycle();
            this.image = null;
        }
        this.graphics = null;
        this.initializeGraphics();
        this.resetUserVars();
    }

    /** @see java.lang.Object#clone()*/
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /** Closes the card graphics instance. */
    @Override
    public void close() {
        // After close both fields are null, and every drawing method dereferences the canvas.
        // initialize() or clear() must run again before drawing.
        if (null != this.image) {
            this.image.recycle();
            this.image = null;
        }

        if (null != this.graphics) {
            this.graphics = null;
        }
    }

    /**
     * Converts the image byte-array to an RGB image.
     *
     * @param imageData
     *      The original image as a byte array. Can be a JPEG,
     *      BMP, or PNG image.
     *
     * @return A RGB byte array representation of the original image.
     *
     * @throws IOException
     *      An [Exception] thrown while performing I/O operations.
     */
    @Override
    public byte[] convertImageToRGB(byte[] imageData) throws IOException {
        return ImageUtils.convertToRGB(imageData);
    }

    /**
     * Creates a new image based on the previously used coordinates and parameter data.
     *
     * @return A reference to the newly created image container.
     *
     * @throws IOException
     *      An [Exception] thrown while performing I/O operations.
     */
    @Override
    public ZebraCardImageI createImage() throws IOException {
        byte[] monoImage = null;
        byte[] colorImg = null;
        Bitmap origImage = null;
        try {
            // convert image to original type before adjusting
            origImage = Bitmap.createBitmap(this.image.getWidth(), this.image.getHeight(), this.image.getConfig());
            origImage.setDensity(300);
            Canvas g = new Canvas(origImage);
            Paint paint = ImageUtils.getPaint(this.paintFlags);
            // Copies the current canvas into a bitmap of the same size and config with the user's
            // paint flags. The colour path below then works from this copy rather than the bitmap
            // being replaced.
            g.drawBitmap(this.image, null, new Rect(0, 0, origImage.getWidth(), origImage.getHeight()), paint);

            // rescale image to MAX_WIDTH|MAX_HEIGHT, scaled image may lose some quality
            this.image = Bitmap.createBitmap(this.MAX_WIDTH, this.MAX_HEIGHT, Bitmap.Config.ARGB_8888);
            this.image.setDensity(300);
            this.graphics = new Canvas(this.image);
            this.graphics.drawColor(this.fillColor.intValue());
            this.graphics.drawBitmap(origImage, null, new Rect(0, 0, origImage.getWidth(), origImage.getHeight()), paint);

            // Apply threshold for monochrome emulation methods
            monoImage = ImageUtils.applyMonoConversion(this.image, this.printerModel, this.printType, this.monoConversionType);
            // Only the Color print type builds the colour panel, and it is made from the
            // unadjusted copy (origImage), not the redrawn canvas. Mono conversion above works on
            // the redrawn canvas instead.
            colorImg = PrintType.Color == this.printType ?
                ImageUtils.applyImageAdjustments(ImageUtils.convertImageType(origImage, this.printType), this.imgAdjLevels) : null;
        } finally {
            if (null != origImage) {
                origImage.recycle();
            }
        }

        // A monochrome result takes precedence over the colour one. When neither was produced, for
        // example a non-colour print type with MonochromeConversion.None if the mono step yields
        // nothing, the container receives null.
        return new ZebraCardImage(null == monoImage ? colorImg : monoImage);
    }

    /**
     * Crops the image based on the starting x- and y-coordinate and the width and height of the bounding rectangle.
     *
     * @param imageData
     *      The image as a byte array. Can be a JPEG, BMP, or PNG image.
     * @param xCoord
     *      The x-coordinate of the upper left corner of the bounding rectangle in pixels.
     * @param yCoord
     *      The y-coordinate of the upper left corner of the bounding rectangle in pixels.
     * @param width
     *      The width of the bounding rectangle in pixels.
     * @param height
     *      The height of the bounding rectangle in pixels.
     *
     * @return The image as a byte array. Can be a JPEG, BMP, or PNG image.
     *
     * @throws IOException
     *      An [Exception] thrown while performing I/O operations.
     */
    @Override
    public byte[] cropImage(byte[] imageData, int xCoord, int yCoord, int width, int height) throws IOException {
        return ImageUtils.cropImage(imageData, xCoord, yCoord, width, height, this.printType);
    }

    /**
     * Draws an oval inside the given bounding rectangle with the given border color and line width.
     *
     * @param xCoordMin
     *      The x-coordinate of the upper left corner of the bounding rectangle.
     * @param yCoordMin
     *      The y-coordinate of the upper left corner of the bounding rectangle.
     * @param xCoordMax
     *      The width of the bounding rectangle.
     * @param yCoordMax
     *      The height of the bounding rectangle.
     * @param borderWidth
     *      The width of the border line.
     * @param borderColor
     *      The color of the border.
     * @param fillColor
     *      The color of the oval fill; null if not filled.
     */
    @Override
    public void drawEllipse(int xCoordMin, int yCoordMin, int xCoordMax, int yCoordMax, int borderWidth, Integer borderColor, Integer fillColor) {
        // translate x,y coords if the element type is selected
        // (the drawn x,y coords must be the top left of the drawn rectangle)
        float x = xCoordMin;
        float y = yCoordMin;
        Paint paint = ImageUtils.getPaint((Integer)null);
        // Integer division. For example, a border width of 3 shifts the oval by 1, and a width of
        // 1 does not shift it at all.
        if (null != borderColor) {
            x += (borderWidth / 2);
            y += (borderWidth / 2);
        }
        // xCoordMax and yCoordMax are used as the width and height added to the start point, not
        // as far corner coordinates.
        RectF rect = new RectF(x, y, x + xCoordMax, y + yCoordMax);

        if (null != fillColor) {
            paint.setColor(fillColor.intValue());
            paint.setStyle(Paint.Style.FILL);
            graphics.drawOval(rect, paint);
        }

        if (null != borderColor) {
            paint.setColor(borderColor.intValue());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            graphics.drawOval(rect, paint);
        }
    }

    /**
     * Draws an image with the given starting x,y-coordinates, angle of rotation, width, height, and opacity percentage.
     *
     * @param imgData
     *      The image as a byte array. Can be a JPEG, BMP, or PNG image.
     * @param xCoord
     *      The x-coordinate of the image in rotation.
     * @param yCoord
     *      The y-coordinate of the image in rotation.
     * @param width
     *      The width of the image in pixels.
     * @param height
     *      The height of the image in pixels.
     * @param alpha
     *      An image opacity level percentage from 0.0 to 100.0.
     * @param angle
     *      The angle of the image.
     *
     * @throws IllegalArgumentException
     *      Exception thrown when [alpha] is out of range from [MIN_OPACITY] to [MAX_OPACITY].
     */
    @Override
    public void drawImage(byte[] imgData, int xCoord, int yCoord, int width, int height, float alpha, RotationType angle) throws IllegalArgumentException {
        // Bounds are inclusive, so 0.0 and 100.0 are both accepted.
        if ((alpha < MIN_OPACITY) || (alpha > MAX_OPACITY)) {
            String errorStr = String.format("Opacity value out of range: %.0f to %.0f.", MIN_OPACITY, MAX_OPACITY);
            throw new IllegalArgumentException(errorStr);
        }

        Bitmap img = null;

        try {
            Paint paint = ImageUtils.getPaint(this.paintFlags);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inDither = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // BitmapFactory returns null for data it cannot decode, so unreadable image bytes fail
            // on the next line with a NullPointerException.
            img = BitmapFactory.decodeByteArray(imgData, 0, imgData.length, opts);
            img.setDensity(300);
            // An empty string with the image's size gives the bounding box of the image after
            // rotation, which sets the size of the rotated bitmap.
            RectF boundingRect = ImageUtils.getRotatedStringBounds(this.graphics, paint, "", xCoord, yCoord, img.getWidth(), img.getHeight(), angle.getValue());
            img = ImageUtils.rotateImage(img, (int)boundingRect.width(), (int)boundingRect.height(), angle, paint);
            // Resizing comes after rotation, so width and height apply to the rotated image. It is
            // also bounded by the current drawing size.
            img = ImageUtils.resizeImage(img, width, height, this.MAX_WIDTH, this.MAX_HEIGHT, paint);
            paint.setAlpha((int)Utilities.convertValue(ImageAdjustType.Opacity, alpha));
            // Whatever bitmap is current at the end is recycled in finally, after it has been
            // drawn.
            this.graphics.drawBitmap(img, xCoord, yCoord, paint);
        } finally {
            if (null != img) {
                img.recycle();
            }
        }
    }

    /**
     * Draws an image with the given starting x,y-coordinates, angle of rotation, and width, height.
     *
     * @param imgData
     *      The image as a byte array. Can be a JPEG, BMP, or PNG image.
     * @param xCoord
     *      The x-coordinate of the image in rotation.
     * @param yCoord
     *      The y-coordinate of the image in rotation.
     * @param width
     *      The width of the image in pixels.
     * @param height
     *      The height of the image in pixels.
     * @param angle
     *      The angle of the image.
     */
    @Override
    public void drawImage(byte[] imgData, int xCoord, int yCoord, int width, int height, RotationType angle) throws IllegalArgumentException {
        // Passes an opacity of 0.0f, the lower end of the accepted range.
        this.drawImage(imgData, xCoord, yCoord, width, height, 0.0f, angle);
    }

    /**
     * Draws an image with the starting position, angle of rotation, and width, height.
     *
     * @param imgData
     *      The image as a byte array. Can be a JPEG, BMP, or PNG image.
     * @param position
     *      The position of the image to draw.
     * @param width
     *      The width of the image in pixels.
     * @param height
     *      The height of the image in pixels.
     * @param alpha
     *      An image opacity level percentage from 0.0 to 100.0.
     * @param angle
     *      The angle of rotation for the image.
     */
    @Override
    public void drawImage(byte[] imgData, ImagePosition position, int width, int height, float alpha, RotationType angle) throws IllegalArgumentException {
        // Inclusive range, the same as the other drawImage overload.
        if ((alpha < MIN_OPACITY) || (alpha > MAX_OPACITY)) {
            throw new IllegalArgumentException("Value out of range: 0 to 100.");
        }

        Bitmap img = null;

        try {
            Paint paint = ImageUtils.getPaint(this.paintFlags);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inDither = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            img = BitmapFactory.decodeByteArray(imgData, 0, imgData.length, opts);
            img.setDensity(300);
            // Computed at the origin because the final position comes from the ImagePosition, not
            // from coordinates.
            RectF boundingRect = ImageUtils.getRotatedStringBounds(this.graphics, paint, "", 0, 0, img.getWidth(), img.getHeight(), angle.getValue());
            img = ImageUtils.rotateImage(img, (int)boundingRect.width(), (int)boundingRect.height(), angle, paint);
            img = ImageUtils.resizeImage(img, width, height, this.MAX_WIDTH, this.MAX_HEIGHT, paint);
            // The offsets are computed after resizing so they use the final image size.
            Point drawPnt = ImageUtils.getImagePositionOffsets(position, img, this.MAX_WIDTH, this.MAX_HEIGHT);
            paint.setAlpha((int)Utilities.convertValue(ImageAdjustType.Opacity, alpha));
            this.graphics.drawBitmap(img, drawPnt.x, drawPnt.y, paint);
        } finally {
            if (null != img) {
                img.recycle();
            }
        }
    }

    /**
     * Draws a line with a specified start, end points and line width using a [Paint] with the given [Color].
     *
     * @param start
     *      The start [Point] position of the line.
     * @param end
     *      The end [Point] position of the line.
     * @param weight
     *      The line width measured in pixels.
     * @param color
     *      The line color represented as an Integer.
     */
    @Override
    public void drawLine(PointF start, PointF end, float weight, int color) {
        // translate x,y coords by stroke weight)
        float halfWeight = weight / 2.0F;
        Paint paint = ImageUtils.getPaint((Integer)null);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(weight);
        graphics.drawLine(start.x + halfWeight, start.y + halfWeight,
            end.x + halfWeight, end.y + halfWeight, paint);
    }

    /**
     * Draws a rectangle with the upper-left corner at the specified x,y-coordinates and the given width and height
     * in rotation.
     *
     * @param xCoord
     *      The x-coordinate of the upper left corner in pixels.
     * @param yCoord
     *      The y-coordinate of the upper left corner in pixels.
     * @param width
     *      The width of the rectangle in pixels.
     * @param height
     *      The height of the rectangle in pixels.
     * @param borderWidth
     *      The width of the border line.
     * @param borderColor
     *      The color of the border.
     * @param rectFillColor
     *      The color of the rectangle fill; null if not filled.
     */
    @Override
    public void drawRectangle(int xCoord, int yCoord, int width, int height, float borderWidth, Integer borderColor, Integer rectFillColor) {
        // translate x,y coords if the element type is selected
        // (the drawn x,y coords must be the top left of the drawn rectangle)
        float x = xCoord;
        float y = yCoord;
        Paint paint = ImageUtils.getPaint(null);
        // Strokes are centred on the outline, so moving the rectangle by half the border keeps the
        // outer edge of the border at xCoord, yCoord. For example, a border of 4 at (10,10) puts
        // the outline at (12,12), and the stroke covers 10 to 14. The fill moves with it whenever
        // a border is drawn.
        if (null != borderColor) {
            x += borderWidth / 2.0f;
            y += borderWidth / 2.0f;
        }
        RectF rect = new RectF(x, y, x + width, y + height);

        // The fill is drawn before the border so the border stays on top.
        if (null != rectFillColor) {
            paint.setColor(rectFillColor.intValue());
            paint.setStyle(Paint.Style.FILL);
            this.graphics.drawRect(rect, paint);
        }

        if (null != borderColor) {
            paint.setColor(borderColor.intValue());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            this.graphics.drawRect(rect, paint);
        }
    }

    /**
     * Draws a rectangle with the upper-left corner at the specified x,y-coordinates and the given width and height with rounded corners
     * in rotation.
     *
     * @param xCoord
     *      The x-coordinate of the upper left corner in pixels.
     * @param yCoord
     *      The y-coordinate of the upper left corner in pixels.
     * @param width
     *      The width of the rectangle in pixels.
     * @param height
     *      The height of the rectangle in pixels.
     * @param cornerRadius
     *      The radius of the corner.
     * @param borderWidth
     *      The width of the border line.
     * @param borderColor
     *      The color of the border.
     * @param rectFillColor
     *      The color of the rectangle fill; null if not filled.
     */
    @Override
    public void drawRoundedRectangle(int xCoord, int yCoord, int width, int height, float cornerRadius, float borderWidth, Integer borderColor, Integer rectFillColor) {
        // translate x,y coords if the element type is selected
        // (the drawn x,y coords must be the top left of the drawn rectangle)
        float x = xCoord;
        float y = yCoord;
        Paint paint = ImageUtils.getPaint((Integer)null);
        // Offsets by half the border for the same reason as in drawRectangle.
        if (null != borderColor) {
            x += borderWidth / 2.0F;
            y += borderWidth / 2.0F;
        }
        RectF rect = new RectF(x, y, x + width, y + height);
        // Doubled before use. For example, cornerRadius 5 passes 10 as both the x and y corner
        // radius to drawRoundRect.
        float rectCornerWidth = cornerRadius * 2.0F;

        if (null != rectFillColor) {
            paint.setColor(rectFillColor.intValue());
            paint.setStyle(Paint.Style.FILL);
            this.graphics.drawRoundRect(rect, rectCornerWidth, rectCornerWidth, paint);
        }

        if (null != borderColor) {
            paint.setColor(borderColor.intValue());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            this.graphics.drawRoundRect(rect, rectCornerWidth, rectCornerWidth, paint);
        }
    }

    /**
     * Draws the specified String text using the current font at the given starting x,y-coordinates and
     * the font size.
     *
     * @param textData
     *      The text string.
     * @param xCoord
     *      The x-coordinate of the text string.
     * @param yCoord
     *      The y-coordinate of the text string.
     * @param fontSize
     *      The size of the font measured in points (1/72 of an inch).
     * @param argbColor
     *      The font color represented as an Integer using either the ARGB [Color] constants or a method
     *      like [Android.Graphics.Color.ParseColor].
     */
    @Override
    public void drawText(String textData, int xCoord, int yCoord, float fontSize, int argbColor) {
        this.drawText(textData, xCoord, yCoord, 0, fontSize, argbColor);
    }

    /**
     * Draws the specified String text using the current font at the given starting x,y-coordinates with a
     * specific orientation angle.
     *
     * @param textData
     *      The text string.
     * @param xCoord
     *      The x-coordinate of the text string.
     * @param yCoord
     *      The y-coordinate of the text string.
     * @param angle
     *      The angle in degrees for the rotation of the text string.
     * @param fontSize
     *      The size of the font measured in points (1/72 of an inch).
     * @param argbColor
     *      The font color represented as an Integer using either the ARGB [Color] constants or a method
     *      like [Android.Graphics.Color.ParseColor].
     */
    @Override
    public void drawText(String textData, int xCoord, int yCoord, int angle, float fontSize, int argbColor) {
        // calculate the text string size
        Paint paint = ImageUtils.getPaint(this.paintFlags);
        paint.setColor(argbColor);
        paint.setTypeface(null == this.userFont ? this.defaultFont : this.userFont);
        // With a context the point size is scaled for the display; without one it is used as
        // given.
        paint.setTextSize(null != this.context ? ImageUtils.scaleFontSize(this.context, fontSize) : fontSize);
        float textStrWidth = paint.measureText(textData);
        RectF imgBounds = ImageUtils.getRotatedStringBounds(this.graphics, paint, textData, xCoord, yCoord, angle);
        float fontWidth = imgBounds.width();
        float fontHeight = imgBounds.height();

        // swap [fontWidth] and [fontHeight] IF NOT 0 or 180 (to account for rotation)
        if (textStrWidth != fontWidth) {
            float temp = fontHeight;
            fontHeight = fontWidth;
            fontWidth = temp;
        }

        // The box is truncated to whole pixels, and the text must fit it or the callee throws
        // IllegalArgumentException.
        this.drawText(textData, xCoord, yCoord, (int)fontWidth, (int)fontHeight, angle, fontSize, argbColor);
    }

    /**
     * Draws text using the current font, font size, and font color
     * at the given starting x,y-coordinates with a specified text string.
     *
     * @param textData
     *      The text string.
     * @param xCoordOffset
     *      The x-offset of the text string displayed relative to the x-coordinate.
     * @param yCoordOffset
     *      The y-offset of the text string displayed relative to the y-coordinate.
     * @param fontWidth
     *      The supposed width of the text measured in pixels.
     * @param fontHeight
     *      The supposed height of the text measured in pixels.
     * @param angle
     *      The angle in degrees for the rotation of the text.
     * @param fontSize
     *      The size of the font to be used for the specified string measured in points (1/72 of an inch).
     * @param argbColor
     *      The bitmap color represented as an Integer using either the ARGB [Color] constants or a method
     *      like [Android.Graphics.Color.ParseColor].
     *
     * @throws IllegalArgumentException
     *      Exception thrown when the width and/or height are not large enough for the specified text.
    */
    @Override
    public void drawText(String textData, int xCoordOffset,int yCoordOffset, int fontWidth, int fontHeight, int angle, float fontSize, int argbColor) throws IllegalArgumentException {
        this.drawText(textData, xCoordOffset, yCoordOffset, fontWidth, fontHeight, angle, fontSize, argbColor, false);
    }

    /**
     * Draws text using the current font, font size, and font color
     * at the given starting x,y-coordinates with a specified text string.
     *
     * @param textData
     *      The text string.
     * @param xCoordOffset
     *      The x-offset of the text string displayed relative to the x-coordinate.
     * @param yCoordOffset
     *      The y-offset of the text string displayed relative to the y-coordinate.
     * @param fontWidth
     *      The supposed width of the text measured in pixels.
     * @param fontHeight
     *      The supposed height of the text measured in pixels.
     * @param angle
     *      The angle in degrees for the rotation of the text.
     * @param fontSize
     *      The size of the font to be used for the specified string measured in points (1/72 of an inch).
     * @param argbColor
     *      The bitmap color represented as an Integer using either the ARGB [Color] constants or a method
     *      like [Android.Graphics.Color.ParseColor].
     * @param fitText
     *      A Boolean value indicating whether to scale the text to its boundary rectangle; default is False.
     *
     * @throws IllegalArgumentException
     *      Exception thrown when the width and/or height are not large enough for the specified text.
    */
    @Override
    public void drawText(String textData, int xCoordOffset,int yCoordOffset, int fontWidth, int fontHeight, int angle, float fontSize,
        int argbColor, boolean fitText) throws IllegalArgumentException {
        // Defaults to left and top alignment.
        this.drawText(textData, xCoordOffset, yCoordOffset, fontWidth, fontHeight, angle, TextAlignment.Left, TextAlignment.Top, fontSize, argbColor, fitText);
    }

    /**
     * Draws text using the current font, font size, and font color
     * at the given starting x,y-coordinates with a specified text string.
     *
     * @param textData
     *      The text string.
     * @param xCoordOffset
     *      The x-offset of the text string displayed relative to the x-coordinate.
     * @param yCoordOffset
     *      The y-offset of the text string displayed relative to the y-coordinate.
     * @param fontWidth
     *      The supposed width of the text measured in pixels.
     * @param fontHeight
     *      The supposed height of the text measured in pixels.
     * @param angle
     *      The angle in degrees for the rotation of the text.
     * @param halign
     *      The horizontal alignment type.
     * @param valign
     *      The vertical alignment type.
     * @param fontSize
     *      The size of the font to be used for the specified string measured in points (1/72 of an inch).
     * @param argbColor
     *      The bitmap color represented as an Integer using either the ARGB [Color] constants or a method
     *      like [Android.Graphics.Color.ParseColor].
     *
     * @throws IllegalArgumentException
     *      Exception thrown when the width and/or height are not large enough for the specified text.
     */
    @Override
    public void drawText(String textData, int xCoordOffset, int yCoordOffset, int fontWidth, int fontHeight, int angle,
                         TextAlignment halign, TextAlignment valign, float fontSize, int argbColor) throws  IllegalArgumentException {
        // Defaults to no fitting, so text that does not fit throws instead of shrinking.
        this.drawText(textData, xCoordOffset, yCoordOffset, fontWidth, fontHeight, angle, halign, valign, fontSize, argbColor, false);
    }

    /**
     * Draws text using the current font, font size, and font color
     * at the given starting x,y-coordinates with a specified text string.
     *
     * @param textData
     *      The text string.
     * @param xCoordOffset
     *      The x-offset of the text string displayed relative to the x-coordinate.
     * @param yCoordOffset
     *      The y-offset of the text string displayed relative to the y-coordinate.
     * @param fontWidth
     *      The supposed width of the text measured in pixels.
     * @param fontHeight
     *      The supposed height of the text measured in pixels.
     * @param angle
     *      The angle in degrees for the rotation of the text.
     * @param halign
     *      The horizontal alignment type.
     * @param valign
     *      The vertical alignment type.
     * @param fontSize
     *      The size of the font to be used for the specified string measured in points (1/72 of an inch).
     * @param argbColor
     *      The bitmap color represented as an Integer using either the ARGB [Color] constants or a method
     *      like [Android.Graphics.Color.ParseColor].
     * @param fitText
     *      A Boolean value indicating whether to scale the text to its boundary rectangle; default is False.
     *
     * @throws IllegalArgumentException
     *      Exception thrown when the width and/or height are not large enough for the specified text.
     */
    @Override
    public void drawText(String textData, int xCoordOffset, int yCoordOffset, int fontWidth, int fontHeight, int angle,
        TextAlignment halign, TextAlignment valign, float fontSize, int argbColor, boolean fitText) throws  IllegalArgumentException {
        Paint paint = ImageUtils.getPaint(this.paintFlags);
        paint.setColor(argbColor);
        paint.setTypeface(null == this.userFont ? this.defaultFont : this.userFont);
        float textSize = null != this.context ? ImageUtils.scaleFontSize(this.context, fontSize) : fontSize;
        if (fitText) {
            paint.setTextSize(textSize);
            textSize = ImageUtils.resizeText(paint, fontWidth, fontHeight, textData, textSize);
        }
        paint.setTextSize(textSize);
        RectF textBounds = ImageUtils.getRotatedStringBounds(this.graphics, paint, textData, xCoordOffset, yCoordOffset, angle);
        RectF rect = ImageUtils.getRotatedStringBounds(this.graphics, paint, textData, xCoordOffset, yCoordOffset, fontWidth, (float)fontHeight, angle);
        // The text's rotated bounds must lie entirely inside the rotated box given by fontWidth
        // and fontHeight. Otherwise nothing is drawn and IllegalArgumentException is thrown. With
        // fitText the size has already been reduced by resizeText, so this check then reflects the
        // fitted size.
        if (!rect.contains(textBounds)) {
            throw new IllegalArgumentException("Width and/or height are not large enough for the specified text");
        }
        float finalWidth = rect.width();
        float finalHeight = rect.height();
        // swap width and height when the bounds were rotated
        if (rect.width() == fontHeight) {
            finalWidth = rect.height();
            finalHeight = rect.width();
        }

        this.drawText(textData, xCoordOffset, yCoordOffset, angle, halign, valign, paint, finalWidth, finalHeight);
    }

    /**
     * Extracts the monochrome data from the specified image based on the given threshold levels.
     *
     * @param imageData
     *      The image from which to extract the monochrome data. Must be a 24-bit BMP image.
     * @param redThreshold
     *      The red threshold for extracting the monochrome color from the image.
     * @param greenThreshold
     *      The green threshold for extracting the monochrome color from the image.
     * @param blueThreshold
     *      The blue threshold for extracting the monochrome color from the image.
     *
     * @return The images extracted from the image data.
     *
     * @throws IllegalArgumentException
     *      Exception thrown when an [RGB] threshold value is invalid or the image is not a 24-bit image.
     * @throws IOException
     *      An [Exception] thrown while performing I/O operations.
     */
    @Override
    public ExtractedImages extractBlackImageData(byte[] imageData, int redThreshold, int greenThreshold,
        int blueThreshold) throws IllegalArgumentException, IOException {
        // Null is rejected here. An empty or short array fails later when the header is read.
        if (null == imageData) {
            throw new IllegalArgumentException("Invalid [imageData] value");
        }

        Bitmap bmp = null;
        try {
            // The thresholds are all checked before the header is read, so an invalid threshold is
            // reported even for a non-BMP input.
            Utilities.throwExceptionForInvalidThreshold(redThreshold);
            Utilities.throwExceptionForInvalidThreshold(greenThreshold);
            Utilities.throwExceptionForInvalidThreshold(blueThreshold);

            // bits per pixel of the BMP header
            ByteBuffer bb = ByteBuffer.wrap(imageData).order(ByteOrder.LITTLE_ENDIAN);
            // Offset 28 is the bits-per-pixel field of a BMP header: the 14-byte file header plus
            // 14 bytes into the info header, read little-endian as BMP stores it. Only 24-bit data
            // passes. Input shorter than 30 bytes makes getShort throw IndexOutOfBoundsException
            // before any decoding.
            short bits = bb.getShort(28);
            if (bits != 24) {
                throw new IllegalArgumentException("Invalid image format.");
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inDither = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opts);
            bmp.setDensity(300);
            // bmp is recycled in finally only after extractMonoData has returned its result.
            return ImageUtils.extractMonoData(new ExtractionThresholds(redThreshold, greenThreshold, blueThreshold), bmp);
        } finally {
            if (null != bmp) {
                bmp.recycle();
            }
        }
    }

    /**
     * Extracts the half-panel image data from the specified image for the
     * [ZXP Series 7] and ZC series printers.
     *
     * @param imageData
     *      The image as a byte array for which to extract the monochrome data.
     *
     * @return A byte array containing the extracted image data.
     *
     * @throws IllegalArgumentException
     *      Exception thrown when [imageData] is null or has no elements, or the printer model is not supported.
     * @throws IOException
     *      An [Exception] thrown while performing I/O operations.
     */
    @Override
    public byte[] extractHalfPanelImageData(byte[] imageData) throws IllegalArgumentException, IOException {
        // Both null and zero-length input are rejected before the model check.
        if ((null == imageData) || (imageData.length == 0)) {
            throw new IllegalArgumentException("Invalid [imageData] value");
        }

        //
        // Extracting half panel is only valid for ZXP Series 7 and ZC series printers
        //
        switch (this.printerModel) {
            // Only these three models pass; every other model throws, including ZXPSeries8 and
            // ZXPSeries9.
            case ZXPSeries7: case ZC100: case ZC300:
                break;
            default:
                throw new IllegalArgumentException("Invalid printer model, ZMotif Series 7 and ZC Series printers only.");
        }

        return ImageUtils.extractHalfPanelImageData(imageData, MAX_ZXP7_HALF_PANEL_SIZE);
    }

    /**
     * Gets the 2D drawing context.
     *
     * @return The canvas used by this card graphics object.
     */
    public Canvas getCanvas() {
        // Null before initialize() and after close().
        return this.graphics;
    }

    /**
     * Gets the context used by this card graphics object.
     *
     * @return The context used by this card graphics object.
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * Gets the font used to print text on the card.
     *
     * @return The font used to print text on the card.
     */
    @Override
    public Typeface getFont() {
        return this.userFont;
    }

    /**
     * Gets the current paint flags for this object.
     *
     * @return The current paint flags for this object.
     */
    @Override
    public Integer getPaintFlags() {
        return this.paintFlags;
    }

    /**
     * Gets the print type used by this card graphics object.
     *
     * @return The print type used by this card graphics object.
     */
    public PrintType getPrintType() {
        return this.printType;
    }

    /**
     * Gets the printer model used by this card graphics object.
     *
     * @return The printer model used by this card graphics object.
     */
    public PrinterModel getPrinterModel() {
        return this.printerModel;
    }

    /**
     * Converts the image byte-array to an image.
     *
     * @param imageData
     *      The image as a byte array. Can be a JPEG, BMP, or PNG image.
     *
     * @return The resulting [Bitmap].
     *
     * @throws IllegalArgumentException
     *      Exception thrown when [imageData] is null or has no elements.
     * @throws IOException
     *      An [Exception] thrown while performing I/O operations.
     */
    @Override
    public Bitmap imageDataToImage(byte[] imageData) throws IllegalArgumentException, IOException {
        // Rejects null and empty arrays before decoding.
        if ((null == imageData) || (imageData.length <= 0)) {
            throw new IllegalArgumentException("Invalid [imageData] value");
        }

        return ImageUtils.imageDataToImage(imageData);
    }

    /**
     * Converts the [Bitmap] image to a byte array matching the current print type.
     *
     * @param image
     *      The [Bitmap] used to convert to a byte array.
     *
     * @return The resulting byte array.
     *
     * @throws IllegalArgumentException
     *      Exception thrown when [image] is null.
     */
    @Override
    public byte[] imageToImageData(Bitmap image) throws IllegalArgumentException, IOException {
        // The output format follows the current print type.
        if (null == image) {
            throw new IllegalArgumentException("Invalid [image] value");
        }

        return ImageUtils.convertImageType(image, this.printType);
    }

    /**
     * Initializes the card graphics manager with the specified maximum x-position, maximum y-position, and print type.
     *
     * @param maxXPosition
     *      The maximum x-position of the card in pixels.
     * @param maxYPosition
     *      The maximum y-position of the card in pixels.
     * @param orientation
     *      The print orientation of the card.
     * @param printType
     *      The print type of the card.
     * @param backgroundColor
     *      The default background [Color] of the image, default is white.
     */
    @Override
    public void initialize(int maxXPosition, int maxYPosition, OrientationType orientation, PrintType printType, Integer backgroundColor) {
        // Reuses the stored context, which stays null until the overload taking a Context sets
        // one. While null, font sizes are used without display scaling.
        this.initialize(this.context, maxXPosition, maxYPosition, orientation, printType, backgroundColor);
    }

    /**
     * Initializes the card graphics manager with the specified maximum x-position, maximum y-position, and print type.
     *
     * @param context
     *      The context used to adjust font levels.
     * @param maxXPosition
     *      The maximum x-position of the card in pixels.
     * @param maxYPosition
     *      The maximum y-position of the card in pixels.
     * @param orientation
     *      The print orientation of the card.
     * @param printType
     *      The print type of the card.
     * @param backgroundColor
     *      The default background [Color] of the image.
     */
    @Override
    public void initialize(Context context, int maxXPosition, int maxYPosition, OrientationType orientation, PrintType printType,
                Integer backgroundColor) {
        this.context = context;
        this.orientation = orientation;
        this.printType = printType;
        // A null background keeps the previous fill colour, white unless an earlier call changed
        // it.
        if (null != backgroundColor) {
            this.fillColor = backgroundColor;
        }
        // Orientation and print type must be stored first, because the size depends on the
        // orientation. The size must be set before initializeGraphics(), which allocates the
        // bitmap at MAX_WIDTH x MAX_HEIGHT and fills it with fillColor.
        this.setMaxWidthAndHeight(maxXPosition, maxYPosition);
        this.initializeGraphics();
        this.initializeFont();
    }

    /** Creates the card image with the selected properties. */
    protected void initializeGraphics() {
        // Sized from the current MAX_WIDTH x MAX_HEIGHT, so setMaxWidthAndHeight must have run
        // first for the intended model and orientation.
        this.image = Bitmap.createBitmap(this.MAX_WIDTH, this.MAX_HEIGHT, Bitmap.Config.ARGB_8888);
        this.graphics = new Canvas(this.image);
        this.graphics.setDensity(300);
        this.graphics.drawColor(this.fillColor.intValue());
    }

    /**
     * Sets the threshold used when converting color to monochrome.
     *
     * @param type
     *      The monochrome threshold type to use; the default is [MonochromeConversion.None].
     */
    @Override
    public void monochromeConversionType(MonochromeConversion type) {
        this.monoConversionType = type;
    }

    /**
     * Rotates the given image to the specified angle.
     *
     * @param imgData
     *      The image as a byte array that is to be rotated.
     * @param width
     *      The new width of the image after rotation.
     * @param height
     *      The new height of the image after rotation.
     * @param angle
     *      The angle of the image.
     *
     * @return The rotated image as a byte array.
     *
     * @throws IOException
     *      An [Exception] thrown while performing I/O operations.
     */
    @Override
    public byte[] rotateImage(byte[] imgData, int width, int height, RotationType angle) throws IOException {
        Bitmap rotatedImg = null;
        Bitmap currImg = null;

        try {
            currImg = ImageUtils.imageDataToImage(imgData);
            currImg.setDensity(300);
            // A size of 0 means the source image's own width or height is kept.
            if (0 == width) {
                width = currImg.getWidth();
            }
            if (0 == height) {
                height = currImg.getHeight();
            }
            rotatedImg = ImageUtils.rotateImage(currImg, width, height, angle, ImageUtils.getPaint((Integer)null));
            // Both bitmaps are recycled in finally only after conversion has produced the byte
            // array.
            return ImageUtils.convertImageType(rotatedImg, this.printType);
        } finally {
            if (null != rotatedImg) {
                rotatedImg.recycle();
            }
            if (null != currImg) {
                currImg.recycle();
            }
        }
    }

    /**
     * Rotates the given image to the specified angle.
     *
     * @param imgData
     *      The image as a byte array that is to be rotated.
     * @param angle
     *      The angle of the image.
     *
     * @return The rotated image as a byte array.
     *
     * @throws IOException
     *      An [Exception] thrown while performing I/O operations.
     */
    @Override
    public byte[] rotateImage(byte[] imgData, RotationType angle) throws IOException {
        // Zeros ask the overload above to keep the source dimensions.
        return this.rotateImage(imgData, 0, 0, angle);
    }

    /**
     * Sets the brightness level to the specified value.
     *
     * @param lvl
     *      The brightness level to use. The brightness level is a value from -25 to 25, with 0 in the middle position.
     *      Negative values decrease the brightness and positive values increase the whiteness.
     *
     * @throws IllegalArgumentException
     *      An [Exception] thrown brightness level is out of range : (-25 <= [lvl] >= 25).
    */
    @Override
    public void setBrightnessLevel(int lvl) {
        // Inclusive range -25..25; the converted value is stored, not the raw level.
        if ((lvl < MIN_IMAGE_ADJUSMENT_VALUE) || (lvl > MAX_IMAGE_ADJUSMENT_VALUE)) {
            String errorStr = String.format("Brightness value out of range: %d to %d.", MIN_IMAGE_ADJUSMENT_VALUE, MAX_IMAGE_ADJUSMENT_VALUE);
            throw new IllegalArgumentException(errorStr);
        }

        this.imgAdjLevels.brightnessLevel = Utilities.convertValue(ImageAdjustType.Brightness, lvl);
    }

    /**
     * Sets the color scale levels to the specified values.
     *
     * @param red
     *      The color scale level for red to use. The color scale level is a value from -25 to 25, with 0 in the middle position.
     *      Negative values decrease the color scale level and positive values increase the it.
     * @param green
     *      The color scale level for green to use. The color scale level is a value from -25 to 25, with 0 in the middle position.
     *      Negative values decrease the color scale level and positive values increase the it.
     * @param blue
     *      The color scale level for blue to use. The color scale level is a value from -25 to 25, with 0 in the middle position.
     *      Negative values decrease the color scale level and positive values increase the it.
     *
     * @throws IllegalArgumentException
     *      An [Exception] thrown when a color scale level is out of range : (-25 <= [lvl] >= 25).
    */
    @Override
    public void setColorScale(int red, int green, int blue) {
        // All three levels are checked before any is stored, so an out-of-range value leaves every
        // colour level unchanged.
        if ((red < MIN_IMAGE_ADJUSMENT_VALUE) || (red > MAX_IMAGE_ADJUSMENT_VALUE) ||
            (green < MIN_IMAGE_ADJUSMENT_VALUE) || (green > MAX_IMAGE_ADJUSMENT_VALUE) ||
            (blue < MIN_IMAGE_ADJUSMENT_VALUE) || (blue > MAX_IMAGE_ADJUSMENT_VALUE)) {
            String errorStr = String.format("Color scale value out of range: %d to %d.", MIN_IMAGE_ADJUSMENT_VALUE, MAX_IMAGE_ADJUSMENT_VALUE);
            throw new IllegalArgumentException(errorStr);
        }

        this.imgAdjLevels.redLevel = Utilities.convertValue(ImageAdjustType.ColorScale, red);
        this.imgAdjLevels.greenLevel = Utilities.convertValue(ImageAdjustType.ColorScale, green);
        this.imgAdjLevels.blueLevel = Utilities.convertValue(ImageAdjustType.ColorScale, blue);
    }

    /**
     * Sets the contrast level to the specified value.
     *
     * @param lvl
     *      The contrast level to use. The contrast level is a value from -25 to 25, with 0 in the middle position.
     *      Negative values decrease the contrast ratio and positive values increase the it.
     *
     * @throws IllegalArgumentException
     *      An [Exception] thrown contrast level is out of range : (-25 <= [lvl] >= 25).
    */
    @Override
    public void setContrastLevel(int lvl) {
        // Inclusive range -25..25; the converted value is stored.
        if ((lvl < MIN_IMAGE_ADJUSMENT_VALUE) || (lvl > MAX_IMAGE_ADJUSMENT_VALUE)) {
            String errorStr = String.format("Gamma value out of range: %d to %d.", MIN_IMAGE_ADJUSMENT_VALUE, MAX_IMAGE_ADJUSMENT_VALUE);
            throw new IllegalArgumentException(errorStr);
        }

        this.imgAdjLevels.contrastLevel = Utilities.convertValue(ImageAdjustType.Contrast, lvl);
    }

    /**
     * Sets the font to use for rendered text on the card; a null value leaves the current font unchanged.
     *
     * @throws IllegalArgumentException
     *      Exception thrown when [typeface] is not supported.
     */
    @Override
    public void setFont(Typeface typeface) {
        // A null typeface is ignored silently; a non-null typeface that fails the check throws.
        if ((null != typeface) && (ImageUtils.isFontValid(typeface))) {
            this.userFont = typeface;
        } else if (null != typeface) {
            throw new IllegalArgumentException("Invalid Typeface value.");
        }
    }

    /**
     * Changes the gamma level using the specified value.
     *
     * @param lvl
     *      The gamma level to use. The gamma level is a value from -25 to 25, with 0 in the middle position.
     *      Negative values decrease the gamma levels and positive values increase the gamma levels.
     *
     * @throws IllegalArgumentException
     *      An [Exception] thrown gamma level is out of range : (-25 <= [lvl] >= 25).
    */
    @Override
    public void setGammaLevel(int lvl) {
        if ((lvl < MIN_IMAGE_ADJUSMENT_VALUE) || (lvl > MAX_IMAGE_ADJUSMENT_VALUE)) {
            String errorStr = String.format("Gamma value out of range: %d to %d.", MIN_IMAGE_ADJUSMENT_VALUE, MAX_IMAGE_ADJUSMENT_VALUE);
            throw new IllegalArgumentException(errorStr);
        }

        // Stored as the raw -25..25 level, with no conversion applied here.
        this.imgAdjLevels.gammaLevel = lvl;
    }

    /**
     * Sets the paint rendering flags to specify how rendered shape's edges and text are drawn.
     *
     * @param flags
     *      The paint flags to use; if [flags] == null the default flags are used.
     */
    @Override
    public void setPaintFlags(Integer flags) {
        // Null makes later drawing use the default flags from ImageUtils.getPaint(null). The flags
        // are read again on each draw, not cached.
        this.paintFlags = flags;
    }

    /**
     * Sets the printer model to which the graphics are sent.
     *
     * @param model
     *      The defined printer models; the default is ZXPSeries7.
     */
    @Override
    public void setPrinterModel(PrinterModel model) {
        // A null model is ignored. The drawing size is not recomputed here; the new model's limits
        // apply only at the next initialize().
        if (model != null) {
            this.printerModel = model;
        }
    }

    /**
     * Sets the printer model in the ZebraCardGraphics object.
     *
     * @param printer
     *      The printer currently being used.
     *
     * @throws ZebraCardException
     *      A [caughtException] instance with the property [Message] containing the error details.
     * @throws ConnectionException
     *      Thrown when error occurs while connecting to this printer.
     */
    protected void setPrinterModel(ZebraCardPrinter printer) throws ConnectionException, SettingsException, ZebraCardException {
        String currPrinter = printer.getPrinterInformation().model;

        // Names are matched case-insensitively. ZXP11 and the Series 7/8/9 names must match
        // exactly, while ZXP31 and ZXP32 only need to appear somewhere in the name. Lowercasing
        // with Locale.US keeps the substring test independent of the device's default locale. An
        // unrecognised name leaves the current model unchanged.
        if (currPrinter.equalsIgnoreCase("ZXP11")) {
            this.printerModel = PrinterModel.ZXPSeries1;
        } else if (currPrinter.toLowerCase(Locale.US).contains("zxp31") || currPrinter.toLowerCase(Locale.US).contains("zxp32")) {
            this.printerModel = PrinterModel.ZXPSeries3;
        } else if (currPrinter.equalsIgnoreCase("ZXP Series 7")) {
            this.printerModel = PrinterModel.ZXPSeries7;
        } else if (currPrinter.equalsIgnoreCase("ZXP Series 8")) {
            this.printerModel = PrinterModel.ZXPSeries8;
        } else if (currPrinter.equalsIgnoreCase("ZXP Series 9")) {
            this.printerModel = PrinterModel.ZXPSeries9;
        } else if (currPrinter.equalsIgnoreCase("ZC100") || currPrinter.equalsIgnoreCase("ZC150")) {
            this.printerModel = PrinterModel.ZC100;
        } else if (currPrinter.equalsIgnoreCase("ZC300") || currPrinter.equalsIgnoreCase("ZC350")) {
            this.printerModel = PrinterModel.ZC300;
        }
    }

    /**
     * Sets the saturation level to the specified value.
     *
     * @param lvl
     *      The saturation level to use. The saturation level is a value from -25 to 25, with 0 in the middle position.
     *      Negative values decrease the saturation levels and positive values increase the saturation levels.
     *
     * @throws IllegalArgumentException
     *      An [Exception] thrown saturation level is out of range : (-25 <= [lvl] >= 25).
    */
    @Override
    public void setSaturationLevel(int lvl) {
        if ((lvl < MIN_IMAGE_ADJUSMENT_VALUE) || (lvl > MAX_IMAGE_ADJUSMENT_VALUE)) {
            String errorStr = String.format("Saturation value out of range: %d to %d.", MIN_IMAGE_ADJUSMENT_VALUE, MAX_IMAGE_ADJUSMENT_VALUE);
            throw new IllegalArgumentException(errorStr);
        }

        // Stored as the raw -25..25 level, with no conversion applied here.
        this.imgAdjLevels.saturationLevel = lvl;
    }
}
