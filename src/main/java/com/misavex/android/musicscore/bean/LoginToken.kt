/*
 * Non-serializable record whose two token strings default to empty and whose user_id defaults to
 * zero.
 */
package com.misavex.android.musicscore.bean

data class LoginToken(var app_token: String = "",
                      var token: String = "",
                      var user_id: Int = 0)
