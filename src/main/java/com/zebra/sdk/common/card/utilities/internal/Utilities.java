package com.zebra.sdk.common.card.utilities.internal;

import com.zebra.sdk.common.card.containers.ParameterInfo;
import com.zebra.sdk.settings.Setting;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * General utility class used by all classes of the common package.
 *
 */
public class Utilities
{
    /**
     * Knuth-Morris-Pratt failure table: table[i] is the length of the longest proper prefix of
     * array[0..i] that is also a suffix of it. For example, {1,2,1,2,3} gives {0,0,1,2,0}.
     */
    private static int[] computeFailure(byte[] array)
    {
        int[] table = new int[array.length];
        int j = 0;

        for(int i = 1; i < array.length; i++)
        {
            while (j > 0 && array[j] != array[i])
            {
                // Falls back to the next shorter border instead of restarting at zero, which keeps
                // the build linear.
                j = table[j - 1];
            }

            if(array[j] == array[i])
            {
                j++;
            }

            table[i] = j;
        }

        return table;
    }

    /**
     *
     * Filters the input map, returning a Map with entries
     * that begin with the given prefix.
     *
     * @param prefix the prefix
     * @param map  the map
     * @return Map containing matches
     */
    public static Map<String, String> filterMap(final String prefix, final Map<String, String> map) {
        return filterMap(prefix, map, false);
    }

    /**
     *
     * Filters the input map, returning a Map with entries
     * that begin with the given prefix.  Optionally remove
     * matches from the original set.
     *
     * @param prefix the prefix
     * @param map  the map
     * @return Map containing matches
     */
    public static Map<String, String> filterMap(final String prefix, final Map<String, String> map, final Boolean removeMatches) {
        // LinkedHashMap keeps the input's iteration order in the result.
        Map<String, String> newMap = new LinkedHashMap<String, String>();
        // Iterates over a copy so removing keys from the caller's map cannot throw
        // ConcurrentModificationException.
        Map<String, String> workingMap = new LinkedHashMap<String, String>(map);
        for (String key : workingMap.keySet()) {
            if (key.startsWith(prefix)) {
                newMap.put(key, workingMap.get(key));
                // removeMatches is unboxed here, so it must not be null.
                if (removeMatches)
                    map.remove(key);
            }
        }
        return newMap;
    }

    /**
     *
     * Filters the input map, returning a Map with entries
     * that begin with the given prefix.
     *
     * @param prefix the prefix
     * @param map  the map
     * @return Map containing matches
     */
    public static Map<String, Setting> filterSettingsMap(final String prefix, final Map<String, Setting> map) {
        // The caller's map is only read here, never modified.
        Map<String, Setting> newMap = new LinkedHashMap<String, Setting>();
        for (String key : map.keySet()) {
            if (key.startsWith(prefix)) {
                newMap.put(key, map.get(key));
            }
        }
        return newMap;
    }

    /**
     * This method returns the index within this array region of the first occurrence of the
     * specified array pattern from a given fromIndex.  If either array or pattern
     * is null, then NullPointerException is thrown.  If fromIndex is not less than
     * the array length, then this will always return -1.
     *
     * @param array    - the array to search for the pattern
     * @param fromIndex - the index to begin the search from
     * @param pattern - the pattern which is to be found
     * @return the index within this array found within the constraints
     */
    public static int indexOfByteArrayPattern(byte[] array, int fromIndex, byte[] pattern) {

        int[] failure = computeFailure(pattern);

        if (array.length == 0) {
            return -1;
        }

        // The returned index counts from the start of array, not from fromIndex.
        for (int i = fromIndex, j = 0; i < array.length; i++) {

            while (j > 0 && pattern[j] != array[i]) {
                j = failure[j - 1];
            }

            if (pattern[j] == array[i]) {
                j++;
            }

            if (j == pattern.length) {
                // i is the last matched byte, e.g. a 3-byte pattern ending at i = 7 starts at 5.
                return i - pattern.length + 1;
            }
        }
        return -1;
    }

    /**
     * This method returns the index within this array of the first occurrence of the
     * specified array pattern.  If either array or pattern is null, then
     * NullPointerException is thrown.
     *
     * @param array - the array to search for the pattern
     * @param pattern - the pattern which is to be found
     * @return the index within this array found within the constraints
     */
    public static int indexOfByteArrayPattern(byte[] array, byte[] pattern) {

        int[] failure = computeFailure(pattern);

        if (array.length == 0) {
            return -1;
        }

        for (int i = 0, j = 0; i < array.length; i++) {

            while (j > 0 && pattern[j] != array[i]) {
                j = failure[j - 1];
            }

            if (pattern[j] == array[i]) {
                j++;
            }

            if (j == pattern.length) {
                return i - pattern.length + 1;
            }
        }
        return -1;
    }

    /**
     * Remove elements from a list that start with the given string.
     *
     * @param str - the string.
     * @param strList - the string list.
     */
    public static void removeFromList(final String str, final List<String> strList) {
        // NOTE: check all the elements because the input list may not be sorted it may have entries
        // that are not required to be removed.
        for (int i = 0; i < strList.size(); i++) {
            if (strList.get(i).startsWith(str)) {
                // Removal shifts the later elements down, so the recursive call rescans from the
                // start. Each removal adds one level of recursion.
                strList.remove(i);
                // NOTE: restart the scan because the list has been modified (element removed).
                removeFromList(str, strList);
            }
        }
    }

    /**
     * Remove entries from the map whose key starts with the given string.
     *
     * @param startingStr - the starting string.
     * @param map - the map.
     */
    public static Map<String, Setting> removeFromSettingsMap(final String startingStr, final Map<String, Setting> map) {
        // Iterates over a copy while removing from the caller's map. The caller's own map, now
        // modified, is returned.
        Map<String, Setting> newMap = new LinkedHashMap<String, Setting>(map);
        for (final String key : newMap.keySet()) {
            if (key.startsWith(startingStr)) {
                map.remove(key);
            }
        }
        return map;
    }

    /**
     * Convert Settings class to ParameterInfo to align with an older API.
     * 
     * @param obj the ParameterInfo java bean object.
     * @param setting the setting object to convert to ParameterInfo object.
     * @return ParameterInfo object.
     * @throws NumberFormatException
     */
    public static ParameterInfo settingToParameterInfo(ParameterInfo obj, final Setting setting)
            throws NumberFormatException {

        final String range = setting.getRange();
        final String type = setting.getType().toString();
        // A null obj gets a fresh instance. For types other than double and integer the result is
        // still null.
        if (null == obj) {
            obj = new ParameterInfo();
        }

        if (type == "double") {
            obj.value = Double.parseDouble(setting.getValue());
            // range has the form "min-max". The separator search starts at index 1 so that a minus
            // sign on min is kept, e.g. "-10-50" gives -10 and 50, and "-10--5" gives -10 and -5.
            // A range with no "-" after its first character throws
            // StringIndexOutOfBoundsException.
            obj.minimumValue = Double.parseDouble(range.substring(0, range.indexOf("-", 1)));
            obj.maximumValue = Double.parseDouble(range.substring(range.indexOf("-", 1) + 1, range.length()));
        } else if (type == "integer") {
            obj.value = Integer.parseInt(setting.getValue());
            obj.minimumValue = Integer.parseInt(range.substring(0, range.indexOf("-", 1)));
            obj.maximumValue = Integer.parseInt(range.substring(range.indexOf("-", 1) + 1, range.length()));
        } else {
            // This also discards an obj passed in by the caller.
            obj = null;
        }

        return obj;
    }

    /**
     * Convert Settings class to ParameterInfo to align with an older API.
     * 
     * @param setting the setting object to convert to ParameterInfo object.
     * @return ParameterInfo object.
     */
    public static ParameterInfo settingToParameterInfo(final Setting setting) {

        final String range = setting.getRange();
        final String type = setting.getType().toString();
        // Always builds a new instance and parses the range the same way as the overload above.
        ParameterInfo obj = new ParameterInfo();
        if (type == "double") {
            obj.value = Double.parseDouble(setting.getValue());
            obj.minimumValue = Double.parseDouble(range.substring(0, range.indexOf("-", 1)));
            obj.maximumValue = Double.parseDouble(range.substring(range.indexOf("-", 1) + 1, range.length()));
        } else if (type == "integer") {
            obj.value = Integer.parseInt(setting.getValue());
            obj.minimumValue = Integer.parseInt(range.substring(0, range.indexOf("-", 1)));
            obj.maximumValue = Integer.parseInt(range.substring(range.indexOf("-", 1) + 1, range.length()));
        } else {
            obj = null;
        }

        return obj;
    }
}
