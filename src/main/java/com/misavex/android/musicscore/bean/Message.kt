/*
 * Record whose fields are read-only except view, the one var that callers can reassign.
 */
package com.misavex.android.musicscore.bean

data class Message(val id: Int,
                   val create_time: String,
                   val title: String,
                   val content: String,
                   val type: String,
                   var view: Int)
