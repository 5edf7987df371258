/*
 * Shows one RecyclerView that switches between local recording files (masterpieceAdapter over
 * myRecordFiles, with durations in myRecordDuration) and uploaded records loaded by the presenter
 * (evaluateAdapter over myRecord). A single ExoPlayer plays one row at a time, and the tag of the
 * current MediaSource holds that row's adapter position. The player listener, the 500 ms progress
 * loop and the bus handlers all use that tag to update the right row, through seek bar values or
 * the MUSIC_PAUSED_AT_ITEM and MUSIC_FINISHED_AT_ITEM payloads. Bus events handle the submit flow:
 * picking a teacher, uploading with a progress dialog, deleting the submitted file, and filling
 * the uploaded list.
 */
package com.misavex.android.musicscore.ui.account

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.jakewharton.rxbinding4.widget.checkedChanges
import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.CommonRecyclerAdapter
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.bean.Record
import com.misavex.android.musicscore.bean.Teacher
import com.misavex.android.musicscore.presenter.MyTeacherPresenter
import com.misavex.android.musicscore.presenter.ReadRecordPresenter
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.musestatus.ViewType
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.util.showTextToast
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordFragment : BaseFragment<ReadRecordPresenter>() {

    /**
     * While true, startWatchProgress leaves every seek bar alone but still reschedules itself, so
     * a drag in progress is not overwritten.
     */
    var dragSeekBar: Boolean = false
    lateinit var evaluateAdapter: CommonRecyclerAdapter<Record>
    private val mainScope = MainScope()
    lateinit var exoPlayer: ExoPlayer
    lateinit var teacherPresenter: MyTeacherPresenter
    /**
     * The prepared source; its tag is the Int adapter position it was built for. Null means the
     * next play call must build and prepare a new source.
     */
    var testSource: MediaSource? = null
    lateinit var state: MuseStatus
    lateinit var masterpieceAdapter: CommonRecyclerAdapter<File>
    /**
     * myRecordFiles and myRecordDuration are parallel lists: entry i of the durations is the
     * metadata length in ms of file i, or 0 when it could not be read. They are cleared, filled
     * and removed from together.
     */
    var myRecordFiles = mutableListOf<File>()
    var myRecord = mutableListOf<Record>()
    var myRecordDuration = mutableListOf<Long>()
    /**
     * Payloads passed to notifyItemChanged so the adapters can redraw one row as paused or as
     * finished.
     */
    val MUSIC_PAUSED_AT_ITEM = 1
    val MUSIC_FINISHED_AT_ITEM = 2

    /**
     * Set from the first teacher in the list just before the confirm dialog, and passed to submit
     * in uploadMusic.
     */
    var teacherId = 0
    /**
     * Index into myRecordFiles, read by the teacher-list and submit handlers; a negative value
     * makes the submit handler skip deletion.
     */
    var submitPos = 0
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_score_record, container, false)
    }

    /**
     * The teacher presenter is created before initView, and the bus handlers are registered with
     * this fragment as subscriber.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        teacherPresenter = MyTeacherPresenter(requireActivity())
        initView()
        MuseRxBus.get().subscribe(this, "submit_recording", AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<Boolean>() {
                override fun onReceive(t: Boolean) {
                    // The Boolean payload is not read; only submitPos decides which recording is
                    // removed.
                    if (submitPos >= 0) {
                        /***
                         * 如果这个音频正在播放要让他暂停
                         */
                        if (exoPlayer.isPlaying) {
                            // Playback always stops, and a playing row that stays is shown paused.
                            if ((testSource!!.tag as Int) == submitPos)
                                // The deleted row gets no pause payload, because it is about to be
                                // removed.
                                exoPlayer.playWhenReady = false
                            else {
                                masterpieceAdapter.notifyItemChanged(
                                    testSource!!.tag as Int, MUSIC_PAUSED_AT_ITEM
                                )
                                exoPlayer.playWhenReady = false
                            }
                        }
                        // The source is dropped whether playing or paused, so the next play
                        // prepares afresh for the shifted rows.
                        testSource = null
                        /**
                         * 1.删除记录
                         * 2.重新刷新UI
                         */

                        val file = this@RecordFragment.myRecordFiles[submitPos]
                        // The file is taken before the lists shift, so it matches the index the
                        // upload used.
                        if (file.exists())
                            file.delete()
                        // Both lists lose the same index so they stay aligned.
                        myRecordDuration.removeAt(submitPos)
                        myRecordFiles.removeAt(submitPos)

                        requireView().findViewById<RecyclerView>(R.id.recycler_view_masterpiece)
                            .apply {
                                // The lists shrink even while the uploaded list is shown; the
                                // RecyclerView is only notified when the local list is attached.
                                if (adapter == masterpieceAdapter) {
                                    //空的时候要显示空布局
                                    if (myRecordFiles.isEmpty()) state.showEmpty()
                                    else {
                                        masterpieceAdapter.notifyItemRemoved(submitPos)
                                        // Rows after the removed one are rebound because their
                                        // positions dropped by one, and row handlers capture
                                        // positions. Removing index 1 of four files leaves three,
                                        // so rows 1 to 2 are rebound (start 1, count 2).
                                        masterpieceAdapter.notifyItemRangeChanged(
                                            submitPos, myRecordFiles.size - submitPos
                                        )
                                    }
                                }
                            }

                    }

                }
            }
        )

        // The topic is suffixed with the class name, so only events published under that combined
        // key reach this handler.
        MuseRxBus.get().subscribe(this, "teacher_list" + javaClass.simpleName,
            AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<ArrayList<Teacher>>() {
                override fun onReceive(t: ArrayList<Teacher>) {
                    dismissLoading()
                    if (t.isEmpty()) {
                        // With no teachers, the positive button opens the teacher page through
                        // MainActivity, so the host activity must be a MainActivity.
                        CommonDialog(requireActivity(), R.layout.dialog_common_1).isCancelable(true)
                            .setTitleText(R.string.no_teacher_go_add_teacher).setCancelText(R.string.leave_me_alone)
                            .setConfirmText(R.string.go_add)
                            .setOnPositiveClickListener { di, _ ->
                                di.dismiss()
                                //跳转到老师那
                                (requireActivity() as MainActivity).showSettingFragment(
                                    R.id.myTeacherFragment, true
                                )
                            }.show()
                    } else {
                        //选了第一个老师提交上去
                        teacherId = t[0].id
                        //  提交到指定老师 确定弹框
                        CommonDialog(requireActivity(), R.layout.dialog_common_1).isCancelable(true)
                            .setTitleText(R.string.sure_to_send_to_teacher).setCancelText(R.string.cancel)
                            .setConfirmText(R.string.confirm)
                            .setOnPositiveClickListener { di, _ ->
                                di.dismiss()
                                // submitPos is read when the button is pressed, not when the
                                // dialog was opened.
                                uploadMusic(submitPos, myRecordFiles[submitPos])
                            }.show()
                    }
                }
            })
        MuseRxBus.get().subscribe(
            this, "teacher_List_failed" + javaClass.simpleName, AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<Boolean>() {
                override fun onReceive(t: Boolean) {
                    dismissLoading()
                    // A failed teacher fetch only clears the loading view and shows a toast;
                    // nothing is uploaded.
                    showTextToast(R.string.network_error)
                }
            })

        MuseRxBus.get().subscribe(
            this, "my_comments", AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<ArrayList<Record>>() {
                override fun onReceive(t: ArrayList<Record>) {
                    // An empty result shows the empty state but keeps any earlier entries in
                    // myRecord.
                    if (t.isEmpty()) state.showEmpty()
                    else {
                        myRecord.clear()
                        myRecord.addAll(t)
                        evaluateAdapter.notifyDataSetChanged()
                        state.showContent()
                    }
                }
            })
    }

    /**
     * Created on the thread that runs initView, so the progress runnable runs there too.
     */
    private lateinit var handler: Handler
    private lateinit var changeSeekBarRunnable: Runnable

    private fun initView() {
        handler = Handler()
        // startWatchProgress reposts this runnable, which forms a 500 ms loop until
        // endWatchProgress removes it.
        changeSeekBarRunnable = Runnable { startWatchProgress() }
        // 监听录音还是评估
        requireView().findViewById<android.widget.RadioGroup>(R.id.radioGroup_record).checkedChanges()
            .skipInitialValue()
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe {
                // Positions in one list mean nothing in the other, so playback is rewound and
                // paused and the source is dropped on every switch. Switches within 200 ms of
                // the last one are dropped.
                exoPlayer.seekTo(0)
                // skipInitialValue means this first runs on a user change, after the rest of
                // initView has set state, the adapters and exoPlayer.
                exoPlayer.playWhenReady = false
                testSource = null
                // Only the local-recordings button selects the file list; any other checked id
                // shows the uploaded list.
                if (it != null && it == R.id.masterpiece_fg_record) {
                    // The empty-state text is changed before loading, so an empty result names the
                    // list being shown.
                    state.getBuilder().setAlertMsg(ViewType.EMPTY, R.string.empty_record_file)
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_masterpiece)
                        .apply {
                            adapter = masterpieceAdapter
                        }
                    //空的时候要显示空布局
                    getLocalFile()
                } else {
                    state.getBuilder().setAlertMsg(ViewType.EMPTY, R.string.empty_upload_file)
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_masterpiece)
                        .apply {
                            adapter = evaluateAdapter
                        }
                    state.showLoading()
                    // The presenter gets state so it can move the view out of loading; the result
                    // arrives through the my_comments handler.
                    mPresenter.getMusics(state)
                }
            }
        // The status view wraps the RecyclerView and shows loading, empty or content in its place.
        state = MuseStatus.Builder(requireView().findViewById(R.id.recycler_view_masterpiece))
            .setAlertView(
                ViewType.EMPTY,
                R.drawable.ic_empty_favourite_score
            )
            .setAlertMsg(ViewType.EMPTY, R.string.empty_record_file).build()

        // Both adapters hold the fragment's lists, so changes made here and followed by a notify
        // call show up in the rows.
        evaluateAdapter = EvaluateAdapter(this@RecordFragment, requireActivity(), myRecord)
        masterpieceAdapter =
            MasterpieceAdapter(this, requireActivity(), myRecordFiles)

        // onDestroyView does not release the player, so a view rebuilt on the same fragment comes
        // here with a live player.
        if (::exoPlayer.isInitialized) {
            exoPlayer.release()
            testSource = null
        }
        exoPlayer = SimpleExoPlayer.Builder(requireActivity()).build().apply {
            // The true flag asks ExoPlayer to manage audio focus itself, which leads to the
            // suppression callback below.
            this.setAudioAttributes(
                AudioAttributes.Builder().setUsage(C.USAGE_MEDIA)
                    .setContentType(C.CONTENT_TYPE_MUSIC).build(), true
            )
            repeatMode = Player.REPEAT_MODE_OFF
            addListener(object : Player.EventListener {
                override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
                    super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
                    //暂时失去音频焦点时把当前条目标记为暂停
                    if (playbackSuppressionReason == Player.PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS) {
                        requireView().findViewById<RecyclerView>(R.id.recycler_view_masterpiece)
                            .apply {
                                adapter?.notifyItemChanged(
                                    testSource!!.tag as Int, MUSIC_PAUSED_AT_ITEM
                                )
                            }

                    }
                }

                // Polling runs only while playing. When playback stops, the player checks whether
                // the row reached its end rather than being paused.
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    super.onIsPlayingChanged(isPlaying)
                    if (isPlaying) startWatchProgress()
                    else {
                        val tag = testSource?.tag
                        endWatchProgress()
                        if (tag != null) {
                            // The attached adapter decides how the end is measured.
                            if (requireView().findViewById<RecyclerView>(R.id.recycler_view_masterpiece).adapter == masterpieceAdapter) {
                                // Local files end at their metadata duration, or at the player's
                                // own duration when that could not be read.
                                val end = myRecordDuration[tag as Int].takeIf { it > 0 } ?: exoPlayer.duration
                                // With a metadata duration of 30000 ms and a position of 30012,
                                // the row is marked finished, and the player rewinds and stays
                                // paused. A stop at 12000 changes nothing here.
                                if (end > 0 && exoPlayer.currentPosition >= end) {
                                    requireView().findViewById<RecyclerView>(R.id.recycler_view_masterpiece)
                                        .apply {
                                            adapter?.notifyItemChanged(
                                                tag as Int,
                                                MUSIC_FINISHED_AT_ITEM
                                            )
                                        }
                                    exoPlayer.seekTo(0)
                                    exoPlayer.playWhenReady = false
                                }
                            } else {
                                // Uploaded items use only the player's duration. An unknown
                                // duration is negative in ExoPlayer, so the check fails and
                                // nothing is marked.
                                if (exoPlayer.duration > 0 && exoPlayer.currentPosition >= exoPlayer.duration) {
                                    requireView().findViewById<RecyclerView>(R.id.recycler_view_masterpiece)
                                        .apply {
                                            adapter?.notifyItemChanged(
                                                tag as Int,
                                                MUSIC_FINISHED_AT_ITEM
                                            )
                                        }
                                    exoPlayer.seekTo(0)
                                    exoPlayer.playWhenReady = false
                                }
                            }

                        }

                    }

                }
            })
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view_masterpiece).apply {
            // The fragment starts on the local list and loads its files.
            adapter = masterpieceAdapter
        }
        getLocalFile()
    }

    /**
     * The progress dialog is the bus subscriber for upload events, and dismissing it unregisters
     * that subscription, so each upload has its own listener.
     */
    fun uploadMusic(position: Int, nowData: File) {
        // 展示 上传  的Dialog
        val progressDialog = CommonDialog(
            requireContext(),
            R.layout.dialog_mnc_ui_progress_score
        ).totallyFreeStyle(536.getDp().toInt(), -2).isCancelable(false)
            .setCustomOnDismissListener { dialog ->
                MuseRxBus.get().unregister(dialog)
            }
        progressDialog.show()
        MuseRxBus.get().subscribe(
            progressDialog, "upload", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<Float>() {
                override fun onReceive(t: Float) {
                    // Progress is a fraction: 0.42 sets the bar to 42. At 1 or more the dialog
                    // closes one second later, so the full bar stays visible briefly.
                    if (t >= 1F) {
                        requireView().findViewById<RecyclerView>(R.id.recycler_view_masterpiece).postDelayed({
                            progressDialog.dismiss()
                        }, 1000)
                    }
                    progressDialog.contentView?.findViewById<ProgressBar>(R.id.progress_muse_dialog)
                        ?.progress = (t * 100).toInt()
                }
            })
        // 上传你的录音哦啊
        mPresenter.submit(
            nowData.name.split("_")[2].toInt(), (myRecordDuration[position] / 1000).toInt(), teacherId, nowData
        )
    }

    /**
     * Plays local row position from progress ms. A row that was already playing is first marked
     * paused, even when it is the same row.
     */
    fun playMusic(position: Int, progress: Long) {
        if (exoPlayer.isPlaying) masterpieceAdapter.notifyItemChanged(
            testSource!!.tag!! as Int, MUSIC_PAUSED_AT_ITEM
        )

        // A source built for another row is dropped, so the one prepared next is tagged with the
        // new position.
        if (testSource != null && (testSource?.tag!! != position))
            testSource = null
        if (testSource == null) {
            testSource =
                ProgressiveMediaSource.Factory(
                    DefaultDataSourceFactory(
                        requireActivity(),
                        Util.getUserAgent(requireActivity(), "com.misavex.android.musicscore")
                    )
                ).setTag(position).createMediaSource(Uri.fromFile(myRecordFiles[position]))
            exoPlayer.prepare(testSource!!)
        }
        // Seeking to the seek bar value lets the same row resume where its bar stands, while
        // reusing the prepared source.
        exoPlayer.seekTo(progress)
        exoPlayer.playWhenReady = true
    }

    /**
     * 获取本地作品文件列表
     */
    private fun getLocalFile() = mainScope.launch {
        // Runs on the main dispatcher; cancelling the scope's children in onDestroyView stops a
        // pending load from touching a destroyed view.
        var tempList = mPresenter.readRecord()
        if (tempList.isEmpty()) state.showEmpty()
        else {
            handleFiles(tempList)
            // This notifies whichever adapter is attached, which is the local one on both paths
            // that call this.
            requireView().findViewById<RecyclerView>(R.id.recycler_view_masterpiece).adapter?.notifyDataSetChanged()
            state.showContent()
        }
    }

    /**
     * Like playMusic but with no seek: the same row resumes from the player's position, and a new
     * row starts from the beginning of its URL source.
     */
    fun playMusicFromURL(position: Int) {
        if (exoPlayer.isPlaying) evaluateAdapter.notifyItemChanged(testSource!!.tag!! as Int, MUSIC_PAUSED_AT_ITEM)

        if (testSource != null && (testSource?.tag!! != position))
            testSource = null
        if (testSource == null) {
            testSource =
                ProgressiveMediaSource.Factory(
                    DefaultDataSourceFactory(
                        requireActivity(),
                        Util.getUserAgent(requireActivity(), "com.misavex.android.musicscore")
                    )
                ).setTag(position)
                    .createMediaSource(Uri.parse(myRecord[position].audio_url))
            exoPlayer.prepare(testSource!!)
        }
        exoPlayer.playWhenReady = true
    }

    /**
     * Reads durations on the IO dispatcher with one retriever reused for every file and released
     * after the loop.
     */
    private suspend fun handleFiles(tempList: List<File>) = withContext(Dispatchers.IO) {
        val durations = mutableListOf<Long>()
        val metadataRetriever = MediaMetadataRetriever()
        tempList.forEach { file ->
            var duration = 0L
            try {
                metadataRetriever.setDataSource(file.absolutePath)
                duration = metadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION
                )!!.toLong()
            } catch (e: Exception) {
                MobclickAgent.reportError(
                    requireActivity(),
                    "metadataRetriever gain duration error " + "userid>>" + MuseSpUtil.userID + " "
                )
            }
            // A failed read still adds 0, so durations stay index-aligned with tempList.
            durations.add(duration)
        }
        metadataRetriever.release()
        durations
    }.let { durations ->
        // The shared lists change only on the main thread, where the adapter reads them.
        myRecordFiles.clear()
        myRecordDuration.clear()
        // This runs after withContext returns, back on the main dispatcher of getLocalFile.
        myRecordDuration.addAll(durations)
        myRecordFiles.addAll(tempList)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only children are cancelled, so the scope stays usable if the view is created again.
        mainScope.coroutineContext.cancelChildren()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The poll is stopped and the scope cancelled before the player is released, so neither
        // touches a released player.
        endWatchProgress()
        mainScope.cancel()
        exoPlayer.stop()
        exoPlayer.release()
    }

    fun startWatchProgress() {
        if (exoPlayer.isPlaying && !dragSeekBar) {
            // The player's current tag gives the playing row; a row scrolled off-screen has no
            // view holder and is skipped.
            val tag =  exoPlayer.currentTag
            if(tag!=null){
                val viewHolder =  requireView().findViewById<RecyclerView>(R.id.recycler_view_masterpiece)
                    .findViewHolderForAdapterPosition(tag as Int)
                if(viewHolder!=null){
                    val itemView = viewHolder.itemView
                    itemView?.apply {
                        val adapter = requireView().findViewById<RecyclerView>(R.id.recycler_view_masterpiece).adapter
                        if(adapter == masterpieceAdapter){
                            // Clamped to the metadata duration, when it is known, so the bar
                            // never passes the file's length.
                            findViewById<SeekBar>(R.id.seek_bar_item_record)
                                ?.progress = if (myRecordDuration[tag as Int] > 0) min(
                                exoPlayer.currentPosition.toInt(),
                                myRecordDuration[tag as Int].toInt()
                            ) else exoPlayer.currentPosition.toInt()
                        }else{
                            findViewById<SeekBar>(R.id.seek_bar_item_record_evaluate)
                                ?.progress = exoPlayer.currentPosition.toInt()
                        }
                    }
                }
            }
           
       
        }
         // Reposted on every call, even when nothing was updated, so the loop keeps running until
         // endWatchProgress.
         handler.postDelayed(changeSeekBarRunnable, 500)
    }


    fun endWatchProgress() {
        // Called when playback stops and in onDestroy, so the loop does not outlive playback or
        // the fragment.
        handler.removeCallbacks(changeSeekBarRunnable)
    }

    fun pauseOnMasterPieceList(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<CheckBox>(R.id.btn_play_item_record).apply {
            // The listener is detached while unchecking, so resetting the box does not start or
            // pause playback.
            setOnCheckedChangeListener(null)
            isChecked = false
            setOnCheckedChangeListener { button, isPlay ->
                if (isPlay) playMusic(position, holder.itemView.findViewById<SeekBar>(R.id.seek_bar_item_record).progress.toLong())
                else exoPlayer.playWhenReady = false
            }
        }

    }

    fun pauseOnEvaluateList(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<CheckBox>(R.id.btn_play_item_record_evaluate).apply {
            setOnCheckedChangeListener(null)
            isChecked = false
            setOnCheckedChangeListener { button, isPlay ->
                if (isPlay) playMusicFromURL(position)
                else exoPlayer.playWhenReady = false
            }
        }
        // The evaluate row's bar is reset to 0, while the local row keeps its position.
        holder.itemView.findViewById<SeekBar>(R.id.seek_bar_item_record_evaluate).progress = 0
    }

    /**
     * Called by BaseFragment to create mPresenter.
     */
    override fun getPresenter(): ReadRecordPresenter = ReadRecordPresenter(requireActivity())

    override fun onPause() {
        super.onPause()
        // Pausing here also triggers onIsPlayingChanged(false), which stops the progress loop; the
        // row is marked paused so its button matches.
        if (exoPlayer.isPlaying) {
            exoPlayer.playWhenReady = false
            val tag = testSource?.tag
            if (tag != null) {
                requireView().findViewById<RecyclerView>(R.id.recycler_view_masterpiece).adapter?.notifyItemChanged(
                    tag as Int, MUSIC_PAUSED_AT_ITEM
                )
            }
        }
    }
}
