package com.zebra.sdk.zmotif.settings.internal;

import com.zebra.sdk.common.card.containers.MagneticEncoderOffsetInfo;
import com.zebra.sdk.common.card.enumerations.TrackNumber;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This is an internal utility class used to set Mag Encoder parameters.
 * <p><b>Important Note:</b><br>
 * This class should not be used directly. Developers should instead access these commands
 * through the appropriate com.zebra.sdk.settings.SettingsHelper methods.
 * </p>
 *
 */
public class MagEncoderParametersUtil {

    /**
     * Builds the mag encoder offsets map that is passed into the command for setting mag encoder
     * offsets
     * 
     * @param magOffsets The mag encoder offset information
     * 
     * @return The map containing the values
     */
    public static Map<String, String> buildMagOffsetsMap(MagneticEncoderOffsetInfo magOffsets) {
        // record values in command
        Map<String, String> magMap = new LinkedHashMap<String, String>();

        // An entry is added only when its offset is present, in a fixed order: x offset, then
        // tracks 1 to 3. Each value is unboxed, so a present offset with a null value throws
        // NullPointerException. startSentinel itself must not be null.
        if (null != magOffsets.xOffset) {
            magMap.put("mech_adjustments.card_mag_x_offset", Integer.toString(magOffsets.xOffset.value));
        }

        // A track missing from startSentinel is skipped. An empty startSentinel map therefore
        // yields only the x offset, if one is set.
        if (null != magOffsets.startSentinel.get(TrackNumber.Track1)) {
            magMap.put("mag_start_sentinel_corrections.track1",
                    Integer.toString(magOffsets.startSentinel.get(TrackNumber.Track1).value));
        }

        if (null != magOffsets.startSentinel.get(TrackNumber.Track2)) {
            magMap.put("mag_start_sentinel_corrections.track2",
                    Integer.toString(magOffsets.startSentinel.get(TrackNumber.Track2).value));
        }

        if (null != magOffsets.startSentinel.get(TrackNumber.Track3)) {
            magMap.put("mag_start_sentinel_corrections.track3",
                    Integer.toString(magOffsets.startSentinel.get(TrackNumber.Track3).value));
        }
        return magMap;
    }

}
