/*
 * Serializable record whose defaults (id -1, empty strings, collection 0) let it be built with no
 * arguments; musical alone is read-only.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class Subject(var id :Int = -1,
                   var name: String = "",
                   var img: String="",
                   var collection: Int = 0,
                   val musical: String = ""): Serializable
