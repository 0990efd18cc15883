package com.zebra.sdk.common.graphics.barcode.internal;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zebra.sdk.common.card.graphics.ZebraGraphics;
import com.zebra.sdk.common.card.graphics.barcode.CodeQRUtil;

/**
 * Implementation for QR barcodes to be used with the {@link ZebraGraphics}
 * functional classes. This class knows how to setup the necessary parameters
 * for QR codes.
 */
public class QRCodeImpl extends BarcodeUtilA implements CodeQRUtil
{
	/**
	 * Create a QR barcode object using a given graphics object.
	 * 
	 * @param graphics
	 * 				{@link ZebraGraphics} drawing surface on which data will be drawn
	 * 				on when a create barcode function is called.
	 */
	public QRCodeImpl(ZebraGraphics graphics)
	{
		super();

		setGraphics(graphics);
		
		// Setup constants for this implementation
		barcodeFormat = BarcodeFormat.QR_CODE;
		barcodeWriter = new QRCodeWriter();

		// Seeded here so getMargin works before setMargin is called.
		final int qrDefaultMargin = 4;
		
		// Setup default values for QR codes.
		super.encodingHints.put(EncodeHintType.MARGIN, qrDefaultMargin);
		super.encodingHints.put(EncodeHintType.ERROR_CORRECTION,
				ErrorCorrectionLevel.L);
	}

	@Override
	public void setErrorCorrectionLevel(ErrorCorrectionLevel level)
	{
		// Stored as an ErrorCorrectionLevel enum, unlike the int that the PDF417 class keeps under
		// the same key.
		super.encodingHints.put(EncodeHintType.ERROR_CORRECTION, level);
	}

	@Override
	public void setVersion(int version) throws IllegalArgumentException
	{
		// Accepts 0 to 8 inclusive. The check runs before the map is touched, so a rejected value
		// leaves the previous version in place.
		if ((version < 0) || (version > 8))
		{
			throw new IllegalArgumentException("Value out of range: 0 to 8.");
		}
		super.encodingHints.put(EncodeHintType.QR_VERSION, version);
	}
}
