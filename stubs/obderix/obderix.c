/*
 * Stand-in for the printers' driver library "obderix" (loaded through JNA by
 * com.obderix.sdk.internal.CLibrary). It is not the real driver: it simulates card printers from
 * plain in-memory state so that the SDK and its example programs run on a machine without
 * printers.
 *
 * Settings (environment variables):
 *   OBDERIX_PRINTERS  printers it knows, separated by ';', each "name" or "name=STATE[:MINOR]",
 *                     e.g. "Obderix Primacy 2;Obderix Avansia=WARNING:DEF_COVER_OPEN".
 *                     Default: one printer, "Obderix Primacy 2". The model is the longest model
 *                     name that starts the printer name.
 *   OBDERIX_STATE     the state of printers that name none (default READY).
 *   OBDERIX_OUTPUT    folder where printed, scanned and test cards are written (default
 *                     "obderix-output").
 */
#include "obderix.h"

/* Print setting names, indexed by their SettingsKey number. */
static const char *SETTING_NAMES[] = {
    "Unknown", "BBlackManagement", "BColorBrightness", "BColorContrast", "BDualDeposite",
    "BHalftoning", "BMonochromeContrast", "BOverlayContrast", "BOverlayManagement",
    "BOverlaySecondManagement", "BPageRotate180", "BRwErasingSpeed", "BRwErasingTemperature",
    "BRwManagement", "BRwPrintingSpeed", "BRwPrintingTemperature", "BUvBrightness", "BUvContrast",
    "BUvManagement", "Duplex", "FBlackManagement", "FColorBrightness", "FColorContrast",
    "FDualDeposite", "FHalftoning", "FMonochromeContrast", "FOverlayContrast", "FOverlayManagement",
    "FOverlaySecondManagement", "FPageRotate180", "FRwErasingSpeed", "FRwErasingTemperature",
    "FRwManagement", "FRwPrintingSpeed", "FRwPrintingTemperature", "FUvBrightness", "FUvContrast",
    "FUvManagement", "GCardPreloading", "GDigitalScrambling", "GDuplexType", "GFeederCfg",
    "GFeederPos", "GHighQualityMode", "GInputTray", "GMagCoercivity", "GMagT1Encoding",
    "GMagT2Encoding", "GMagT3Encoding", "GOutputTray", "GPipeDetection", "GRejectBox",
    "GRibbonType", "GRwCard", "GPrintingMode", "GShortPanelManagement", "GSmoothing", "GUvPremium",
    "IBBlackCustom", "IBBlackLevelValue", "IBDarkLevelValue", "IBNoTransferAreas",
    "IBOverlayCustom", "IBOverlayDefaultContent", "IBOverlaySecondCustom",
    "IBOverlaySecondDefaultContent", "IBRegionPrintingMode", "IBRwCustom", "IBRwCustomBitmap",
    "IBTextRegion", "IBThresholdValue", "IBUvContent", "IBUvCustom", "IFBlackCustom",
    "IFBlackLevelValue", "IFDarkLevelValue", "IFNoTransferAreas", "IFOverlayCustom",
    "IFOverlayDefaultContent", "IFOverlaySecondCustom", "IFOverlaySecondDefaultContent",
    "IFRegionPrintingMode", "IFRwCustom", "IFRwCustomBitmap", "IFTextRegion", "IFUvContent",
    "IFUvCustom", "IFThresholdValue", "IGBlackSub", "IG10milCardThickness", "IGDuplexPreset",
    "IGIQLABC", "IGIQLABM", "IGIQLABY", "IGIQLACC", "IGIQLACM", "IGIQLACY", "IGMonoReaderType",
    "IGMonochromeSpeed", "IGRegionOrientation", "IGSendIQLA", "IGSendSpoolerSession",
    "IGDisableAutoEject", "IGStrictPageSetup", "IGTextRectErr", "IOverlayCustomContentAfnor",
    "IOverlayCustomContentIso", "IOverlayCustomContentMag", "IPipeDefinition", "IPostSmoothing",
    "ISendBlankPanel", "IShortPanelShift", "Orientation", "RawData", "Resolution", "Track1Data",
    "Track2Data", "Track3Data", "PrinterIsManaged", "srvAddress", "UIMagTrackSettingMode",
    "UIRibbonMode", "UpdatedByDrv", "UpdatedBySrv", "GColorProfileMode", "GColorProfile",
    "GColorProfileRendering", "IGColorProfileCustom", "IGColorProfileContent", "UIColorProfileName",
    "WIScanImageDepth", "WIScanImageResolution", "WIScanImageFileFormat", "WIScanSpeed",
    "WIScanOffset", "WIScanCardSides", "passthrough", "PaperSize", "FGamma", "FGammaFactor",
    "BGamma", "BGammaFactor", "FBlackPrinting", "BBlackPrinting", "FSilverManagement",
    "IFSilverCustom", "BSilverManagement", "IBSilverCustom",
};
/* Model names, indexed by their Model number. */
static const char *MODEL_NAMES[] = {
    "", "Obderix KC100", "Obderix KC100B", "Obderix KC200", "Obderix KC200B", "Obderix KM500B",
    "Obderix KM2000B", "Obderix Primacy", "Obderix Altess", "Obderix Altess Elite",
    "BadgePass Connect", "BadgePass NXT5000", "ID Maker Primacy", "Boya Wuzhou BY W3",
    "Obderix DC 380", "Obderix Elypso", "ID Maker Elypso", "Obderix Zenius", "ID Maker Zenius",
    "ATC ATC300", "Obderix Apteo", "BadgePass Connect Lite", "Durable Duracard ID 300",
    "Edikio Access", "Edikio Flex", "Edikio Duplex", "Obderix Badgy100", "Obderix Badgy200",
    "Bodno Badgy100X", "Bodno Badgy200X", "Obderix Lamination Module", "Obderix KC Essential",
    "Obderix KC Prime", "ATC ATC310", "Obderix KC Max", "Obderix Primacy 2", "Obderix Asmi",
    "BadgePass NXTElite", "BadgePass CONNECTplus", "ID Maker Primacy Infinity",
    "Plasco Primacy 2 LE", "Identisys Primacy 2 SE", "BRAVO DC 3300", "Obderix EPX300",
    "Obderix Avansia", "Obderix Agilia", "ATC ATC600", "Obderix Quantum2",
    "Obderix Zenius 2 Classic", "Obderix Zenius 2 Expert",
};

#include <ctype.h>
#include <errno.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define MODELS ((int)(sizeof(MODEL_NAMES) / sizeof(MODEL_NAMES[0])))
#define MODEL_AVANSIA 44
#define MODEL_QUANTUM2 47

/* Ribbon names, as RibbonType numbers them; GRibbonType takes "RC_" and the name. */
static const struct { int value; const char *name; } RIBBONS[] = {
    {0, "YMCKO"}, {3, "YMCKOS"}, {5, "YMCKOS13"}, {4, "YMCKOK"}, {9, "YMCKOKS13"},
    {10, "YMCKOKOS"}, {13, "YMCKOO"}, {1, "KO"}, {100, "KBLACK"}, {105, "KWHITE"}, {103, "KRED"},
    {102, "KGREEN"}, {101, "KBLUE"}, {108, "KSCRATCH"}, {107, "KMETALSILVER"},
    {106, "KMETALGOLD"}, {114, "KSIGNATURE"}, {112, "KWAX"}, {115, "KPREMIUM"}, {116, "KRMS"},
    {91, "HOLO"}, {12, "SOKO"}, {1002, "YMCFK"}, {1000, "YMCK"}, {1050, "YMCKS"}, {1003, "YMCKH"},
    {1004, "YMCKI"}, {1001, "YMCKK"}, {1051, "YMCKKS"}, {1005, "YMCKKI"}, {1100, "KBLACK_R"},
    {2000, "CLEAR"}};
static const char *RW_CARDS[] = {"MBLACK", "MBLUE", "CUSTOM_FRONT", "CUSTOM_DUPLEX"};
static const char *LAYER_NAMES[LAYERS] = {"image", "silver", "overlay", "second-overlay", "uv",
                                          "black", "rw-areas"};

/* Minor states that a setting can name, with the status flag each raises. */
static const struct { const char *name; int minor, flag; } MINORS[] = {
    {"PRINTER_OFFLINE", 1, -1}, {"PRINTER_READY", 6, -1}, {"DEF_COVER_OPEN", 58, 146},
    {"DEF_FEEDER_EMPTY", 59, 141}, {"DEF_RIBBON_ENDED", 69, 144}, {"ERR_COVER_OPEN", 78, 164},
    {"ERR_FEEDER_EMPTY", 80, 141}, {"ERR_MECHANICAL", 85, 165}};
#define MINOR_COUNT ((int)(sizeof(MINORS) / sizeof(MINORS[0])))

static const char *ribbon_name(int value) {
    for (size_t i = 0; i < sizeof(RIBBONS) / sizeof(RIBBONS[0]); i++)
        if (RIBBONS[i].value == value) return RIBBONS[i].name;
    return NULL;
}

static void copy(char *dst, size_t size, const char *src) {
    snprintf(dst, size, "%s", src ? src : "");
}

/* ---- log ---- */

static int log_level = 2, log_console = 0;
static char log_path[1024];
static const char *LEVELS[] = {"TRACE", "DEBUG", "INFO", "WARNING", "ERROR"};

static void stub_log(int level, const char *fmt, ...) {
    if (level < log_level || level > 4) return;
    char line[1024];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(line, sizeof(line), fmt, ap);
    va_end(ap);
    if (log_console) fprintf(stderr, "[%s] %s\n", LEVELS[level], line);
    if (log_path[0]) {
        FILE *f = fopen(log_path, "a");
        if (f) {
            fprintf(f, "[%s] %s\n", LEVELS[level], line);
            fclose(f);
        }
    }
}

void obderix_log_set_level(int level) { log_level = level; }
void obderix_log_set_path(const char *path) { copy(log_path, sizeof(log_path), path); }
void obderix_log_set_console(signed char enabled) { log_console = enabled != 0; }
const char *obderix_version(void) { return "1.0.0-stub"; }

/* ---- printers ---- */

static printer_t *printers;
static int printer_count;
static pthread_once_t printers_once = PTHREAD_ONCE_INIT;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void parse_state(printer_t *pr, const char *state) {
    char buf[128];
    copy(buf, sizeof(buf), state);
    char *minor = strchr(buf, ':');
    if (minor) *minor++ = 0;
    pr->major = MAJOR_READY;
    pr->minor = 6;
    if (!strcmp(buf, "OFF")) { pr->major = MAJOR_OFF; pr->minor = 1; }
    else if (!strcmp(buf, "WARNING")) pr->major = MAJOR_WARNING;
    else if (!strcmp(buf, "ERROR")) pr->major = MAJOR_ERROR;
    if (minor)
        for (int i = 0; i < MINOR_COUNT; i++)
            if (!strcmp(MINORS[i].name, minor)) pr->minor = MINORS[i].minor;
}

static void add_printer(const char *entry, const char *default_state) {
    char buf[256];
    copy(buf, sizeof(buf), entry);
    char *state = strchr(buf, '=');
    if (state) *state++ = 0;
    if (!buf[0]) return;
    printers = realloc(printers, (printer_count + 1) * sizeof(printer_t));
    printer_t *pr = &printers[printer_count];
    memset(pr, 0, sizeof(*pr));
    copy(pr->name, sizeof(pr->name), buf);
    snprintf(pr->serial, sizeof(pr->serial), "OBX%06d", printer_count + 1);
    copy(pr->fw, sizeof(pr->fw), "1.0.0");
    size_t best = 0;
    for (int m = 1; m < MODELS; m++) {
        size_t n = strlen(MODEL_NAMES[m]);
        if (n > best && !strncmp(pr->name, MODEL_NAMES[m], n)) { best = n; pr->model = m; }
    }
    if (!pr->model) pr->model = 35;
    pr->avansia = pr->model == MODEL_AVANSIA;
    parse_state(pr, state ? state : default_state);
    pr->inputTray = 1; pr->outputTray = 1; pr->errorTray = 8; pr->feeder = 1;
    pr->bezelBehavior = 1; pr->bezelDelay = 100; pr->unlockTime = 30;
    pr->standby = 600; pr->autoShutdown = 0; pr->kineclipsePasses = 1;
    pr->ribbonType = pr->avansia ? 1001 : 0;
    pr->ribbonCapacity = pr->ribbonRemaining = 300;
    pr->filmRemaining = 500;
    pr->cardSide = 0x30;
    for (int l = 0; l < 3; l++) pr->lamMode[l] = 2;
    int defaults[6] = {1016, 648, 300, 0, 1016, 1};
    memcpy(pr->scanOptions, defaults, sizeof(defaults));
    printer_count++;
}

static void load_printers(void) {
    const char *list = getenv("OBDERIX_PRINTERS");
    const char *state = getenv("OBDERIX_STATE");
    if (!list || !*list) list = "Obderix Primacy 2";
    char *buf = strdup(list), *save = NULL;
    for (char *tok = strtok_r(buf, ";", &save); tok; tok = strtok_r(NULL, ";", &save))
        add_printer(tok, state ? state : "READY");
    free(buf);
}

static void device_uri(const printer_t *pr, char *out, size_t size) {
    snprintf(out, size, "usb://Obderix/%s?serial=%s", MODEL_NAMES[pr->model], pr->serial);
}

printer_t *stub_printer(const char *name) {
    pthread_once(&printers_once, load_printers);
    if (!name) return NULL;
    char uri[512];
    for (int i = 0; i < printer_count; i++) {
        printer_t *pr = &printers[i];
        device_uri(pr, uri, sizeof(uri));
        if (!strcmp(name, pr->name) || !strcmp(name, pr->serial) || !strcmp(name, uri)) return pr;
    }
    /* Network printers answer on this machine, each at its own loopback address 127.0.0.<N>. */
    int n;
    if (sscanf(name, "socket://127.0.0.%d", &n) == 1) return n >= 1 && n <= printer_count ? &printers[n - 1] : NULL;
    /* "<address> <serial>" or "usb://<path>/<serial>", as the Android layers name a printer. */
    const char *last = strrchr(name, ' ');
    if (!last) last = strrchr(name, '/');
    if (last)
        for (int i = 0; i < printer_count; i++)
            if (!strcmp(last + 1, printers[i].serial)) return &printers[i];
    return NULL;
}

int obderix_get_devices(cdevice_t **out, ...) {
    pthread_once(&printers_once, load_printers);
    *out = calloc(printer_count ? printer_count : 1, sizeof(cdevice_t));
    for (int i = 0; i < printer_count; i++) {
        cdevice_t *d = &(*out)[i];
        printer_t *pr = &printers[i];
        copy(d->id, sizeof(d->id), pr->serial);
        copy(d->name, sizeof(d->name), pr->name);
        copy(d->displayName, sizeof(d->displayName), pr->name);
        device_uri(pr, d->uri, sizeof(d->uri));
        d->mark = 1;
        d->model = pr->model;
        d->isSupervised = 1;
        d->isOnline = pr->major != MAJOR_OFF;
        copy(d->driverVersion, sizeof(d->driverVersion), obderix_version());
    }
    return printer_count;
}

void obderix_free_devices(cdevice_t *devices) { free(devices); }

const char *obderix_get_model_name(int model) {
    return model >= 0 && model < MODELS ? MODEL_NAMES[model] : "";
}

/* ---- output ---- */

const char *stub_output_dir(void) {
    const char *dir = getenv("OBDERIX_OUTPUT");
    return dir && *dir ? dir : "obderix-output";
}

static void make_dirs(const char *dir) {
    char buf[1024];
    copy(buf, sizeof(buf), dir);
    for (char *p = buf + 1; *p; p++)
        if (*p == '/') { *p = 0; mkdir(buf, 0755); *p = '/'; }
    mkdir(buf, 0755);
}

static int write_file(const char *path, const void *data, size_t size) {
    FILE *f = fopen(path, "wb");
    if (!f) return SYSTEM_EFILE;
    size_t n = fwrite(data, 1, size, f);
    fclose(f);
    return n == size ? OK : SYSTEM_EFILE;
}

static int read_file(const char *path, unsigned char **data, size_t *size) {
    FILE *f = path ? fopen(path, "rb") : NULL;
    if (!f) return SYSTEM_EFILE;
    fseek(f, 0, SEEK_END);
    long n = ftell(f);
    fseek(f, 0, SEEK_SET);
    *data = malloc(n > 0 ? n : 1);
    *size = fread(*data, 1, n > 0 ? n : 0, f);
    fclose(f);
    return OK;
}

static int is_bmp(const unsigned char *data, size_t size) {
    return data && size >= 54 && data[0] == 'B' && data[1] == 'M';
}

static void layer_set(layer_t *l, const unsigned char *data, size_t size) {
    free(l->data);
    l->data = malloc(size ? size : 1);
    memcpy(l->data, data, size);
    l->size = size;
}

static void layers_clear(layer_t *layers, int count) {
    for (int i = 0; i < count; i++) {
        free(layers[i].data);
        layers[i].data = NULL;
        layers[i].size = 0;
    }
}

/* A white bitmap at card proportions, for a face that nothing was printed on. */
static void blank_bmp(layer_t *l) {
    const int w = 86, h = 54, row = (w * 3 + 3) & ~3, size = 54 + row * h;
    unsigned char *b = calloc(1, size);
    b[0] = 'B'; b[1] = 'M';
    memcpy(b + 2, &size, 4);
    b[10] = 54; b[14] = 40;
    memcpy(b + 18, &w, 4);
    memcpy(b + 22, &h, 4);
    b[26] = 1; b[28] = 24;
    memset(b + 54, 0xFF, row * h);
    free(l->data);
    l->data = b;
    l->size = size;
}

/* Writes a printed card: each face's layers as bitmaps, and a text file that describes it. */
int stub_print_card(printer_t *pr, layer_t faces[2][LAYERS], const char *ribbon, const char *extra) {
    const char *dir = stub_output_dir();
    char path[1200];
    make_dirs(dir);
    int n = ++pr->printed;
    snprintf(path, sizeof(path), "%s/%s-card%d.txt", dir, pr->serial, n);
    FILE *f = fopen(path, "w");
    if (!f) return SYSTEM_EFILE;
    fprintf(f, "printer=%s\nribbon=%s\n", pr->name, ribbon ? ribbon : "");
    for (int t = 0; t < 3; t++)
        if (pr->card.track[t][0]) fprintf(f, "track%d=%s\n", t + 1, pr->card.track[t]);
    if (extra) fputs(extra, f);
    for (int face = 0; face < 2; face++)
        for (int l = 0; l < LAYERS; l++) {
            if (!faces[face][l].data) continue;
            snprintf(path, sizeof(path), "%s/%s-card%d-%s-%s.bmp", dir, pr->serial, n,
                     face ? "back" : "front", LAYER_NAMES[l]);
            fprintf(f, "%s.%s=%s\n", face ? "back" : "front", LAYER_NAMES[l], path);
            if (write_file(path, faces[face][l].data, faces[face][l].size) != OK) {
                fclose(f);
                return SYSTEM_EFILE;
            }
            layer_set(&pr->card.faces[face][l], faces[face][l].data, faces[face][l].size);
        }
    fclose(f);
    stub_log(2, "%s: card %d printed", pr->name, n);
    return OK;
}

/* ---- sessions ---- */

typedef struct {
    printer_t *pr;
    int mode, inited, autoEject, prnlog;
    char *settings[SETTINGS];
    char *forcedKeys[MAX_FORCED], *forcedValues[MAX_FORCED];
    int forcedCount;
    layer_t layers[2][LAYERS];
    char prnlogPath[1024];
    char reply[1024];
    int replyLength;
    unsigned char *prn;
    size_t prnSize;
} session_t;

/* A connection that did not open: calls on it reach no printer, as a driver answers for one it can't reach.
 * Each such call starts from a blank session, so it keeps nothing and reads back nothing that another set. */
static const printer_t UNREACHABLE = {.name = "(no printer)", .major = MAJOR_OFF, .minor = 1};
static printer_t unreachable;
static session_t unopened;
static session_t *unopened_session(void);

#define SESSION(p) ((session_t *)((p) ? (p) : unopened_session()))
#define PRINTER(p) (SESSION(p)->pr)

void *obderix_open_with_mode(const char *name, int mode) {
    printer_t *pr = stub_printer(name);
    if (!pr) {
        stub_log(3, "no printer named %s", name ? name : "(null)");
        return NULL;
    }
    session_t *s = calloc(1, sizeof(session_t));
    s->pr = pr;
    s->mode = mode;
    s->autoEject = 1;
    stub_log(2, "%s: opened", pr->name);
    return s;
}

void *obderix_open(const char *name) { return obderix_open_with_mode(name, 0); }

static void job_clear(session_t *s) {
    for (int i = 0; i < SETTINGS; i++) { free(s->settings[i]); s->settings[i] = NULL; }
    for (int i = 0; i < s->forcedCount; i++) { free(s->forcedKeys[i]); free(s->forcedValues[i]); }
    s->forcedCount = 0;
    for (int f = 0; f < 2; f++) layers_clear(s->layers[f], LAYERS);
    s->inited = 0;
}

static session_t *unopened_session(void) {
    job_clear(&unopened);
    free(unopened.prn);
    unreachable = UNREACHABLE;
    unopened = (session_t){.pr = &unreachable};
    return &unopened;
}

void obderix_close(void *p) {
    if (!p) return;
    job_clear(SESSION(p));
    free(SESSION(p)->prn);
    free(p);
}

int obderix_reserve(void *p, int mode, int flags) { return p ? 1 : 0; }
int obderix_release(void *p) { return p ? OK : EPARAMS; }

int obderix_get_open_mode(void *p, int *mode) {
    *mode = SESSION(p)->mode;
    return OK;
}

void obderix_set_session_management(void *p, signed char status) { PRINTER(p)->sessionManagement = status; }
signed char obderix_get_session_management(void *p) { return PRINTER(p)->sessionManagement; }

/* ---- card moves ---- */

static int online(printer_t *pr) { return pr->major != MAJOR_OFF; }

static int feeder_empty(printer_t *pr) { return pr->minor == 59 || pr->minor == 80; }

/* A printer in ERROR moves no card until its error is cleared. */
static int can_move(printer_t *pr) { return !online(pr) ? PRINTER_ENOCOM : pr->major == MAJOR_ERROR ? CARD_ERROR : OK; }

static int card_feed(printer_t *pr) {
    int moving = can_move(pr);
    if (moving != OK) return moving;
    if (pr->card.present) return OK;
    if (feeder_empty(pr)) return CARD_EINSERTION;
    layers_clear(&pr->card.faces[0][0], 2 * LAYERS);
    memset(&pr->card, 0, sizeof(pr->card));
    pr->card.present = 1;
    pr->card.position = POS_INSERT;
    return OK;
}

static int card_out(printer_t *pr, const char *tray) {
    int moving = can_move(pr);
    if (moving != OK) return moving;
    if (!pr->card.present) return CARD_ERROR;
    layers_clear(&pr->card.faces[0][0], 2 * LAYERS);
    memset(&pr->card, 0, sizeof(pr->card));
    if (pr->avansiaStep == 2) pr->avansiaStep = 0;
    stub_log(2, "%s: card sent to the %s tray", pr->name, tray);
    return OK;
}

static int print_job(session_t *s);

int obderix_insert(void *p) {
    printer_t *pr = PRINTER(p);
    int rc = card_feed(pr);
    /* An Avansia waiting for its card prints the pending job as soon as the card is in. */
    if (rc == OK && pr->avansia && pr->avansiaStep == 1) {
        rc = print_job(SESSION(p));
        if (rc == OK) pr->avansiaStep = 2;
    }
    return rc;
}

int obderix_eject(void *p) { return card_out(PRINTER(p), "output"); }
int obderix_reject(void *p) { return card_out(PRINTER(p), "error"); }

int obderix_set_card_pos(void *p, int pos) {
    printer_t *pr = PRINTER(p);
    int rc;
    switch (pos) {
    case POS_INSERT: case POS_INSERTBACK: return obderix_insert(p);
    case POS_INSERTEJECT:
        rc = card_feed(pr);
        return rc == OK ? card_out(pr, "output") : rc;
    case POS_EJECT: return obderix_eject(p);
    case POS_REJECT: return obderix_reject(p);
    case POS_CONTACT: case POS_CONTACTLESS: case POS_SCAN:
        rc = card_feed(pr);
        if (rc == OK) pr->card.position = pos;
        return rc;
    default: return EPARAMS;
    }
}

int obderix_card_flip(void *p) {
    printer_t *pr = PRINTER(p);
    int moving = can_move(pr);
    if (moving != OK) return moving;
    return pr->card.present ? OK : CARD_ERROR;
}

/* ---- raw commands ---- */

static int answer(printer_t *pr, const unsigned char *cmd, int length, char *out, size_t size) {
    char c[64];
    int n = length < (int)sizeof(c) - 1 ? length : (int)sizeof(c) - 1;
    memcpy(c, cmd, n);
    c[n] = 0;
    while (n > 0 && (c[n - 1] == '\r' || c[n - 1] == '\n' || c[n - 1] == 0)) c[--n] = 0;
    if (!strcmp(c, "Rfv")) return snprintf(out, size, "%s", pr->fw);
    if (!strcmp(c, "Rsn")) return snprintf(out, size, "%s", pr->serial);
    if (!strcmp(c, "Rtp")) return snprintf(out, size, "%s", MODEL_NAMES[pr->model]);
    return snprintf(out, size, "ERR CDE");
}

int obderix_commandt(void *p, const unsigned char *command, int command_length,
                     unsigned char *response, int response_length, int timeout) {
    printer_t *pr = PRINTER(p);
    char reply[256];
    if (!online(pr)) return PRINTER_ENOCOM;
    int n = answer(pr, command, command_length, reply, sizeof(reply));
    if (n > response_length) n = response_length;
    memcpy(response, reply, n);
    return n;
}

int obderix_writet(void *p, const unsigned char *data, int length, int timeout) {
    session_t *s = SESSION(p);
    if (!online(s->pr)) return PRINTER_ENOCOM;
    s->replyLength = answer(s->pr, data, length, s->reply, sizeof(s->reply));
    return length;
}

int obderix_readt(void *p, unsigned char *data, int length, int timeout) {
    session_t *s = SESSION(p);
    if (!s->replyLength) return ETIMEOUT;
    int n = s->replyLength < length ? s->replyLength : length;
    memcpy(data, s->reply, n);
    s->replyLength = 0;
    return n;
}

int obderix_reset(void *p, int flags, signed char *status) {
    printer_t *pr = PRINTER(p);
    if (!online(pr)) return PRINTER_ENOCOM;
    pr->avansiaStep = 0;
    *status = 0;
    return OK;
}

/* ---- state and status ---- */

int obderix_get_state(void *p, int *major, int *minor) {
    *major = PRINTER(p)->major;
    *minor = PRINTER(p)->minor;
    return OK;
}

/* Where a status flag lies in the status words: the bits that the Android model names. */
static int *flag_word(cstatus_t *st, int flag, unsigned *mask) {
    int bit;
    int *word;
    if (flag < 32) { word = &st->config; bit = 31 - flag; }
    else if (flag >= 51 && flag <= 82) { word = &st->information; bit = 31 - (flag - 51); }
    else if (flag >= 135 && flag <= 159) {
        word = &st->warning;
        bit = 31 - (flag - (flag <= 141 ? 134 : flag <= 148 ? 132 : 131));
    } else if (flag >= 160 && flag <= 188) { word = &st->error; bit = 31 - (flag - 158); }
    else if (flag >= 0 && flag < 256) { word = &st->exts[(flag / 32) % 4]; bit = flag % 32; }
    else return NULL;
    *mask = 1u << bit;
    return word;
}

static void flag_set(cstatus_t *st, int flag) {
    unsigned mask;
    int *word = flag_word(st, flag, &mask);
    if (word) *word |= (int)mask;
}

static void fill_status(printer_t *pr, cstatus_t *st) {
    memset(st, 0, sizeof(*st));
    /* CFG_ETHERNET, CFG_FLIP, CFG_CONTACTLESS, CFG_SMART, CFG_MAGNETIC, CFG_FEED_BY_FEEDER, CFG_LOCK */
    int cfg[] = {9, 11, 12, 13, 14, 18, 23};
    for (size_t i = 0; i < sizeof(cfg) / sizeof(cfg[0]); i++) flag_set(st, cfg[i]);
    if (pr->model == MODEL_QUANTUM2) flag_set(st, 34);
    if (!feeder_empty(pr)) flag_set(st, 53);
    if (pr->card.present)
        flag_set(st, pr->card.position == POS_CONTACT ? 56 : pr->card.position == POS_CONTACTLESS ? 55 : 57);
    if (pr->locked) flag_set(st, 60);
    for (int i = 0; i < MINOR_COUNT; i++)
        if (MINORS[i].minor == pr->minor && MINORS[i].flag >= 0) flag_set(st, MINORS[i].flag);
}

int obderix_status_enable(void *p) { return online(PRINTER(p)) ? OK : PRINTER_ENOCOM; }

int obderix_status(void *p, cstatus_t *status) {
    if (!online(PRINTER(p))) return PRINTER_ENOCOM;
    fill_status(PRINTER(p), status);
    return OK;
}

int obderix_status_send_request(void *p, cstatus_t *status) { return obderix_status(p, status); }

signed char obderix_status_is_on(cstatus_t *status, int flag) {
    unsigned mask;
    int *word = flag_word(status, flag, &mask);
    return word && ((unsigned)*word & mask) ? 1 : 0;
}

signed char obderix_status_is_on_cfg(cstatus_t *s, int flag) { return obderix_status_is_on(s, flag); }
signed char obderix_status_is_on_inf(cstatus_t *s, int flag) { return obderix_status_is_on(s, flag); }
signed char obderix_status_is_on_war(cstatus_t *s, int flag) { return obderix_status_is_on(s, flag); }
signed char obderix_status_is_on_err(cstatus_t *s, int flag) { return obderix_status_is_on(s, flag); }
signed char obderix_status_is_on_ex1(cstatus_t *s, int mask) { return (s->exts[0] & mask) != 0; }
signed char obderix_status_is_on_ex2(cstatus_t *s, int mask) { return (s->exts[1] & mask) != 0; }
signed char obderix_status_is_on_ex3(cstatus_t *s, int mask) { return (s->exts[2] & mask) != 0; }

int obderix_status_to_string(cstatus_t *s, char *out, int length) {
    int n = snprintf(out, length, "CFG:%08X INF:%08X WAR:%08X ERR:%08X EXT:%08X,%08X,%08X,%08X",
                     s->config, s->information, s->warning, s->error, s->exts[0], s->exts[1],
                     s->exts[2], s->exts[3]);
    return n < length ? n : length - 1;
}

/* ---- information ---- */

int obderix_get_info(void *p, cprinterinfo_t *info) {
    printer_t *pr = PRINTER(p);
    if (!online(pr)) return PRINTER_ENOCOM;
    memset(info, 0, sizeof(*info));
    copy(info->name, sizeof(info->name), pr->name);
    info->type = pr->avansia ? 2 : 1;
    info->mark = 1;
    copy(info->markName, sizeof(info->markName), "Obderix");
    info->model = pr->model;
    copy(info->modelName, sizeof(info->modelName), MODEL_NAMES[pr->model]);
    info->modelId = pr->model;
    copy(info->fwVersion, sizeof(info->fwVersion), pr->fw);
    copy(info->serialNumber, sizeof(info->serialNumber), pr->serial);
    copy(info->printHeadKitNumber, sizeof(info->printHeadKitNumber), "KIT-0001");
    copy(info->zone, sizeof(info->zone), "EU");
    info->hasFlip = info->hasEthernet = info->hasLaminator = info->hasMagEnc = 1;
    info->hasSmartEnc = info->hasContactLessEnc = info->hasLock = info->hasScanner = 1;
    info->hasKineclipse = 1;
    info->insertionCaps = 1 | 2 | 8;
    info->ejectionCaps = 1 | 4 | 64;
    info->rejectionCaps = 8 | 128;
    copy(info->scannerFwVersion, sizeof(info->scannerFwVersion), "1.0.0");
    return OK;
}

static void fill_ribbon(printer_t *pr, cribboninfo_t *info, int type, int capacity, int remaining) {
    memset(info, 0, sizeof(*info));
    copy(info->description, sizeof(info->description), ribbon_name(type));
    copy(info->zone, sizeof(info->zone), "EU");
    info->type = type;
    info->capacity = capacity;
    info->remaining = remaining;
    info->progress = capacity - remaining;
    snprintf(info->productCode, sizeof(info->productCode), "R%d", type);
    info->batchNumber = 1;
    copy(info->buildAt, sizeof(info->buildAt), "2026-01-01");
    snprintf(info->serialNumber, sizeof(info->serialNumber), "RB-%.20s", pr->serial);
}

int obderix_get_ribbon(void *p, cribboninfo_t *info) {
    printer_t *pr = PRINTER(p);
    if (!online(pr)) return PRINTER_ENOCOM;
    fill_ribbon(pr, info, pr->ribbonType, pr->ribbonCapacity, pr->ribbonRemaining);
    return OK;
}

int obderix_get_retransfer_film(void *p, cribboninfo_t *info) {
    printer_t *pr = PRINTER(p);
    if (!online(pr)) return PRINTER_ENOCOM;
    if (!pr->avansia) return EUNSUPPORTED;
    fill_ribbon(pr, info, 2000, 500, pr->filmRemaining);
    return OK;
}

int obderix_get_cleaning(void *p, ccleaninginfo_t *info) {
    printer_t *pr = PRINTER(p);
    if (!online(pr)) return PRINTER_ENOCOM;
    memset(info, 0, sizeof(*info));
    info->warningThreshold = 1000;
    info->warrantyLostThreshold = 1500;
    info->totalCardCount = pr->printed;
    info->cardCount = pr->printed - pr->cleaned;
    info->cardCountAtLastCleaning = pr->cleaned;
    info->cardCountBeforeWarning = info->warningThreshold - info->cardCount;
    info->cardCountBeforeWarrantyLost = info->warrantyLostThreshold - info->cardCount;
    info->printHeadUnderWarranty = info->cardCount < info->warrantyLostThreshold;
    return OK;
}

/* ---- printer settings that read back ---- */

static int in_list(int value, const int *list, int count) {
    for (int i = 0; i < count; i++)
        if (list[i] == value) return 1;
    return 0;
}

#define GETTER(fn, field)                                                                  \
    int fn(void *p, int *value) {                                                          \
        if (!online(PRINTER(p))) return PRINTER_ENOCOM;                                    \
        *value = PRINTER(p)->field;                                                        \
        return OK;                                                                         \
    }
#define SETTER(fn, field, valid)                                                           \
    int fn(void *p, int value) {                                                           \
        if (!online(PRINTER(p))) return PRINTER_ENOCOM;                                    \
        if (!(valid)) return EPARAMS;                                                      \
        PRINTER(p)->field = value;                                                         \
        return OK;                                                                         \
    }

static const int IN_TRAYS[] = {1, 2, 4, 8, 16, 32, 64};
static const int OUT_TRAYS[] = {1, 2, 4, 8, 16, 32, 64, 128, 256};
static const int ERROR_MANAGEMENTS[] = {0, 2, 38};

GETTER(obderix_get_input_tray, inputTray)
SETTER(obderix_set_input_tray, inputTray, in_list(value, IN_TRAYS, 7))
GETTER(obderix_get_output_tray, outputTray)
SETTER(obderix_set_output_tray, outputTray, in_list(value, OUT_TRAYS, 9))
GETTER(obderix_get_error_tray, errorTray)
SETTER(obderix_set_error_tray, errorTray, in_list(value, OUT_TRAYS, 9))
GETTER(obderix_get_feeder, feeder)
SETTER(obderix_set_feeder, feeder, value >= 1 && value <= 4)
GETTER(obderix_get_error_management, errorManagement)
SETTER(obderix_set_error_management, errorManagement, in_list(value, ERROR_MANAGEMENTS, 3))
GETTER(obderix_bezel_get_behavior, bezelBehavior)
SETTER(obderix_bezel_set_behavior, bezelBehavior, value >= 1 && value <= 3)
GETTER(obderix_bezel_get_delay, bezelDelay)
SETTER(obderix_bezel_set_delay, bezelDelay, value >= 0)
GETTER(obderix_bezel_get_offset, bezelOffset)
SETTER(obderix_bezel_set_offset, bezelOffset, value >= 0)
SETTER(obderix_unlock_set_time, unlockTime, value >= 0)
SETTER(obderix_set_time_to_standby, standby, value >= 0)
SETTER(obderix_set_time_to_auto_shutdown, autoShutdown, value >= 0)
SETTER(obderix_kineclipse_set_number_of_passes, kineclipsePasses, value > 0)

static int read_value(void *p, int value) { return online(PRINTER(p)) ? value : PRINTER_ENOCOM; }
int obderix_unlock_get_time(void *p) { return read_value(p, PRINTER(p)->unlockTime); }
int obderix_get_time_to_standby(void *p) { return read_value(p, PRINTER(p)->standby); }
int obderix_get_time_to_auto_shutdown(void *p) { return read_value(p, PRINTER(p)->autoShutdown); }
int obderix_kineclipse_get_number_of_passes(void *p) { return read_value(p, PRINTER(p)->kineclipsePasses); }

static int set_flag(void *p, int *field, int value) {
    if (!online(PRINTER(p))) return PRINTER_ENOCOM;
    *field = value;
    return OK;
}

int obderix_lock_enable(void *p) { return set_flag(p, &PRINTER(p)->lockEnabled, 1); }
int obderix_lock_disable(void *p) { return set_flag(p, &PRINTER(p)->lockEnabled, 0); }
int obderix_lock(void *p) { return PRINTER(p)->lockEnabled ? set_flag(p, &PRINTER(p)->locked, 1) : EDISABLED; }
int obderix_unlock(void *p) { return PRINTER(p)->lockEnabled ? set_flag(p, &PRINTER(p)->locked, 0) : EDISABLED; }
int obderix_kineclipse_enable(void *p) { return set_flag(p, &PRINTER(p)->kineclipse, 1); }
int obderix_kineclipse_disable(void *p) { return set_flag(p, &PRINTER(p)->kineclipse, 0); }

static int get_flag(void *p, int field, signed char *enabled) {
    if (!online(PRINTER(p))) return PRINTER_ENOCOM;
    *enabled = field != 0;
    return OK;
}

int obderix_lock_is_enabled(void *p, signed char *e) { return get_flag(p, PRINTER(p)->lockEnabled, e); }
int obderix_kineclipse_is_enabled(void *p, signed char *e) { return get_flag(p, PRINTER(p)->kineclipse, e); }

int obderix_shutdown(void *p) {
    printer_t *pr = PRINTER(p);
    if (!online(pr)) return PRINTER_ENOCOM;
    pr->major = MAJOR_OFF;
    pr->minor = 1;
    return OK;
}

int obderix_clear_mechanical_errors(void *p) {
    printer_t *pr = PRINTER(p);
    if (!online(pr)) return PRINTER_ENOCOM;
    if (pr->minor == 85) { pr->major = MAJOR_READY; pr->minor = 6; }
    pr->avansiaStep = 0;
    return OK;
}

/* ---- print job ---- */

static void setting_put(session_t *s, int key, const char *value) {
    free(s->settings[key]);
    s->settings[key] = value ? strdup(value) : NULL;
}

static void job_init(session_t *s, const char *ribbon) {
    job_clear(s);
    if (ribbon) setting_put(s, 52, ribbon);
    s->inited = 1;
}

static void default_ribbon(session_t *s, char *out, size_t size) {
    snprintf(out, size, "RC_%s%s", ribbon_name(s->pr->ribbonType), s->pr->avansia ? "_A" : "");
}

int obderix_print_init(void *p) {
    char ribbon[64];
    default_ribbon(SESSION(p), ribbon, sizeof(ribbon));
    job_init(SESSION(p), ribbon);
    return OK;
}

/* A job that no init began prints with the printer's default ribbon, keeping what was set. */
static void ensure_init(session_t *s) {
    char ribbon[64];
    if (s->inited) return;
    default_ribbon(s, ribbon, sizeof(ribbon));
    if (!s->settings[52] && !s->settings[53]) setting_put(s, 52, ribbon);
    s->inited = 1;
}

int obderix_print_init_from_driver_settings(void *p) {
    session_t *s = SESSION(p);
    char value[16];
    obderix_print_init(p);
    snprintf(value, sizeof(value), "%d", s->pr->inputTray);
    setting_put(s, 44, value);
    snprintf(value, sizeof(value), "%d", s->pr->outputTray);
    setting_put(s, 49, value);
    return OK;
}

int obderix_print_init_with_ribbon(void *p, int panels) {
    char ribbon[64];
    if (!ribbon_name(panels)) return EPARAMS;
    snprintf(ribbon, sizeof(ribbon), "RC_%s", ribbon_name(panels));
    job_init(SESSION(p), ribbon);
    return OK;
}

int obderix_print_init_with_rw_card(void *p, int tracks) {
    if (tracks < 0 || tracks > 3) return EPARAMS;
    job_init(SESSION(p), NULL);
    setting_put(SESSION(p), 53, RW_CARDS[tracks]);
    return OK;
}

static int set_layer_buffer(void *p, int layer, int side, const unsigned char *data, int length) {
    if (side < 0 || side > 1 || length < 0) return EPARAMS;
    if (!is_bmp(data, length)) return PRINT_EDATA;
    session_t *s = SESSION(p);
    ensure_init(s);
    layer_set(&s->layers[side][layer], data, length);
    return OK;
}

static int set_layer_file(void *p, int layer, int side, const char *path) {
    unsigned char *data;
    size_t size;
    if (read_file(path, &data, &size) != OK) return SYSTEM_EFILE;
    int rc = set_layer_buffer(p, layer, side, data, (int)size);
    free(data);
    return rc;
}

#define LAYER_SETTERS(name, layer)                                                         \
    int obderix_print_set_##name##b(void *p, int side, const unsigned char *data, int n) { \
        return set_layer_buffer(p, layer, side, data, n);                                  \
    }                                                                                      \
    int obderix_print_set_##name##p(void *p, int side, const char *path) {                 \
        return set_layer_file(p, layer, side, path);                                       \
    }

LAYER_SETTERS(image, 0)
LAYER_SETTERS(silver, 1)
LAYER_SETTERS(overlay, 2)
LAYER_SETTERS(second_overlay, 3)
LAYER_SETTERS(uv, 4)
LAYER_SETTERS(black, 5)
LAYER_SETTERS(rw_areas, 6)

signed char obderix_print_set_auto_eject(void *p, signed char value) {
    SESSION(p)->autoEject = value != 0;
    return 1;
}

signed char obderix_print_get_auto_eject(void *p) { return SESSION(p)->autoEject; }

static int valid_key(int setting) { return setting > 0 && setting < SETTINGS; }

signed char obderix_print_is_setting_valid(void *p, int setting) { return valid_key(setting); }

signed char obderix_print_set_setting(void *p, int setting, const char *value) {
    if (!valid_key(setting) || !value) return 0;
    setting_put(SESSION(p), setting, value);
    return 1;
}

signed char obderix_print_set_int_setting(void *p, int setting, int value) {
    char buf[16];
    snprintf(buf, sizeof(buf), "%d", value);
    return obderix_print_set_setting(p, setting, buf);
}

signed char obderix_print_set_bool_setting(void *p, int setting, signed char value) {
    return obderix_print_set_setting(p, setting, value ? "TRUE" : "FALSE");
}

signed char obderix_print_remove_setting(void *p, int setting) {
    if (!valid_key(setting) || !SESSION(p)->settings[setting]) return 0;
    setting_put(SESSION(p), setting, NULL);
    return 1;
}

signed char obderix_print_get_setting(void *p, int setting, const char **result) {
    if (!valid_key(setting) || !SESSION(p)->settings[setting]) return 0;
    *result = SESSION(p)->settings[setting];
    return 1;
}

signed char obderix_print_get_int_setting(void *p, int setting, int *result) {
    const char *value;
    char *end;
    if (!obderix_print_get_setting(p, setting, &value)) return 0;
    long n = strtol(value, &end, 10);
    if (end == value || *end) return 0;
    *result = (int)n;
    return 1;
}

signed char obderix_print_get_bool_setting(void *p, int setting, signed char *result) {
    const char *value;
    if (!obderix_print_get_setting(p, setting, &value)) return 0;
    if (!strcasecmp(value, "TRUE") || !strcmp(value, "1")) *result = 1;
    else if (!strcasecmp(value, "FALSE") || !strcmp(value, "0")) *result = 0;
    else return 0;
    return 1;
}

int obderix_print_get_setting_count(void *p) {
    int n = 0;
    for (int i = 0; i < SETTINGS; i++) n += SESSION(p)->settings[i] != NULL;
    return n;
}

int obderix_print_get_setting_key(void *p, int index) {
    for (int i = 0; i < SETTINGS; i++)
        if (SESSION(p)->settings[i] && index-- == 0) return i;
    return 0;
}

static int forced_index(session_t *s, const char *key) {
    for (int i = 0; key && i < s->forcedCount; i++)
        if (!strcmp(s->forcedKeys[i], key)) return i;
    return -1;
}

void obderix_print_set_forced_setting(void *p, const char *key, const char *value) {
    session_t *s = SESSION(p);
    if (!key || !value) return;
    int i = forced_index(s, key);
    if (i < 0) {
        if (s->forcedCount == MAX_FORCED) return;
        i = s->forcedCount++;
        s->forcedKeys[i] = strdup(key);
    } else {
        free(s->forcedValues[i]);
    }
    s->forcedValues[i] = strdup(value);
}

signed char obderix_print_remove_forced_setting(void *p, const char *key) {
    session_t *s = SESSION(p);
    int i = forced_index(s, key);
    if (i < 0) return 0;
    free(s->forcedKeys[i]);
    free(s->forcedValues[i]);
    s->forcedCount--;
    memmove(&s->forcedKeys[i], &s->forcedKeys[i + 1], (s->forcedCount - i) * sizeof(char *));
    memmove(&s->forcedValues[i], &s->forcedValues[i + 1], (s->forcedCount - i) * sizeof(char *));
    return 1;
}

signed char obderix_print_get_forced_setting(void *p, const char *key, const char **value) {
    int i = forced_index(SESSION(p), key);
    if (i < 0) return 0;
    *value = SESSION(p)->forcedValues[i];
    return 1;
}

int obderix_print_get_forced_setting_count(void *p) { return SESSION(p)->forcedCount; }

const char *obderix_print_get_forced_setting_key(void *p, int i) {
    return i >= 0 && i < SESSION(p)->forcedCount ? SESSION(p)->forcedKeys[i] : NULL;
}

/* The job's settings as "name<sep>value" lines. */
static char *settings_text(session_t *s, int sep) {
    size_t size = 1;
    for (int i = 0; i < SETTINGS; i++)
        if (s->settings[i]) size += strlen(SETTING_NAMES[i]) + strlen(s->settings[i]) + 8;
    for (int i = 0; i < s->forcedCount; i++)
        size += strlen(s->forcedKeys[i]) + strlen(s->forcedValues[i]) + 8;
    char *text = calloc(1, size), *end = text;
    for (int i = 0; i < SETTINGS; i++)
        if (s->settings[i]) end += sprintf(end, "%s%c%s\n", SETTING_NAMES[i], (char)sep, s->settings[i]);
    for (int i = 0; i < s->forcedCount; i++)
        end += sprintf(end, "%s%c%s\n", s->forcedKeys[i], (char)sep, s->forcedValues[i]);
    return text;
}

signed char obderix_print_export_config(void *p, const char *path, int separator) {
    char *text = settings_text(SESSION(p), separator);
    int rc = path ? write_file(path, text, strlen(text)) : SYSTEM_EFILE;
    free(text);
    return rc == OK;
}

void obderix_print_set_prnlog(void *p, signed char enabled, const char *value) {
    SESSION(p)->prnlog = enabled != 0;
    copy(SESSION(p)->prnlogPath, sizeof(SESSION(p)->prnlogPath), value);
}

static int has_layers(session_t *s) {
    for (int f = 0; f < 2; f++)
        for (int l = 0; l < LAYERS; l++)
            if (s->layers[f][l].data) return 1;
    return 0;
}

/* Whether the printer must be seen to before it prints; raises the service event if so. */
static int needs_action(printer_t *pr, int rewritable) {
    const char *cause = NULL;
    if (pr->major == MAJOR_ERROR || pr->minor == 58 || pr->minor == 78) cause = "COVER_OPEN";
    if (pr->major == MAJOR_ERROR && pr->minor == 85) cause = "MECHANICAL";
    if (!pr->card.present && feeder_empty(pr)) cause = "FEEDER_EMPTY";
    if (!rewritable && (pr->ribbonRemaining <= 0 || pr->minor == 69)) cause = "RIBBON_ENDED";
    if (!cause) return 0;
    pr->eventPending = 1;
    copy(pr->eventCaption, sizeof(pr->eventCaption), cause);
    stub_log(3, "%s: %s", pr->name, cause);
    return 1;
}

static int track_valid(int format, const char *data);

/* Magnetic data given with the job (Track1Data to Track3Data) is encoded before the card prints. */
static int encode_job_tracks(session_t *s) {
    const char *values[3];
    for (int i = 0; i < 3; i++) {
        char key[16];
        values[i] = s->settings[115 + i];
        snprintf(key, sizeof(key), "Track%dData", i + 1);
        int forced = forced_index(s, key);
        if (forced >= 0) values[i] = s->forcedValues[forced];
        if (values[i] && !track_valid(i + 1, values[i])) return MAG_EDATA;
    }
    /* All tracks are valid: only then are they written, so a refused encode leaves the card as it was. */
    for (int i = 0; i < 3; i++) {
        if (!values[i]) continue;
        copy(s->pr->card.track[i], sizeof(s->pr->card.track[i]), values[i]);
        s->pr->card.formats[i] = i + 1;
    }
    return OK;
}

static int print_job(session_t *s) {
    printer_t *pr = s->pr;
    int rewritable = s->settings[53] != NULL;
    int encoded = encode_job_tracks(s);
    if (encoded != OK) return encoded;
    char *text = settings_text(s, '=');
    int rc = stub_print_card(pr, s->layers, rewritable ? s->settings[53] : s->settings[52], text);
    free(text);
    if (rc != OK) return rc;
    if (!rewritable) pr->ribbonRemaining--;
    /* The laminator (its FIRST mode) puts a patch of film on each side that its mode names; EJECT passes the card. */
    int mode = pr->lamMode[1], sides = mode == 4 || mode == 5 ? 2 : mode >= 2 ? 1 : 0;
    if (sides) { pr->lamCards++; pr->lamSides += sides; }
    if (s->prnlog && s->prnlogPath[0]) {
        FILE *f = fopen(s->prnlogPath, "a");
        if (f) {
            fprintf(f, "%s card%d printed\n", pr->name, pr->printed);
            fclose(f);
        }
    }
    return OK;
}

int obderix_print_exect(void *p, int timeout) {
    session_t *s = SESSION(p);
    printer_t *pr = s->pr;
    if (!online(pr)) return PRINTER_ENOCOM;
    ensure_init(s);
    if (!has_layers(s)) return PRINT_ENOIMAGE;
    if (pr->avansia && !pr->card.present && !feeder_empty(pr) && !needs_action(pr, 0)) {
        pr->avansiaStep = 1;
        return PRINT_WAITCARDINSERT;
    }
    if (needs_action(pr, s->settings[53] != NULL)) return PRINT_NEEDACTION;
    int rc = card_feed(pr);
    if (rc == OK) rc = print_job(s);
    if (rc != OK) return rc;
    if (pr->avansia) {
        pr->avansiaStep = 2;
        return PRINT_WAITCARDEJECT;
    }
    return s->autoEject ? card_out(pr, "output") : OK;
}

int obderix_print_test_card(void *p, int panels) {
    session_t *s = SESSION(p);
    layer_t faces[2][LAYERS];
    memset(faces, 0, sizeof(faces));
    blank_bmp(&faces[0][0]);
    int rc = card_feed(s->pr);
    if (rc == OK) rc = stub_print_card(s->pr, faces, "TEST", "test=1\n");
    if (rc == OK) rc = card_out(s->pr, "output");
    layers_clear(&faces[0][0], 2 * LAYERS);
    return rc;
}

/* The job as a print file: its settings, then each layer's bitmap after a line that names it. */
static void build_prn(session_t *s) {
    ensure_init(s);
    char *text = settings_text(s, '=');
    size_t size = strlen(text) + 32;
    for (int f = 0; f < 2; f++)
        for (int l = 0; l < LAYERS; l++) size += s->layers[f][l].size + 64;
    free(s->prn);
    s->prn = malloc(size);
    size_t n = sprintf((char *)s->prn, "OBDERIX-PRN 1\n%s", text);
    free(text);
    for (int f = 0; f < 2; f++)
        for (int l = 0; l < LAYERS; l++) {
            if (!s->layers[f][l].data) continue;
            n += sprintf((char *)s->prn + n, "LAYER %s %s %zu\n", f ? "back" : "front", LAYER_NAMES[l],
                         s->layers[f][l].size);
            memcpy(s->prn + n, s->layers[f][l].data, s->layers[f][l].size);
            n += s->layers[f][l].size;
        }
    s->prnSize = n;
}

int obderix_print_to_file(void *p, const char *path) {
    session_t *s = SESSION(p);
    if (!has_layers(s)) return PRINT_ENOIMAGE;
    build_prn(s);
    return path ? write_file(path, s->prn, s->prnSize) : SYSTEM_EFILE;
}

/* ---- magnetic stripe ---- */

void obderix_mag_init(cmagtracks_t *t) {
    memset(t, 0, sizeof(*t));
    for (int i = 0; i < 3; i++) t->formats[i] = i + 1;
    t->coercivity = 0x61;
}

void obderix_mag_set_track(cmagtracks_t *t, int track, int format, const char *data) {
    if (track < 0 || track > 2) return;
    copy(t->track[track], sizeof(t->track[track]), data);
    t->formats[track] = format;
    t->encode[track] = 1;
}

/* ISO 7811: track 1 holds up to 76 characters from space to '_', tracks 2 and 3 hold up to 37
 * and 104 characters from '0' to '?'. */
static int track_valid(int format, const char *data) {
    size_t n = strlen(data);
    int lo = format == 1 ? 0x20 : 0x30, hi = format == 1 ? 0x5F : 0x3F;
    size_t max = format == 1 ? 76 : format == 2 ? 37 : format == 3 ? 104 : 255;
    if (format < 1 || format > 3) { lo = 0x20; hi = 0x7E; }
    if (n > max) return 0;
    for (size_t i = 0; i < n; i++)
        if (data[i] < lo || data[i] > hi) return 0;
    return 1;
}

int obderix_mag_writet(void *p, cmagtracks_t *t, int timeout) {
    printer_t *pr = PRINTER(p);
    int rc = card_feed(pr);
    if (rc != OK) return rc;
    for (int i = 0; i < 3; i++) {
        t->results[i] = OK;
        if (!t->encode[i]) continue;
        if (!track_valid(t->formats[i], t->track[i])) {
            t->results[i] = rc = MAG_EDATA;
            continue;
        }
        copy(pr->card.track[i], sizeof(pr->card.track[i]), t->track[i]);
        pr->card.formats[i] = t->formats[i];
        pr->card.coercivity = t->coercivity;
    }
    return rc;
}

int obderix_mag_read_trackst(void *p, cmagtracks_t *t, signed char t1, signed char t2,
                             signed char t3, int timeout) {
    printer_t *pr = PRINTER(p);
    int rc = card_feed(pr), read = 0;
    signed char wanted[3] = {t1, t2, t3};
    if (rc != OK) return rc;
    for (int i = 0; i < 3; i++) {
        t->track[i][0] = 0;
        t->results[i] = OK;
        if (!wanted[i]) continue;
        if (!pr->card.track[i][0]) {
            t->results[i] = MAG_EBLANK;
            continue;
        }
        copy(t->track[i], sizeof(t->track[i]), pr->card.track[i]);
        t->formats[i] = pr->card.formats[i];
        read++;
    }
    if (pr->card.coercivity) t->coercivity = pr->card.coercivity;
    return read ? OK : MAG_EBLANK;
}

int obderix_mag_readt(void *p, cmagtracks_t *t, int timeout) {
    return obderix_mag_read_trackst(p, t, 1, 1, 1, timeout);
}

/* ---- scanning ---- */

static char scan_library_path[1024];

int obderix_scan_set_library_path(const char *value) {
    copy(scan_library_path, sizeof(scan_library_path), value);
    return OK;
}

const char *obderix_scan_get_library_path(void) { return scan_library_path; }

int obderix_scan_init(void *p) { return online(PRINTER(p)) ? OK : PRINTER_ENOCOM; }

int obderix_scan_get_option(void *p, int option, int *value) {
    if (option < 0 || option > 5) return EPARAMS;
    *value = PRINTER(p)->scanOptions[option];
    return OK;
}

int obderix_scan_set_option(void *p, int option, int value) {
    if (option < 0 || option > 5 || value < 0) return EPARAMS;
    PRINTER(p)->scanOptions[option] = value;
    return OK;
}

int obderix_scan_command(void *p, const unsigned char *command, int command_length,
                         unsigned char *response, int response_length) {
    char reply[64];
    if (!online(PRINTER(p))) return PRINTER_ENOCOM;
    int n = command_length >= 3 && !memcmp(command, "#GV", 3)
                ? snprintf(reply, sizeof(reply), "SCANNER 1.0.0")
                : snprintf(reply, sizeof(reply), "ERR CDE");
    if (n > response_length) n = response_length;
    memcpy(response, reply, n);
    return n;
}

/* Scans the card in the printer (taking one from the feeder if none is in): its faces as
 * printed, a blank face where nothing was printed. TOP and TOP_IR see the front. */
int obderix_scan_acquire(void *p) {
    printer_t *pr = PRINTER(p);
    int rc = card_feed(pr);
    if (rc != OK) return rc;
    for (int side = 0; side < 4; side++) {
        layer_t *face = pr->card.faces[side % 2];
        layer_t *src = face[0].data ? &face[0] : face[5].data ? &face[5] : NULL;
        if (src) layer_set(&pr->scan[side], src->data, src->size);
        else blank_bmp(&pr->scan[side]);
    }
    pr->card.position = POS_SCAN;
    pr->scanned = 1;
    return OK;
}

int obderix_scan_save_image(void *p, int side, const char *path) {
    printer_t *pr = PRINTER(p);
    if (side < 0 || side > 3) return EPARAMS;
    if (!pr->scanned) return EUNDEFINED;
    return path ? write_file(path, pr->scan[side].data, pr->scan[side].size) : SYSTEM_EFILE;
}

int obderix_scan_get_image(void *p, int side, unsigned char *stream, int *size) {
    printer_t *pr = PRINTER(p);
    if (side < 0 || side > 3) return EPARAMS;
    if (!pr->scanned) return EUNDEFINED;
    int n = (int)pr->scan[side].size;
    if (stream) {
        if (*size < n) return EPARAMS;
        memcpy(stream, pr->scan[side].data, n);
    }
    *size = n;
    return OK;
}

/* ---- firmware ---- */

int obderix_firmware_updatebt(void *p, const unsigned char *buffer, int length, int timeout) {
    printer_t *pr = PRINTER(p);
    if (!online(pr)) return PRINTER_ENOCOM;
    if (!buffer || length <= 0) return PRINT_EDATA;
    pr->fwUpdates++;
    stub_log(2, "%s: firmware of %d bytes updated", pr->name, length);
    return OK;
}

int obderix_firmware_updatet(void *p, const char *path, int timeout) {
    unsigned char *data;
    size_t size;
    if (read_file(path, &data, &size) != OK) return SYSTEM_EFILE;
    int rc = obderix_firmware_updatebt(p, data, (int)size, timeout);
    free(data);
    return rc;
}

int obderix_scan_firmware_update(void *p, const char *path) { return obderix_firmware_updatet(p, path, 30000); }

/* ---- laminator: the printer has one, at SELF or FIRST ---- */

static int laminator(void *p, int index) {
    if (!online(PRINTER(p))) return PRINTER_ENOCOM;
    return index == 0 || index == 1 ? OK : LAM_ENOCOM;
}

int obderix_laminator_is_validt(void *p, int lam, int timeout) { return laminator(p, lam); }

int obderix_laminator_set_modet(void *p, int lam, int mode, int timeout) {
    int rc = laminator(p, lam);
    if (rc == OK && (mode < 1 || mode > 7)) rc = LAM_EVALUE;
    if (rc == OK) PRINTER(p)->lamMode[lam] = mode;
    return rc;
}

int obderix_laminator_infot(void *p, int lam, claminatorinfo_t *info, int timeout) {
    printer_t *pr = PRINTER(p);
    int rc = laminator(p, lam);
    if (rc != OK) return rc;
    memset(info, 0, sizeof(*info));
    copy(info->fwVersion, sizeof(info->fwVersion), "1.0.0");
    snprintf(info->serialNumber, sizeof(info->serialNumber), "LM-%.12s", pr->serial);
    copy(info->cpuSerialNumber, sizeof(info->cpuSerialNumber), "CPU-0001");
    copy(info->zone, sizeof(info->zone), "EU");
    info->nbLaminatedSides = pr->lamSides;
    info->nbInsertedCards = pr->lamCards;
    info->mode = pr->lamMode[lam];
    info->isFirstPatchFront = pr->lamFirstFront[lam];
    info->defaultFrontSpeed = info->defaultBackSpeed = 20;
    info->defaultTemperature = 140;
    info->frontSpeedCfg = pr->lamSpeed[lam][0];
    info->backSpeedCfg = pr->lamSpeed[lam][1];
    info->frontTemperatureCfg = pr->lamTemp[lam][0];
    info->backTemperatureCfg = pr->lamTemp[lam][1];
    return OK;
}

int obderix_laminator_filmt(void *p, int lam, claminatorfilminfo_t *info, int timeout) {
    int rc = laminator(p, lam);
    if (rc != OK) return rc;
    memset(info, 0, sizeof(*info));
    copy(info->description, sizeof(info->description), "CLEAR PATCH 1.0 MIL");
    copy(info->zone, sizeof(info->zone), "EU");
    info->type = 500;
    copy(info->productCode, sizeof(info->productCode), "LF500");
    info->capacity = 500;
    info->remaining = 500 - PRINTER(p)->lamSides;
    copy(info->buildDate, sizeof(info->buildDate), "2026-01-01");
    copy(info->serialNumber, sizeof(info->serialNumber), "LF-0001");
    copy(info->batchNumber, sizeof(info->batchNumber), "B1");
    return OK;
}

int obderix_laminator_is_parallel_mode_enabledt(void *p, signed char *enabled, int timeout) {
    if (!online(PRINTER(p))) return PRINTER_ENOCOM;
    *enabled = PRINTER(p)->lamParallel;
    return OK;
}

int obderix_laminator_enable_parallel_modet(void *p, signed char enable, int timeout) {
    if (!online(PRINTER(p))) return PRINTER_ENOCOM;
    PRINTER(p)->lamParallel = enable != 0;
    return OK;
}

int obderix_laminator_set_first_patcht(void *p, int lam, signed char front, int timeout) {
    int rc = laminator(p, lam);
    if (rc == OK) PRINTER(p)->lamFirstFront[lam] = front != 0;
    return rc;
}

/* The caller names the face (CardFace: 0 front, 1 back) and the value to use for it. */
static int laminator_cfg(void *p, int lam, int side, int value, int table[3][2], int max) {
    int rc = laminator(p, lam);
    if (rc == OK && (side < 0 || side > 1 || value < 0 || value > max)) rc = LAM_EVALUE;
    if (rc == OK) table[lam][side] = value;
    return rc;
}

int obderix_laminator_set_speed_cfgt(void *p, int lam, int side, int speed, int timeout) {
    return laminator_cfg(p, lam, side, speed, PRINTER(p)->lamSpeed, 100);
}

int obderix_laminator_set_temp_cfgt(void *p, int lam, int side, int temp, int timeout) {
    return laminator_cfg(p, lam, side, temp, PRINTER(p)->lamTemp, 250);
}

/* ---- service: printer events raised by a print that needs action, answered with an action ---- */

static int service_running;
#define EVENT_ACTIONS (2 | 4) /* RETRY, CANCEL */

signed char obderix_service_start(void) { service_running = 1; return 1; }
signed char obderix_service_stop(void) { service_running = 0; return 1; }
signed char obderix_service_restart(void) { service_running = 1; return 1; }
signed char obderix_service_is_running(void) { return service_running; }
signed char obderix_service_select(int model) { return model > 0 && model < MODELS; }
signed char obderix_service_select_with_url(int model, const char *url) {
    return obderix_service_select(model) && url && *url;
}

int obderix_service_get_printer_event(void *p, char *caption, int length) {
    printer_t *pr = PRINTER(p);
    if (!pr->eventPending) return SVC_NO_EVENT;
    snprintf(caption, length, "%s", pr->eventCaption);
    return EVENT_ACTIONS;
}

signed char obderix_service_is_action_available(int event, int action) {
    return event > 0 && (event & action) != 0;
}

int obderix_service_set_printer_event(void *p, const char *caption, int action) {
    printer_t *pr = PRINTER(p);
    if (!pr->eventPending) return SVC_NO_EVENT;
    if (!caption || strcmp(caption, pr->eventCaption)) return SVC_EEVENT;
    if (!obderix_service_is_action_available(EVENT_ACTIONS, action)) return SVC_EACTION;
    pr->eventPending = 0;
    stub_log(2, "%s: event %s answered with %d", pr->name, caption, action);
    return OK;
}

/* ---- Avansia ---- */

static int avansia(void *p) {
    if (!online(PRINTER(p))) return PRINTER_ENOCOM;
    return PRINTER(p)->avansia ? OK : EUNSUPPORTED;
}

int avansia_status(void *p, cavansiastatus_t *status) {
    printer_t *pr = PRINTER(p);
    int rc = avansia(p);
    if (rc != OK) return rc;
    memset(status, 0, sizeof(*status));
    cstatusinfo2_t *s = &status->statusInfo2;
    s->btHardwareStatus = 0x10; /* IRDY */
    if (pr->major == MAJOR_READY) s->btHardwareStatus |= 0x01; /* MRDY */
    if (pr->avansiaStep) s->btHardwareStatus |= 0x02;           /* MBSY */
    if (pr->major == MAJOR_ERROR) s->btHardwareStatus |= 0x04;  /* MERR */
    s->btCardPosition = pr->card.present ? pr->card.position + 1 : 0;
    s->btRibbonRemainder = pr->ribbonRemaining * 100 / pr->ribbonCapacity;
    s->btFilmRemainder = pr->filmRemaining / 5;
    s->btTotalPrintNumber[2] = pr->printed & 0xFF;
    s->btTotalPrintNumber[1] = (pr->printed >> 8) & 0xFF;
    return OK;
}

int avansia_get_printer_system_info(void *p, csysteminfo_t *info) {
    int rc = avansia(p);
    if (rc != OK) return rc;
    memset(info, 0, sizeof(*info));
    info->cPrinterID = 'A';
    info->btRibbonSetting = 1;
    info->btRibbonPanel = 5;
    info->wdMaxHorizontalSizeImage = info->wdMaxHorizontalSizeText = info->wdMaxHorizontalSizeOverlay = 1036;
    info->wdMaxVirticalSizeImage = info->wdMaxVirticalSizeText = info->wdMaxVirticalSizeOverlay = 664;
    info->wdResolution = 600;
    memcpy(info->acBaseRevision, "1.00", 4);
    memcpy(info->acMainRevision, "1.00", 4);
    memcpy(info->acSerialNumber, PRINTER(p)->serial, 8);
    return OK;
}

int avansia_wait_for_printing_done(void *p) {
    int rc = avansia(p);
    if (rc != OK) return rc;
    switch (PRINTER(p)->avansiaStep) {
    case 1: return PRINT_WAITCARDINSERT;
    case 2: return PRINT_WAITCARDEJECT;
    default: return OK;
    }
}

int avansia_print_status(void *p) {
    static const int STATUS[] = {0x30, 0x31, 0x33};
    return avansia(p) == OK ? STATUS[PRINTER(p)->avansiaStep] : 0x30;
}

int avansia_set_card_side(void *p, int side) {
    int rc = avansia(p);
    if (rc == OK && (side < 0x30 || side > 0x32)) rc = EPARAMS;
    if (rc == OK) PRINTER(p)->cardSide = side;
    return rc;
}

int avansia_move_card_ic_encoder(void *p, int encoder) {
    int rc = avansia(p);
    if (rc == OK && encoder != 0x30 && encoder != 0x31) rc = EPARAMS;
    if (rc == OK) rc = card_feed(PRINTER(p));
    if (rc == OK) PRINTER(p)->card.position = encoder == 0x30 ? POS_CONTACT : POS_CONTACTLESS;
    return rc;
}

int avansia_notify_ic_encoder(void *p, signed char status) {
    printer_t *pr = PRINTER(p);
    int rc = avansia(p);
    if (rc != OK) return rc;
    int at_encoder = pr->card.present && (pr->card.position == POS_CONTACT || pr->card.position == POS_CONTACTLESS);
    return at_encoder ? OK : CARD_ERROR;
}

int avansia_hw_reset(void *p, int mode, unsigned char *data) {
    int rc = avansia(p);
    if (rc == OK) PRINTER(p)->avansiaStep = 0;
    return rc;
}

int avansia_press_set_button(void *p) { return avansia(p); }

/* ---- discovery: each printer answers from this machine ---- */

typedef void (*discovery_cb)(cnetdevice_t *device);
static pthread_t discovery_thread;
static int discovery_running, discovery_stop;
static discovery_cb discovery_callback;

static void *discover(void *arg) {
    usleep(200 * 1000);
    for (int i = 0; i < printer_count; i++) {
        pthread_mutex_lock(&lock);
        int stop = discovery_stop;
        pthread_mutex_unlock(&lock);
        if (stop) break;
        cnetdevice_t d;
        memset(&d, 0, sizeof(d));
        d.version = 1;
        d.pid = 0x1000 + printers[i].model;
        copy(d.productName, sizeof(d.productName), printers[i].name);
        copy(d.serialNumber, sizeof(d.serialNumber), printers[i].serial);
        snprintf(d.hostName, sizeof(d.hostName), "obderix-%.20s", printers[i].serial);
        snprintf(d.ip, sizeof(d.ip), "127.0.0.%d", i + 1);
        d.isDhcpEnabled = 1;
        discovery_callback(&d);
    }
    return NULL;
}

int obderix_discovery_start(discovery_cb callback, void *user_data) {
    pthread_once(&printers_once, load_printers);
    if (discovery_running || !callback) return EPARAMS;
    discovery_callback = callback;
    discovery_stop = 0;
    if (pthread_create(&discovery_thread, NULL, discover, NULL)) return EINTERNAL;
    discovery_running = 1;
    return OK;
}

void obderix_discovery_stop(void) {
    if (!discovery_running) return;
    pthread_mutex_lock(&lock);
    discovery_stop = 1;
    pthread_mutex_unlock(&lock);
    pthread_join(discovery_thread, NULL);
    discovery_running = 0;
}
