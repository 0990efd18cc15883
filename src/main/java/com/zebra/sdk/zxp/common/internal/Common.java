package com.zebra.sdk.zxp.common.internal;

/**
 * A common helper class to provide common methods and definitions used across the instruction classes.
 */
public final class Common
{
    //**********************************************************************
    public static final char MAX_PATH = 0x104;
    public static final int ZXP_PACKET_SIZE = 4096;

    //**********************************************************************
    // Debug flag for ChromaCoder output.
    static final boolean DEBUG_CHROMA = false;

    //**********************************************************************
    // Debug flag for image output.
    public static final boolean DEBUG_IMAGES = false;

    //**********************************************************************

    /**
     * Swap the 4 bytes of an 'int' (handling big-little endian)
     */
    public static int
    swapInt (int n)
    {
        // Swap the 4 bytes of 'n'
        int ret = ((n & 0x000000FF) << 24);
        // Each mask isolates one byte before moving it to the mirrored position, e.g. 0x12345678
        // becomes 0x78563412.
        ret |= ((n & 0x0000FF00) << 8);
        ret |= ((n & 0x00FF0000) >> 8);
        // The unsigned shift stops the sign bit from filling the upper bytes when the top byte is
        // 0x80 or above.
        ret |= ((n & 0xFF000000) >>> 24);
        return ret;
    }

    /**
     * Swap the 2 bytes of a 'short' (handling big-little endian)
     */
    public static short
    swapShort(short n)
    {
        // Swap the 2 bytes of 'n'
        short ret = (short)((n << 8) | ((n >> 8) & 0xFF));
        // The 0xFF mask drops the sign extension from n >> 8, e.g. 0x1234 becomes 0x3412.
        return ret;
    }

    /**
     * Swap the 8 bytes of a 'long' (handling big-little endian)
     */
    public static long
    swapLong(long n)
    {
        return Long.reverseBytes(n);
    }
}
