package com.example.baselibrary.utils

import java.io.File

object FileSizeUtil {
    /** Size of a file or a whole folder in the unit [sizeType]: 1 B, 2 KB, 3 MB, 4 GB. */
    fun getFolderOrFileSize(path: String, sizeType: Int): Double {
        val bytes = File(path).walkTopDown().filter { it.isFile }.sumOf { it.length() }
        return bytes / Math.pow(1024.0, (sizeType - 1).coerceIn(0, 3).toDouble())
    }
}
