/*
 * Stand-in for the printers' driver library "obderix": the structures shared with the Java side
 * (laid out as the JNA mappings in com.obderix.sdk.internal and com.obderix.sdk.avansia) and the
 * simulated printers' state. See obderix.c.
 */
#ifndef OBDERIX_STUB_H
#define OBDERIX_STUB_H

#include <stddef.h>

/* Return codes, as com.obderix.sdk.ReturnCode numbers them. */
enum {
    OK = 0, EUNDEFINED = -1, EINTERNAL = -2, EDISABLED = -4, EUNSUPPORTED = -5, EPARAMS = -6, ETIMEOUT = -7,
    PRINT_EDATA = -20, PRINT_NEEDACTION = -21, PRINT_WAITCARDINSERT = -23, PRINT_WAITCARDEJECT = -24,
    PRINT_ENOIMAGE = -26, LAM_ENOCOM = -40, LAM_EVALUE = -43, MAG_ERROR = -50, MAG_EDATA = -51,
    MAG_EBLANK = -52, PRINTER_ENOCOM = -60, CARD_ERROR = -200, CARD_EINSERTION = -201,
    SYSTEM_EFILE = -502, SVC_ENOCOM = -10000, SVC_NO_EVENT = -10004, SVC_EEVENT = -10005, SVC_EACTION = -10006
};

/* com.obderix.sdk.State.MajorState */
enum { MAJOR_OFF = 0, MAJOR_READY = 1, MAJOR_WARNING = 2, MAJOR_ERROR = 3 };

/* com.obderix.sdk.CardPos */
enum { POS_INSERT, POS_INSERTBACK, POS_INSERTEJECT, POS_EJECT, POS_REJECT, POS_CONTACT,
       POS_CONTACTLESS, POS_SCAN };

typedef struct {
    char id[256], name[256], displayName[256], uri[512];
    int mark, model;
    signed char isSupervised, isOnline;
    char driverVersion[32];
} cdevice_t;

typedef struct {
    char name[128];
    int type, mark;
    char markName[32];
    int model;
    char modelName[64];
    int modelId;
    char fwVersion[32], serialNumber[32], printHeadKitNumber[32], zone[8];
    signed char hasFlip, hasEthernet, hasWifi, hasLaminator, hasLaminator2, hasMagEnc, hasJisMagEnc,
        hasSmartEnc, hasContactLessEnc, hasLcd, hasKineclipse, hasLock, hasScanner;
    int insertionCaps, ejectionCaps, rejectionCaps;
    char lcdFwVersion[32], lcdGraphVersion[32], scannerFwVersion[32];
} cprinterinfo_t;

typedef struct {
    char description[64], zone[8];
    int type, capacity, remaining, progress;
    char productCode[32];
    int batchNumber;
    char buildAt[32], serialNumber[32], internalCode[32];
} cribboninfo_t;

typedef struct {
    int totalCardCount, cardCount, cardCountBeforeWarning, cardCountBeforeWarrantyLost,
        cardCountAtLastCleaning, regularCleaningCount, advancedCleaningCount;
    signed char printHeadUnderWarranty;
    int warningThreshold, warrantyLostThreshold;
} ccleaninginfo_t;

typedef struct {
    int config, information, warning, error;
    int exts[4];
    short session;
} cstatus_t;

typedef struct {
    char track[3][256];
    int formats[3];
    int coercivity;
    int results[3];
    signed char encode[3];
} cmagtracks_t;

typedef struct {
    int version, pid;
    char productName[128], serialNumber[128], hostName[32], ip[32];
    signed char isDhcpEnabled;
    int oem;
} cnetdevice_t;

typedef struct {
    char fwVersion[16], serialNumber[16], cpuSerialNumber[16], zone[16];
    signed char isStandAlone;
    int nbLaminatedSides, nbInsertedCards, mode;
    signed char isFirstPatchFront;
    int defaultFrontSpeed, defaultBackSpeed, defaultTemperature, frontSpeedCfg, backSpeedCfg,
        frontTemperatureCfg, backTemperatureCfg;
} claminatorinfo_t;

typedef struct {
    char description[64], zone[8];
    int type;
    char productCode[32];
    int capacity, remaining;
    char buildDate[32], serialNumber[32], internalCode[32], batchNumber[32];
} claminatorfilminfo_t;

typedef struct {
    unsigned char btHardwareStatus, btCardPosition, btPrinterStatus, btEncoderStatus;
    unsigned char btMemoryStatus[2], btDataStatus[2], btOptionUnitStatus, btTotalPrintNumber[3],
        btColorControlValue[3], acMagEncoderROMVersion[4], acHeatRollerROMVersion[4],
        btICTagData[8], btReserved[10], btStandbyStatus, btRibbonRemainder, btFilmRemainder,
        btReserved2[16];
} cstatusinfo2_t;

typedef struct {
    unsigned char btErrorCode, btSegmentNumber, btSenseKey, btInfomation[4],
        btAdditionalSenseLength, btCommandSpecificInformation[4], btAdditionalSenseCode,
        btAdditionalSenseCodeQualifier, btFieldReplaceableUnitCode, btSenseKeySpecific[3],
        btAdditionalSenseBytes, btErrorClassCode, btAdditionalErrorCode, btErrorUnitCode;
} cprintersense_t;

typedef struct {
    cstatusinfo2_t statusInfo2;
    cprintersense_t printerSense;
} cavansiastatus_t;

typedef struct {
    unsigned char btConfiguration[2], btRibbonSetting, btRibbonPanel, btReserved1, btMemoryMode,
        btPrinterSetting, btReserved2;
    short wdMaxHorizontalSizeImage, wdMaxVirticalSizeImage, wdMaxHorizontalSizeText,
        wdMaxVirticalSizeText, wdMaxHorizontalSizeOverlay, wdMaxVirticalSizeOverlay,
        wdStartHorizontalPositionImage, wdStartVirticalPositionImage,
        wdStartHorizontalPositionText, wdStartVirticalPositionText,
        wdStartHorizontalPositionOverlay, wdStartVirticalPositionOverlay, wdResolution;
    char acBaseRevision[4], acMainRevision[4], acSerialNumber[8];
    char cPrinterID;
} csysteminfo_t;

/* A bitmap layer of one face. */
typedef struct {
    unsigned char *data;
    size_t size;
} layer_t;

#define LAYERS 7
#define SETTINGS 148
#define MAX_FORCED 64

/* The card inside a printer, if any. */
typedef struct {
    int present, position;
    char track[3][256];
    int formats[3], coercivity;
    layer_t faces[2][LAYERS];
} card_t;

typedef struct {
    char name[128], serial[32], fw[32];
    int model, avansia;
    int major, minor;
    int inputTray, outputTray, errorTray, feeder, errorManagement;
    int bezelBehavior, bezelDelay, bezelOffset;
    int lockEnabled, locked, unlockTime, standby, autoShutdown, sessionManagement;
    int kineclipse, kineclipsePasses;
    int ribbonType, ribbonCapacity, ribbonRemaining, filmRemaining;
    int printed, cleaned;
    card_t card;
    int avansiaStep, cardSide;
    int lamMode[3], lamFirstFront[3], lamSpeed[3][2], lamTemp[3][2], lamParallel, lamCards, lamSides;
    int fwUpdates;
    int eventPending;
    char eventCaption[64];
    int scanOptions[6];
    int scanned;
    layer_t scan[4];
} printer_t;

/* The simulated printers; the JNI stand-ins share them. */
printer_t *stub_printer(const char *name);
int stub_print_card(printer_t *pr, layer_t faces[2][LAYERS], const char *ribbon, const char *extra);
const char *stub_output_dir(void);



/* The library's own calls that the Android stand-ins use. */
void *obderix_open(const char *name);
void obderix_close(void *p);
int obderix_set_input_tray(void *p, int value);
int obderix_set_output_tray(void *p, int value);
int obderix_set_error_tray(void *p, int value);
int obderix_insert(void *p);
int obderix_eject(void *p);
int obderix_reject(void *p);
int obderix_set_card_pos(void *p, int pos);
int obderix_get_info(void *p, cprinterinfo_t *info);
int obderix_get_ribbon(void *p, cribboninfo_t *info);
int obderix_get_cleaning(void *p, ccleaninginfo_t *info);
int obderix_print_test_card(void *p, int panels);
int obderix_status(void *p, cstatus_t *status);
int obderix_commandt(void *p, const unsigned char *command, int command_length,
                     unsigned char *response, int response_length, int timeout);
int obderix_print_init(void *p);
void obderix_print_set_forced_setting(void *p, const char *key, const char *value);
int obderix_print_set_imageb(void *p, int side, const unsigned char *data, int n);
int obderix_print_exect(void *p, int timeout);
#endif
