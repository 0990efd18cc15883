package com.zebra.sdk.common.card.graphics.utilities.internal;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;

/**
 * This utility is used for writing image data as 1, 8 or 24 bits per pixel bitmaps.
 */

public class BitmapUtility {
    private static final int BITMAPINFOHEADER_SIZE = 40;
    private static final int BITMAPFILEHEADER_SIZE = 14;

    // Bitmap header initial fields
    private static byte[] bfType = {0x42, 0x4D};
    private static int bfReserved1 = 0;
    private static int bfReserved2 = 0;

    // Bitmap info header fields
    private static int biSize = BITMAPINFOHEADER_SIZE;
    private static int biPlanes = 1;
    private static int biXPelsPerMeter = 11811; //  Image resolution in pixels/meter of display width ~ 300 dpi
    private static int biYPelsPerMeter = 11811; //  Image resolution in pixels/meter of display height ~300 dpi

    // Bitmap header modified fields. These fields are modified after successful conversion
    private int bfSize = 0;

    // Bitmap info header modified fields. These fields are modified after successful conversion
    private int bfOffBits = BITMAPFILEHEADER_SIZE + BITMAPINFOHEADER_SIZE;
    private int biWidth = 0;
    private int biHeight = 0;
    private int biBitCount = 1; // bits per pixel

    private int biCompression = 0; // BI_RGB, no compression
    /**
     * A size of zero is allowed for uncompressed (BI_RGB) images.
     */
    private int biSizeImage = 0;
    private int biClrUsed = 0;
    private int biClrImportant = 0;
    private int scanLineSize = 0;

    /**
     * Default two-entry palette for 1 bpp. Bit 0 is black and bit 1 is white, each stored as B, G,
     * R plus a 0xFF fourth byte.
     */
    private byte[] colorPalette = {
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xFF,
            (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

    private byte[] bitmap;

    /**
     * convertImage() sets up the bitmap data for easy access during write operation
     *
     * @param bmpData - bitmap image data
     */
    private void convertImage(byte[] bmpData, int width, int height, int bpp) {

        // Gives 2 colors at 1 bpp and 256 at 8; only those two depths get a palette and a file
        // size here.
        int nColors = 1 << bpp;

        int sizePalette = 0;

        bitmap = bmpData;

        biWidth = width;
        biHeight = height;
        biBitCount = bpp;
        biClrUsed = nColors;
        biClrImportant = nColors;
        biSizeImage = 0;

        // Rounds each row up to whole 32-bit words. Width 100 at 1 bpp gives (100 + 31) / 32 * 4 =
        // 16 bytes.
        scanLineSize = ((biWidth * bpp + 31) / 32) * 4; //  must be multiple of 4 to contain DWORD boundary

        if (biBitCount == 1) {
            sizePalette = nColors * 4;           //  the sizes defined as record fields
            colorPalette = new byte[]{
                    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xFF,
                    (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
            bfSize = BITMAPFILEHEADER_SIZE +
                    BITMAPINFOHEADER_SIZE +
                    (((biWidth + 31) / 32) * 4) * biHeight + sizePalette;
        } else if (biBitCount == 8) {       //  8bpp gray scale
            sizePalette = nColors * 4;        // B G R A entries
            bfSize = BITMAPFILEHEADER_SIZE +
                    BITMAPINFOHEADER_SIZE +
                    scanLineSize * biHeight + sizePalette;

            int iPal = 0;                 //  gray scale palette
            // 256 gray entries with equal B, G and R, so each 8-bit pixel value is its own gray
            // level.
            colorPalette = new byte[sizePalette];
            for (int i = 0; i < nColors; i++) {
                colorPalette[iPal++] = (byte) i;
                colorPalette[iPal++] = (byte) i;
                colorPalette[iPal++] = (byte) i;
                colorPalette[iPal++] = (byte) 0xFF;
            }
        }

        bfOffBits = BITMAPFILEHEADER_SIZE + BITMAPINFOHEADER_SIZE + colorPalette.length; // BITMAPFILEHEADER_SIZE + BITMAPINFOHEADER_SIZE + colorPalette size

    }

    /**
     *
     * @param bppSize integer value
     * @param bmpData original bitmap uncompressed
     * @return byte[] converted value
     * @throws IOException
     */
    private byte[] convertToBpp(int bppSize, byte[] bmpData, int width, int height) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            convertImage(bmpData, width, height, bppSize);
            writeBitmapFileHeader(byteArrayOutputStream);
            writeBitmapInfoHeader(byteArrayOutputStream);
            writePixelArray(byteArrayOutputStream);

        } finally {
            // Closing does not discard the buffer, so toByteArray after the finally block still
            // returns everything written.
            IOUtils.closeQuietly(byteArrayOutputStream);
        }

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * @param value to be converted into an array of bytes
     * @return array of bytes
     **/
    private static byte[] intToDWord(int value) {
        return new byte[]{
                (byte) (value & 0xff),
                (byte) ((value >> 8) & 0xff),
                (byte) ((value >> 16) & 0xff),
                (byte) ((value >> 24) & 0xff)};
    }

    /**
     * @param value to be converted into an array of bytes
     * @return array of bytes
     **/
    private static byte[] intToWord(int value) {
        return new byte[]{
                (byte) (value & 0xff),
                (byte) ((value >> 8) & 0xff)
        };
    }

    /**
     * Writes a bitmap file header to a ByteArrayOutputStream
     * The file header is then used to help organize the file
     * @param byteArrayOutputStream
     * @throws IOException
     */
    private void writeBitmapFileHeader(ByteArrayOutputStream byteArrayOutputStream) throws IOException {

        // Writes the 14-byte file header: the BM signature, total size, two reserved words, then
        // the offset of the pixel data.
        byteArrayOutputStream.write(bfType);
        byteArrayOutputStream.write(intToDWord(bfSize));
        byteArrayOutputStream.write(intToWord(bfReserved1));
        byteArrayOutputStream.write(intToWord(bfReserved2));
        byteArrayOutputStream.write(intToDWord(bfOffBits));

    }

    /**
     * Writes a bitmap info header to a ByteArrayOutputStream
     * The info header gives us meta data, which defines BPP, data compression, and other information about the image
     * @param byteArrayOutputStream
     * @throws IOException
     */
    private void writeBitmapInfoHeader(ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        // Writes the 40-byte info header. The color table, when present, follows directly, so the
        // pixel data begins at bfOffBits.
        byteArrayOutputStream.write(intToDWord(biSize));
        byteArrayOutputStream.write(intToDWord(biWidth));
        byteArrayOutputStream.write(intToDWord(biHeight));
        byteArrayOutputStream.write(intToWord(biPlanes));
        byteArrayOutputStream.write(intToWord(biBitCount));
        byteArrayOutputStream.write(intToDWord(biCompression));
        byteArrayOutputStream.write(intToDWord(biSizeImage));
        byteArrayOutputStream.write(intToDWord(biXPelsPerMeter));
        byteArrayOutputStream.write(intToDWord(biYPelsPerMeter));
        byteArrayOutputStream.write(intToDWord(biClrUsed));
        byteArrayOutputStream.write(intToDWord(biClrImportant));

        if (this.colorPalette != null) {
            byteArrayOutputStream.write(this.colorPalette);
        }
    }

    /**
     * @param image
     * @param byteArrayOutputStream stores the image in this stream
     * @throws IOException
     */
    private void writeColorPixelData(Bitmap image, ByteArrayOutputStream byteArrayOutputStream) throws IOException {

        int w = image.getWidth();
        int h = image.getHeight();

        int[] pixels = new int[w * h];

        image.getPixels(pixels, 0, w, 0, 0, w, h);

        // scanLineSize came from the width argument, so that argument must match the bitmap's own
        // width. A smaller argument makes cnt negative, and the array allocation then throws.
        int cnt = scanLineSize - w * 3;
        byte[] buf = new byte[cnt];

        for (int i = 0; i < cnt; i++)
            buf[i] = (byte) 255;

        // BMP stores rows bottom-up, so the last image row is written first. Each row is padded
        // with bytes of 255.
        for (int i = h; i-- > 0; ) {
            for (int j = i * w; j < i * w + w; j++) {        // For the remainder of this line, write B,G,R for each pixel.
                // Android packs a pixel as ARGB, so the low byte is blue. Writing it first gives
                // the B, G, R order BMP needs, and alpha is dropped.
                int pixel = pixels[j];      //  extract RGB
                int r = ((pixel) & 255);  //  blue
                int g = (pixel & 0xFF00);
                g >>= 8;
                int b = pixel & 0xFF0000;
                b >>= 16;
                byteArrayOutputStream.write(new byte[]{(byte) r, (byte) g, (byte) b});
            }
            if (cnt > 0) {
                byteArrayOutputStream.write(buf);
            }
        }
    }

    private void writePixelArray(ByteArrayOutputStream byteArrayOutputStream) {

        // Rows are written bottom-up. bmpData must already hold top-down rows, each padded to
        // scanLineSize, and be at least biHeight * scanLineSize bytes long, or indexing throws.
        for (int j = biHeight; j-- > 0; ) {
            for (int i = j * scanLineSize; i < j * scanLineSize + scanLineSize; i++)
                byteArrayOutputStream.write(bitmap[i] & 0xFF);
        }
    }

    /**
     * The method convertTo1Bpp converts a 1Bpp image represented by the byte[] array passed in as the argument.
     * Returned byte[] array represent the converted bitmap image
     *
     * @param byteArray 1Bpp bitmap
     * @return byte[] converted bitmap 1Bpp format
     * @throws IOException
     */
    public byte[] convertTo1Bpp(byte[] byteArray, int width, int height) throws IOException {

        return convertToBpp(1, byteArray, width, height);
    }

    /**
     * convertTo24Bpp converts a 24Bpp bitmap image passed in parameter Android Bitmap class into
     * a 24Bpp byte[] array bitmap.
     *
     * @return byte[] - converted bitmap as a byte[] array 24Bpp format
     * @throws IOException
     */
    public byte[] convertTo24Bpp(Bitmap bitmap, int width, int height) throws IOException {
        return this.convertTo24Bpp(bitmap, width, height, null);
    }

    /**
     * @param fileName File name for saving the generated image. If fileName parameter is not NULL the output bitmap
     *                 will be saved under the name specified in fileName parameter
     * @return byte[] - converted bitmap as a byte[] array 24Bpp format
     * @throws IOException
     */
    public byte[] convertTo24Bpp(Bitmap bitmap, int width, int height, String fileName) throws IOException {

        byte[] out;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            // Row bits are rounded up to a multiple of 32. Width 10 gives 240 bits, rounded to
            // 256, which is a 32-byte scan line with 2 pad bytes.
            int size = (width * 24 + 31) & ~31;    //	32 bit boundary padding
            scanLineSize = size / 8;
            this.biSizeImage = scanLineSize * height;
            this.bfOffBits = BITMAPFILEHEADER_SIZE + BITMAPINFOHEADER_SIZE;
            this.biClrUsed = 0;
            this.biClrImportant = 0;
            this.bfSize = this.bfOffBits + this.biSizeImage;
            this.biWidth = width;
            this.biHeight = height;
            this.biBitCount = 24;
            // A null palette makes writeBitmapInfoHeader skip the color table.
            this.colorPalette = null;     // no color look-up table

            writeBitmapFileHeader(byteArrayOutputStream);
            writeBitmapInfoHeader(byteArrayOutputStream);
            writeColorPixelData(bitmap, byteArrayOutputStream);

            out = byteArrayOutputStream.toByteArray();

            // A null or empty name writes no file; the bytes are returned either way.
            if (fileName != null && !fileName.isEmpty()) {
                FileOutputStream fos = new FileOutputStream(fileName);
                try {
                    fos.write(out);
                } finally {
                    IOUtils.closeQuietly(fos);
                }
            }

        } finally {
            IOUtils.closeQuietly(byteArrayOutputStream);
        }

        return out;
    }

    /**
     * The function convertTo8Bpp converts into 8Bpp byte[] image. The byte[] array bmpData is passed in
     * as the argument. Return byte[] array represent the converted bitmap image
     *
     * @param bmpData
     * @return byte[] array of bytes converted to 8 bits
     * @throws IOException
     */
    public byte[] convertTo8Bpp(byte[] bmpData, int width, int height) throws IOException {
        return convertToBpp(8, bmpData, width, height);
    }

}
