/*
 * Stand-in for the app's native key library (libapi_keys_chargev), which is not part of the
 * first commit. MainApplication loads it and calls getXApiKeyRelease(); this one answers with
 * the key set in the JVM's system property "chargev.apiKey" (the key that stubs/backend
 * accepts), or "" when it is not set.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_garnelor_chargeev_MainApplication_00024Companion_getXApiKeyRelease(JNIEnv *env, jobject self)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "chargev.apiKey"), (*env)->NewStringUTF(env, ""));
}
