/*
 * Every field has a default, so UserInfo() yields false flags, empty strings and zeros.
 */
package com.misavex.android.musicscore.bean

data class UserInfo(
    var justModifyName: Boolean = false,
    var justModifyAvatar: Boolean = false,
    var name: String = "",
    var expiration_time: String = "",
    var head: String = "",
    var new_points: Int = 0,
    var is_vip: Int = 0
)
