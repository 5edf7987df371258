package com.misavex.android.musicscore.ui

import f.a.e_2
import f.a.f_2
import kotlin.jvm.internal.Ref

/**
 * Optionally shows the count-down first, then configures the players and emits the score
 * mode every 500 ms while the recording flag is set.
 */
internal class CountdownEmitter(
  val activity: ScoreActivity,
  private val withDelay: Boolean,
  val position: Ref.LongRef
) : f_2<Int> {
  override fun a(emitter: e_2<Int>) {
    if (withDelay) {
      activity.runOnUiThread(UiStartRunnable(this))
      try {
        Thread.sleep(4000) // wait for the count-down
      } catch (e: InterruptedException) {
        // Interrupted during the wait: returns without configuring the players or emitting
        // anything.
        return
      }
    }
    activity.runOnUiThread(CountdownTickRunnable(this))
    while (activity.getRecordingFlag().get()) {
      Thread.sleep(500)
      // Checked again after sleeping so nothing is emitted once recording stops during the wait.
      if (activity.getRecordingFlag().get()) {
        emitter.b(activity.getScoreSpData().mode)
      }
    }
  }
}
