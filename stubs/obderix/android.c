/*
 * Stand-in for the JNI entry of the printers' driver library "obderix" on Android
 * (com.obderix.sdk.android.CLibrary.setContext): the library keeps the application Context that
 * the Android layer hands it. Compiled into the same libobderix.so as obderix.c.
 */
#include <jni.h>

static jobject android_context;

JNIEXPORT void JNICALL Java_com_obderix_sdk_android_CLibrary_setContext(JNIEnv *env, jclass cls, jobject context) {
    if (android_context) (*env)->DeleteGlobalRef(env, android_context);
    android_context = context ? (*env)->NewGlobalRef(env, context) : NULL;
}
