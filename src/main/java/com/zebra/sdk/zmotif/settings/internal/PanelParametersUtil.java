package com.zebra.sdk.zmotif.settings.internal;

import com.zebra.sdk.common.card.enumerations.PanelType;

/**
 * This is an internal utility class used to set panel parameters.
 * <p><b>Important Note:</b><br>
 * This class should not be used directly. Developers should instead access these commands
 * through the appropriate com.zebra.sdk.settings.SettingsHelper methods.
 * </p>
 *
 */
public class PanelParametersUtil {

    /**
     * Gets the panel power level key for the given PanelType
     * 
     * @param panelType The given panel type
     * 
     * @return The key value
     */
    public static String getPanelPowerLevelKey(PanelType panelType) {
        // Stays null for any PanelType not listed below, so the caller receives null. A null
        // panelType throws NullPointerException at the switch.
        String keyName = null;

        switch (panelType) {
            case Helper:
                keyName = "imaging_parameters.user_power_adjustments.helper";
                break;
            case XResin:
                // The key names mix hyphens and underscores, e.g. "x-resin", "k-resin_front",
                // "uv_front" and "k-dye", and must be kept exactly as written.
                keyName = "imaging_parameters.user_power_adjustments.x-resin";
                break;
            case KResinFront:
                keyName = "imaging_parameters.user_power_adjustments.k-resin_front";
                break;
            case UVFront:
                keyName = "imaging_parameters.user_power_adjustments.uv_front";
                break;
            case KResinBack:
                keyName = "imaging_parameters.user_power_adjustments.k-resin_back";
                break;
            case UVBack:
                keyName = "imaging_parameters.user_power_adjustments.uv_back";
                break;
            case Cyan:
                keyName = "imaging_parameters.user_power_adjustments.cyan";
                break;
            case Magenta:
                keyName = "imaging_parameters.user_power_adjustments.magenta";
                break;
            case Yellow:
                keyName = "imaging_parameters.user_power_adjustments.yellow";
                break;
            case KDye:
                keyName = "imaging_parameters.user_power_adjustments.k-dye";
                break;
            case Overlay:
                keyName = "imaging_parameters.user_power_adjustments.overlay";
                break;
            case Inhibit:
                keyName = "imaging_parameters.user_power_adjustments.inhibit";
                break;
        }

        return keyName;
    }

}
