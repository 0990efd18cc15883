package com.zebra.sdk.common.graphics.barcode.internal;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.oned.EAN8Writer;
import com.zebra.sdk.common.card.graphics.ZebraGraphics;

/**
 * Implementation for CODE EAN 8 barcodes to be used with the {@link ZebraGraphics}
 * functional classes. 
 */
public class CodeEAN8Impl extends BarcodeUtilA
{
	/**
	 * Create a CODE EAN 8 barcode object using a given graphics object.
	 * 
	 * @param graphics
	 * 				{@link ZebraGraphics} drawing surface on which data will be drawn
	 * 				on when a create barcode function is called.
	 */
	public CodeEAN8Impl(ZebraGraphics graphics)
	{
		super();

		setGraphics(graphics);
		
		// Setup constants for this implementation
		barcodeFormat = BarcodeFormat.EAN_8;
		barcodeWriter = new EAN8Writer();

		// Encode a fixed margin size into hint map.
		int defaultMargin = 9;
		// A fixed margin of 9 is used instead of the writer's default. It is seeded here so
		// getMargin works before setMargin is called.
		super.encodingHints.put(EncodeHintType.MARGIN, defaultMargin);
	}
}
