package com.zebra.sdk.common.graphics.barcode.internal;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.zebra.sdk.common.card.graphics.ZebraGraphics;
import com.zebra.sdk.common.card.graphics.barcode.CodePDF417Util;

/**
 * Implementation for CODE PDF417 barcodes to be used with the {@link ZebraGraphics}
 * functional classes.
 */
public class CodePDF417Impl extends BarcodeUtilA implements CodePDF417Util
{
	/**
	 * Create a CODE PDF417 barcode object using a given graphics object.
	 * 
	 * @param graphics
	 * 				{@link ZebraGraphics} drawing surface on which data will be drawn
	 * 				on when a create barcode function is called.
	 */
	public CodePDF417Impl(ZebraGraphics graphics)
	{
		super();

		setGraphics(graphics);
		
		// Setup constants for this implementation
		barcodeFormat = BarcodeFormat.PDF_417;
		barcodeWriter = new PDF417Writer();

		// Encode default margin size and error correction level into hint map.
		int defaultMargin = 30;
		super.encodingHints.put(EncodeHintType.MARGIN, defaultMargin);
		// Error correction is stored as a plain int here. setErrorCorrectionLevel below stores any
		// int with no range check.
		super.encodingHints.put(EncodeHintType.ERROR_CORRECTION, 2);
	}

	@Override
	public void setCompactionMode(Compaction value) {
		// These setters only replace a hint; the new value is used on the next drawBarcode call.
		encodingHints.put(EncodeHintType.PDF417_COMPACTION, value);
	}

	@Override
	public void setDimensions(Dimensions value) {
		encodingHints.put(EncodeHintType.PDF417_DIMENSIONS, value);
	}

	@Override
	public void setErrorCorrectionLevel(int value) {
		encodingHints.put(EncodeHintType.ERROR_CORRECTION, value);
	}

	@Override
	public void setShouldCompact(boolean value) {
		encodingHints.put(EncodeHintType.PDF417_COMPACT, value);
	}
}
