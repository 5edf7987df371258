/*
 * Holds one detected quadrilateral: its four corners, a score and a size, plus a shape check on
 * the corners.
 */
package com.misavex.android.musicscore.util

import android.graphics.Color
import android.util.Log

import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.sqrt

/**
 * x0,y0 肯定是上边的点
 *
 * x3,y3 肯定是最左下的点
 */
class BoxInfo(
    var x0: Float, var y0: Float, var x1: Float, var y1: Float, var x2: Float, var y2: Float, var x3: Float, var y3: Float,
    val score: Float, val width: Float, val height: Float
) {
    /**
     * Lists the four edges 0→1, 1→2, 2→3 and 3→0 with four floats per segment; it is filled once
     * at construction, so later changes to the corner vars do not reach it.
     */
    val rect = floatArrayOf(x0, y0, x1, y1, x1, y1, x2, y2, x2, y2, x3, y3, x3, y3, x0, y0)
    val color: Int
        get() = Color.RED

    override fun toString(): String {
        return "BoxInfo(x0=$x0, y0=$y0, x1=$x1, y1=$y1, x2=$x2, y2=$y2, x3=$x3, y3=$y3, score=$score, rect=${rect.contentToString()})"
    }

    fun hasPlausibleShape(): Boolean {
        Log.e("rect", "width top${(x1 - x0)}  width bottom ${(x2 - x3)}  height ${(y3 - y0)}")

        // Rejects a box whose top and bottom widths differ by more than a factor of 1.6, or whose
        // left height exceeds 1.8 times the top width; for example, top 100 and bottom 170 fails
        // because 160 < 170.
        return when {
            (x1 - x0) * 1.6 < (x2 - x3) -> false
            (x2 - x3) * 1.6 < (x1 - x0) -> false
            (x1 - x0) * 1.8 < (y3 - y0) -> false
            else -> true
        }
    }

    /**
     * Returns the angle at the vertex in whole degrees, from the arccos of the dot product over
     * the product of the lengths; vertex (0,0) with (1,0) and (0,1) gives 90.
     */
    private fun getDegree(vertexPointX: Double, vertexPointY: Double, point0X: Double, point0Y: Double, point1X: Double, point1Y: Double): Int {
        val point0VectorX: Double = point0X - vertexPointX
        val point1VectorX: Double = point1X - vertexPointX
        val point0VectorY: Double = point0Y - vertexPointY
        val point1VectorY: Double = point1Y - vertexPointY
        val innerProduct = point0VectorX * point1VectorX + point0VectorY * point1VectorY
        val module = sqrt((abs(point0VectorX * point0VectorX) + abs(point0VectorY * point0VectorY)) * (abs(point1VectorX * point1VectorX) + abs(point1VectorY * point1VectorY)))
        return (180.0 * acos(innerProduct / module) / Math.PI).toInt()
    }

    var min = 84
    var max = 96
}
