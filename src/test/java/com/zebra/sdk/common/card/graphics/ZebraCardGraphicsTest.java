/*
 * Exercises ZebraCardGraphics with native Robolectric graphics, so drawn pixels can be decoded and
 * inspected. Each test calls start to begin a card canvas, draws on it, then encodes it with
 * createImage and decodes the bytes back into a Bitmap. The helper dark counts pixels in a box to
 * judge whether something was drawn without depending on exact rendering. setUp builds a fresh
 * stub, ZmotifPrinterImpl and ZebraCardGraphics for every test, so no canvas or setting carries
 * between tests.
 */
package com.zebra.sdk.common.card.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;

import com.zebra.sdk.common.card.containers.GraphicsInfo;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.GraphicType;
import com.zebra.sdk.common.card.enumerations.OrientationType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.graphics.barcode.BarcodeUtil;
import com.zebra.sdk.common.card.graphics.barcode.ZebraBarcodeFactory;
import com.zebra.sdk.common.card.graphics.barcode.enumerations.HumanReadablePlacement;
import com.zebra.sdk.common.card.graphics.barcode.enumerations.Rotation;
import com.zebra.sdk.common.card.graphics.enumerations.MonochromeConversion;
import com.zebra.sdk.common.card.graphics.enumerations.RotationType;
import com.zebra.sdk.zmotif.printer.internal.ZmotifPrinterImpl;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.zebra.ZmotifPrinterStub;

/** Cards drawn with ZebraCardGraphics on Android, with its graphics really drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZebraCardGraphicsTest {
    private ZmotifPrinterStub stub;
    private ZmotifPrinterImpl printer;
    private ZebraCardGraphics graphics;

    @Before
    public void setUp() throws Exception {
        stub = new ZmotifPrinterStub("graphics");
        printer = new ZmotifPrinterImpl(stub);
        graphics = new ZebraCardGraphics(printer);
    }

    private void start(PrintType printType) {
        // Width and height are passed as 0 with Landscape and a white background. The later pixel
        // reads, at x up to 949 and y up to 609, only work if the resulting canvas is at least
        // that large.
        graphics.initialize(RuntimeEnvironment.getApplication(), 0, 0, OrientationType.Landscape, printType, Color.WHITE);
    }

    private Bitmap card() throws Exception {
        byte[] data = graphics.createImage().getImageData();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Counts pixels in the half-open box from left to right and top to bottom whose red channel is
     * below 100. Only red is tested, so black and pure blue count as dark while white, red and
     * yellow do not. A 10 by 10 black box gives 100.
     */
    private static int dark(Bitmap image, int left, int top, int right, int bottom) {
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                count += Color.red(image.getPixel(x, y)) < 100 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void drawsTextShapesImagesAndBarcodesThenPrints() throws Exception {
        start(PrintType.Color);
        graphics.drawText("Jane Doe", 50, 50, 24, Color.BLACK);
        graphics.drawImage(Files.readAllBytes(Paths.get("resources/front.bmp")), 600, 50, 200, 130, RotationType.RotateNoneFlipNone);
        graphics.drawLine(new PointF(50, 300), new PointF(500, 300), 4, Color.BLUE);
        graphics.drawRectangle(50, 320, 200, 100, 3, Color.RED, Color.YELLOW);
        graphics.drawEllipse(300, 320, 200, 100, 3, Color.GREEN, null);
        ZebraBarcodeFactory.getCode39(graphics).drawBarcode("CARD39", 50, 450, 300, 80, Rotation.ROTATE_0);
        ZebraBarcodeFactory.getCode128(graphics).drawBarcode("Card128", 400, 450, 300, 80, Rotation.ROTATE_0);
        ZebraBarcodeFactory.getCodeEAN8(graphics).drawBarcode("1234567", 50, 550, 200, 60, Rotation.ROTATE_0);
        ZebraBarcodeFactory.getCodeEAN13(graphics).drawBarcode("123456789012", 300, 550, 250, 60, Rotation.ROTATE_0);
        ZebraBarcodeFactory.getCodePDF417(graphics).drawBarcode("PDF417 data", 700, 300, 250, 100, Rotation.ROTATE_0);
        ZebraBarcodeFactory.getQRCode(graphics).drawBarcode("https://example.org", 800, 450, 150, 150, Rotation.ROTATE_0);
        BarcodeUtil captioned = ZebraBarcodeFactory.getCode128(graphics);
        captioned.setMessagePosition(HumanReadablePlacement.TOP);
        captioned.drawBarcode("TOP128", 250, 120, 280, 80, Rotation.ROTATE_0);
        ZebraCardImageI image = graphics.createImage();
        Bitmap card = BitmapFactory.decodeByteArray(image.getImageData(), 0, image.getImageData().length);

        // A corner nothing was drawn on keeps the white background.
        assertEquals(Color.WHITE, card.getPixel(5, 5));
        // This point lies inside the image drawn at 600,50 with size 200 by 130, which covers x
        // 600 to 800 and y 50 to 180. The expected colour is the one the source bitmap has there.
        assertEquals(Color.rgb(0x1e, 0x50, 0xc8), card.getPixel(790, 170));
        // Inside the 200 by 100 rectangle at 50,320 the yellow fill shows, while x 50 lies on its
        // 3-pixel red border.
        assertEquals(Color.YELLOW, card.getPixel(100, 370));
        assertEquals(Color.RED, card.getPixel(50, 370));
        // 200,300 lies on the 4-pixel blue line from 50,300 to 500,300.
        assertEquals(Color.BLUE, card.getPixel(200, 300));
        // The ellipse spans x 300 to 500 and y 320 to 420, so 400,321 is at the middle of its top
        // edge, inside the 3-pixel green outline; its fill is null.
        assertEquals(Color.GREEN, card.getPixel(400, 321));
        // The 24-size text at 50,50 must darken more than 50 pixels of the box under it.
        assertTrue(dark(card, 50, 50, 200, 90) > 50);
        // Each box is a barcode's x, y, x plus width and y plus height. For example, 50,450 with
        // 300 by 80 gives 50,450,350,530. The last box, for the captioned code, runs to y 230, 30
        // past its height of 80.
        int[][] barcodes = {{50, 450, 350, 530}, {400, 450, 700, 530}, {50, 550, 250, 610}, {300, 550, 550, 610},
            {700, 300, 950, 400}, {800, 450, 950, 600}, {250, 120, 530, 230}};
        for (int[] area : barcodes) {
            // More than 500 dark pixels per box shows each symbology drew bars, without checking
            // that they decode.
            assertTrue(dark(card, area[0], area[1], area[2], area[3]) > 500);
        }

        // The rendered image is printed as the front colour graphic to show that createImage
        // output is accepted and reaches the stub as one image.
        GraphicsInfo info = new GraphicsInfo();
        info.side = CardSide.Front;
        info.printType = PrintType.Color;
        info.graphicType = GraphicType.BMP;
        info.graphicData = image;
        int jobId = printer.print(1, Collections.singletonList(info));
        assertEquals("done_ok", printer.getJobStatus(jobId).printStatus);
        assertEquals(1, stub.jobs.get(0).images);
    }

    @Test
    public void rotatesImages() throws Exception {
        // Builds a 200 by 100 bitmap, red where x is below 100 and blue from 100 on, then encodes
        // it as PNG so the rotation can be read from which side holds which colour.
        Bitmap halves = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                halves.setPixel(x, y, x < 100 ? Color.RED : Color.BLUE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        halves.compress(Bitmap.CompressFormat.PNG, 100, png);
        start(PrintType.Color);
        graphics.drawImage(png.toByteArray(), 0, 0, 200, 100, RotationType.Rotate180FlipNone);
        Bitmap card = card();
        // A 180-degree turn swaps the halves: x 20 now shows what was at x 179, which is blue, and
        // x 180 shows what was at x 19, which is red.
        assertEquals(Color.BLUE, card.getPixel(20, 50));
        assertEquals(Color.RED, card.getPixel(180, 50));
    }

    @Test
    public void monochromeConversionThresholdsOrDiffuses() throws Exception {
        // Gray 96 is below the red cutoff of 100 used by dark, so plain thresholding should turn
        // all of it black.
        int gray = Color.rgb(96, 96, 96);
        start(PrintType.MonoK);
        graphics.drawRectangle(100, 100, 200, 200, 0, null, gray);
        byte[] threshold = graphics.createImage().getImageData();
        assertEquals(1, threshold[28]);
        Bitmap plain = BitmapFactory.decodeByteArray(threshold, 0, threshold.length);
        // All 200 by 200 pixels of the square, 40000 in total, must come out dark under
        // thresholding.
        assertEquals(200 * 200, dark(plain, 100, 100, 300, 300));

        // start begins a new canvas; the diffusion choice is applied after it, before drawing.
        start(PrintType.MonoK);
        graphics.monochromeConversionType(MonochromeConversion.Diffusion);
        graphics.drawRectangle(100, 100, 200, 200, 0, null, gray);
        int black = dark(card(), 100, 100, 300, 300);
        // Diffusion mixes black and white dots, so the black count must fall strictly between half
        // and three-quarters of the square, that is between 20000 and 30000.
        assertTrue(black > 200 * 200 / 2 && black < 200 * 200 * 3 / 4);
    }

    @Test
    public void adjustsTheColourImage() throws Exception {
        start(PrintType.Color);
        // A brightness level of 20 must lift the red of the gray-100 square above 100.
        graphics.setBrightnessLevel(20);
        graphics.drawRectangle(0, 0, 100, 100, 0, null, Color.rgb(100, 100, 100));
        graphics.drawRectangle(100, 0, 100, 100, 0, null, Color.RED);
        Bitmap brighter = card();
        assertTrue(Color.red(brighter.getPixel(50, 50)) > 100);

        start(PrintType.Color);
        // Brightness is set back to 0 on the new canvas so the earlier 20 cannot affect the
        // saturation check.
        graphics.setBrightnessLevel(0);
        graphics.setSaturationLevel(-25);
        graphics.drawRectangle(100, 0, 100, 100, 0, null, Color.RED);
        int red = card().getPixel(150, 50);
        // Lowering saturation by 25 moves pure red toward gray: green rises above 0 while red
        // stays the largest channel.
        assertTrue(Color.green(red) > 0 && Color.red(red) > Color.green(red));
        try {
            // A saturation level of -25 is accepted above, but 26 must throw
            // IllegalArgumentException.
            graphics.setSaturationLevel(26);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
