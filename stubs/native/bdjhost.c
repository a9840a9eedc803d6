/*
 * libbdjhost: STAND-IN for the native Blu-ray player (host and device) under the BD-J Java side.
 * Not the real player: no drive, decoders or video planes. It implements every `native` method of
 * com.cl.bdj.helper.*, keeps what Java sets and hands it back, serves a disc from a disc folder
 * (description in <disc>/disc.txt, see src/test/disc), and reports playback back as the player
 * does: BDJCFacade.executeCommand(15, {event, p1, p2}) from a thread of its own.
 * Configuration: Java_host_Host_nSet(key, value) from the host program, else env BDJ_<KEY>
 * (disc, work, title, net, discid, screen "w h", reg.<RegistryKey>, msg<N>).
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <ctype.h>
#include <time.h>
#include <unistd.h>
#include <limits.h>
#include <sys/stat.h>
#include <sys/statvfs.h>

typedef long long ll;
#define NS 1000000000LL
#define MAXN 64
#define J(r, c, m) JNIEXPORT r JNICALL Java_com_cl_bdj_helper_##c##_##m(JNIEnv *e, jobject o, jlong x
#define UNUSED (void)o; (void)x

static JavaVM *vm;
static jclass facade, objcls;
static jmethodID execm;
static jobject sysLoader, platLoader;
static pthread_mutex_t L = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t CV = PTHREAD_COND_INITIALIZER;

/* ---------- configuration: key/value store (host nSet, disc.txt "set", env BDJ_<KEY>) ---------- */
static struct { char *k, *v; } K[128];
static int nK;
static void kset(const char *k, const char *v, int over) {
	for (int i = 0; i < nK; i++) if (!strcmp(K[i].k, k)) { if (over) { free(K[i].v); K[i].v = strdup(v); } return; }
	if (nK < 128) { K[nK].k = strdup(k); K[nK++].v = strdup(v); }
}
static const char *cfg(const char *k) {
	for (int i = 0; i < nK; i++) if (!strcmp(K[i].k, k)) return K[i].v;
	char env[160] = "BDJ_"; int n = 4;
	for (const char *p = k; *p && n < 158; p++) env[n++] = *p == '.' ? '_' : toupper((unsigned char)*p);
	env[n] = 0;
	return getenv(env);
}
static int cfgi(const char *k, int d) { const char *v = cfg(k); return v ? (int)strtol(v, 0, 0) : d; }

/* ---------- the disc: titles, applications, playlists from <disc>/disc.txt ---------- */
typedef struct { int num, type, autopl; } Title;
typedef struct { int title, oid, aid, ctrl, bind, prio; char *cls, *base, *cpx, *params, *name; } App;
typedef struct { int num, ni, nm, nsv, pip, nang; ll dur, item[32], mark[64]; char *audio, *pg, *saudio; } PL;
static Title T[MAXN]; static App A[MAXN]; static PL P[MAXN];
static int nT, nA, nP, loaded, curTitle = -1;
static char disc[PATH_MAX] = "", work[PATH_MAX] = "", cacheBase[PATH_MAX + 16], discid[40] = "00000000000000000000000000000001";

static char *sdup(const char *s) { return strdup(s && strcmp(s, "-") ? s : ""); }
static int count(const char *s) { int n = *s ? 1 : 0; for (; *s; s++) n += *s == ','; return n; }
static int nth(const char *s, int k, char *out, int sz) { /* k-th (1-based) comma item */
	for (int i = 1; *s; i++) {
		const char *c = strchr(s, ','); int l = c ? (int)(c - s) : (int)strlen(s);
		if (i == k) { snprintf(out, sz, "%.*s", l, s); return 1; }
		if (!c) break; s = c + 1;
	}
	return 0;
}
static int lst(const char *s, ll *v, int max, ll mul) { int n = 0; while (*s && n < max) { v[n++] = strtoll(s, (char **)&s, 0) * mul; if (*s == ',') s++; else break; } return n; }
static void mkdirs(const char *p) {
	char b[PATH_MAX]; snprintf(b, sizeof b, "%s", p);
	for (char *q = b + 1; *q; q++) if (*q == '/') { *q = 0; mkdir(b, 0755); *q = '/'; }
	mkdir(b, 0755);
}

static void load(void) {
	if (loaded) return;
	loaded = 1;
	const char *d = cfg("disc"), *w = cfg("work");
	if (!d || !realpath(d, disc)) { fprintf(stderr, "[bdjhost] no disc folder (BDJ_DISC / nSet disc): %s\n", d ? d : "unset"); snprintf(disc, sizeof disc, "%s", d ? d : "."); }
	snprintf(work, sizeof work, "%s", w ? w : "/tmp/bdj-work");
	mkdirs(work);
	snprintf(cacheBase, sizeof cacheBase, "/%s/BDMV/JAR/", disc); /* "//abs/": valid after "jar:file:/" and as a path */
	char fn[PATH_MAX + 16], line[1024]; snprintf(fn, sizeof fn, "%s/disc.txt", disc);
	FILE *f = fopen(fn, "r");
	if (!f) { fprintf(stderr, "[bdjhost] cannot read %s\n", fn); return; }
	while (fgets(line, sizeof line, f)) {
		char *t[16], *s = line, *save; int n = 0;
		char *h = strchr(line, '#'); if (h) *h = 0;
		while (n < 16 && (t[n] = strtok_r(n ? NULL : s, " \t\r\n", &save))) n++;
		if (!n) continue;
		if (!strcmp(t[0], "disc") && n > 1) snprintf(discid, sizeof discid, "%s", t[1]);
		else if (!strcmp(t[0], "set") && n > 2) kset(t[1], t[2], 0);
		else if (!strcmp(t[0], "title") && n > 3 && nT < MAXN) T[nT++] = (Title){ (int)strtol(t[1], 0, 0), atoi(t[2]), atoi(t[3]) };
		else if (!strcmp(t[0], "app") && n > 10 && nA < MAXN) {
			App *a = &A[nA++]; char name[256] = "";
			for (int i = 11; i < n; i++) { strcat(name, i > 11 ? " " : ""); strncat(name, t[i], 200 - strlen(name)); }
			*a = (App){ (int)strtol(t[1], 0, 0), (int)strtoul(t[2], 0, 16), (int)strtoul(t[3], 0, 16), atoi(t[4]), atoi(t[5]), atoi(t[6]),
				sdup(t[7]), sdup(t[8]), sdup(t[9]), sdup(t[10]), sdup(name) };
		} else if (!strcmp(t[0], "playlist") && n > 2 && nP < MAXN) {
			PL *p = &P[nP++]; memset(p, 0, sizeof *p);
			p->num = atoi(t[1]); p->dur = strtoll(t[2], 0, 0) * 1000000; p->audio = p->pg = p->saudio = "";
			for (int i = 3; i < n; i++) {
				char *v = strchr(t[i], '='); if (!v) continue; *v++ = 0;
				if (!strcmp(t[i], "items")) p->ni = lst(v, p->item, 32, 1000000);
				else if (!strcmp(t[i], "marks")) p->nm = lst(v, p->mark, 64, 1000000);
				else if (!strcmp(t[i], "audio")) p->audio = strdup(v);
				else if (!strcmp(t[i], "pg")) p->pg = strdup(v);
				else if (!strcmp(t[i], "saudio")) p->saudio = strdup(v);
				else if (!strcmp(t[i], "svideo")) p->nsv = atoi(v);
				else if (!strcmp(t[i], "angles")) p->nang = atoi(v);
				else if (!strcmp(t[i], "pip")) p->pip = atoi(v);
			}
			if (!p->ni) p->ni = 1;
		}
	}
	fclose(f);
	if (curTitle < 0) curTitle = cfgi("title", nT ? T[0].num : 1);
}
static Title *title(int n) { load(); for (int i = 0; i < nT; i++) if (T[i].num == n) return &T[i]; return 0; }
static PL *plist(int n) { load(); for (int i = 0; i < nP; i++) if (P[i].num == n) return &P[i]; return 0; }
static App *app(int oid, int aid) {
	load(); App *any = 0;
	for (int i = 0; i < nA; i++) if (A[i].oid == oid && A[i].aid == aid) { if (A[i].title == curTitle) return &A[i]; if (!any) any = &A[i]; }
	return any;
}
static unsigned char *readfile(const char *path, long *len) {
	FILE *f = fopen(path, "rb"); if (!f) return 0;
	fseek(f, 0, SEEK_END); *len = ftell(f); rewind(f);
	unsigned char *b = malloc(*len + 1); *len = (long)fread(b, 1, *len, f); fclose(f); return b;
}
static jbyteArray bytes(JNIEnv *e, const void *b, long n) { jbyteArray a = (*e)->NewByteArray(e, n); (*e)->SetByteArrayRegion(e, a, 0, n, b); return a; }
static jbyteArray discbytes(JNIEnv *e, const char *rel) {
	char p[PATH_MAX * 2]; long n; load(); snprintf(p, sizeof p, "%s/%s", disc, rel);
	unsigned char *b = readfile(p, &n); if (!b) return NULL;
	jbyteArray a = bytes(e, b, n); free(b); return a;
}
static jstring str(JNIEnv *e, const char *s) { return s ? (*e)->NewStringUTF(e, s) : NULL; }
static jobjectArray strs(JNIEnv *e, int n, const char *list) { /* the first n items of a comma list */
	jobjectArray r = (*e)->NewObjectArray(e, n, (*e)->FindClass(e, "java/lang/String"), NULL);
	char b[256];
	for (int i = 0; i < n; i++) { nth(list, i + 1, b, sizeof b); (*e)->SetObjectArrayElement(e, r, i, str(e, b)); }
	return r;
}
static char *cstr(JNIEnv *e, jstring s, char *b, int sz) {
	*b = 0; if (!s) return b;
	const char *u = (*e)->GetStringUTFChars(e, s, 0); snprintf(b, sz, "%s", u); (*e)->ReleaseStringUTFChars(e, s, u); return b;
}

/* ---------- calls back into Java, from the stand-in's own threads ---------- */
static void command(JNIEnv *e, int cmd, int n, const char **a) {
	jobjectArray arr = (*e)->NewObjectArray(e, n, objcls, NULL);
	for (int i = 0; i < n; i++) (*e)->SetObjectArrayElement(e, arr, i, str(e, a[i]));
	(*e)->CallStaticIntMethod(e, facade, execm, cmd, arr);
	if ((*e)->ExceptionCheck(e)) { (*e)->ExceptionDescribe(e); (*e)->ExceptionClear(e); }
	(*e)->DeleteLocalRef(e, arr);
}
static void event(JNIEnv *e, ll ev, ll p1, ll p2) {
	char b[3][24]; const char *a[3] = { b[0], b[1], b[2] };
	snprintf(b[0], 24, "%lld", ev); snprintf(b[1], 24, "%lld", p1); snprintf(b[2], 24, "%lld", p2);
	command(e, 15, 3, a);
}
static int vfsPending; /* an update requested through pRequestVFSUpdating, applied at the next title start */
static void stopPlayback(void);
static void titleStart(JNIEnv *e) { /* as the player: the old title's playlist stops, a prepared VFS update is applied */
	static const char *m[2] = { "4", "1" }; /* UPDATING, then STABLE */
	stopPlayback();
	if (vfsPending) { vfsPending = 0; command(e, 16, 1, &m[0]); command(e, 16, 1, &m[1]); }
}
typedef struct { int n, cmd[3]; char arg[3][3][PATH_MAX + 16]; int na[3]; } Job;
static void *jobrun(void *p) {
	Job *j = p; JNIEnv *e;
	if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **)&e, NULL)) return NULL;
	for (int i = 0; i < j->n; i++) {
		const char *a[3] = { j->arg[i][0], j->arg[i][1], j->arg[i][2] };
		if (j->cmd[i] == 5) titleStart(e);
		command(e, j->cmd[i], j->na[i], a);
	}
	free(j); (*vm)->DetachCurrentThread(vm); return NULL;
}
static void job(Job *j) { pthread_t t; pthread_create(&t, NULL, jobrun, j); pthread_detach(t); }

/* ---------- player state: registers, streams, gains, planes, preferences ---------- */
static int psr[128], gpr[4096], res, hres = 0;
static struct {
	int bdjmeta, pipDisplay, pipFull, pipPGValid, stState, keepRes, bg[3], scr[4], style, asyncPip, mute[4][8], vfsres, drip;
	float psGain[8], secPanX, secPanY;
	float plane[5][16];
	char pref[9][64];
} S;
static struct { char name[256]; int ro; } RO[MAXN]; static int nRO;

static double now(void) { struct timespec t; clock_gettime(CLOCK_MONOTONIC, &t); return t.tv_sec + t.tv_nsec / 1e9; }

/* playback of one playlist; media time = t0 + (now - w0) * rate */
static struct { int pl, item, playing, still, nal, alId[64]; ll t0, last, stop, alT[64]; double w0; float rate; pthread_t th; int started; } pb = { .pl = -1, .rate = 1 };
static struct { int on; ll st, en, dur; double w0; float gain, px, py; } ia[16];
#define EVQ 96
static ll q[EVQ][3]; static int nq;
static void qev(ll a, ll b, ll c) { if (nq < EVQ) { q[nq][0] = a; q[nq][1] = b; q[nq][2] = c; nq++; } }
static ll mtime(void) {
	if (!pb.playing || pb.still) return pb.t0;
	ll t = pb.t0 + (ll)((now() - pb.w0) * pb.rate * NS);
	return t < 0 ? 0 : t;
}
static void rebase(ll t) { pb.t0 = t; pb.w0 = now(); }
static void jump(ll t) { rebase(t); pb.last = t - 1; pthread_cond_signal(&CV); }
static void tick(void) { /* under L: queue what media time crossed since the last tick */
	PL *p = plist(pb.pl);
	if (pb.playing && !pb.still && p) {
		ll t = mtime(), lo = pb.last;
		if (pb.stop > 0 && t >= pb.stop && lo < pb.stop) t = pb.stop;
		if (t >= p->dur) t = p->dur;
		if (t > lo) {
			for (int i = 0; i < p->ni; i++) if (p->item[i] > lo && p->item[i] <= t) { pb.item = i; psr[7] = i; qev(3, i, count(p->pg) > 0); }
			for (int i = 0; i < p->nm; i++) if (p->mark[i] > lo && p->mark[i] <= t) { psr[5] = i; qev(2, i, 0); }
			for (int i = 0; i < pb.nal; i++) if (pb.alT[i] > lo && pb.alT[i] <= t) qev(17, pb.alT[i], pb.alId[i]);
			pb.last = t;
		}
		psr[8] = (int)(t * 45000 / NS);
		if (pb.stop > 0 && t >= pb.stop) { qev(30, t, pb.pl); rebase(t); pb.still = 1; pb.stop = 0; }
		else if (t >= p->dur && pb.rate > 0) { qev(1, p->dur, pb.pl); rebase(p->dur); pb.playing = 0; }
	}
	double w = now();
	for (int i = 0; i < 16; i++)
		if (ia[i].on && ia[i].st + (ll)((w - ia[i].w0) * NS) >= (ia[i].en > 0 ? ia[i].en : ia[i].dur)) { ia[i].on = 0; qev(20, i, 0); }
}
static void *pbrun(void *u) {
	JNIEnv *e; (void)u;
	if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **)&e, NULL)) return NULL;
	for (;;) {
		ll ev[EVQ][3]; int n;
		pthread_mutex_lock(&L);
		tick();
		n = nq; memcpy(ev, q, sizeof(ll) * 3 * n); nq = 0;
		if (!n) {
			int busy = pb.playing && !pb.still; for (int i = 0; i < 16; i++) busy |= ia[i].on;
			struct timespec ts; clock_gettime(CLOCK_REALTIME, &ts); ts.tv_nsec += 10000000; if (ts.tv_nsec >= NS) { ts.tv_sec++; ts.tv_nsec -= NS; }
			if (busy) pthread_cond_timedwait(&CV, &L, &ts); else pthread_cond_wait(&CV, &L);
		}
		pthread_mutex_unlock(&L);
		for (int i = 0; i < n; i++) event(e, ev[i][0], ev[i][1], ev[i][2]);
	}
	return NULL;
}
static void wake(void) {
	if (!pb.started) { pb.started = 1; pthread_create(&pb.th, NULL, pbrun, NULL); pthread_detach(pb.th); }
	pthread_cond_signal(&CV);
}
static int play(int pl, int mark, int item, int pv, int pa, int sv, int sa, int st, ll t, int at) {
	PL *p = plist(pl);
	if (!p) return res = -1;
	(void)pv;
	pthread_mutex_lock(&L);
	if (!at) t = mark > 0 && mark < p->nm ? p->mark[mark] : item > 0 && item < p->ni ? p->item[item] : 0;
	int it = 0; for (int i = 0; i < p->ni; i++) if (p->item[i] <= t) it = i;
	pb.pl = pl; pb.item = it; pb.playing = 1; pb.still = 0; pb.rate = 1; pb.stop = 0;
	psr[6] = pl; psr[7] = it;
	if (pa > 0 && pa <= count(p->audio)) psr[1] = pa;
	if (st > 0 && st <= count(p->pg)) psr[2] = (psr[2] & ~0xFFF) | st;
	if (sa > 0 && sa <= count(p->saudio)) psr[14] = (psr[14] & ~0xFF) | sa;
	if (sv > 0 && sv <= p->nsv) psr[14] = (psr[14] & ~0xFF00) | sv << 8;
	qev(6, 0, pl); qev(24, it, pl);
	jump(t);
	wake();
	pthread_mutex_unlock(&L);
	return res = 0;
}
static void stopPlayback(void) { /* reported as STOP (7) with the media time, as the player does */
	pthread_mutex_lock(&L);
	if (pb.playing) { rebase(mtime()); pb.playing = 0; qev(7, pb.t0, pb.pl); wake(); }
	pthread_mutex_unlock(&L);
}
static int post1(ll a, ll b, ll c) { pthread_mutex_lock(&L); qev(a, b, c); wake(); pthread_mutex_unlock(&L); return res = 0; }

static void defaults(void) {
	static const int d[][2] = { {0, 1}, {1, 1}, {2, 0xFFF}, {3, 1}, {4, 1}, {5, 0xFFFF}, {6, 0}, {7, 0}, {11, 0}, {12, 0xFF},
		{13, 0xFF}, {14, 0xFF | 0xFF00}, {15, 0xFFFF}, {16, 0x656e67}, {17, 0x656e67}, {18, 0x656e67}, {19, 0x7573},
		{20, 0x07}, {29, 0x03}, {30, 0x1FFFE}, {31, 0x00030200}, {34, 0x1FFFE}, {48, 0xFFFFFFFF}, {49, 0xFFFFFFFF},
		{50, 0xFFFFFFFF}, {51, 0xFFFFFFFF}, {52, 0xFFFFFFFF}, {53, 0xFFFFFFFF}, {54, 0xFFFFFFFF}, {55, 0xFFFFFFFF},
		{56, 0xFFFFFFFF}, {57, 0xFFFFFFFF}, {58, 0xFFFFFFFF}, {59, 0xFFFFFFFF}, {60, 0xFFFFFFFF}, {61, 0xFFFFFFFF} };
	for (unsigned i = 0; i < sizeof d / sizeof *d; i++) psr[d[i][0]] = d[i][1];
	for (int i = 0; i < 8; i++) S.psGain[i] = 1;
	for (int p = 0; p < 5; p++) for (int i = 0; i < 16; i++) S.plane[p][i] = 65535;
	S.scr[0] = 1920; S.scr[1] = 1080; S.scr[2] = 16; S.scr[3] = 9;
	const char *pr[9] = { "", "eng", "255", "", "", "", "us", "eng", "eng" };
	for (int i = 0; i < 9; i++) snprintf(S.pref[i], 64, "%s", pr[i]);
	for (int i = 0; i < 16; i++) ia[i].gain = 1;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *v, void *r) {
	JNIEnv *e; (void)r; vm = v;
	if ((*v)->GetEnv(v, (void **)&e, JNI_VERSION_1_8)) return JNI_ERR;
	jclass c = (*e)->FindClass(e, "com/cl/bdj/main/BDJCFacade");
	if (c) { facade = (*e)->NewGlobalRef(e, c); execm = (*e)->GetStaticMethodID(e, c, "executeCommand", "(I[Ljava/lang/Object;)I"); }
	if ((*e)->ExceptionCheck(e)) { (*e)->ExceptionDescribe(e); (*e)->ExceptionClear(e); }
	objcls = (*e)->NewGlobalRef(e, (*e)->FindClass(e, "java/lang/Object"));
	jclass cl = (*e)->FindClass(e, "java/lang/ClassLoader");
	sysLoader = (*e)->NewGlobalRef(e, (*e)->CallStaticObjectMethod(e, cl, (*e)->GetStaticMethodID(e, cl, "getSystemClassLoader", "()Ljava/lang/ClassLoader;")));
	platLoader = (*e)->NewGlobalRef(e, (*e)->CallStaticObjectMethod(e, cl, (*e)->GetStaticMethodID(e, cl, "getPlatformClassLoader", "()Ljava/lang/ClassLoader;")));
	if ((*e)->ExceptionCheck(e)) (*e)->ExceptionClear(e);
	defaults();
	return JNI_VERSION_1_8;
}

/* host program's own entry: configuration (the player knows its disc, work folder and title) */
JNIEXPORT void JNICALL Java_host_Host_nSet(JNIEnv *e, jclass c, jstring k, jstring v) {
	char kb[128], vb[PATH_MAX]; (void)c;
	cstr(e, k, kb, sizeof kb); cstr(e, v, vb, sizeof vb); kset(kb, vb, 1);
	if (!strcmp(kb, "disc") || !strcmp(kb, "work")) loaded = 0, nT = nA = nP = 0;
	if (!strcmp(kb, "title")) { curTitle = psr[4] = atoi(vb); titleStart(e); }
	if (!strcmp(kb, "screen")) sscanf(vb, "%d %d", &S.scr[0], &S.scr[1]); /* the player's output resolution changed */
}
JNIEXPORT jstring JNICALL Java_host_Host_nCacheBase(JNIEnv *e, jclass c) { (void)c; load(); return str(e, cacheBase); }
JNIEXPORT jint JNICALL Java_host_Host_nReg(JNIEnv *e, jclass c, jboolean p, jint i) { (void)e; (void)c; return p ? (i >= 0 && i < 128 ? psr[i] : -1) : (i >= 0 && i < 4096 ? gpr[i] : -1); }

/* ---------- RegisterAccessHelper ---------- */
J(jint, RegisterAccessHelper, pGetGPR), jint i) { UNUSED; return i >= 0 && i < 4096 ? gpr[i] : -1; }
J(jint, RegisterAccessHelper, pGetPSR), jint i) {
	UNUSED; if (i < 0 || i >= 128) return -1;
	if (i == 8) { pthread_mutex_lock(&L); psr[8] = (int)(mtime() * 45000 / NS); pthread_mutex_unlock(&L); }
	return psr[i];
}
J(void, RegisterAccessHelper, pSetGPR), jint i, jint v) { UNUSED; if (i >= 0 && i < 4096) gpr[i] = v; }
J(void, RegisterAccessHelper, pSetPSR), jint i, jint v) { UNUSED; if (i >= 0 && i < 128) psr[i] = v; }
J(void, RegisterAccessHelper, pTriggerPSR103change)) { UNUSED; }

/* ---------- CUtil ---------- */
J(jstring, CUtil, pGetExePath)) { char b[PATH_MAX] = ""; UNUSED; ssize_t n = readlink("/proc/self/exe", b, sizeof b - 1); b[n > 0 ? n : 0] = 0; return str(e, b); }
J(jbyteArray, CUtil, pGetDiscFileData), jstring p) { char b[PATH_MAX]; UNUSED; return discbytes(e, cstr(e, p, b, sizeof b)); }
J(jint, CUtil, pGetRegistryInt), jstring k, jint d) { char b[200] = "reg.", *s = b + 4; UNUSED; load(); cstr(e, k, s, 190); return cfgi(b, d); }
J(jstring, CUtil, pGetRegistryString), jstring k, jstring d) { char b[200] = "reg.", *s = b + 4; UNUSED; load(); cstr(e, k, s, 190); const char *v = cfg(b); return v ? str(e, v) : d; }
J(jstring, CUtil, pInstallQtFont), jstring f) {
	char b[64], p[PATH_MAX * 2]; UNUSED; load();
	snprintf(p, sizeof p, "%s/BDMV/AUXDATA/%s.otf", disc, cstr(e, f, b, sizeof b)); return str(e, p);
}
J(jstring, CUtil, pInstallQtFontFromData), jbyteArray d) {
	static int n; char p[PATH_MAX + 64]; UNUSED; load();
	snprintf(p, sizeof p, "%s/fonts", work); mkdirs(p); snprintf(p, sizeof p, "%s/fonts/font%d.otf", work, ++n);
	FILE *f = fopen(p, "wb"); if (!f) return NULL;
	jbyte *b = (*e)->GetByteArrayElements(e, d, 0); fwrite(b, 1, (*e)->GetArrayLength(e, d), f); (*e)->ReleaseByteArrayElements(e, d, b, JNI_ABORT);
	fclose(f); return str(e, p);
}
/* privileged = every protection domain on the stack belongs to the platform (boot, platform or
 * application class path); an xlet's classes come from its own loader */
J(jboolean, CUtil, pIsPrivileged), jobject acc) {
	UNUSED; if (!acc) return 1;
	jfieldID f = (*e)->GetFieldID(e, (*e)->GetObjectClass(e, acc), "context", "[Ljava/security/ProtectionDomain;");
	if (!f) { (*e)->ExceptionClear(e); return 1; }
	jobjectArray pd = (*e)->GetObjectField(e, acc, f);
	if (!pd) return 1;
	jmethodID gl = (*e)->GetMethodID(e, (*e)->FindClass(e, "java/security/ProtectionDomain"), "getClassLoader", "()Ljava/lang/ClassLoader;");
	for (int i = 0, n = (*e)->GetArrayLength(e, pd); i < n; i++) {
		jobject d = (*e)->GetObjectArrayElement(e, pd, i); if (!d) continue;
		jobject l = (*e)->CallObjectMethod(e, d, gl);
		if (l && !(*e)->IsSameObject(e, l, sysLoader) && !(*e)->IsSameObject(e, l, platLoader)) return 0;
	}
	return 1;
}
J(void, CUtil, pOutputDebugString), jstring s) { char b[4096]; UNUSED; fprintf(stderr, "%s", cstr(e, s, b, sizeof b)); if (*b && b[strlen(b) - 1] != '\n') fputc('\n', stderr); }
J(void, CUtil, pSetJITOffSwitch), jboolean v) { UNUSED; (void)v; }
J(void, CUtil, pSetJITOffClass), jstring s) { UNUSED; (void)s; }
J(void, CUtil, pWinMessageBox), jstring c, jstring m) { char a[256], b[2048]; UNUSED; fprintf(stderr, "[message box] %s: %s\n", cstr(e, c, a, sizeof a), cstr(e, m, b, sizeof b)); }

/* ---------- AppsDatabaseHelper ---------- */
#define APP App *a = app(oid, aid); UNUSED
#define AF(r, m, expr, dflt) J(r, AppsDatabaseHelper, m), jint oid, jint aid) { APP; return a ? (expr) : (dflt); }
AF(jstring, pGetAppBaseDirectory, str(e, a->base), NULL)
AF(jint, pGetAppBinding, a->bind, 0)
AF(jstring, pGetAppClassname, str(e, a->cls), NULL)
AF(jstring, pGetAppClasspathExt, str(e, a->cpx), NULL)
AF(jint, pGetAppControlCode, a->ctrl, 0)
AF(jint, pGetAppIconFlags, 0, 0)
AF(jstring, pGetAppIconLocator, str(e, ""), NULL)
AF(jstring, pGetAppName, str(e, a->name), NULL)
AF(jobjectArray, pGetAppParameters, strs(e, count(a->params), a->params), NULL)
AF(jint, pGetAppPriority, a->prio, 0)
AF(jobjectArray, pGetAvailableAppNameLangs, strs(e, 1, "eng"), NULL)
AF(jboolean, pGetIsDiscBound, a->bind == 1 || a->bind == 3, 0)
AF(jboolean, pGetIsTitleBound, a->bind == 2 || a->bind == 3, 0)
AF(jboolean, pHasApp, a->title == curTitle, 0)
J(jstring, AppsDatabaseHelper, pGetAppNameByLang), jint oid, jint aid, jstring l) { APP; (void)l; return a ? str(e, a->name) : NULL; }
J(jstring, AppsDatabaseHelper, pGetAppCacheBase)) { UNUSED; load(); return str(e, cacheBase); }
J(jobjectArray, AppsDatabaseHelper, pGetAccessiblePlaylists)) {
	char b[MAXN * 8] = ""; UNUSED; load();
	for (int i = 0; i < nP; i++) sprintf(b + strlen(b), "%s%05d", i ? "," : "", P[i].num);
	return strs(e, nP, b);
}
J(jobjectArray, AppsDatabaseHelper, pGetAppCacheInfo)) { /* {"jar", "NNNNN"} per JAR of the title's apps */
	char ids[MAXN][8]; int n = 0; UNUSED; load();
	for (int i = 0; i < nA; i++) {
		if (A[i].title != curTitle) continue;
		char id[8]; snprintf(id, 6, "%s", A[i].base); int k = 0;
		while (k < n && strcmp(ids[k], id)) k++;
		if (k == n) strcpy(ids[n++], id);
	}
	jobjectArray r = (*e)->NewObjectArray(e, n, (*e)->FindClass(e, "[Ljava/lang/String;"), NULL);
	for (int i = 0; i < n; i++) { char row[24]; snprintf(row, sizeof row, "jar,%.5s", ids[i]); (*e)->SetObjectArrayElement(e, r, i, strs(e, 2, row)); }
	return r;
}
J(jint, AppsDatabaseHelper, pGetAvailableAppCount)) { int n = 0; UNUSED; load(); for (int i = 0; i < nA; i++) n += A[i].title == curTitle; return n; }
J(jobjectArray, AppsDatabaseHelper, pGetAvailableAppIDs)) {
	UNUSED; load();
	jclass c = (*e)->FindClass(e, "org/dvb/application/AppID"); if (!c) return NULL;
	jmethodID m = (*e)->GetMethodID(e, c, "<init>", "(II)V");
	int n = 0; for (int i = 0; i < nA; i++) n += A[i].title == curTitle;
	jobjectArray r = (*e)->NewObjectArray(e, n, c, NULL);
	for (int i = 0, k = 0; i < nA; i++) if (A[i].title == curTitle) (*e)->SetObjectArrayElement(e, r, k++, (*e)->NewObject(e, c, m, A[i].oid, A[i].aid));
	return r;
}
J(jbyteArray, AppsDatabaseHelper, pGetCurrentRootCert)) { UNUSED; return discbytes(e, "CERTIFICATE/app.discroot.crt"); }
J(jstring, AppsDatabaseHelper, pGetDefaultFontFileName)) { UNUSED; load(); const char *f = cfg("font"); return str(e, f ? f : "00000"); }
J(jstring, AppsDatabaseHelper, pGetFileAccessInfo)) { UNUSED; load(); const char *f = cfg("fileaccess"); return str(e, f ? f : ""); }
J(jint, AppsDatabaseHelper, pGetInitHAVIConfigId)) { UNUSED; load(); return cfgi("havi", 1); }
J(jboolean, AppsDatabaseHelper, pGetIsAutoStartFirstPL)) { UNUSED; Title *t = title(curTitle); return t && t->autopl >= 0; }

/* ---------- BDJTitleInfoHelper ---------- */
#define TI(r, m) J(r, BDJTitleInfoHelper, m)
TI(jboolean, pCheckDataCorrectness)) { UNUSED; return 1; }
TI(jboolean, pCheckPlayListAccessible), jint t, jint pl) { UNUSED; (void)t; return plist(pl) || !nP; /* (title, playlist), as both callers pass them */ }
TI(jint, pCheckRetrieveElement), jint t, jstring pl, jint item, jobjectArray r) {
	char b[32]; UNUSED; (void)t; (void)r; PL *p = plist(atoi(cstr(e, pl, b, sizeof b)));
	return p && item < p->ni ? 1 : p ? 0 : -2;
}
TI(jobjectArray, pGetAccPlayListFromC), jint tn) { /* auto-start playlist first, then the disc's others */
	char b[MAXN * 8] = ""; int n = 0; UNUSED; Title *t = title(tn);
	if (t && t->autopl >= 0) n++, sprintf(b, "%05d", t->autopl);
	for (int i = 0; i < nP; i++) if (!t || P[i].num != t->autopl) sprintf(b + strlen(b), "%s%05d", n++ ? "," : "", P[i].num);
	return strs(e, n, b);
}
TI(jstring, pGetCountryFromC)) { UNUSED; return str(e, S.pref[6]); }
TI(jstring, pGetCurrentDiscIdFromC)) { UNUSED; load(); const char *d = cfg("discid"); return str(e, d && *d ? d : discid); }
TI(jint, pGetCurrentTitleNumberFromC)) { UNUSED; load(); return curTitle; }
TI(jintArray, pGetEachComponentLengthFromC), jint type, jstring pl) { /* V1, A1, V2, A2, PG (ServiceDetailsImp.createComponent) */
	char b[32]; UNUSED; (void)type; PL *p = plist(atoi(cstr(e, pl, b, sizeof b)));
	if (!p) p = plist(pb.pl);
	jint v[5] = { p != 0, p ? count(p->audio) : 0, p ? p->nsv : 0, p ? count(p->saudio) : 0, p ? count(p->pg) : 0 };
	jintArray r = (*e)->NewIntArray(e, 5); (*e)->SetIntArrayRegion(e, r, 0, 5, v); return r;
}
TI(jint, pGetHRESULTValue)) { UNUSED; return hres; }
TI(jstring, pGetLanguageFromC), jstring pl, jint kind, jint n, jint sp) { /* the component's playlist and kind: 2 A1, 3 P, 6 A2 */
	char b[32]; UNUSED; (void)sp; PL *p = plist(atoi(cstr(e, pl, b, sizeof b)));
	const char *l = !p ? NULL : kind == 2 ? p->audio : kind == 3 ? p->pg : kind == 6 ? p->saudio : NULL;
	return l && nth(l, n, b, sizeof b) ? str(e, b) : NULL;
}
TI(jstring, pGetMostFavourLanguageFromC), jint id) { UNUSED; return id > 0 && id < 9 ? str(e, S.pref[id]) : NULL; }
TI(jint, pGetParentalLevelFromC)) { UNUSED; return atoi(S.pref[2]); }
TI(jint, pGetPlayItemsLengthFromC), jstring pl) { char b[32]; UNUSED; PL *p = plist(atoi(cstr(e, pl, b, sizeof b))); return p ? p->ni : -1; }
TI(jint, pGetPrimaryVideoFrameRate)) { UNUSED; return 1; /* BDROM_FR_23 */ }
TI(jint, pGetServiceTypeFromC), jint tn) { UNUSED; Title *t = title(tn); return t ? t->type : 4; }
TI(jint, pGetStreamTypeFormC), jstring l, jint type, jint n, jint st) { UNUSED; (void)l; (void)n; (void)st; return type; }
TI(jint, pGetSubPathIdFromC), jstring l, jint type, jint n, jint st) { UNUSED; (void)l; (void)type; (void)n; (void)st; return 0; }
/* the Java side lists titles 1..count, so the count is the highest title number (setting "titles" overrides it) */
TI(jint, pGetTitleCountFromC)) { int n = 0; UNUSED; load(); for (int i = 0; i < nT; i++) if (T[i].num < 0xFFFF && T[i].num > n) n = T[i].num; return cfgi("titles", n); }
TI(jstring, pGetUpdateTimeFromC), jstring id) {
	char b[PATH_MAX + 16]; struct stat st; UNUSED; (void)id; load(); snprintf(b, sizeof b, "%s/disc.txt", disc);
	time_t t = stat(b, &st) ? 0 : st.st_mtime; struct tm tm; gmtime_r(&t, &tm);
	snprintf(b, sizeof b, "%d/%d/%d", tm.tm_year + 1900, tm.tm_mon + 1, tm.tm_mday); return str(e, b);
}
TI(jboolean, pHasAuto), jint tn) { UNUSED; Title *t = title(tn); return t && t->autopl >= 0; }
TI(jboolean, pIsBDJTitle), jint tn) { UNUSED; Title *t = title(tn); return t && t->type >= 3; }
TI(jboolean, pIsResumeStateAvailable)) { UNUSED; return 0; }
TI(jboolean, pIsTitleExist), jint tn) { UNUSED; return title(tn) != 0; }
TI(jboolean, pIsValidTitleNumber), jint tn) { UNUSED; return title(tn) != 0; }
TI(void, pNotifyInvalidOnlineCertificate)) { /* the user's answer (net; <0: none yet) comes back as command 21 */
	UNUSED; if (cfgi("net", 1) < 0) return; Job *j = calloc(1, sizeof *j); j->n = 1; j->cmd[0] = 21; j->na[0] = 1;
	snprintf(j->arg[0][0], 8, "%d", cfgi("net", 1)); job(j);
}
TI(jstring, pRetrieveServiceComponents)) { char b[16]; UNUSED; if (pb.pl < 0) return str(e, ""); snprintf(b, 16, "%05d", pb.pl); return str(e, b); }
TI(jstring, pRetrieveTitleDetails), jint tn) {
	char b[64]; UNUSED; Title *t = title(tn); if (!t) return NULL;
	snprintf(b, sizeof b, "%d,%d,%d", t->num, t->type, t->autopl); return str(e, b);
}
TI(jint, pSentSelectTitle), jint tn, jboolean fg) { /* as the player: end the running title, start the new one */
	UNUSED; (void)fg; Title *t = title(tn); if (!t) return -1;
	curTitle = psr[4] = tn;
	Job *j = calloc(1, sizeof *j); j->n = 1; j->cmd[0] = 3;
	if (t->type >= 3) { j->n = 2; j->cmd[1] = 5; j->na[1] = 3; snprintf(j->arg[1][0], 16, "%d", tn); strcpy(j->arg[1][1], "0"); strcpy(j->arg[1][2], cacheBase); }
	job(j); return 0;
}
TI(jint, pSetMostFavourLanguageToC), jbyteArray v, jint id) {
	UNUSED; if (id < 1 || id > 8) { hres = -1; return 0; }
	int n = (*e)->GetArrayLength(e, v); if (n > 63) n = 63;
	(*e)->GetByteArrayRegion(e, v, 0, n, (jbyte *)S.pref[id]); S.pref[id][n] = 0;
	if (id == 2) psr[13] = atoi(S.pref[2]);
	return 1;
}
TI(jint, pStopTitleOfPDVD)) { UNUSED; return 0; }

/* ---------- BDJMessageHelper: answers as Base64 of 16 bytes ---------- */
J(jstring, BDJMessageHelper, pSetRequest), jint id, jint param, jbyteArray data) {
	static const char *b64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	unsigned char r[18] = { 0 }; char k[16], out[32]; int w = 0; UNUSED; (void)param; (void)data;
	snprintf(k, sizeof k, "msg%d", id);
	if (id >= 1 && id <= 4) for (int i = 0; i < 16; i++) r[i] = (unsigned char)(id * 16 + i);
	else r[0] = (unsigned char)cfgi(k, id == 9 ? 0 : 1);
	for (int i = 0; i < 16; i += 3) {
		unsigned v = r[i] << 16 | r[i + 1] << 8 | r[i + 2];
		out[w++] = b64[v >> 18 & 63]; out[w++] = b64[v >> 12 & 63];
		out[w++] = i + 1 < 16 ? b64[v >> 6 & 63] : '='; out[w++] = i + 2 < 16 ? b64[v & 63] : '=';
	}
	out[w] = 0; return str(e, out);
}
J(jint, BDJMessageHelper, pGetResult)) { UNUSED; return 0; }

/* ---------- BDJVFSHelper ---------- */
#define VF(r, m) J(r, BDJVFSHelper, m)
VF(jboolean, pCheckIntegrity), jstring f) { UNUSED; (void)f; return 1; }
VF(jint, pCreateCredentialDirs), jint t, jstring r) { UNUSED; (void)t; (void)r; return 0; }
VF(jbyteArray, pGetBURootCert)) { UNUSED; return discbytes(e, "CERTIFICATE/bu.discroot.crt"); }
static ll space(JNIEnv *e, jstring d, int total) {
	char b[PATH_MAX]; struct statvfs s; load();
	if (statvfs(*cstr(e, d, b, sizeof b) ? b : work, &s)) return -1;
	return (ll)s.f_frsize * (total ? s.f_blocks : s.f_bavail);
}
VF(jlong, pGetDirFreeSpace), jstring d) { UNUSED; return space(e, d, 0); }
VF(jlong, pGetDirTotalSpace), jstring d) { UNUSED; return space(e, d, 1); }
/* clips (VFSManager): the flag Java sets and reads is the clip's "enabled" state, a clip is known by its file name
 * whichever path names it (binding unit area or VFS), and a clip never set is enabled */
static const char *fname(const char *p) { const char *s = strrchr(p, '/'), *b = strrchr(p, '\\'); if (b && (!s || b > s)) s = b; return s ? s + 1 : p; }
static int rof(const char *n) { for (int i = 0; i < nRO; i++) if (!strcasecmp(RO[i].name, fname(n))) return i; return -1; }
VF(jobjectArray, pGetDisabledClips)) {
	char b[MAXN * 6] = ""; int n = 0; UNUSED;
	for (int i = 0; i < nRO; i++) if (!RO[i].ro) sprintf(b + strlen(b), "%s%.5s", n++ ? "," : "", RO[i].name);
	return strs(e, n, b);
}
VF(jboolean, pGetFileReadOnly), jstring f) { char b[256]; UNUSED; int i = rof(cstr(e, f, b, sizeof b)); return i < 0 || RO[i].ro; }
VF(jint, pSetFileReadOnly), jstring f, jboolean ro) {
	char b[256]; UNUSED; int i = rof(cstr(e, f, b, sizeof b));
	if (i < 0) { if (nRO >= MAXN) return -1; i = nRO++; strcpy(RO[i].name, fname(b)); }
	RO[i].ro = ro; return 0;
}
VF(jint, pGetResult)) { UNUSED; return S.vfsres; }
VF(jstring, pGetStorageRoot), jint t) { /* 1 VFS = the disc, 2 ADA and 3 BUDA = folders under the work folder */
	char b[PATH_MAX + 8]; UNUSED; load();
	if (t == 1) return str(e, disc);
	snprintf(b, sizeof b, "%s/%s", work, t == 2 ? "ADA" : "BUDA"); mkdirs(b); return str(e, b);
}
VF(jboolean, pIsFileExist), jstring f) { char b[PATH_MAX]; UNUSED; return access(cstr(e, f, b, sizeof b), F_OK) == 0; }
static char vfsFiles[2][PATH_MAX]; /* the manifest and signature of the requested update, empty after a cancel */
VF(jboolean, pIsMatchCurrentBUMSF), jstring r, jstring m) {
	char b[2][PATH_MAX]; UNUSED;
	return !strcmp(cstr(e, r, b[0], PATH_MAX), vfsFiles[0]) && !strcmp(cstr(e, m, b[1], PATH_MAX), vfsFiles[1]);
}
VF(jint, pRequestVFSUpdating), jstring f, jstring r, jboolean full) {
	UNUSED; (void)full; cstr(e, f, vfsFiles[0], PATH_MAX); cstr(e, r, vfsFiles[1], PATH_MAX); vfsPending = f != NULL; return 0;
}
VF(jboolean, pVerifyBindingUnit), jstring r, jstring m) { UNUSED; (void)r; (void)m; return 1; }

/* ---------- BDJPlaneControlHelper: 16-float settings per plane, 65535 = unset ---------- */
#define PC(r, m) J(r, BDJPlaneControlHelper, m)
static jintArray ints(JNIEnv *e, int n, const jint *v) { jintArray a = (*e)->NewIntArray(e, n); (*e)->SetIntArrayRegion(e, a, 0, n, v); return a; }
static int havi(int i) { static const int r[7][2] = { {1920, 1080}, {1920, 1080}, {1280, 720}, {720, 576}, {720, 576}, {720, 480}, {960, 540} }; int c = cfgi("havi", 1); return r[c > 0 && c < 7 ? c : 0][i]; }
PC(jintArray, pGetCurDisplayPos), jint p) {
	UNUSED; if (p < 0 || p > 4) return NULL; float *s = S.plane[p];
	jint v[4] = { 0, 0, S.scr[0], S.scr[1] };
	if (s[9] != 65535) { v[0] = s[11]; v[1] = s[12]; v[2] = s[9]; v[3] = s[10]; }
	else {
		if (s[7] != 65535) { v[0] = s[7]; v[1] = s[8]; }
		if (s[5] != 65535) { v[2] = S.scr[0] * s[5]; v[3] = S.scr[1] * s[6]; }
	}
	return ints(e, 4, v);
}
PC(jintArray, pGetOriginalPlaneSize), jint p) { /* primary video: 0x0 while no playlist plays */
	UNUSED; jint v[2] = { p == 1 ? havi(0) : 1920, p == 1 ? havi(1) : 1080 }; if (p == 2 && !pb.playing) v[0] = v[1] = 0; return ints(e, 2, v);
}
PC(jfloatArray, pGetPlaneControl), jint p) {
	UNUSED; if (p < 0 || p > 4) return NULL;
	jfloatArray a = (*e)->NewFloatArray(e, 16); S.plane[p][0] = p; (*e)->SetFloatArrayRegion(e, a, 0, 16, S.plane[p]); return a;
}
PC(jboolean, pGetScreenKeepResolution)) { UNUSED; return S.keepRes; }
PC(jintArray, pGetScreenSize)) { UNUSED; return ints(e, 2, S.scr); }
PC(jintArray, pGetSourceVideoSize), jint a, jint b, jint f, jint m, jlong pts) { UNUSED; (void)a; (void)b; (void)f; (void)m; (void)pts; jint v[2] = { 1920, 1080 }; return ints(e, 2, v); }
PC(void, pResetAllPlaneSetting)) { UNUSED; for (int p = 0; p < 5; p++) for (int i = 0; i < 16; i++) S.plane[p][i] = 65535; }
PC(void, pResetPlaneSetting), jint p) { UNUSED; if (p >= 0 && p < 5) for (int i = 0; i < 16; i++) S.plane[p][i] = 65535; }
PC(jboolean, pSetPlaneControl), jfloatArray a) {
	float s[16]; UNUSED; if (!a || (*e)->GetArrayLength(e, a) < 16) return 0;
	(*e)->GetFloatArrayRegion(e, a, 0, 16, s); int p = (int)s[0]; if (p < 0 || p > 4) return 0;
	for (int i = 1; i < 16; i++) if (s[i] != 65535) S.plane[p][i] = s[i];
	return 1;
}
PC(void, pSetScreenKeepResolution), jboolean k) { UNUSED; S.keepRes = k; }
PC(void, pSetScreenSize), jint a, jint b, jint c, jint d) { UNUSED; S.scr[0] = a; S.scr[1] = b; S.scr[2] = c; S.scr[3] = d; }

/* ---------- GraphicsPlaneImp: no plane here, the JDK's AWT window shows the scenes ---------- */
J(jint, GraphicsPlaneImp, pAddGraphicsFrameImp), jint base, jint w, jint h, jint stride, jintArray r, jintArray c) { UNUSED; (void)base; (void)w; (void)h; (void)stride; (void)r; (void)c; return 0; }
J(jint, GraphicsPlaneImp, pClearFrameImp), jint base, jint w, jint h, jint stride) { UNUSED; (void)base; (void)w; (void)h; (void)stride; return 0; }
J(jint, GraphicsPlaneImp, pClearPartialFrameImp), jint base, jint a, jint b, jint w, jint h, jint stride) { UNUSED; (void)base; (void)a; (void)b; (void)w; (void)h; (void)stride; return 0; }

/* ---------- FAAManager: animations timed by the clock at the set frame rate ---------- */
static struct { int used, sync, n, mode, pos, anim, nrep, rep[64], b[4]; ll start, stop, done, m0, base; double w0; } fa[32];
static float faaRate = 24000.0f / 1001;
#define FA(r, m) J(r, FAAManager, m)
#define FID if (id < 1 || id >= 32 || !fa[id].used) return 0
static ll mt(void) { pthread_mutex_lock(&L); ll t = mtime(); pthread_mutex_unlock(&L); return t; }
/* completed frames: on the clock, or with start/stop times on the media time up to the stop time */
static ll frames(int id) {
	if (!fa[id].anim || fa[id].stop <= fa[id].start) return fa[id].anim ? fa[id].done + (ll)((now() - fa[id].w0) * faaRate) : fa[id].done;
	ll t = mt(); if (t > fa[id].stop) t = fa[id].stop;
	return fa[id].done + (t > fa[id].m0 ? (ll)((t - fa[id].m0) * (double)faaRate / NS) : 0);
}
static int newfaa(int sync, int n) { for (int i = 1; i < 32; i++) if (!fa[i].used) { memset(&fa[i], 0, sizeof fa[i]); fa[i].used = 1; fa[i].sync = sync; fa[i].n = n; fa[i].mode = 1; return i; } return -1; }
FA(jint, pCreateImageFAAObject), jint size, jint n, jint w, jint h, jint mode, jboolean lock) { UNUSED; (void)size; (void)w; (void)h; (void)lock; int i = newfaa(0, n); if (i > 0) fa[i].mode = mode; return i; }
FA(jint, pCreateSyncFAAObject), jint size, jint n, jint w, jint h) { UNUSED; (void)size; (void)w; (void)h; return newfaa(1, n); }
FA(jboolean, pDestroyFAAObject), jint id) { UNUSED; FID; fa[id].used = 0; return 1; }
FA(jint, pGetBufferCount), jint id) { UNUSED; FID; return fa[id].n; }
FA(jlong, pGetCompletedFrameCount), jint id) { UNUSED; FID; return frames(id); }
FA(jfloat, pGetDefaultFrameRate)) { UNUSED; return faaRate; }
FA(jfloat, pGetVideoFrameRate)) { UNUSED; return 24000.0f / 1001; }
FA(jint, pImageGetPlayMode), jint id) { UNUSED; FID; return fa[id].mode; }
FA(jint, pImageGetPosition), jint id) { /* frame shown now, counting each frame's repeat count */
	UNUSED; FID; int n = fa[id].n; if (n <= 0) return 0;
	ll cyc = 0, f = frames(id) - fa[id].base; for (int i = 0; i < n; i++) cyc += i < fa[id].nrep ? fa[id].rep[i] + 1 : 1; /* shown once plus its repeats */
	int alt = fa[id].mode == 2, once = fa[id].mode == 3;
	ll k = once ? (f < cyc ? f : cyc - 1) : f % (alt ? 2 * cyc : cyc);
	int back = k >= cyc; if (back) k = 2 * cyc - 1 - k;
	int p = 0; for (; p < n - 1; p++) { ll r = p < fa[id].nrep ? fa[id].rep[p] + 1 : 1; if (k < r) break; k -= r; }
	return (p + fa[id].pos) % n;
}
FA(jboolean, pImageSetFrameData), jint id, jint pos, jint buf, jint w, jint h, jint s) { UNUSED; (void)pos; (void)buf; (void)w; (void)h; (void)s; FID; return 1; }
FA(jboolean, pImageSetPlayMode), jint id, jint m) { UNUSED; FID; fa[id].mode = m; return 1; }
FA(jboolean, pImageSetPosition), jint id, jint p) { UNUSED; FID; fa[id].pos = p; fa[id].base = frames(id); return 1; }
FA(jboolean, pIsAnimated), jint id) { UNUSED; FID; return fa[id].anim && (fa[id].stop <= fa[id].start || mt() < fa[id].stop); }
FA(jboolean, pSetDefaultFrameRate), jfloat r) { UNUSED; if (r <= 0) return 0; faaRate = r; return 1; }
FA(void, pSetFAABounds), jint id, jint a, jint b, jint w, jint h) { UNUSED; if (id < 1 || id >= 32) return; fa[id].b[0] = a; fa[id].b[1] = b; fa[id].b[2] = w; fa[id].b[3] = h; }
FA(void, pSetFAAPosition), jint id, jint a, jint b) { UNUSED; if (id < 1 || id >= 32) return; fa[id].b[0] = a; fa[id].b[1] = b; }
FA(jboolean, pSetRepeatCount), jint id, jintArray r) {
	UNUSED; FID; int n = r ? (*e)->GetArrayLength(e, r) : 0; if (n > 64) n = 64;
	if (n) (*e)->GetIntArrayRegion(e, r, 0, n, fa[id].rep); fa[id].nrep = n; return 1;
}
FA(jboolean, pSetStartStopTime), jint id, jlong a, jlong b) { UNUSED; FID; fa[id].start = a; fa[id].stop = b; return 1; }
FA(jboolean, pStartFAA), jint id) { UNUSED; FID; if (!fa[id].anim) { ll t = mt(); fa[id].anim = 1; fa[id].w0 = now(); fa[id].m0 = t > fa[id].start ? t : fa[id].start; } return 1; }
FA(jboolean, pStopFAA), jint id) { UNUSED; FID; if (fa[id].anim) { fa[id].done = frames(id); fa[id].anim = 0; } return 1; }
FA(jboolean, pSyncSetNextFrameData), jint id, jint buf, jint w, jint h, jint s) { UNUSED; (void)buf; (void)w; (void)h; (void)s; FID; return 1; }
FA(jint, pSyncWaitFAA), jint id, jint frame) { /* a buffer is free once the clock reaches the frame's time (at most 1 s wait) */
	UNUSED; FID;
	for (int i = 0; i < 100 && fa[id].anim && frames(id) + fa[id].n <= frame; i++) usleep(10000);
	return 1;
}

/* ---------- BDJMediaControlHelper ---------- */
#define MC(r, m) J(r, BDJMediaControlHelper, m)
#undef UNUSED /* from here on every call starts with success: pGetResult answers for the last call */
#define UNUSED (void)o; (void)x; res = 0
#define CUR PL *p = plist(pb.pl); UNUSED
static int sel(int *reg, int mask, int shift, int n, int max, int ev) {
	if (n < 1 || n > max) return res = -1;
	*reg = (*reg & ~mask) | n << shift; return post1(ev, n, 0);
}
static jstring lang(JNIEnv *e, const char *l, int n) { char b[16]; return nth(l, n, b, sizeof b) ? str(e, b) : NULL; }
MC(jint, pActivateVideo), jboolean a, jboolean b) { UNUSED; (void)a; (void)b; return 0; }
MC(jint, pCheckPlayList), jint pl) { UNUSED; PL *p = plist(pl); if (p && !pb.playing) pb.pl = pl; return res = p ? 0 : -1; }
MC(jint, pDispalyVideoDripPlane), jboolean on) { UNUSED; S.drip = on; return 0; }
MC(jint, pDrawBackgroundImagePointer), jint ptr, jint a, jint b, jint w, jint h) { UNUSED; (void)ptr; (void)a; (void)b; (void)w; (void)h; return 0; }
MC(jint, pDripFeedData), jbyteArray d) { UNUSED; (void)d; return 0; }
MC(jobjectArray, pGetAudioLanguage__J)) { CUR; return strs(e, p ? count(p->audio) : 0, p ? p->audio : ""); }
MC(jstring, pGetAudioLanguage__JI), jint n) { CUR; return p ? lang(e, p->audio, n) : NULL; }
MC(jboolean, pGetBDJMetadataOn)) { UNUSED; return S.bdjmeta; }
MC(jint, pGetCurrenrUserStyle)) { UNUSED; return psr[12] & 0xFF; }
MC(jint, pGetCurrentAngleNum)) { UNUSED; return psr[3]; }
MC(jint, pGetCurrentAudioStreamNum)) { UNUSED; res = 0; return psr[1] & 0xFF; }
MC(jlong, pGetCurrentMediaNanosecond)) { UNUSED; pthread_mutex_lock(&L); ll t = mtime(); pthread_mutex_unlock(&L); res = 0; return t; }
MC(jint, pGetCurrentSecondaryAudioStreamNum)) { UNUSED; return psr[14] & 0xFF; }
MC(jfloat, pGetCurrentSpeed)) { UNUSED; res = 0; return pb.playing && !pb.still ? pb.rate : 0; }
MC(jint, pGetCurrentSTStreamNum)) { UNUSED; return psr[2] & 0xFFF; }
MC(jint, pGetCurrentSTStreamType)) { UNUSED; return 1; /* PG */ }
MC(jlong, pGetIACurrentNanosecondTime), jint i) { UNUSED; if (i < 0 || i >= 16) return res = -1; res = 0; return ia[i].on ? ia[i].st + (ll)((now() - ia[i].w0) * NS) : 0; }
static ll wavdur(const unsigned char *b, long n) { /* WAV: data size / byte rate; anything else 1 s */
	if (n < 44 || memcmp(b, "RIFF", 4)) return NS;
	unsigned rate = b[28] | b[29] << 8 | b[30] << 16 | (unsigned)b[31] << 24;
	for (long i = 12; i + 8 <= n && rate; i++) if (!memcmp(b + i, "data", 4)) {
		unsigned sz = b[i + 4] | b[i + 5] << 8 | b[i + 6] << 16 | (unsigned)b[i + 7] << 24;
		return (ll)sz * NS / rate;
	}
	return NS;
}
static ll filedur(JNIEnv *e, jstring f) {
	char b[PATH_MAX]; long n; unsigned char *d = readfile(cstr(e, f, b, sizeof b), &n);
	if (!d) { res = -1; return 0; }
	ll t = wavdur(d, n); free(d); res = 0; return t;
}
static ll bytesdur(JNIEnv *e, jbyteArray a) {
	long n = a ? (*e)->GetArrayLength(e, a) : 0; jbyte *d = n ? (*e)->GetByteArrayElements(e, a, 0) : 0;
	ll t = wavdur((unsigned char *)d, n); if (d) (*e)->ReleaseByteArrayElements(e, a, d, JNI_ABORT); res = 0; return t;
}
MC(jlong, pGetInteractiveAudioDuration__J_3B), jbyteArray d) { UNUSED; return bytesdur(e, d); }
static ll sounddur(int id) { /* BDMV/AUXDATA/sound.bdmv: "BCLK0200", data start, ..., at 45 the count, from 46 per sound
	attributes (channels << 4 | rate code 1/4/5 = 48/96/192 kHz, bits), offset and frames, 2 + 4 + 4 bytes big-endian */
	char p[PATH_MAX + 32]; long n; load(); snprintf(p, sizeof p, "%s/BDMV/AUXDATA/sound.bdmv", disc);
	unsigned char *b = readfile(p, &n); ll t = -1;
	if (b && n > 46 && !memcmp(b, "BCLK", 4) && id >= 0 && id < b[45] && 56 + 10 * id <= n) {
		unsigned char *s = b + 46 + 10 * id; ll fr = (ll)s[6] << 24 | s[7] << 16 | s[8] << 8 | s[9];
		t = fr * NS / ((s[0] & 15) == 5 ? 192000 : (s[0] & 15) == 4 ? 96000 : 48000);
	}
	free(b); res = t < 0 ? -1 : 0; return t < 0 ? 0 : t;
}
MC(jlong, pGetInteractiveAudioDuration__JI), jint id) { UNUSED; return sounddur(id); }
MC(jlong, pGetInteractiveAudioDuration__JLjava_lang_String_2), jstring f) { UNUSED; return filedur(e, f); }
MC(jint, pGetInteractiveAudioPBState), jint i) { UNUSED; return i >= 0 && i < 16 && ia[i].on; }
MC(jfloat, pGetInteractiveGainLevel), jint i) { UNUSED; return i >= 0 && i < 16 ? ia[i].gain : 0; }
MC(jfloat, pGetInteractivePanningX), jint i) { UNUSED; return i >= 0 && i < 16 ? ia[i].px : 0; }
MC(jfloat, pGetInteractivePanningY), jint i) { UNUSED; return i >= 0 && i < 16 ? ia[i].py : 0; }
MC(jboolean, pGetMute), jint t, jint c) { UNUSED; return t >= 0 && t < 4 && c >= 0 && c < 8 && S.mute[t][c]; }
static int markfrom(int dir) { /* next (dir 1) or previous (-1) mark from the current media time */
	PL *p = plist(pb.pl); if (!p) return res = -1;
	pthread_mutex_lock(&L); ll t = mtime(); pthread_mutex_unlock(&L);
	int r = -1; for (int i = 0; i < p->nm; i++) if (dir > 0 ? p->mark[i] > t && r < 0 : p->mark[i] < t) r = i;
	res = r < 0 ? -1 : 0; return r;
}
MC(jint, pGetNextMarkId), jint type) { UNUSED; (void)type; return markfrom(1); }
MC(jint, pGetPreviousMarkId), jint type) { UNUSED; (void)type; return markfrom(-1); }
MC(jint, pGetNumberOfAngles)) { CUR; return p && p->nang > 1 ? p->nang : 1; }
MC(jint, pGetNumberOfAudioStreams)) { CUR; return p ? count(p->audio) : 0; }
MC(jint, pGetNumberOfSecondaryAudioStreams)) { CUR; return p ? count(p->saudio) : 0; }
MC(jint, pGetNumberOfSTStreams)) { CUR; return p ? count(p->pg) : 0; }
MC(jint, pGetNumberOfUserStyles)) { UNUSED; return 0; }
MC(jlong, pGetPiPCurrentTime)) { UNUSED; pthread_mutex_lock(&L); ll t = mtime(); pthread_mutex_unlock(&L); return t; }
MC(jboolean, pGetPiPDisplay)) { UNUSED; return S.pipDisplay; }
MC(jboolean, pGetPiPFullScreen)) { UNUSED; return S.pipFull; }
MC(jboolean, pGetPiPPGtextSTStreamValid)) { UNUSED; return S.pipPGValid; }
MC(jboolean, pGetPiPSyncedDuringTrickPlay)) { UNUSED; return 1; }
MC(jlong, pGetPlayListDuration)) { CUR; res = p ? 0 : -1; return p ? p->dur : 0; }
MC(jint, pGetPlayListPlaybackType), jint pl) { UNUSED; (void)pl; return 1; /* sequential */ }
MC(jfloat, pGetPSAudioGain), jint c) { UNUSED; return c >= 0 && c < 8 ? S.psGain[c] : 0; }
MC(jint, pGetResult)) { (void)o; (void)x; return res; }
MC(jobjectArray, pGetSecondaryAudioLanguage__J)) { CUR; return strs(e, p ? count(p->saudio) : 0, p ? p->saudio : ""); }
MC(jstring, pGetSecondaryAudioLanguage__JI), jint n) { CUR; return p ? lang(e, p->saudio, n) : NULL; }
MC(jfloat, pGetSecondaryAudioPanningX)) { UNUSED; return S.secPanX; }
MC(jfloat, pGetSecondaryAudioPanningY)) { UNUSED; return S.secPanY; }
MC(jint, pGetSecondaryVideoStreamNum)) { UNUSED; return psr[14] >> 8 & 0xFF; }
MC(jint, pGetStillMode), jint t, jint m) { UNUSED; (void)t; (void)m; return pb.still ? 1 : pb.playing ? 0 : 2; }
MC(jobjectArray, pGetSTStreamLanguage__J)) { CUR; return strs(e, p ? count(p->pg) : 0, p ? p->pg : ""); }
MC(jstring, pGetSTStreamLanguage__JI), jint n) { CUR; return p ? lang(e, p->pg, n) : NULL; }
MC(jboolean, pGetSTStreamState)) { UNUSED; return (psr[2] >> 31) & 1; }
MC(jbooleanArray, pGetUOMaskTable)) { jboolean v[64] = { 0 }; UNUSED; res = 0; jbooleanArray a = (*e)->NewBooleanArray(e, 64); (*e)->SetBooleanArrayRegion(e, a, 0, 64, v); return a; }
MC(jboolean, pIsPlayListWithPiP), jint pl, jint item) { UNUSED; (void)item; PL *p = plist(pl); return p && p->pip; }
MC(jint, pLinkPlayItemInPlayList), jint item) {
	CUR; if (!p || item < 0 || item >= p->ni) return res = -1;
	pthread_mutex_lock(&L); jump(p->item[item]); pthread_mutex_unlock(&L); return res = 0;
}
MC(jint, pLoadAudioFileToBuffer), jstring f) { char b[PATH_MAX]; UNUSED; return access(cstr(e, f, b, sizeof b), R_OK) ? -1 : 0; }
MC(jint, pPauseAsynchronousPiP), jboolean on) { UNUSED; S.asyncPip = on ? 2 : 1; return 0; }
static int iaplay(int i, ll dur, ll st, ll en) {
	if (i < 0 || i >= 16) return res = -1;
	pthread_mutex_lock(&L); ia[i].on = 1; ia[i].dur = dur; ia[i].st = st; ia[i].en = en; ia[i].w0 = now(); wake(); pthread_mutex_unlock(&L);
	return res = 0;
}
MC(jint, pPlayInteractiveAudio__JI_3B), jint i, jbyteArray d) { UNUSED; return iaplay(i, bytesdur(e, d), 0, 0); }
MC(jint, pPlayInteractiveAudio__JII), jint i, jint id) { UNUSED; ll d = sounddur(id); return res ? res : iaplay(i, d, 0, 0); }
MC(jint, pPlayInteractiveAudio__JILjava_lang_String_2), jint i, jstring f) { UNUSED; ll d = filedur(e, f); return res ? res : iaplay(i, d, 0, 0); }
MC(jint, pPlayInteractiveAudioAtTime__JI_3BJJ), jint i, jbyteArray d, jlong a, jlong b) { UNUSED; return iaplay(i, bytesdur(e, d), a, b); }
MC(jint, pPlayInteractiveAudioAtTime__JIIJJ), jint i, jint id, jlong a, jlong b) { UNUSED; ll d = sounddur(id); return res ? res : iaplay(i, d, a, b); }
MC(jint, pPlayInteractiveAudioAtTime__JILjava_lang_String_2JJ), jint i, jstring f, jlong a, jlong b) { UNUSED; ll d = filedur(e, f); return res ? res : iaplay(i, d, a, b); }
MC(jint, pPlayPlayList), jint pl, jint mark, jint item, jint pv, jint pa, jint sv, jint sa, jint st) { UNUSED; return play(pl, mark, item, pv, pa, sv, sa, st, 0, 0); }
MC(jint, pPlayPlayListAtTime), jint pl, jint pv, jint pa, jint sv, jint sa, jint st, jlong t) { UNUSED; return play(pl, -1, -1, pv, pa, sv, sa, st, t, 1); }
MC(jlong, pPrefetchPlayList), jint pl) { UNUSED; return plist(pl) ? 0 : -1; }
MC(jint, pSelectAngle), jint n) { CUR; if (n < 1 || n > (p && p->nang > 1 ? p->nang : 1)) return res = -1; psr[3] = n; return post1(10, n, 0); }
MC(jint, pSelectAudioStream), jint n) { CUR; return sel(&psr[1], 0xFF, 0, n, p ? count(p->audio) : 0, 11); }
MC(jint, pSelectPGtextSTStream), jint n) { CUR; return sel(&psr[2], 0xFFF, 0, n, p ? count(p->pg) : 0, 13); }
MC(jint, pSelectSecondaryAudioStream), jint n) { CUR; return sel(&psr[14], 0xFF, 0, n, p ? count(p->saudio) : 0, 12); }
MC(jint, pSelectSecondaryVideoStream), jint n) { CUR; return sel(&psr[14], 0xFF00, 8, n, p ? p->nsv : 0, 29); }
MC(jint, pSelectUserStyle), jint n) { UNUSED; if (n < 0 || n > 255) return -1; psr[12] = n; return 0; }
MC(jint, pSetBackgroundColor), jint r, jint g, jint b) { UNUSED; S.bg[0] = r; S.bg[1] = g; S.bg[2] = b; return 0; }
MC(jint, pSetBDJMetadataOn), jboolean on) { UNUSED; S.bdjmeta = on; return 0; }
MC(jint, pSetInteractiveGainLevel), jint i, jfloat l) { UNUSED; if (i < 0 || i >= 16) return -1; ia[i].gain = l; return 0; }
MC(jint, pSetInteractivePanningControl), jint i, jfloat a, jfloat b) { UNUSED; if (i < 0 || i >= 16) return -1; ia[i].px = a; ia[i].py = b; return 0; }
MC(jint, pSetMediaTimeAlarm), jlong t, jint id) {
	UNUSED; pthread_mutex_lock(&L);
	int ok = pb.nal < 64; if (ok) { pb.alT[pb.nal] = t; pb.alId[pb.nal++] = id; } wake();
	pthread_mutex_unlock(&L); return ok ? 0 : -1;
}
MC(jint, pSetMute), jint t, jint c, jboolean on) { UNUSED; if (t < 0 || t >= 4 || c < 0 || c >= 8) return -1; S.mute[t][c] = on; return 0; }
MC(jint, pSetPGtextSTStreamState), jboolean on) { UNUSED; psr[2] = on ? psr[2] | (int)0x80000000 : psr[2] & 0x7FFFFFFF; return post1(14, on ? (psr[2] & 0xFFF) : 0, 1); }
MC(jint, pSetPiPDisplay), jboolean on) { UNUSED; S.pipDisplay = on; psr[14] = on ? psr[14] | (int)0x80000000 : psr[14] & 0x7FFFFFFF; return 0; }
MC(jint, pSetPiPFullScreen), jboolean on) { UNUSED; S.pipFull = on; return 0; }
MC(jint, pSetPiPPGtextSTStreamValid), jboolean on) { UNUSED; S.pipPGValid = on; return 0; }
MC(jint, pSetPlayListStopTime), jlong t) { UNUSED; pthread_mutex_lock(&L); pb.stop = t; wake(); pthread_mutex_unlock(&L); return 0; }
MC(jint, pSetPSAudioGain), jint c, jfloat g) { UNUSED; if (c < 0 || c >= 8) return -1; S.psGain[c] = g; return 0; }
MC(jint, pSetRate), jfloat r) { UNUSED; pthread_mutex_lock(&L); rebase(mtime()); pb.rate = r; qev(25, (ll)(r * 1000), 0); wake(); pthread_mutex_unlock(&L); return res = 0; }
MC(jint, pSetSecondaryAudioPanning), jfloat a, jfloat b) { UNUSED; S.secPanX = a; S.secPanY = b; return 0; }
MC(jint, pSkipToMark), jint m) { CUR; if (!p || m < 0 || m >= p->nm) return -1; pthread_mutex_lock(&L); jump(p->mark[m]); pthread_mutex_unlock(&L); return 0; }
MC(jint, pStartAsynchronousPiP)) { UNUSED; S.asyncPip = 1; return 0; }
MC(jint, pStill), jboolean on) { UNUSED; pthread_mutex_lock(&L); rebase(mtime()); pb.still = on; wake(); pthread_mutex_unlock(&L); return 0; }
MC(jint, pStopAsynchronousPiP)) { UNUSED; S.asyncPip = 0; return 0; }
MC(jint, pStopInteractiveAudio), jint i) { UNUSED; if (i < 0 || i >= 16) return -1; ia[i].on = 0; return 0; }
MC(jint, pStopPlayList)) { UNUSED; stopPlayback(); return 0; }
