/*
 * Deletes the .temp files directly inside the app's external Music folder. Subfolders are not
 * searched, and a null listing deletes nothing.
 */
package com.misavex.android.musicscore.service

import android.os.Environment
import com.example.baselibrary.utils.FilePath
import java.io.File

/**
 * 清除未完成的录音缓存（音乐目录下残留的 .temp 文件）
 */
fun clearAudioCache() {
    File(FilePath.getAppExternalFilePath(Environment.DIRECTORY_MUSIC))
        .listFiles { f -> f.name.endsWith(".temp") }?.forEach { it.delete() }
}
