/*
 * Serializable holder of content strings and a url, where key defaults to zero.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class HomeDialogData(var content: List<String>,
                          var key: Int = 0,
                          var url: String) : Serializable
