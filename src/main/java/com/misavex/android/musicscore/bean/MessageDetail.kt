/*
 * Record whose fields are read-only except is_consent, so that Int is the only value that can
 * change after construction.
 */
package com.misavex.android.musicscore.bean

data class MessageDetail(val date: String,
                         val head: String,
                         val id: Int,
                         val remarks: String,
                         val sender: Int,
                         val teacher_name: String,
                         var is_consent: Int)
