/*
 * Mutable data class holding two counters, a status string and two Long time values.
 */
package com.misavex.android.musicscore.bean

data class NewTaskInfo(var num0: Int,
                       var num1: Int,
                       var status: String,
                       var user_create_time: Long,
                       var end_time: Long)
