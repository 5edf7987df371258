/*
 * Holds a mutable name and score pair, both non-null strings.
 */
package com.misavex.android.musicscore.bean

data class RemindeText(
    var name: String,
    var score: String
)
