package com.obderix.libevolis.androidsdk.model.info;

/**
 * Ribbon type enum
 *
 */
public enum ASDK_RIBBON_TYPE {
    /**
     * -1 marks an unknown ribbon because 0x000 already belongs to OBDERIX_RT_YMCKO. These codes are
     * plain identifiers, not bit flags, and are not declared in numeric order.
     */
    OBDERIX_RT_UNKNOWN(-1),

    /* Color ribbons */
    OBDERIX_RT_YMCFK           (0x3EA), /* Color Ribbon */
    OBDERIX_RT_YMCK            (0x3E8), /* Color Ribbon YMCK */
    OBDERIX_RT_YMCK_HALF       (0x41A), /* Color Ribbon YMCK with split panels */
    OBDERIX_RT_YMCKH           (0x3EB), /* Color Ribbon YMCKH */
    OBDERIX_RT_YMCKI           (0x3EC), /* Color Ribbon YMCKI */
    OBDERIX_RT_YMCKK           (0x3E9), /* Color Ribbon YMCKK */
    OBDERIX_RT_YMCKK_HALF      (0x41B), /* Color Ribbon YMCKK with split panels */
    OBDERIX_RT_YMCKKI          (0x3ED), /* Color Ribbon YMCKKI */
    OBDERIX_RT_YMCKO           (0x000), /* Color Ribbon YMCKO */
    OBDERIX_RT_YMCKO_HALF      (0x003), /* Color Ribbon YMCKO */
    OBDERIX_RT_YMCKO_THIRD     (0x005), /* Color Ribbon YMCKO */
    OBDERIX_RT_YMCKOK          (0x004), /* Color Ribbon YMCKOK */
    OBDERIX_RT_YMCKOK_THIRD    (0x009), /* Color Ribbon YMCKOK with split panels */
    OBDERIX_RT_YMCKOKO_HALF    (0x00A), /* Color Ribbon YMCKOKO */

    /* Monochrome ribbons */
    OBDERIX_RT_K              (0x64), /* Monochrome Ribbon */
    OBDERIX_RT_KO             (0x001), /* Black monochrome on flipside */
    OBDERIX_RT_SOKO           (0x00C), /* SOKO ribbon */
    OBDERIX_RT_H              (0x5B), /* Monochrome Ribbon with Holographic panel */

    /* Ribbons for Badgy */
    OBDERIX_RT_BLUE           (0x65), /* Ribbon blue  */
    OBDERIX_RT_GREEN          (0x66), /* Ribbon green */
    OBDERIX_RT_RED            (0x67), /* Ribbon red   */
    OBDERIX_RT_WHITE          (0x69), /* Ribbon white */
    OBDERIX_RT_GOLD           (0x6A), /* Ribbon gold  */
    OBDERIX_RT_SILVER         (0x6B), /* Ribbon silver */
    OBDERIX_RT_SCRATCH        (0x6C), /* Ribbon scratchable panel */

    OBDERIX_RT_SIGNATURE      (0x72), /* Signature ribbon*/
    OBDERIX_RT_KFLEX          (0x70), /* KFLEX ribbon */
    OBDERIX_RT_KPRIME         (0x73); /* KPRIME ribbon */

    private int value;

    ASDK_RIBBON_TYPE(int value) {
        this.value = value;
    }

    /**
     * Exact match over all constants in declaration order. Unlisted codes return
     * OBDERIX_RT_UNKNOWN, and -1 itself also maps to it. A duplicated code would only ever return
     * its first constant.
     */
    public static ASDK_RIBBON_TYPE getValue(int value) {
        for (ASDK_RIBBON_TYPE p: ASDK_RIBBON_TYPE.values()) {
            if (value == p.getValue())
                return p;
        }

        return OBDERIX_RT_UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
