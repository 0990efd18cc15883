package com.zebra.sdk.common.graphics.barcode.internal;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.oned.Code128Writer;
import com.zebra.sdk.common.card.graphics.ZebraGraphics;

/**
 * Implementation for CODE 128 barcodes to be used with the {@link ZebraGraphics}
 * functional classes. 
 */
public class Code128Impl extends BarcodeUtilA
{
	/**
	 * Create a CODE 128 barcode object using a given graphics object.
	 * 
	 * @param graphics
	 * 				{@link ZebraGraphics} drawing surface on which data will be drawn
	 * 				on when a create barcode function is called.
	 */
	public Code128Impl(ZebraGraphics graphics)
	{
		super();

		// Graphics are bound first so the object can draw as soon as construction finishes.
		setGraphics(graphics);
		
		// Setup constants for this implementation
		barcodeFormat = BarcodeFormat.CODE_128;
		barcodeWriter = new Code128Writer();

		// Get default margin size and encode into hint map.
		int defaultMargin = ((Code128Writer) barcodeWriter).getDefaultMargin();
		// Seeding MARGIN with the writer's own default keeps getMargin working before any call to
		// setMargin.
		super.encodingHints.put(EncodeHintType.MARGIN, defaultMargin);
	}
}
