/*
 * Serializable, mutable record of an id, a name, remarks and an integer status.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class CreatingMuse(var id: Int,var name: String,var remarks:String,var status:Int):Serializable {
}
