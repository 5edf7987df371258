/*
 * Runs on the UI thread before polling starts. With no selection it saves the mp3 player's r()
 * into the shared position, then sets player from the click speed and beat switch, and the mp3
 * player from the ratio.
 */
package com.misavex.android.musicscore.ui

import android.widget.Switch
import com.misavex.android.musicscore.ViewIds
import e.c.a.a.m0

/** Configures both players on the UI thread before polling starts. */
internal class CountdownTickRunnable(private val emitter: CountdownEmitter) : Runnable {
  override fun run() {
    if (emitter.activity.selectedIndex == -1) {
      emitter.position.element = emitter.activity.getMp3Player()!!.r()
    }
    // For example, a clickSpeed of 120 gives 2.0.
    emitter.activity.player?.d(m0(emitter.activity.getScoreSpData().clickSpeed / 60f))
    if (emitter.activity.player != null) {
      val beatSwitch = emitter.activity.findViewById<Switch>(
          ViewIds.beat_switch_score
      )
      emitter.activity.player?.e(beatSwitch.isChecked)
    }

    emitter.activity.getMp3Player()?.d(m0(emitter.activity.getRatio()))
    emitter.activity.getMp3Player()?.e(true)
  }
}
