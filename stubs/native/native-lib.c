/*
 * Stand-in for the app's own native library "native-lib" (MP3 encoding, performance evaluation,
 * score decryption, page detection), which is not in the first commit. It is a plain stand-in that
 * lets the Kotlin code load the library; it holds only the functions that the app's jobs call.
 */
#include <jni.h>

/* ---- MusicXML score (XmlScoreActivity / XmlAudioService / XmlScoreDownloadListener) ---- */
#include <stdio.h>
#include <stdlib.h>

/* the audio handed to outputNote/outputTime since initSF, written out by saveInputPCM */
static float *input_pcm;
static size_t input_len, input_cap;

static void keep_input(JNIEnv *env, jfloatArray audio) {
    jsize n = (*env)->GetArrayLength(env, audio);
    if (input_len + n > input_cap) {
        size_t cap = (input_len + n) * 2;
        float *p = realloc(input_pcm, cap * sizeof(float));
        if (!p) return;
        input_pcm = p;
        input_cap = cap;
    }
    (*env)->GetFloatArrayRegion(env, audio, 0, n, input_pcm + input_len);
    input_len += n;
}

/* the server stand-in serves plain MusicXML, so "decoding" is a copy */
JNIEXPORT jboolean JNICALL Java_com_misavex_android_musicscore_JNI_decodeFile(JNIEnv *env, jobject thiz, jstring in, jstring out) {
    const char *src = (*env)->GetStringUTFChars(env, in, NULL), *dst = (*env)->GetStringUTFChars(env, out, NULL);
    FILE *fi = fopen(src, "rb"), *fo = fi ? fopen(dst, "wb") : NULL;
    char buf[8192];
    size_t n;
    jboolean ok = fi && fo;
    while (ok && (n = fread(buf, 1, sizeof buf, fi)) > 0) ok = fwrite(buf, 1, n, fo) == n;
    if (fi) fclose(fi);
    if (fo) fclose(fo);
    (*env)->ReleaseStringUTFChars(env, in, src);
    (*env)->ReleaseStringUTFChars(env, out, dst);
    return ok;
}

/* starts an evaluation: clears the kept input and writes the log file; true when the score file can be read */
JNIEXPORT jboolean JNICALL Java_com_misavex_android_musicscore_JNI_initSF(JNIEnv *env, jobject thiz, jstring mp3Path, jint muse, jstring filePath, jstring logFile) {
    const char *model = (*env)->GetStringUTFChars(env, mp3Path, NULL), *score = (*env)->GetStringUTFChars(env, filePath, NULL);
    const char *log = (*env)->GetStringUTFChars(env, logFile, NULL);
    FILE *f = fopen(score, "rb"), *l = fopen(log, "w");
    jboolean ok = f != NULL;
    if (f) fclose(f);
    if (l) {
        fprintf(l, "initSF model=%s instrument=%d score=%s ok=%d\n", model, muse, score, ok);
        fclose(l);
    }
    input_len = 0;
    (*env)->ReleaseStringUTFChars(env, mp3Path, model);
    (*env)->ReleaseStringUTFChars(env, filePath, score);
    (*env)->ReleaseStringUTFChars(env, logFile, log);
    return ok;
}

/* no pitch recognition in the stand-in: keeps the audio, recognises no note */
JNIEXPORT jint JNICALL Java_com_misavex_android_musicscore_JNI_outputNote(JNIEnv *env, jobject thiz, jfloatArray audio) {
    keep_input(env, audio);
    return 0;
}

JNIEXPORT jfloat JNICALL Java_com_misavex_android_musicscore_JNI_outputTime(JNIEnv *env, jobject thiz, jfloatArray audio) {
    keep_input(env, audio);
    return 0;
}

/* writes the kept input as raw 32-bit float samples; false when there is none */
JNIEXPORT jboolean JNICALL Java_com_misavex_android_musicscore_JNI_saveInputPCM(JNIEnv *env, jobject thiz, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = input_len ? fopen(p, "wb") : NULL;
    jboolean ok = f && fwrite(input_pcm, sizeof(float), input_len, f) == input_len;
    if (f) fclose(f);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return ok;
}

/* no evaluation in the stand-in: no wrong bars, zero for speed, pitch, completeness and dynamics */
JNIEXPORT jintArray JNICALL Java_com_misavex_android_musicscore_JNI_getErrorList(JNIEnv *env, jobject thiz) {
    return (*env)->NewIntArray(env, 0);
}

JNIEXPORT jfloatArray JNICALL Java_com_misavex_android_musicscore_JNI_getEvaluationResults(JNIEnv *env, jobject thiz, jstring midiPath) {
    return (*env)->NewFloatArray(env, 4);
}

/* the name of the evaluation file the server holds for an instrument (0 piano, 1 violin, 2 guitar) */
JNIEXPORT jstring JNICALL Java_com_misavex_android_musicscore_JNI_getEvaFileName(JNIEnv *env, jobject thiz, jint museType) {
    static const char *names[] = {"piano", "violin", "guitar"};
    return museType >= 0 && museType < 3 ? (*env)->NewStringUTF(env, names[museType]) : NULL;
}

/* ---- page detection (SizeImageFragment): no MNN model in the stand-in ---- */
JNIEXPORT jboolean JNICALL Java_com_misavex_android_musicscore_JNI_detectInit(JNIEnv *env, jobject thiz, jstring path, jboolean use_gpu) {
    return JNI_TRUE;
}

/* one box covering the whole image: top-left, top-right, bottom-right, bottom-left */
JNIEXPORT jobjectArray JNICALL Java_com_misavex_android_musicscore_JNI_detectOnce(JNIEnv *env, jobject thiz, jbyteArray image, jint width, jint height) {
    jclass cls = (*env)->FindClass(env, "com/misavex/android/musicscore/util/BoxInfo");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(FFFFFFFFFFF)V");
    jfloat w = (jfloat) width, h = (jfloat) height;
    jobject box = (*env)->NewObject(env, cls, init, 0.f, 0.f, w, 0.f, w, h, 0.f, h, 1.f, w, h);
    jobjectArray boxes = (*env)->NewObjectArray(env, 1, cls, NULL);
    (*env)->SetObjectArrayElement(env, boxes, 0, box);
    return boxes;
}

/* no perspective correction in the stand-in: the image is left as it is */
JNIEXPORT jboolean JNICALL Java_com_misavex_android_musicscore_JNI_processImage(JNIEnv *env, jobject thiz, jlong matAddr, jfloatArray points) {
    return JNI_TRUE;
}

/* ---- recording and evaluation of the image score (ScoreActivity / ScoreRecordService / RecordService) ---- */
/* no MP3 encoder in the stand-in: the "encoded" take is the 16-bit PCM itself, so the take file is written */
JNIEXPORT void JNICALL Java_com_misavex_android_musicscore_JNI_init(JNIEnv *env, jobject thiz, jint sampleRate, jint channelCount, jint audioFormatBit, jint quality) {
}

JNIEXPORT jint JNICALL Java_com_misavex_android_musicscore_JNI_encoder(JNIEnv *env, jobject thiz, jshortArray pcm, jbyteArray mp3, jint samples) {
    jsize cap = (*env)->GetArrayLength(env, mp3);
    jint n = samples * 2 < cap ? samples * 2 : cap;
    jshort *src = (*env)->GetShortArrayElements(env, pcm, NULL);
    (*env)->SetByteArrayRegion(env, mp3, 0, n, (const jbyte *) src);
    (*env)->ReleaseShortArrayElements(env, pcm, src, JNI_ABORT);
    return n;
}

JNIEXPORT jint JNICALL Java_com_misavex_android_musicscore_JNI_flush(JNIEnv *env, jobject thiz, jbyteArray mp3) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_misavex_android_musicscore_JNI_close(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_misavex_android_musicscore_JNI_writeTag(JNIEnv *env, jobject thiz, jstring mp3Path) {
}

/* no listening in the stand-in: page turning stays on the first line set, every score is zero */
static jint ins_line;

static jboolean readable(JNIEnv *env, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "rb");
    if (f) fclose(f);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return f != NULL;
}

JNIEXPORT jboolean JNICALL Java_com_misavex_android_musicscore_JNI_insPrepareTxt(JNIEnv *env, jobject thiz, jstring txtPath) {
    return readable(env, txtPath);
}

JNIEXPORT jboolean JNICALL Java_com_misavex_android_musicscore_JNI_insPrepareMp3(JNIEnv *env, jobject thiz, jstring mp3Path) {
    return readable(env, mp3Path);
}

JNIEXPORT void JNICALL Java_com_misavex_android_musicscore_JNI_insSetType(JNIEnv *env, jobject thiz, jint type) {
}

JNIEXPORT void JNICALL Java_com_misavex_android_musicscore_JNI_insSetLines(JNIEnv *env, jobject thiz, jint start, jint end) {
    ins_line = start;
}

JNIEXPORT jint JNICALL Java_com_misavex_android_musicscore_JNI_insGetResult(JNIEnv *env, jobject thiz, jfloatArray audio, jint length, jdouble timeStamp) {
    return ins_line;
}

/* total, speed, fluency, dynamics, accuracy */
JNIEXPORT jintArray JNICALL Java_com_misavex_android_musicscore_JNI_insGetScore(JNIEnv *env, jobject thiz) {
    return (*env)->NewIntArray(env, 5);
}

JNIEXPORT void JNICALL Java_com_misavex_android_musicscore_JNI_insReset(JNIEnv *env, jobject thiz) {
    ins_line = 0;
}

JNIEXPORT void JNICALL Java_com_misavex_android_musicscore_JNI_insExit(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_misavex_android_musicscore_JNI_insShowMsg(JNIEnv *env, jobject thiz) {
}
