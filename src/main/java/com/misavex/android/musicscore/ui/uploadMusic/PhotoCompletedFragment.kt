/*
 * Plays back a recording alongside the uploaded page images and scrolls the image list to follow
 * playback. Image URLs from the shared UploadViewModel's picList fill a vertical RecyclerView, and
 * Glide loads each bound image, resizes it to 85% of the screen width and stores its resulting
 * height in bitmapHeight. When recordFile delivers a source, initPlayer builds a MediaPlayer,
 * wires the seek bar and starts a 50 ms UI poll. initPosition maps playback time through
 * viewModel.relation to a page, and smoothScroll2Position scrolls by the summed stored heights.
 * Both loops run in mainScope, which is cancelled on back, on submit and on destroy.
 */
package com.misavex.android.musicscore.ui.uploadMusic

import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.baselibrary.ext.click
import com.example.baselibrary.lifecycle.ActivityStack
import com.example.baselibrary.lifecycle.application
import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.databinding.FragmentPhotoCheckPreviewBinding
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.util.dip2px
import com.misavex.android.musicscore.util.longToStringTime
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.vm.UploadViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class PhotoCompletedFragment:Fragment() {

    private lateinit var viewModel: UploadViewModel
    private lateinit var binding: FragmentPhotoCheckPreviewBinding
    /**
     * Image URLs in display order, rewritten to https by the picList observer and read directly by
     * the adapter.
     */
    var data = mutableListOf<String>()
    /**
     * Displayed height in pixels for each adapter position, filled as each Glide load completes;
     * positions not yet loaded are absent and add nothing to scroll distances.
     */
    var bitmapHeight = mutableMapOf<Int,Int>()
    val recyclerView by lazy { binding.recyclerviewPhotocompleted }
    val button_submit by lazy { binding.btnSubmit }
    /**
     * Page index the list was last scrolled to by smoothScroll2Position; it starts at 0, which
     * matches the scroll to the top after a new picList.
     */
    var currentPosition:Int = 0

    lateinit var player : MediaPlayer
    val preview_play by lazy { binding.previewPlay }
    val seekBar by lazy { binding.previewSeekbar }
    val start_time by lazy { binding.previewStartTime }
    val end_time by lazy { binding.previewEndTime }
    var stopJump = false
    /**
     * pollJob updates the seek bar and the time label, and syncJob follows pages; each is
     * cancelled before it is relaunched, so there is one loop of each kind.
     */
    private var pollJob: Job? = null
    private var syncJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPhotoCheckPreviewBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The ViewModel is scoped to the activity, so picList, recordFile, relation and the button
        // listeners are shared with anything else in that activity that uses UploadViewModel.
        viewModel = ViewModelProvider(requireActivity()).get(UploadViewModel::class.java)

        initData()
        initView()
    }

    private fun initData() {

        viewModel.title.postValue("自动翻页预览")
        viewModel.stepVisibility.postValue(false)
        viewModel.exitVisibility.postValue(false)
        viewModel.alertVisibility.postValue(false)

        // Cancelling mainScope stops both loops before leaving, and the destination receives the
        // Boolean argument fromCheckCompleted set to true.
        viewModel.backButtonClickListener = View.OnClickListener {
            mainScope.cancel()
            val bundle = Bundle()
            bundle.putBoolean("fromCheckCompleted",true)
            recyclerView.findNavController().navigate(R.id.action_photoCompletedFragment_to_photoCheckFragment,bundle)
        }

        viewModel.exitButtonClickListener = View.OnClickListener {
            viewModel.showSaveAndXDialog(3,requireContext(),  mainScope)
        }

        viewModel.picList.observe(viewLifecycleOwner){
                list->
            data.clear()
            for(i in list){
                data.add(i.replace("http:", "https:"))
            }
            recyclerView.adapter?.notifyDataSetChanged()
            recyclerView.smoothScrollToPosition(0)
        }

        viewModel.recordFile.observe(viewLifecycleOwner){
                s ->
            if(!s.isNullOrEmpty()){
                xLog.d("recordFile",s)
                initPlayer(s)
            }
        }
    }

    private fun initView() {

        preview_play.click {
            playMp3forPreview()
        }

        button_submit.click {
            // Both buttons save the relation and finish the activity, and they differ only in the
            // value passed to uploadStatus: 4 for the positive button and 5 for the negative one.
            // Each cancels mainScope first so that no loop touches the player after the activity
            // finishes.
            CommonDialog(requireContext(), R.layout.dialog_common_1)
                .setTitleText("是否提交作品审核")
                .setConfirmText("保存后退出")
                .setOnPositiveClickListener {
                dialog, _ ->
                dialog.dismiss()
                mainScope.cancel()
                viewModel.proofreadingRelation(viewModel.relation)
                viewModel.uploadStatus(4)
                ActivityStack.finishCurrent()
            }.setCancelText("提交审核")
                .setOnNegativeClickListener {
                    _, _ ->
                    mainScope.cancel()
                    viewModel.proofreadingRelation(viewModel.relation)
                    viewModel.uploadStatus(5)
                    ActivityStack.finishCurrent()
                }.show()
        }

        val manager = LinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL,false)
        recyclerView.layoutManager = manager
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return Holder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_image_center2, parent, false).apply {
                            click {
                            }
                        }
                )
            }

            override fun getItemCount() = data.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val view: ImageView = holder.itemView.findViewById(R.id.simpleActivity_center_image)
                val viewReal = holder.itemView.findViewById<ImageView>(R.id.simpleActivity_center_image)
                var picMaxWidth = application.resources.displayMetrics.widthPixels - dip2px(requireContext(), 0f)
                // The position tag lets the asynchronous callback detect that this holder was
                // rebound to another item before the bitmap arrived.
                holder.itemView.setTag(R.id.simpleActivity_center_image, position)
                Glide.with(requireContext())
                    .asBitmap() //强制Glide返回一个Bitmap对象
                    .load(data[position])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource:
                                                     Bitmap, transition: Transition<in Bitmap>?) {
                            val bitmapWidth = resource.width
                            val bitmapHeight = resource.height
                            // picMaxWidth is local to each bind, so this scaling runs once per
                            // load. For example, a starting width of 1080 px gives 918 px, and a
                            // 1000×1500 bitmap then gets a height of 1500 × 918/1000 = 1377 px.
                            picMaxWidth = (picMaxWidth * 0.85).toInt()
                            val imgHeight =
                                bitmapHeight * (picMaxWidth.toFloat() / bitmapWidth)
                            // The height is recorded before the tag check, so scrolling gets a
                            // height for every position even when the holder has already been
                            // recycled; a stale holder is then left untouched.
                            this@PhotoCompletedFragment.bitmapHeight[position] = imgHeight.toInt()
                            if (holder.itemView.getTag(R.id.simpleActivity_center_image) != position) return
                            viewReal.layoutParams.width = picMaxWidth
                            viewReal.layoutParams.height = imgHeight.toInt()
                            view.layoutParams = viewReal.layoutParams
                            // The decoded bitmap goes through Glide again so that fitCenter scales
                            // it into the resized view.
                            Glide
                                .with(view)
                                .load(resource)
                                .fitCenter().into(view)
                        }
                    })
            }

            inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
        }
    }

    /**
     * Releases any earlier player and cancels its poll loop before building a new one, so a new
     * recordFile value replaces playback instead of adding to it. prepare() blocks until the
     * source is ready. If it throws, the exception is only logged, the seek bar and labels keep
     * their old values, and the listeners and polling are still set up.
     */
    private fun initPlayer(url : String){
        if(::player.isInitialized){
            player.release()
        }
        pollJob?.cancel()
        player = MediaPlayer()

        try {
            player.setDataSource(url)
            player.prepare()
            xLog.d("PhotoCHeck MeidaPlayer", "prepare() success")
            // The seek bar works in milliseconds: its max is the duration, and the poll loop sets
            // its progress from currentPosition.
            seekBar.max = player.duration
            seekBar.progress = 0
            start_time.text = "00:00"
            end_time.text = longToStringTime(player.duration.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
            xLog.e("MeidaPlayer", "prepare() failed")
        }

        player
            .setOnCompletionListener {
                showTextToast("录音已结束")
            }

        // These locals are captured by the listener below and start fresh with every new player:
        // isPlaying remembers whether to resume after a drag, and hadPlay whether the first drag
        // has already started the player once.
        var isPlaying = false
        var hadPlay = false
        seekBar.setOnSeekBarChangeListener(object  : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Only user drags seek the player; progress set by the poll loop arrives with
                    // fromUser false and is not fed back.
                    player.seekTo(progress)
                    start_time.text = longToStringTime(progress.toLong())
                }
                when (player.isPlaying) {
                    true -> preview_play.setImageResource(R.drawable.icon_begin)
                    false -> preview_play.setImageResource(R.drawable.icon_suspend)
                }
                xLog.d(
                    "seekbar",
                    "isfromUser is ${fromUser}" + ", progress is ${progress}" + ",seekbar is ${bar!!.progress}"
                )
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
                stopJump = true
                // On a first drag before any playback, the player is started and paused again at
                // once, with isPlaying false, so releasing the drag leaves it paused.
                if (!hadPlay && !player.isPlaying) {
                    playMp3()
                    hadPlay = true
                    player.pause()
                    isPlaying = false
                } else {
                    isPlaying = player.isPlaying
                    player.pause()
                }
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                // Playback resumes only if it was running when the drag began, and resuming also
                // restarts page following from the new position.
                if (isPlaying) {
                    player.start()
                    stopJump = false
                    initPosition()
                } else {
                    player.pause()
                    stopJump = true
                }
            }

        })
        // Polls every 50 ms, doing UI work on Main. The loop ends when mainScope is cancelled or
        // the player is replaced.
        pollJob = mainScope.launch (Dispatchers.IO){
            // Each tick copies currentPosition into the seek bar and the label. When the position
            // equals the duration, the seek bar and the label go back to zero and the icon to
            // icon_suspend.
            while (true){
                withContext(Dispatchers.Main){
                    seekBar.progress = player.currentPosition
                    start_time.text = longToStringTime(player.currentPosition.toLong())
                    if(player.currentPosition == player.duration){
                        preview_play.setImageResource(R.drawable.icon_suspend)
                        seekBar.progress = 0
                        start_time.text = "00:00"
                        stopJump = true
                    }
                }
                delay(50)
            }
        }
    }

    lateinit var mp3File: File
    fun initPosition(){
        // Each call replaces the previous loop in mainScope; the loop also stops when mainScope
        // is cancelled.
        syncJob?.cancel()
        syncJob = mainScope.launch {
            while (true){
                // Once per second, playback time in seconds is matched against relation, whose
                // entries hold an end time in seconds as a Double and a page index as an Int. The
                // first entry whose time is at or after the current time chooses the page. For
                // example, relation [[5.0,0],[12.0,1],[20.0,2]] at 7300 ms gives 7.3 s, which
                // first fits 12.0, so page 1. If no entry fits, nothing scrolls, and other element
                // types make the casts throw.
                val playDuration : Double = (player.currentPosition.toDouble()) / 1000
                var i = 0
                val len = viewModel.relation.size
                while (i < len) {
                    xLog.d("end time is",viewModel.relation[i][0].toString())
                    if (viewModel.relation[i][0] as Double >= playDuration) {
                        smoothScroll2Position(viewModel.relation[i][1] as Int)
                        break
                    }
                    i++
                }
                delay(1000)
            }
        }
    }

    /**
     * Scrolls by the distance between the centres of the current and target pages: half of each
     * end page plus the full heights of the pages between them, negative when moving up. For
     * example, going from 0 to 2 with heights 1000, 800 and 1200 gives 500 + 800 + 600 = 1900 px.
     * Pages without a recorded height contribute nothing, and currentPosition is updated even when
     * no scroll was needed.
     */
    private fun smoothScroll2Position(position: Int) {
        if (position != currentPosition) {
            var scrollHeight = 0
            if (position > currentPosition) {
                for (i in currentPosition..position) {
                    if (bitmapHeight.containsKey(i)) {
                        scrollHeight +=
                            when (i) {
                                currentPosition -> bitmapHeight[i]!! / 2
                                position -> bitmapHeight[i]!! / 2
                                else -> bitmapHeight[i]!!
                            }
                    }
                }
            } else if (position < currentPosition) {
                for (i in position..currentPosition) {
                    if (bitmapHeight.containsKey(i)) {
                        scrollHeight +=
                            when (i) {
                                position -> -bitmapHeight[i]!! / 2
                                currentPosition -> -bitmapHeight[i]!! / 2
                                else -> -bitmapHeight[i]!!
                            }
                    }
                }
            }
            recyclerView.smoothScrollBy(0, scrollHeight)
        }
        currentPosition = position
    }

    private fun playMp3forPreview(){
        // Does nothing until recordFile has produced a player.
        if(!::player.isInitialized) return
        if(player.isPlaying) {
            player.pause()
            stopJump = true
            preview_play.setImageResource(R.drawable.icon_suspend)
        } else {
            player.start()
            stopJump = false
            preview_play.setImageResource(R.drawable.icon_begin)
        }
        // Runs on both play and pause and restarts the page-following loop; while paused the
        // position stays fixed, so the same page is chosen and no scroll follows.
        initPosition()
    }

    /**
     * Toggles playback and the icon like playMp3forPreview, but leaves stopJump and the
     * page-following loop alone; only the seek bar's first drag calls it.
     */
    private fun playMp3(){
        if (player.isPlaying){
            preview_play.setImageResource(R.drawable.icon_suspend)
            player.pause()
        }else{
            preview_play.setImageResource(R.drawable.icon_begin)
            player.start()
        }
    }

    override fun onPause() {
        super.onPause()
        // The player is assigned only once a non-empty recordFile arrives, so the check is needed
        // before pausing or releasing it.
        if(::player.isInitialized){
            if(player.isPlaying) player.pause()
        }
    }

    override fun onDestroy() {
        if(::player.isInitialized){
            // Releasing the player and cancelling mainScope end playback and both loops together
            // with the fragment.
            player.release()
        }
        mainScope.cancel()
        super.onDestroy()

    }

    /**
     * Created with the fragment; once it is cancelled, later launches in it start already
     * cancelled, so neither loop can restart.
     */
    private val mainScope = MainScope()

}
