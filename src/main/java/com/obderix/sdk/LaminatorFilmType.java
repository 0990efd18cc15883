/*
 * Enumerates laminator film kinds with their integer codes, 0 for UNKNOWN and 500 to 514 for the
 * rest; fromValue finds a code by linear scan.
 */
package com.obderix.sdk;

public enum LaminatorFilmType {
    UNKNOWN(0),
    CLEAR_PATCH_1_0_MIL(500),
    GENERIC_HOLO_PATCH_1_0_MIL(501),
    CLEAR_SMART_CUT_PATCH_1_0_MIL(502),
    CLEAR_MAG_CUT_PATCH_1_0_MIL(503),
    CLEAR_PATCH_0_5_MIL(504),
    GENERIC_HOLO_PATCH_0_6_MIL(505),
    CLEAR_SMART_CUT_PATCH_0_5_MIL(506),
    CLEAR_MAG_CUT_PATCH_0_5_MIL(507),
    GENERIC_HOLO_CONTINUOUS(508),
    GENERIC_HOLO_REGISTERED(509),
    CLEAR_VARNISH(510),
    ALT_SMART_FULL_1_0_MIL(511),
    ALT_SMART_MAG_1_0_MIL(512),
    ALT_FULL_MAG_1_0_MI(513),
    ALT_0_6_MIL_GEN_HOLO(514);

    private final int _value;

    private LaminatorFilmType(int value) { _value = value; }

    public int getValue() { return _value; }

    public static LaminatorFilmType fromValue(int value) {
        for (LaminatorFilmType type: LaminatorFilmType.values()) {
            if (type.getValue() == value)
                return type;
        }
        // An unmatched code such as 499 or 515 returns null rather than UNKNOWN; only an exact 0
        // yields UNKNOWN.
        return null;
    }
}
