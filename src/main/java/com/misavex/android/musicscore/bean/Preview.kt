/*
 * Mutable data class for an audio URL, an fp_txt string, and integer new_user_free_unlock and
 * version values.
 */
package com.misavex.android.musicscore.bean

data class Preview(var audio_url: String,
                   var fp_txt: String,
                   var new_user_free_unlock: Int,
                   var version: Int)
