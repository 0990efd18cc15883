/*
 * Stand-in for "libevolis", the JNI library of the older Android SDK
 * (com.obderix.libevolis.androidsdk.ObderixPrinter). Its native methods run on the same simulated
 * printers as the "obderix" stand-in (obderix.c), through that library's calls. Built as
 * liblibevolis.so, linked against libobderix.so.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#include "obderix.h"

/* ASDK_RETURN_CODE */
enum { ASDK_NO_ERROR, ASDK_INTERNAL_ERROR, ASDK_NO_COMMUNICATION_WITH_PRINTER, ASDK_BAD_COMMAND,
       ASDK_BAD_PARAMETERS };

static int asdk_code(int rc) {
    switch (rc) {
    case OK: return ASDK_NO_ERROR;
    case PRINTER_ENOCOM: return ASDK_NO_COMMUNICATION_WITH_PRINTER;
    case EPARAMS: return ASDK_BAD_PARAMETERS;
    default: return ASDK_INTERNAL_ERROR;
    }
}

static void *open_printer(JNIEnv *env, jstring name) {
    const char *path = (*env)->GetStringUTFChars(env, name, NULL);
    void *p = obderix_open(path);
    (*env)->ReleaseStringUTFChars(env, name, path);
    return p;
}

/* Runs one call on a session of the named printer and answers its ASDK code. */
#define WITH_PRINTER(call)                                                                 \
    void *p = open_printer(env, name);                                                     \
    if (!p) return ASDK_NO_COMMUNICATION_WITH_PRINTER;                                     \
    int rc = (call);                                                                       \
    obderix_close(p);                                                                      \
    return asdk_code(rc);

#define NATIVE(method) JNICALL Java_com_obderix_libevolis_androidsdk_ObderixPrinter_##method
#define ARGS JNIEnv *env, jobject self, jobject context, jstring name, jint type

JNIEXPORT jint NATIVE(setCardInsertion)(ARGS, jint tray) { WITH_PRINTER(obderix_set_input_tray(p, tray)) }
JNIEXPORT jint NATIVE(setCardEjection)(ARGS, jint tray) { WITH_PRINTER(obderix_set_output_tray(p, tray)) }
JNIEXPORT jint NATIVE(setCardEjectionOnError)(ARGS, jint tray) { WITH_PRINTER(obderix_set_error_tray(p, tray)) }
JNIEXPORT jint NATIVE(insertCard)(ARGS) { WITH_PRINTER(obderix_insert(p)) }
JNIEXPORT jint NATIVE(ejectCard)(ARGS) { WITH_PRINTER(obderix_eject(p)) }
JNIEXPORT jint NATIVE(rejectCard)(ARGS) { WITH_PRINTER(obderix_reject(p)) }
JNIEXPORT jint NATIVE(printTestCard)(ARGS) { WITH_PRINTER(obderix_print_test_card(p, 0)) }

/* ASDK_CARD_POS numbers its positions in another order than the library's. */
static const int CARD_POS[] = {POS_INSERT, POS_EJECT, POS_REJECT, POS_INSERTBACK, POS_CONTACT,
                               POS_CONTACTLESS, POS_SCAN, POS_INSERTEJECT};

JNIEXPORT jint NATIVE(moveCard)(ARGS, jint pos) {
    WITH_PRINTER(pos >= 0 && pos < 8 ? obderix_set_card_pos(p, CARD_POS[pos]) : EPARAMS)
}

static void call_string(JNIEnv *env, jobject obj, const char *setter, const char *value) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, cls, setter, "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, obj, m, (*env)->NewStringUTF(env, value));
}

static void call_int(JNIEnv *env, jobject obj, const char *setter, int value) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    (*env)->CallVoidMethod(env, obj, (*env)->GetMethodID(env, cls, setter, "(I)V"), value);
}

static void call_bool(JNIEnv *env, jobject obj, const char *setter, int value) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    (*env)->CallVoidMethod(env, obj, (*env)->GetMethodID(env, cls, setter, "(Z)V"), value ? JNI_TRUE : JNI_FALSE);
}

/* ASDK_PRINTER_MODEL numbers of the models that the older SDK knows. */
static int asdk_model(const char *name) {
    static const struct { const char *prefix; int value; } MODELS[] = {
        {"Obderix Zenius", 0x1}, {"Obderix Primacy", 0x2}, {"Obderix Elypso", 0x4},
        {"Obderix Apteo", 0x8}, {"Obderix Altess", 0x400}, {"Obderix Avansia", 0x1000},
        {"Obderix Agilia", 0x2000}, {"Edikio Access", 0x20000}, {"Edikio Flex", 0x40000},
        {"Edikio Duplex", 0x80000}};
    for (size_t i = 0; i < sizeof(MODELS) / sizeof(MODELS[0]); i++)
        if (!strncmp(name, MODELS[i].prefix, strlen(MODELS[i].prefix))) return MODELS[i].value;
    return 0;
}

static int printer_infos(void *p, JNIEnv *env, jobject infos) {
    cprinterinfo_t i;
    int rc = obderix_get_info(p, &i);
    if (rc != OK) return rc;
    call_string(env, infos, "setName", i.name);
    call_string(env, infos, "setNameA", i.name);
    call_int(env, infos, "setType", i.type);
    call_int(env, infos, "setMark", i.mark);
    call_string(env, infos, "setMarkName", i.markName);
    call_int(env, infos, "setModel", asdk_model(i.modelName));
    call_string(env, infos, "setModelName", i.modelName);
    call_int(env, infos, "setModelId", i.modelId);
    call_string(env, infos, "setFwVersion", i.fwVersion);
    call_string(env, infos, "setSerialNumber", i.serialNumber);
    call_bool(env, infos, "setHasFlip", i.hasFlip);
    call_bool(env, infos, "setHasEthernet", i.hasEthernet);
    call_bool(env, infos, "setHasWifi", i.hasWifi);
    call_bool(env, infos, "setHasLaminator", i.hasLaminator);
    call_bool(env, infos, "setHasMagEnc", i.hasMagEnc);
    call_bool(env, infos, "setHasSmartEnc", i.hasSmartEnc);
    call_bool(env, infos, "setHasContactlessEnc", i.hasContactLessEnc);
    call_int(env, infos, "setInsertionCaps", i.insertionCaps);
    call_int(env, infos, "setEjectionCaps", i.ejectionCaps);
    call_int(env, infos, "setRejectionCaps", i.rejectionCaps);
    return OK;
}

static int ribbon_infos(void *p, JNIEnv *env, jobject infos) {
    cribboninfo_t i;
    int rc = obderix_get_ribbon(p, &i);
    if (rc != OK) return rc;
    call_string(env, infos, "setDescription", i.description);
    call_string(env, infos, "setZone", i.zone);
    call_int(env, infos, "setType", i.type);
    call_int(env, infos, "setCapacity", i.capacity);
    call_int(env, infos, "setRemaining", i.remaining);
    call_int(env, infos, "setProgress", i.progress);
    call_string(env, infos, "setProductCode", i.productCode);
    call_int(env, infos, "setBatchNumber", i.batchNumber);
    call_string(env, infos, "setBuildAt", i.buildAt);
    return OK;
}

static int cleaning_infos(void *p, JNIEnv *env, jobject infos) {
    ccleaninginfo_t i;
    int rc = obderix_get_cleaning(p, &i);
    if (rc != OK) return rc;
    call_int(env, infos, "setTotalCardCount", i.totalCardCount);
    call_int(env, infos, "setCardCount", i.cardCount);
    call_int(env, infos, "setCardCountBeforeWarning", i.cardCountBeforeWarning);
    call_int(env, infos, "setCardCountBeforeWarrantyLost", i.cardCountBeforeWarrantyLost);
    call_int(env, infos, "setCardCountAtLastCleaning", i.cardCountAtLastCleaning);
    call_int(env, infos, "setRegularCleaningCount", i.regularCleaningCount);
    call_int(env, infos, "setAdvancedCleaningCount", i.advancedCleaningCount);
    call_bool(env, infos, "setPrintHeadUnderWarranty", i.printHeadUnderWarranty);
    return OK;
}

JNIEXPORT jint NATIVE(getPrinterInfos)(ARGS, jobject infos) { WITH_PRINTER(printer_infos(p, env, infos)) }
JNIEXPORT jint NATIVE(getRibbonInfos)(ARGS, jobject infos) { WITH_PRINTER(ribbon_infos(p, env, infos)) }
JNIEXPORT jint NATIVE(getCleaningInfo)(ARGS, jobject infos) { WITH_PRINTER(cleaning_infos(p, env, infos)) }

/* The ASDK code, then the config, information, warning, error and two extension words. */
JNIEXPORT jintArray NATIVE(getStatus)(ARGS) {
    jint words[7] = {ASDK_NO_COMMUNICATION_WITH_PRINTER};
    void *p = open_printer(env, name);
    if (p) {
        cstatus_t st;
        int rc = obderix_status(p, &st);
        obderix_close(p);
        words[0] = asdk_code(rc);
        if (rc == OK) {
            jint values[6] = {st.config, st.information, st.warning, st.error, st.exts[0], st.exts[1]};
            memcpy(words + 1, values, sizeof(values));
        }
    }
    jintArray result = (*env)->NewIntArray(env, 7);
    (*env)->SetIntArrayRegion(env, result, 0, 7, words);
    return result;
}

static int send_command(void *p, JNIEnv *env, jobject command) {
    jclass cls = (*env)->GetObjectClass(env, command);
    jstring text = (*env)->CallObjectMethod(env, command,
        (*env)->GetMethodID(env, cls, "getCommand", "()Ljava/lang/String;"));
    if (!text) return EPARAMS;
    const char *cmd = (*env)->GetStringUTFChars(env, text, NULL);
    char answer[1024];
    int n = obderix_commandt(p, (const unsigned char *)cmd, (int)strlen(cmd), (unsigned char *)answer,
                             sizeof(answer) - 1, 30000);
    (*env)->ReleaseStringUTFChars(env, text, cmd);
    if (n < 0) return n;
    answer[n] = 0;
    (*env)->CallVoidMethod(env, command, (*env)->GetMethodID(env, cls, "setAnswer", "(Ljava/lang/String;)V"),
                           (*env)->NewStringUTF(env, answer));
    return OK;
}

JNIEXPORT jint NATIVE(sendCommand)(ARGS, jobject command) { WITH_PRINTER(send_command(p, env, command)) }

static int set_face(void *p, JNIEnv *env, int side, jbyteArray bitmap) {
    if (!bitmap) return OK;
    jsize n = (*env)->GetArrayLength(env, bitmap);
    jbyte *data = (*env)->GetByteArrayElements(env, bitmap, NULL);
    int rc = obderix_print_set_imageb(p, side, (const unsigned char *)data, n);
    (*env)->ReleaseByteArrayElements(env, bitmap, data, JNI_ABORT);
    return rc;
}

/* The job's parameters become forced settings, then each face's bitmap prints. */
static int print_bitmaps(void *p, JNIEnv *env, jbyteArray front, jbyteArray back, jobject params) {
    obderix_print_init(p);
    if (params) {
        jclass map = (*env)->FindClass(env, "java/util/Map");
        jclass entry = (*env)->FindClass(env, "java/util/Map$Entry");
        jclass iterable = (*env)->FindClass(env, "java/lang/Iterable");
        jclass iterator = (*env)->FindClass(env, "java/util/Iterator");
        jobject set = (*env)->CallObjectMethod(env, params, (*env)->GetMethodID(env, map, "entrySet", "()Ljava/util/Set;"));
        jobject it = (*env)->CallObjectMethod(env, set, (*env)->GetMethodID(env, iterable, "iterator", "()Ljava/util/Iterator;"));
        jmethodID hasNext = (*env)->GetMethodID(env, iterator, "hasNext", "()Z");
        jmethodID next = (*env)->GetMethodID(env, iterator, "next", "()Ljava/lang/Object;");
        jmethodID getKey = (*env)->GetMethodID(env, entry, "getKey", "()Ljava/lang/Object;");
        jmethodID getValue = (*env)->GetMethodID(env, entry, "getValue", "()Ljava/lang/Object;");
        while ((*env)->CallBooleanMethod(env, it, hasNext)) {
            jobject e = (*env)->CallObjectMethod(env, it, next);
            jstring key = (*env)->CallObjectMethod(env, e, getKey);
            jstring value = (*env)->CallObjectMethod(env, e, getValue);
            if (!key || !value) continue;
            const char *k = (*env)->GetStringUTFChars(env, key, NULL);
            const char *v = (*env)->GetStringUTFChars(env, value, NULL);
            obderix_print_set_forced_setting(p, k, v);
            (*env)->ReleaseStringUTFChars(env, key, k);
            (*env)->ReleaseStringUTFChars(env, value, v);
        }
    }
    int rc = set_face(p, env, 0, front);
    if (rc == OK) rc = set_face(p, env, 1, back);
    if (rc == OK) rc = obderix_print_exect(p, 300000);
    return rc;
}

JNIEXPORT jint NATIVE(printBmp)(ARGS, jbyteArray front, jbyteArray back, jobject params) {
    WITH_PRINTER(print_bitmaps(p, env, front, back, params))
}
