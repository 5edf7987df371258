/*
 * Serializable holder of one recording string and a list of slice_urls strings.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class Mp3AndPic(var recording: String,
                     var slice_urls: List<String>) : Serializable
