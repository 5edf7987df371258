/*
 * Serializable record of a head string, two ids and a teacher name; only teacher_name can be
 * reassigned.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class Teacher(val head: String,
                   val id: Int,
                   val relationship_id: Int,
                   var teacher_name: String): Serializable
