/*
 * Checks Setting.isValid against type, range and access strings built by the helper. The range is
 * read according to the type. For integer and double it is an inclusive minimum and maximum, so
 * "-10-50" allows -10 through 50. For enum it is a comma list matched regardless of case. For
 * string it bounds the length, so "1-4" rejects "" and "abcde". An empty range sets no bound, so
 * 12345 passes.
 */
package com.zebra.sdk.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingTest {
    private static Setting setting(String type, String range, String access) {
        Setting setting = new Setting();
        setting.setType(type);
        setting.setRange(range);
        setting.setAccess(access);
        return setting;
    }

    @Test
    public void numbersMustLieInTheirRange() {
        Setting integer = setting("integer", "-10-50", "RW");
        assertTrue(integer.isValid("-10") && integer.isValid("50"));
        assertFalse(integer.isValid("51") || integer.isValid("-11") || integer.isValid("1.5") || integer.isValid(null));
        Setting real = setting("double", "0.5-2.5", "RW");
        assertTrue(real.isValid("1.25"));
        assertFalse(real.isValid("2.6"));
    }

    @Test
    public void choicesAndStringLengthsFollowTheRange() {
        Setting choice = setting("enum", "Eject,Reject,Hold", "RW");
        assertTrue(choice.isValid("reject"));
        assertFalse(choice.isValid("Feeder"));
        assertTrue(setting("bool", "", "RW").isValid("yes"));
        assertFalse(setting("bool", "", "RW").isValid("maybe"));
        Setting text = setting("string", "1-4", "RW");
        assertTrue(text.isValid("abcd"));
        assertFalse(text.isValid("") || text.isValid("abcde"));
        assertTrue(setting("integer", "", "RW").isValid("12345"));
    }
}
