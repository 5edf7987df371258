/*
 * Stand-in for the app's own native library "native-lib" (MP3 encoding, performance evaluation,
 * score decryption, page detection), which is not in the first commit. It is a plain stand-in that
 * lets the Kotlin code load the library; it holds only the functions that the app's jobs call.
 */
#include <jni.h>
