package com.zebra.sdk.zmotif.settings.internal;

import com.zebra.sdk.common.card.enumerations.CleaningPath;

/**
 * This is an internal utility class used to set cleaning parameters.
 * <p><b>Important Note:</b><br>
 *  This class should not be used directly. Developers should instead access these commands
 *  through the appropriate com.zebra.sdk.settings.SettingsHelper methods.
 * </p>
 *
 */
public class CleaningParametersUtil {

	/**
	 * Gets the cleaning parameter key name for the given cleaning path
	 * 
	 * @param cleaningPath The path to the roller being cleaned
	 * 
	 * @return The key name
	 */
	public static String getCleaningParamKeyName(CleaningPath cleaningPath) {
		// Stays null for any CleaningPath not listed below, and the caller gets null back. A null
		// cleaningPath throws NullPointerException at the switch.
		String keyName = null;

		switch (cleaningPath) {
			case Feed:
				keyName = "cleaning_thresholds.x_direction_card_path";
				break;
			case ATM:
				keyName = "cleaning_thresholds.y_direction_card_path";
				break;
			case Transfer:
				keyName = "cleaning_thresholds.transfer_rollers";
				break;
			case LaminatorRollers:
				keyName = "cleaning_thresholds.lam_heated_rollers";
				break;
			// LaminatorCard maps to the laminator x-direction card path, not to
			// lam_heated_rollers.
			case LaminatorCard:
				keyName = "cleaning_thresholds.lam_x_direction_card_path";
				break;
		}

		return keyName;
	}
}
