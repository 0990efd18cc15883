/*
 * Gathers printer setting keys as public static String constants, added to those inherited from
 * ZebraCardSettingNames so that both sets can be reached through this one class name. The class
 * has no methods; its only state is the constants themselves. Most keys are dotted paths whose
 * leading segments group related settings, such as mech_adjustments, imaging_parameters or
 * lamination. The CAL_LUT_* and CUSTOM_CARD_* constants are split into a prefix ending in a dot
 * and a separate suffix, so a complete key is the prefix followed by a suffix.
 */
package com.zebra.sdk.zmotif.settings;

import com.zebra.sdk.common.card.settings.ZebraCardSettingNames;

/**
 * This class provides a place to easily find keys for use in sending card commands to Motif printers
 */
public class ZebraCardSettingNamesZmotif extends ZebraCardSettingNames {

	// Miscellaneous settings
	public static final String PRINTER_SPEED = "printer_speed";
	/**
	 * Keys without a dot, like this one and the printer speed key above it, sit at the top level
	 * of the setting names, while dotted keys name an entry nested under one or more group
	 * segments.
	 */
	public static final String ERROR_CONTROL_LEVEL = "error_control";
	/**
	 * Each constant declared static final with a literal is a compile-time constant, so Java
	 * copies its text into every class that uses it; a changed key string reaches those callers
	 * only once they are recompiled.
	 */
	public static final String FLUX_CORRECTION = "mech_adjustments.flux_correction";
	public static final String FLIPPER_SENSOR_OFFSET = "mech_adjustments.flipper_sensor_offset";
	/**
	 * Unlike the mechanical adjustments around it, this key has no mech_adjustments prefix, so it
	 * is the flat name shown and not a path under that group.
	 */
	public static final String BEMF_POTENTIOMETER = "bemf_potentiometer";
	/**
	 * The Java name spells out TEMPERATURE while the key keeps the shorter platen_temp_offset;
	 * renaming the constant is only a source change, whereas editing the literal changes which
	 * setting is addressed.
	 */
	public static final String PLATEN_TEMPERATURE_OFFSET = "mech_adjustments.platen_temp_offset";

	// Offset and Speed Adjust Settings
	public static final String K_MONO_X_OFFSET = "mech_adjustments.color_specific_x_offset.k_mono";
	/**
	 * Each panel gets a pair of keys that differ only in the middle segment,
	 * color_specific_x_offset versus color_specific_speed_adjust, with the panel code last: k_mono
	 * here, then monox, k_color, c, m, y, o and uv below.
	 */
	public static final String K_MONO_SPEED_ADJUST = "mech_adjustments.color_specific_speed_adjust.k_mono";
	/**
	 * The last segment is monox, written without a separator, unlike the k_mono spelling on the
	 * two keys above.
	 */
	public static final String MONOX_X_OFFSET = "mech_adjustments.color_specific_x_offset.monox";
	public static final String MONOX_SPEED_ADJUST = "mech_adjustments.color_specific_speed_adjust.monox";
	/**
	 * k_color and k_mono are separate panel codes, so these keys address different offset and
	 * speed entries and are not aliases of the K_MONO keys.
	 */
	public static final String K_COLOR_X_OFFSET = "mech_adjustments.color_specific_x_offset.k_color";
	public static final String K_COLOR_SPEED_ADJUST = "mech_adjustments.color_specific_speed_adjust.k_color";
	public static final String CYAN_X_OFFSET = "mech_adjustments.color_specific_x_offset.c";
	public static final String CYAN_SPEED_ADJUST = "mech_adjustments.color_specific_speed_adjust.c";
	public static final String MAGENTA_X_OFFSET = "mech_adjustments.color_specific_x_offset.m";
	public static final String MAGENTA_SPEED_ADJUST = "mech_adjustments.color_specific_speed_adjust.m";
	public static final String YELLOW_X_OFFSET = "mech_adjustments.color_specific_x_offset.y";
	public static final String YELLOW_SPEED_ADJUST = "mech_adjustments.color_specific_speed_adjust.y";
	public static final String OVERLAY_X_OFFSET = "mech_adjustments.color_specific_x_offset.o";
	public static final String OVERLAY_SPEED_ADJUST = "mech_adjustments.color_specific_speed_adjust.o";
	public static final String UV_X_OFFSET = "mech_adjustments.color_specific_x_offset.uv";
	public static final String UV_SPEED_ADJUST = "mech_adjustments.color_specific_speed_adjust.uv";
	/**
	 * The two overall print speed keys sit directly under mech_adjustments rather than under a
	 * color_specific group; the manufacturing key ends in print_speed_adjust and the user key
	 * below adds a _user suffix.
	 */
	public static final String MFG_PRINT_SPEED_ADJUST = "mech_adjustments.print_speed_adjust";
	public static final String USER_PRINT_SPEED_ADJUST = "mech_adjustments.print_speed_adjust_user";

	// Manufacturing Panel Power Adjustment Settings
	public static final String MFG_PANEL_POWER_ADJ_CYAN = "imaging_parameters.mfg_power_adjustments.cyan";
	/**
	 * The twelve manufacturing keys and the twelve user keys below share the imaging_parameters
	 * parent and the same twelve panel names; only the middle segment, mfg_power_adjustments or
	 * user_power_adjustments, tells them apart.
	 */
	public static final String MFG_PANEL_POWER_ADJ_HELPER = "imaging_parameters.mfg_power_adjustments.helper";
	public static final String MFG_PANEL_POWER_ADJ_INHIBIT = "imaging_parameters.mfg_power_adjustments.inhibit";
	/**
	 * Some panel names in this group use hyphens (k-dye, k-resin_back, k-resin_front, x-resin)
	 * while others use underscores, so building a key from another group's underscore spelling
	 * gives a string that does not equal these.
	 */
	public static final String MFG_PANEL_POWER_ADJ_KDYE = "imaging_parameters.mfg_power_adjustments.k-dye";
	public static final String MFG_PANEL_POWER_ADJ_KRESIN_BACK = "imaging_parameters.mfg_power_adjustments.k-resin_back";
	public static final String MFG_PANEL_POWER_ADJ_KRESIN_FRONT = "imaging_parameters.mfg_power_adjustments.k-resin_front";
	public static final String MFG_PANEL_POWER_ADJ_MAGENTA = "imaging_parameters.mfg_power_adjustments.magenta";
	public static final String MFG_PANEL_POWER_ADJ_OVERLAY = "imaging_parameters.mfg_power_adjustments.overlay";
	public static final String MFG_PANEL_POWER_ADJ_UV_BACK = "imaging_parameters.mfg_power_adjustments.uv_back";
	public static final String MFG_PANEL_POWER_ADJ_UV_FRONT = "imaging_parameters.mfg_power_adjustments.uv_front";
	public static final String MFG_PANEL_POWER_ADJ_X_RESIN = "imaging_parameters.mfg_power_adjustments.x-resin";
	public static final String MFG_PANEL_POWER_ADJ_YELLOW = "imaging_parameters.mfg_power_adjustments.yellow";

	// User Panel Power Adjustment Settings
	public static final String USER_PANEL_POWER_ADJ_CYAN = "imaging_parameters.user_power_adjustments.cyan";
	/**
	 * Mirrors the manufacturing key with the same suffix; for example, USER_PANEL_POWER_ADJ_HELPER
	 * and MFG_PANEL_POWER_ADJ_HELPER differ only in user_ versus mfg_ in the middle segment.
	 */
	public static final String USER_PANEL_POWER_ADJ_HELPER = "imaging_parameters.user_power_adjustments.helper";
	public static final String USER_PANEL_POWER_ADJ_INHIBIT = "imaging_parameters.user_power_adjustments.inhibit";
	public static final String USER_PANEL_POWER_ADJ_KDYE = "imaging_parameters.user_power_adjustments.k-dye";
	public static final String USER_PANEL_POWER_ADJ_KRESIN_BACK = "imaging_parameters.user_power_adjustments.k-resin_back";
	public static final String USER_PANEL_POWER_ADJ_KRESIN_FRONT = "imaging_parameters.user_power_adjustments.k-resin_front";
	public static final String USER_PANEL_POWER_ADJ_MAGENTA = "imaging_parameters.user_power_adjustments.magenta";
	public static final String USER_PANEL_POWER_ADJ_OVERLAY = "imaging_parameters.user_power_adjustments.overlay";
	public static final String USER_PANEL_POWER_ADJ_UV_BACK = "imaging_parameters.user_power_adjustments.uv_back";
	public static final String USER_PANEL_POWER_ADJ_UV_FRONT = "imaging_parameters.user_power_adjustments.uv_front";
	public static final String USER_PANEL_POWER_ADJ_X_RESIN = "imaging_parameters.user_power_adjustments.x-resin";
	public static final String USER_PANEL_POWER_ADJ_YELLOW = "imaging_parameters.user_power_adjustments.yellow";

	// Card Engine X and Y Offset Settings
	public static final String CARD_CENTER_X_OFFSET = "mech_adjustments.card_center_x_offset";
	/**
	 * The card engine keys all live under mech_adjustments with a card_ prefix in their last
	 * segment, which separates them from the film_ prefixed engine keys further down.
	 */
	public static final String CARD_CENTER_Y_OFFSET = "mech_adjustments.card_center_y_offset";
	/**
	 * Start, roll and end are three separate keys rather than fields of one value.
	 */
	public static final String CARD_TRANSFER_START_Y_OFFSET = "mech_adjustments.card_transfer_start_y_offset";
	public static final String CARD_TRANSFER_ROLL_Y_OFFSET = "mech_adjustments.card_transfer_roll_y_offset";
	public static final String CARD_TRANSFER_END_Y_OFFSET = "mech_adjustments.card_transfer_end_y_offset";

	// Film Engine X and Y Offset Settings
	public static final String FILM_PRINT_X_OFFSET = "mech_adjustments.film_print_x_offset";
	public static final String FILM_PRINT_Y_OFFSET = "mech_adjustments.film_print_y_offset";
	public static final String FILM_TRANSFER_START_OFFSET = "mech_adjustments.film_transfer_start_offset";
	public static final String FILM_END_ROLL_TRANSFER_OFFSET = "mech_adjustments.film_end_roll_transfer_offset";
	/**
	 * Although it is grouped with the film offsets, this key names an extra takeup move rather
	 * than an offset, and it still sits directly under mech_adjustments.
	 */
	public static final String FILM_EXTRA_TRANSFER_TAKEUP_MOVE = "mech_adjustments.film_extra_transfer_takeup_move";

	// Mag Encode Settings
	public static final String MAG_TRACK_1_START_SENTINEL_CORRECTION = "mag_start_sentinel_corrections.track1";
	/**
	 * Each magnetic track has its own start sentinel key, numbered 1 to 3 in the last segment
	 * under mag_start_sentinel_corrections.
	 */
	public static final String MAG_TRACK_2_START_SENTINEL_CORRECTION = "mag_start_sentinel_corrections.track2";
	public static final String MAG_TRACK_3_START_SENTINEL_CORRECTION = "mag_start_sentinel_corrections.track3";
	/**
	 * The mag encode speed adjust lives under mech_adjustments, not under
	 * mag_start_sentinel_corrections like the three track keys above it.
	 */
	public static final String MAG_ENCODE_SPEED_ADJUST = "mech_adjustments.mag_encode_speed_adjust";

	// Smart Card Settings
	public static final String SMARTCARD_HF_X_OFFSET = "mech_adjustments.card_smart_card_hf_x_offset";
	/**
	 * The four smart card keys follow one pattern, mech_adjustments.card_smart_card_ then hf, lf,
	 * mifare or uhf, then _x_offset; only an X offset is declared for each kind.
	 */
	public static final String SMARTCARD_LF_X_OFFSET = "mech_adjustments.card_smart_card_lf_x_offset";
	public static final String SMARTCARD_MIFARE_X_OFFSET = "mech_adjustments.card_smart_card_mifare_x_offset";
	public static final String SMARTCARD_UHF_X_OFFSET = "mech_adjustments.card_smart_card_uhf_x_offset";

	// Transfer Temperature Settings
	public static final String TRANSFER_TYPE = "transfer_settings.transfer_type";
	/**
	 * Transfer temperature keys use top or bot, not bottom, in their last segment even though the
	 * Java names spell BOTTOM; each side has a value key and a separate _offset key for both
	 * single and double.
	 */
	public static final String TRANSFER_TEMPERATURE_TOP_SINGLE_OFFSET = "transfer_settings.transfer_temps.top_single_offset";
	public static final String TRANSFER_TEMPERATURE_TOP_DOUBLE_OFFSET = "transfer_settings.transfer_temps.top_double_offset";
	/**
	 * TRANSFER_TYPE above sits directly in transfer_settings, one level higher than these
	 * transfer_temps entries.
	 */
	public static final String TRANSFER_TEMPERATURE_TOP_SINGLE = "transfer_settings.transfer_temps.top_single";
	public static final String TRANSFER_TEMPERATURE_TOP_DOUBLE = "transfer_settings.transfer_temps.top_double";
	public static final String TRANSFER_TEMPERATURE_BOTTOM_SINGLE_OFFSET = "transfer_settings.transfer_temps.bot_single_offset";
	public static final String TRANSFER_TEMPERATURE_BOTTOM_DOUBLE_OFFSET = "transfer_settings.transfer_temps.bot_double_offset";
	public static final String TRANSFER_TEMPERATURE_BOTTOM_SINGLE = "transfer_settings.transfer_temps.bot_single";
	public static final String TRANSFER_TEMPERATURE_BOTTOM_DOUBLE = "transfer_settings.transfer_temps.bot_double";
	/**
	 * Calibration and tilt are kept per side, top and bottom, as four keys separate from the
	 * single and double temperature values above.
	 */
	public static final String TRANSFER_TOP_TEMPERATURE_CALIBRATION = "transfer_settings.transfer_temps.top_temp_cal";
	public static final String TRANSFER_TOP_TEMPERATURE_TILT = "transfer_settings.transfer_temps.top_temp_tilt";
	public static final String TRANSFER_BOTTOM_TEMPERATURE_CALIBRATION = "transfer_settings.transfer_temps.bot_temp_cal";
	public static final String TRANSFER_BOTTOM_TEMPERATURE_TILT = "transfer_settings.transfer_temps.bot_temp_tilt";

	// Laminate Setting Adjustments
	public static final String LAMINATE_ADJ_TOP_TEMP = "lamination.top_laminate.laminate_control.top_temp_adjust";
	/**
	 * Top and bottom laminate adjustments each sit under their own top_laminate or bottom_laminate
	 * branch with a laminate_control segment, while the speed, passthrough speed, coarse X offset
	 * and patch length keys are shared under laminate_common.
	 */
	public static final String LAMINATE_ADJ_BOTTOM_TEMP = "lamination.bottom_laminate.laminate_control.bot_temp_adjust";
	public static final String LAMINATE_ADJ_SPEED = "lamination.laminate_common.speed_adjust";
	public static final String LAMINATE_ADJ_PASSTHRU_SPEED = "lamination.laminate_common.passthru_speed_adj";
	public static final String LAMINATE_ADJ_COARSE_X_OFFSET = "lamination.laminate_common.coarse_x_offset";
	/**
	 * The fine X offsets are per side, whereas the coarse X offset above is one common key for
	 * both.
	 */
	public static final String LAMINATE_ADJ_TOP_X_FINE_OFFSET = "lamination.top_laminate.laminate_control.top_x_adj_fine_offset";
	public static final String LAMINATE_ADJ_BOTTOM_X_FINE_OFFSET = "lamination.bottom_laminate.laminate_control.bot_x_adj_fine_offset";
	/**
	 * This key ends in _adj and the passthrough speed key ends in _speed_adj, while the other
	 * common keys end in _adjust, so a suffix cannot be derived from the constant name.
	 */
	public static final String LAMINATE_ADJ_PATCH_LEN = "lamination.laminate_common.patch_length_adj";

	// Tricolor Settings
	public static final String TRICOLOR_RED = "tricolor_settings.red";
	/**
	 * Tricolor keys are four flat entries under tricolor_settings: red, green, blue and
	 * clear_to_color.
	 */
	public static final String TRICOLOR_GREEN = "tricolor_settings.green";
	public static final String TRICOLOR_BLUE = "tricolor_settings.blue";
	public static final String TRICOLOR_CLEAR_TO_COLOR = "tricolor_settings.clear_to_color";

	// Ribbon Sensor Adjustments
	public static final String RIBBON_SENSOR_OFFSET = "ribbon_sensor_offset";
	/**
	 * The Java name says SYNCH while the key is spelled ribbon_sync_enable, so a text search for
	 * the key using the field's spelling will not find it.
	 */
	public static final String RIBBON_SYNCH_ENABLE = "ribbon_sync_enable";

	// Installed Laminate Settings
	public static final String LAMINATE_TOP_TYPE = "lamination.top_laminate.laminate_installed.type";
	/**
	 * Each installed laminate has eight keys under laminate_installed, mirrored between
	 * top_laminate and bottom_laminate; the two sets differ only in that branch segment.
	 */
	public static final String LAMINATE_TOP_DESCRIPTION = "lamination.top_laminate.laminate_installed.description";
	public static final String LAMINATE_TOP_THICKNESS = "lamination.top_laminate.laminate_installed.thickness";
	public static final String LAMINATE_TOP_REGISTRATION = "lamination.top_laminate.laminate_installed.registration";
	public static final String LAMINATE_TOP_WIDTH = "lamination.top_laminate.laminate_installed.width";
	public static final String LAMINATE_TOP_PANELS_REMAINING = "lamination.top_laminate.laminate_installed.panels_remaining";
	public static final String LAMINATE_TOP_INITIAL_SIZE = "lamination.top_laminate.laminate_installed.initial_size";
	/**
	 * The OEM constants map to oem_country, a longer last segment than the field name shows; the
	 * bottom laminate and film groups use the same oem_country segment.
	 */
	public static final String LAMINATE_TOP_OEM = "lamination.top_laminate.laminate_installed.oem_country";
	public static final String LAMINATE_BOTTOM_TYPE = "lamination.bottom_laminate.laminate_installed.type";
	public static final String LAMINATE_BOTTOM_DESCRIPTION = "lamination.bottom_laminate.laminate_installed.description";
	public static final String LAMINATE_BOTTOM_THICKNESS = "lamination.bottom_laminate.laminate_installed.thickness";
	public static final String LAMINATE_BOTTOM_REGISTRATION = "lamination.bottom_laminate.laminate_installed.registration";
	public static final String LAMINATE_BOTTOM_WIDTH = "lamination.bottom_laminate.laminate_installed.width";
	public static final String LAMINATE_BOTTOM_PANELS_REMAINING = "lamination.bottom_laminate.laminate_installed.panels_remaining";
	public static final String LAMINATE_BOTTOM_INITIAL_SIZE = "lamination.bottom_laminate.laminate_installed.initial_size";
	public static final String LAMINATE_BOTTOM_OEM = "lamination.bottom_laminate.laminate_installed.oem_country";

	// Film Media Settings
	public static final String FILM_TYPE = "media_info.film.type";
	/**
	 * Film media keys sit under media_info.film and repeat the type, description,
	 * panels_remaining, initial_size and oem_country fields of the laminate groups, without
	 * thickness, registration or width.
	 */
	public static final String FILM_DESCRIPTION = "media_info.film.description";
	public static final String FILM_PANELS_REMAINING = "media_info.film.panels_remaining";
	public static final String FILM_INITIAL_SIZE = "media_info.film.initial_size";
	public static final String FILM_OEM = "media_info.film.oem_country";

	// Ribbon Motor Tension Settings
	public static final String RIBBON_TENSION_YMC_TAKEUP_POSTPRINT_FULL = "ribbon_tension_settings.ymc_panels.takeup_post_print_full";
	/**
	 * Ribbon tension keys form a grid of six panel branches (ymc_panels, uv_panel, h_panel,
	 * o_panel, k_panel, i_panel), each with the same eight entries, for forty-eight keys: takeup
	 * for pre-print, print and post-print, each full and empty, plus takeup idle and payout idle.
	 */
	public static final String RIBBON_TENSION_YMC_TAKEUP_POSTPRINT_EMPTY = "ribbon_tension_settings.ymc_panels.takeup_post_print_empty";
	public static final String RIBBON_TENSION_YMC_TAKEUP_PRINT_FULL = "ribbon_tension_settings.ymc_panels.takeup_print_full";
	public static final String RIBBON_TENSION_YMC_TAKEUP_PRINT_EMPTY = "ribbon_tension_settings.ymc_panels.takeup_print_empty";
	public static final String RIBBON_TENSION_YMC_TAKEUP_PREPRINT_FULL = "ribbon_tension_settings.ymc_panels.takeup_pre_print_full";
	public static final String RIBBON_TENSION_YMC_TAKEUP_PREPRINT_EMPTY = "ribbon_tension_settings.ymc_panels.takeup_pre_print_empty";
	public static final String RIBBON_TENSION_YMC_TAKEUP_IDLE = "ribbon_tension_settings.ymc_panels.takeup_idle";
	public static final String RIBBON_TENSION_YMC_PAYOUT_IDLE = "ribbon_tension_settings.ymc_panels.payout_idle";
	/**
	 * The YMC branch is plural, ymc_panels, while every other branch is singular with _panel, so
	 * each group's prefix has to be copied exactly rather than built from the panel letter.
	 */
	public static final String RIBBON_TENSION_UV_TAKEUP_POSTPRINT_FULL = "ribbon_tension_settings.uv_panel.takeup_post_print_full";
	public static final String RIBBON_TENSION_UV_TAKEUP_POSTPRINT_EMPTY = "ribbon_tension_settings.uv_panel.takeup_post_print_empty";
	public static final String RIBBON_TENSION_UV_TAKEUP_PRINT_FULL = "ribbon_tension_settings.uv_panel.takeup_print_full";
	public static final String RIBBON_TENSION_UV_TAKEUP_PRINT_EMPTY = "ribbon_tension_settings.uv_panel.takeup_print_empty";
	public static final String RIBBON_TENSION_UV_TAKEUP_PREPRINT_FULL = "ribbon_tension_settings.uv_panel.takeup_pre_print_full";
	public static final String RIBBON_TENSION_UV_TAKEUP_PREPRINT_EMPTY = "ribbon_tension_settings.uv_panel.takeup_pre_print_empty";
	public static final String RIBBON_TENSION_UV_TAKEUP_IDLE = "ribbon_tension_settings.uv_panel.takeup_idle";
	public static final String RIBBON_TENSION_UV_PAYOUT_IDLE = "ribbon_tension_settings.uv_panel.payout_idle";
	public static final String RIBBON_TENSION_H_TAKEUP_POSTPRINT_FULL = "ribbon_tension_settings.h_panel.takeup_post_print_full";
	public static final String RIBBON_TENSION_H_TAKEUP_POSTPRINT_EMPTY = "ribbon_tension_settings.h_panel.takeup_post_print_empty";
	public static final String RIBBON_TENSION_H_TAKEUP_PRINT_FULL = "ribbon_tension_settings.h_panel.takeup_print_full";
	public static final String RIBBON_TENSION_H_TAKEUP_PRINT_EMPTY = "ribbon_tension_settings.h_panel.takeup_print_empty";
	public static final String RIBBON_TENSION_H_TAKEUP_PREPRINT_FULL = "ribbon_tension_settings.h_panel.takeup_pre_print_full";
	public static final String RIBBON_TENSION_H_TAKEUP_PREPRINT_EMPTY = "ribbon_tension_settings.h_panel.takeup_pre_print_empty";
	public static final String RIBBON_TENSION_H_TAKEUP_IDLE = "ribbon_tension_settings.h_panel.takeup_idle";
	public static final String RIBBON_TENSION_H_PAYOUT_IDLE = "ribbon_tension_settings.h_panel.payout_idle";
	public static final String RIBBON_TENSION_O_TAKEUP_POSTPRINT_FULL = "ribbon_tension_settings.o_panel.takeup_post_print_full";
	public static final String RIBBON_TENSION_O_TAKEUP_POSTPRINT_EMPTY = "ribbon_tension_settings.o_panel.takeup_post_print_empty";
	public static final String RIBBON_TENSION_O_TAKEUP_PRINT_FULL = "ribbon_tension_settings.o_panel.takeup_print_full";
	public static final String RIBBON_TENSION_O_TAKEUP_PRINT_EMPTY = "ribbon_tension_settings.o_panel.takeup_print_empty";
	public static final String RIBBON_TENSION_O_TAKEUP_PREPRINT_FULL = "ribbon_tension_settings.o_panel.takeup_pre_print_full";
	public static final String RIBBON_TENSION_O_TAKEUP_PREPRINT_EMPTY = "ribbon_tension_settings.o_panel.takeup_pre_print_empty";
	public static final String RIBBON_TENSION_O_TAKEUP_IDLE = "ribbon_tension_settings.o_panel.takeup_idle";
	public static final String RIBBON_TENSION_O_PAYOUT_IDLE = "ribbon_tension_settings.o_panel.payout_idle";
	public static final String RIBBON_TENSION_K_TAKEUP_POSTPRINT_FULL = "ribbon_tension_settings.k_panel.takeup_post_print_full";
	public static final String RIBBON_TENSION_K_TAKEUP_POSTPRINT_EMPTY = "ribbon_tension_settings.k_panel.takeup_post_print_empty";
	public static final String RIBBON_TENSION_K_TAKEUP_PRINT_FULL = "ribbon_tension_settings.k_panel.takeup_print_full";
	public static final String RIBBON_TENSION_K_TAKEUP_PRINT_EMPTY = "ribbon_tension_settings.k_panel.takeup_print_empty";
	public static final String RIBBON_TENSION_K_TAKEUP_PREPRINT_FULL = "ribbon_tension_settings.k_panel.takeup_pre_print_full";
	public static final String RIBBON_TENSION_K_TAKEUP_PREPRINT_EMPTY = "ribbon_tension_settings.k_panel.takeup_pre_print_empty";
	public static final String RIBBON_TENSION_K_TAKEUP_IDLE = "ribbon_tension_settings.k_panel.takeup_idle";
	public static final String RIBBON_TENSION_K_PAYOUT_IDLE = "ribbon_tension_settings.k_panel.payout_idle";
	public static final String RIBBON_TENSION_I_TAKEUP_POSTPRINT_FULL = "ribbon_tension_settings.i_panel.takeup_post_print_full";
	public static final String RIBBON_TENSION_I_TAKEUP_POSTPRINT_EMPTY = "ribbon_tension_settings.i_panel.takeup_post_print_empty";
	public static final String RIBBON_TENSION_I_TAKEUP_PRINT_FULL = "ribbon_tension_settings.i_panel.takeup_print_full";
	public static final String RIBBON_TENSION_I_TAKEUP_PRINT_EMPTY = "ribbon_tension_settings.i_panel.takeup_print_empty";
	public static final String RIBBON_TENSION_I_TAKEUP_PREPRINT_FULL = "ribbon_tension_settings.i_panel.takeup_pre_print_full";
	public static final String RIBBON_TENSION_I_TAKEUP_PREPRINT_EMPTY = "ribbon_tension_settings.i_panel.takeup_pre_print_empty";
	public static final String RIBBON_TENSION_I_TAKEUP_IDLE = "ribbon_tension_settings.i_panel.takeup_idle";
	public static final String RIBBON_TENSION_I_PAYOUT_IDLE = "ribbon_tension_settings.i_panel.payout_idle";

	// Ribbon Motor Takeup Profile
	public static final String RIBBON_MOTOR_TAKEUP_MA = "ribbon_motor_parameters.takeup_motor.Ma";
	/**
	 * Motor profile keys under ribbon_motor_parameters.takeup_motor keep mixed case in their last
	 * segment (Ma, Mb, Ka, Kb, M0, K0, S0, VtoI); String.equals is case-sensitive, so a
	 * lower-cased copy of one of these does not match.
	 */
	public static final String RIBBON_MOTOR_TAKEUP_MB = "ribbon_motor_parameters.takeup_motor.Mb";
	public static final String RIBBON_MOTOR_TAKEUP_KA = "ribbon_motor_parameters.takeup_motor.Ka";
	public static final String RIBBON_MOTOR_TAKEUP_KB = "ribbon_motor_parameters.takeup_motor.Kb";
	public static final String RIBBON_MOTOR_TAKEUP_M0 = "ribbon_motor_parameters.takeup_motor.M0";
	public static final String RIBBON_MOTOR_TAKEUP_K0 = "ribbon_motor_parameters.takeup_motor.K0";
	public static final String RIBBON_MOTOR_TAKEUP_S0 = "ribbon_motor_parameters.takeup_motor.S0";
	public static final String RIBBON_MOTOR_TAKEUP_VTOI = "ribbon_motor_parameters.takeup_motor.VtoI";

	// Real-time Clock Settings
	public static final String CLOCK_MONTH = "clock.month";
	/**
	 * The clock is declared as five separate keys under clock, for month, year, day, hour and
	 * minute, with no seconds key among them.
	 */
	public static final String CLOCK_YEAR = "clock.year";
	public static final String CLOCK_DAY = "clock.day";
	public static final String CLOCK_HOUR = "clock.hour";
	public static final String CLOCK_MINUTE = "clock.minute";

	// Wired Network Settings
	public static String DEFAULT_WIRED_ADDRESS = "default_ethernet.ip_address";
	/**
	 * These three wired keys are static but not final, so they are not compile-time constants;
	 * callers read them at run time, and an assignment anywhere changes the key that every later
	 * reader in the same class loader sees.
	 */
	public static String DEFAULT_WIRED_GATEWAY = "default_ethernet.gateway";
	public static String DEFAULT_WIRED_SUBNET = "default_ethernet.subnet_mask";

	// Wireless and Wired Network Settings
	public static final String WIRELESS_MAC = "wireless_physical_address";
	/**
	 * WIRELESS_MAC above is the flat key wireless_physical_address, not a wireless. path like the
	 * rest of this group.
	 */
	public static final String WIRELESS_ADDRESS = "wireless.ip_address";
	public static final String WIRELESS_SUBNET = "wireless.subnet_mask";
	public static final String WIRELESS_GATEWAY = "wireless.gateway";
	public static final String WIRELESS_DHCP = "wireless.dhcp";
	public static final String WIRELESS_RADIO = "wireless.radio";
	public static final String WIRELESS_SSID = "wireless.ssid";
	public static final String WIRELESS_BSSID = "wireless.bssid";
	public static final String WIRELESS_SECURITY = "wireless.security";
	public static final String WIRELESS_KEY = "wireless.key";
	public static final String WIRELESS_CHANNEL = "wireless.channel";
	public static final String WIRELESS_COUNTRY = "wireless.country";
	public static final String WIRELESS_CRYPTO = "wireless.crypto";
	/**
	 * These wired keys use the ethernet prefix, while the three default wired keys above use
	 * default_ethernet, so the two groups address different entries.
	 */
	public static final String WIRED_IPV6_ADDRESS = "ethernet.ipv6_addr";
	public static final String WIRED_DNS_NAME = "ethernet.dns_name";
	/**
	 * SNMP has one key per interface, ethernet.snmp and wireless.snmp, rather than a single shared
	 * entry.
	 */
	public static final String WIRED_SNMP = "ethernet.snmp";
	public static final String WIRELESS_SNMP = "wireless.snmp";

	// Miscellaneous Settings
	public static final String USB_READ_TIMEOUT = "usb_timeout.read";
	/**
	 * USB timeouts are split into read and write keys under usb_timeout; the speed key below is a
	 * separate flat usb_speed entry.
	 */
	public static final String USB_WRITE_TIMEOUT = "usb_timeout.write";
	public static final String STANDBY_TIMEOUT = "standby_timeout";
	public static final String CARD_FEEDER_MODE = "feeder_mode";
	public static final String USB_SPEED = "usb_speed";
	/**
	 * The key's last segment is cleaning_deadline_is_soft under cleaning, which is a different
	 * branch from the cleaning_thresholds keys further down.
	 */
	public static final String CLEAN_DEADLINE_ENFORCEMENT = "cleaning.cleaning_deadline_is_soft";
	public static final String LCD_DISPLAY_AVAILABLE = "lcd_display_available";
	/**
	 * The part number key is under information, a segment that also starts the custom card
	 * suffixes, but this one has no cards.card prefix and is complete as it stands.
	 */
	public static final String CARD_PART_NUMBER = "information.zebra_part_number";

	// Kiosk Mode Setting
	public static final String KIOSK_MODE = "kiosk_mode";

	// OCP Language Settings
	public static final String OCP_LANGUAGE_NAME = "ocp_language.name";
	/**
	 * The OCP language is described by two keys under ocp_language, name and type.
	 */
	public static final String OCP_LANGUAGE_TYPE = "ocp_language.type";

	//Usage Counters
	public static final String TOTAL_PRINT_PASSES_COMPLETED = "usage_counters.num_print_passes_completed";
	public static final String TOTAL_LINES_PRINTED = "usage_counters.num_lines_printed";

	// Motif Cleaning Threshold Settings
	public static final String CLEAN_TRANSFER_ROLLERS = "cleaning_thresholds.transfer_rollers";
	/**
	 * Cleaning thresholds all live under cleaning_thresholds; the lam_ prefix marks the two
	 * laminator entries, and y_direction versus lam_x_direction distinguishes the card path
	 * entries.
	 */
	public static final String CLEAN_Y_CARD_PATH = "cleaning_thresholds.y_direction_card_path";
	public static final String CLEAN_LAMINATOR_X_CARD_PATH = "cleaning_thresholds.lam_x_direction_card_path";
	public static final String CLEAN_LAMINATOR_HEATED_ROLLERS = "cleaning_thresholds.lam_heated_rollers";
	public static final String CLEAN_ALCOHOL_CARD_THRESHOLD = "cleaning_thresholds.alcohol_card_cleaning";
	/**
	 * CLEAN_PRINTHEAD_LAPPING maps to ph_lapping and CLEAN_PRINTHEAD_LAPPING_ENABLE to
	 * printhead_lapping; they are distinct keys, and the longer key text belongs to the field with
	 * the _ENABLE suffix.
	 */
	public static final String CLEAN_PRINTHEAD_LAPPING = "cleaning_thresholds.ph_lapping";
	public static final String CLEAN_PRINTHEAD_LAPPING_ENABLE = "cleaning_thresholds.printhead_lapping";
	public static final String CLEAN_PRE_WARNING_THRESHOLD = "cleaning_thresholds.pre_warning";

	// Internal Encoder Info Settings
	public static final String INTERNAL_ENCODER_MANUFACTURER = "internal_encoder.Manufacturer";
	/**
	 * Internal encoder keys mix capitalised segments (Manufacturer, Product, VendorID, ProductID,
	 * DeviceClass) with the lower-case comms_channel, so each literal has to be used exactly as
	 * written.
	 */
	public static final String INTERNAL_ENCODER_PRODUCT = "internal_encoder.Product";
	public static final String INTERNAL_ENCODER_VENDOR_ID = "internal_encoder.VendorID";
	public static final String INTERNAL_ENCODER_PRODUCT_ID = "internal_encoder.ProductID";
	public static final String INTERNAL_ENCODER_DEVICE_CLASS = "internal_encoder.DeviceClass";
	public static final String INTERNAL_ENCODER_CHANNEL = "internal_encoder.comms_channel";

	// Calibrated LUT settings
	public static final String CAL_LUT_1 = "cal_luts.cal_lut[1].";
	/**
	 * The CAL_LUT prefixes end in a dot and are not complete keys by themselves; appending a
	 * suffix gives a full path, for example CAL_LUT_1 + CAL_LUT_CURRENT_NAME yields
	 * cal_luts.cal_lut[1].current_name. Only indexes 1 and 2 have prefixes here.
	 */
	public static final String CAL_LUT_2 = "cal_luts.cal_lut[2].";
	/**
	 * Unlike the two prefixes above, ACTIVE_LUT is a complete key with no trailing dot and takes
	 * no suffix.
	 */
	public static final String ACTIVE_LUT = "cal_luts.active_lut";

	/**
	 * These three suffixes carry no group segment of their own and follow a CAL_LUT prefix, so
	 * CAL_LUT_2 + CAL_LUT_TYPE gives cal_luts.cal_lut[2].type.
	 */
	public static final String CAL_LUT_CURRENT_NAME = "current_name";
	public static final String CAL_LUT_DEFAULT_NAME = "default_name";
	public static final String CAL_LUT_TYPE = "type";

	//Custom Card Settings
	public static final String CUSTOM_CARD_1 = "cards.card[1].";
	/**
	 * Custom card prefixes work like the LUT ones: they end in a dot, cover card indexes 1 and 2,
	 * and combine with a suffix below, so CUSTOM_CARD_2 + CUSTOM_CARD_THICKNESS gives
	 * cards.card[2].information.thickness.
	 */
	public static final String CUSTOM_CARD_2 = "cards.card[2].";

	/**
	 * Every suffix from here to the end of the class is a relative path with no cards prefix; the
	 * information entries describe the card, while the other groups hold laminator, transfer
	 * temperature and transfer speed values for that card.
	 */
	public static final String CUSTOM_CARD_TYPE = "information.type";
	public static final String CUSTOM_CARD_THICKNESS = "information.thickness";
	public static final String CUSTOM_CARD_COERCIVITY = "information.coercivity";
	public static final String CUSTOM_CARD_DESCRIPTION = "information.description";
	public static final String CUSTOM_CARD_CONTACT_ENCODE = "information.contact_encode";
	public static final String CUSTOM_CARD_MAG_STRIPE = "information.mag_stripe";
	public static final String CUSTOM_CARD_CONTACTLESS_ENCODE = "information.non_contact_encode";
	/**
	 * These laminator suffixes reuse the top_temp_adjust, bot_temp_adjust and speed_adjust segment
	 * names of the global lamination keys but under laminator_adjustments, so a global key and its
	 * per-card counterpart are always different strings.
	 */
	public static final String CUSTOM_CARD_LAM_ADJ_TOP_TEMP = "laminator_adjustments.top_temp_adjust";
	public static final String CUSTOM_CARD_LAM_ADJ_BOTTOM_TEMP = "laminator_adjustments.bot_temp_adjust";
	public static final String CUSTOM_CARD_LAM_ADJ_SPEED = "laminator_adjustments.speed_adjust";
	/**
	 * The per-card transfer temperature suffixes match the last two segments of the global
	 * TRANSFER_TEMPERATURE keys: CUSTOM_CARD_1 + CUSTOM_CARD_XFER_TEMP_TOP_SINGLE is
	 * cards.card[1].transfer_temps.top_single, while the global key is
	 * transfer_settings.transfer_temps.top_single.
	 */
	public static final String CUSTOM_CARD_XFER_TEMP_TOP_SINGLE = "transfer_temps.top_single";
	public static final String CUSTOM_CARD_XFER_TEMP_TOP_DOUBLE = "transfer_temps.top_double";
	public static final String CUSTOM_CARD_XFER_TEMP_BOTTOM_SINGLE = "transfer_temps.bot_single";
	public static final String CUSTOM_CARD_XFER_TEMP_BOTTOM_DOUBLE = "transfer_temps.bot_double";
	/**
	 * Transfer speed suffixes cover output and input, single and double, each with and without
	 * _uv, giving eight keys; they are declared out of that order, with the double UV pair last.
	 */
	public static final String CUSTOM_CARD_XFER_SPEED_OUTPUT_SINGLE = "transfer_speeds.output_single";
	public static final String CUSTOM_CARD_XFER_SPEED_OUTPUT_SINGLE_UV = "transfer_speeds.output_single_uv";
	public static final String CUSTOM_CARD_XFER_SPEED_OUTPUT_DOUBLE = "transfer_speeds.output_double";
	public static final String CUSTOM_CARD_XFER_SPEED_INPUT_SINGLE = "transfer_speeds.input_single";
	public static final String CUSTOM_CARD_XFER_SPEED_INPUT_SINGLE_UV = "transfer_speeds.input_single_uv";
	public static final String CUSTOM_CARD_XFER_SPEED_INPUT_DOUBLE = "transfer_speeds.input_double";
	public static final String CUSTOM_CARD_XFER_SPEED_OUTPUT_DOUBLE_UV = "transfer_speeds.output_double_uv";
	public static final String CUSTOM_CARD_XFER_SPEED_INPUT_DOUBLE_UV = "transfer_speeds.input_double_uv";
}
