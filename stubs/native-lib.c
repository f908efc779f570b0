/*
 * Stand-in for the app's native library "native-lib", which is not part of the project and
 * hides the app's ad codes. It returns placeholder fields in the "::" layout that
 * FireBaseInitializeApp.onCreate splits: nine AdMob fields, then three Facebook fields.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_melderel_emptyfolderremover_yp_FireBaseInitializeApp_StringAdmobCode(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "pub-placeholder::app-placeholder::banner-placeholder::"
            "interstitial-placeholder::native-placeholder::merchant-placeholder::"
            "publickey-placeholder::firebase-placeholder::rectangle-placeholder");
}

JNIEXPORT jstring JNICALL
Java_com_melderel_emptyfolderremover_yp_FireBaseInitializeApp_StringFBCode(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "fb-nativebanner-placeholder::fb-native-placeholder::fb-interstitial-placeholder");
}
