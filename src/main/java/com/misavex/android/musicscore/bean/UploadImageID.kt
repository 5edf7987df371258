/*
 * Pairs an Int img_id with a taskid string; Serializable permits Java serialization.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class UploadImageID(var img_id:Int,
                         var taskid:String): Serializable
