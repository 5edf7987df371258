/*
 * Shows short on-screen messages: plain text goes through ToastBox, and the custom-layout toasts
 * are built here from layouts or views. The custom toasts share the file-level toast. Each one
 * first clears the previous one through cancelToast, then stores and shows itself, so at most one
 * of them is on screen. Text shown through ToastBox is not stored there, so cancelToast leaves it
 * alone.
 */
package com.misavex.android.musicscore.util

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.example.baselibrary.lifecycle.application
import com.example.xlulibrary.ToastBox
import com.misavex.android.musicscore.App
import com.misavex.android.musicscore.R

import java.util.Timer
import java.util.TimerTask

private var toast: Toast? = null

/**
 * A null resource id shows nothing.
 */
fun showTextToast(@StringRes text: Int?) {
    if (text == null) return
    ToastBox.showToast(application.resources.getString(text))
}

fun showTextToast(text: String?, isDebug: Boolean = false, delay: Long = 0) {

    if (text == null) return

    // With a delay, the toast is shown from a Timer's background thread after delay milliseconds.
    // A negative delay makes schedule throw IllegalArgumentException.
    if (delay != 0L) {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // This is the only task on the timer, so its thread ends after this run.
                timer.cancel()
                if (isDebug) {
                    ToastBox.showToast("(Debug): $text")

                } else {
                    ToastBox.showToast(text)
                }

            }

        }, delay)
    } else {
        if (isDebug) {
            ToastBox.showToast("(Debug): $text")

        } else {
            ToastBox.showToast(text)
        }
    }
}

fun showLoopToast(text: String) {

    cancelToast()

    val toast = Toast(application)


    // getLayoutView may return null; in that case no view is set and the text is not applied.
    toast.view = getLayoutView(R.layout.toast_score)?.also { view ->
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.findViewById<TextView>(R.id.toast_score_text)?.let { v ->
            v.text = text
        }
    }
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.duration = Toast.LENGTH_SHORT
    // The full name reaches the file-level property, because the local val toast shadows it.
    com.misavex.android.musicscore.util.toast = toast
    com.misavex.android.musicscore.util.toast?.show()

}

fun showLoopToastStart(text: String) {

    cancelToast()

    val toast = Toast(application)
    toast.view = getLayoutView(R.layout.toast_start_loop)?.also { view ->
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.findViewById<TextView>(R.id.toast_score_start)?.let { v ->
            v.text = text
        }
    }
    // Toast offsets are in pixels, so this toast sits 210 px above the bottom edge.
    toast.setGravity(Gravity.BOTTOM, 0, 210)
    toast.duration = Toast.LENGTH_SHORT
    com.misavex.android.musicscore.util.toast = toast
    com.misavex.android.musicscore.util.toast?.show()

}

fun showAudioToast(msg: String) {
    cancelToast()
    val toast = Toast(application)
    val flContainer = FrameLayout(application)
    val flMsg = TextView(flContainer.context)
    flMsg.setBackgroundColor(ContextCompat.getColor(flMsg.context, R.color.spinner_tri_color))
    flMsg.alpha = 0.88f
    flMsg.gravity = Gravity.CENTER
    flMsg.textSize = 22f
    flMsg.setTextColor(ContextCompat.getColor(App.instance, R.color.font_white_color))
    flMsg.setTextIsSelectable(false)
    flMsg.text = msg
    // This builds a full-width strip of fixed height; the gravity set below pins the toast to the
    // top and stretches it across the screen.
    flMsg.layoutParams =
        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 40.dp.toInt())
    flContainer.addView(flMsg)
    flContainer.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

    toast.view = flContainer
    toast.setGravity(Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, 54.dp.toInt())
    toast.duration = Toast.LENGTH_SHORT
    com.misavex.android.musicscore.util.toast = toast
    com.misavex.android.musicscore.util.toast?.show()

}

fun cancelToast() {
    toast?.cancel()
    // Clearing the reference makes a repeated call do nothing.
    toast = null
}
