/*
 * Mutable record of a reason, an integer result, a score name and two ids, made Serializable for
 * Java serialization.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class SimpleCreation(var reason: String,
                          var result: Int,
                          var score_name: String,
                          var score_id: Int,
                          var shared_id: Int ): Serializable
