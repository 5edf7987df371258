/*
 * Customises a drawer layout: the back key goes to the hosting activity, the second child's width
 * follows orientation, and touches are intercepted only while the end drawer is open.
 * setCanTouchOutSide sets a flag that onInterceptTouchEvent reads. In landscape, that flag lets
 * touches on the left half reach the content below.
 */
package com.misavex.android.musicscore.view

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.drawerlayout.widget.DrawerLayout
import com.misavex.android.musicscore.base.BaseActivity
import com.misavex.android.musicscore.util.isLandScape
import kotlin.math.abs
import kotlin.math.sqrt

class CanTouchOutsideDrawerLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    DrawerLayout(context, attributeSet) {
    private var lastX = 0f
    private var lastY = 0f
    private var canTouchOutside = false
    /**
     * Back is always consumed; only ACTION_DOWN calls onBackPressed, so DrawerLayout never closes
     * a drawer on back itself.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event?.keyCode != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event)
        } else {
            if (event.action == KeyEvent.ACTION_DOWN) {
                (context as BaseActivity).onBackPressed()
            }
            return true
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The second child is the drawer, sized before super measures it: 1080 px wide gives 540
        // in landscape, otherwise 1080.
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        (getChildAt(1).layoutParams as LayoutParams).width =
            if (resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
                widthSize / 2
            } else {
                widthSize
            }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            // With the end drawer closed nothing is intercepted, so super's edge-drag handling is
            // skipped.
            if (!isDrawerOpen(Gravity.END))
                return false
            else {
                //横屏，点击不是Drawer内容且不允许点击外面关闭
                if (!(context.isLandScape() && canTouchOutside && it.x < measuredWidth / 2)) {
                    // DOWN only records the start point and then falls through to super.
                    when (it.action) {
                        MotionEvent.ACTION_DOWN -> {
                            lastX = ev.x
                            lastY = ev.y
                        }
                        // Intercepts moves within 30 degrees of horizontal: dx 10 and dy 5 give 10
                        // > 8.66, so the drawer takes the gesture.
                        MotionEvent.ACTION_MOVE -> {
                            val dx = abs(ev.x - lastX)
                            val dy = abs(ev.y - lastY)
                            //仅在检测到横向滑动距离大于纵向滑动距离时认为是全域滑动
                            return if (dx > 0 && dx > sqrt(3f) * dy) true else false
                        }

                    }
                } else return false

            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * A transparent scrim keeps the content beneath visible while it can be touched.
     */
    fun setCanTouchOutSide(touchOutSide: Boolean) {
        canTouchOutside = touchOutSide
        if (touchOutSide) setScrimColor(Color.TRANSPARENT)
        else setScrimColor(0x99000000.toInt())
    }
}
