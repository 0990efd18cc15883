package com.zebra.sdk.util.internal;

/**
 * Conversions between bytes and their hexadecimal text.
 */
public class StringUtilities {
    private StringUtilities() {
    }

    /** "0A1B" for {0x0A, 0x1B}. */
    public static String byteArrayToHexString(byte[] bytes) {
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            text.append(String.format("%02X", b & 0xFF));
        }
        return text.toString();
    }

    /** {0x0A, 0x1B} for "0A1B" or "0a1b"; an odd last digit is dropped. */
    public static byte[] hexToByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
