/*
 * Static helpers for image adjustment: widening byte data to longs, rescaling an adjustment
 * setting from its input range to its working range, and checking that a threshold lies in 0–255.
 */
package com.zebra.sdk.common.card.graphics.utilities.internal;

import com.zebra.sdk.common.card.graphics.enumerations.internal.ImageAdjustType;

public class Utilities {
	private static final int MIN_THRESHOLD_VALUE = 0x00;
	private static final int MAX_THRESHOLD_VALUE = 0xFF;
	
	/**
	 * Each byte is sign-extended, so 0xFF becomes -1, not 255.
	 */
	public static long[] byteArrayToLongArray(final byte[] nibbleData) {
		long[] longNibbleData = new long[nibbleData.length];
		
		for (int i = 0; i < nibbleData.length; i++) {
			longNibbleData[i] = nibbleData[i];
		}
		
		return longNibbleData;
	}

	/**
	 * Maps value linearly from oldMin..oldMax onto newMin..newMax; a zero value returns 0 without
	 * mapping except for Opacity. Example: Brightness 10 gives (35 * 254 / 50) - 127 = 50.8.
	 * Opacity's range is reversed, so 0 gives 255 and 100 gives 0.
	 */
	public static float convertValue(ImageAdjustType adjustType, float value) {
		float convertedValue = 0;
		try {
			if (value != 0 || adjustType == ImageAdjustType.Opacity) {
				double oldMax = 0;
				double oldMin = 0;
				double newMax = 0;
				double newMin = 0;
				switch (adjustType) {
				case Brightness:
					oldMax = 25.0;
					oldMin = -25.0;
					newMax = 127.0;
					newMin = -127.0;
					break;
				case Contrast:
				case ColorScale:
					oldMax = 25.0;
					oldMin = -25.0;
					newMax = 127.0;
					newMin = -127.0;
					break;
				case Opacity:
					oldMax = 100.0;
					oldMin = 0.0;
					newMax = 0.0;
					newMin = 255.0;
					break;
				default:
					oldMax = 25.0;
					oldMin = -25.0;
					newMax = 100.0;
					newMin = -100.0;
					break;
				}
				
				convertedValue = (float) (((value - oldMin) * (newMax - newMin) / (oldMax - oldMin)) + newMin);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return convertedValue;
	}
	
    /**
     * Both ends are inclusive, so 0 and 255 pass and anything outside throws.
     */
    public static void throwExceptionForInvalidThreshold(int threshold) throws IllegalArgumentException{
    	if(threshold < MIN_THRESHOLD_VALUE ||
    			threshold > MAX_THRESHOLD_VALUE){
    		throw new IllegalArgumentException("Invalid threshold value - range:" 
    	        	+ MIN_THRESHOLD_VALUE + "-" 
    	        	+ MAX_THRESHOLD_VALUE);
    	}
    }
}
