/*
 * Stand-in for the app's native drawing engine libcore (the natives of model/Core, loaded by Core
 * and ForkFile with System.loadLibrary("core")). It is not a rebuild of that engine: it keeps
 * handles, elements, selection, transforms, locks and texts so that the Java editing, draft and
 * publishing code runs, and it draws plainly, one solid shape per element, through the Java
 * Bitmap methods (getWidth/getHeight/getPixels/setPixels).
 *
 * Handles are ids from a table and never reused, so a freed or unknown handle does nothing.
 * Geometry is kept in canvas widths (the width of the Bitmap a drawing was made for); the calls
 * take and give canvas pixels, and drawing into a Bitmap scales to that Bitmap's width.
 *
 * Data written by drawingData / dataForVector / drawingToTemp / originalData and read by
 * tempToDrawing / forkFileInit:
 *   drawing data (types 1 and temp; a sticker pack, type 2, holds one drawing per sticker),
 *   UTF-8 text lines, the string lines belonging to the element line above them:
 *     drawing <selected element index, or -1>
 *     element <type> <lock> <cx> <cy> <w> <h> <sx> <sy> <rotation> <px> <py> <#AARRGGBB>
 *     id <sticker id> | text <text> | hidden <hidden text> | theme <name> | structure <name>
 *   type is a Drawing.GROUP_TYPE_*, lock a Drawing.LAYER_*LOCK* value; cx, cy, w, h and the
 *   draggable point px, py (relative to the centre) are in canvas widths, rotation in radians;
 *   strings escape newline as \n and backslash as \\.
 *   filter (type 0):   "filter <acv length> <json length>\n", the ACV bytes, then the JSON bytes.
 *   original (type 3): "original <width> <height>\n", then width*height ARGB pixels, 4 bytes
 *   each, big-endian; forkFileInit also takes an encoded image (PNG, JPEG) for type 3, decoded
 *   by BitmapFactory.decodeByteArray.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) Java_com_lanredor_academy_fork_model_Core_##name
#define ENTER (*env)->MonitorEnter(env, cls)
#define LEAVE (*env)->MonitorExit(env, cls)

enum { S_ID, S_TEXT, S_HIDDEN, S_THEME, S_STRUCT, NSTR };
static const char *skeys[NSTR] = {"id", "text", "hidden", "theme", "structure"};

typedef struct {
    int type, lock;
    double cx, cy, w, h, sx, sy, rot, px, py;
    uint32_t color;
    char *s[NSTR];
} Elem;

typedef struct { int n, sel; Elem *e; double cw, ch; } Draw;

typedef struct {
    int type, n;
    Draw **d;                 /* drawings (types 1 and 2) */
    unsigned char *buf;       /* raw data (types 0 and 3) */
    size_t acv, json, pix;    /* lengths (filter) or offset of the pixels (original) */
    int ow, oh;
} Fork;

enum { K_DRAW = 1, K_FORK = 2 };
typedef struct { jlong id; int kind; void *p; } Slot;
static Slot *slots;
static int nslots;
static jlong next_id = 1;

static jlong put(int kind, void *p) {
    if (!p) return 0;
    slots = realloc(slots, (nslots + 1) * sizeof(Slot));
    slots[nslots].id = next_id;
    slots[nslots].kind = kind;
    slots[nslots++].p = p;
    return next_id++;
}

static void *get(jlong id, int kind, int take) {
    for (int i = 0; i < nslots; i++) {
        if (slots[i].id == id && slots[i].kind == kind) {
            void *p = slots[i].p;
            if (take) memmove(slots + i, slots + i + 1, (--nslots - i) * sizeof(Slot));
            return p;
        }
    }
    return NULL;
}

#define DG(p) ((Draw *) get(p, K_DRAW, 0))
#define FG(p) ((Fork *) get(p, K_FORK, 0))

/* ---- strings and arrays ---- */

static char *dupstr(const char *s) { return s ? strdup(s) : NULL; }

static void setstr(char **dst, const char *s) { free(*dst); *dst = dupstr(s); }

static int empty(const char *s) { return !s || !*s; }

static char *cstr(JNIEnv *env, jstring s) {
    if (!s) return NULL;
    jclass c = (*env)->GetObjectClass(env, s);
    jstring cs = (*env)->NewStringUTF(env, "UTF-8");
    jbyteArray a = (*env)->CallObjectMethod(env, s, (*env)->GetMethodID(env, c, "getBytes", "(Ljava/lang/String;)[B"), cs);
    if ((*env)->ExceptionCheck(env) || !a) return NULL;
    jsize n = (*env)->GetArrayLength(env, a);
    char *r = malloc(n + 1);
    (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *) r);
    r[n] = 0;
    (*env)->DeleteLocalRef(env, a);
    return r;
}

static jbyteArray jbytes(JNIEnv *env, const void *p, size_t n) {
    jbyteArray a = (*env)->NewByteArray(env, (jsize) n);
    if (a) (*env)->SetByteArrayRegion(env, a, 0, (jsize) n, (const jbyte *) p);
    return a;
}

static jstring jstr(JNIEnv *env, const char *s) {
    if (!s) return NULL;
    jclass c = (*env)->FindClass(env, "java/lang/String");
    jbyteArray a = jbytes(env, s, strlen(s));
    if (!c || !a) return NULL;
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "([BLjava/lang/String;)V"), a,
                             (*env)->NewStringUTF(env, "UTF-8"));
}

static unsigned char *cbytes(JNIEnv *env, jbyteArray a, size_t *n) {
    if (!a) return NULL;
    *n = (size_t) (*env)->GetArrayLength(env, a);
    unsigned char *r = malloc(*n + 1);
    (*env)->GetByteArrayRegion(env, a, 0, (jsize) *n, (jbyte *) r);
    r[*n] = 0;
    return r;
}

static jdoubleArray jdoubles(JNIEnv *env, const double *v, int n) {
    jdoubleArray a = (*env)->NewDoubleArray(env, n);
    if (a) (*env)->SetDoubleArrayRegion(env, a, 0, n, v);
    return a;
}

/* ---- bitmaps ---- */

static int bsize(JNIEnv *env, jobject b, int *w, int *h) {
    if (!b) return 0;
    jclass c = (*env)->GetObjectClass(env, b);
    *w = (*env)->CallIntMethod(env, b, (*env)->GetMethodID(env, c, "getWidth", "()I"));
    if ((*env)->ExceptionCheck(env)) return 0;
    *h = (*env)->CallIntMethod(env, b, (*env)->GetMethodID(env, c, "getHeight", "()I"));
    return !(*env)->ExceptionCheck(env) && *w > 0 && *h > 0;
}

/* Copies w*h ARGB pixels into (put) or out of the bitmap. */
static int bpixels(JNIEnv *env, jobject b, jint *px, int w, int h, int put) {
    jintArray a = (*env)->NewIntArray(env, w * h);
    if (!a) return 0;
    if (put) (*env)->SetIntArrayRegion(env, a, 0, w * h, px);
    jclass c = (*env)->GetObjectClass(env, b);
    (*env)->CallVoidMethod(env, b, (*env)->GetMethodID(env, c, put ? "setPixels" : "getPixels", "([IIIIIII)V"),
                           a, 0, w, 0, 0, w, h);
    int ok = !(*env)->ExceptionCheck(env);
    if (ok && !put) (*env)->GetIntArrayRegion(env, a, 0, w * h, px);
    (*env)->DeleteLocalRef(env, a);
    return ok;
}

/* ---- drawings ---- */

static void free_elem(Elem *e) { for (int i = 0; i < NSTR; i++) free(e->s[i]); }

static void copy_elem(Elem *dst, const Elem *src) {
    *dst = *src;
    for (int i = 0; i < NSTR; i++) dst->s[i] = dupstr(src->s[i]);
}

static Draw *new_draw(double cw, double ch) {
    Draw *d = calloc(1, sizeof(Draw));
    d->sel = -1;
    d->cw = cw > 0 ? cw : 1000;
    d->ch = ch > 0 ? ch : d->cw;
    return d;
}

static void free_draw(Draw *d) {
    if (!d) return;
    for (int i = 0; i < d->n; i++) free_elem(&d->e[i]);
    free(d->e);
    free(d);
}

static int add_elem(Draw *d, const Elem *e) {
    d->e = realloc(d->e, (d->n + 1) * sizeof(Elem));
    copy_elem(&d->e[d->n], e);
    return d->n++;
}

static Draw *dup_draw(const Draw *s, double cw, double ch) {
    Draw *d = new_draw(cw > 0 ? cw : s->cw, cw > 0 ? ch : s->ch);
    for (int i = 0; i < s->n; i++) add_elem(d, &s->e[i]);
    d->sel = s->sel;
    return d;
}

static Draw *draw_for(JNIEnv *env, jobject bitmap, const Draw *src) {
    int w = 0, h = 0;
    if (!bsize(env, bitmap, &w, &h)) w = h = 0;
    return src ? dup_draw(src, w, h) : new_draw(w, h);
}

/* The current selection, or NULL; edit() also refuses an element locked by a previous author. */
static Elem *cur(Draw *d) { return d && d->sel >= 0 && d->sel < d->n ? &d->e[d->sel] : NULL; }

static Elem *edit(Draw *d) {
    Elem *e = cur(d);
    return e && e->lock != 2 ? e : NULL;
}

/* Half extents of the element's axis-aligned box, k pixels per canvas width. */
static void extent(const Elem *e, double k, double *ex, double *ey) {
    double hw = fabs(e->w * e->sx) * k / 2, hh = fabs(e->h * e->sy) * k / 2;
    double c = fabs(cos(e->rot)), s = fabs(sin(e->rot));
    *ex = hw * c + hh * s;
    *ey = hw * s + hh * c;
}

static int inside(const Elem *e, double k, double ox, double oy, double x, double y) {
    double dx = x - (e->cx * k + ox), dy = y - (e->cy * k + oy), c = cos(e->rot), s = sin(e->rot);
    return fabs(dx * c + dy * s) <= fabs(e->w * e->sx) * k / 2 && fabs(-dx * s + dy * c) <= fabs(e->h * e->sy) * k / 2;
}

static int hit(Draw *d, double x, double y) {
    for (int i = d ? d->n - 1 : -1; i >= 0; i--)
        if (inside(&d->e[i], d->cw, 0, 0, x, y)) return i;
    return -1;
}

/* Size of a styled text from its text length. */
static void style_size(Elem *e) {
    int n = 0;
    for (const char *p = e->s[S_TEXT]; p && *p; p++) n += (*p & 0xC0) != 0x80;
    e->w = fmin(0.9, 0.1 + 0.06 * n);
    e->h = 0.16;
}

/* Draws the elements (mode 0 all, 1 only locked ones, 2 all fitted into the bitmap). */
static void render(JNIEnv *env, jobject bitmap, Draw *d, int mode) {
    int w, h;
    if (!bsize(env, bitmap, &w, &h)) return;
    jint *px = calloc((size_t) w * h, sizeof(jint));
    double k = w, ox = 0, oy = 0;
    if (d && mode == 2 && d->n) {
        double x0 = 1e9, y0 = 1e9, x1 = -1e9, y1 = -1e9, ex, ey;
        for (int i = 0; i < d->n; i++) {
            extent(&d->e[i], 1, &ex, &ey);
            x0 = fmin(x0, d->e[i].cx - ex); x1 = fmax(x1, d->e[i].cx + ex);
            y0 = fmin(y0, d->e[i].cy - ey); y1 = fmax(y1, d->e[i].cy + ey);
        }
        k = 0.9 * fmin(w / fmax(x1 - x0, 1e-6), h / fmax(y1 - y0, 1e-6));
        ox = w / 2.0 - k * (x0 + x1) / 2;
        oy = h / 2.0 - k * (y0 + y1) / 2;
    }
    for (int i = 0; d && i < d->n; i++) {
        Elem *e = &d->e[i];
        if (mode == 1 && !e->lock) continue;
        double ex, ey, X = e->cx * k + ox, Y = e->cy * k + oy;
        extent(e, k, &ex, &ey);
        int xa = (int) fmax(0, floor(X - ex)), xb = (int) fmin(w - 1, ceil(X + ex));
        int ya = (int) fmax(0, floor(Y - ey)), yb = (int) fmin(h - 1, ceil(Y + ey));
        for (int y = ya; y <= yb; y++)
            for (int x = xa; x <= xb; x++)
                if (inside(e, k, ox, oy, x + 0.5, y + 0.5)) px[(size_t) y * w + x] = (jint) e->color;
    }
    bpixels(env, bitmap, px, w, h, 1);
    free(px);
}

/* ---- serialising ---- */

typedef struct { char *b; size_t n, cap; } Buf;

static void bput(Buf *o, const void *p, size_t n) {
    if (o->n + n + 1 > o->cap) o->b = realloc(o->b, o->cap = (o->n + n + 1) * 2);
    memcpy(o->b + o->n, p, n);
    o->n += n;
}

static void bstr(Buf *o, const char *s) { bput(o, s, strlen(s)); }

/* Numbers in plain decimals, independent of the C locale. */
static void bnum(Buf *o, double v) {
    long long m = llround(v * 1e6), a = m < 0 ? -m : m;
    char t[48];
    snprintf(t, sizeof t, " %s%lld.%06lld", m < 0 ? "-" : "", a / 1000000, a % 1000000);
    bstr(o, t);
}

static void write_draw(Buf *o, const Draw *d, int sel) {
    char t[48];
    snprintf(t, sizeof t, "drawing %d\n", sel ? d->sel : -1);
    bstr(o, t);
    for (int i = 0; i < d->n; i++) {
        const Elem *e = &d->e[i];
        snprintf(t, sizeof t, "element %d %d", e->type, e->lock);
        bstr(o, t);
        double v[] = {e->cx, e->cy, e->w, e->h, e->sx, e->sy, e->rot, e->px, e->py};
        for (int j = 0; j < 9; j++) bnum(o, v[j]);
        snprintf(t, sizeof t, " #%08X\n", (unsigned) e->color);
        bstr(o, t);
        for (int j = 0; j < NSTR; j++) {
            if (empty(e->s[j])) continue;
            bstr(o, skeys[j]);
            bstr(o, " ");
            for (const char *p = e->s[j]; *p; p++) bstr(o, *p == '\n' ? "\\n" : *p == '\\' ? "\\\\" : (char[]) {*p, 0});
            bstr(o, "\n");
        }
    }
}

static jbyteArray draw_bytes(JNIEnv *env, jclass cls, jlong p, int sel) {
    ENTER;
    Draw *d = DG(p);
    Buf o = {0};
    if (d) write_draw(&o, d, sel);
    jbyteArray r = d ? jbytes(env, o.b, o.n) : NULL;
    free(o.b);
    LEAVE;
    return r;
}

static double num(char **p) {
    char *s = *p;
    double sign = 1, v = 0, f = 1;
    while (*s == ' ') s++;
    if (*s == '-' || *s == '+') sign = *s++ == '-' ? -1 : 1;
    while (*s >= '0' && *s <= '9') v = v * 10 + (*s++ - '0');
    if (*s == '.')
        for (s++; *s >= '0' && *s <= '9'; s++) v += (*s - '0') * (f /= 10);
    *p = s;
    return sign * v;
}

/* Reads drawing data into *out; returns the number of drawings. */
static int parse_draws(const unsigned char *data, size_t len, Draw ***out) {
    char *text = malloc(len + 1), *line = text, *next;
    memcpy(text, data, len);
    text[len] = 0;
    int n = 0;
    *out = NULL;
    for (; line && *line; line = next) {
        next = strchr(line, '\n');
        if (next) *next++ = 0;
        size_t l = strlen(line);
        if (l && line[l - 1] == '\r') line[--l] = 0;
        Draw *d = n ? (*out)[n - 1] : NULL;
        char *p = strchr(line, ' ');
        if (p) *p++ = 0; else p = line + l;
        if (!strcmp(line, "drawing")) {
            *out = realloc(*out, (n + 1) * sizeof(Draw *));
            d = (*out)[n++] = new_draw(0, 0);
            d->sel = (int) num(&p);
        } else if (!strcmp(line, "element") && d) {
            Elem e = {0};
            e.type = (int) num(&p);
            e.lock = (int) num(&p);
            double *v[] = {&e.cx, &e.cy, &e.w, &e.h, &e.sx, &e.sy, &e.rot, &e.px, &e.py};
            for (int j = 0; j < 9; j++) *v[j] = num(&p);
            if (e.sx == 0) e.sx = 1;
            if (e.sy == 0) e.sy = 1;
            if (e.type == 3 && e.px == 0 && e.py == 0) e.py = e.h * 0.75;
            char *hash = strchr(p, '#');
            e.color = 0xFF808080u;
            if (hash) {
                e.color = (uint32_t) strtoul(hash + 1, NULL, 16);
                if (strlen(hash + 1) <= 6) e.color |= 0xFF000000u;
            }
            add_elem(d, &e);
        } else if (d && d->n) {
            for (int j = 0; j < NSTR; j++) {
                if (strcmp(line, skeys[j])) continue;
                char *w = p;
                for (char *r = p; *r; r++) *w++ = *r == '\\' && r[1] ? (*++r == 'n' ? '\n' : *r) : *r;
                *w = 0;
                setstr(&d->e[d->n - 1].s[j], p);
            }
        }
    }
    for (int i = 0; i < n; i++)
        if ((*out)[i]->sel >= (*out)[i]->n || (*out)[i]->sel < 0) (*out)[i]->sel = -1;
    free(text);
    return n;
}

/* ---- natives: original picture and fonts ---- */

JNIEXPORT jbyteArray JNICALL FN(originalData)(JNIEnv *env, jclass cls, jobject bitmap, jstring hash) {
    int w, h;
    if (!bsize(env, bitmap, &w, &h)) return NULL;
    jint *px = malloc((size_t) w * h * sizeof(jint));
    jbyteArray r = NULL;
    if (bpixels(env, bitmap, px, w, h, 0)) {
        char head[64];
        int hl = snprintf(head, sizeof head, "original %d %d\n", w, h);
        size_t n = hl + (size_t) w * h * 4;
        unsigned char *b = malloc(n);
        memcpy(b, head, hl);
        for (size_t i = 0; i < (size_t) w * h; i++)
            for (int j = 0; j < 4; j++) b[hl + i * 4 + j] = (unsigned char) ((uint32_t) px[i] >> (24 - 8 * j));
        r = jbytes(env, b, n);
        free(b);
    }
    free(px);
    return r;
}

JNIEXPORT jbyteArray JNICALL FN(dataForOriginal)(JNIEnv *env, jclass cls, jobject bitmap, jstring hash) {
    return FN(originalData)(env, cls, bitmap, hash);
}

/* Fonts are not rendered here; the call only checks that the asset opens. */
JNIEXPORT void JNICALL FN(loadFont)(JNIEnv *env, jclass cls, jobject manager, jstring path) {
    if (!manager || !path) return;
    jobject in = (*env)->CallObjectMethod(env, manager, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, manager),
                                          "open", "(Ljava/lang/String;)Ljava/io/InputStream;"), path);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return;
    }
    if (in) (*env)->CallVoidMethod(env, in, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, in), "close", "()V"));
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
}

/* Sticker pack icons come as SVG; the icon is filled with the SVG's first fill colour. */
JNIEXPORT void JNICALL FN(iconBitmap)(JNIEnv *env, jclass cls, jbyteArray data, jobject bitmap) {
    int w, h;
    size_t n;
    if (!bsize(env, bitmap, &w, &h)) return;
    unsigned char *b = cbytes(env, data, &n);
    uint32_t color = 0xFF808080u;
    char *f = b ? strstr((char *) b, "fill=\"#") : NULL;
    if (f) color = 0xFF000000u | (uint32_t) strtoul(f + 7, NULL, 16);
    free(b);
    jint *px = malloc((size_t) w * h * sizeof(jint));
    for (size_t i = 0; i < (size_t) w * h; i++) px[i] = (jint) color;
    bpixels(env, bitmap, px, w, h, 1);
    free(px);
}

/* ---- natives: drawing lifecycle and representation ---- */

JNIEXPORT jlong JNICALL FN(drawingInit)(JNIEnv *env, jclass cls, jobject bitmap) {
    ENTER;
    jlong r = put(K_DRAW, draw_for(env, bitmap, NULL));
    LEAVE;
    return r;
}

JNIEXPORT jlong JNICALL FN(tempToDrawing)(JNIEnv *env, jclass cls, jbyteArray data, jstring hash, jobject original) {
    size_t len;
    unsigned char *b = cbytes(env, data, &len);
    if (!b) return 0;
    Draw **ds;
    int n = parse_draws(b, len, &ds);
    free(b);
    ENTER;
    jlong r = n ? put(K_DRAW, draw_for(env, original, ds[0])) : 0;
    LEAVE;
    for (int i = 0; i < n; i++) free_draw(ds[i]);
    free(ds);
    return r;
}

JNIEXPORT void JNICALL FN(fingerLift)(JNIEnv *env, jclass cls, jlong p) {
}

JNIEXPORT void JNICALL FN(drawCanvas)(JNIEnv *env, jclass cls, jobject bitmap, jlong p) {
    ENTER;
    render(env, bitmap, DG(p), 0);
    LEAVE;
}

JNIEXPORT void JNICALL FN(drawLowerCanvas)(JNIEnv *env, jclass cls, jobject bitmap, jlong p) {
    FN(drawCanvas)(env, cls, bitmap, p);
}

JNIEXPORT void JNICALL FN(bitmapRepresentation)(JNIEnv *env, jclass cls, jlong p, jobject bitmap, jint lock) {
    ENTER;
    render(env, bitmap, DG(p), lock ? 1 : 0);
    LEAVE;
}

JNIEXPORT void JNICALL FN(thumbnailRepresentation)(JNIEnv *env, jclass cls, jlong p, jobject bitmap, jstring identifier) {
    ENTER;
    render(env, bitmap, DG(p), 2);
    LEAVE;
}

JNIEXPORT jbyteArray JNICALL FN(drawingData)(JNIEnv *env, jclass cls, jlong p, jstring hash) {
    return draw_bytes(env, cls, p, 0);
}

JNIEXPORT jbyteArray JNICALL FN(dataForVector)(JNIEnv *env, jclass cls, jlong p, jstring hash) {
    return draw_bytes(env, cls, p, 0);
}

JNIEXPORT jbyteArray JNICALL FN(drawingToTemp)(JNIEnv *env, jclass cls, jlong p, jstring hash) {
    return draw_bytes(env, cls, p, 1);
}

JNIEXPORT void JNICALL FN(destroyDrawing)(JNIEnv *env, jclass cls, jlong p) {
    ENTER;
    free_draw(get(p, K_DRAW, 1));
    LEAVE;
}

JNIEXPORT jlong JNICALL FN(drawingDuplicate)(JNIEnv *env, jclass cls, jlong p, jobject bitmap) {
    ENTER;
    Draw *d = DG(p);
    jlong r = d ? put(K_DRAW, draw_for(env, bitmap, d)) : 0;
    LEAVE;
    return r;
}

/* ---- natives: transforms of the current selection ---- */

JNIEXPORT void JNICALL FN(setDraggblePoint)(JNIEnv *env, jclass cls, jlong p, jdouble x, jdouble y) {
    ENTER;
    Draw *d = DG(p);
    Elem *e = edit(d);
    if (e && e->type == 3) {
        e->px = x / d->cw - e->cx;
        e->py = y / d->cw - e->cy;
    }
    LEAVE;
}

JNIEXPORT jdoubleArray JNICALL FN(getDraggblePoint)(JNIEnv *env, jclass cls, jlong p) {
    ENTER;
    Draw *d = DG(p);
    Elem *e = cur(d);
    jdoubleArray r = NULL;
    if (e && e->type == 3) {
        double v[] = {(e->cx + e->px) * d->cw, (e->cy + e->py) * d->cw};
        r = jdoubles(env, v, 2);
    }
    LEAVE;
    return r;
}

/* x, y, width, height of the selection's box in canvas pixels, or null without a selection. */
JNIEXPORT jdoubleArray JNICALL FN(currentSelectionBound)(JNIEnv *env, jclass cls, jlong p) {
    ENTER;
    Draw *d = DG(p);
    Elem *e = cur(d);
    jdoubleArray r = NULL;
    if (e) {
        double ex, ey;
        extent(e, d->cw, &ex, &ey);
        double v[] = {e->cx * d->cw - ex, e->cy * d->cw - ey, 2 * ex, 2 * ey};
        r = jdoubles(env, v, 4);
    }
    LEAVE;
    return r;
}

JNIEXPORT void JNICALL FN(rotateAndScaleCurrentSelection)(JNIEnv *env, jclass cls, jlong p, jdouble sx, jdouble sy, jdouble rot) {
    ENTER;
    Elem *e = edit(DG(p));
    if (e) {
        e->sx *= sx;
        e->sy *= sy;
        e->rot += rot;
    }
    LEAVE;
}

JNIEXPORT void JNICALL FN(scaleCurrentSelelction)(JNIEnv *env, jclass cls, jlong p, jdouble sx, jdouble sy) {
    FN(rotateAndScaleCurrentSelection)(env, cls, p, sx, sy, 0);
}

JNIEXPORT void JNICALL FN(rotateCurrentSelelction)(JNIEnv *env, jclass cls, jlong p, jdouble rot) {
    FN(rotateAndScaleCurrentSelection)(env, cls, p, 1, 1, rot);
}

JNIEXPORT void JNICALL FN(translateCurrentSelelction)(JNIEnv *env, jclass cls, jlong p, jdouble tx, jdouble ty) {
    ENTER;
    Draw *d = DG(p);
    Elem *e = edit(d);
    if (e) {
        e->cx += tx / d->cw;
        e->cy += ty / d->cw;
    }
    LEAVE;
}

/* ---- natives: layers ---- */

/* Returns Drawing.AddStickerReturnType*: 0 bad drawing, 1 bad sticker, 2 added (and selected). */
JNIEXPORT jint JNICALL FN(addSticker)(JNIEnv *env, jclass cls, jlong drawing, jlong sticker) {
    ENTER;
    Draw *d = DG(drawing), *s = DG(sticker);
    int r = !d ? 0 : !s || !s->n || s == d ? 1 : 2;
    for (int i = 0; r == 2 && i < s->n; i++) {
        d->sel = add_elem(d, &s->e[i]);
        d->e[d->sel].cy += 0.5 * d->ch / d->cw - 0.5 * s->ch / s->cw;
    }
    LEAVE;
    return r;
}

JNIEXPORT void JNICALL FN(deleteCurrentSelection)(JNIEnv *env, jclass cls, jlong p) {
    ENTER;
    Draw *d = DG(p);
    Elem *e = edit(d);
    if (e) {
        free_elem(e);
        memmove(e, e + 1, (--d->n - d->sel) * sizeof(Elem));
        d->sel = -1;
    }
    LEAVE;
}

static void move_sel(JNIEnv *env, jclass cls, jlong p, int by) {
    ENTER;
    Draw *d = DG(p);
    if (edit(d) && d->sel + by >= 0 && d->sel + by < d->n) {
        Elem t = d->e[d->sel];
        d->e[d->sel] = d->e[d->sel + by];
        d->e[d->sel += by] = t;
    }
    LEAVE;
}

JNIEXPORT void JNICALL FN(lowerCurrentSelection)(JNIEnv *env, jclass cls, jlong p) { move_sel(env, cls, p, -1); }

JNIEXPORT void JNICALL FN(liftCurrentSelection)(JNIEnv *env, jclass cls, jlong p) { move_sel(env, cls, p, 1); }

/* Drawing.LAYER_CAN_*: 1 only lift, 2 only lower, 3 both, 0 neither. */
JNIEXPORT jint JNICALL FN(currentSelectionLiftAndLowerStatus)(JNIEnv *env, jclass cls, jlong p) {
    ENTER;
    Draw *d = DG(p);
    int r = edit(d) ? (d->sel < d->n - 1) + 2 * (d->sel > 0) : 0;
    LEAVE;
    return r;
}

JNIEXPORT jboolean JNICALL FN(selectElement)(JNIEnv *env, jclass cls, jlong p, jdouble x, jdouble y) {
    ENTER;
    Draw *d = DG(p);
    int i = hit(d, x, y);
    if (d) d->sel = i;
    LEAVE;
    return i >= 0;
}

JNIEXPORT void JNICALL FN(selectTopElement)(JNIEnv *env, jclass cls, jlong p) {
    ENTER;
    Draw *d = DG(p);
    if (d) d->sel = d->n - 1;
    LEAVE;
}

JNIEXPORT jboolean JNICALL FN(hasElement)(JNIEnv *env, jclass cls, jlong p, jdouble x, jdouble y) {
    ENTER;
    int i = hit(DG(p), x, y);
    LEAVE;
    return i >= 0;
}

JNIEXPORT void JNICALL FN(lockCurrentSelection)(JNIEnv *env, jclass cls, jlong p, jint lock) {
    ENTER;
    Elem *e = edit(DG(p));
    if (e && lock >= 0 && lock <= 2) e->lock = lock;
    LEAVE;
}

JNIEXPORT jint JNICALL FN(currentSelectionLockStatus)(JNIEnv *env, jclass cls, jlong p) {
    ENTER;
    Elem *e = cur(DG(p));
    int r = e ? e->lock : 0;
    LEAVE;
    return r;
}

/* ---- natives: texts ---- */

/* Joins one string of every element that has it. */
static jstring joined(JNIEnv *env, jclass cls, jlong p, int which, const char *sep) {
    ENTER;
    Draw *d = DG(p);
    Buf o = {0};
    bstr(&o, "");
    for (int i = 0; d && i < d->n; i++) {
        if (empty(d->e[i].s[which])) continue;
        if (o.n) bstr(&o, sep);
        bstr(&o, d->e[i].s[which]);
    }
    o.b[o.n] = 0;
    jstring r = jstr(env, o.b);
    free(o.b);
    LEAVE;
    return r;
}

JNIEXPORT jstring JNICALL FN(containedStickerIDs)(JNIEnv *env, jclass cls, jlong p) { return joined(env, cls, p, S_ID, ","); }

JNIEXPORT jstring JNICALL FN(containedText)(JNIEnv *env, jclass cls, jlong p) { return joined(env, cls, p, S_TEXT, ","); }

JNIEXPORT jstring JNICALL FN(hiddenText)(JNIEnv *env, jclass cls, jlong p) { return joined(env, cls, p, S_HIDDEN, " "); }

/* Sets the text of the current selection when it takes text of the given kind (0: any). */
static void set_text(JNIEnv *env, jclass cls, jlong p, jstring text, int only_type) {
    char *t = cstr(env, text);
    ENTER;
    Elem *e = edit(DG(p));
    if (e && e->type >= 1 && e->type <= 4 && (!only_type || e->type == only_type)) {
        setstr(&e->s[S_TEXT], t);
        if (e->type == 4) style_size(e);
    }
    LEAVE;
    free(t);
}

JNIEXPORT void JNICALL FN(inputTextIntoCurrentSelection)(JNIEnv *env, jclass cls, jlong p, jstring text) {
    set_text(env, cls, p, text, 0);
}

JNIEXPORT void JNICALL FN(inputTextIntoStyleText)(JNIEnv *env, jclass cls, jlong p, jstring text, jstring style_text) {
    set_text(env, cls, p, text, 4);
}

/* Gives every bubble or tag that has no text yet the default text. */
JNIEXPORT void JNICALL FN(inputDefaultgTextIntoAllBubble)(JNIEnv *env, jclass cls, jlong p, jstring text) {
    char *t = cstr(env, text);
    ENTER;
    Draw *d = DG(p);
    for (int i = 0; d && i < d->n; i++)
        if (d->e[i].type >= 1 && d->e[i].type <= 3 && d->e[i].lock != 2 && empty(d->e[i].s[S_TEXT]))
            setstr(&d->e[i].s[S_TEXT], t);
    LEAVE;
    free(t);
}

/* The selection's group type when it takes text (1 bubble, 2 tag, 3 draggable bubble, 4 styled text), else 0. */
JNIEXPORT jint JNICALL FN(currentElementCanInputTextType)(JNIEnv *env, jclass cls, jlong p) {
    ENTER;
    Elem *e = cur(DG(p));
    int r = e && e->type >= 1 && e->type <= 4 ? e->type : 0;
    LEAVE;
    return r;
}

static jstring cur_str(JNIEnv *env, jclass cls, jlong p, int which, int only_type) {
    ENTER;
    Elem *e = cur(DG(p));
    jstring r = e && (!only_type || e->type == only_type) ? jstr(env, e->s[which]) : NULL;
    LEAVE;
    return r;
}

JNIEXPORT jstring JNICALL FN(currentElementContainedText)(JNIEnv *env, jclass cls, jlong p) { return cur_str(env, cls, p, S_TEXT, 0); }

JNIEXPORT jstring JNICALL FN(currentStyledTextTheme)(JNIEnv *env, jclass cls, jlong p) { return cur_str(env, cls, p, S_THEME, 4); }

JNIEXPORT jstring JNICALL FN(currentStyledTextStructure)(JNIEnv *env, jclass cls, jlong p) { return cur_str(env, cls, p, S_STRUCT, 4); }

JNIEXPORT jint JNICALL FN(isCurrentSelectionStyledText)(JNIEnv *env, jclass cls, jlong p) {
    ENTER;
    Elem *e = cur(DG(p));
    int r = e && e->type == 4;
    LEAVE;
    return r;
}

/* ---- natives: styled text ---- */

/*
 * Returns a drawing handle holding one styled text (freed with destroyDrawing). The only caller,
 * PictureEditActivity, passes the text twice, then the theme name, then the structure name, so
 * those two are kept as the theme and the structure.
 */
JNIEXPORT jlong JNICALL FN(drawingStartComposeStyleText)(JNIEnv *env, jclass cls, jlong drawing, jstring text,
                                                         jstring theme, jstring font, jstring original_text) {
    Elem e = {0};
    e.type = 4;
    e.sx = e.sy = 1;
    e.color = 0xFF000000u;
    e.s[S_TEXT] = cstr(env, text);
    e.s[S_THEME] = cstr(env, font);
    e.s[S_STRUCT] = cstr(env, original_text);
    style_size(&e);
    ENTER;
    Draw *d = DG(drawing), *s = d ? new_draw(d->cw, d->ch) : NULL;
    if (s) {
        e.cx = 0.5;
        e.cy = 0.5 * s->ch / s->cw;
        add_elem(s, &e);
    }
    jlong r = put(K_DRAW, s);
    LEAVE;
    free_elem(&e);
    return r;
}

/* One layer of the styled text; its colour (first argument, as "#RRGGBB") colours the shape. */
JNIEXPORT void JNICALL FN(drawingComposeText)(JNIEnv *env, jclass cls, jlong style_text, jstring text_path_data, jstring name,
                                              jstring identifier, jdouble units_per_em, jdouble center_x, jdouble center_y) {
    char *c = cstr(env, text_path_data);
    ENTER;
    Draw *s = DG(style_text);
    if (s && s->n && c && c[0] == '#') {
        s->e[0].color = (uint32_t) strtoul(c + 1, NULL, 16);
        if (strlen(c + 1) <= 6) s->e[0].color |= 0xFF000000u;
    }
    LEAVE;
    free(c);
}

/* Restyles the selected styled text, or adds the styled text as a new, selected element. */
JNIEXPORT void JNICALL FN(drawingEndComposeStyleText)(JNIEnv *env, jclass cls, jlong drawing, jlong style_text) {
    ENTER;
    Draw *d = DG(drawing), *s = DG(style_text);
    Elem *e = edit(d);
    if (d && s && s->n) {
        if (e && e->type == 4) {
            Elem keep = *e;
            free_elem(e);
            copy_elem(e, &s->e[0]);
            e->cx = keep.cx, e->cy = keep.cy, e->sx = keep.sx, e->sy = keep.sy, e->rot = keep.rot, e->lock = keep.lock;
        } else {
            d->sel = add_elem(d, &s->e[0]);
            d->e[d->sel].cy = 0.5 * d->ch / d->cw;
        }
    }
    LEAVE;
}

/* ---- natives: fork files ---- */

JNIEXPORT jlong JNICALL FN(forkFileInit)(JNIEnv *env, jclass cls, jbyteArray data, jstring hash, jint type) {
    size_t len;
    unsigned char *b = cbytes(env, data, &len);
    if (!b) return 0;
    if (type == 3 && strncmp((char *) b, "original ", 9)) {
        /* An encoded image (the PNG the app keeps as a page's original): BitmapFactory decodes it. */
        free(b);
        jclass c = (*env)->FindClass(env, "android/graphics/BitmapFactory");
        jobject bm = c ? (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "decodeByteArray",
                         "([BII)Landroid/graphics/Bitmap;"), data, 0, (jint) len) : NULL;
        jbyteArray o = (*env)->ExceptionCheck(env) ? NULL : FN(originalData)(env, cls, bm, hash);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        return o ? FN(forkFileInit)(env, cls, o, hash, type) : 0;
    }
    Fork *f = calloc(1, sizeof(Fork));
    f->type = type;
    long long a = 0, c = 0;
    unsigned char *nl = memchr(b, '\n', len);
    size_t off = nl ? (size_t) (nl - b) + 1 : 0;
    if ((type == 1 || type == 2) && !strncmp((char *) b, "drawing", 7)) {
        f->n = parse_draws(b, len, &f->d);
    } else if (type == 0 && off && sscanf((char *) b, "filter %lld %lld", &a, &c) == 2 && a >= 0 && c >= 0
               && off + a + c <= len) {
        f->pix = off, f->acv = a, f->json = c;
    } else if (type == 3 && off && sscanf((char *) b, "original %lld %lld", &a, &c) == 2 && a > 0 && c > 0
               && off + a * c * 4 <= len) {
        f->pix = off, f->ow = (int) a, f->oh = (int) c;
    } else {
        free(b);
        free(f);
        return 0;
    }
    if (type == 1 || type == 2) free(b); else f->buf = b;
    ENTER;
    jlong r = put(K_FORK, f);
    LEAVE;
    return r;
}

JNIEXPORT jlong JNICALL FN(forkFileDestroy)(JNIEnv *env, jclass cls, jlong p) {
    ENTER;
    Fork *f = get(p, K_FORK, 1);
    LEAVE;
    if (f) {
        for (int i = 0; i < f->n; i++) free_draw(f->d[i]);
        free(f->d);
        free(f->buf);
        free(f);
    }
    return 0;
}

/* The drawing of a published fork: elements its author locked become locked by a previous author. */
JNIEXPORT jlong JNICALL FN(forkFileDrawing)(JNIEnv *env, jclass cls, jlong p, jobject bitmap) {
    ENTER;
    Fork *f = FG(p);
    Draw *d = f && f->n ? draw_for(env, bitmap, f->d[0]) : NULL;
    for (int i = 0; d && i < d->n; i++)
        if (d->e[i].lock == 1) d->e[i].lock = 2;
    jlong r = put(K_DRAW, d);
    LEAVE;
    return r;
}

JNIEXPORT jint JNICALL FN(forkFileCount)(JNIEnv *env, jclass cls, jlong p) {
    ENTER;
    Fork *f = FG(p);
    int r = f ? f->n : 0;
    LEAVE;
    return r;
}

JNIEXPORT jlong JNICALL FN(forkFileDrawingAtIndex)(JNIEnv *env, jclass cls, jlong p, jint index, jobject bitmap) {
    ENTER;
    Fork *f = FG(p);
    Draw *d = f && index >= 0 && index < f->n ? draw_for(env, bitmap, f->d[index]) : NULL;
    if (d) d->sel = -1;
    jlong r = put(K_DRAW, d);
    LEAVE;
    return r;
}

static jbyteArray filter_part(JNIEnv *env, jclass cls, jlong p, int json) {
    ENTER;
    Fork *f = FG(p);
    jbyteArray r = f && f->type == 0 && f->buf ? jbytes(env, f->buf + f->pix + (json ? f->acv : 0), json ? f->json : f->acv) : NULL;
    LEAVE;
    return r;
}

JNIEXPORT jbyteArray JNICALL FN(forkFileFilterACV)(JNIEnv *env, jclass cls, jlong p) { return filter_part(env, cls, p, 0); }

JNIEXPORT jbyteArray JNICALL FN(forkFileFilterJSON)(JNIEnv *env, jclass cls, jlong p) { return filter_part(env, cls, p, 1); }

JNIEXPORT jdoubleArray JNICALL FN(forkFileOriginalSize)(JNIEnv *env, jclass cls, jlong p) {
    ENTER;
    Fork *f = FG(p);
    double v[2] = {f ? f->ow : 0, f ? f->oh : 0};
    jdoubleArray r = f && f->type == 3 && f->buf ? jdoubles(env, v, 2) : NULL;
    LEAVE;
    return r;
}

/* Draws the original picture scaled to cover the bitmap, centred. */
JNIEXPORT void JNICALL FN(forkFileOriginal)(JNIEnv *env, jclass cls, jlong p, jobject bitmap) {
    int w, h;
    if (!bsize(env, bitmap, &w, &h)) return;
    ENTER;
    Fork *f = FG(p);
    if (f && f->type == 3 && f->buf) {
        jint *px = malloc((size_t) w * h * sizeof(jint));
        double k = fmin((double) f->ow / w, (double) f->oh / h);
        double ox = (f->ow - w * k) / 2, oy = (f->oh - h * k) / 2;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int sx = (int) fmin(f->ow - 1, ox + (x + 0.5) * k), sy = (int) fmin(f->oh - 1, oy + (y + 0.5) * k);
                const unsigned char *s = f->buf + f->pix + ((size_t) sy * f->ow + sx) * 4;
                px[(size_t) y * w + x] = (jint) ((uint32_t) s[0] << 24 | (uint32_t) s[1] << 16 | (uint32_t) s[2] << 8 | s[3]);
            }
        bpixels(env, bitmap, px, w, h, 1);
        free(px);
    }
    LEAVE;
}
