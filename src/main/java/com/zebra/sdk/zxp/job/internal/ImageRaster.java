package com.zebra.sdk.zxp.job.internal;

import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.MonoConversionType;
import com.zebra.sdk.common.card.enumerations.OrientationType;
import com.zebra.sdk.common.card.enumerations.PrintOptimizationMode;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.errors.ZebraCardErrors;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.graphics.ZebraGraphicsI;
import com.zebra.sdk.common.card.graphics.enumerations.RotationType;
import com.zebra.sdk.zxp.comm.internal.ZXPPrn;
import com.zebra.sdk.zxp.job.internal.Raster.PanelTypes;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ImageRaster {

	/** Printable width and height in pixels */
	private static final int MAX_WIDTH = 1024, MAX_HEIGHT = 640;

	/**
	 * Used both as the fill for a missing overlay image and as the replacement for black pixels in
	 * a given one.
	 */
	private static final byte DEFAULT_OVERLAY_PIXEL_VALUE = 100;

	private ZXPPrn zxpPrn = null;
	private ZebraGraphicsI graphics = null;

	/**
	 * Image parameters.
	 */
	public final ImageParams imageParams = new ImageParams();

	public class ImageParams {
		public float yOffset;
	}

	public ImageRaster(ZXPPrn zxpPrn) {
		this.zxpPrn = zxpPrn;
	}

	/**
	 * Swaps the first and third byte of every 3-byte pixel, turning B,G,R into R,G,B. Failures are
	 * recorded in cardError instead of thrown, so the caller must check it.
	 */
	private void convertToRGB(int imageIndex, CardError cardError) throws ZebraCardException {
		try {
			ByteBuffer buffer;
			byte[] imageData;
			byte[] imageRGB;
			int offset, imgWidth, imgh, padding, i = 0;

			imageData = zxpPrn.grData.get(imageIndex).imageData;
			buffer = ByteBuffer.wrap(imageData);
    		// Byte 10 of a BMP file header holds the little-endian offset of the pixel data, hence
    		// the byte order set here.
    		buffer.order(ByteOrder.LITTLE_ENDIAN);
			offset = buffer.getInt(10);
			imgWidth = zxpPrn.grData.get(imageIndex).imageWidth;
			imgh = zxpPrn.grData.get(imageIndex).imageHeight;

	    	imageRGB = new byte[imageData.length - offset];
	    	System.arraycopy(imageData, offset, imageRGB, 0, imageRGB.length);
	    	// Padding is the padded stride minus the pixel bytes; byte 28 is the low byte of the
	    	// bits-per-pixel field. At 24 bpp a 1024-pixel row gives (24576 + 31) / 32 * 4 = 3072
	    	// bytes and no padding. A 1023-pixel row gives 3072 - 3069 = 3 bytes.
	    	padding = (((imgWidth * imageData[28]) + 31) / 32 * 4) - imgWidth * 3;

	    	for (int y = 0; y < imgh; y++) {
	    		for (int x = 0; x < imgWidth; x++) {
	    			byte temp = imageRGB[i];

	    			imageRGB[i] = imageRGB[i + 2];
					imageRGB[i + 2] = temp;
	    			i += 3;
				}
		    	i += padding;
			}

	    	// The swapped pixels go back into the same array, so grData sees the change without
	    	// imageData being reassigned.
	    	System.arraycopy(imageRGB, 0, imageData, offset, imageRGB.length);
		} catch (Exception e) {
			cardError.ERRSET_DESC(ZebraCardErrors.SDK_UNEXPECTED_ERROR, e.getLocalizedMessage());
		}
	}

	/**
	 * Adjust the overlay intensity by comparing the RGB pixels to a black pixel. If found the same, replace the pixel with
	 * the given intensity.
	 * 	
	 * @param image The image data.
	 * @param pixelIntensity The desired intensity to replace 0,0,0 values.
	 * @return The modified image.
	 */
	private byte[] adjustOverlayIntensity(byte[] image, byte pixelIntensity) {
		// Works on a fixed 1024 x 640 layout at 3 bytes per pixel, 640 * 3072 = 1,966,080 bytes,
		// whatever the image's own size. A shorter array throws ArrayIndexOutOfBoundsException.
		// Only pixels whose three bytes are all 0 change. The array is modified in place and also
		// returned.
		final int HEIGHT = 640;
		final int WIDTH = 1024 * 3;
		int i;

		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x += 3) {
				// Rows are visited from the last one upward. Each pixel is tested on its own, so
				// the order does not affect the result.
				i = (HEIGHT - y - 1) * WIDTH + x;
				if (image[i + 2] == 0 && image[i + 1] == 0 && image[i] == 0) {
					image[i + 2] = image[i + 1] = image[i] = pixelIntensity;
				}
			}
		}

		return image;
	}

	/**
	 * @param ribbonDescription The ribbon's description.
	 * @param halfPanelOffsetStart The start position on the panel where the printing should be done
	 * @param halfPanelOffsetEnd The end position on the panel where the printing should be done
	 * @return The half panel offset.
	 */
	private Integer calculateHalfPanelOffset(String ribbonDescription, Integer halfPanelOffsetStart, Integer halfPanelOffsetEnd)  {
		// The band width is panelWidth * 12 pixels: 38 * 12 = 456, or 25 * 12 = 300 when the
		// description contains "third". If either bound is null the result is 0.
		final int MAX_PIXELS_PER_INCH = 38;
		int halfPanelOffset = 0, panelWidth, offsetDiff;

	    panelWidth = ribbonDescription.toLowerCase().contains("third") ? MAX_PIXELS_PER_INCH - 13 : MAX_PIXELS_PER_INCH;
		if (halfPanelOffsetStart != null && halfPanelOffsetEnd != null) {
			offsetDiff = halfPanelOffsetEnd - halfPanelOffsetStart;
			offsetDiff = ((offsetDiff & 1) == 1) ? offsetDiff + 1 : offsetDiff;	// Round the odd val.
			// The span between the bounds, rounded up to even, is widened equally on both sides to
			// the band width. Example with a 456-pixel band: start 500 and end 700 give a span of
			// 200, and each side grows by 128. The band becomes 372 to 828, and the offset is 1023
			// - 828 = 195.
			halfPanelOffsetStart = halfPanelOffsetStart - (((panelWidth * 12) - offsetDiff) / 2);
			halfPanelOffsetEnd = halfPanelOffsetEnd + (((panelWidth * 12) - offsetDiff) / 2);
			// if the halfPanelOffsetStart is negative it added to HalpPanelOffsetEnd, increasing the width
			halfPanelOffsetEnd = (halfPanelOffsetStart < 0) ? (halfPanelOffsetEnd - halfPanelOffsetStart) : halfPanelOffsetEnd;
			// offsetDiff is reused from here on as the last pixel column, 1023.
			offsetDiff = MAX_WIDTH - 1;
			// if halfPanelOffsetEnd > width set it to the end of the panel
			halfPanelOffsetEnd = (halfPanelOffsetEnd > offsetDiff) ? offsetDiff : halfPanelOffsetEnd;
			halfPanelOffset = offsetDiff - halfPanelOffsetEnd;
			// Offsets above the last column minus the band width become 567; for a 456-pixel band
			// that limit is 567 itself. Example: start 100 and end 301 round to a span of 202.
			// Start becomes -27 and end 428, the negative start pushes end to 455, and 1023 - 455
			// = 568 is capped to 567.
			halfPanelOffset = (halfPanelOffset > offsetDiff - (panelWidth * 12)) ? 567 : halfPanelOffset;
		}
		return Integer.valueOf(halfPanelOffset);
	}

	/**
	 * After the first call graphics is null, so further calls do nothing. resizeImage then fails
	 * until setGraphics is called again.
	 */
	public void cleanUpGraphics() {
		if (graphics != null) {
			graphics.clear();
			graphics.close();
			graphics = null;
		}
	}
	
	/**
	 * Rasterizes the color image into the job and does the color pass.
	 * @param imageIndex Index of the image in the graphics data.
	 * @param side Front or Back side of the card.
	 * @param jobIndex The job index.
	 * @param jobImageData Job variables.
	 * @param currentHalfPanelOffset half panel offset value
	 * @return half panel offset
	 */
	public Integer color(int imageIndex, CardSide side, int jobIndex, ZxpJobVariables jobImageData, Integer currentHalfPanelOffset, CardError cardError) throws IOException, ZebraCardException {
		final int INFO_HEADER_OFFSET = 10;
		PanelTypes panelType;
		byte[] colorImg;
		String description;
		Integer panelOffset = currentHalfPanelOffset;
		int imgOffset, imgLen;
		Chroma chroma = new Chroma();

		// On a half panel we must check the offsets and adjust them accordingly
		if (panelOffset != null) {
			// The bounds start as null and are set to 0 only when a half-panel offset is passed
			// in. calculateHalfPanelOffset returns 0 if either is still null.
			chroma.left = 0;
			chroma.right = 0;
		}
		// Get the image offset, and image's length once again...
		imgOffset = ByteBuffer.wrap(zxpPrn.grData.get(imageIndex).imageData).order(ByteOrder.LITTLE_ENDIAN).getInt(INFO_HEADER_OFFSET);
		// The length comes from imageSize, not the array length, so imageSize must match
		// imageData. resizeImage and rotate90FlipNone keep it updated.
		imgLen = zxpPrn.grData.get(imageIndex).imageSize- imgOffset;
		colorImg = new byte[imgLen];
		// get the bmp pixel data form offset to image size.
		System.arraycopy(zxpPrn.grData.get(imageIndex).imageData, imgOffset, colorImg, 0, colorImg.length);
		// Rasterize color into job.
		if (!Raster.rasterize1(side, colorImg, jobIndex, jobImageData.jobImageData, true, false, false, 0, 0, 0, chroma)) {
        	throw new ZebraCardException(ZebraCardErrors.SDK_UNEXPECTED_ERROR,
        			String.format("%s side - color image processing error.", side.name()));
        	}
		// The description must be present, since toLowerCase on null throws NullPointerException.
		description = jobImageData.jobSettings.get("media_info.ribbon.description");
		// Do the half offset Check
		if (panelOffset != null) {
			// The recalculated offset replaces the caller's value. A null input skips this and is
			// returned as null.
			panelOffset = calculateHalfPanelOffset(description, chroma.left, chroma.right);
		}
		// Check the ribbon's panel layout for the Color Panel.
	    panelType = description.toLowerCase().contains("half_ymckoko") ||
	    		description.toLowerCase().contains("third_ymckok") ?
	    				Raster.PanelTypes.eO2 : Raster.PanelTypes.eO;
		// Rasterize to the color layers.
		if (!Raster.rasterize2(side, colorImg, null, jobIndex, jobImageData.jobImageData, panelType)) {
        	throw new ZebraCardException(ZebraCardErrors.SDK_UNEXPECTED_ERROR,
        			String.format("%s side - color image processing error.", side.name()));
        }

		return panelOffset;
	}

	/**
	 * Formats the image by rotating it if necessarily and resizing the width/height if different from the printable width/height.
	 * @param imageIndex Index of the image in the graphics data.
	 * @throws ZebraCardException If an error occurs while formatting the image. 
	 */
	public void formatImage(int imageIndex, CardError cardError) throws ZebraCardException {

		// If the image is in portrait i.e., height > width rotate it 90 degrees.
		if (zxpPrn.grData.get(imageIndex).imageHeight > zxpPrn.grData.get(imageIndex).imageWidth) {
			// rotate90FlipNone updates imageWidth, imageHeight and imageSize itself, so the size
			// check below sees the rotated dimensions.
			rotate90FlipNone(imageIndex);
		}

		// If the image's width or height are not the same as the printer's resize the image.
		if (zxpPrn.grData.get(imageIndex).imageHeight != MAX_HEIGHT || zxpPrn.grData.get(imageIndex).imageWidth != MAX_WIDTH) {
			// Resize the image to the printer's default w/h.
			resizeImage(imageIndex, MAX_WIDTH, MAX_HEIGHT);

			// Let's update the image's width and height.
			zxpPrn.grData.get(imageIndex).imageWidth = MAX_WIDTH;
			zxpPrn.grData.get(imageIndex).imageHeight = MAX_HEIGHT;
		}

		// Rotate the image based on which side, front or back. If we are printing on the front of the card,
		// rotate it and flip it along the x axis. On the other hand if we are printing on the back of the card,
		// rotate it and flip it along the y axis.
		CardSide side = zxpPrn.grData.get(imageIndex).side;
		// The front gets a row flip followed by an explicit R/B swap. The back gets
		// rotate180FlipY, whose byte reversal already swaps the channels. Changing either branch
		// changes the channel order passed on.
		if (side == CardSide.Front) {
			rotate180FlipX(imageIndex);
		} else {
			rotate180FlipY(imageIndex);
		}

		// If the image is a ColorImage on the front of the card, convert its RGB value. But if is a monochrome image on any
		// side or color image on the back, don't convert it's RGB value.
		if (zxpPrn.grData.get(imageIndex).printType == PrintType.Color && side == CardSide.Front) {
			convertToRGB(imageIndex, cardError);
		}
	}

	public ZebraGraphicsI getGraphics() {
		return this.graphics;
	}
	
	/**
	 * Returns the print type of the image: MonoK for mono K, overlay and white resin images below 8 bits per pixel,
	 * Color for everything else.
	 * 
	 * @param imageIndex Index of the image in the graphics data.
	 * @return The graphics print type.
	 */
	protected PrintType getPrintTypeFromGraphicsData(int imageIndex) {
		// Only Color or MonoK come out of this mapping. WhiteResin at 8 bits per pixel or more
		// becomes Color and breaks out; below 8 it falls through into the MonoK case. Overlay maps
		// to MonoK, and every other type, such as GrayDye, maps to Color.
		PrintType printType = zxpPrn.grData.get(imageIndex).printType;
		switch (printType) {
			case WhiteResin:
				// Otherwise the image is monochrome.
				if(zxpPrn.grData.get(imageIndex).imageData[28] >= 8){
					printType = PrintType.Color;
					break;
				}
			case MonoK:
				printType = PrintType.MonoK;
				break;
			case Overlay:
				printType = PrintType.MonoK;
				break;
			case Color:
			default:
				printType = PrintType.Color;
				break; 
			}
		return printType;
	}

	/**
	 * Loads the .prm and .luts files needed for processing.
	 * @param ribbonDescription The ribbon's description.
	 * @param printQuality Determines if the print quality files selected by printMode are loaded.
	 * @param printMode The print optimization mode.
	 * @return True if successful, false otherwise.
	 * @throws IOException If an error occurs.
   	 */
	public boolean loadImageParameterFiles(String ribbonDescription, boolean printQuality, PrintOptimizationMode printMode) throws IOException {
		// Descriptions containing "third_ymckok" or "half_ymckoko", in any case, load only the
		// alternate LUT file and ignore printQuality and printMode. With printQuality off, or a
		// mode other than Quality or Speed, all defaults are kept.
		String paramsFilename = Raster.DEFAULT_PARAMS_FILENAME, lutsFilename = Raster.DEFAULT_LUTS_FILENAME, lutskdFilename = Raster.DEFAULT_LUTSKD_FILENAME;
		// check for Half and Third panel ribbon types,  change filesname here.
	     if (!ribbonDescription.toLowerCase().contains("third_ymckok") && !ribbonDescription.toLowerCase().contains("half_ymckoko")) {
	         // Set the Luts filenames.
	     	 // If printQuality is on load the specific params and luts based on printMode (High / Normal)
	         if ( printQuality == true )	{
	        	 if ( printMode == PrintOptimizationMode.Quality ) {
	        		// Load Print quality High Resolution files.
		        	paramsFilename = Raster.PQ_SLOW_PROCESS_PARAMS_FILE_NAME;
		        	lutsFilename = Raster.PQ_SLOW_LUTS_FILE_NAME;
	        	 } else if (printMode == PrintOptimizationMode.Speed)  {
	        		// Load Print quality Normal files.
		        	paramsFilename = Raster.PQ_NORMAL_PROCESS_PARAMS_FILE_NAME;
		        	lutsFilename = Raster.PQ_NORMAL_LUTS_FILE_NAME;
	        	 }	 
	         }
	     } else  { 
	    	 lutsFilename = Raster.LUTS_2_FILENAME;
	     }

        Raster.setLutsFilenames(lutsFilename, lutskdFilename);
		boolean result = Raster.readLuts();
		// Read the process parameters only if the luts were read
		if (result) {
			result = Raster.readProcessParams(paramsFilename);
		}
		return result;
   	}
	
	/**
	 * Rasterize monochrome image to the job.
	 * 
	 * @param imageIndex Index of the image in the graphics data.
	 * @param side Front of back side of the card.
	 * @param jobIndex The job index.
	 * @param jobImageData Job variables.
	 * @param powerAdjustment Added to the user's k-resin power adjustment.
	 * @throws ZebraCardException If an error occurs while processing mono images.
	 */
	public void mono(int imageIndex, CardSide side, int jobIndex, ZxpJobVariables jobImageData, int powerAdjustment, CardError cardError) throws IOException, ZebraCardException {
		int imgWidth = zxpPrn.grData.get(imageIndex).imageWidth;
		int imgh = zxpPrn.grData.get(imageIndex).imageHeight;
		PrintType printType = zxpPrn.grData.get(imageIndex).printType;
		byte[] monoPixels, monoImg;
		PanelTypes panelType = PanelTypes.eKdiffm;
		String description = jobImageData.jobSettings.get("media_info.ribbon.description");
		// This KDO check is case-sensitive, unlike the lowercase ribbon matching elsewhere in this
		// class.
		boolean isKDO = (description.indexOf("KDO") != -1); 
		byte[] bytePerPixelMono;
		int imgOffset;
		// Get the image offset, and image's length once again...
		imgOffset = ByteBuffer.wrap(zxpPrn.grData.get(imageIndex).imageData).order(ByteOrder.LITTLE_ENDIAN).getInt(10);
		// Gray Dye
		 if (printType == PrintType.GrayDye) {
			 if (!isKDO) {
				monoImg = new byte[zxpPrn.grData.get(imageIndex).imageSize- imgOffset];
				System.arraycopy(zxpPrn.grData.get(imageIndex).imageData, imgOffset, monoImg, 0, monoImg.length);
				// GrayDye on non-KDO ribbons is expanded to 24 bpp and halftoned before the common
				// 1-bit conversion below.
				monoPixels = grayDyeToHalfToneMono(monoImg, imgWidth, imgh);
				bytePerPixelMono = null;
			 } else { // isKDO
				// KDO GrayDye bytes reach rasterizeKd as they are, without halftoning.
				monoPixels = null;
				// This is kdo and graydye
				bytePerPixelMono= new byte[zxpPrn.grData.get(imageIndex).imageSize- imgOffset];
				System.arraycopy(zxpPrn.grData.get(imageIndex).imageData, imgOffset,  bytePerPixelMono, 0, bytePerPixelMono.length);
			 }
		 } 
		 else if (printType == PrintType.WhiteResin)  {
			// For WhiteResin. If image data, array [28] = 8, Color will be dithered down to 1-bit Mono
			if (zxpPrn.grData.get(imageIndex).imageData[28] == 8) {
				monoPixels = new byte[zxpPrn.grData.get(imageIndex).imageSize- imgOffset];
				System.arraycopy(zxpPrn.grData.get(imageIndex).imageData, imgOffset, monoPixels, 0, monoPixels.length);
				// graydye To HalftoneMono
				monoPixels = grayDyeToHalfToneMono(monoPixels, imgWidth, imgh);
				bytePerPixelMono = null;
			} else  {
				// Mono Bitmap white
				monoImg = new byte[zxpPrn.grData.get(imageIndex).imageSize- imgOffset];
				System.arraycopy(zxpPrn.grData.get(imageIndex).imageData, imgOffset, monoImg, 0, monoImg.length);
				monoPixels = monoImg;
				bytePerPixelMono = monoImg;	
			}
		 } else {
			// For all other monochrome print types (MonoK/Overlay)
			monoImg = new byte[zxpPrn.grData.get(imageIndex).imageSize- imgOffset];
			System.arraycopy(zxpPrn.grData.get(imageIndex).imageData, imgOffset, monoImg, 0, monoImg.length);
			monoPixels = monoImg;
			bytePerPixelMono = null;		
		}
		// Keeps the buffer from before the conversion below. rasterizeKd receives this buffer,
		// while bytePerPixelMono is overwritten for non-KDO ribbons.
		byte[] bytePerPixelBuffer = bytePerPixelMono;
		// If not KDO, convert to a one byte per pixel buffer
		if (!isKDO)	{
			bytePerPixelMono = Raster.convert1BppTo1Byte(monoPixels, true);
		}
		// If there are no mono pixels and not KDO
        if (!(bytePerPixelMono != null && bytePerPixelMono.length > 0) && !isKDO) {
			// An empty conversion is recorded in cardError, and the method returns without
			// rasterizing or throwing. KDO ribbons skip this check.
			cardError.ERRSET_DESC(ZebraCardErrors.SDK_UNEXPECTED_ERROR, "Error converting monochrome image");
         } else {
			// Set the Left and right mono positions.
			if (side == CardSide.Front ) {
				// The full width is set first. getMonoStartEndPos writes the same 0 and MAX_WIDTH
				// back when it finds no printed pixel.
				jobImageData.jobImageData.frontMonoStartPos = 0;
				jobImageData.jobImageData.frontMonoEndPos = MAX_WIDTH;
			} else {
				jobImageData.jobImageData.backMonoStartPos = 0;
				jobImageData.jobImageData.backMonoEndPos = MAX_WIDTH;
			}
			// Get the mono Start and End position for the calculation.
			getMonoStartEndPos(side, bytePerPixelMono, MAX_WIDTH, MAX_HEIGHT, jobImageData, true);
			// set rasterize parameters.
			PanelInfo panelInfo = new PanelInfo();
			panelInfo.panelType = panelType;
			panelInfo.useAdjPrevMethod = false;
			// The setting must exactly name a MonoConversionType constant. Any other string throws
			// IllegalArgumentException, and a missing one throws NullPointerException.
			MonoConversionType monoConversionType = MonoConversionType.valueOf(
				(side == CardSide.Front) ? 
				jobImageData.jobSettings.get("image.front.monochrome_optimization") :
				jobImageData.jobSettings.get("image.back.monochrome_optimization"));
			getPanelType(printType, description, monoConversionType, panelInfo);
			// Apply the user's k-resin power adjustment
			double power = powerAdjustment;
			double val;
			// The user k-resin setting must parse as an integer. It is added to powerAdjustment
			// and passed as density, with brightness 0.
			val = Integer.parseInt((side == CardSide.Front) ?
				jobImageData.jobSettings.get("imaging_parameters.user_power_adjustments.front.k-resin") :
                jobImageData.jobSettings.get("imaging_parameters.user_power_adjustments.back.k-resin"));
			setUserScaleBias(panelInfo.panelType, 0, power + val);
			// Start the monochrome process for Mono and then KDO for KDO images.
			if (!isKDO) {
				if (!Raster.rasterizeKr(side, bytePerPixelMono, jobIndex, jobImageData.jobImageData, false,
					true, panelInfo.panelType, false, 0, 0, 0, panelInfo.useAdjPrevMethod,false, null))  {
				throw new ZebraCardException(ZebraCardErrors.SDK_UNEXPECTED_ERROR,
                    	String.format("%s side - mono image processing error.", side.name()));
				}
			} else  {
				// this is true if we are doing KDO
				if (!Raster.rasterizeKd(side, bytePerPixelBuffer, jobIndex, jobImageData.jobImageData, true))  {
				throw new ZebraCardException(ZebraCardErrors.SDK_UNEXPECTED_ERROR,
                    	String.format("%s side - mono image processing error.", side.name()));
				}
			}	
		}
	}
	
	/**
	 * Rasterize overlay image to the job.
	 * @param imageIndex Index of the image in the graphics data.
	 * @param side Front or Back of the card.
	 * @param jobIndex The job index.
	 * @param jobImageData Job variables.
	 * @throws ZebraCardException If an error occurs while processing overlay images.
	 */
	public void overlay(int imageIndex, CardSide side, int jobIndex, ZxpJobVariables jobImageData,  CardError cardError) throws ZebraCardException, IOException {
		byte[] overlayImg;
		int imgOffset;

		// This reference is only tested for null; the pixels are copied from the offset below.
		overlayImg = zxpPrn.grData.get(imageIndex).imageData;
		// Without image data, fill the overlay with the default pixel value to simulate an Image.
		if(overlayImg == null) {
			// The buffer is 640 * 1024 * 3 = 1,966,080 bytes, the layout adjustOverlayIntensity
			// expects.
			overlayImg = new byte[MAX_HEIGHT*MAX_WIDTH*3];
			for (int i = 0; i < MAX_HEIGHT*MAX_WIDTH*3; i++) {
				overlayImg[i] = DEFAULT_OVERLAY_PIXEL_VALUE;
			}
		} else {
			// Get the image's offset.
			imgOffset = ByteBuffer.wrap(zxpPrn.grData.get(imageIndex).imageData).order(ByteOrder.LITTLE_ENDIAN).getInt(10);
			// Retrieve the image data from the offset.
			overlayImg = new byte[zxpPrn.grData.get(imageIndex).imageData.length - imgOffset];
			// The length comes from the array here, not from imageSize as in color and mono.
			System.arraycopy(zxpPrn.grData.get(imageIndex).imageData, imgOffset, overlayImg, 0, overlayImg.length);
			// Convert the mono overlay to one byte per pixel.
			 overlayImg = Raster.convert1BppTo1Byte(overlayImg, true) ;
			// Modify the overlayImg to 24Bpp format.
			overlayImg = Raster.convert8BppTo24Bpp(overlayImg, zxpPrn.grData.get(imageIndex).imageWidth, zxpPrn.grData.get(imageIndex).imageHeight );
			// Modify the pixels intensity.
			overlayImg = adjustOverlayIntensity(overlayImg, DEFAULT_OVERLAY_PIXEL_VALUE);
		}
		
		// Only the image path can produce an empty result. The error is recorded in cardError
		// without throwing.
		if (overlayImg != null && overlayImg.length > 0) {
			PanelTypes	panelType = PanelTypes.eO;
			
			String ribbonDescription = jobImageData.jobSettings.get("media_info.ribbon.description");
		    panelType = ribbonDescription.toLowerCase().contains("half_ymckoko") || 
		    		ribbonDescription.toLowerCase().contains("third_ymckok") ? 
		    				Raster.PanelTypes.eO2 : Raster.PanelTypes.eO;
		    
			if(!Raster.rasterizeO(side, jobImageData.jobImageData, overlayImg, jobIndex, false, panelType)) {
				throw new ZebraCardException(ZebraCardErrors.SDK_UNEXPECTED_ERROR,
                    String.format("%s side - overlay image processing error.", side.name()));
			}
		} else {
			cardError.ERRSET_DESC(ZebraCardErrors.SDK_UNEXPECTED_ERROR, "Error converting overlay image");
		}
	}
	
	public void resetUserScaleBiases() {
		Raster.resetUserScaleBiases();
	}

	/**
	 * Replaces the reference without closing a previously set instance.
	 */
	public void setGraphics(ZebraGraphicsI graphics) {
		this.graphics = graphics;
	}

	/**
	 * Set ScaleBiases (density/brightness) based on the user's selection
	 * @param panelType panelType forSetting Scale and Bias
	 * @param brightness user's current selected Brightness
	 * @param density user's current selected Density
	 */
	public void setUserScaleBias(Raster.PanelTypes panelType, double brightness, double density) {
		// Density is scaled by 1/1000 into a tint, and brightness into a saturation around 1.0.
		// Example: density 20 gives 0.02, doubled to 0.04 for K panels. Brightness 50 gives about
		// 1.05, doubled about 1.0 to about 1.10.
		double userTint, userSaturation;
		userTint = density / 1000.0;
		userSaturation = (brightness * 0.001f) + 1.0;

		// The mono/resin panels get a doubled adjustment
		if( panelType == PanelTypes.eKdiff || panelType == PanelTypes.eKhalf ||
			panelType == PanelTypes.eK  || panelType == PanelTypes.eKt ||
			panelType == PanelTypes.eKdiffm || panelType == PanelTypes.eKhalfm || 
			panelType == PanelTypes.eKm  || panelType == PanelTypes.eKtm || 
			panelType == PanelTypes.eKd  || panelType == PanelTypes.eKauto ||
			panelType == PanelTypes.eKautom ||  panelType == PanelTypes.eKtw ||
			panelType == PanelTypes.eKwr) {
			if (density != 0) {
				userTint =  userTint * 2; 
	 		}
			if (brightness != 0) {
				userSaturation = (userSaturation - 1.0);
				userSaturation = userSaturation * 2;
				userSaturation = userSaturation + 1.0;
			}  
		}
		
		// The auto types fan out to their parts with the same values. eKautom sets eKm, eKtm and
		// then eKpm; eKauto sets eK, eKt and then eKp.
		if (panelType == PanelTypes.eKautom) {
			Raster.setUserScaleBias(PanelTypes.eKm.getValue(), userSaturation, userTint);
			Raster.setUserScaleBias(PanelTypes.eKtm.getValue(), userSaturation, userTint);
			panelType = PanelTypes.eKpm;
		} else if (panelType == PanelTypes.eKauto) {
			Raster.setUserScaleBias(PanelTypes.eK.getValue(), userSaturation, userTint);
			Raster.setUserScaleBias(PanelTypes.eKt.getValue(), userSaturation, userTint);
			panelType = PanelTypes.eKp;
		}
		Raster.setUserScaleBias(panelType.getValue(), userSaturation, userTint);
	}

	private byte[] grayDyeToHalfToneMono(byte[] monoPixels, int imgWidth, int imgh) throws ZebraCardException {
		byte[] monoPixels24bpp = Raster.convert8BppTo24Bpp(monoPixels, imgWidth, imgh);
		return Raster.halfToneMono(monoPixels24bpp, imgWidth, imgh);
	}
	
	/**
	 * Finds the leftmost and rightmost column holding a 0 pixel in any row and stores them for the
	 * side. With bMonoImage the image is one byte per pixel; otherwise 3 bytes per pixel, counting
	 * a pixel only if all three are 0. With no such pixel the positions are 0 and MAX_WIDTH and
	 * false is returned. A short or null array becomes a ZebraCardException before any position is
	 * written.
	 */
	private boolean getMonoStartEndPos(CardSide side, byte[] image, int width, int height, ZxpJobVariables jobData, boolean bMonoImage) throws ZebraCardException {
		boolean startFound = false;
		int rightPos = ImageRaster.MAX_WIDTH, leftPos = 0;
		int tempR = 0, tempG = 0, tempB = 0, counter;
		byte[] modifiedImage = null;

		try {
			// Check to see if it's mono only image or colored image with the mono layer.
			if (!bMonoImage) {
				modifiedImage = new byte[width * height];
				counter = 0;
				// Lets get the right and left positions of a mono image.
				for (int iHeight = 0; iHeight < height ; iHeight++) {
					for (int iWidth = 0; iWidth < width; iWidth++ ) {
						tempR = image[(iHeight * width * 3) + (iWidth * 3)];
						tempG = image[(iHeight * width * 3) + 1 + (iWidth *3)];
						tempB = image[(iHeight * width * 3) + 2 + (iWidth *3)];
						if (tempR != 0 || tempG != 0 || tempB != 0 ) {
							modifiedImage[counter] = (byte)255;
						}  else  {
							modifiedImage[counter] = 0;
						}
						counter++;
					}
				}
				for (int iHeight = 0; iHeight < height ; iHeight++) {
					for (int iWidth = 0; iWidth < width; iWidth++ ) {
						if ( (int)modifiedImage[( iHeight * width) + (iWidth)] == 0 ) {
							// Lets set start position
							if (startFound == false) {
								startFound = true;
								leftPos = iWidth;
								rightPos = iWidth;
							} else  {
								//  Get left most position.
								if (leftPos > iWidth) {
									leftPos = iWidth;
								} else if (rightPos < iWidth) {
									rightPos = iWidth;
								}
							}	
						}
					} 
				} // outer loop for iHeight			
			} else  { // if bMonoImage mono only
	
				// Lets get the right and left positions of a mono image.
				for (int iHeight = 0; iHeight < height ; iHeight++) {
					for (int iWidth = 0; iWidth < width; iWidth++ ) {
						counter = iWidth;
						if (image[(iHeight * width) + counter] == 0) {
							if (startFound == false) {
								startFound = true;
								leftPos = counter;
								rightPos = counter;
							} else  {
								// Get left most position.
								if (leftPos > counter) {
									leftPos = counter;
								} else if (rightPos < counter) {
									rightPos = counter;
								} 
							}
						}
					}
				}
			}
		} catch (Exception e) {
			throw new ZebraCardException(e.getLocalizedMessage(), e);
		}
		// Let's set the mono images pos
		if (side == CardSide.Front) {
			jobData.jobImageData.frontMonoStartPos = leftPos;
			jobData.jobImageData.frontMonoEndPos = rightPos;
		} else {
			jobData.jobImageData.backMonoStartPos = leftPos;
			jobData.jobImageData.backMonoEndPos = rightPos;
		}
		return startFound;
	}
	
	/**
	 * Exact, case-sensitive matches against the listed descriptions select the "m" panel variants.
	 * Diffusion, also the default, and Halftone set useAdjPrevMethod to true; Barcode and Text
	 * return early with false. For KDO ribbons only the panel type eKd is set, and
	 * useAdjPrevMethod keeps the caller's value.
	 */
	private void getPanelType(PrintType printType, String ribbonDescription, MonoConversionType monoOptimization, PanelInfo panelInfo) {
		PanelTypes	panelType;
		if (ribbonDescription.indexOf("KDO") == -1) {
			switch (monoOptimization) {
				case Diffusion:
				default:
					panelType = ribbonDescription.contentEquals("YMCKO")
								|| ribbonDescription.contentEquals("YMCKOK")
								|| ribbonDescription.contentEquals("HALF")
								|| ribbonDescription.contentEquals("KRO")
								|| ribbonDescription.contentEquals("HALF_YMCKOKO")
								|| ribbonDescription.contentEquals("THIRD_YMCKOK")
								|| ribbonDescription.contentEquals("WRKR") ?
									PanelTypes.eKdiffm : PanelTypes.eKdiff;
					break;
				case Halftone:
					panelType = ribbonDescription.contentEquals("YMCKO") 
							|| ribbonDescription.contentEquals("YMCKOK")
						    || ribbonDescription.contentEquals("HALF")
							|| ribbonDescription.contentEquals("KRO")
							|| ribbonDescription.contentEquals("HALF_YMCKOKO")
						    || ribbonDescription.contentEquals("THIRD_YMCKOK")
						    || ribbonDescription.contentEquals("WRKR") ?
						    PanelTypes.eKhalfm : PanelTypes.eKhalf;
					break;
				case Barcode:
					panelType = ribbonDescription.contentEquals("YMCKO") 
                            || ribbonDescription.contentEquals("YMCKOK")
						    || ribbonDescription.contentEquals("HALF")
							|| ribbonDescription.contentEquals("KRO")
							|| ribbonDescription.contentEquals("HALF_YMCKOKO")
						    || ribbonDescription.contentEquals("THIRD_YMCKOK")
						    || ribbonDescription.contentEquals("WRKR") ?
						    PanelTypes.eKm : PanelTypes.eK;
					panelInfo.panelType = panelType;
					panelInfo.useAdjPrevMethod = false;
					return;
				case Text:
					// On listed ribbons WhiteResin picks eKwr. On other ribbons MonoWhite and
					// MonoWhiteHigh pick eKtw.
					panelType = ribbonDescription.contentEquals("YMCKO") 
                            || ribbonDescription.contentEquals("YMCKOK")
						    || ribbonDescription.contentEquals("HALF")
							|| ribbonDescription.contentEquals("KRO")
							|| ribbonDescription.contentEquals("HALF_YMCKOKO")
						    || ribbonDescription.contentEquals("THIRD_YMCKOK")
						    || ribbonDescription.contentEquals("WRKR") ?
		        		(printType == PrintType.WhiteResin) ? PanelTypes.eKwr : PanelTypes.eKtm : 
		        		(printType == PrintType.MonoWhite || printType == PrintType.MonoWhiteHigh) ? PanelTypes.eKtw: PanelTypes.eKt;
					panelInfo.panelType = panelType;
					panelInfo.useAdjPrevMethod = false;
					return;
			}
			panelInfo.panelType = panelType;
			panelInfo.useAdjPrevMethod = true;
		} else  { // KDO settings
			panelInfo.panelType = PanelTypes.eKd;
		}
	}

	/**
	 * Resizes the image to the width and height provided and updates its raw data.
	 * @param imageIndex Index of the image in the graphics data.
	 * @param width The desired width.
	 * @param height The desired height.
	 * @throws ZebraCardException If an error occurs while resizing the image.
	 */
	private void resizeImage(int imageIndex, int width, int height) throws ZebraCardException {
		// setGraphics must have been called first. The graphics object is cleared on every exit
		// but not closed; cleanUpGraphics does that. imageSize is refreshed to the new array
		// length, and the caller records the new width and height.
		try {
			if (graphics == null ) {
				throw new ZebraCardException("ZebraCardGraphics has not been initialized.");
			}

			// Get the image graphics
			PrintType printType = zxpPrn.grData.get(imageIndex).printType;
			graphics.initialize(0, 0, OrientationType.Landscape, printType, null);
			// Redraw the image through the graphics object.
			graphics.drawImage(zxpPrn.grData.get(imageIndex).imageData, 0, 0, 0, 0, RotationType.RotateNoneFlipNone);
			zxpPrn.grData.get(imageIndex).imageData = (graphics.createImage()).getImageData();
    		zxpPrn.grData.get(imageIndex).imageSize = zxpPrn.grData.get(imageIndex).imageData.length;
		} catch (IOException e) {
			throw new ZebraCardException(e.getLocalizedMessage(), e);
		} finally {
			if (graphics != null) {
				graphics.clear();
			}
		}
	}

	/**
	 * Reverses the bit order of the byte.
	 *
	 * @param b The original byte.
	 * @return The byte after its bit order has being reversed.
	 */
	private byte reverseByte(int b){
		// Reverse the byte
		b = (int)(((b & 0xFF) * 0x0202020202L & 0x010884422010L) % 1023);
		return (byte)b;
	}

	/**
	 * Flips the image's rows (bottom row becomes the top row).
	 * @param imageIndex Index of the image in the graphics data.
	 * @throws ZebraCardException If an error occurs while processing the image.
	 */
	private void rotate180FlipX(int imageIndex) throws ZebraCardException {
		try {
			byte[] imageData = zxpPrn.grData.get(imageIndex).imageData, imgRGB;
			PrintType printType;
			int imgWidth = zxpPrn.grData.get(imageIndex).imageWidth;
			int imgh = zxpPrn.grData.get(imageIndex).imageHeight;
			int hiBound = imgh - 1, loBound = 0, sIndex, dIndex, bytesPerBmpLine;
	    	ByteBuffer buffer = ByteBuffer.wrap(imageData);
    		buffer.order(ByteOrder.LITTLE_ENDIAN);			
			int offset = buffer.getInt(10);
	    	// Get the bmp raster data form offset to image size.
	    	imgRGB = new byte[imageData.length - offset];
	    	System.arraycopy(imageData, offset, imgRGB, 0, imgRGB.length);
			// Get the row bytes and line bytes to avoid padding.
			bytesPerBmpLine = (((imgWidth * imageData[28]) + 31) / 32 * 4);
			byte[] dstImgRGBA = new byte[bytesPerBmpLine * imgh];
			// Determine the print type. 
			printType =  getPrintTypeFromGraphicsData(imageIndex);
			// We need to bytesPerBmpLine to properly flip the Color bmps, else
			// we run into the padding issue.
			imgWidth = (printType == PrintType.Color) ? bytesPerBmpLine : imgWidth;
			for (int h = 0; h < imgh; h++) {
				for (int x = 0; x < imgWidth; x++) {
					if (printType == PrintType.Color) {
						sIndex = (h * bytesPerBmpLine) + x;
						dIndex = ((hiBound - h - loBound) * bytesPerBmpLine) + x;
						dstImgRGBA[dIndex] = imgRGB[sIndex];
					} else if (printType.getValue().contains("mono")) {
						sIndex = (h * bytesPerBmpLine) + (x / 8);
						dIndex = ((hiBound - h - loBound) * bytesPerBmpLine) + (x / 8);
						dstImgRGBA[dIndex] = imgRGB[sIndex];
					}
				}
			}
    		// Only the rows after the pixel offset are rewritten; the header is untouched.
    		System.arraycopy(dstImgRGBA, 0, imageData, offset, dstImgRGBA.length);
		} catch (Exception e) {
			throw new ZebraCardException(e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * Mirrors each row by reversing its bytes, padding included. For 24 bpp this also reverses the
	 * byte order inside each pixel, so B,G,R becomes R,G,B. That is why formatImage calls
	 * convertToRGB only for front-side color images. For mono types each byte is also
	 * bit-reversed, so the packed pixels mirror too.
	 */
	private void rotate180FlipY(int imageIndex) throws ZebraCardException {
		try {
			byte[] imageData = zxpPrn.grData.get(imageIndex).imageData, imageRGB;
			PrintType printType;
			int imgWidth = zxpPrn.grData.get(imageIndex).imageWidth, hiBound, loBound = 0;
			int imgh = zxpPrn.grData.get(imageIndex).imageHeight;
			int iIndex, oIndex = 0;
	    	ByteBuffer buffer = ByteBuffer.wrap(imageData);
    		buffer.order(ByteOrder.LITTLE_ENDIAN);
			int offset = buffer.getInt(10);
	    	// Get the bmp raster data form offset to image size.
	    	imageRGB = new byte[imageData.length - offset];
	    	System.arraycopy(imageData, offset, imageRGB, 0, imageRGB.length);
			// Let's reverse the bRGB image.
			int bytesPerBmpLine = (((imgWidth * imageData[28]) + 31) / 32 * 4);
			hiBound	= bytesPerBmpLine - 1; // Hi-bound is the line bytes - 1 e.g, 3840 - 1
			byte[] dstImgRGBA = new byte[bytesPerBmpLine * imgh];
			printType =  getPrintTypeFromGraphicsData(imageIndex);
			for (int y = 0; y < imgh; y++) {
				for (int x = hiBound - loBound; x >= loBound; x--) {
					if (printType == PrintType.Color) {
						iIndex = (y * bytesPerBmpLine) + x;
						dstImgRGBA[oIndex++] = imageRGB[iIndex];
					} else if (printType.getValue().contains("mono")) {
						iIndex = (y * bytesPerBmpLine) + x;
						dstImgRGBA[oIndex++] = reverseByte(imageRGB[iIndex]);
					}
	    		}
	    	}
			System.arraycopy(dstImgRGBA, 0, imageData, offset, dstImgRGBA.length);
		} catch (Exception e) {
			throw new ZebraCardException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Rotates the image -90(270) degrees.
	 * @throws ZebraCardException If an error occurs while processing the image.
	 */
	private void rotate90FlipNone(int imageIndex) throws ZebraCardException {
		try {
			byte[] srcImage = zxpPrn.grData.get(imageIndex).imageData;
			int srcW = zxpPrn.grData.get(imageIndex).imageWidth;
			int srch = zxpPrn.grData.get(imageIndex).imageHeight;
			ByteBuffer buffer = ByteBuffer.wrap(srcImage);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			int offset = buffer.getInt(10);
			// Let's grab the image to be modified
			byte[] image = new byte[srcImage.length - offset];
			System.arraycopy(srcImage, offset, image, 0, image.length);
			byte[] modifiedImage;
			int oldX, oldY, rotateX = -srcW, sIndex, dIndex;
			float cosVal, sinVal;
			// sin(-90°) is -1 and the float cosine is within rounding of 0. So oldX comes out near
			// srcW - h and oldY near w, and rotateX shifts h so these land inside the source.
			cosVal = (float) Math.cos(Math.toRadians(-90.0));
			sinVal = (float) Math.sin(Math.toRadians(-90.0));
			
			// new w and h will swap
			byte bitsPerPixel = srcImage[28];
			int newW = srch;
			int newH = srcW;
			// The stride rounds row bits up to a multiple of 32. Example: 640 pixels at 24 bpp
			// gives ((15360 + 31) & ~31) / 8 = 1920 bytes.
			int sStride = ((srcW * bitsPerPixel + 31) & ~31) / 8;
			int dStride = ((newW * bitsPerPixel + 31) & ~31) / 8;
			modifiedImage = new byte[dStride * newH];
			// For 1 bpp fill the buffer with blank 
			if( bitsPerPixel == 1) {
				Arrays.fill(modifiedImage, (byte)0xFF);
			} else if( bitsPerPixel == 8 ) {
				// For 8 bpp fill it with 0xFF
				Arrays.fill(modifiedImage, (byte)0xFF);
			}
			// Place the pixel using sin and cosine.
			for (int h = 0; h < srcW; h++) {	// each source column becomes a row of the new image
				// each column of the new image
				for (int w = 0; w < srch; w++) {
					oldX = (int) (w*cosVal + (h+rotateX) *sinVal );
					oldY = (int) ((h+rotateX) * cosVal - w * sinVal);
					// Check the bounds for x and y if it is in the range of original image
					if (oldX >= 0 && oldX < srcW && oldY >= 0 && oldY < srch) {
						// Only 1, 8 and 24 bits per pixel are copied. Other depths leave the
						// output as allocated.
						switch (bitsPerPixel) {
							case 8:
								sIndex = (oldY * sStride) + oldX;
								dIndex = (h * dStride) + w;
								modifiedImage[dIndex] = image[sIndex];
								break;
							case 24:
								sIndex = (oldY * sStride) + (oldX * 3);
								dIndex = (h * dStride) + w * 3;
								modifiedImage[dIndex] = image[sIndex];
								modifiedImage[dIndex+2] = image[sIndex-1];
								modifiedImage[dIndex+1] = image[sIndex-2];
								break;
							case 1:
								// 1 bpp pixels are packed most significant bit first: bit 0x80 >>
								// (x % 8) of byte x / 8. The destination bit is cleared, then set
								// only if the source bit was set.
								int data = image[oldY * sStride + oldX/8] & (0x80 >> (oldX % 8));
								if (data > 0) {
									data = 0x80 >> (w % 8);
								}
								//set coloum
								modifiedImage[h * dStride + w/8] &= ~(0x80 >> (w % 8));
								modifiedImage[h * dStride + w/8] |= data;
								break;
						}
					} else {
						//This just fills areas blank on rotated image;
						// 24bpp we fill it with white
						sIndex = (h * dStride) + w * 3;
						if (bitsPerPixel == 24){
							modifiedImage[sIndex] = (byte)0xFF;
							modifiedImage[sIndex+1] = (byte)0xFF;
							modifiedImage[sIndex+2] = (byte)0xFF;
						}
					}
				}
			}
			// Reconstruct the new image
			byte[] newImageData = new byte[offset + modifiedImage.length];
			System.arraycopy(srcImage, 0, newImageData, 0, offset);
			System.arraycopy(modifiedImage, 0, newImageData, offset, modifiedImage.length);
			// Reverse the Height and Width as the image has been rotated
			byte[] temp = new byte[4];
			// Bytes 18 and 22 hold the BMP width and height. Swapping them matches the header to
			// the rotated pixels; the rest of the header is copied unchanged.
			System.arraycopy(srcImage, 18, temp, 0, 4);
			System.arraycopy(srcImage, 22, newImageData, 18, 4);
			System.arraycopy(temp, 0, newImageData, 22, 4);
			// Set the new image original image as the updated image.
			zxpPrn.grData.get(imageIndex).imageData = newImageData;
			zxpPrn.grData.get(imageIndex).imageSize = newImageData.length;

			// imageData is replaced by a new array, not changed in place. Width, height and size
			// are updated so the later size check, flips and stride math use the rotated values.
			zxpPrn.grData.get(imageIndex).imageWidth = newW;
			zxpPrn.grData.get(imageIndex).imageHeight = newH;
		} catch (Exception e) {
			throw new ZebraCardException(e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * Both bounds stay null unless set, and a null bound makes calculateHalfPanelOffset return 0.
	 */
	class Chroma {
		Integer left = null;
		Integer right = null;
	}
	
	/**
	 * Filled by getPanelType; mono reads both fields back from it.
	 */
	protected class PanelInfo {
		boolean useAdjPrevMethod;
	    PanelTypes panelType;
	}
}
