/*
 * A TextSwitcher shows each string of a list in turn, one every three seconds. The new line slides
 * up and fades in while the old one slides up and fades out. startPlay replaces any running timer,
 * and the timer task posts each change to the UI thread, where position moves forward. Detaching
 * cancels the timer, and reattaching restarts play from the stored list, going on from the current
 * position. Only the two-argument constructor installs the view factory and the animations.
 */
package com.misavex.android.musicscore.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.TextSwitcher
import android.widget.TextView
import com.misavex.android.musicscore.util.getDp
import java.util.Timer
import java.util.TimerTask

class SwitchTextView : TextSwitcher {
  private var timer: Timer? = null
  private var playData: List<String>? = null
  /**
   * Keeps growing and is never reset; the shown index is position % len, so with len 3 a position
   * of 4 shows index 1.
   */
  var position: Int = 0
  var len: Int = 0

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    // Supplies the TextViews that the switcher alternates between.
    setFactory {
      val tv = TextView(context)
      tv.setTextColor(Color.parseColor("#FF666666"))
      tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
      tv.height = 40.getDp().toInt()
      tv.gravity = Gravity.CENTER_VERTICAL
      tv.maxLines = 1
      return@setFactory tv
    }
    // Offsets are in pixels: the new text rises from 50 px below, and the old text rises to 50 px
    // above.
    val translate1 = TranslateAnimation(0f, 0f, 50f, 0f)
    val translate2 = TranslateAnimation(0f, 0f, 0f, -50f)
    val alp1 = AlphaAnimation(0.2f, 1.0f)
    val alp2 = AlphaAnimation(1.0f, 0.0f)
    val inSet = AnimationSet(true)
    inSet.addAnimation(translate1)
    inSet.addAnimation(alp1)
    inSet.duration = 1000
    val outSet = AnimationSet(true)
    outSet.addAnimation(translate2)
    outSet.addAnimation(alp2)
    outSet.duration = 1000
    inAnimation = inSet
    outAnimation = outSet
  }

  // Cancels any running timer and returns a new one
  private val freshTimer: Timer
    get() {
      // Cancelling first keeps a single timer active.
      timer?.cancel()
      timer = Timer()
      return timer as Timer
    }

  fun startPlay(data: List<String>) {
    // An empty list returns early, which avoids a modulo by zero; any timer already running keeps
    // going.
    if (data.isEmpty()) return
    playData = data
    len = data.size
    // Zero delay shows the first string at once, then repeats every 3000 ms.
    freshTimer.schedule(object : TimerTask() {
      override fun run() {
        this@SwitchTextView.post {
          val s = data[position % len]
          setText(s)
          position++
        }
      }
    }, 0, 3000)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Restarts only after a detach cleared the timer, so a startPlay called before attaching is
    // not run twice.
    if (timer == null) playData?.let { startPlay(it) }
  }

  override fun onDetachedFromWindow() {
    timer?.cancel()
    timer = null
    super.onDetachedFromWindow()
  }
}
