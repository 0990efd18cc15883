/*
 * Static checks of a job's ribbon print type, image depth, magnetic track data, encoder type, card
 * destination and wireless parameters. Most checks write their failure into the caller's CardError
 * instead of returning a result, while validateWirelessParameters throws ZebraCardException. The
 * ribbon and encoder checks query the printer through a CommandHelperUtil held in static state, so
 * setHelpers must run before them, and every caller in the process shares that state. Several
 * checks return at once when the CardError already holds an error, so in a chain of calls they
 * leave the earlier failure in place.
 */
package com.zebra.sdk.zmotif.common.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.comm.internal.CardError;
import com.zebra.sdk.common.card.containers.GraphicsInfo;
import com.zebra.sdk.common.card.containers.WirelessNetworkInfo;
import com.zebra.sdk.common.card.enumerations.CardDestination;
import com.zebra.sdk.common.card.enumerations.MagEncodingType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.enumerations.WirelessSecurityType;
import com.zebra.sdk.common.card.errors.ZebraCardErrors;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.settings.Setting;
import com.zebra.sdk.settings.SettingsException;
import com.zebra.sdk.zxp.common.internal.ZxpValidatorUtil;
import com.zebra.sdk.zmotif.comm.internal.CommandHelperUtil;
import com.zebra.sdk.zmotif.comm.internal.ZMTPrn;
import com.zebra.sdk.zmotif.job.internal.ZmotifJob;
import com.zebra.sdk.zmotif.job.internal.ZmotifJobVariables;

import java.util.Map;

/**
 * Checks of a ZMotif job's data against the printer before the job goes out, as ZxpValidatorUtil
 * does for ZXP printers. A failed check sets the card error: 65008 for invalid data, 65025 for a
 * print type that the installed ribbon cannot print.
 */
public class ZmotifValidatorUtil {
    /**
     * Static, so one helper serves every caller; validatePrintType and validateMagEncoderType
     * dereference it, so setHelpers must have been called first.
     */
    private static CommandHelperUtil helpers;
    private static ZmotifJobVariables jobVars;

    private ZmotifValidatorUtil() {
    }

    public static void setHelpers(CommandHelperUtil helpers) {
        ZmotifValidatorUtil.helpers = helpers;
    }

    public static void setJobVariables(ZmotifJobVariables jobVars) {
        ZmotifValidatorUtil.jobVars = jobVars;
    }

    /** The image's bits per pixel must suit its panel, as for ZXP printers. */
    public static void validateImageBpp(byte[] imageBytes, String printTypeStr, PrintType printType, CardError error) {
        ZxpValidatorUtil.validateImageBpp(imageBytes, printTypeStr, printType, error);
    }

    /** The print type must be one that the installed ribbon has a panel for. */
    public static void validatePrintType(String printTypeStr, PrintType printType, CardError error)
            throws ConnectionException, SettingsException, ZebraCardException {
        if (error.getID() != 0) {
            return;
        }
        Map<String, String> media = helpers.getMediaInfo(error);
        if (error.getID() != 0) {
            return;
        }
        // A missing description becomes empty, and lowercasing makes the substring tests below
        // case-insensitive.
        String ribbon = media.get("ribbon.description");
        ribbon = ribbon == null ? "" : ribbon.toLowerCase();
        boolean valid;
        // Matching is by substring. A ribbon described as YMCKO becomes ymcko and passes Color,
        // MonoK, GrayDye and Overlay but not WhiteResin. A wrkr ribbon passes MonoK, because it
        // contains k, and WhiteResin, but not Color or Overlay.
        switch (printType) {
            case Color:
                valid = ribbon.contains("ymc");
                break;
            case MonoK:
            case GrayDye:
                valid = ribbon.contains("k") || ribbon.contains("mono");
                break;
            case Overlay:
                valid = ribbon.contains("o");
                break;
            case WhiteResin:
                valid = ribbon.contains("wrkr");
                break;
            default:
                // Any other print type passes on any ribbon that has a description.
                valid = !ribbon.isEmpty();
                break;
        }
        // The unknown test is needed on its own: unknown contains k and o, so without it MonoK,
        // GrayDye and Overlay would pass on an unknown ribbon.
        if (ribbon.isEmpty() || ribbon.contains("unknown") || !valid) {
            error.ERRSET_DESC(ZebraCardErrors.SDK_INVALID_MEDIA, String.format("Selected printType '%s' is not valid with installed '%s' ribbon.",
                    printTypeStr, ribbon.isEmpty() ? "Unknown" : ribbon));
        }
    }

    /** A WrKr ribbon prints only its white resin and black resin panels. */
    public static void validateWrKrPrintConfig(ZMTPrn printer, GraphicsInfo graphics, CardError error) {
        // Unlike validatePrintType, this ignores any error already set and queries nothing; it
        // tests graphics.printType alone.
        if (graphics.printType != PrintType.WhiteResin && graphics.printType != PrintType.MonoK) {
            error.ERRSET_DESC(ZebraCardErrors.SDK_INVALID_MEDIA, String.format("Selected printType '%s' is not valid with installed 'wrkr' ribbon.",
                    graphics.printType.name()));
        }
    }

    /** Track lengths and characters of the encoding: ISO and AAMVA, or JIS (69 characters on track 1). */
    public static void validateMagData(MagEncodingType type, ZmotifJob.TrackData data, CardError error) {
        // Limits count characters. The checks run in order and only the first failure is reported,
        // so an ISO track 1 of 80 characters reports track 1 and leaves tracks 2 and 3 unchecked.
        // Each track must be non-null, because length() is called on it.
        int maxTrack1Len = type == MagEncodingType.JIS ? 69 : 76;
        if (data.track1.length() > maxTrack1Len) {
            error.ERRSET_DESC(ZebraCardErrors.SDK_INVALID_ARGUMENT, String.format("Track 1 data length (%d) is invalid.", data.track1.length()));
        } else if (data.track2.length() > 37) {
            error.ERRSET_DESC(ZebraCardErrors.SDK_INVALID_ARGUMENT, String.format("Track 2 data length (%d) is invalid.", data.track2.length()));
        } else if (data.track3.length() > 104) {
            error.ERRSET_DESC(ZebraCardErrors.SDK_INVALID_ARGUMENT, String.format("Track 3 data length (%d) is invalid.", data.track3.length()));
        } else if (!onlyChars(data.track1, " ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!#$%'()*+,-./;:<@>=^]\"[&_?")) {
            error.ERRSET_DESC(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Track 1 data is invalid.");
        } else if (!onlyChars(data.track2, "0123456789:;<=>?")) {
            error.ERRSET_DESC(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Track 2 data is invalid.");
        } else if (!onlyChars(data.track3, "0123456789:;<=>?")) {
            error.ERRSET_DESC(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Track 3 data is invalid.");
        }
    }

    /**
     * Returns true for an empty string, so an empty track passes both the length and the character
     * checks.
     */
    private static boolean onlyChars(String data, String allowed) {
        for (char c : data.toCharArray()) {
            if (allowed.indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

    /** The job's encoding type must be one that the printer's encoder writes. */
    public static void validateMagEncoderType(Map<String, Setting> settings, CardError error)
            throws ConnectionException, SettingsException, ZebraCardException {
        // getDeviceInfo runs before the error test, so it still queries the printer when an error
        // is already set. A missing setting or a missing mag_encoder entry skips the check.
        Setting setting = settings.get("mag.encoding_type");
        Object encoder = helpers.getDeviceInfo(error).get("mag_encoder");
        if (setting == null || encoder == null || error.getID() != 0) {
            return;
        }
        String type = setting.getValue() == null ? "" : setting.getValue().toLowerCase();
        String printerEncoder = encoder.toString().toLowerCase();
        // Any type without jis needs an ISO encoder. A type of aamva needs iso in the printer's
        // encoder text, and a type of jis needs jis.
        boolean jis = type.contains("jis");
        if ((jis && !printerEncoder.contains("jis")) || (!jis && !printerEncoder.contains("iso"))) {
            error.ERRSET_DESC(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid magnetic encoding type: " + setting.getValue() + ".");
        }
    }

    /** The job's card destination must be one that the printer knows. */
    public static void verifyCardDestination(Map<String, Setting> settings, CardError error) {
        // Compares exactly and case-sensitively with the enum constant names; a null value is
        // skipped and not reported.
        Setting setting = settings.get("card.destination");
        if (setting == null || setting.getValue() == null || error.getID() != 0) {
            return;
        }
        for (CardDestination destination : CardDestination.values()) {
            if (destination.name().equals(setting.getValue())) {
                return;
            }
        }
        error.ERRSET_DESC(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid card destination: " + setting.getValue() + ".");
    }

    /** The addresses must be IPv4 addresses, the SSID at most 32 characters, a WPA key 8 to 63. */
    public static void validateWirelessParameters(WirelessNetworkInfo info) throws ZebraCardException {
        for (String address : new String[] {info.address, info.subnetMask, info.gateway}) {
            if (address != null && !address.isEmpty()
                    && !address.matches("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)")) {
                throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid IP address: " + address + ".");
            }
        }
        // A null SSID passes; an SSID of 33 characters fails.
        if (info.ssid != null && info.ssid.length() > 32) {
            throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [ssid] value.");
        }
        // The key length is checked only for WPA and WPA2 and only when the key is a String: 7 or
        // 64 characters fail, and 8 through 63 pass.
        boolean wpa = info.securityType == WirelessSecurityType.WPA || info.securityType == WirelessSecurityType.WPA2;
        if (wpa && info.wirelessKey instanceof String
                && (((String) info.wirelessKey).length() < 8 || ((String) info.wirelessKey).length() > 63)) {
            throw new ZebraCardException(ZebraCardErrors.SDK_INVALID_ARGUMENT, "Invalid [wirelessKey] value.");
        }
    }

    /** The text with its XML character references replaced by the characters. */
    public static String xmlDecodeData(String data) {
        // A null input is returned as null.
        if (data == null) {
            return null;
        }
        // &amp; is replaced last so that an encoded reference stays literal: &amp;lt; becomes
        // &lt;, not <.
        return data.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }
}
