/*
 * Mutable record pairing a code, message and state with a list of strings.
 */
package com.misavex.android.musicscore.bean

data class SimpleMuse(var code: Int,
                      var data: List<String>,
                      var message: String,
                      var state: Int)
