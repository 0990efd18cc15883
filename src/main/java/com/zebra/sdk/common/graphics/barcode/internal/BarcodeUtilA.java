package com.zebra.sdk.common.graphics.barcode.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.graphics.ZebraCardGraphics;
import com.zebra.sdk.common.card.graphics.ZebraGraphics;
import com.zebra.sdk.common.card.graphics.barcode.BarcodeUtil;
import com.zebra.sdk.common.card.graphics.barcode.enumerations.HumanReadablePlacement;
import com.zebra.sdk.common.card.graphics.barcode.enumerations.Rotation;
import com.zebra.sdk.common.card.graphics.utilities.internal.ImageUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * An abstract class to handle the data and functionality common to all
 * barcode utility classes. To support a new barcode type, subclass this class
 * and implement/add functionality needed.
 */
public abstract class BarcodeUtilA implements BarcodeUtil
{
	/**
	 * {@link BarcodeFormat} to use for encoding
	 */
	protected BarcodeFormat barcodeFormat;

	/**
	 * {@link Writer} used to create barcode
	 */
	protected Writer barcodeWriter;

	/**
	 * Canvas/Graphics to draw on
	 */
	private Canvas graphics = null;

	/**
	 * Used to hide functionality not needed by implementation.
	 */
	private ZebraGraphics zebraGraphics;

	/**
	 * Map to hold hints for specific writer/encoder.
	 */
	protected Map<EncodeHintType, Object> encodingHints = 
			new EnumMap<EncodeHintType, Object>(EncodeHintType.class);

	/**
	 * Defaults: no human-readable text is drawn until setMessagePosition picks another placement,
	 * and Code 39 start/stop characters stay hidden until enabled.
	 */
	private Typeface typeface = Typeface.DEFAULT;
	private float textSize = 8;
	private HumanReadablePlacement placement = HumanReadablePlacement.NONE;
	private boolean displayStopStartChars = false;
	
	/**
	 * Returns the specified string with a checksum appended to the end.
	 * The checksum value will be calculated using the algorithm:
	 * Let “x” equal sum of all odd position digits.
	 * Let “y” equal sum of all even position digits.
	 * Let “z” equal (y) + (3*x)
	 * Checksum character = ((1000-z) mod 10)
	 * 
	 * @param data
	 * 				String to append a checksum to.
	 * @return
	 * 				String with checksum value appended.
	 */
	private String addEanChecksum(String data)
	{
		// Positions count from the rightmost digit, which has weight 3. For EAN 8 "1234567": x =
		// 7+5+3+1 = 16, y = 6+4+2 = 12, z = 48+12 = 60, so (1000-60) mod 10 = 0 gives "12345670".
		int oddSum = 0;
		int evenSum = 0;

		int len = data.length();
		for ( int i = ( len - 1 ); i >= 0; i-=2 )
		{
			oddSum += ((int)data.charAt(i)) - '0';
		}
		for ( int i = ( len - 2 ); i >= 0; i-=2 )
		{
			evenSum += ((int)data.charAt(i)) - '0';
		}

		// Subtracting from 1000 keeps the dividend positive for digit input: 12 digits give z at
		// most 6*9*3 + 6*9 = 216.
		int checksum = ( 1000 - ( (3 * oddSum) + evenSum ) ) % 10;

		return data + Integer.toString(checksum);
	}
	
	/**
	 * Returns formatted barcode data based upon barcode type. Supported type
	 * adjustments are: Code 39 start/stop characters and EAN 8/13 checksum value.
	 * 
	 * @param data
	 * 				String of data that gets formatted/modified.
	 * @return
	 * 				String with formatting or modifications applied.
	 */
	private String formatData(String data)
	{
		switch ( barcodeFormat )
		{
		case CODE_39:
			// Start/stop characters are added around the data when requested.
			if ( displayStopStartChars ) {
				// Only the printed text changes, for example "ABC" becomes "*ABC*"; the encoder
				// still receives the data as given.
				data = String.format("*%s*", data);
			}
			break;
		case EAN_13:
			// The checksum is appended only to exactly 12 digits (7 for EAN 8); data of any other
			// length is printed as given.
			if ( data.length() != 12 )
				return data;
			data = addEanChecksum(data);
			break;
		case EAN_8:
			if ( data.length() != 7 )
				return data;
			data = addEanChecksum(data);
			break;
		// For other cases, leave data unchanged.
		}

		return data;
	}
	
	/**
	 * Returns a Paint object pre-configured with the settings specified for
	 * the human readable/bar code text. All properties can be adjusted prior
	 * to usage, as needed.
	 * 
	 * @param text
	 * 				String required for setting correct text width and height
	 * 				based upon font parameters.
	 * @return
	 * 				Paint object configured and ready for use.
	 */
	private Paint getPaint(String text)
	{
		Paint paint = ImageUtils.getPaint(zebraGraphics.getPaintFlags());
		paint.setColor(Color.BLACK );
		paint.setTypeface(typeface);
		
		// Requires the graphics object to be a ZebraCardGraphics, the same cast setGraphics makes.
		Context context = ((ZebraCardGraphics)this.zebraGraphics).getContext();
        float scaledTextSize = this.textSize;
        if(context != null)
        {
            // The scaled size is kept local, so getTextSize keeps returning the value that was set.
            scaledTextSize = ImageUtils.scaleFontSize(context, this.textSize);
        }
		paint.setTextSize(scaledTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		
		// Have aliasing turned off by default.
		paint.setAntiAlias(false);
		
		return paint;
	}
	
	@Override
	public void drawBarcode(String data, int x, int y, int width, int height, Rotation rotation) 
			throws IllegalArgumentException, ZebraCardException
	{
		Bitmap barcode = null;
		try
		{
			// Attempt to create BitMatrix of barcode using zxing library.
			BitMatrix rawBarcode = barcodeWriter.encode(data, barcodeFormat, width, height, encodingHints);

			// Extract image array from rawBarcode
			width = rawBarcode.getWidth();
			height = rawBarcode.getHeight();
			// Row-major layout: pixel (j, i) sits at i * width + j, which matches the stride of
			// width that setPixels receives below. Width and height now come from the encoded
			// matrix and can differ from the values requested.
			int[] imagePixels = new int[width * height];
			for (int i = 0; i < height; i++)
			{
				int offset = i * width;
				for (int j = 0; j < width; j++)
					imagePixels[offset + j] = rawBarcode.get(j, i) ? Color.BLACK
							: Color.WHITE;
			}

			// Paint is assigned in both branches because the rotation and the final drawBitmap use
			// it.
			Paint paint = null;
			// If an option to add human readable data was requested.
			if (placement != HumanReadablePlacement.NONE)
			{
				// Only the human-readable text goes through formatData; the bars were already
				// encoded from the unmodified data.
				String humanReadable = formatData(data);
				// Create paint for human readable text
				paint = getPaint(humanReadable);
				Paint.FontMetrics fm = paint.getFontMetrics(); 

				// Determine how much room for text is needed.
				int textSize = (int) (Math.abs(fm.ascent) + fm.bottom);

				// Get the offset needed to be able to support rotations.
				float offset = (fm.top - fm.ascent);

				int rawBarcodeOffset = 0;
				int textY = height + textSize;
				// If text is at the top, place the barcode image below the text space.
				if (placement == HumanReadablePlacement.TOP){
					rawBarcodeOffset = textSize;
					textY = textSize;
				}

				int totalHeight = height + textSize;

				// Create bitmap large enough to hold data, barcode image and text
				barcode = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
				// Set all bitmap data to white to make sure text is drawn on white background.
				barcode.eraseColor(Color.WHITE);
				// Add barcode image data to bitmap.
				barcode.setPixels(imagePixels, 0, width, 0, rawBarcodeOffset, width, height);
				// Specify density so text size and placement can be scaled to device.
				barcode.setDensity(300);
	
				// Create canvas to draw text on and specify same density as image.
				Canvas textCanvas = new Canvas(barcode);
				textCanvas.setDensity(300);
				// Add text at the last y pixel position of its reserved space.
				textCanvas.drawText(humanReadable, width/2, textY + offset, paint);
			}
			else // no text, just need an image that can be rotated
			{
				// Create paint without support for creating/drawing text.
				paint = ImageUtils.getPaint(zebraGraphics.getPaintFlags());
				// Create bitmap large enough to hold data and barcode image.
				barcode = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				// Add barcode image data to bitmap.
				barcode.setPixels(imagePixels, 0, width, 0, 0, width, height);
				// Specify density so text size and placement can be scaled to device.
				barcode.setDensity(300);
			}

			// Get an estimate for how much space is required to handle the rotation of the image
			RectF rotationBounds = ImageUtils.getRotatedStringBounds(graphics,
					paint, "", x, y, barcode.getWidth(), barcode.getHeight(),
					rotation.getValue());

			// Rotate image by string rotation degree
			barcode = ImageUtils.rotate(barcode,
					(int) rotationBounds.width(), (int) rotationBounds.height(),
					rotation.getValue(), paint);

			// Draw created image at correct location.
			graphics.drawBitmap(barcode, x, y, paint);			
		}
		catch (IllegalArgumentException iae)
		{
			// Rethrown unwrapped so callers get the declared IllegalArgumentException. Every other
			// failure, including encoder errors, becomes a ZebraCardException. This catch must
			// stay before the general one.
			throw iae;
		}
		catch (Exception e)
		{
			throw new ZebraCardException(e.getLocalizedMessage(), e);
		}
		finally
		{
			// Releases the last bitmap assigned on every path, including failures, so it must not
			// be used after this method returns.
			if (barcode != null)
				barcode.recycle();
		}
	}
	
	@Override
	public Typeface getFont()
	{
		return typeface;
	}
	
	@Override
	public int getMargin()
	{
		// Relies on the MARGIN hint being present, as every subclass constructor puts it there;
		// without it this line throws a NullPointerException.
		return Integer.parseInt(encodingHints.get(EncodeHintType.MARGIN).toString());
	}
	
	@Override
	public float getTextSize()
	{
		return textSize;
	}
	
	@Override
	public void setCharacterSet(String hexValue)
	{
		encodingHints.put(EncodeHintType.CHARACTER_SET, hexValue);
	}
	
	/**
	 * Some implementations (Code 39) allow the start/stop characters to be toggled.
	 * For those implementations, the same if statement can be applied in all 
	 * create barcode methods.
	 * 
	 * @param enable
	 * 				True to display start/stop chars. False to omit.
	 */
	protected void setDisplayStartStop(boolean enable)
	{
		this.displayStopStartChars = enable;
	}
	
	@Override
	public void setFont(Typeface value)
	{
		typeface = value;
	}
	
	/**
	 * Required method to have objects of this class work.
	 * 
	 * @param graphics
	 * 				Object that supports {@link ZebraGraphics} functionality.
	 */
	protected void setGraphics(ZebraGraphics graphics)
	{
		this.zebraGraphics = graphics;
		// Must run before drawBarcode, since the canvas stays null until then. Any ZebraGraphics
		// that is not a ZebraCardGraphics fails here with a ClassCastException.
		this.graphics = ((ZebraCardGraphics)graphics).getCanvas();
	}
	
	@Override
	public void setMargin(int value)
	{
		encodingHints.put(EncodeHintType.MARGIN, value);
	}
	
	@Override
	public void setMessagePosition(HumanReadablePlacement location)
	{
		this.placement = location;
	}
	
	@Override
	public void setTextSize(float value)
	{
		textSize = value;
	}
}
