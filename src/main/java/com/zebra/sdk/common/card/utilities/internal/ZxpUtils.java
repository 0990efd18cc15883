/*
 * Turns one or two hex strings from a card printer into one string map. createZxpMapFromBinaryData
 * decodes each string to bytes. The first buffer goes to the device-info parser and the optional
 * second to the status parser. Both write fixed byte offsets into the same insertion-ordered map.
 * isZxpSerialNumberValid then reads the SERIAL_NUMBER entry that such a map carries.
 */
package com.zebra.sdk.common.card.utilities.internal;

import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.util.internal.StringUtilities;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 *   Static utility class to handle the data from the Zxp printer.
 *
 */
public class ZxpUtils {

    /**
     * Each text field is a fixed-width slice decoded with the platform default charset and
     * trimmed. The buffer must therefore hold at least 120 bytes.
     */
    private static void convertZxpDeviceInfo(Map<String, String> info, byte[] bytes) {
        info.put("MODEL", new String(bytes, 32, 16).trim());
        info.put("FIRMWARE_VERSION", new String(bytes, 56, 16).trim());
        info.put("VENDOR", new String(bytes, 72, 32).trim());
        info.put("SERIAL_NUMBER", new String(bytes, 104, 16).trim());
        // Byte 4 prints in decimal and byte 5 in hex, so bytes 2 and 0x1A give "2.1a".
        info.put("MAB_FIRMWARE", String.format("%d.%x", bytes[4], bytes[5]));
        // If bit 0 of the big-endian short at offset 20 is clear, the value is "none". Otherwise
        // byte 28 chooses "jis" when it is zero and "iso" when it is not.
        info.put("MAG_ENCODER",
                 (ByteBuffer.wrap(bytes, 20, 2).order(ByteOrder.BIG_ENDIAN).getShort() & 1) == 1 ? (bytes[28] == 0 ? "jis" : "iso") : "none");
        // CONTACT_ENCODER and CONTACT_STATION are only added when their bit is set. Absence of the
        // key, not "no", marks the other case.
        if ((ByteBuffer.wrap(bytes, 20, 2).order(ByteOrder.BIG_ENDIAN).getShort() & 8) == 8) {
            info.put("CONTACT_ENCODER", "yes");
        }
        if ((ByteBuffer.wrap(bytes, 22, 2).order(ByteOrder.BIG_ENDIAN).getShort() & 2) == 2) {
            info.put("CONTACT_STATION", "yes");
        }
    }

    /**
     * A null buffer adds nothing. The shorts and the int are read big-endian.
     */
    private static void convertZxpStatusInfo(Map<String, String> info, byte[] bytes) {
        if (bytes != null) {
            info.put("RIBBON_TYPE", Byte.toString(bytes[9]));
            info.put("RIBBON_DESCRIPTION", getZxpRibbonDescription(bytes[9]));
            info.put("ALARM_CODE", Byte.toString(bytes[12]));
            info.put("RIBBON_PANEL_CURRENT", Short.toString(ByteBuffer.wrap(bytes, 16, 2).order(ByteOrder.BIG_ENDIAN).getShort()));
            info.put("RIBBON_INITIAL_SIZE", Short.toString(ByteBuffer.wrap(bytes, 18, 2).order(ByteOrder.BIG_ENDIAN).getShort()));
            info.put("CARDS_PRINTED", Integer.toString(ByteBuffer.wrap(bytes, 24, 4).order(ByteOrder.BIG_ENDIAN).getInt()));
        }
    }

    public static HashMap<String, String> createZxpMapFromBinaryData(String[] binaryDataArrayList) throws ZebraIllegalArgumentException {
        LinkedHashMap<String, String> zxpInfoMap = new LinkedHashMap<String, String>();
        // Element 0 is required. Element 1 is parsed only when the array has exactly two entries,
        // so a third entry is ignored.
        convertZxpDeviceInfo(zxpInfoMap, StringUtilities.hexToByteArray(binaryDataArrayList[0]));
        if (binaryDataArrayList.length == 2) {
            convertZxpStatusInfo(zxpInfoMap, StringUtilities.hexToByteArray(binaryDataArrayList[1]));
        }
        return zxpInfoMap;
    }

    /**
     * Several codes share one name. Any code not listed yields "Unknown".
     */
    private static String getZxpRibbonDescription(byte code) {

        switch (code) {
            case 0x00:
            case 0x01:
                return "MONO";
            case 0x02:
                return "YMCKO";
            case 0x05:
                return "YMCKOK";
            case 0x10:
                return "KDO";
            case 0x11:
                return "KRO";
            case 0x1E:
                return "HALF";
            case 0x20:
                return "HALF_YMCKOKO";
            case 0x21:
                return "THIRD_YMCKOK";
            case 0x32:
                return "YMCKO";
            case 0x33:
                return "YMCKOK";
            case 0x34:
                return "HALF";
            case 0x35:
                return "KRO";
            case 0x36:
                return "KDO";
            case 0x39:
            case 0x3A:
            case 0x3E:
            case 0x3F:
                return "MONO";
            case 0x40:
                return "HALF";
            case 0x41:
                return "YMCKO";
            case 0x42:
                return "YMCKOK";
            case 0x43:
                return "KRO";
            case 0x44:
                return "KDO";
            case 0x46:
                return "YMCKO";
            case 0x47:
                return "HALF";
            default:
                return "Unknown";
        }
    }

    public static boolean isZxpSerialNumberValid(Map<String, String> info) {
        final String serial = info.get("SERIAL_NUMBER");
        // A missing or empty serial counts as valid. "AB&C" is invalid because it contains '&'.
        return ((serial == null) || (serial.isEmpty()) || (!serial.contains("&")));
    }
}
