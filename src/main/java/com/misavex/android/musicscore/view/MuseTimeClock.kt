/*
 * Draws a square circular dial: a grey full ring, a coloured arc that sweeps clockwise from the
 * top in proportion to progress over max, the minute figure in large bold text with a line beneath
 * it, and a fixed label near the bottom. Assigning progress redraws the view, but max is only read
 * during drawing, so changing max alone does not trigger a redraw. onMeasure keeps the view square
 * so the arc stays circular.
 */
package com.misavex.android.musicscore.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.getSp
import kotlin.math.max
import kotlin.math.min

class MuseTimeClock @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attr, defStyle) {

    /**
     * onDraw divides this by 60 for the minute figure; the setter invalidates, so each assignment
     * schedules a redraw.
     */
    var progress: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Defaults to 600; the sweep is min(progress, max) / max of 360°, so a progress above max
     * draws a full ring.
     */
    var max: Int = 10 * 60

    private val tenMin = context.getString(R.string.ten_min)

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bgdPaint = Paint(Paint.ANTI_ALIAS_FLAG)


    private var progressWidth = 6.getDp()

    init {
        textPaint.color = ContextCompat.getColor(context, R.color.font_3_color)
        textPaint.strokeCap = Paint.Cap.ROUND
        progressPaint.color = Color.parseColor("#FF7584")
        progressPaint.strokeWidth = progressWidth
        progressPaint.style = Paint.Style.STROKE
        bgdPaint.color = Color.parseColor("#E2E2E2")
        bgdPaint.strokeWidth = progressWidth
        bgdPaint.style = Paint.Style.STROKE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if(measuredWidth == 0 && measuredHeight == 0) {
            // Fallback size of 116dp square when nothing was measured.
            setMeasuredDimension(116f.getDp().toInt(), 116f.getDp().toInt())
        }
        else {
            // Uses the larger side for both, e.g. 200×150 becomes 200×200.
            val max = max(measuredHeight, measuredWidth)
            setMeasuredDimension(max, max)
        }

    }

    override fun onDraw(canvas: Canvas) {
        // Insetting by half the stroke width keeps the stroke inside the view bounds.
        canvas?.drawArc(progressWidth/2, progressWidth/2, width - progressWidth/2, height - progressWidth/2, 0.0f, 360.0f, false, bgdPaint)
        // Android angles run clockwise from 3 o'clock, so 270° is the top; e.g. progress 150 of
        // 600 sweeps 90° to the right side.
        canvas?.drawArc(progressWidth/2, progressWidth/2, width - progressWidth/2, height - progressWidth/2, 270f, min(progress, max) * 360f / max, false, progressPaint)
        textPaint.textSize = 36.getSp()
        textPaint.isFakeBoldText = true
        // Minutes shown: 0 when idle, at least 1 once started
        val time = when {
            progress == 0 -> 0
            // Integer division truncates, e.g. 125 shows 2, while 1 to 59 falls to the else branch
            // and shows 1.
            progress >= 60 -> progress / 60
            else -> 1
        }
        val xDistance = textPaint.measureText("$time")
        canvas?.drawText("$time", (width - xDistance) / 2, height / 2f, textPaint)
        canvas?.drawLine(width * 0.2f, height * 0.64f, width * 0.8f,
            height * 0.64f + 3, textPaint)

        // The same paint is reused, so size and bold must be reset before the smaller label.
        textPaint.textSize = 14.getSp()
        textPaint.isFakeBoldText = false
        val xDistance2 = textPaint.measureText(tenMin)
        canvas?.drawText(tenMin, (width - xDistance2) / 2, height * 0.85f, textPaint)
    }
}
