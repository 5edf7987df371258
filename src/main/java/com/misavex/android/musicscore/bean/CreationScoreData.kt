/*
 * Serializable score data: a string-to-IntArray coordinate map, slice URLs and time nodes, with
 * rhythm defaulting to 1 and speed to 100; time_node entries are untyped Any arrays, so readers
 * must cast each element.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class CreationScoreData(var coordinate: HashMap<String, IntArray>, var fp:String,var musical: Int,
                             var recording:String, var rhythm:Int = 1, var slice_urls:List<String>,
                             var speed:Int = 100, var time_node: List<Array<Any>>):Serializable {

}
