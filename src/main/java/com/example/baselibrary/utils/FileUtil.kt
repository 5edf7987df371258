/*
 * Moves data between files and other sources: an OkHttp response body, a content or file Uri, and
 * Base64 text. It can also empty the cache folder. The Uri copy is written into that same cache
 * folder, so deleteCacheDir removes it as well.
 */
package com.example.baselibrary.utils

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Base64
import okhttp3.ResponseBody
import java.io.File

object FileUtil {

    /** Writes the body's bytes to [file]; false when there is no body or writing fails. */
    fun responseBodyToFile(file: File, body: ResponseBody?): Boolean {
        if (body == null) return false
        return try {
            file.parentFile?.mkdirs()
            body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            true
        } catch (e: Exception) {
            xLog.e("FileUtil", e.toString())
            false
        }
    }

    /** A file uri gives its file; a content uri is copied into the cache folder. */
    fun uri2File(uri: Uri?): File? {
        if (uri == null) return null
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path?.let { File(it) }
        val resolver = getContext().contentResolver
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }?.let { File(it).name }?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
            ?: "${System.currentTimeMillis()}"
        val file = File(FilePath.getAppCachePath(), name)
        val input = resolver.openInputStream(uri) ?: return null
        // An existing cache file with the same name is overwritten.
        input.use { i -> file.outputStream().use { i.copyTo(it) } }
        return file
    }

    fun deleteCacheDir() {
        getContext().cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    fun fileToBase64(file: File?): String? =
        file?.let { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) }
}
