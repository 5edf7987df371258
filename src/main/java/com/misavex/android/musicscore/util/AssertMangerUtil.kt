/*
 * Copies bundled asset files into a folder on storage. copyFilesFromAssets lists an asset path,
 * creates the target folder tree and passes each listed name to copyFileFromAssets.
 * copyFileFromAssets streams one asset to savePath/saveName. A file already at the target is kept
 * as it is and counted as success, so repeated calls copy only what is missing.
 */
package com.misavex.android.musicscore.util

import android.content.Context

import com.example.baselibrary.utils.xLog

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 移动assets数据的工具类
 */
object AssertMangerUtil {
    fun copyFileFromAssets(context: Context, assetName: String, savePath: String, saveName: String): Boolean {
        val dir = File(savePath)
        if (!dir.exists()) { // 如果文件夹不存在，则创建新的文件夹
            // mkdir creates only the last folder, so the parent of savePath must already exist; on
            // failure the method returns false before any asset is opened.
            if (!dir.mkdir()) { // 创建文件夹
                xLog.d("FileUtils", "mkdir error: $savePath")
                return false
            }
        }
        val fileName = savePath + "/" + saveName
        val fileDir = File(fileName)
        if (!fileDir.exists()) {
            try {
                // use closes both streams even when reading fails; bytes move in 1024-byte chunks
                // until read returns -1.
                context.assets.open(assetName).use { myInput ->
                    FileOutputStream(fileName).use { myOutput ->
                        val length = 1024
                        val buffer = ByteArray(length)
                        var count = 0
                        while (true) {
                            count = myInput.read(buffer)
                            if (count == -1) {
                                break
                            }
                            myOutput.write(buffer, 0, count)
                        }
                        myOutput.flush()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // Removes a partly written target, so the next call, which skips existing files,
                // tries the copy again.
                fileDir.delete()
                return false
            }
            xLog.d("FileUtils", "[copyFileFromAssets] copy asset file: $assetName to : $fileName")
        } else {
            xLog.d("FileUtils", "[copyFileFromAssets] file is exist: $fileName")
        }
        return true
    }

    fun copyFilesFromAssets(context: Context, assetsPath: String, savePath: String) {
        try {
            val fileNames = context.assets.list(assetsPath)
            // A null or empty list means there is nothing to copy, and no folder is created.
            if (fileNames != null && fileNames.isNotEmpty()) { // directory
                val dir = File(savePath)
                if (!dir.exists()) { // 如果文件夹不存在，则创建新的文件夹
                    if (!dir.mkdirs()) { // 创建文件夹
                        xLog.d("FileUtils", "mkdir error: $savePath")
                        return
                    }
                }
                for (fileName in fileNames) {
                    copyFileFromAssets(context, "$assetsPath/$fileName", savePath, fileName)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
