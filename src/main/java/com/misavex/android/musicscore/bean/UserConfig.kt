/*
 * Plain mutable class; age defaults to 4 when the caller omits it.
 */
package com.misavex.android.musicscore.bean

class UserConfig(
    var instrument: Int,
    var school: String,
    var level: String,
    var age: Int = 4
)
