/*
 * Stand-in for the game's native engine (libgameclient*.so), which is not to be had here. It
 * draws nothing: it reports each call that Java makes into it, with its arguments, through
 * android.util.Log under the tag "Engine", so that a run or a test sees what reached the engine.
 * The per-frame calls (NativeRender, NativeUpdateClientCanvas) are only counted, and the count is
 * reported on NativeQuit.
 */
#include <jni.h>
#include <stdio.h>

static jclass logClass;
static jmethodID logInfo;
static long frames;

/* Log is looked up here, on the loading thread: a lookup from the render thread would find the
 * class outside the app's class loader. */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	JNIEnv *env;
	if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK)
		return JNI_ERR;
	logClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "android/util/Log"));
	logInfo = (*env)->GetStaticMethodID(env, logClass, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	return JNI_VERSION_1_6;
}

static void report(JNIEnv *env, const char *text)
{
	jstring tag = (*env)->NewStringUTF(env, "Engine");
	jstring msg = (*env)->NewStringUTF(env, text);
	(*env)->CallStaticIntMethod(env, logClass, logInfo, tag, msg);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, msg);
}

static void reportString(JNIEnv *env, const char *name, jstring value)
{
	char text[4096];
	const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
	snprintf(text, sizeof text, "%s %s", name, chars ? chars : "null");
	if (chars)
		(*env)->ReleaseStringUTFChars(env, value, chars);
	report(env, text);
}

JNIEXPORT void JNICALL Java_com_prirotor_lib_Natives_NativeInit(JNIEnv *env, jclass cls, jobject canvas, jint w, jint h)
{
	char text[64];
	frames = 0;
	snprintf(text, sizeof text, "NativeInit %dx%d", (int) w, (int) h);
	report(env, text);
}

JNIEXPORT void JNICALL Java_com_prirotor_lib_Natives_NativeRender(JNIEnv *env, jclass cls)
{
	frames++;
}

JNIEXPORT void JNICALL Java_com_prirotor_lib_Natives_NativeUpdateClientCanvas(JNIEnv *env, jclass cls, jobject canvas)
{
}

JNIEXPORT void JNICALL Java_com_prirotor_lib_Natives_NativeQuit(JNIEnv *env, jclass cls)
{
	char text[64];
	snprintf(text, sizeof text, "NativeQuit after %ld frames", frames);
	report(env, text);
}

JNIEXPORT void JNICALL Java_com_prirotor_lib_Natives_NativeTouch(JNIEnv *env, jclass cls, jint action, jint x, jint y, jint index)
{
	char text[96];
	snprintf(text, sizeof text, "NativeTouch %d %d %d %d", (int) action, (int) x, (int) y, (int) index);
	report(env, text);
}

JNIEXPORT void JNICALL Java_com_prirotor_lib_Natives_NativeKeyDown(JNIEnv *env, jclass cls, jint keyCode, jint keyAction)
{
	char text[64];
	snprintf(text, sizeof text, "NativeKeyDown %d %d", (int) keyCode, (int) keyAction);
	report(env, text);
}

JNIEXPORT void JNICALL Java_com_prirotor_lib_Natives_NativeKeyUp(JNIEnv *env, jclass cls, jint keyCode, jint keyAction)
{
	char text[64];
	snprintf(text, sizeof text, "NativeKeyUp %d %d", (int) keyCode, (int) keyAction);
	report(env, text);
}

JNIEXPORT void JNICALL Java_com_prirotor_lib_Natives_NativeSetAppInfo(JNIEnv *env, jclass cls, jstring key, jstring value)
{
	char text[4096];
	const char *k = (*env)->GetStringUTFChars(env, key, NULL);
	const char *v = (*env)->GetStringUTFChars(env, value, NULL);
	snprintf(text, sizeof text, "NativeSetAppInfo %s %s", k, v);
	(*env)->ReleaseStringUTFChars(env, key, k);
	(*env)->ReleaseStringUTFChars(env, value, v);
	report(env, text);
}

JNIEXPORT void JNICALL Java_com_prirotor_lib_Natives_NativeUpdateSDKInfo(JNIEnv *env, jclass cls, jstring info)
{
	reportString(env, "NativeUpdateSDKInfo", info);
}

JNIEXPORT void JNICALL Java_com_prirotor_lib_Natives_NativeSetInputString(JNIEnv *env, jclass cls, jstring str)
{
	reportString(env, "NativeSetInputString", str);
}

JNIEXPORT void JNICALL Java_com_prirotor_lib_Natives_NativeOnClientPaused(JNIEnv *env, jclass cls)
{
	report(env, "NativeOnClientPaused");
}

JNIEXPORT void JNICALL Java_com_prirotor_lib_Natives_NativeOnClientResumed(JNIEnv *env, jclass cls, jlong pauseTime)
{
	char text[64];
	snprintf(text, sizeof text, "NativeOnClientResumed %lld", (long long) pauseTime);
	report(env, text);
}
