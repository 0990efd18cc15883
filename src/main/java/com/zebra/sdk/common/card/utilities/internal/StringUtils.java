package com.zebra.sdk.common.card.utilities.internal;

/**
 * String Utilities
 *
 */
public class StringUtils {

    /**
     * Returns true if the string is null or empty.
     *
     * @param string the string
     * @return boolean
     */
    public static boolean isNullOrEmpty(final String string) {
        return ((string == null) || (string.isEmpty()));
    }

    /**
     * Replace the character at the given index with the string replacement value.
     *
     *  @param str - the source string to perform replacement.
     *  @param position - the character position index.
     *  @param newChar - the new string replacement value.
     */
    public static String replaceCharAt(final String str, final int position, final String newChar) {
        // Replaces exactly one character with a string of any length, e.g. ("abc", 1, "XY") gives
        // "aXYc". position must be from 0 to length - 1, or StringIndexOutOfBoundsException is
        // thrown.
        return str.substring(0, position) + newChar + str.substring(position + 1);
    }
}
