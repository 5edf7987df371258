/*
 * Converts images between URLs, files, paths, bitmaps and JPEG bytes, and scales bitmaps. Null
 * input to the file, path and byte converters yields null instead of throwing.
 */
package com.example.baselibrary.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL

object BitmapUtils {
    /** Downloads and decodes the image at [url]; null when it can't be loaded. Call off the main thread. */
    fun getUrlBitmap(url: String): Bitmap? = try {
        URL(url).openStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        xLog.e("BitmapUtils", e.toString())
        null
    }

    fun convertToBitmap(file: File?): Bitmap? = convertToBitmap(file?.absolutePath)

    fun convertToBitmap(path: String?): Bitmap? = path?.let { BitmapFactory.decodeFile(it) }

    fun convertToByteArray(bitmap: Bitmap?): ByteArray? {
        if (bitmap == null) return null
        // Quality 100 is the highest JPEG setting; the whole encoded image is held in memory
        // before being returned.
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray()
    }

    fun zoomBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width, height, true)
}
