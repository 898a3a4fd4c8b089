/*
 * Stand-in for JniAdsiInterfaceDll, the Windows library behind
 * dalvilor.ims.userstoreproxy.multidomain.JniAdsiInterface that reaches Active Directory through
 * ADSI. This one keeps a small directory in a plain LDIF-style file, named by the IMS setting
 * dalvilor.ims.adsi.directoryFile (ims.xml): entries "dn: ..." followed by "attribute: value"
 * lines, separated by blank lines. Domains are the entries of objectClass domain (DNS name from
 * their DC= components, nETBIOSName, dNSHostName of their server), users those of objectClass user
 * (sAMAccountName, userPrincipalName, userPassword, userAccountControl, pwdLastSet), groups those
 * of objectClass group (member). Every call reads the file (under a lock); calls that change the
 * directory write it back. The results are the HRESULTs that ADSI/Windows give in the same cases.
 * Only the natives that AdsiDll and SingleForestAdsiConnector reach are here: wInit,
 * wVerifyPassword, wChangePassword, wFindNodeValues, wGetNodeAttributes, wGetNetbiosDomain,
 * wAddUser, wDeleteUser, wResetPassword, wGetUserAttributeInt, wSetUserAttributeInt,
 * wGetUserDsn, wGetGroupDsn, wIsMemberOf, wGetUserGroups, wGetMachineGroups,
 * wGetUserAttributeStringArray.
 */
#include <jni.h>
#include <ctype.h>
#include <fcntl.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/file.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

#define S_OK 0
#define E_INVALIDARG ((jint)0x80070057)
#define E_LOGON_FAILURE ((jint)0x8007052e)
#define E_WRONG_PASSWORD ((jint)0x80070056)
#define E_ACCOUNT_DISABLED ((jint)0x80070533)
#define E_ACCOUNT_LOCKED ((jint)0x80070775)
#define E_MUST_CHANGE ((jint)0x80070773)
#define E_NO_SUCH_DOMAIN ((jint)0x8007054b)
#define E_NO_SUCH_OBJECT ((jint)0x80072030)
#define E_ALREADY_EXISTS ((jint)0x80071392)
#define E_SERVER_DOWN ((jint)0x8007203a)
#define E_SIZE_LIMIT ((jint)0x80072023)
#define E_BAD_FILTER ((jint)0x8007203e)
#define E_USER_NOT_IN_BRANCH ((jint)0x80075012)
#define E_COLUMN_NOT_SET ((jint)0x80005010)
#define E_PROPERTY_NOT_FOUND ((jint)0x8000500d)

#define UF_ACCOUNTDISABLE 0x2
#define UF_LOCKOUT 0x10
#define WILDCARD '\001'

/* ---------------------------------------------------------------- the directory */

typedef struct { char *name; char *value; } Attr;
typedef struct { char *dn; Attr *attrs; int n, cap; int deleted; } Entry;
typedef struct { char *header; Entry *e; int n, cap; int fd; int modified; } Dir;

static pthread_mutex_t dirLock = PTHREAD_MUTEX_INITIALIZER;

static void entry_add(Entry *e, const char *name, const char *value) {
    if (e->n == e->cap) {
        e->cap = e->cap ? e->cap * 2 : 8;
        e->attrs = realloc(e->attrs, e->cap * sizeof(Attr));
    }
    e->attrs[e->n].name = strdup(name);
    e->attrs[e->n].value = strdup(value);
    e->n++;
}

static void entry_remove(Entry *e, const char *name) {
    int i, j = 0;
    for (i = 0; i < e->n; i++) {
        if (strcasecmp(e->attrs[i].name, name) == 0) {
            free(e->attrs[i].name);
            free(e->attrs[i].value);
        } else {
            e->attrs[j++] = e->attrs[i];
        }
    }
    e->n = j;
}

static void entry_set(Entry *e, const char *name, const char *value) {
    entry_remove(e, name);
    entry_add(e, name, value);
}

static const char *entry_get(Entry *e, const char *name) {
    int i;
    for (i = 0; i < e->n; i++) {
        if (strcasecmp(e->attrs[i].name, name) == 0) {
            return e->attrs[i].value;
        }
    }
    return NULL;
}

static int entry_has_value(Entry *e, const char *name, const char *value) {
    int i;
    for (i = 0; i < e->n; i++) {
        if (strcasecmp(e->attrs[i].name, name) == 0 && strcasecmp(e->attrs[i].value, value) == 0) {
            return 1;
        }
    }
    return 0;
}

static Entry *dir_new_entry(Dir *d, const char *dn) {
    Entry *e;
    if (d->n == d->cap) {
        d->cap = d->cap ? d->cap * 2 : 32;
        d->e = realloc(d->e, d->cap * sizeof(Entry));
    }
    e = &d->e[d->n++];
    memset(e, 0, sizeof(Entry));
    e->dn = strdup(dn);
    return e;
}

static void dir_free(Dir *d) {
    int i, j;
    for (i = 0; i < d->n; i++) {
        for (j = 0; j < d->e[i].n; j++) {
            free(d->e[i].attrs[j].name);
            free(d->e[i].attrs[j].value);
        }
        free(d->e[i].attrs);
        free(d->e[i].dn);
    }
    free(d->e);
    free(d->header);
}

static void trim_end(char *s) {
    size_t l = strlen(s);
    while (l > 0 && (s[l - 1] == '\n' || s[l - 1] == '\r' || s[l - 1] == ' ' || s[l - 1] == '\t')) {
        s[--l] = 0;
    }
}

/* Opens and locks the directory file and reads it. Returns S_OK or E_SERVER_DOWN. */
static jint dir_load(const char *path, Dir *d) {
    struct stat st;
    char *buf, *line, *next;
    Entry *cur = NULL;
    size_t headerLen = 0;
    memset(d, 0, sizeof(Dir));
    d->fd = -1;
    if (path == NULL) {
        return E_SERVER_DOWN;
    }
    d->fd = open(path, O_RDWR);
    if (d->fd < 0) {
        return E_SERVER_DOWN;
    }
    flock(d->fd, LOCK_EX);
    if (fstat(d->fd, &st) != 0) {
        return E_SERVER_DOWN;
    }
    buf = malloc(st.st_size + 1);
    if (read(d->fd, buf, st.st_size) != st.st_size) {
        free(buf);
        return E_SERVER_DOWN;
    }
    buf[st.st_size] = 0;
    d->header = calloc(1, st.st_size + 1);
    for (line = buf; line && *line; line = next) {
        char *colon, *value;
        next = strchr(line, '\n');
        if (next) {
            *next++ = 0;
        }
        trim_end(line);
        if (*line == 0) {
            cur = NULL;
            continue;
        }
        if (*line == '#') {
            /* comments before the first entry are kept as the header, those inside an entry with it */
            if (cur) {
                entry_add(cur, "#", line + 1);
            } else if (d->n == 0) {
                strcat(d->header + headerLen, line);
                headerLen += strlen(line);
                strcat(d->header + headerLen, "\n");
                headerLen++;
            }
            continue;
        }
        colon = strchr(line, ':');
        if (colon == NULL) {
            continue;
        }
        *colon = 0;
        value = colon + 1;
        while (*value == ' ') {
            value++;
        }
        if (strcasecmp(line, "dn") == 0) {
            cur = dir_new_entry(d, value);
        } else if (cur) {
            entry_add(cur, line, value);
        }
    }
    free(buf);
    return S_OK;
}

/* Writes the directory back when it was changed, then unlocks and closes the file. */
static void dir_close(Dir *d) {
    if (d->fd >= 0 && d->modified) {
        int i, j;
        FILE *f;
        lseek(d->fd, 0, SEEK_SET);
        if (ftruncate(d->fd, 0) == 0 && (f = fdopen(dup(d->fd), "w")) != NULL) {
            fputs(d->header ? d->header : "", f);
            for (i = 0; i < d->n; i++) {
                if (d->e[i].deleted) {
                    continue;
                }
                fprintf(f, "\ndn: %s\n", d->e[i].dn);
                for (j = 0; j < d->e[i].n; j++) {
                    if (strcmp(d->e[i].attrs[j].name, "#") == 0) {
                        fprintf(f, "#%s\n", d->e[i].attrs[j].value);
                    } else {
                        fprintf(f, "%s: %s\n", d->e[i].attrs[j].name, d->e[i].attrs[j].value);
                    }
                }
            }
            fclose(f);
        }
    }
    if (d->fd >= 0) {
        flock(d->fd, LOCK_UN);
        close(d->fd);
    }
    dir_free(d);
}

/* ---------------------------------------------------------------- DNs and domains */

/* Lower-case copy without the blanks around ',' and '='. */
static char *dn_norm(const char *dn) {
    char *out = malloc(strlen(dn) + 1), *o = out;
    const char *p;
    for (p = dn; *p; p++) {
        if (*p == ' ' && (o == out || o[-1] == ',' || o[-1] == '=' || p[1] == ',' || p[1] == '=' || p[1] == ' ' || p[1] == 0)) {
            continue;
        }
        *o++ = (char) tolower((unsigned char) *p);
    }
    *o = 0;
    return out;
}

static int dn_eq(const char *a, const char *b) {
    char *na = dn_norm(a), *nb = dn_norm(b);
    int r = strcmp(na, nb) == 0;
    free(na);
    free(nb);
    return r;
}

/* Whether dn is base or lies below it. */
static int dn_under(const char *dn, const char *base) {
    char *nd = dn_norm(dn), *nb = dn_norm(base);
    size_t ld = strlen(nd), lb = strlen(nb);
    int r = lb == 0 || (ld >= lb && strcmp(nd + ld - lb, nb) == 0 && (ld == lb || nd[ld - lb - 1] == ','));
    free(nd);
    free(nb);
    return r;
}

static Entry *find_dn(Dir *d, const char *dn) {
    int i;
    for (i = 0; i < d->n; i++) {
        if (!d->e[i].deleted && dn_eq(d->e[i].dn, dn)) {
            return &d->e[i];
        }
    }
    return NULL;
}

static int is_class(Entry *e, const char *cls) {
    return entry_has_value(e, "objectClass", cls);
}

static int is_domain(Entry *e) {
    return is_class(e, "domain") || is_class(e, "domainDNS");
}

/* "DC=corp,DC=example,DC=com" gives "corp.example.com" (into buf). */
static void dns_of_dn(const char *dn, char *buf, size_t size) {
    char *copy = strdup(dn), *rdn, *save = NULL;
    buf[0] = 0;
    for (rdn = strtok_r(copy, ",", &save); rdn; rdn = strtok_r(NULL, ",", &save)) {
        while (*rdn == ' ') {
            rdn++;
        }
        if (strncasecmp(rdn, "DC=", 3) == 0) {
            if (buf[0]) {
                strncat(buf, ".", size - strlen(buf) - 1);
            }
            strncat(buf, rdn + 3, size - strlen(buf) - 1);
        }
    }
    trim_end(buf);
    free(copy);
}

/* The domain entry named by its DNS name, NetBIOS name or server (dNSHostName). */
static Entry *find_domain(Dir *d, const char *name) {
    int i;
    char dns[512];
    for (i = 0; i < d->n; i++) {
        Entry *e = &d->e[i];
        if (e->deleted || !is_domain(e)) {
            continue;
        }
        dns_of_dn(e->dn, dns, sizeof(dns));
        if (strcasecmp(dns, name) == 0 || entry_has_value(e, "nETBIOSName", name) || entry_has_value(e, "dNSHostName", name)) {
            return e;
        }
    }
    return NULL;
}

/* The domain an entry belongs to: the domain entry with the longest DN above it. */
static Entry *domain_of(Dir *d, Entry *e) {
    int i;
    Entry *best = NULL;
    for (i = 0; i < d->n; i++) {
        Entry *dom = &d->e[i];
        if (!dom->deleted && is_domain(dom) && dn_under(e->dn, dom->dn) && (best == NULL || strlen(dom->dn) > strlen(best->dn))) {
            best = dom;
        }
    }
    return best;
}

/*
 * The user named by a DN, "DOMAIN\name", "name@upn" or a plain account name, in the domain given
 * (DNS or NetBIOS name; empty or NULL: any). Sets *err to E_NO_SUCH_DOMAIN when a named domain is
 * unknown.
 */
static Entry *find_user(Dir *d, const char *name, const char *domain, jint *err) {
    const char *sam = name;
    const char *slash = strchr(name, '\\');
    int upn = slash == NULL && strchr(name, '@') != NULL;
    char domainName[512];
    Entry *dom = NULL;
    int i;
    *err = S_OK;
    if (strchr(name, '=') != NULL) {
        Entry *e = find_dn(d, name);
        return (e && (is_class(e, "user") || is_class(e, "computer"))) ? e : NULL;
    }
    domainName[0] = 0;
    if (slash) {
        snprintf(domainName, sizeof(domainName), "%.*s", (int) (slash - name), name);
        sam = slash + 1;
    } else if (domain && !upn) {
        snprintf(domainName, sizeof(domainName), "%s", domain);
    }
    if (domainName[0]) {
        dom = find_domain(d, domainName);
        if (dom == NULL) {
            *err = E_NO_SUCH_DOMAIN;
            return NULL;
        }
    }
    for (i = 0; i < d->n; i++) {
        Entry *e = &d->e[i];
        if (e->deleted || !is_class(e, "user")) {
            continue;
        }
        if (upn ? entry_has_value(e, "userPrincipalName", name)
                : entry_has_value(e, "sAMAccountName", sam) && (dom == NULL || domain_of(d, e) == dom)) {
            return e;
        }
    }
    return NULL;
}

static Entry *find_group(Dir *d, const char *name) {
    int i;
    if (strchr(name, '=') != NULL) {
        Entry *e = find_dn(d, name);
        return (e && is_class(e, "group")) ? e : NULL;
    }
    for (i = 0; i < d->n; i++) {
        Entry *e = &d->e[i];
        if (!e->deleted && is_class(e, "group") && (entry_has_value(e, "cn", name) || entry_has_value(e, "sAMAccountName", name))) {
            return e;
        }
    }
    return NULL;
}

static int is_member(Entry *group, const char *dn) {
    int i;
    for (i = 0; i < group->n; i++) {
        if (strcasecmp(group->attrs[i].name, "member") == 0 && dn_eq(group->attrs[i].value, dn)) {
            return 1;
        }
    }
    return 0;
}

/*
 * The values of an attribute as a search returns them: distinguishedName is the DN, memberOf the
 * groups that list the entry as member; passwords are never returned. The caller frees the array
 * (not the strings).
 */
static int get_values(Dir *d, Entry *e, const char *name, const char ***out) {
    int i, n = 0;
    const char **vals = malloc((e->n + d->n + 1) * sizeof(char *));
    if (strcasecmp(name, "distinguishedName") == 0) {
        vals[n++] = e->dn;
    } else if (strcasecmp(name, "memberOf") == 0) {
        for (i = 0; i < d->n; i++) {
            if (!d->e[i].deleted && is_class(&d->e[i], "group") && is_member(&d->e[i], e->dn)) {
                vals[n++] = d->e[i].dn;
            }
        }
    } else if (strcasecmp(name, "userPassword") != 0) {
        for (i = 0; i < e->n; i++) {
            if (strcasecmp(e->attrs[i].name, name) == 0) {
                vals[n++] = e->attrs[i].value;
            }
        }
    }
    *out = vals;
    return n;
}

/* ---------------------------------------------------------------- search filters (RFC 4515) */

/* Case-insensitive match with WILDCARD as '*'. */
static int wild_match(const char *pat, const char *s) {
    if (*pat == 0) {
        return *s == 0;
    }
    if (*pat == WILDCARD) {
        for (;; s++) {
            if (wild_match(pat + 1, s)) {
                return 1;
            }
            if (*s == 0) {
                return 0;
            }
        }
    }
    return *s && tolower((unsigned char) *pat) == tolower((unsigned char) *s) && wild_match(pat + 1, s + 1);
}

static int hexval(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

/* Evaluates the filter at *p against the entry and moves *p past it. Returns 1/0, or -1 if it is invalid. */
static int eval_filter(Dir *d, Entry *e, const char **p) {
    const char *s = *p;
    int result;
    if (*s != '(') {
        return -1;
    }
    s++;
    /* "((a=b))": a filter in extra parentheses, as the Windows LDAP client takes it (JniAdsiInterface
       builds one criterion that way) */
    if (*s == '&' || *s == '|' || *s == '(') {
        char op = (*s == '(') ? '&' : *s++;
        result = (op == '&');
        while (*s == '(') {
            int r = eval_filter(d, e, &s);
            if (r < 0) {
                return -1;
            }
            result = (op == '&') ? (result && r) : (result || r);
        }
    } else if (*s == '!') {
        s++;
        result = eval_filter(d, e, &s);
        if (result < 0) {
            return -1;
        }
        result = !result;
    } else {
        char attr[256], value[1024];
        const char **vals;
        size_t al = 0, vl = 0;
        int i, n;
        while (*s && *s != '=' && *s != ')' && al < sizeof(attr) - 1) {
            attr[al++] = *s++;
        }
        attr[al] = 0;
        if (*s != '=' || al == 0) {
            return -1;
        }
        s++;
        while (*s && *s != ')' && vl < sizeof(value) - 1) {
            if (*s == '\\' && hexval(s[1]) >= 0 && hexval(s[2]) >= 0) {
                value[vl++] = (char) (hexval(s[1]) * 16 + hexval(s[2]));
                s += 3;
            } else {
                value[vl++] = (*s == '*') ? WILDCARD : *s;
                s++;
            }
        }
        value[vl] = 0;
        n = get_values(d, e, attr, &vals);
        result = 0;
        for (i = 0; i < n && !result; i++) {
            result = wild_match(value, vals[i]);
        }
        if (strcasecmp(attr, "objectClass") == 0 && value[0] == WILDCARD && value[1] == 0) {
            result = 1;
        }
        free(vals);
    }
    if (*s != ')') {
        return -1;
    }
    *p = s + 1;
    return result;
}

/* 1 if the entry matches, 0 if not, -1 for an invalid filter. An empty filter matches all. */
static int matches(Dir *d, Entry *e, const char *filter) {
    const char *p = filter;
    int r;
    if (filter == NULL || *filter == 0) {
        return 1;
    }
    r = eval_filter(d, e, &p);
    return (r >= 0 && *p != 0) ? -1 : r;
}

/* ---------------------------------------------------------------- JNI helpers */

static char *jstr(JNIEnv *env, jstring js) {
    const char *c;
    char *r;
    if (js == NULL) {
        return NULL;
    }
    c = (*env)->GetStringUTFChars(env, js, NULL);
    r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, js, c);
    return r;
}

/* The directory file that the IMS setting dalvilor.ims.adsi.directoryFile names (malloc'd). */
static char *directory_path(JNIEnv *env) {
    jclass manager = (*env)->FindClass(env, "dalvilor/util/config/ConfiguratorManager");
    jclass configurator;
    jmethodID getInstance, getValue;
    jobject config;
    jstring value;
    if (manager == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    getInstance = (*env)->GetStaticMethodID(env, manager, "getInstance", "()Ldalvilor/util/config/Configurator;");
    configurator = (*env)->FindClass(env, "dalvilor/util/config/Configurator");
    if (getInstance == NULL || configurator == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    getValue = (*env)->GetMethodID(env, configurator, "getConfigKeyValue", "(Ljava/lang/String;)Ljava/lang/String;");
    config = (*env)->CallStaticObjectMethod(env, manager, getInstance);
    if ((*env)->ExceptionCheck(env) || config == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    value = (jstring) (*env)->CallObjectMethod(env, config, getValue, (*env)->NewStringUTF(env, "dalvilor.ims.adsi.directoryFile"));
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return jstr(env, value);
}

/* Locks this process's calls and opens the directory. */
static jint open_dir(JNIEnv *env, Dir *d) {
    char *path = directory_path(env);
    jint r;
    pthread_mutex_lock(&dirLock);
    r = dir_load(path, d);
    free(path);
    if (r != S_OK) {
        if (d->fd >= 0) {
            flock(d->fd, LOCK_UN);
            close(d->fd);
            d->fd = -1;
        }
        dir_free(d);
        memset(d, 0, sizeof(Dir));
        pthread_mutex_unlock(&dirLock);
    }
    return r;
}

static void close_dir(Dir *d) {
    dir_close(d);
    pthread_mutex_unlock(&dirLock);
}

static jobjectArray new_string_array(JNIEnv *env, const char **list, int n) {
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jobjectArray arr = (*env)->NewObjectArray(env, n, stringClass, NULL);
    int i;
    for (i = 0; i < n; i++) {
        (*env)->SetObjectArrayElement(env, arr, i, (*env)->NewStringUTF(env, list[i]));
    }
    return arr;
}

/* dalvilor.ims.result.ResultStringList: fields errCode and stringList. */
static jobject result_string_list(JNIEnv *env, jint code, const char **list, int n) {
    jclass cls = (*env)->FindClass(env, "dalvilor/ims/result/ResultStringList");
    jobject obj = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, cls, "errCode", "I"), code);
    (*env)->SetObjectField(env, obj, (*env)->GetFieldID(env, cls, "stringList", "[Ljava/lang/String;"),
                           new_string_array(env, list, n));
    return obj;
}

/* dalvilor.ims.result.ResultMessage(int resultCode, String resultString) */
static jobject result_message(JNIEnv *env, jint code, const char *s) {
    jclass cls = (*env)->FindClass(env, "dalvilor/ims/result/ResultMessage");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(ILjava/lang/String;)V"), code,
                             s ? (*env)->NewStringUTF(env, s) : NULL);
}

/* dalvilor.ims.result.ResultBooleanValue(int resultCode, boolean value) */
static jobject result_boolean(JNIEnv *env, jint code, int value) {
    jclass cls = (*env)->FindClass(env, "dalvilor/ims/result/ResultBooleanValue");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(IZ)V"), code, (jboolean) (value != 0));
}

/* dalvilor.ims.result.ResultIntegerValue(int resultCode, int intValue) */
static jobject result_integer(JNIEnv *env, jint code, jint value) {
    jclass cls = (*env)->FindClass(env, "dalvilor/ims/result/ResultIntegerValue");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(II)V"), code, value);
}

/* dalvilor.ims.result.ResultArrayNameValue(int resultCode, NameValue[] nvArr) of NameValue(name, value) */
static jobject result_name_values(JNIEnv *env, jint code, const char **names, const char **values, int n) {
    jclass nvClass = (*env)->FindClass(env, "dalvilor/ims/result/NameValue");
    jmethodID nvInit = (*env)->GetMethodID(env, nvClass, "<init>", "(Ljava/lang/String;Ljava/lang/String;)V");
    jclass cls = (*env)->FindClass(env, "dalvilor/ims/result/ResultArrayNameValue");
    jobjectArray arr = (*env)->NewObjectArray(env, n, nvClass, NULL);
    int i;
    for (i = 0; i < n; i++) {
        (*env)->SetObjectArrayElement(env, arr, i, (*env)->NewObject(env, nvClass, nvInit,
            (*env)->NewStringUTF(env, names[i]), (*env)->NewStringUTF(env, values[i])));
    }
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(I[Ldalvilor/ims/result/NameValue;)V"), code, arr);
}

static char *string_field(JNIEnv *env, jobject obj, const char *name) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    return jstr(env, (jstring) (*env)->GetObjectField(env, obj, (*env)->GetFieldID(env, cls, name, "Ljava/lang/String;")));
}

/* Checks a user's password and account state as a logon does. */
static jint logon(Dir *d, const char *user, const char *password, const char *domain) {
    jint err;
    Entry *e = find_user(d, user, domain, &err);
    const char *uac, *pwd, *pwdLastSet;
    if (e == NULL) {
        return err != S_OK ? err : E_LOGON_FAILURE;
    }
    pwd = entry_get(e, "userPassword");
    if (password == NULL || pwd == NULL || strcmp(pwd, password) != 0) {
        return E_LOGON_FAILURE;
    }
    uac = entry_get(e, "userAccountControl");
    if (uac && (atoi(uac) & UF_ACCOUNTDISABLE)) {
        return E_ACCOUNT_DISABLED;
    }
    if (uac && (atoi(uac) & UF_LOCKOUT)) {
        return E_ACCOUNT_LOCKED;
    }
    pwdLastSet = entry_get(e, "pwdLastSet");
    if (pwdLastSet && strcmp(pwdLastSet, "0") == 0) {
        return E_MUST_CHANGE;
    }
    return S_OK;
}

/* pwdLastSet as Windows keeps it: 100 ns units since 1601. */
static void set_pwd_last_set(Entry *e) {
    char buf[32];
    snprintf(buf, sizeof(buf), "%lld", ((long long) time(NULL) + 11644473600LL) * 10000000LL);
    entry_set(e, "pwdLastSet", buf);
}

/* One native call: its string arguments (copies) and the directory, open while r is S_OK. */
typedef struct { Dir d; char *arg[4]; jint r; int opened; } Call;

/*
 * Copies the arguments and opens the directory; the first `required` arguments must be given
 * (else E_INVALIDARG).
 */
static void call_open(JNIEnv *env, Call *c, int required, jstring a0, jstring a1, jstring a2, jstring a3) {
    int i;
    c->arg[0] = jstr(env, a0);
    c->arg[1] = jstr(env, a1);
    c->arg[2] = jstr(env, a2);
    c->arg[3] = jstr(env, a3);
    c->r = S_OK;
    c->opened = 0;
    for (i = 0; i < required; i++) {
        if (c->arg[i] == NULL) {
            c->r = E_INVALIDARG;
        }
    }
    if (c->r == S_OK) {
        c->r = open_dir(env, &c->d);
        c->opened = (c->r == S_OK);
    }
}

/* Closes the directory (writing it back when changed) and frees the arguments. Returns the result. */
static jint call_end(Call *c) {
    int i;
    if (c->opened) {
        close_dir(&c->d);
    }
    for (i = 0; i < 4; i++) {
        free(c->arg[i]);
    }
    return c->r;
}

/* The user that name and domain give (see find_user); NULL with c->r set when there is none. */
static Entry *call_user(Call *c, const char *name, const char *domain, jint notFound) {
    Entry *e;
    if (c->r != S_OK) {
        return NULL;
    }
    e = find_user(&c->d, name, domain, &c->r);
    if (e == NULL && c->r == S_OK) {
        c->r = notFound;
    }
    return e;
}

/* The group named by its DN, cn or sAMAccountName; NULL with c->r set when there is none. */
static Entry *call_group(Call *c, const char *name) {
    Entry *g = NULL;
    if (c->r == S_OK && (g = find_group(&c->d, name)) == NULL) {
        c->r = E_NO_SUCH_OBJECT;
    }
    return g;
}

/*
 * The next entry from *i on that lies below base and matches the filter; NULL at the end. Sets
 * c->r for an unknown base or an invalid filter.
 */
static Entry *next_match(Call *c, const char *base, const char *filter, int *i) {
    if (*i == 0 && *base && find_dn(&c->d, base) == NULL) {
        c->r = E_NO_SUCH_OBJECT;
    }
    for (; c->r == S_OK && *i < c->d.n; (*i)++) {
        Entry *e = &c->d.e[*i];
        int m;
        if (e->deleted || !dn_under(e->dn, base)) {
            continue;
        }
        m = matches(&c->d, e, filter);
        if (m < 0) {
            c->r = E_BAD_FILTER;
        } else if (m) {
            (*i)++;
            return e;
        }
    }
    return NULL;
}

#define NATIVE(type, name) JNIEXPORT type JNICALL Java_dalvilor_ims_userstoreproxy_multidomain_JniAdsiInterface_##name

/* ---------------------------------------------------------------- the natives */

/* Connects with the lookup account to the server (useServerName) or the domain of this instance. */
NATIVE(jint, wInit)(JNIEnv *env, jobject self) {
    Call c;
    jclass cls = (*env)->GetObjectClass(env, self);
    jfieldID useServerName = (*env)->GetFieldID(env, cls, "useServerName", "Z");
    const char *target;
    Entry *dom;
    c.arg[0] = string_field(env, self, "lookupUserName");
    c.arg[1] = string_field(env, self, "lookupUserPassword");
    c.arg[2] = string_field(env, self, "server");
    c.arg[3] = string_field(env, self, "domain");
    target = (*env)->GetBooleanField(env, self, useServerName) ? c.arg[2] : c.arg[3];
    c.r = open_dir(env, &c.d);
    c.opened = (c.r == S_OK);
    if (c.r != S_OK) {
        return call_end(&c);
    }
    dom = target ? find_domain(&c.d, target) : NULL;
    if (dom == NULL) {
        c.r = E_SERVER_DOWN;
    } else if (c.arg[0] == NULL) {
        c.r = E_LOGON_FAILURE;
    } else {
        char dns[512];
        dns_of_dn(dom->dn, dns, sizeof(dns));
        c.r = logon(&c.d, c.arg[0], c.arg[1], dns);
        if (c.r == E_MUST_CHANGE) {
            c.r = S_OK;
        }
    }
    return call_end(&c);
}

NATIVE(jint, wVerifyPassword)(JNIEnv *env, jobject self, jstring jUser, jstring jPassword, jstring jDomain) {
    Call c;
    call_open(env, &c, 2, jUser, jPassword, jDomain, NULL);
    if (c.r != S_OK) {
        return call_end(&c);
    }
    c.r = logon(&c.d, c.arg[0], c.arg[1], c.arg[2]);
    return call_end(&c);
}

NATIVE(jint, wChangePassword)(JNIEnv *env, jobject self, jstring jUser, jstring jOld, jstring jNew, jstring jDomain) {
    Call c;
    Entry *e;
    call_open(env, &c, 3, jUser, jOld, jNew, jDomain);
    if (c.r != S_OK) {
        return call_end(&c);
    }
    e = call_user(&c, c.arg[0], c.arg[3], E_LOGON_FAILURE);
    if (e != NULL) {
        c.r = logon(&c.d, c.arg[0], c.arg[1], c.arg[3]);
        if (c.r == E_LOGON_FAILURE) {
            c.r = E_WRONG_PASSWORD;
        } else if (c.r == S_OK || c.r == E_MUST_CHANGE) {
            entry_set(e, "userPassword", c.arg[2]);
            set_pwd_last_set(e);
            c.d.modified = 1;
            c.r = S_OK;
        }
    }
    return call_end(&c);
}

/* The values of attrName of the entries below startDn that match the filter. */
NATIVE(jobject, wFindNodeValues)(JNIEnv *env, jobject self, jstring jStartDn, jstring jAttr, jstring jFilter,
                                 jint countLimit, jint timeLimit) {
    Call c;
    const char **found = NULL;
    int nFound = 0, nEntries = 0, i = 0, j;
    jobject result;
    Entry *e;
    call_open(env, &c, 2, jStartDn, jAttr, jFilter, NULL);
    if (c.r != S_OK) {
        call_end(&c);
        return result_string_list(env, c.r, NULL, 0);
    }
    found = malloc(sizeof(char *) * (c.d.n + 1));
    while ((e = next_match(&c, c.arg[0], c.arg[2], &i)) != NULL) {
        const char **vals;
        int n = get_values(&c.d, e, c.arg[1], &vals);
        if (n > 0 && countLimit > 0 && nEntries == countLimit) {
            c.r = E_SIZE_LIMIT;
        } else if (n > 0) {
            nEntries++;
            found = realloc(found, sizeof(char *) * (nFound + n + 1));
            for (j = 0; j < n; j++) {
                found[nFound++] = vals[j];
            }
        }
        free(vals);
    }
    result = result_string_list(env, c.r, found, nFound);
    free(found);
    call_end(&c);
    return result;
}

/* The given attributes of the first entry below dn that matches the filter. */
NATIVE(jobject, wGetNodeAttributes)(JNIEnv *env, jobject self, jstring jDn, jstring jFilter, jobjectArray jAttrs) {
    Call c;
    const char **names, **values;
    char **attrs;
    int n = 0, i = 0, j, nAttrs = jAttrs ? (*env)->GetArrayLength(env, jAttrs) : 0;
    jobject result;
    Entry *e;
    call_open(env, &c, 1, jDn, jFilter, NULL, NULL);
    if (c.r != S_OK) {
        call_end(&c);
        return result_name_values(env, c.r, NULL, NULL, 0);
    }
    e = next_match(&c, c.arg[0], c.arg[1], &i);
    if (e == NULL && c.r == S_OK) {
        c.r = E_USER_NOT_IN_BRANCH;
    }
    attrs = calloc(nAttrs + 1, sizeof(char *));
    names = malloc(sizeof(char *) * (nAttrs * (c.d.n + (e ? e->n : 0)) + 1));
    values = malloc(sizeof(char *) * (nAttrs * (c.d.n + (e ? e->n : 0)) + 1));
    for (i = 0; i < nAttrs && e != NULL; i++) {
        const char **vals;
        int m;
        attrs[i] = jstr(env, (jstring) (*env)->GetObjectArrayElement(env, jAttrs, i));
        m = attrs[i] ? get_values(&c.d, e, attrs[i], &vals) : 0;
        for (j = 0; j < m; j++) {
            names[n] = attrs[i];
            values[n++] = vals[j];
        }
        if (attrs[i]) {
            free(vals);
        }
    }
    if (c.r == S_OK && n == 0) {
        c.r = E_COLUMN_NOT_SET;
    }
    result = result_name_values(env, c.r, names, values, n);
    for (i = 0; i < nAttrs; i++) {
        free(attrs[i]);
    }
    free(attrs);
    free(names);
    free(values);
    call_end(&c);
    return result;
}

NATIVE(jobject, wGetNetbiosDomain)(JNIEnv *env, jobject self, jstring jDomain) {
    Call c;
    Entry *dom;
    const char *netBios;
    jobject result;
    call_open(env, &c, 1, jDomain, NULL, NULL, NULL);
    if (c.r != S_OK) {
        call_end(&c);
        return result_message(env, c.r, NULL);
    }
    dom = find_domain(&c.d, c.arg[0]);
    netBios = dom ? entry_get(dom, "nETBIOSName") : NULL;
    result = result_message(env, netBios ? S_OK : E_NO_SUCH_DOMAIN, netBios);
    call_end(&c);
    return result;
}

/* Creates the user CN=userName in the container, disabled, as ADSI does. */
NATIVE(jint, wAddUser)(JNIEnv *env, jobject self, jstring jName, jstring jContainer) {
    Call c;
    char *dn, dns[512], upn[1024];
    jint err;
    Entry *e, *dom;
    call_open(env, &c, 2, jName, jContainer, NULL, NULL);
    if (c.r != S_OK || *c.arg[0] == 0) {
        c.r = (c.r == S_OK) ? E_INVALIDARG : c.r;
        return call_end(&c);
    }
    dn = malloc(strlen(c.arg[0]) + strlen(c.arg[1]) + 5);
    sprintf(dn, "CN=%s,%s", c.arg[0], c.arg[1]);
    if (find_dn(&c.d, c.arg[1]) == NULL) {
        c.r = E_NO_SUCH_OBJECT;
    } else if (find_dn(&c.d, dn) != NULL || find_user(&c.d, c.arg[0], NULL, &err) != NULL) {
        c.r = E_ALREADY_EXISTS;
    } else {
        e = dir_new_entry(&c.d, dn);
        dom = domain_of(&c.d, e);
        entry_add(e, "objectClass", "user");
        entry_add(e, "cn", c.arg[0]);
        entry_add(e, "sAMAccountName", c.arg[0]);
        if (dom) {
            dns_of_dn(dom->dn, dns, sizeof(dns));
            snprintf(upn, sizeof(upn), "%s@%s", c.arg[0], dns);
            entry_add(e, "userPrincipalName", upn);
        }
        entry_add(e, "userAccountControl", "546");
        entry_add(e, "pwdLastSet", "0");
        c.d.modified = 1;
    }
    free(dn);
    return call_end(&c);
}

NATIVE(jint, wDeleteUser)(JNIEnv *env, jobject self, jstring jUser, jstring jPassword) {
    Call c;
    Entry *e;
    int i, j;
    call_open(env, &c, 1, jUser, NULL, NULL, NULL);
    e = call_user(&c, c.arg[0], NULL, E_NO_SUCH_OBJECT);
    if (e != NULL) {
        /* the user leaves its groups too */
        for (i = 0; i < c.d.n; i++) {
            Entry *g = &c.d.e[i];
            for (j = 0; j < g->n; j++) {
                if (strcasecmp(g->attrs[j].name, "member") == 0 && dn_eq(g->attrs[j].value, e->dn)) {
                    g->attrs[j].name[0] = 0;
                }
            }
            entry_remove(g, "");
        }
        e->deleted = 1;
        c.d.modified = 1;
    }
    return call_end(&c);
}

NATIVE(jint, wResetPassword)(JNIEnv *env, jobject self, jstring jUser, jstring jPassword, jstring jContext) {
    Call c;
    Entry *e;
    call_open(env, &c, 2, jUser, jPassword, jContext, NULL);
    e = call_user(&c, c.arg[0], c.arg[2], E_NO_SUCH_OBJECT);
    if (e != NULL) {
        entry_set(e, "userPassword", c.arg[1]);
        c.d.modified = 1;
    }
    return call_end(&c);
}

NATIVE(jobject, wGetUserAttributeInt)(JNIEnv *env, jobject self, jstring jUser, jstring jContext, jstring jAttr) {
    Call c;
    Entry *e;
    const char *v = NULL;
    jint value = 0;
    call_open(env, &c, 2, jUser, jAttr, jContext, NULL);
    e = call_user(&c, c.arg[0], c.arg[2], E_NO_SUCH_OBJECT);
    if (e != NULL && (v = entry_get(e, c.arg[1])) == NULL) {
        c.r = E_PROPERTY_NOT_FOUND;
    } else if (v != NULL) {
        value = (jint) strtol(v, NULL, 10);
    }
    call_end(&c);
    return result_integer(env, c.r, value);
}

NATIVE(jint, wSetUserAttributeInt)(JNIEnv *env, jobject self, jstring jUser, jstring jContext, jstring jAttr, jint value) {
    Call c;
    Entry *e;
    char buf[16];
    call_open(env, &c, 2, jUser, jAttr, jContext, NULL);
    e = call_user(&c, c.arg[0], c.arg[2], E_NO_SUCH_OBJECT);
    if (e != NULL) {
        snprintf(buf, sizeof(buf), "%d", (int) value);
        entry_set(e, c.arg[1], buf);
        c.d.modified = 1;
    }
    return call_end(&c);
}

NATIVE(jobject, wGetUserDsn)(JNIEnv *env, jobject self, jstring jUser, jstring jContext) {
    Call c;
    Entry *e;
    jobject result;
    call_open(env, &c, 1, jUser, jContext, NULL, NULL);
    e = call_user(&c, c.arg[0], c.arg[1], E_USER_NOT_IN_BRANCH);
    result = result_message(env, c.r, e ? e->dn : NULL);
    call_end(&c);
    return result;
}

NATIVE(jobject, wGetGroupDsn)(JNIEnv *env, jobject self, jstring jGroup) {
    Call c;
    Entry *g;
    jobject result;
    call_open(env, &c, 1, jGroup, NULL, NULL, NULL);
    g = call_group(&c, c.arg[0]);
    result = result_message(env, c.r, g ? g->dn : NULL);
    call_end(&c);
    return result;
}

/* Whether dn is a (direct) member of the group groupDn. */
NATIVE(jobject, wIsMemberOf)(JNIEnv *env, jobject self, jstring jDn, jstring jGroupDn) {
    Call c;
    Entry *g;
    int member;
    call_open(env, &c, 2, jDn, jGroupDn, NULL, NULL);
    g = call_group(&c, c.arg[1]);
    member = g != NULL && is_member(g, c.arg[0]);
    call_end(&c);
    return result_boolean(env, c.r, member);
}

/* The values of attr of the entry (memberOf: the DNs of its groups) as a ResultStringList. */
static jobject values_of(JNIEnv *env, Call *c, Entry *e, const char *attr) {
    const char **vals = NULL;
    int n = 0;
    jobject result;
    if (e != NULL) {
        n = get_values(&c->d, e, attr, &vals);
        if (n == 0 && strcasecmp(attr, "memberOf") != 0) {
            c->r = E_PROPERTY_NOT_FOUND;
        }
    }
    result = result_string_list(env, c->r, vals, n);
    free(vals);
    call_end(c);
    return result;
}

/* The DNs of the groups the user is a member of. */
NATIVE(jobject, wGetUserGroups)(JNIEnv *env, jobject self, jstring jUser, jstring jContext) {
    Call c;
    call_open(env, &c, 1, jUser, jContext, NULL, NULL);
    return values_of(env, &c, call_user(&c, c.arg[0], c.arg[1], E_NO_SUCH_OBJECT), "memberOf");
}

NATIVE(jobject, wGetMachineGroups)(JNIEnv *env, jobject self, jstring jMachineDn) {
    Call c;
    Entry *e = NULL;
    call_open(env, &c, 1, jMachineDn, NULL, NULL, NULL);
    if (c.r == S_OK && (e = find_dn(&c.d, c.arg[0])) == NULL) {
        c.r = E_NO_SUCH_OBJECT;
    }
    return values_of(env, &c, e, "memberOf");
}

NATIVE(jobject, wGetUserAttributeStringArray)(JNIEnv *env, jobject self, jstring jUser, jstring jContext, jstring jAttr) {
    Call c;
    call_open(env, &c, 2, jUser, jAttr, jContext, NULL);
    return values_of(env, &c, call_user(&c, c.arg[0], c.arg[2], E_NO_SUCH_OBJECT), c.arg[1]);
}
