/*
 * Adds QR options to BarcodeUtil, using ZXing's ErrorCorrectionLevel type. setVersion declares
 * IllegalArgumentException for versions it will not take.
 */
package com.zebra.sdk.common.card.graphics.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zebra.sdk.common.card.graphics.ZebraGraphics;
import com.zebra.sdk.common.card.graphics.barcode.CodeQRUtil;



/**
 * A QR code, with its QR options.
 */
public interface CodeQRUtil extends BarcodeUtil {
    void setErrorCorrectionLevel(ErrorCorrectionLevel level);
    void setVersion(int version) throws IllegalArgumentException;
}
