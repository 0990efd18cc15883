/*
 * Maps the front face to 0 and the back face to 1, read through getFace.
 */
package com.obderix.libevolis.androidsdk.model;

public enum ASDK_PRINTER_FACE {
    OBDERIX_PF_FRONT(0),
    OBDERIX_PF_BACK(1);

    private int face;

    ASDK_PRINTER_FACE(int face) {
        this.face = face;
    }

    public int getFace() {
        return face;
    }

}
