/*
 * Drives a metronome click settings panel hosted by either ScoreActivity or SimpleScoreActivity,
 * chosen by the "activity" argument. Three wheel pickers (click type, pattern, speed 20 to 240)
 * and a volume seek bar push each change straight to the host, so the click plays as a live
 * preview. The pattern and speed pickers are kept in step through the preset speed array and the
 * holdTheListener flag. Confirm writes the chosen type and speed into the host's scoreSpData,
 * saves it as JSON in MMKV and closes the drawer, while reset goes back to the saved values.
 */
package com.misavex.android.musicscore.ui.common

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.ext.click
import com.google.android.exoplayer2.Player
import com.google.gson.Gson
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.jakewharton.rxbinding4.widget.changes
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.databinding.FragmentBeatBinding
import com.misavex.android.musicscore.ui.score.ScoreActivity
import com.misavex.android.musicscore.ui.score.SimpleScoreActivity
import com.zyyoona7.wheel.WheelView

class BeatFragment : Fragment(R.layout.fragment_beat) {
    private val binding: FragmentBeatBinding by FragmentViewBinding(FragmentBeatBinding::class.java, this)

    /**
     * Preset speed for each pattern, read from resources; entry i belongs to position i of the
     * pattern picker. It is lateinit, so getPattonPositionBySpeed works only after an init method
     * has assigned it.
     */
    private lateinit var speed: IntArray
    /**
     * Raised while the speed listener moves the pattern picker, so the pattern listener does not
     * in turn snap the speed picker back to that pattern's preset speed.
     */
    private var holdTheListener = false
    /**
     * Decides which host refreshPickerView talks to; true means SimpleScoreActivity.
     */
    private var isSimple = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the pickers stay empty and no listeners are attached.
        val arguments = arguments ?: return
        // Value 0, which is also the default when the key is missing, selects ScoreActivity; any
        // other value selects SimpleScoreActivity.
        when (arguments.getInt("activity", 0)) {
            0 -> {
                isSimple = false
                initScore()
            }
            else -> {
                isSimple = true
                initSimpleScore()
            }
        }
    }

    /**
     * Wires the panel to SimpleScoreActivity. Each picker move is previewed on its click player,
     * and nothing is saved until confirm.
     */
    private fun initSimpleScore() {
        // volume
        requireView().findViewById<SeekBar>(R.id.beat_volume_click).progress = (simpleScoreActivity.clickVolume * 100).toInt()
        // skipInitialValue drops the progress that the stream emits on subscribe, so only later
        // changes write back. Progress 0 to 100 maps to volume 0f to 1f, e.g. 75 gives 0.75f.
        requireView().findViewById<SeekBar>(R.id.beat_volume_click)
            .changes()
            .skipInitialValue()
            .subscribe { simpleScoreActivity.clickVolume = it / 100f }

        // speed / patton pickers
        speed = resources.getIntArray(R.array.click_speed)
        requireView().findViewById<WheelView<Int>>(R.id.type_picker_beat).data = resources.getIntArray(R.array.click_type).toMutableList()
        requireView().findViewById<WheelView<String>>(R.id.patton_picker_beat).data = resources.getStringArray(R.array.click_patton).toMutableList()
        // Holds the integers 20 through 240 inclusive, 221 entries, so speed s sits at index s -
        // 20.
        val speedList = mutableListOf<Int>()
        for (i in 20..240) {
            speedList.add(i)
        }

        //解决滑动冲突

        requireView().findViewById<SeekBar>(R.id.beat_volume_click).setOnTouchListener { view, event ->
            //当进度条拖动的时候禁止父布局拦截触摸事件
            view.parent.requestDisallowInterceptTouchEvent(true)
            // The listener returns false below so the SeekBar still handles the touch itself;
            // performClick on release keeps click handling in step with the touch.
            if (event.action == MotionEvent.ACTION_UP) {
                view.performClick()
            }
            false
        }

        // Data must be in place before refreshPickerView, which finds the saved speed with indexOf
        // in this list.
        requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).data = speedList
        refreshPickerView(
            simpleScoreActivity.scoreSpData.clickType,
            simpleScoreActivity.scoreSpData.clickSpeed
        )
        requireView().findViewById<WheelView<Int>>(R.id.type_picker_beat).setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
            override fun onWheelSelected(position: Int) {
                with(simpleScoreActivity) {
                    // A type change swaps the click sound source and starts playback so the new
                    // sound is heard at once.
                    setClickDataSource(position)
                    clickPlayer?.playWhenReady = true
                }
            }

            override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {}

            override fun onWheelScroll(scrollOffsetY: Int) {}

            override fun onWheelScrollStateChanged(state: Int) {}
        })
        requireView().findViewById<WheelView<String>>(R.id.patton_picker_beat).setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
            override fun onWheelSelected(position: Int) {
                // The speed picker follows the chosen pattern, e.g. a preset speed of 120 selects
                // index 100 in the 20..240 list.
                if (!holdTheListener) {
                    requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).selectedItemPosition =
                        requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).data.indexOf(speed[position])
                }
            }

            override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {}

            override fun onWheelScroll(scrollOffsetY: Int) {}

            override fun onWheelScrollStateChanged(state: Int) {}
        })
        requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
            override fun onWheelSelected(position: Int) {
                // Raised before the pattern picker is moved below and lowered afterwards, so a
                // pattern callback caused by that move leaves the speed alone.
                holdTheListener = true
                val temSpeed: Int = requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).selectedItemData
                with(simpleScoreActivity) {
                    // The wheel shows beats per minute and the player gets beats per second, so
                    // 120 becomes 2.0f.
                    setClickSpeed(temSpeed / 60f)
                    clickPlayer?.playWhenReady = true
                }
                // The pattern follows the speed: the first preset at or above the chosen speed.
                requireView().findViewById<WheelView<String>>(R.id.patton_picker_beat).selectedItemPosition = getPattonPositionBySpeed(temSpeed)
                holdTheListener = false
            }

            override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {}

            override fun onWheelScroll(scrollOffsetY: Int) {}

            override fun onWheelScrollStateChanged(state: Int) {}
        })

        requireView().findViewById<Button>(R.id.confirm_fg_beat).click {
            // The type is kept as its wheel position, while the speed is kept as the value itself.
            val type = requireView().findViewById<WheelView<Int>>(R.id.type_picker_beat).selectedItemPosition
            val speed: Int = requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).getItemData(
                requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).selectedItemPosition
            )

            with(simpleScoreActivity) {
                // The preview is stopped before the choice is stored.
                clickPlayer?.playWhenReady = false
                scoreSpData.clickType = type
                scoreSpData.clickSpeed = speed

                findViewById<TextView>(R.id.click_speed_score_simple).text = scoreSpData.clickSpeed.toString()
                // The whole scoreSpData is serialized with Gson under scoreSpId in the user MMKV
                // store, so the settings outlive the activity.
                MMKVUtil.get(MMKVType.USER).encode(scoreSpId, Gson().toJson(scoreSpData))
                findViewById<DrawerLayout>(R.id.drawer_score_simple).closeDrawer(GravityCompat.END)
            }
        }
        requireView().findViewById<Button>(R.id.reset_fg_beat).click {
            with(simpleScoreActivity) {
                // Reset brings the wheels back to the last saved type and speed, applies that
                // speed to the player and restarts the preview.
                refreshPickerView(scoreSpData.clickType, scoreSpData.clickSpeed)
                setClickSpeed(scoreSpData.clickSpeed / 60f)
                clickPlayer?.playWhenReady = true
            }
        }
    }

    /**
     * Same wiring as initSimpleScore, but against ScoreActivity and its own speed label and drawer
     * ids.
     */
    private fun initScore() {

        // volume
        requireView().findViewById<SeekBar>(R.id.beat_volume_click).progress = (scoreActivity.clickVolume * 100).toInt()
        // Same 0 to 100 to 0f to 1f mapping as in the simple variant, written to
        // ScoreActivity.clickVolume.
        requireView().findViewById<SeekBar>(R.id.beat_volume_click)
            .changes()
            .skipInitialValue()
            .subscribe { scoreActivity.clickVolume = it / 100f }

        // speed / patton pickers
        speed = resources.getIntArray(R.array.click_speed)
        requireView().findViewById<WheelView<Int>>(R.id.type_picker_beat).data = resources.getIntArray(R.array.click_type).toMutableList()
        requireView().findViewById<WheelView<String>>(R.id.patton_picker_beat).data = resources.getStringArray(R.array.click_patton).toMutableList()
        val speedList = mutableListOf<Int>()
        for (i in 20..240) {
            speedList.add(i)
        }

        //解决滑动冲突
        requireView().findViewById<SeekBar>(R.id.beat_volume_click).setOnTouchListener { view, event ->
            //当进度条拖动的时候禁止父布局拦截触摸事件
            view.parent.requestDisallowInterceptTouchEvent(true)
            if (event.action == MotionEvent.ACTION_UP) {
                view.performClick()
            }
            false
        }
        // Must come before refreshPickerView on the next line for the same indexOf lookup.
        requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).data = speedList
        refreshPickerView(scoreActivity.scoreSpData.clickType, scoreActivity.scoreSpData.clickSpeed)
        requireView().findViewById<WheelView<Int>>(R.id.type_picker_beat).setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
            override fun onWheelSelected(position: Int) {
                with(scoreActivity) {
                    setClickDataSource(position)
                    clickPlayer?.playWhenReady = true
                }
            }

            override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {}

            override fun onWheelScroll(scrollOffsetY: Int) {}

            override fun onWheelScrollStateChanged(state: Int) {}
        })
        requireView().findViewById<WheelView<String>>(R.id.patton_picker_beat).setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
            override fun onWheelSelected(position: Int) {
                if (!holdTheListener) {
                    requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).selectedItemPosition =
                        requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).data.indexOf(speed[position])
                }
            }

            override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {}

            override fun onWheelScroll(scrollOffsetY: Int) {}

            override fun onWheelScrollStateChanged(state: Int) {}
        })
        requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
            override fun onWheelSelected(position: Int) {
                // Same guard as in the simple variant, keeping the two pickers from driving each
                // other.
                holdTheListener = true
                val temSpeed: Int = requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).selectedItemData
                with(scoreActivity) {
                    setClickSpeed(temSpeed / 60f)
                    clickPlayer?.playWhenReady = true
                }
                requireView().findViewById<WheelView<String>>(R.id.patton_picker_beat).selectedItemPosition = getPattonPositionBySpeed(temSpeed)
                holdTheListener = false
            }

            override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {}

            override fun onWheelScroll(scrollOffsetY: Int) {}

            override fun onWheelScrollStateChanged(state: Int) {}
        })


        requireView().findViewById<Button>(R.id.confirm_fg_beat).click {
            val type = requireView().findViewById<WheelView<Int>>(R.id.type_picker_beat).selectedItemPosition
            val speed: Int = requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).getItemData(
                requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).selectedItemPosition
            )

            // Unlike the simple variant, confirm here leaves the click player's playback state
            // unchanged.
            with(scoreActivity) {
                scoreSpData.clickType = type
                scoreSpData.clickSpeed = speed

                findViewById<TextView>(R.id.click_speed_score).text = scoreSpData.clickSpeed.toString()
                MMKVUtil.get(MMKVType.USER).encode(scoreSpId, Gson().toJson(scoreSpData))
                findViewById<DrawerLayout>(R.id.drawer_score).closeDrawer(GravityCompat.END)
            }
        }
        requireView().findViewById<Button>(R.id.reset_fg_beat).click {
            with(scoreActivity) {
                refreshPickerView(scoreSpData.clickType, scoreSpData.clickSpeed)
                setClickSpeed(scoreSpData.clickSpeed / 60f)
                clickPlayer?.playWhenReady = true
            }
        }
    }

    /**
     * Selects all three wheels for a saved type position and speed value, then loads that type's
     * click sound into the host. The speed picker needs its data first; a speed outside 20..240
     * makes indexOf yield -1.
     */
    private fun refreshPickerView(posClickType: Int, speed: Int) {
        requireView().findViewById<WheelView<Int>>(R.id.type_picker_beat).selectedItemPosition = posClickType
        requireView().findViewById<WheelView<String>>(R.id.patton_picker_beat).selectedItemPosition = getPattonPositionBySpeed(speed)
        requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).selectedItemPosition =
            requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).data.indexOf(speed)
        // Only the host chosen by isSimple is cast, since the other getter would fail.
        if (!isSimple) {
            scoreActivity.setClickDataSource(posClickType)
        } else {
            simpleScoreActivity.setClickDataSource(posClickType)
        }
    }


    /**
     * 根据速度获取拍型
     */
    fun getPattonPositionBySpeed(speedValue: Int): Int {
        // Returns the first index whose preset speed is at or above speedValue, else the last
        // index. With presets 60, 90, 120: 100 gives 2, 50 gives 0, 150 gives 2.
        speed.forEachIndexed { index, i ->
            if (i >= speedValue) return index
            if (index == speed.lastIndex) return index
        }
        // Reached only when the preset array is empty.
        return 0
    }

    /**
     * 获取绑定的activity
     */
    val scoreActivity: ScoreActivity
        get() = requireActivity() as ScoreActivity

    /**
     * Like scoreActivity, this casts on each access and throws ClassCastException under a
     * different host, so it is used only when isSimple is true.
     */
    val simpleScoreActivity: SimpleScoreActivity
        get() = requireActivity() as SimpleScoreActivity
}
