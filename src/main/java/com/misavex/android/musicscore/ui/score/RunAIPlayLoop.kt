/*
 * Follows recording progress while AI playback runs. Every 100 ms it asks the record binder for
 * the current index and scrolls the score to it. When the binder reports -1, it scrolls to the end
 * index and schedules pause4Seconds after that node's duration. The loop ends early once playback
 * stops or recording ends.
 */
package com.misavex.android.musicscore.ui.score

import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.delay

internal suspend inline fun ScoreActivity.runAIPlayLoop() {
    startTime = System.currentTimeMillis()
    // A startSelectIndex of -1 means no range start was picked, so tracking begins at index 0.
    var initIndex = if (startSelectIndex == -1) 0 else startSelectIndex

    if (!isNowPlaying.get()) return
    if (!scoreRecordBinder.isRecording) return

    delay(100)
    var resultFlag = initIndex
    while (true) {
        initIndex = scoreRecordBinder.getResult(resultFlag)
        when (initIndex) {
            -1 -> {//标签结束
                val milli: Long
                val tempLastSysTime: Long = lastSysTime
                val tempEndIndex: Int =
                    if (endSelectIndex == -1) scoreData.time_node.last()[1] as Int else endSelectIndex

                // The duration is the gap between the end node and the one before it, so nodes
                // 1200 and 2000 give 800 ms; index 0 uses its own value.
                milli = if (tempEndIndex == 0) {
                    Integer.valueOf(timeNodeList[tempEndIndex]).toLong()
                } else {
                    (Integer.valueOf(timeNodeList[tempEndIndex]) - Integer.valueOf(timeNodeList[tempEndIndex - 1])).toLong()
                }

                val smoothScrollTo = getOffsetYByIndex(tempEndIndex)
                scoreView.smoothScrollTo(0, smoothScrollTo)

                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        timer.cancel()
                        pause4Seconds()
                    }
                }, milli)
                return
            }
            resultFlag -> {// 没有变化，操作循环

            }
            else -> {

                scoreView.smoothScrollTo(0, getOffsetYByIndex(initIndex))
                lastSysTime = System.currentTimeMillis()
                resultFlag = initIndex
            }
        }
        if (!isNowPlaying.get()) return
        if (!scoreRecordBinder.isRecording) return
        delay(100)

    }
}
