/*
 * Lets the user set click volume, sound type and speed with a seek bar and three wheel pickers,
 * all kept on the host ScoreActivity. Volume, type and speed changes go to the activity at once,
 * while the confirm button copies type and speed into scoreSpData and stores it through
 * AccountUtil under scoreSpId. The pattern and speed wheels keep each other in step: picking a
 * pattern moves the speed wheel to that pattern's entry in the click_speed array, and picking a
 * speed moves the pattern wheel to the first entry at least that fast. isSpeedChanging keeps these
 * two updates from feeding back into each other, and reset puts the wheels and the activity's
 * speed back to the stored values.
 */
package com.misavex.android.musicscore.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.ViewIds
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.base.BasePresenter
import com.misavex.android.musicscore.ui.ScoreActivity
import com.misavex.android.musicscore.util.AccountUtil
import com.zyyoona7.wheel.WheelView
import e.d.a.c.a
import e.d.a.d.g_2
import java.util.concurrent.TimeUnit

class BeatFragment : BaseFragment<BasePresenter>() {
    /**
     * Returns an anonymous BasePresenter whose release does nothing; this fragment's code never
     * calls the presenter.
     */
    override fun createPresenter(): BasePresenter? {//doNothingPresenter
        return object : BasePresenter(activity) {
            override fun release() {

            }
        }
    }

    /**
     * Indexed by pattern position in the pattern listener, so it needs an entry for each row of
     * the pattern wheel; findSpeedIndex also walks it.
     */
    lateinit var speed: IntArray

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments nothing below runs, so the wheels stay empty and no listeners are
        // attached.
        if (this.arguments == null) return
        requireView().findViewById<SeekBar>(ViewIds.beat_volume_click)
            .apply {
                // The activity keeps volume as a fraction, so it is multiplied by 100 for the bar:
                // 0.35 becomes 35.
                progress = (scoreActivity.volume * 100).toInt()
            }//设置声音初值
        // The lambda receives the bar position and divides it by 100 again, so 35 sets volume
        // 0.35.
        g_2.a(requireView().findViewById<SeekBar>(ViewIds.beat_volume_click))
            .v().o { volumeProgress ->
                scoreActivity.volume = volumeProgress / 100f//音量变化
            }
        // Must be filled before setPickerSelection below, which calls findSpeedIndex on it.
        speed = resources.getIntArray(R.array.click_speed)//初始化数组

        requireView().findViewById<WheelView>(ViewIds.type_picker_beat)//节拍器样式
            .setData(resources.getIntArray(R.array.click_type).toList())
        requireView().findViewById<WheelView>(ViewIds.patton_picker_beat)//节拍
            .setData(resources.getStringArray(R.array.click_patton).toList())
        val speedList = mutableListOf<Int>()
        // 221 values, 20 to 240 inclusive, so row p holds speed 20 + p; lookups use indexOf, which
        // gives -1 for any value outside this range.
        for (i in 20..240) speedList.add(i)//节拍器速度

        // Asks the parent not to intercept touches so dragging the bar is not taken over, calls
        // performClick on release, and returns false so the SeekBar still handles the event.
        requireView().findViewById<SeekBar>(ViewIds.beat_volume_click).setOnTouchListener { v, e ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            if (e.action == MotionEvent.ACTION_UP) {
                v.performClick()
            }
            false
        }

        requireView().findViewById<WheelView>(ViewIds.speed_picker_beat)
            .setData(speedList)//20-240的范围

        // Runs before any wheel listener is attached, so restoring the saved type and speed fires
        // none of the handlers below.
        setPickerSelection(
            scoreActivity.scoreSpData.clickType,
            scoreActivity.scoreSpData.clickSpeed
        )//恢复picker选项
        requireView().findViewById<WheelView>(ViewIds.type_picker_beat)
            .setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
                override fun a(
                    first: Int,
                    second: Int
                ) {
                }

                override fun b(value: Int) {
                }

                override fun c(position: Int) {
                    // The new type reaches the activity at once, before confirm; reset or confirm
                    // decides whether it is kept.
                    scoreActivity.clickType = position
                    scoreActivity.player?.e(true)
                }

                override fun d(value: Int) {
                }
            })//改变节拍器样式

        requireView().findViewById<WheelView>(ViewIds.patton_picker_beat)
            .setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
                override fun a(
                    first: Int,
                    second: Int
                ) {
                }

                override fun b(value: Int) {
                }

                override fun c(position: Int) {
                    // Skipped while the speed listener is moving this wheel, so the speed the user
                    // just picked is not replaced by the pattern's preset speed.
                    if (!isSpeedChanging) {
                        val speedPicker = requireView().findViewById<WheelView>(ViewIds.speed_picker_beat)
                        speedPicker.setSelectedItemPosition(speedPicker.data.indexOf(speed[position]))
                    }//改变节拍变化速度
                }

                override fun d(value: Int) {
                }
            })

        requireView().findViewById<WheelView>(ViewIds.speed_picker_beat)
            .setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
                override fun a(
                    first: Int,
                    second: Int
                ) {
                }

                override fun b(value: Int) {
                }

                override fun c(position: Int) {
                    // The flag is raised for the length of this handler so the pattern update
                    // below does not move the speed wheel back.
                    isSpeedChanging = true
                    val clickSpeedSelect = requireView().findViewById<WheelView>(ViewIds.speed_picker_beat).selectedItemData as Int
                    // The chosen value is divided by 60, so 120 becomes 2.0.
                    scoreActivity.speed = clickSpeedSelect / 60f
                    scoreActivity.player?.e(true)

                    requireView().findViewById<WheelView>(ViewIds.patton_picker_beat)
                        .setSelectedItemPosition(findSpeedIndex(clickSpeedSelect))
                    isSpeedChanging = false
                    //节拍变化
                }

                override fun d(value: Int) {
                }

            })

        requireView().findViewById<TextView>(ViewIds.confirm_fg_beat).run {
            a.a(this).s(200, TimeUnit.MILLISECONDS).o({
                // sp is the type wheel position, while dp is the speed value of the selected row,
                // not its position; setPickerSelection later finds that value again with indexOf.
                val sp = requireView().findViewById<WheelView>(ViewIds.type_picker_beat)
                    .selectedItemPosition
                val dp = requireView().findViewById<WheelView>(ViewIds.speed_picker_beat)
                    .v(
                        requireView().findViewById<WheelView>(ViewIds.speed_picker_beat)
                            .selectedItemPosition
                    ) as Int
                scoreActivity.apply {
                    scoreSpData.run {
                        clickType = sp
                        clickSpeed = dp
                    }
                    findViewById<TextView>(ViewIds.click_speed_score).text =
                        scoreSpData.clickSpeed.toString()
                    // Stores the updated scoreSpData under scoreSpId so the confirmed type and
                    // speed are restored the next time this fragment is set up.
                    AccountUtil.getInstance().put(scoreSpId, scoreSpData)
                    findViewById<DrawerLayout>(ViewIds.drawer_score).d(Gravity.END)//关闭drawer
                }

            })
        }

        requireView().findViewById<TextView>(ViewIds.reset_fg_beat).run {
            a.a(this).s(200, TimeUnit.MILLISECONDS).o({
                scoreActivity.apply {
                    // Reset rereads scoreSpData, undoing unconfirmed changes; unlike the first
                    // setPickerSelection, this call runs with the wheel listeners attached.
                    setPickerSelection(scoreSpData.clickType, scoreSpData.clickSpeed)
                    speed = scoreSpData.clickSpeed / 60f
                    player?.e(true)
                }

            })
        }
    }

    /**
     * The pattern wheel position is not stored; it is derived from the speed through
     * findSpeedIndex each time.
     */
    private fun setPickerSelection(clickType: Int, clickSpeed: Int) {
        requireView().findViewById<WheelView>(ViewIds.type_picker_beat)
            .setSelectedItemPosition(clickType)
        requireView().findViewById<WheelView>(ViewIds.patton_picker_beat)
            .setSelectedItemPosition(findSpeedIndex(clickSpeed))
        requireView().findViewById<WheelView>(ViewIds.speed_picker_beat)
            .let {
                it.setSelectedItemPosition(it.data.indexOf(clickSpeed))
            }
        scoreActivity.clickType = clickType
    }

    /** First index whose speed is at least [clickSpeedSelect], else the last index. */
    fun findSpeedIndex(clickSpeedSelect: Int): Int {
        // Example with speed [60, 90, 120]: 100 returns 2, 90 returns 1, and 200 matches nothing,
        // so the last index 2 is kept; an empty array returns 0.
        var targetSpeedIndex = 0
        speed.forEachIndexed { index, value ->
            if (value >= clickSpeedSelect) {
                // forEachIndexed is inline, so this return leaves findSpeedIndex itself, not just
                // the lambda.
                return index
            }
            if (index == speed.lastIndex) {
                targetSpeedIndex = index
            }
        }
        return targetSpeedIndex
    }

    var isSpeedChanging = false
    /**
     * Throws if the fragment is detached or its activity is not a ScoreActivity.
     */
    val scoreActivity: ScoreActivity
        get() = requireActivity() as ScoreActivity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_beat, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
