/*
 * Downloads each page URL to a bitmap and saves it as a JPEG in the Pictures album. On Android 10
 * and later this goes through a MediaStore insert with a relative path; before that, a file is
 * written and then registered by its path. When all pages are done it toasts the number saved and
 * posts true on "SHOW_PRINT_LOADING_MESSAGE".
 */
package com.misavex.android.musicscore.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.example.baselibrary.utils.BitmapUtils
import com.example.baselibrary.utils.FilePath
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 保存曲谱图片到相册
 */
object SavePicUtil {
    private const val ALBUM = "好多曲谱"

    /** 逐张下载并保存为"曲名_页码.jpg"，完成后提示并通知打印弹窗关闭 */
    suspend fun saveListPicByUrl(context: Context, urls: List<String>, name: String) {
        val saved = withContext(Dispatchers.IO) {
            // Counts only pages that were both downloaded and saved. A null bitmap skips its page
            // but keeps its number, so page 3 stays "Song_3.jpg" after page 2 fails.
            urls.withIndex().count { (i, url) ->
                val bitmap = BitmapUtils.getUrlBitmap(url) ?: return@count false
                savePic(context, bitmap, "${name}_${i + 1}.jpg")
            }
        }
        showTextToast(if (saved > 0) "已保存${saved}张图片到相册" else "图片保存失败")
        MuseRxBus.get().post("SHOW_PRINT_LOADING_MESSAGE", true)
    }

    private fun savePic(context: Context, bitmap: Bitmap, fileName: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + ALBUM)
            }
            // A null insert or a null stream gives false; otherwise the result of compress
            // decides.
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
            return context.contentResolver.openOutputStream(uri)?.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            } ?: false
        }
        val file = File(FilePath.getExternalPicturesPath(ALBUM), fileName)
        if (!bitmap2File(file, bitmap)) return false
        @Suppress("DEPRECATION")
        context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DATA, file.absolutePath)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        })
        // Once the file is written, true is returned whatever the insert returns.
        return true
    }
}
