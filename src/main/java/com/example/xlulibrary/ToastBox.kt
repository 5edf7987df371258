/*
 * Keeps one style, location and window animation set by init, and shows each text as a fresh
 * rounded TextView toast. showToast only posts to the main looper, so show runs on the main
 * thread. There it cancels the previous toast before making the next. A null text is dropped
 * before posting.
 */
package com.example.xlulibrary

import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.example.baselibrary.lifecycle.application

/** Styled text toasts on android.widget.Toast; callable from any thread, one toast at a time. */
object ToastBox {
    private var style = ToastTextStyle.GRAY
    private var location = Location.BOTTOM
    private var anim = 0
    private var current: Toast? = null
    private val main = Handler(Looper.getMainLooper())

    fun init(style: ToastTextStyle, location: Location, anim: Int) {
        this.style = style
        this.location = location
        this.anim = anim
    }

    fun toast(text: String?) = showToast(text)

    fun toast(@StringRes text: Int) = showToast(application.getString(text))

    fun showToast(text: String?) {
        if (text == null) return
        main.post { show(text) }
    }

    @Suppress("DEPRECATION")
    private fun show(text: String) {
        val dm = application.resources.displayMetrics
        // Converts dp to pixels for this display; 16 dp at density 2.0 gives 32 px.
        fun dp(v: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v.toFloat(), dm).toInt()
        val view = TextView(application).apply {
            this.text = text
            setTextColor(style.textColor)
            textSize = 14f
            setPadding(dp(16), dp(10), dp(16), dp(10))
            background = GradientDrawable().apply {
                setColor(style.background)
                cornerRadius = dp(20).toFloat()
            }
        }
        // Cancelling the previous toast first means a burst of calls shows only the latest text
        // rather than a queue.
        current?.cancel()
        current = Toast(application).apply {
            this.view = view
            duration = Toast.LENGTH_SHORT
            setGravity(location.gravity, 0, dp(location.offsetDp))
            // Animation 0 means none, leaving the default window animation.
            if (anim != 0) setWindowAnimation(this)
            show()
        }
    }

    /** The animation style goes on the toast's window parameters, which Toast keeps in its TN. */
    private fun setWindowAnimation(toast: Toast) {
        // runCatching swallows any failure of the field lookups, so the toast still shows with its
        // default animation.
        runCatching {
            val tn = Toast::class.java.getDeclaredField("mTN").apply { isAccessible = true }.get(toast)
            val params = tn.javaClass.getDeclaredField("mParams").apply { isAccessible = true }.get(tn)
            (params as WindowManager.LayoutParams).windowAnimations = anim
        }
    }
}
