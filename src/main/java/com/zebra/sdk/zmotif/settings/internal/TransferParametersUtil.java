package com.zebra.sdk.zmotif.settings.internal;

import com.zebra.sdk.common.card.enumerations.TransferTemperatureType;

/**
 * This is an internal utility class used to set transfer parameters
 * <p><b>Important Note:</b><br>
 *  This class should not be used directly. Developers should instead access these commands
 *  through the appropriate com.zebra.sdk.settings.SettingsHelper methods.
 * </p>
 *
 */
public class TransferParametersUtil {

	/**
	 * Gets the transfer parameter key for the given transfer temperature type
	 * 
	 * @param transferTemperatureType The given transfer temperature type
	 * 
	 * @return The key name
	 */
	public static String getTransferTemperatureOffsetKey(TransferTemperatureType transferTemperatureType){
		// Stays null for any TransferTemperatureType not listed below. A null argument throws
		// NullPointerException at the switch.
		String keyName = null;
		
		switch (transferTemperatureType) {
			case TopSingle:
				keyName = "transfer_settings.transfer_temps.top_single_offset";
				break;
			case BottomSingle:
				// Bottom keys use the "bot_" spelling, as do the custom card transfer_temps keys.
				keyName = "transfer_settings.transfer_temps.bot_single_offset";
				break;
			case TopDouble:
				keyName = "transfer_settings.transfer_temps.top_double_offset";
				break;
			case BottomDouble:
				keyName = "transfer_settings.transfer_temps.bot_double_offset";
				break;
		}

		return keyName;
	}

}
