package com.zebra.sdk.zmotif.settings.internal;

import com.zebra.sdk.common.card.enumerations.LaminatorOffsetType;

/**
 * This is an internal utility class used to set laminator parameters
 * <p><b>Important Note:</b><br>
 *  This class should not be used directly. Developers should instead access these commands
 *  through the appropriate com.zebra.sdk.settings.SettingsHelper methods.
 * </p>
 *
 */
public class LaminatorParametersUtil {

	/**
	 * Gets the laminator parameter key name for the given laminator offset type
	 * 
	 * @param laminatorOffsetType The laminator offset type
	 * 
	 * @return The key name
	 */
	public static String getLaminatorOffsetKey(LaminatorOffsetType laminatorOffsetType) {
		// Stays null for any LaminatorOffsetType not listed below, and the caller gets null back.
		// A null argument throws NullPointerException at the switch.
		String keyName = null;
		
		switch (laminatorOffsetType) {
			case CoarseX:
				keyName = "lamination.laminate_common.coarse_x_offset";
				break;
			case LaminationSpeed:
				keyName = "lamination.laminate_common.speed_adjust";
				break;
			case BottomTemperature:
				// Top and bottom settings live under their own laminate_control branch; the shared
				// ones sit under laminate_common.
				keyName = "lamination.bottom_laminate.laminate_control.bot_temp_adjust";
				break;
			case BottomX:
				keyName = "lamination.bottom_laminate.laminate_control.bot_x_adj_fine_offset";
				break;
			case TopTemperature:
				keyName = "lamination.top_laminate.laminate_control.top_temp_adjust";
				break;
			case TopX:
				keyName = "lamination.top_laminate.laminate_control.top_x_adj_fine_offset";
				break;
			case PassThruSpeed:
				keyName = "lamination.laminate_common.passthru_speed_adj";
				break;
			case PatchLength:
				keyName = "lamination.laminate_common.patch_length_adj";
				break;
		}

		return keyName;
	}

}
