/*
 * Validates the inputs of a card print job before it runs: image bit depth against print type,
 * magnetic stripe track lengths and characters, the installed mag encoder, and ribbon
 * compatibility. Nothing is thrown for bad input; each method records the problem in the passed
 * CardError through ERRSET_DESC, and callers read error.getID() afterwards. State lives in two
 * static fields. setJobVariables must be called before validateMagData, and setHelpers before
 * validateMagEncoderType or validatePrintType. validateMagData also copies accepted track data
 * into jobVars.jobSettings.
 */
package com.zebra.sdk.zxp.common.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.enumerations.MagEncodingType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.errors.ZebraCardErrors;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.zxp.comm.internal.Helpers;
import com.zebra.sdk.zxp.job.internal.ZxpJob;
import com.zebra.sdk.zxp.job.internal.ZxpJobVariables;

/**
 * A utility class used during job file instructions validation.
 *
 *
 */
public class ZxpValidatorUtil {

    /**
     * Static, so one set of job variables is shared by every caller until setJobVariables replaces
     * it; it is null before the first call.
     */
    private static ZxpJobVariables jobVars;
    /**
     * Used only to query device info (encoding type, printer model); null until setHelpers is
     * called.
     */
    private static Helpers helpers;

    /**
     * Checks for a valid set of characters in the mag stripe data.
     *
     * @param data
     * @param validChars
     * @return true if all the data is valid, false otherwise
     */
    private static boolean checkTrackData(String data, String validChars) {
        // An empty string skips the loop and counts as valid. Each character is looked up with
        // indexOf, so the first character not in validChars returns false at once.
        for (int i = 0; i < data.length(); i++) {
            if (validChars.indexOf(data.charAt(i)) == -1) {
                return false;
            }
        }

        return true;
    }

    /**
     * Set the instance of the Helpers class.
     *
     * @param {Helpers} helpers - An instances of the Helpers class.
     */
    public static void setHelpers(Helpers helpers) {
        ZxpValidatorUtil.helpers = helpers;
    }

    /**
     * Set the instance of the ZxpJobVariables class.
     *
     * @param {ZxpJobVariables} jobVars - An instance of the ZxpJobVariables
     * class.
     */
    public static void setJobVariables(ZxpJobVariables jobVars) {
        ZxpValidatorUtil.jobVars = jobVars;
    }

    /**
     * Validate the BPP (bits per pixel) of the given image, based on the
     * printType.
     *
     * @param imageBytes
     * @param printType
     */
    public static void validateImageBpp(byte[] imageBytes, String printTypeStr, PrintType printType, CardError error)  {

        String errorString = "";
        // The bit count is read from byte offset 28 of the image bytes. The print type is compared
        // first, so for print types not listed here (e.g. MonoKHigh) the array is never indexed
        // and no check applies. Only the first matching branch sets a message.
        if (printType == PrintType.Color && imageBytes[28] != 24) {
            errorString = String.format("Invalid image bit count, printType of %s must be 24 bits per pixel.", printTypeStr);
        } else if (printType == PrintType.GrayDye && imageBytes[28] != 8) {
            errorString = String.format("Invalid image bit count, printType of %s must be 8 bits per pixel.", printTypeStr);
        } else if ((printType == PrintType.MonoK || printType == PrintType.Overlay) && !(imageBytes[28] == 1)) {
            errorString = String.format("Invalid image bit count, printType of %s must be 1 bits per pixel.", printTypeStr);
        } else if (printType == PrintType.WhiteResin && !(imageBytes[28] == 1 || imageBytes[28] == 8)) {
            errorString = String.format("Invalid image bit count, printType of %s must be 1 or 8 bits per pixel.", printTypeStr);
        }

        // An empty message means no rule failed, and error is left as it was.
        if (!errorString.isEmpty()) {
            error.ERRSET_DESC(ZebraCardErrors.SDK_INVALID_ARGUMENT, errorString);
        }
    }

    /**
     * Validate mag stripe data.
     *
     * @param data
     */
    public static void validateMagData(ZxpJob.TrackData data, CardError error) {

        int maxTrack1Len = 0;
        // The setting must hold the exact name of a MagEncodingType constant, or valueOf throws
        // instead of recording an error.
        MagEncodingType encodingType = MagEncodingType.valueOf(jobVars.jobSettings.get("mag.encoding_type"));
        // JIS shortens track 1: a 70-character track 1 passes under ISO (limit 76) but fails under
        // JIS (limit 69).
        if (encodingType == MagEncodingType.JIS) {
            maxTrack1Len = 69;
        } else {
            maxTrack1Len = 76;
        }
        int maxTrack2Len = 37;
        int maxTrack3Len = 104;
        String errorMsg = "";

        // check data length
        if (data.track1.length() > maxTrack1Len) {
            errorMsg = String.format("Track 1 data length (%d) is invalid.", data.track1.length());
        } else if (data.track2.length() > maxTrack2Len) {
            errorMsg = String.format("Track 2 data length (%d) is invalid.", data.track2.length());
        } else if (data.track3.length() > maxTrack3Len) {
            errorMsg = String.format("Track 3 data length (%d) is invalid.", data.track3.length());
        }

        if (!errorMsg.isEmpty()) {
            error.ERRSET_DESC(ZebraCardErrors.SDK_INVALID_ARGUMENT, errorMsg);
        }

        // getID() == 0 means no error is recorded, including any set before this call. A CardError
        // that already holds an error skips all character checks and writes nothing to jobVars.
        if (error.getID() == 0) {
            // validate track 1 data, adding to jobVars if valid
            if (data.track1.length() > 0) {
                // Only uppercase letters, digits, space and the listed punctuation are accepted,
                // so lowercase track 1 text is rejected.
                String track1Chars = "\" ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!#$%'()*+,-./;:<@>=^]\"[&_\"";
                if (!checkTrackData(data.track1, track1Chars)) {
                    error.ERRSET_DESC(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Track 1 data is invalid.");
                } else {
                    // Only non-empty, valid tracks are stored. An empty track leaves any earlier
                    // mag.track1.data value in jobSettings untouched.
                    jobVars.jobSettings.put("mag.track1.data", data.track1);
                }
            }

            if (error.getID() == 0) {
                // check track 2 data
                String validTrackChars = "0123456789:;<=>";

                // Tracks 2 and 3 share the same set: digits plus : ; < = >.
                if (data.track2.length() > 0) {
                    if (!checkTrackData(data.track2, validTrackChars)) {
                        error.ERRSET_DESC(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Track 2 data is invalid.");
                    } else {
                        jobVars.jobSettings.put("mag.track2.data", data.track2);
                    }
                }

                if (error.getID() == 0) {
                    // same for track 3
                    if (data.track3.length() > 0) {
                        // Reached only if tracks 1 and 2 both passed, so at most one character
                        // error is recorded per call.
                        if (!checkTrackData(data.track3, validTrackChars)) {
                            error.ERRSET_DESC(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Track 3 data is invalid.");
                        } else {
                            jobVars.jobSettings.put("mag.track3.data", data.track3);
                        }
                    }
                }
            }
        }
    }

    /**
     * Ensure that the installed mag encoder supports the selected encoding type.
     *
     * @param encType
     * @throws ConnectionException
     * @throws SettingsException
     * @throws ZebraCardException
     */
    public static void validateMagEncoderType(MagEncodingType encType, CardError error) throws ConnectionException, SettingsException, ZebraCardException {

        // Lowercased so the substring test ignores case. A value such as "ISO/JIS" would satisfy
        // both the ISO and JIS cases.
        String printerEncoder = helpers.getDeviceInfo(error).get("mag.encoding_type").toLowerCase();
        String errorMsg = "";

        switch (encType) {
            case ISO: {
                if (printerEncoder.indexOf("iso") == -1) {
                    errorMsg = "Invalid magnetic encoding type: ISO.";
                }
                break;
            }
            case JIS: {
                if (printerEncoder.indexOf("jis") == -1) {
                    errorMsg = "Invalid magnetic encoding type: JIS.";
                }
                break;
            }
            // Encoding types other than ISO and JIS are accepted without consulting the printer.
            default:
                break;
        }

        if (!errorMsg.isEmpty()) {
            error.ERRSET_DESC(ZebraCardErrors.SDK_INVALID_ARGUMENT, errorMsg);
        }
    }

    /**
     * Ensure that the installed printer is compatible with the selected printType.
     *
     * @param ribbon
     * @param printTypeStr
     * @param printType
     * @throws ConnectionException
     * @throws SettingsException
     * @throws ZebraCardException
     */
    public static void validatePrintType(String ribbon, String printTypeStr, PrintType printType, CardError error) throws ConnectionException, SettingsException, ZebraCardException {
        String errorMsg = "";
        // The whole check is skipped when an error is already recorded, so a failed earlier
        // validation is never overwritten here.
        if (error.getID() == 0) {
            String printerModel = "";
            boolean invalidPrintType = false;

            // An empty ribbon name, or one containing "unknown", is rejected for every print type,
            // including those that reach the default case.
            if (ribbon.isEmpty() || ribbon.contains("unknown")) {
                invalidPrintType = true;
            }

            if (!invalidPrintType) {
                switch(printType) {
                    case Color: {
                        // These are substring tests, so any ribbon name containing "ymc" or "half"
                        // (e.g. "ymcko" or "half_ymckoko") is accepted for Color.
                        if ((ribbon.indexOf("ymc") == -1) &&
                            (ribbon.indexOf("half") == -1) &&
                            (ribbon.indexOf("half_ymckoko") == -1) &&
                            (ribbon.indexOf("third_ymckok") == -1)) {
                            invalidPrintType = true;
                        }
                        break;
                    }
                    case MonoK: {
                        // MonoK accepts any ribbon containing "ymc" plus k, "mono", "kro", "half"
                        // or "wrkr"; a plain "ymc" ribbon without "ymck" or "ymcuvk" fails.
                        if ((ribbon.indexOf("ymck") == -1) &&
                            (ribbon.indexOf("ymcuvk") == -1) &&
                            (ribbon.indexOf("mono") == -1) &&
                            (ribbon.indexOf("kro") == -1) &&
                            (ribbon.indexOf("half") == -1) &&
                            (ribbon.indexOf("half_ymckoko") == -1) &&
                            (ribbon.indexOf("third_ymckok") == -1) &&
                            (ribbon.indexOf("wrkr") == -1)) {
                            invalidPrintType = true;
                        }
                        break;
                    }
                    case Overlay: {
                        if ((ribbon.indexOf("ymcko") == -1) &&
                            (ribbon.indexOf("kro") == -1) &&
                            (ribbon.indexOf("kdo") == -1) &&
                            (ribbon.indexOf("half") == -1) &&
                            (ribbon.indexOf("half_ymckoko") == -1) &&
                            (ribbon.indexOf("third_ymckok") == -1)) {
                            invalidPrintType = true;
                        }
                        break;
                    }
                    case MonoKHigh:
                    case MonoWhite:
                    case MonoWhiteHigh: {
                        // The printer model is queried only for these mono variants, which require
                        // a ribbon containing "mono".
                        printerModel = helpers.getDeviceInfo(error).get("printer_model");
                        if (ribbon.indexOf("mono") == -1) {
                            invalidPrintType = true;
                        } else if ((printType == PrintType.MonoKHigh || printType == PrintType.MonoWhiteHigh)
                                && printerModel.indexOf("11") != -1) {
                            error.ERRSET_DESC(ZebraCardErrors.SDK_INVALID_ARGUMENT, String.format("Selected printType '%s' is not valid with printer model '%s'.", printTypeStr, printerModel));
                        }
                        break;
                    }
                    case WhiteResin: {
                        // WhiteResin needs a ribbon name containing "wrkr".
                        if (ribbon.indexOf("wrkr") == -1) {
                            invalidPrintType = true;
                        }
                        break;
                    }

                    // Print types not listed, such as GrayDye, pass whenever the ribbon name is
                    // non-empty and not "unknown".
                    default:
                        break;
                }
            }

            if (invalidPrintType) {
                // An empty ribbon is shown as "Unknown" in the message. Ribbon mismatches use
                // SDK_INVALID_MEDIA rather than SDK_INVALID_ARGUMENT.
                errorMsg = String.format("Selected printType '%s' is not valid with installed '%s' ribbon.", printTypeStr, ribbon.isEmpty() ? "Unknown" : ribbon);
                error.ERRSET_DESC(ZebraCardErrors.SDK_INVALID_MEDIA, errorMsg);
            }
        }
    }

}
