/*
 * Stand-in for the app's native library "tokens" (Security and Authenticator load it). The real
 * one hides the app's own strings and keys; this one decodes nothing:
 *  - Authenticator.encryptUrl returns the backend's base URL from the Java system property
 *    "backend.url" (default http://localhost:8765/), whatever bytes it is given;
 *  - Authenticator.passingtoken(m) returns the 8 bytes of m, most significant first;
 *  - Security.bakeAtoken returns a fixed 16-character string that is no key, so
 *    Security.decryptString yields "" as its code says.
 * Built by the Maven build with gcc and the JDK's JNI headers into target/native/libtokens.so.
 */
#include <jni.h>

JNIEXPORT jbyteArray JNICALL
Java_com_image_translate_cameratranslator_utilitis_Authenticator_passingtoken(JNIEnv *env, jclass cls, jlong m) {
    jbyte bytes[8];
    for (int i = 0; i < 8; i++) {
        bytes[i] = (jbyte) ((m >> (8 * (7 - i))) & 0xff);
    }
    jbyteArray out = (*env)->NewByteArray(env, 8);
    (*env)->SetByteArrayRegion(env, out, 0, 8, bytes);
    return out;
}

JNIEXPORT jstring JNICALL
Java_com_image_translate_cameratranslator_utilitis_Authenticator_encryptUrl(JNIEnv *env, jclass cls, jbyteArray text) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "backend.url");
    jstring fallback = (*env)->NewStringUTF(env, "http://localhost:8765/");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key, fallback);
}

JNIEXPORT jstring JNICALL
Java_com_image_translate_cameratranslator_utilitis_Security_bakeAtoken(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "not-a-key-000000");
}
