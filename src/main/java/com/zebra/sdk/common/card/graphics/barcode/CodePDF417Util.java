/*
 * Adds PDF417 options to BarcodeUtil, taking ZXing's own Compaction and Dimensions types, so
 * callers need ZXing's pdf417 encoder package; the error correction level is a plain int.
 */
package com.zebra.sdk.common.card.graphics.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.zebra.sdk.common.card.graphics.ZebraGraphics;
import com.zebra.sdk.common.card.graphics.barcode.CodePDF417Util;



/**
 * A PDF417 barcode, with its PDF417 options.
 */
public interface CodePDF417Util extends BarcodeUtil {
    void setCompactionMode(Compaction value);
    void setDimensions(Dimensions value);
    void setErrorCorrectionLevel(int value);
    void setShouldCompact(boolean value);
}
