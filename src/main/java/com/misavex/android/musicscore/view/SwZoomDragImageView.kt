/*
 * Zooms by scaling, and pans by translating, the view itself rather than its image matrix. The
 * pinch and double-tap detectors both feed setZoom, which clamps the zoom to 1–4 and re-clamps the
 * translation. One-finger moves while zoomed pan within the enlarged bounds. A new drawable resets
 * both zoom and offset.
 */
package com.misavex.android.musicscore.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * 可双指缩放、放大后拖动的图片；双击在原始大小和2倍之间切换。
 * 放大时不让父布局（预览翻页）拦截触摸，原始大小时可正常翻页。
 */
open class SwZoomDragImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var zoom = 1f
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Set when a finger is added or lifted, so the next move only re-bases lastX and lastY instead
     * of jumping by the gap between fingers.
     */
    private var resync = false

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            setZoom(zoom * detector.scaleFactor)
            return true
        }
    })

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            setZoom(if (zoom > 1f) 1f else 2f)
            return true
        }
    })

    private fun setZoom(value: Float) {
        zoom = value.coerceIn(1f, 4f)
        scaleX = zoom
        scaleY = zoom
        moveBy(0f, 0f)
    }

    private fun moveBy(dx: Float, dy: Float) {
        // Scaling about the centre grows each side by width*(zoom-1)/2, so at zoom 2 a 400 px wide
        // view keeps its offset within ±200.
        val maxX = width * (zoom - 1) / 2
        val maxY = height * (zoom - 1) / 2
        translationX = (translationX + dx).coerceIn(-maxX, maxX)
        translationY = (translationY + dy).coerceIn(-maxY, maxY)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        zoom = 1f
        scaleX = 1f
        scaleY = 1f
        translationX = 0f
        translationY = 0f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        tapDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw coordinates are used because translation moves the view under the finger,
                // which would skew deltas measured in view coordinates.
                lastX = event.rawX
                lastY = event.rawY
                resync = false
            }
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> resync = true
            MotionEvent.ACTION_MOVE -> {
                if (!resync && zoom > 1f && !scaleDetector.isInProgress) moveBy(event.rawX - lastX, event.rawY - lastY)
                lastX = event.rawX
                lastY = event.rawY
                resync = false
            }
            // A tap shorter than 200 ms at normal size counts as a click, and the first tap of a
            // double tap also clicks.
            MotionEvent.ACTION_UP -> if (zoom == 1f && event.eventTime - event.downTime < 200) performClick()
        }
        parent?.requestDisallowInterceptTouchEvent(zoom > 1f || event.pointerCount > 1)
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
