/*
 * Holds one score's mutable fields with empty or zero defaults, so it can be built with no
 * arguments.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

class Score : Serializable {
    var id = 0
    var musical = ""
    var collection = 0
    var scores_name = ""
    var material_or_level = ""
    var material = ""
    var is_ai = 0
    var is_free = 0
    var is_audio = 0

    /**
     * Prints id, musical, collection, name and material, but leaves out material_or_level and the
     * is_ flags.
     */
    override fun toString(): String {
        return "id:$id,musical:$musical，collection$collection,name:$scores_name,material:$material"
    }
}
