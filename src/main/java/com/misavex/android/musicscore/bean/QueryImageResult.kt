/*
 * Holds an image query's outcome; every field is nullable and Serializable.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class QueryImageResult(
    var img_url: String?,
    var result: Int?,
    var task_id: String?
) : Serializable
