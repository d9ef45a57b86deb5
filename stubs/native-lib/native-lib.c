/*
 * Stand-in for the app's native library "native-lib" (behind it.obtaria.galnemex.api.util.
 * NativeLibWrapper), which is not part of the sources. It holds no paths, hosts or keys:
 * getEndpoint gives back the call's identifier, getUrl and getNr0Url the base URL of the Java
 * system property clubq8.backend.url (default http://127.0.0.1:8080) with a trailing "/", the
 * security values are empty and the key and certificate checks fail, as they would with no key.
 * Built by the Maven build with the machine's gcc into target/native/libnative-lib.so.
 */
#include <jni.h>
#include <string.h>
#include <stdlib.h>

#define FN(name) JNICALL Java_it_obtaria_galnemex_api_util_NativeLibWrapper_##name

static jstring baseUrl(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "clubq8.backend.url"),
            (*env)->NewStringUTF(env, "http://127.0.0.1:8080"));
    const char *url = (*env)->GetStringUTFChars(env, value, NULL);
    size_t len = strlen(url);
    char *withSlash = malloc(len + 2);
    strcpy(withSlash, url);
    if (len == 0 || url[len - 1] != '/') strcat(withSlash, "/");
    (*env)->ReleaseStringUTFChars(env, value, url);
    jstring result = (*env)->NewStringUTF(env, withSlash);
    free(withSlash);
    return result;
}

JNIEXPORT jstring FN(getEndpoint)(JNIEnv *env, jobject self, jstring identifier) {
    return identifier;
}

JNIEXPORT jstring FN(getUrl)(JNIEnv *env, jobject self, jint pos) {
    return baseUrl(env);
}

JNIEXPORT jstring FN(getNr0Url)(JNIEnv *env, jobject self, jint pos) {
    return baseUrl(env);
}

JNIEXPORT jstring FN(getSecurity)(JNIEnv *env, jobject self, jstring identifier) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring FN(sha256Signer)(JNIEnv *env, jobject self, jstring identifier) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jboolean FN(isCertValid)(JNIEnv *env, jobject self, jstring sig) {
    return JNI_FALSE;
}

JNIEXPORT jboolean FN(isKeyValid)(JNIEnv *env, jobject self, jstring sha256) {
    return JNI_FALSE;
}
