/*
 * Returns absolute paths of the app's folders in internal files, cache, app-specific external
 * storage and the shared Pictures folder, running mkdirs on each first. The properties ending in a
 * separator let a file name be appended directly, such as tempPath plus "a.pdf".
 */
package com.example.baselibrary.utils

import android.os.Environment
import java.io.File

/** The app's folders; each is created when asked for. */
object FilePath {
    private fun dir(file: File): String = file.apply { mkdirs() }.absolutePath

    fun getAppFilePath(name: String? = null): String =
        dir(if (name == null) getContext().filesDir else File(getContext().filesDir, name))

    fun getAppCachePath(): String = dir(getContext().cacheDir)

    fun getAppExternalFilePath(type: String?): String =
        dir(getContext().getExternalFilesDir(type) ?: File(getContext().filesDir, type ?: ""))

    @Suppress("DEPRECATION")
    fun getExternalPicturesPath(name: String): String =
        dir(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name))

    @get:JvmName("tempPath")
    val tempPathEndWithSeparator get() = getAppFilePath("temp") + File.separator
    fun getTempPathEndWithSeparator() = tempPathEndWithSeparator

    val audioPathEndWithSeparator get() = getAppFilePath("audio") + File.separator
    val txtPathEndWithSeparator get() = getAppFilePath("txt") + File.separator
    val xmlPathEndWithSeparator get() = getAppFilePath("xml") + File.separator
    val mp3PathEndWithSeparator get() = getAppFilePath("mp3") + File.separator
}
