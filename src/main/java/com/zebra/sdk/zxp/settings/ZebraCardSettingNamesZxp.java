/*
 * Holds ZXP-specific setting keys on top of the inherited names; when ZxpSettings writes a key,
 * its leading prefix picks which Helpers setter sends the value.
 */
package com.zebra.sdk.zxp.settings;

import com.zebra.sdk.common.card.settings.ZebraCardSettingNames;

/**
 *
 * The Class {@link com.zebra.sdk.zxp.settings.ZebraCardSettingNamesZxp} encapsulates ZXP Series family unique printer setting names.
 */

public class ZebraCardSettingNamesZxp extends ZebraCardSettingNames {
    /**
     * Keys starting with mech_adjustments, like the offset keys below, are written through
     * setMechAdjustmentParameter.
     */
    public static final String MAG_QUIET_ZONE = "mech_adjustments.card_mag_quiet_zone";
    public static final String X_OFFSET_BACK = "mech_adjustments.card_x_offset_back";
    public static final String Y_OFFSET_BACK = "mech_adjustments.card_y_offset_back";
    public static final String X_OFFSET_FRONT = "mech_adjustments.card_x_offset_front";
    public static final String Y_OFFSET_FRONT = "mech_adjustments.card_y_offset_front";
    public static final String END_OF_CARD_OFFSET = "mech_adjustments.card_end_of_print";
    public static final String MONOCHROME_BIAS = "imaging_parameters.monochrome_bias";
    /**
     * Keys starting with card go to setCardParameter.
     */
    public static final String PREFEED_MODE = "card.prefeed_mode";
    public static final String ATM_MODE = "card.atm_mode";
    /**
     * Although it has no dot, this key starts with lcd, so it goes to setLcdParameter.
     */
    public static final String LCD_BRIGHTNESS = "lcd_brightness";
    /**
     * This key and contact_station match no routed prefix, so writing either makes no helper call
     * before the save.
     */
    public static final String TOTAL_PANELS_PRINTED = "usage_counters.num_panels_printed";
    public static final String EXTERNAL_ENCODER_CONTACT_ENCODING = "contact_station";
    public static final String MAG_TRACK_1_START_SENTINEL_POSITION = "mag_start_sentinel_corrections.track1";
    public static final String MAG_TRACK_2_START_SENTINEL_POSITION = "mag_start_sentinel_corrections.track2";
    public static final String MAG_TRACK_3_START_SENTINEL_POSITION = "mag_start_sentinel_corrections.track3";
}
