/*
 * Lets the user drag the four corners of a crop outline over an image. Corners are stored in image
 * coordinates and shifted by offset whenever they are drawn or touched, because the view has that
 * margin around the image. Callers load corners with setPointArray, read copies back with
 * getArrayPoint and check canRightCrop. A touch grabs the nearest corner on down, moves it on move
 * and lets go on up or cancel.
 */
package com.misavex.android.musicscore.ui.upload

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.misavex.android.musicscore.util.getDp

/**
 * 四个角点可拖动的裁剪框。点按左上、右上、左下、右下的顺序存放，坐标以图片为准；
 * 视图比图片四周各大 15dp，用来放下角点。
 */
class PolygonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private val offset = getDp(15)
    private val radius = getDp(12)
    private val points = mutableListOf<PointF>()
    /**
     * Index into points of the corner being dragged, or -1 when no corner is held.
     */
    private var dragging = -1
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF4A4A")
        strokeWidth = getDp(2)
        style = Paint.Style.STROKE
    }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF4A4A")
        style = Paint.Style.FILL
    }

    fun setPointArray(list: List<PointF>) {
        points.clear()
        list.forEach { points.add(PointF(it.x, it.y)) }
        invalidate()
    }

    fun getArrayPoint(): List<PointF> = points.map { PointF(it.x, it.y) }

    /** 四点齐全且按左上、右上、右下、左下围成凸四边形时才可裁剪 */
    fun canRightCrop(): Boolean {
        if (points.size < 4) return false
        // Corners are stored as TL, TR, BL, BR; reordering them to TL, TR, BR, BL walks the
        // outline around its edge.
        val ring = listOf(points[0], points[1], points[3], points[2])
        var sign = 0
        for (i in 0 until 4) {
            val a = ring[i]
            val b = ring[(i + 1) % 4]
            val c = ring[(i + 2) % 4]
            // This is the z of the cross product of edges a→b and b→c. For example, the square
            // (0,0),(10,0),(10,10),(0,10) gives 100 at every corner, while swapping the second and
            // third corners gives -100, -100 and then 100.
            val cross = (b.x - a.x) * (c.y - b.y) - (b.y - a.y) * (c.x - b.x)
            // Zero means three consecutive corners are collinear or two of them coincide, so the
            // shape is rejected.
            if (cross == 0f) return false
            val s = if (cross > 0) 1 else -1
            if (sign != 0 && s != sign) return false
            sign = s
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (points.size < 4) return
        val ring = listOf(points[0], points[1], points[3], points[2])
        for (i in 0 until 4) {
            val a = ring[i]
            val b = ring[(i + 1) % 4]
            canvas.drawLine(a.x + offset, a.y + offset, b.x + offset, b.y + offset, linePaint)
        }
        ring.forEach { canvas.drawCircle(it.x + offset, it.y + offset, radius / 2, pointPaint) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x - offset
        val y = event.y - offset
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Picks the nearest corner only if it lies within radius * 2 (24dp); with no
                // corners minByOrNull gives null, which becomes -1.
                dragging = points.indices.minByOrNull { distance(points[it], x, y) }
                    ?.takeIf { distance(points[it], x, y) <= radius * 2 } ?: -1
                // Returning false on a miss declines the gesture, so the later move events are not
                // delivered here.
                return dragging != -1
            }
            MotionEvent.ACTION_MOVE -> if (dragging != -1) {
                // Clamps the corner to the image area. coerceAtLeast keeps the upper bound at 0 or
                // more, because coerceIn throws when the view is less than 2 * offset wide or
                // tall.
                points[dragging].set(
                    x.coerceIn(0f, (width - offset * 2).coerceAtLeast(0f)),
                    y.coerceIn(0f, (height - offset * 2).coerceAtLeast(0f))
                )
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = -1
        }
        return true
    }

    private fun distance(p: PointF, x: Float, y: Float): Float =
        Math.hypot((p.x - x).toDouble(), (p.y - y).toDouble()).toFloat()
}
