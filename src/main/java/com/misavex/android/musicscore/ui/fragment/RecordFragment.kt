/*
 * Shows the user's recordings in one list and teacher evaluations in another, with playback,
 * seeking, upload and delete, both on one RecyclerView. A radio group swaps masterpieceAdapter and
 * evaluateAdapter on that RecyclerView, and each swap stops playback. A single ExoPlayer plays
 * either a local file or an evaluation's audio URL. The prepared source is tagged with the row
 * position, so player events and seek updates can find their row through that tag. RxBus callbacks
 * bring teacher lists, upload progress, submit results and comments back to the main thread. Local
 * files load in a MainScope coroutine that reads each duration on the IO dispatcher.
 */
package com.misavex.android.musicscore.ui.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.BaseRecyclerAdapter
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.bean.Record
import com.misavex.android.musicscore.bean.Teacher
import com.misavex.android.musicscore.presenter.RecordPresenter
import com.misavex.android.musicscore.presenter.TeacherPresenter
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.util.UserManager
import com.misavex.android.musicscore.util.bus.RxBus
import com.misavex.android.musicscore.util.dp2px
import com.misavex.android.musicscore.util.showToast
import com.misavex.android.musicscore.util.state.ListStateManager
import com.misavex.android.musicscore.util.state.StateType
import com.misavex.android.musicscore.view.MuseDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds two parallel lists, recordFiles and durations. Index i in both always describes the same
 * local file, and every add or remove must touch both lists together.
 */
class RecordFragment : BaseFragment<RecordPresenter>() {
    /**
     * Backs masterpieceAdapter. Rows capture their position when bound, so any removal must be
     * followed by a range rebind of the later rows.
     */
    val recordFiles = mutableListOf<File>()
    /**
     * Backs evaluateAdapter. It is refilled only when a non-empty "my_comments" event arrives.
     */
    val comments = mutableListOf<Record>()
    /**
     * Holds the duration in milliseconds read from each file's metadata. It is 0 when reading
     * failed, which also sets that row's seek bar max to 0.
     */
    val durations = mutableListOf<Long>()

    // payload: reset the play button of an item
    val payloadPlay = 1

    // payload: playback reached the end, also reset the progress
    val payloadPause = 2

    /**
     * Holds the source the player last prepared. Its tag is the Int row position in whichever list
     * is shown. Null means the next play must build and prepare a new source.
     */
    var currentSource: MediaSource? = null
    lateinit var stateManager: ListStateManager
    private lateinit var handler: Handler

    lateinit var masterpieceAdapter: BaseRecyclerAdapter<File>
    lateinit var evaluateAdapter: BaseRecyclerAdapter<Record>
    lateinit var exoPlayer: ExoPlayer

    /**
     * Holds the masterpiece row whose upload button was pressed last. The teacher-list and submit
     * callbacks read it later, after the user has left the row.
     */
    var selectedIndex = 0
    /**
     * 0 means no teacher has been fetched yet. After the first non-empty teacher list, the first
     * teacher's id is kept, so later uploads skip the fetch and go straight to the confirm dialog.
     */
    var teacherId = 0
    /**
     * Lives as long as the fragment. onDestroyView cancels only its children, so the scope is
     * still usable when the view is recreated. onDestroy cancels the scope itself.
     */
    private val scope = MainScope()
    /**
     * True while the user drags the thumb of the playing row. While it is true, updateSeekBars
     * does not overwrite the thumb with the player position.
     */
    var isSeeking = false
    private lateinit var changeSeekBarRunnable: Runnable

    /**
     * Maps view ids to looked-up views. It is cleared in onDestroyView so views from a destroyed
     * layout are not handed back.
     */
    private var viewCache: HashMap<Int, View?>? = null

    lateinit var teacherPresenter: TeacherPresenter

    override fun createPresenter(): RecordPresenter {
        // Creates the presenter with the host activity. This fragment calls it for local files,
        // comments and uploads.
        return RecordPresenter(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, arguments: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_score_record, container, false)
    }

    /**
     * setupViews must run before the RxBus subscriptions, because their callbacks use
     * stateManager, the adapters and exoPlayer, which setupViews initializes.
     */
    override fun onViewCreated(view: View, arguments: Bundle?) {
        super.onViewCreated(view, arguments)
        teacherPresenter = TeacherPresenter(requireActivity())

        setupViews()

        // After a submission the uploaded file at selectedIndex is removed from disk and from both
        // lists. Playback is paused, because the rows after it shift, and currentSource is dropped
        // so the next play prepares a new source.
        RxBus.getInstance().subscribe(this, "submit_recording", AndroidSchedulers.mainThread(),
                object : RxBus.Callback<Boolean> {
                    override fun onEvent(t: Boolean) {
                        // Uses selectedIndex as set by the upload button. The same index removes
                        // the entry from the file, durations and recordFiles, so all three stay
                        // aligned.
                        if (selectedIndex >= 0) {
                            if (exoPlayer.isPlaying) {
                                exoPlayer.playWhenReady = false
                                findCachedView<RecyclerView>(R.id.recycler_view_masterpiece)?.adapter
                                        ?.notifyItemChanged(currentSource!!.tag as Int, payloadPlay)
                            }
                            currentSource = null
                            if (recordFiles[selectedIndex].exists()) {
                                recordFiles[selectedIndex].delete()
                            }
                            durations.removeAt(selectedIndex)
                            recordFiles.removeAt(selectedIndex)

                            val recyclerView = findCachedView<RecyclerView>(R.id.recycler_view_masterpiece)!!
                            // The lists change even when the evaluation tab is shown. Only the
                            // notify calls are skipped there, because the next switch back reloads
                            // the files from disk anyway.
                            if (recyclerView.adapter == masterpieceAdapter) {
                                if (recordFiles.isEmpty()) {
                                    stateManager.showEmpty()
                                } else {
                                    masterpieceAdapter.notifyItemRemoved(selectedIndex)
                                    // Rebinds every row after the removed one. Their listeners
                                    // captured old positions. For example, removing index 2 of 5
                                    // rebinds the new indexes 2 to 3, a count of 3 − 2 = 1? No:
                                    // the count is size − index = 4 − 2 = 2 rows.
                                    masterpieceAdapter.notifyItemRangeChanged(selectedIndex, recordFiles.size - selectedIndex)
                                }
                            }
                        }
                    }
                })

        // The key ends with this class's simple name. The upload button passes that same name to
        // getTeacherList, so this callback only receives the list fetched for this screen.
        RxBus.getInstance().subscribe(this, "teacher_list" + RecordFragment::class.java.simpleName, AndroidSchedulers.mainThread(),
                object : RxBus.Callback<ArrayList<Teacher>> {
                    override fun onEvent(t: ArrayList<Teacher>) {
                        hideLoading()
                        val dialog: MuseDialog
                        val confirmListener: DialogInterface.OnClickListener
                        // With no teacher, the confirm button opens the teacher screen instead of
                        // uploading, and teacherId stays 0. The next upload press will then fetch
                        // the list again.
                        if (t.isEmpty()) {
                            dialog = MuseDialog(requireActivity(), R.layout.dialog_mnc_ui_msg_score).apply {
                                allowCancel = true
                                setMessageRes(R.string.no_teacher_go_add_teacher)
                                setCancelText(R.string.leave_me_alone)
                                setConfirmText(R.string.go_add)
                            }
                            confirmListener = DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                                (requireActivity() as MainActivity).openFragment(R.id.myTeacherFragment, true)
                            }
                        } else {
                            // Keeps the first teacher for every later upload. This is why the
                            // upload button only fetches when teacherId is 0.
                            teacherId = t[0].id
                            dialog = MuseDialog(requireActivity(), R.layout.dialog_mnc_ui_msg_score).apply {
                                allowCancel = true
                                setMessageRes(R.string.sure_to_send_to_teacher)
                                setCancelText(R.string.cancel)
                                setConfirmText(R.string.confirm)
                            }
                            confirmListener = DialogInterface.OnClickListener { _, _ ->
                                uploadRecord(selectedIndex, recordFiles[selectedIndex])
                            }
                        }
                        dialog.setConfirmListener(confirmListener)
                        dialog.show()
                    }
                })
        // A failed teacher fetch only ends the loading state and shows a toast. teacherId is left
        // unchanged.
        RxBus.getInstance().subscribe(this, "teacher_List_failed" + RecordFragment::class.java.simpleName, AndroidSchedulers.mainThread(),
                object : RxBus.Callback<Boolean> {
                    override fun onEvent(t: Boolean) {
                        hideLoading()
                        showToast(R.string.network_error)
                    }
                })
        RxBus.getInstance().subscribe(this, "my_comments", AndroidSchedulers.mainThread(),
                object : RxBus.Callback<ArrayList<Record>> {
                    override fun onEvent(t: ArrayList<Record>) {
                        // An empty result shows the empty state but leaves any earlier items in
                        // comments unchanged.
                        if (t.isEmpty()) {
                            stateManager.showEmpty()
                        } else {
                            comments.clear()
                            comments.addAll(t)
                            evaluateAdapter.notifyDataSetChanged()
                            stateManager.showContent()
                        }
                    }
                })
    }

    /**
     * Called from onDestroyView. Any later findCachedView call looks the views up again in the new
     * layout.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the 500 ms seek loop before the player is released, so a queued run does not touch
        // a released player.
        removeSeekCallbacks()
        scope.cancel()
        exoPlayer.stop()
        exoPlayer.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a running getLocalFile so it cannot notify a RecyclerView that is gone. The
        // scope stays usable for the next view.
        scope.coroutineContext.cancelChildren()
        clearViewCache()
    }

    /**
     * Pauses when the fragment leaves the foreground. It also unchecks the playing row's button
     * through a payloadPlay rebind, so the row does not show "playing" while paused.
     */
    override fun onPause() {
        super.onPause()
        if (exoPlayer.isPlaying) {
            exoPlayer.playWhenReady = false
            // With no current source there is no row to reset, so the method returns after
            // pausing.
            val index = currentSource?.tag ?: return
            val recyclerView = findCachedView<RecyclerView>(R.id.recycler_view_masterpiece)!!
            recyclerView.adapter?.notifyItemChanged(index as Int, payloadPlay)
        }
    }

    @SuppressLint("CheckResult")
    private fun setupViews() {
        // The Handler is created on the main thread here. The seek-bar runnable is posted to it,
        // so its updates touch views on that thread.
        handler = Handler()
        changeSeekBarRunnable = Runnable { updateSeekBars() }

        val radioGroup = findCachedView<RadioGroup>(R.id.radio_group_record)!!
        // skipInitialValue stops the preset check from loading twice, because setupViews already
        // attaches masterpieceAdapter and loads files. Playback is rewound and paused and the source
        // is dropped before the swap because the current tag refers to a row of the other list.
        radioGroup.checkedChanges()
                .skipInitialValue()
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .subscribe { checkId ->
                    exoPlayer.seekTo(0L)
                    // Rewinds and pauses through playWhenReady instead of stopping, so the player
                    // stays prepared. Dropping currentSource forces the next play to prepare a
                    // source for the new list.
                    exoPlayer.playWhenReady = false
                    currentSource = null
                    when (checkId) {
                        R.id.masterpiece_fg_record -> {
                            // The empty-state text is changed before the swap, so an empty result
                            // on either tab shows the message for that tab.
                            stateManager.builder.setText(StateType.EMPTY, R.string.empty_record_file)
                            findCachedView<RecyclerView>(R.id.recycler_view_masterpiece)!!.adapter = masterpieceAdapter
                            getLocalFile()
                        }
                        else -> {
                            stateManager.builder.setText(StateType.EMPTY, R.string.empty_upload_file)
                            findCachedView<RecyclerView>(R.id.recycler_view_masterpiece)!!.adapter = evaluateAdapter
                            stateManager.showLoading()
                            // Shows loading until the "my_comments" callback switches to the empty
                            // or content state.
                            presenter.getMyComments(stateManager)
                        }
                    }
                }

        val recyclerView = findCachedView<RecyclerView>(R.id.recycler_view_masterpiece)!!
        // The state manager wraps the shared RecyclerView, so its empty and loading states cover
        // both tabs.
        stateManager = ListStateManager.Builder(recyclerView).run {
            setImage(StateType.EMPTY, R.drawable.ic_empty_favourite_score)
            setText(StateType.EMPTY, R.string.empty_record_file)
            build()
        }

        // Binds evaluation rows. Each row has a cover, name, time, an optional teacher block, a
        // play toggle and a seek bar driven by the shared player.
        evaluateAdapter = object : BaseRecyclerAdapter<Record>(requireActivity(), comments, R.layout.item_score_record_evaluate) {
            override fun bindItem(holder: RecyclerView.ViewHolder, nowData: Record, position: Int) {
                val itemView = holder.itemView

                Glide.with(this@RecordFragment)
                        .load(nowData.img_url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(itemView.findViewById<ImageView>(R.id.cover_item_record_evaluate))
                val nameView: TextView = itemView.findViewById(R.id.name_item_record_evaluate)
                nameView.text = nowData.score_name

                val timeView: TextView = itemView.findViewById(R.id.time_item_record_evaluate)
                timeView.text = nowData.create_time

                val score = nowData.grade
                val teacherView: TextView = itemView.findViewById(R.id.teacher_item_record_evaluate)
                // A blank or null grade means the record has not been evaluated. The teacher block
                // is hidden and a hint is shown instead. Otherwise the teacher, grade and comment
                // are shown.
                if (score.isNullOrBlank()) {
                    (teacherView.parent as FrameLayout).visibility = View.GONE
                    val hint: TextView = itemView.findViewById(R.id.hint_item_record_evaluate)
                    hint.visibility = View.VISIBLE
                } else {
                    (teacherView.parent as FrameLayout).visibility = View.VISIBLE
                    val hint: TextView = itemView.findViewById(R.id.hint_item_record_evaluate)
                    hint.visibility = View.GONE

                    teacherView.text = nowData.teacher

                    val scoreView: TextView = itemView.findViewById(R.id.score_item_record_evaluate)
                    scoreView.text = nowData.grade

                    val contentView: TextView = itemView.findViewById(R.id.content_item_record_evaluate)
                    contentView.text = nowData.comment
                }

                val checkBoxPlay: CheckBox = itemView.findViewById(R.id.btn_play_item_record_evaluate)
                val currentTag = exoPlayer.currentTag
                // The row shows as playing only if the player's tag is this row's position and the
                // player is actually playing. A paused but prepared source leaves the toggle
                // unchecked.
                val checked = if (currentTag != null) {
                    (currentTag as Int) == position && exoPlayer.isPlaying
                } else {
                    false
                }

                checkBoxPlay.isChecked = checked
                // The listener is set after isChecked, so the assignment above does not start or
                // stop playback while binding.
                checkBoxPlay.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        playEvaluateItem(position)
                    } else {
                        exoPlayer.playWhenReady = false
                    }
                }

                val timerView: TextView = itemView.findViewById(R.id.progress_item_record_evaluate)
                timerView.text = formatDuration(0L)
                val durationView: TextView = itemView.findViewById(R.id.duration_item_record_evaluate)
                // length is treated as seconds. It is multiplied by 1000 to match the player's
                // millisecond positions, so a length of 95 shows "01:35" and sets the seek bar max
                // to 95000.
                durationView.text = formatDuration(nowData.length * 1000L)
                val seekBar: SeekBar = itemView.findViewById(R.id.seek_bar_item_record_evaluate)
                seekBar.max = nowData.length * 1000
                seekBar.progress = if (exoPlayer.currentTag == position && exoPlayer.isPlaying) {
                    exoPlayer.currentPosition.toInt()
                } else {
                    0
                }
                seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    // Updates the elapsed-time label for both user drags and programmatic updates
                    // from updateSeekBars.
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        val progressView: TextView? = itemView.findViewById(R.id.progress_item_record_evaluate)
                        progressView?.text = formatDuration(progress.toLong())
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        // Dragging marks a seek only once any source has been prepared. The
                        // position check happens when the drag ends.
                        if (currentSource?.tag != null) {
                            isSeeking = true
                        }
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        val tag = currentSource?.tag ?: return
                        // Applies the new position only to the row that is currently playing.
                        // Dragging any other row just moves its thumb, and isSeeking is cleared
                        // either way.
                        if ((tag as Int) == position && exoPlayer.isPlaying && seekBar != null) {
                            exoPlayer.seekTo(seekBar.progress.toLong())
                            exoPlayer.playWhenReady = true
                        }
                        isSeeking = false
                    }
                })
                // Stops the RecyclerView from taking a horizontal drag as a scroll. Returning
                // false lets the SeekBar still handle the touch, and performClick on release keeps
                // click semantics for accessibility.
                seekBar.setOnTouchListener { view, motionEvent ->
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    if (motionEvent.action == MotionEvent.ACTION_UP) {
                        view.performClick()
                    }
                    false
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
                // A full bind happens without a payload. Both payloads only reset the toggle and
                // the seek bar through bindEvaluatePlayState.
                if (payloads.isEmpty()) {
                    bindItem(holder, comments[position], position)
                } else {
                    val value = payloads[0] as Int
                    if (value == payloadPlay || value == payloadPause) {
                        bindEvaluatePlayState(holder, position)
                    }
                }
            }

            // Detaches listeners before the holder is reused. Otherwise a listener holding the old
            // position could fire when the next bind sets isChecked or the progress.
            override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                val itemView = holder.itemView
                itemView.findViewById<CheckBox>(R.id.btn_play_item_record_evaluate).setOnCheckedChangeListener(null)
                itemView.findViewById<SeekBar>(R.id.seek_bar_item_record_evaluate).setOnSeekBarChangeListener(null)
                super.onViewRecycled(holder)
            }
        }

        // Binds local recording rows. Name, scores and actions come from the underscore-separated
        // file name, and the duration comes from the durations entry at the same index.
        masterpieceAdapter = object : BaseRecyclerAdapter<File>(requireActivity(), recordFiles, R.layout.item_score_record) {
            @SuppressLint("ClickableViewAccessibility")
            override fun bindItem(holder: RecyclerView.ViewHolder, nowData: File, position: Int) {
                val itemView = holder.itemView
                val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
                // Only the last row gets a 150 dp bottom margin. The margin is reset to 0 for
                // other rows, because recycled holders keep their layout params.
                layoutParams.bottomMargin = if (position == recordFiles.lastIndex) dp2px(150).toInt() else 0

                val fileName = nowData.name
                val nameView: TextView = itemView.findViewById(R.id.name_item_record)
                val scoreView: TextView = itemView.findViewById(R.id.score_item_record)
                val actionView: TextView = itemView.findViewById(R.id.action_item_record)
                val uploadButton: Button = itemView.findViewById(R.id.btn_upload_item_record)
                // Names with an underscore followed by digits get the upload and delete actions.
                // The longer pattern describes the 9-field form with five scores of 1 to 3 digits.
                if (fileName.matches(Regex(".+_\\d+.+")) ||
                        fileName.matches(Regex("^.+_\\d+_\\d+_\\d{1,3}_\\d{1,3}_\\d{1,3}_\\d{1,3}_\\d{1,3}_.+"))) {
                    // Limit 0 means no limit. "Song_1_85_90_80_70_95_88_x.m4a" splits into 9
                    // fields, and "Song_1_85_x.m4a" splits into 4.
                    val metaData = Regex("_").split(fileName, 0)
                    // Only 9 or 4 fields count as a scored recording. Any other count shows just
                    // the first field and hides the actions.
                    if (metaData.size == 9 || metaData.size == 4) {
                        nameView.text = metaData[0]

                        scoreView.visibility = View.VISIBLE
                        actionView.visibility = View.VISIBLE
                        uploadButton.visibility = View.VISIBLE

                        if (metaData.size == 9) {
                            // Only the 9-field form has a detail popup. With the example name, it
                            // shows 80, 70, 95 and 88 from fields 4 to 7, and the list shows field
                            // 3, 90, as the average.
                            actionView.text = getString(R.string.detail)
                            // the detail button shows the single scores in a popup
                            actionView.clicks().throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe {
                                actionView.text = getString(R.string.pack_up)
                                val view = LayoutInflater.from(requireActivity()).inflate(R.layout.view_pop_score, null)
                                view.findViewById<TextView>(R.id.speed_view_pop).text =
                                        getString(R.string.speed_score, metaData[4].toInt())
                                view.findViewById<TextView>(R.id.fluency_view_pop).text =
                                        getString(R.string.fluency_score, metaData[5].toInt())
                                view.findViewById<TextView>(R.id.strength_view_pop).text =
                                        getString(R.string.strength_score, metaData[6].toInt())
                                view.findViewById<TextView>(R.id.accuracy_view_pop).text =
                                        getString(R.string.accuracy_score, metaData[7].toInt())
                                // The popup is created as focusable, so a tap outside dismisses
                                // it, and the dismiss listener restores the "detail" label.
                                val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, true)
                                popupWindow.isOutsideTouchable = false
                                popupWindow.isClippingEnabled = false
                                popupWindow.setOnDismissListener {
                                    actionView.text = getString(R.string.detail)
                                }
                                popupWindow.showAsDropDown(actionView)
                                popupWindow.isFocusable = true
                            }
                            scoreView.text = getString(R.string.avg_score_list, metaData[3])
                        } else {
                            // The 4-field form has no per-skill scores, so the score text and
                            // detail action are hidden. The upload button stays visible.
                            actionView.visibility = View.GONE
                            scoreView.visibility = View.GONE
                        }
                        // upload to the teacher
                        uploadButton.clicks().throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe {
                            // The position is stored first so the teacher-list callback, which
                            // comes later, knows which file to upload.
                            selectedIndex = position
                            // With no teacher known yet, the list is fetched and its callback
                            // shows the dialog. Otherwise confirmation goes straight to
                            // uploadRecord with this row's captured position and file.
                            if (teacherId == 0) {
                                showLoading()
                                teacherPresenter.getTeacherList(this@RecordFragment.javaClass.simpleName)
                            } else {
                                val dialog = MuseDialog(requireActivity(), R.layout.dialog_mnc_ui_msg_score)
                                dialog.allowCancel = true
                                dialog.setMessageRes(R.string.sure_to_send_to_teacher)
                                dialog.setCancelText(R.string.cancel)
                                dialog.setConfirmText(R.string.confirm)
                                dialog.setConfirmListener(DialogInterface.OnClickListener { dialogInterface, _ ->
                                    dialogInterface.dismiss()
                                    uploadRecord(position, nowData)
                                })
                                dialog.show()
                            }
                        }
                        //点击删除
                        itemView.findViewById<Button>(R.id.btn_delete_item_record).clicks()
                                .throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe {
                                    // Pauses any playing row before the delete dialog appears, and
                                    // unchecks that row's button through payloadPlay.
                                    if (exoPlayer.isPlaying) {
                                        exoPlayer.playWhenReady = false
                                        val tag = currentSource?.tag
                                        if (tag != null) {
                                            masterpieceAdapter.notifyItemChanged(tag as Int, payloadPlay)
                                        }
                                    }
                                    val dialog = MuseDialog(requireActivity(), R.layout.dialog_mnc_ui_msg_score)
                                    dialog.setMessageRes(R.string.delete_record_alert)
                                    dialog.setConfirmText(R.string.delete_confirm)
                                    dialog.setCancelText(R.string.leave_me_alone)
                                    dialog.setConfirmListener(DialogInterface.OnClickListener { dialogInterface, _ ->
                                        dialogInterface.dismiss()
                                        if (exoPlayer.isPlaying) {
                                            if ((currentSource!!.tag as Int) == position) {
                                                exoPlayer.playWhenReady = false
                                            }
                                        }
                                        // The source is dropped even if another row was playing,
                                        // because the positions stored as tags shift once this row
                                        // is removed.
                                        currentSource = null
                                        try {
                                            recordFiles[position].delete()
                                        } catch (e: Exception) {
                                        }
                                        // Removes the entry from both lists at the same index,
                                        // which keeps recordFiles and durations aligned.
                                        recordFiles.removeAt(position)
                                        durations.removeAt(position)
                                        notifyItemRemoved(position)
                                        if (recordFiles.isEmpty()) {
                                            stateManager.showEmpty()
                                        }
                                        // Rebinds the rows after the removed one, so their
                                        // captured positions match the shorter list.
                                        notifyItemRangeChanged(position, recordFiles.size - position)
                                    })
                                    dialog.show()
                                }
                    } else {
                        // Names matching the pattern but with another field count show their first
                        // field, and uploads are hidden.
                        nameView.text = if (metaData.isNotEmpty()) metaData[0] else fileName
                        scoreView.visibility = View.GONE
                        actionView.visibility = View.GONE
                        uploadButton.visibility = View.GONE
                    }
                } else {
                    nameView.text = fileName
                    scoreView.visibility = View.GONE
                    actionView.visibility = View.GONE
                    uploadButton.visibility = View.GONE
                }
                val timeView: TextView = itemView.findViewById(R.id.time_item_record)
                // Shows the file's last-modified time as the recording time, formatted with an
                // English locale.
                timeView.text = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH)
                        .format(Date(nowData.lastModified()))

                val progressView: TextView = itemView.findViewById(R.id.progress_item_record)
                // Rows other than the prepared one show 00:00. The prepared row shows the player
                // position even when paused.
                progressView.text = formatDuration(if (exoPlayer.currentTag == position) exoPlayer.currentPosition else 0L)

                val durationView: TextView = itemView.findViewById(R.id.duration_item_record)
                durationView.text = formatDuration(durations[position])
                val seekBar: SeekBar = itemView.findViewById(R.id.seek_bar_item_record)
                seekBar.max = durations[position].toInt()
                seekBar.progress = if (exoPlayer.currentTag == position && exoPlayer.isPlaying) {
                    // Clamps to the metadata duration. The player position can run past it, and a
                    // file whose duration failed to read has max 0.
                    minOf(exoPlayer.currentPosition.toInt(), durations[position].toInt())
                } else {
                    0
                }
                seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        val timerView: TextView? = itemView.findViewById(R.id.progress_item_record)
                        timerView?.text = formatDuration(progress.toLong())
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        // Only a drag on the row holding the current source pauses the automatic
                        // seek updates.
                        if (currentSource != null) {
                            if (currentSource!!.tag == position) {
                                isSeeking = true
                            }
                        }
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        if (currentSource != null) {
                            if (currentSource!!.tag == position) {
                                if (exoPlayer.isPlaying) {
                                    // Seeking is applied only while playing. A paused row keeps
                                    // the thumb position, and playFile later starts from it.
                                    exoPlayer.seekTo(seekBar!!.progress.toLong())
                                    exoPlayer.playWhenReady = true
                                }
                                isSeeking = false
                            }
                        }
                    }
                })
                seekBar.setOnTouchListener { view, motionEvent ->
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    if (motionEvent.action == MotionEvent.ACTION_UP) {
                        view.performClick()
                    }
                    false
                }
                val checkBox: CheckBox = itemView.findViewById(R.id.btn_play_item_record)
                // The row shows as checked only while its own source is playing.
                checkBox.isChecked = exoPlayer.currentTag == position && exoPlayer.isPlaying
                checkBox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        // Starts from the thumb's position, so a paused row resumes where its seek
                        // bar stands.
                        playFile(position, seekBar.progress.toLong())
                    } else {
                        exoPlayer.playWhenReady = false
                    }
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
                if (payloads.isEmpty()) {
                    bindItem(holder, recordFiles[position], position)
                } else {
                    // payloadPlay only resets the toggle. payloadPause comes from reaching the
                    // end, and it also zeros the seek bar and time label.
                    if (payloads[0] == payloadPlay) {
                        bindPlayState(holder, position)
                    } else if (payloads[0] == payloadPause) {
                        bindPlayState(holder, position)
                        val itemView = holder.itemView
                        itemView.findViewById<SeekBar>(R.id.seek_bar_item_record).progress = 0
                        itemView.findViewById<TextView>(R.id.progress_item_record).text = formatDuration(0L)
                    }
                }
            }

            override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                val itemView = holder.itemView
                itemView.findViewById<CheckBox>(R.id.btn_play_item_record).setOnCheckedChangeListener(null)
                itemView.findViewById<SeekBar>(R.id.seek_bar_item_record).setOnSeekBarChangeListener(null)
                super.onViewRecycled(holder)
            }

        }

        // The view can be recreated while the fragment survives. The old player is then released
        // and replaced, and the source tied to it is dropped.
        if (::exoPlayer.isInitialized) {
            exoPlayer.release()
            currentSource = null
        }
        // The true argument lets the player manage audio focus for music playback. A transient
        // focus loss is then reported through onPlaybackSuppressionReasonChanged.
        exoPlayer = SimpleExoPlayer.Builder(requireActivity()).build().apply {
            setAudioAttributes(AudioAttributes.Builder().setUsage(C.USAGE_MEDIA)
                    .setContentType(C.CONTENT_TYPE_MUSIC).build(), true)
            repeatMode = Player.REPEAT_MODE_OFF
            addListener(object : Player.EventListener {
                // Starting playback starts the 500 ms seek loop. Any stop ends the loop, and the
                // row is reset only when the stop was the end of the track.
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    if (isPlaying) {
                        updateSeekBars()
                        return
                    }
                    val index = currentSource?.tag
                    removeSeekCallbacks()
                    if (null == index) return
                    val recyclerView = findCachedView<RecyclerView>(R.id.recycler_view_masterpiece)!!
                    if (recyclerView.adapter == masterpieceAdapter) {
                        // only reset the item when the file was played to its end
                        if (exoPlayer.currentPosition < durations[index as Int]) return
                        recyclerView.adapter?.notifyItemChanged(index, payloadPause)
                    } else {
                        // Remote audio uses the player's duration, and a value of 0 or below means
                        // it is not known yet. So neither an unknown duration nor an early pause
                        // resets the row.
                        if (exoPlayer.duration <= 0L || exoPlayer.currentPosition < exoPlayer.duration) return
                        recyclerView.adapter?.notifyItemChanged(index as Int, payloadPause)
                    }
                    // After the end, the player is rewound and paused, so pressing play again
                    // starts from the beginning on the same source.
                    exoPlayer.seekTo(0L)
                    exoPlayer.playWhenReady = false
                }

                override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
                    // On a transient audio focus loss, the playing row's toggle is unchecked to
                    // match the suppressed playback.
                    if (playbackSuppressionReason == Player.PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS) {
                        val recyclerView = findCachedView<RecyclerView>(R.id.recycler_view_masterpiece)!!
                        val adapter = recyclerView.adapter
                        if (adapter != null) {
                            adapter.notifyItemChanged(currentSource!!.tag as Int, payloadPlay)
                        }
                    }
                }
            })
        }
        // Shows the recordings tab first. The radio listener skipped the initial value, so this is
        // the only initial load.
        findCachedView<RecyclerView>(R.id.recycler_view_masterpiece)!!.adapter = masterpieceAdapter
        getLocalFile()
    }

    /**
     * Turns milliseconds into text. Hours appear only when above 0, and only hours 1 to 9 are
     * zero-padded. For example, 3725000 gives "01:02:05" and 65000 gives "01:05".
     */
    fun formatDuration(duration: Long): String {
        val durationSeconds = duration / 1000
        val builder = StringBuilder()
        val hour = durationSeconds / 3600
        if (hour in 1..9) {
            builder.append(0)
        }
        if (hour > 0) {
            builder.append(hour)
            builder.append(":")
        }

        val minute = (durationSeconds % 3600) / 60
        if (minute < 10) {
            builder.append(0)
        }
        builder.append(minute)
        builder.append(":")

        val second = durationSeconds % 60
        if (second < 10) {
            builder.append(0)
        }
        builder.append(second)
        return builder.toString()
    }

    /**
     * Resets an evaluation row to "not playing" without a full rebind. The old listener is removed
     * before unchecking, so the change does not pause the player, and then it is set again.
     */
    fun bindEvaluatePlayState(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView

        val checkBoxPlay: CheckBox = itemView.findViewById(R.id.btn_play_item_record_evaluate)
        checkBoxPlay.setOnCheckedChangeListener(null)
        checkBoxPlay.isChecked = false
        checkBoxPlay.setOnCheckedChangeListener { _, isChecked: Boolean ->
            if (isChecked) {
                playEvaluateItem(position)
            } else {
                exoPlayer.playWhenReady = false
            }
        }

        val seekBar: SeekBar = itemView.findViewById(R.id.seek_bar_item_record_evaluate)
        seekBar.progress = 0
    }

    /**
     * Resets a recording row's toggle the same way, without firing the old listener. When checked
     * again, it plays from the row's current seek bar progress.
     */
    fun bindPlayState(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView

        val checkBox: CheckBox = itemView.findViewById(R.id.btn_play_item_record)
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = false
        checkBox.setOnCheckedChangeListener { _, isChecked: Boolean ->
            if (isChecked) {
                val seekBar: SeekBar = itemView.findViewById(R.id.seek_bar_item_record)
                playFile(position, seekBar.progress.toLong())
            } else {
                exoPlayer.playWhenReady = false
            }
        }
    }

    /**
     * Reads durations on the IO dispatcher, then rebuilds both lists on the calling thread. Each
     * file gets exactly one duration entry, even on failure, so indexes stay aligned.
     */
    private suspend fun handleFiles(files: List<File>): Boolean {
        // One MediaMetadataRetriever is reused for all files and released afterwards. A missing or
        // unparsable duration lands in the catch, stays 0 and is reported.
        val loaded = withContext(Dispatchers.IO) {
            val result = mutableListOf<Long>()
            val retriever = MediaMetadataRetriever()
            files.forEach {
                var duration = 0L
                try {
                    retriever.setDataSource(it.absolutePath)
                    val value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    duration = value.toLong()
                } catch (e: Exception) {
                    MobclickAgent.reportError(requireActivity(), "metadataRetriever gain duration error userid>>" +
                            UserManager.instance.userId + " ")
                }
                result.add(duration)
            }
            retriever.release()
            result
        }
        // The lists are rebuilt only after the IO work returns. The durations and files are
        // replaced together, so they have the same length and order.
        recordFiles.clear()
        durations.clear()
        durations.addAll(loaded)
        return recordFiles.addAll(files)
    }

    /**
     * Runs on MainScope, so results are applied on the main thread. The job is cancelled in
     * onDestroyView.
     */
    private fun getLocalFile(): Job {
        // An empty directory shows the empty state and leaves the old lists unchanged. Otherwise
        // the adapter currently attached is refreshed.
        return scope.launch {
            val files = presenter.getLocalFiles()
            if (files.isEmpty()) {
                stateManager.showEmpty()
                return@launch
            }
            handleFiles(files)
            findCachedView<RecyclerView>(R.id.recycler_view_masterpiece)!!.adapter?.notifyDataSetChanged()
            stateManager.showContent()
        }
    }

    /**
     * If another row is playing, its toggle is reset first. The same position reuses its prepared
     * source, which resumes it. A different position prepares a new source tagged with that
     * position.
     */
    fun playFile(position: Int, initPosition: Long) {
        if (exoPlayer.isPlaying) {
            val index = currentSource!!.tag!! as Int
            masterpieceAdapter.notifyItemChanged(index, payloadPlay)
        }
        if (null != currentSource) {
            if ((currentSource!!.tag as Int) != position) {
                currentSource = null
            }
        }
        if (currentSource == null) {
            val dataSourceFactory = DefaultDataSourceFactory(requireActivity(),
                    Util.getUserAgent(requireActivity(), "com.example.android.musicscore"))
            val source = ProgressiveMediaSource.Factory(dataSourceFactory)
                    .setTag(position)
                    .createMediaSource(Uri.fromFile(recordFiles[position]))
            currentSource = source
            exoPlayer.prepare(source)
        }
        // Seeks even on a reused source, so playback resumes from the row's seek bar and not from
        // where the player stopped.
        exoPlayer.seekTo(initPosition)
        exoPlayer.playWhenReady = true
    }

    /**
     * Works like playFile for remote evaluation audio, but without a seek. A reused source
     * continues from the player's own position.
     */
    fun playEvaluateItem(position: Int) {
        if (exoPlayer.isPlaying) {
            val index = currentSource!!.tag!! as Int
            evaluateAdapter.notifyItemChanged(index, payloadPlay)
        }
        if (null != currentSource) {
            if ((currentSource!!.tag as Int) != position) {
                currentSource = null
            }
        }
        if (currentSource == null) {
            val dataSourceFactory = DefaultDataSourceFactory(requireActivity(),
                    Util.getUserAgent(requireActivity(), "com.example.android.musicscore"))
            val source = ProgressiveMediaSource.Factory(dataSourceFactory)
                    .setTag(position)
                    .createMediaSource(Uri.parse(comments[position].audio_url))
            currentSource = source
            exoPlayer.prepare(source)
        }
        exoPlayer.playWhenReady = true
    }

    fun updateSeekBars() {
        // Skips updating while paused or while the user drags. It still reschedules itself every
        // 500 ms until removeSeekCallbacks stops it.
        if (exoPlayer.isPlaying && !isSeeking) {
            val currentTag = exoPlayer.currentTag
            if (currentTag != null) {
                val recyclerView = findCachedView<RecyclerView>(R.id.recycler_view_masterpiece)!!
                // Finds the row through the player's tag. A row that has scrolled off screen has
                // no holder, and that update is skipped.
                val vh = recyclerView.findViewHolderForAdapterPosition(currentTag as Int)
                val itemView = vh?.itemView
                if (itemView != null) {
                    val currentAdapter = recyclerView.adapter
                    if (currentAdapter == masterpieceAdapter) {
                        val seekBar: SeekBar? = itemView.findViewById(R.id.seek_bar_item_record)
                        seekBar?.apply {
                            // Clamped to the file's metadata duration, which matches the seek bar
                            // max set in bindItem.
                            progress = minOf(exoPlayer.currentPosition.toInt(), durations[currentTag].toInt())
                        }
                    } else {
                        val seekBar: SeekBar? = itemView.findViewById(R.id.seek_bar_item_record_evaluate)
                        seekBar?.apply {
                            progress = exoPlayer.currentPosition.toInt()
                        }
                    }
                }
            }
        }
        // Re-posts every time, so the loop runs until onIsPlayingChanged(false) or onDestroy
        // removes it.
        handler.postDelayed(changeSeekBarRunnable, 500L)
    }

    fun uploadRecord(position: Int, nowData: File) {
        // A progress dialog that cannot be cancelled. Its dismiss listener unregisters the
        // "upload" subscription keyed on this dialog.
        val dialog: MuseDialog = MuseDialog(requireContext(), R.layout.dialog_mnc_ui_progress_score).apply {
            setSize(dp2px(536).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            allowCancel = false
            setDismissListener(ProgressDismissListener)
        }
        dialog.show()

        RxBus.getInstance().subscribe(dialog, "upload", AndroidSchedulers.mainThread(),
                object : RxBus.Callback<Float> {
                    override fun onEvent(t: Float) {
                        // Progress arrives as a fraction. 0.42 sets the bar to 42, and 1 or more
                        // dismisses the dialog one second later.
                        if (t >= 1) {
                            findCachedView<RecyclerView>(R.id.recycler_view_masterpiece)!!.postDelayed({
                                dialog.dismiss()
                            }, 1000L)
                        }
                        dialog.contentLayout?.findViewById<ProgressBar>(R.id.progress_muse_dialog)?.progress = (t * 100).toInt()
                    }
                })

        val name = nowData.name
        // Field 2 of the file name is sent as the score. "Song_1_85_x.m4a" gives 85.
        val score = name.split("_")[2].toInt()

        // Sends the duration in whole seconds. For example, 65400 ms becomes 65.
        presenter.uploadRecord(score, (durations[position] / 1000).toInt(), teacherId, nowData)
    }

    /**
     * Unregisters by the dialog object, which is the key passed when subscribing in uploadRecord.
     */
    internal object ProgressDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            RxBus.getInstance().unregister(dialog)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![id]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById<View>(id)
            viewCache!![id] = cached
        }
        return cached as T?
    }

    /**
     * Removes only the pending seek runnable. Calling it when nothing is queued has no effect.
     */
    fun removeSeekCallbacks() {
        handler.removeCallbacks(changeSeekBarRunnable)
    }
}
