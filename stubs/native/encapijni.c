/*
 * Stand-in for encapijni, the Windows library behind dalvilor.crapi.rsa.EncRSANativeInterface that
 * does RSA through CryptoAPI. Only the native that is called is here: decryptWithPrivateKey, RSA
 * decryption with PKCS#1 v1.5 padding, handed on through JNI to the JDK's own cipher
 * (javax.crypto.Cipher "RSA/ECB/PKCS1Padding"). The private key is in the form the project's Java
 * side writes (RsaKeyPairGenerator): Base64 text of its PKCS#8 encoding. A failure is thrown to the
 * caller as the JDK's exception.
 */
#include <jni.h>
#include <stdarg.h>

/*
 * The result of a call into Java: a static method when target is NULL, else a constructor ("<init>",
 * target only marks it as not static) or an instance method of target; NULL when it threw.
 */
static jobject call(JNIEnv *env, jobject target, const char *cls, const char *name, const char *sig, ...) {
    jobject result = NULL;
    jclass c = (*env)->FindClass(env, cls);
    jmethodID m;
    va_list args;
    if (c == NULL) {
        return NULL;
    }
    va_start(args, sig);
    if (target == NULL) {
        m = (*env)->GetStaticMethodID(env, c, name, sig);
        if (m != NULL) {
            result = (*env)->CallStaticObjectMethodV(env, c, m, args);
        }
    } else if (name[0] == '<') {
        m = (*env)->GetMethodID(env, c, name, sig);
        if (m != NULL) {
            result = (*env)->NewObjectV(env, c, m, args);
        }
    } else {
        m = (*env)->GetMethodID(env, c, name, sig);
        if (m != NULL) {
            result = (*env)->CallObjectMethodV(env, target, m, args);
        }
    }
    va_end(args);
    return (*env)->ExceptionCheck(env) ? NULL : result;
}

JNIEXPORT jbyteArray JNICALL Java_dalvilor_crapi_rsa_EncRSANativeInterface_decryptWithPrivateKey(
        JNIEnv *env, jclass self, jint algorithm, jbyteArray data, jbyteArray privateKey) {
    jobject decoder, der, spec, factory, key, cipher;
    jclass cipherClass;
    if (algorithm < 0 || algorithm > 2 || data == NULL || privateKey == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"),
                         "RSA algorithm, data and private key needed");
        return NULL;
    }
    if ((decoder = call(env, NULL, "java/util/Base64", "getMimeDecoder", "()Ljava/util/Base64$Decoder;")) == NULL
            || (der = call(env, decoder, "java/util/Base64$Decoder", "decode", "([B)[B", privateKey)) == NULL
            || (spec = call(env, (jobject) self, "java/security/spec/PKCS8EncodedKeySpec", "<init>", "([B)V", der)) == NULL
            || (factory = call(env, NULL, "java/security/KeyFactory", "getInstance",
                               "(Ljava/lang/String;)Ljava/security/KeyFactory;", (*env)->NewStringUTF(env, "RSA"))) == NULL
            || (key = call(env, factory, "java/security/KeyFactory", "generatePrivate",
                           "(Ljava/security/spec/KeySpec;)Ljava/security/PrivateKey;", spec)) == NULL
            || (cipher = call(env, NULL, "javax/crypto/Cipher", "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Cipher;",
                              (*env)->NewStringUTF(env, "RSA/ECB/PKCS1Padding"))) == NULL) {
        return NULL;
    }
    cipherClass = (*env)->GetObjectClass(env, cipher);
    (*env)->CallVoidMethod(env, cipher, (*env)->GetMethodID(env, cipherClass, "init", "(ILjava/security/Key;)V"),
                           (jint) 2 /* Cipher.DECRYPT_MODE */, key);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    return (jbyteArray) call(env, cipher, "javax/crypto/Cipher", "doFinal", "([B)[B", data);
}
