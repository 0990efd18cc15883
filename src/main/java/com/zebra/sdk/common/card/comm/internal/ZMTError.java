/*
 * Fills, once when the class loads, the code-to-message table that CardError.ERRSET_ID reads, by
 * reflecting over ZebraCardErrors.
 */
package com.zebra.sdk.common.card.comm.internal;

import com.zebra.sdk.common.card.errors.ZebraCardErrors;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A plain message for each code that ZebraCardErrors names, made from the code's name without its
 * group: SDK_DEVICE_NOT_OPEN (65001) reads "Device not open".
 */
public class ZMTError {
    public static final Map<Integer, String> errorMap = new HashMap<>();

    static {
        for (Field field : ZebraCardErrors.class.getFields()) {
            if (field.getType() != int.class || !Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            String name = field.getName();
            // Cuts up to the first underscore; a name without one stays whole, as indexOf's -1
            // plus one starts the cut at 0.
            String words = name.substring(name.indexOf('_') + 1).replace('_', ' ').toLowerCase(Locale.ROOT);
            try {
                // When two names share a code, whichever field is visited later replaces the
                // earlier message.
                errorMap.put(field.getInt(null), Character.toUpperCase(words.charAt(0)) + words.substring(1));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }


    public static Map<Integer, String> getErrorMap() {
        return errorMap;
    }
}
