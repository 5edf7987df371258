/*
 * Builds one drawing entry from a MotionEvent action code and a point: ACTION_UP and code 3 store
 * a single pos, while ACTION_DOWN and ACTION_MOVE start a pointList.
 */
package com.misavex.android.musicscore.bean

import android.view.MotionEvent

class PathItem(
    val id: Int,
    val action: Int,
    x: Float,
    y: Float
) {
    var text: String? = null
    var pos: PaintPoint? = null
    var pointList: MutableList<PaintPoint>? = null

    /**
     * Any other action code leaves both pos and pointList null, and text is never set here.
     */
    init {
        when (action) {
            MotionEvent.ACTION_UP -> {
                pos = PaintPoint(x, y)
            }
            MotionEvent.ACTION_DOWN -> {
                pointList = mutableListOf(PaintPoint(x, y))
            }
            MotionEvent.ACTION_MOVE -> {
                pointList = mutableListOf(PaintPoint(x, y))
            }
            3 -> {
                pos = PaintPoint(x, y)
            }
        }
    }
}
