/*
 * Holds six mutable fields, five strings plus the Int scores_id, with data-class equality.
 */
package com.misavex.android.musicscore.bean

data class UnLock(var album_or_level: String,
                  var create_time: String,
                  var material: String,
                  var musical: String,
                  var scores_id: Int,
                  var scores_name: String)
