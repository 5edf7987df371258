/*
 * Lets the user set up a metronome click for one score, with a beat type, a tempo and a volume,
 * and plays the click live through an ExoPlayer as a preview. onViewCreated loads this score's
 * saved settings from MMKV, builds a looping playlist with one clip per beat type, and then wires
 * up the volume bar and three wheel pickers. Choosing a type seeks the player to that clip.
 * Choosing a tempo changes the playback speed and moves the pattern wheel, and choosing a pattern
 * moves the tempo wheel. Confirm posts the settings to the shared view model and saves them as
 * JSON, and onDestroyView releases the player.
 */
package com.misavex.android.musicscore.ui.dialog

import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.xLog
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding4.widget.changes
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.bean.BeatPlay
import com.misavex.android.musicscore.databinding.FragmentBeatBinding
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.vm.ScoreViewModel
import com.zyyoona7.wheel.WheelView

class BeatDialogFragment() : DialogFragment() {
    /**
     * The ID is stored in the arguments rather than a field, because the system recreates the
     * fragment through the no-argument constructor and only the arguments survive.
     */
    constructor(museID: Int) : this() { arguments = bundleOf("museID" to museID) }
    /**
     * This is lazy so the arguments are read on first use. getInt returns 0 when the key is
     * absent.
     */
    private val museID by lazy { requireArguments().getInt("museID") }
    private val TAG = "BeatDialogFragment"

    private val viewModel: ScoreViewModel by activityViewModels()
    private var binding: FragmentBeatBinding? = null
    /**
     * These are the tempo thresholds, one per pattern-wheel entry. initScore fills them, and both
     * getPattonPositionBySpeed and the pattern listener index into them, so nothing may call those
     * before initScore.
     */
    lateinit var speed: IntArray
    /**
     * This is the working copy of the settings. The listeners change it, reset replaces it through
     * initSpData, and it is saved only on confirm.
     */
    lateinit var scoreSpData: BeatPlay
    private var clickPlayer: Player? = null
    /**
     * It is true while the speed listener moves the pattern wheel, so the pattern listener does
     * not snap the speed wheel back to that pattern's threshold.
     */
    var holdTheListener = false //拒绝WheelView随速度改变拍型时

    //各拍型对应的节拍音频
    private val mediaMap = mapOf(
        2 to Uri.parse("file:///android_asset/click/click2.mp3"),
        3 to Uri.parse("file:///android_asset/click/click3.mp3"),
        4 to Uri.parse("file:///android_asset/click/click4.mp3"),
        6 to Uri.parse("file:///android_asset/click/click6.mp3")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(R.style.dialogAnimation2)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        xLog.d(TAG, "onCreateView")
        return FragmentBeatBinding.inflate(inflater, container, false).apply {
            binding = this
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.apply {
            setCancelable(true)// 设置点击外部可取消
            setCanceledOnTouchOutside(true)
            this@BeatDialogFragment.isCancelable = true
        }
        dialog?.window?.apply {
            // The dialog is docked to the right edge, 470dp wide and full height, and the window
            // background is cleared so only the layout's own background shows.
            setLayout(470.getDp().toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.RIGHT)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        initSpData()
        initClickPlayer()
        initScore()
    }

    private fun initSpData() {
        // The key is "BeatPlayData" plus museID, so each score keeps its own settings. The empty
        // default means nothing was saved yet.
        val get = MMKVUtil.get(MMKVType.APP).decodeString("BeatPlayData" + museID, "")
        if (get.isEmpty()) {
            scoreSpData = BeatPlay(.5f, 2, 60, 60)
        } else {
            val type = object : TypeToken<BeatPlay>() {}.type
            // Malformed saved JSON throws here, while the view is being set up.
            scoreSpData = Gson().fromJson(get, type)
        }
    }

    private fun initClickPlayer() {
        val playerBuilder = SimpleExoPlayer.Builder(requireContext())
        val player = playerBuilder.build()
        val dataSourceFactory = DefaultDataSourceFactory(
            requireContext(),
            Util.getUserAgent(requireContext(), "com.app.hubert.guide")
        )
        val factory = ProgressiveMediaSource.Factory(dataSourceFactory)
        val videoSource1 = factory.createMediaSource(mediaMap[2]!!)
        val videoSource2 = factory.createMediaSource(mediaMap[3]!!)
        val videoSource3 = factory.createMediaSource(mediaMap[4]!!)
        val videoSource4 = factory.createMediaSource(mediaMap[6]!!)
        // The clips are concatenated in the order of the keys 2, 3, 4 and 6, so playlist window 0
        // to 3 matches that order. The type listener passes its wheel position straight to seekTo
        // as the window index.
        val concatenatingMediaSource = ConcatenatingMediaSource(
            videoSource1, videoSource2, videoSource3, videoSource4
        )
        player.apply {
            repeatMode = Player.REPEAT_MODE_ALL
            // playWhenReady is not set, so the player is prepared silently until a picker starts
            // it.
            prepare(concatenatingMediaSource)
            // initSpData has to run before this, because scoreSpData is lateinit.
            audioComponent?.volume = scoreSpData.volume
        }
        clickPlayer = player
    }

    private fun initScore() {
        // The volume fraction is scaled to progress, for example 0.5 gives 50.
        requireView().findViewById<SeekBar>(R.id.beat_volume_click).progress =
            (scoreSpData.volume * 100).toInt()
        // skipInitialValue ignores the emission for the progress set just above. Each later change
        // maps back to a fraction, for example 75 gives 0.75.
        requireView().findViewById<SeekBar>(R.id.beat_volume_click).changes()
            .skipInitialValue().subscribe {
                scoreSpData.volume = it / 100f
                clickPlayer?.volume = scoreSpData.volume
            }
        speed = resources.getIntArray(R.array.click_speed)
        requireView().findViewById<WheelView<Int>>(R.id.type_picker_beat)
            .setData(resources.getIntArray(R.array.click_type).toMutableList())
        requireView().findViewById<WheelView<String>>(R.id.patton_picker_beat)
            .setData(resources.getStringArray(R.array.click_patton).toMutableList())
        // The speed wheel holds every tempo from 20 to 240 inclusive, 221 entries. indexOf returns
        // -1 for a value outside that range.
        val speedData1 = mutableListOf<Int>()
        for (speedData in 20..240) {
            speedData1.add(speedData)
        }
        // The parent is stopped from intercepting, so horizontal drags stay with the SeekBar.
        // Returning false lets the SeekBar handle the event itself.
        requireView().findViewById<SeekBar>(R.id.beat_volume_click).setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            if (event.action == MotionEvent.ACTION_UP) {
                v.performClick()
            }
            false
        }
        requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).apply {
            setData(speedData1)
        }
        // The wheels are positioned before any listener is attached, so restoring saved values
        // here starts no playback.
        refreshPickerView(scoreSpData.clickType, scoreSpData.clickSpeed)
        requireView().findViewById<WheelView<Int>>(R.id.type_picker_beat)
            .setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
                override fun onWheelSelected(position: Int) {
                    // clickType stores the wheel position, not a beat count. seekTo jumps to the
                    // clip at that playlist index and playback starts.
                    scoreSpData.clickType = position
                    if (clickPlayer != null) {
                        clickPlayer!!.playWhenReady = true
                        clickPlayer!!.seekTo(position, 0)
                    }
                }

                override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {}

                override fun onWheelScrollStateChanged(state: Int) {}

                override fun onWheelScroll(scrollOffsetY: Int) {}
            })
        requireView().findViewById<WheelView<String>>(R.id.patton_picker_beat)
            .setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
                override fun onWheelSelected(position: Int) {
                    // The speed wheel moves to the entry whose value equals this pattern's
                    // threshold in speed.
                    if (!holdTheListener) {
                        requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat)
                            .setSelectedItemPosition(
                                requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).data
                                    .indexOf(speed[position])
                            )
                    }
                }

                override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {}

                override fun onWheelScrollStateChanged(state: Int) {}

                override fun onWheelScroll(scrollOffsetY: Int) {}
            })
        requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat)
            .setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
                override fun onWheelSelected(position: Int) {
                    // The guard covers the pattern-wheel update below. If the pattern listener
                    // fires during it, the listener leaves the speed wheel where the user put it.
                    holdTheListener = true
                    val speedValue = requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat)
                        .selectedItemData as Int
                    // The rate is the tempo divided by 60, so 120 plays at 2.0x and 30 at 0.5x.
                    clickPlayer?.playbackParameters = PlaybackParameters(speedValue / 60f)
                    clickPlayer?.playWhenReady = true
                    scoreSpData.clickSpeed = speedValue
                    requireView().findViewById<WheelView<String>>(R.id.patton_picker_beat)
                        .setSelectedItemPosition(getPattonPositionBySpeed(speedValue))
                    holdTheListener = false
                }

                override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {}

                override fun onWheelScrollStateChanged(state: Int) {}

                override fun onWheelScroll(scrollOffsetY: Int) {}
            })
        requireView().findViewById<Button>(R.id.confirm_fg_beat).click {
            // The values are read from the wheels themselves rather than from scoreSpData, so
            // confirm saves what is on screen.
            val clickTypeByUser = requireView().findViewById<WheelView<Int>>(
                R.id.type_picker_beat
            ).selectedItemPosition
            val speedValue = requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat)
                .getItemData(requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).selectedItemPosition) as Int
            scoreSpData.clickType = clickTypeByUser
            scoreSpData.clickSpeed = speedValue
            scoreSpData.open = true
            // postValue hands the object to the view model asynchronously. The same object is then
            // written to MMKV under the per-score key.
            viewModel.beatPlayData.postValue(scoreSpData)
            MMKVUtil.get(MMKVType.APP)
                .encode("BeatPlayData" + museID, Gson().toJson(scoreSpData))
            dialog?.dismiss()
        }
        // Reset reloads the last saved settings, or the defaults, and redraws the controls from
        // them. Playback is stopped last, so any playback the picker listeners start during the
        // refresh ends paused.
        requireView().findViewById<Button>(R.id.reset_fg_beat).click {
            initSpData()
            requireView().findViewById<SeekBar>(R.id.beat_volume_click).progress =
                (scoreSpData.volume * 100).toInt()
            clickPlayer?.volume = scoreSpData.volume
            refreshPickerView(scoreSpData.clickType, scoreSpData.clickSpeed)
            clickPlayer?.playWhenReady = false
        }
    }

    /**
     * posClickType is a wheel position, and posClickSpeed is a tempo value, not a position. The
     * pattern shown is derived from the speed.
     */
    private fun refreshPickerView(posClickType: Int, posClickSpeed: Int) {
        requireView().findViewById<WheelView<Int>>(R.id.type_picker_beat)
            .setSelectedItemPosition(posClickType)
        requireView().findViewById<WheelView<String>>(R.id.patton_picker_beat)
            .setSelectedItemPosition(getPattonPositionBySpeed(posClickSpeed))
        requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).setSelectedItemPosition(
            requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat).data.indexOf(
                posClickSpeed
            )
        )
    }

    /**
     * It returns the first index whose threshold is at least speedValue, the last index when the
     * speed exceeds all thresholds, and 0 when speed is empty. With thresholds 60, 90 and 120, a
     * speed of 75 gives 1 and a speed of 200 gives 2.
     */
    fun getPattonPositionBySpeed(speedValue: Int): Int {
        for (i in speed.indices) {
            if (speed[i] >= speedValue) {
                return i
            }
            if (i == speed.lastIndex) {
                return i
            }
        }
        return 0
    }

    /**
     * The player is built in onViewCreated, so it is released with the view. Setting it to null
     * makes later calls through the null-safe references do nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clickPlayer?.playWhenReady = false
        clickPlayer?.release()
        clickPlayer = null
    }

    companion object {
        /**
         * JvmStatic lets Java callers use BeatDialogFragment.newInstance directly. The scoreID
         * becomes museID through the secondary constructor.
         */
        @JvmStatic
        fun newInstance(scoreID: Int): BeatDialogFragment {
            return BeatDialogFragment(scoreID)
        }
    }
}
