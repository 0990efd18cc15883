/*
 * Pairs each result with an int code from 0 to 4.
 */
package com.obderix.libevolis.androidsdk.model;

public enum ASDK_RETURN_CODE {
    ASDK_NO_ERROR(0),
    ASDK_INTERNAL_ERROR(1),
    ASDK_NO_COMMUNICATION_WITH_PRINTER(2),
    ASDK_BAD_COMMAND(3),
    ASDK_BAD_PARAMETERS(4);


    private final int returnCode;

    ASDK_RETURN_CODE(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }

    /**
     * Scans the constants in order and returns the one whose code matches; an unmatched int such
     * as 9 or -1 yields ASDK_INTERNAL_ERROR, the same result as 1.
     */
    public static ASDK_RETURN_CODE getValue(int value){
        for (ASDK_RETURN_CODE item : ASDK_RETURN_CODE.values()) {
            if(item.getReturnCode() == value)
                return item;
        }
        return ASDK_INTERNAL_ERROR;
    }
}
