/*
 * Stand-in for the app's native library "native-lib" (loaded by com.NativeHub), written for this
 * project. It reports the package it was built for, so NativeHub's package check stays in force.
 * The key and the three ad identifiers are hidden in the original; they are not reproduced here,
 * and every one of them is an empty string.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_NativeHub_packageName(JNIEnv *env, jobject self, jobject context) {
    return (*env)->NewStringUTF(env, "com.alljungleadventure.jupper");
}

JNIEXPORT jstring JNICALL Java_com_NativeHub_adRewardVideo(JNIEnv *env, jobject self, jobject context) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_NativeHub_adInterstitial(JNIEnv *env, jobject self, jobject context) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_NativeHub_keyDesText(JNIEnv *env, jobject self, jobject context) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_NativeHub_startAppId(JNIEnv *env, jobject self, jobject context) {
    return (*env)->NewStringUTF(env, "");
}
