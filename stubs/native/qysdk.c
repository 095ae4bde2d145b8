/* Stand-in for the camera SDK native library "qysdk" (libqysdk.so): every native method of the
 * SDK classes is forwarded, with its arguments boxed in an Object[], to the Java stand-in
 * standin.video.QYNative.call(self, className, methodName, args), which does the work and calls
 * back through the classes' own _on... entry points. Generated from the native declarations.
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux qysdk.c -o libqysdk.so */
#include <jni.h>

static jobject dispatch(JNIEnv *env, jobject self, const char *cls, const char *name, jobjectArray args) {
    jclass d = (*env)->FindClass(env, "standin/video/QYNative");
    if (d == NULL) return NULL;
    jmethodID m = (*env)->GetStaticMethodID(env, d, "call", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
    if (m == NULL) return NULL;
    return (*env)->CallStaticObjectMethod(env, d, m, self, (*env)->NewStringUTF(env, cls), (*env)->NewStringUTF(env, name), args);
}

static jobject box(JNIEnv *env, const char *cls, const char *sig, jvalue v) {
    jclass c = (*env)->FindClass(env, cls);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", sig);
    return (*env)->CallStaticObjectMethodA(env, c, m, &v);
}

static jint unbox_int(JNIEnv *env, jobject o) {
    if (o == NULL || (*env)->ExceptionCheck(env)) return -1;
    jclass c = (*env)->FindClass(env, "java/lang/Number");
    return (*env)->CallIntMethod(env, o, (*env)->GetMethodID(env, c, "intValue", "()I"));
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_QYSDK_InitSDK__I(JNIEnv *env, jclass self, jint a0) {
    jobjectArray args = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.i = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    dispatch(env, self, "com.evmevex.qysdk.QYSDK", "InitSDK", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_QYSDK_UninitSDK__(JNIEnv *env, jclass self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    dispatch(env, self, "com.evmevex.qysdk.QYSDK", "UninitSDK", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDevGetUpLoadFileStampImplement__1Init__(JNIEnv *env, jobject self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDevGetUpLoadFileStampImplement", "_Init", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDevGetUpLoadFileStampImplement__1GetCzswTimeStamp__Ljava_lang_String_2(JNIEnv *env, jobject self, jobject a0) {
    jobjectArray args = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDevGetUpLoadFileStampImplement", "_GetCzswTimeStamp", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceImplement__1Init__(JNIEnv *env, jobject self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceImplement", "_Init", args);
}

JNIEXPORT jint JNICALL Java_com_evmevex_qysdk_implement_QYDeviceImplement__1StartConnect__(JNIEnv *env, jobject self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    return unbox_int(env, dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceImplement", "_StartConnect", args));
}

JNIEXPORT jint JNICALL Java_com_evmevex_qysdk_implement_QYDeviceImplement__1SendVideo___3B(JNIEnv *env, jobject self, jbyteArray a0) {
    jobjectArray args = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    return unbox_int(env, dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceImplement", "_SendVideo", args));
}

JNIEXPORT jint JNICALL Java_com_evmevex_qysdk_implement_QYDeviceImplement__1SendAudio___3B(JNIEnv *env, jobject self, jbyteArray a0) {
    jobjectArray args = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    return unbox_int(env, dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceImplement", "_SendAudio", args));
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceImplement__1Release__(JNIEnv *env, jobject self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceImplement", "_Release", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceSessionImplement__1Init__(JNIEnv *env, jobject self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceSessionImplement", "_Init", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceSessionImplement__1AddDeviceBindInfo__Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceSessionImplement", "_AddDeviceBindInfo", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceSessionImplement__1Close__(JNIEnv *env, jobject self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceSessionImplement", "_Close", args);
}

JNIEXPORT jint JNICALL Java_com_evmevex_qysdk_implement_QYDeviceSessionImplement__1SetDeviceServer__Ljava_lang_String_2I(JNIEnv *env, jobject self, jobject a0, jint a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    return unbox_int(env, dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceSessionImplement", "_SetDeviceServer", args));
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceSessionImplement__1Release__(JNIEnv *env, jobject self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceSessionImplement", "_Release", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceSessionImplement__1CzswWatchVideoConferencing__Ljava_lang_String_2ILcom_evmevex_qysdk_implement_QYParam_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jint a1, jobject a2, jobject a3) {
    jobjectArray args = (*env)->NewObjectArray(env, 4, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    (*env)->SetObjectArrayElement(env, args, 3, a3);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceSessionImplement", "_CzswWatchVideoConferencing", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceSessionImplement__1DeviceChannelReport__JLjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceSessionImplement", "_DeviceChannelReport", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceSessionImplement__1DeviceSendAlarmInfo__Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceSessionImplement", "_DeviceSendAlarmInfo", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceSessionImplement__1DeviceViewerLogin__Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0) {
    jobjectArray args = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceSessionImplement", "_DeviceViewerLogin", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceSessionImplement__1DeviceViewPoliceNumLogin__ILjava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jint a0, jobject a1, jobject a2, jobject a3, jobject a4, jobject a5, jobject a6) {
    jobjectArray args = (*env)->NewObjectArray(env, 7, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.i = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    (*env)->SetObjectArrayElement(env, args, 3, a3);
    (*env)->SetObjectArrayElement(env, args, 4, a4);
    (*env)->SetObjectArrayElement(env, args, 5, a5);
    (*env)->SetObjectArrayElement(env, args, 6, a6);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceSessionImplement", "_DeviceViewPoliceNumLogin", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceSessionImplement__1DeviceSendMsg__ILjava_lang_String_2Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jint a0, jobject a1, jobject a2, jobject a3) {
    jobjectArray args = (*env)->NewObjectArray(env, 4, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.i = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    (*env)->SetObjectArrayElement(env, args, 3, a3);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceSessionImplement", "_DeviceSendMsg", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceSessionImplement__1GetDeviceBindInfo__Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceSessionImplement", "_GetDeviceBindInfo", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceSessionImplement__1GetDeviceUserInfo__Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceSessionImplement", "_GetDeviceUserInfo", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceSessionImplement__1RecordVedio__Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceSessionImplement", "_RecordVedio", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceUpLoadFileImplement__1Init__(JNIEnv *env, jobject self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceUpLoadFileImplement", "_Init", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceUpLoadFileImplement__1CloseFileUpLoad__(JNIEnv *env, jobject self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceUpLoadFileImplement", "_CloseFileUpLoad", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceUpLoadFileImplement__1SendUpLoadFileAudioData___3B(JNIEnv *env, jobject self, jbyteArray a0) {
    jobjectArray args = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceUpLoadFileImplement", "_SendUpLoadFileAudioData", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceUpLoadFileImplement__1SendUpLoadFileVideoData___3B(JNIEnv *env, jobject self, jbyteArray a0) {
    jobjectArray args = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceUpLoadFileImplement", "_SendUpLoadFileVideoData", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceViewImplement__1Init__(JNIEnv *env, jobject self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceViewImplement", "_Init", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceViewImplement__1Release__(JNIEnv *env, jobject self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceViewImplement", "_Release", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceViewImplement__1Close__(JNIEnv *env, jobject self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceViewImplement", "_Close", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceViewImplement__1DeviceConnectRoom__Lcom_evmevex_qysdk_implement_QYParam_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceViewImplement", "_DeviceConnectRoom", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceViewImplement__1SendVideoData___3B(JNIEnv *env, jobject self, jbyteArray a0) {
    jobjectArray args = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceViewImplement", "_SendVideoData", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceViewImplement__1SendAudioData___3B(JNIEnv *env, jobject self, jbyteArray a0) {
    jobjectArray args = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceViewImplement", "_SendAudioData", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYDeviceViewImplement__1SendWordToClient__Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYDeviceViewImplement", "_SendWordToClient", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1Init__(JNIEnv *env, jobject self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_Init", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1Close__(JNIEnv *env, jobject self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_Close", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1Release__(JNIEnv *env, jobject self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_Release", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1Call__Ljava_lang_String_2_3BLjava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jbyteArray a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_Call", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1GetViewerAuth__Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_GetViewerAuth", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1GetVideoQuality__JLjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_GetVideoQuality", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1SetVideoQuality__JILjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jint a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_SetVideoQuality", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1GetVideoOrientation__JLjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_GetVideoOrientation", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1SetVideoOrientation__JILjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jint a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_SetVideoOrientation", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1SetOSDInfo__JLcom_evmevex_qysdk_implement_QYParam_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_SetOSDInfo", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1GetOSDInfo__JLjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_GetOSDInfo", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1SetLocalRePlayPath__Ljava_lang_String_2(JNIEnv *env, jobject self, jobject a0) {
    jobjectArray args = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_SetLocalRePlayPath", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1SetRecordSwitchTime__JIILjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jobject a3) {
    jobjectArray args = (*env)->NewObjectArray(env, 4, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    { jvalue v; v.i = a2; (*env)->SetObjectArrayElement(env, args, 2, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 3, a3);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_SetRecordSwitchTime", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1SetRecordSwitch__JIILjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jobject a3) {
    jobjectArray args = (*env)->NewObjectArray(env, 4, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    { jvalue v; v.i = a2; (*env)->SetObjectArrayElement(env, args, 2, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 3, a3);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_SetRecordSwitch", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1GetStoreFileListDayIndex__JIIILjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jint a3, jobject a4) {
    jobjectArray args = (*env)->NewObjectArray(env, 5, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    { jvalue v; v.i = a2; (*env)->SetObjectArrayElement(env, args, 2, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    { jvalue v; v.i = a3; (*env)->SetObjectArrayElement(env, args, 3, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 4, a4);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_GetStoreFileListDayIndex", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1GetChannelRecordConfig__JLjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_GetChannelRecordConfig", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1SetChannelRecordConfig__JLcom_evmevex_qysdk_implement_QYParam_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_SetChannelRecordConfig", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1GetChanelPTZConfig__JLjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_GetChanelPTZConfig", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1GetChanelCodeStatu__JLjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_GetChanelCodeStatu", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1SetChanelCode__JLcom_evmevex_qysdk_implement_QYParam_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_SetChanelCode", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1ViewerLogin__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_ViewerLogin", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1GetChanelAbility__JLjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_GetChanelAbility", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1GetChannelList__JLjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_GetChannelList", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1GetDeviceList__IILjava_lang_Object_2(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.i = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_GetDeviceList", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1GetDeviceDiskInfo__JLjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_GetDeviceDiskInfo", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1GetDeviceCapture__JLjava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_GetDeviceCapture", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1GetAlarmConfig__JILjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jint a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_GetAlarmConfig", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1GetAlarmList__JIILjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jobject a3) {
    jobjectArray args = (*env)->NewObjectArray(env, 4, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    { jvalue v; v.i = a2; (*env)->SetObjectArrayElement(env, args, 2, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 3, a3);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_GetAlarmList", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1DeviceLogin__Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_DeviceLogin", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1GetChannelRecordStatus__JILjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jint a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_GetChannelRecordStatus", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1SetAlarmConfig__JILcom_evmevex_qysdk_implement_QYParam_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jint a1, jobject a2, jobject a3) {
    jobjectArray args = (*env)->NewObjectArray(env, 4, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    (*env)->SetObjectArrayElement(env, args, 3, a3);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_SetAlarmConfig", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1SetCloudOrDevRecordPlan__JLcom_evmevex_qysdk_implement_QYParam_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_SetCloudOrDevRecordPlan", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1SetChannelRecordPlan__JLcom_evmevex_qysdk_implement_QYParam_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_SetChannelRecordPlan", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1DeleteRecordFile__JLcom_evmevex_qysdk_implement_QYParam_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_DeleteRecordFile", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1QueryDevRunStatusInfo__JLjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_QueryDevRunStatusInfo", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1SetAreraTiemInfo__JLcom_evmevex_qysdk_implement_QYParam_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_SetAreraTiemInfo", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1QueryChannelCloudRecordStatus__JILjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jint a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_QueryChannelCloudRecordStatus", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1QueryChannelRecordPlan__JLjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_QueryChannelRecordPlan", args);
}

JNIEXPORT jint JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1SetServer__Ljava_lang_String_2I(JNIEnv *env, jobject self, jobject a0, jint a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    return unbox_int(env, dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_SetServer", args));
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1SetServerProxy__Ljava_lang_String_2I(JNIEnv *env, jobject self, jobject a0, jint a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_SetServerProxy", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1CreateView__JLjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_CreateView", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1CreateRePlayHandle__JILjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jint a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_CreateRePlayHandle", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1CreateTalkHandle__JLjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_CreateTalkHandle", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1GetChanelImageModule__JLjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_GetChanelImageModule", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1SetImageBaseOption__JLcom_evmevex_qysdk_implement_QYParam_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_SetImageBaseOption", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1CreateDeviceView__ILjava_lang_Object_2(JNIEnv *env, jobject self, jint a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.i = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_CreateDeviceView", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1CreateWatchVideoConferencing__Ljava_lang_String_2ILcom_evmevex_qysdk_implement_QYParam_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jint a1, jobject a2, jobject a3) {
    jobjectArray args = (*env)->NewObjectArray(env, 4, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    (*env)->SetObjectArrayElement(env, args, 3, a3);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_CreateWatchVideoConferencing", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1QueryRecordStatus__JLjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_QueryRecordStatus", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1QYSDKGetAllDeviceList__Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_QYSDKGetAllDeviceList", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1QYSDKGetDevTypeList__Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0) {
    jobjectArray args = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_QYSDKGetDevTypeList", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1QYSDKLogin__Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_QYSDKLogin", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1QYSDKDevNumGetDevType__Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_QYSDKDevNumGetDevType", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1QYSDKAddDevice__Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_QYSDKAddDevice", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1QYSDKDeleteDevice__Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_QYSDKDeleteDevice", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1QYSDKSetUserInfo__Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_QYSDKSetUserInfo", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1QYSDKGetUserInfo__Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0) {
    jobjectArray args = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_QYSDKGetUserInfo", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1QYSDKUpdateDeviceInfo__Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_QYSDKUpdateDeviceInfo", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1QYSDKSerialGetDeviceSerial__Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_QYSDKSerialGetDeviceSerial", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1QYSDKGetDeviceListintoChannelList__Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_QYSDKGetDeviceListintoChannelList", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1QYSDKGetOrganizedTree__Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_QYSDKGetOrganizedTree", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1MindGetIpcList__JLjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_MindGetIpcList", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1MindIpcUBind__JILcom_evmevex_qysdk_implement_QYParam_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jint a1, jobject a2, jobject a3) {
    jobjectArray args = (*env)->NewObjectArray(env, 4, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    (*env)->SetObjectArrayElement(env, args, 3, a3);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_MindIpcUBind", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1MindIpcBind__JLcom_evmevex_qysdk_implement_QYParam_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jobject a1, jobject a2, jobject a3, jobject a4) {
    jobjectArray args = (*env)->NewObjectArray(env, 5, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    (*env)->SetObjectArrayElement(env, args, 3, a3);
    (*env)->SetObjectArrayElement(env, args, 4, a4);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_MindIpcBind", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYSessionImplement__1QYSDKLogin__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3) {
    jobjectArray args = (*env)->NewObjectArray(env, 4, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    (*env)->SetObjectArrayElement(env, args, 3, a3);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYSessionImplement", "_QYSDKLogin", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYViewImplement__1Init__(JNIEnv *env, jobject self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYViewImplement", "_Init", args);
}

JNIEXPORT jint JNICALL Java_com_evmevex_qysdk_implement_QYViewImplement__1SendAudio___3B(JNIEnv *env, jobject self, jbyteArray a0) {
    jobjectArray args = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    return unbox_int(env, dispatch(env, self, "com.evmevex.qysdk.implement.QYViewImplement", "_SendAudio", args));
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYViewImplement__1CtrlPTZ__IILjava_lang_Object_2(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.i = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYViewImplement", "_CtrlPTZ", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYViewImplement__1CtrlVideo__ILjava_lang_Object_2(JNIEnv *env, jobject self, jint a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.i = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYViewImplement", "_CtrlVideo", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYViewImplement__1CtrlPTZPreSet__IIILjava_lang_Object_2(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jobject a3) {
    jobjectArray args = (*env)->NewObjectArray(env, 4, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.i = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    { jvalue v; v.i = a2; (*env)->SetObjectArrayElement(env, args, 2, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 3, a3);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYViewImplement", "_CtrlPTZPreSet", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYViewImplement__1CtrlReplayTime__JILjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jint a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYViewImplement", "_CtrlReplayTime", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYViewImplement__1CtrlReplayTimeV2__JILjava_lang_Object_2(JNIEnv *env, jobject self, jlong a0, jint a1, jobject a2) {
    jobjectArray args = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.j = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v)); }
    { jvalue v; v.i = a1; (*env)->SetObjectArrayElement(env, args, 1, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    (*env)->SetObjectArrayElement(env, args, 2, a2);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYViewImplement", "_CtrlReplayTimeV2", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYViewImplement__1StartConnect__Lcom_evmevex_qysdk_implement_QYParam_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYViewImplement", "_StartConnect", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYViewImplement__1GetStoreFileIndex__Lcom_evmevex_qysdk_implement_QYParam_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYViewImplement", "_GetStoreFileIndex", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYViewImplement__1GetStoreFileIndexV2__Lcom_evmevex_qysdk_implement_QYParam_2Ljava_lang_Object_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
    jobjectArray args = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, args, 0, a0);
    (*env)->SetObjectArrayElement(env, args, 1, a1);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYViewImplement", "_GetStoreFileIndexV2", args);
}

JNIEXPORT jint JNICALL Java_com_evmevex_qysdk_implement_QYViewImplement__1StartRecord__I(JNIEnv *env, jobject self, jint a0) {
    jobjectArray args = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/Object"), NULL);
    { jvalue v; v.i = a0; (*env)->SetObjectArrayElement(env, args, 0, box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)); }
    return unbox_int(env, dispatch(env, self, "com.evmevex.qysdk.implement.QYViewImplement", "_StartRecord", args));
}

JNIEXPORT jint JNICALL Java_com_evmevex_qysdk_implement_QYViewImplement__1EndRecord__(JNIEnv *env, jobject self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    return unbox_int(env, dispatch(env, self, "com.evmevex.qysdk.implement.QYViewImplement", "_EndRecord", args));
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYViewImplement__1Close__(JNIEnv *env, jobject self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYViewImplement", "_Close", args);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QYViewImplement__1Release__(JNIEnv *env, jobject self) {
    jobjectArray args = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL);
    dispatch(env, self, "com.evmevex.qysdk.implement.QYViewImplement", "_Release", args);
}
