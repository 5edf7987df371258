/*
 * Gives the current local time as a fourteen-digit year-to-second stamp, newly formatted on each
 * read.
 */
package com.example.baselibrary.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {
    @get:JvmName("now")
    val currentTime: String
        get() = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())

    fun getCurrentTime() = currentTime
}
