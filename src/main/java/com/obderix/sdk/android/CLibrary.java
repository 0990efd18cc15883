/*
 * Loads the native obderix library once and passes it the Android Context.
 */
package com.obderix.sdk.android;

import android.content.Context;

public class CLibrary {

    static {
        System.loadLibrary("obderix");
    }

    public static native void setContext(Context context);

}
