package com.zebra.sdk.zmotif.settings.internal;

import com.zebra.sdk.common.card.containers.OCPSettings;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This is an internal utility class used to build/process OCP parameter data
 * <p><b>Important Note:</b><br>
 * This class should not be used directly. Developers should instead access these commands
 * through the appropriate com.zebra.sdk.settings.SettingsHelper methods.
 * </p>
 *
 */
public class OcpParametersUtil {

    /**
     * Builds the ocp map that is passed into the command for setting OCP parameters
     * 
     * @param ocpSettings The ocp information to convert to the map
     * 
     * @return The map containing the ocp parameters
     */
    public static Map<String, String> buildOcpParametersMap(OCPSettings ocpSettings) {
        // record values in command
        Map<String, String> ocpMap = new LinkedHashMap<String, String>();
        // There are no null checks here: language and contrast must both be set, or this throws
        // NullPointerException. The language goes out as its numeric getValue() code.
        ocpMap.put("ocp_language.type", Integer.toString(ocpSettings.language.getValue()));
        ocpMap.put("lcd_contrast", Integer.toString(ocpSettings.contrast.value));

        return ocpMap;
    }

}
