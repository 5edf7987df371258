/*
 * Serializable record holding integer hot and id values plus a name.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class HotList(var hot: Int,
                   var id: Int,
                   var name: String) : Serializable
