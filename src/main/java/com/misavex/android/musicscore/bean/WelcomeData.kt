/*
 * Wraps one Int uuid_id, defaulting to 0 so WelcomeData() needs no argument.
 */
package com.misavex.android.musicscore.bean

data class WelcomeData(
    val uuid_id: Int = 0
)
