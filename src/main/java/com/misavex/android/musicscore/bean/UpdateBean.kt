/*
 * Plain class, not a data class, so equality is by reference; all fields are read-only.
 */
package com.misavex.android.musicscore.bean

class UpdateBean(val apk_url: String,
                    val version_name: String,
                    val size: String,
                    val content: List<String>,
                    val is_mandatory: Int)
