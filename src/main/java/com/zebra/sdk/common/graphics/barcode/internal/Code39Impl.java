package com.zebra.sdk.common.graphics.barcode.internal;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.oned.Code39Writer;
import com.zebra.sdk.common.card.graphics.ZebraGraphics;
import com.zebra.sdk.common.card.graphics.barcode.Code39Util;

/**
 * Implementation for CODE 39 barcodes to be used with the {@link ZebraGraphics}
 * functional classes.
 */
public class Code39Impl extends BarcodeUtilA implements Code39Util
{		
	/**
	 * Create a CODE 39 barcode object using a given graphics object.
	 * 
	 * @param graphics
	 * 				{@link ZebraGraphics} drawing surface on which data will be drawn
	 * 				on when a create barcode function is called.
	 */
	public Code39Impl(ZebraGraphics graphics)
	{
		super();

		// Graphics are bound first so the object can draw as soon as construction finishes.
		setGraphics(graphics);
		
		// Setup constants for this implementation
		barcodeFormat = BarcodeFormat.CODE_39;
		barcodeWriter = new Code39Writer();

		// Get default margin size and encode into hint map.
		int defaultMargin = ((Code39Writer) barcodeWriter).getDefaultMargin();
		// Seeding MARGIN with the writer's default keeps getMargin working before any call to
		// setMargin.
		super.encodingHints.put(EncodeHintType.MARGIN, defaultMargin);
	}

	@Override
	public void setDisplayStartStopChars(boolean enable)
	{
		// This toggles only the printed human-readable text; the encoded bars never include the
		// added asterisks.
		setDisplayStartStop(enable);
	}
}
