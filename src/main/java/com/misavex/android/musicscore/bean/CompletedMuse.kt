/*
 * Serializable, mutable record of an id, a name, a my_creation string and an integer recording.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class CompletedMuse(var id:Int,var my_creation:String,var name:String,var recording:Int) :Serializable{

}
