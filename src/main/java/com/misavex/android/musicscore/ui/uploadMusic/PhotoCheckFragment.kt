/*
 * Drives the last upload step, where the user plays the uploaded recording and marks when each
 * score image (line) ends. State is shared with other screens through an activity-scoped
 * UploadViewModel. On resume this fragment asks it for the images and the audio URL. The picList
 * observer fills the list shown by a HighLightRecyclerView, and the recordFile observer builds a
 * MediaPlayer. The text of button_next works as the state: "准备中..." while loading, then "播放",
 * "结束此行" and finally "校对完成". Each finished line appends a [seconds, line index] pair to
 * viewModel.relation, which re-check clears and preview requires to be non-empty.
 */
package com.misavex.android.musicscore.ui.uploadMusic

import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.baselibrary.ext.click
import com.example.baselibrary.lifecycle.getApplication
import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.CommonRecyclerAdapter
import com.misavex.android.musicscore.databinding.FragmentPhotoCheckBinding
import com.misavex.android.musicscore.util.dip2px
import com.misavex.android.musicscore.util.getSp
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.view.HighLightRecyclerView
import com.misavex.android.musicscore.vm.UploadViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Because the view model is taken from requireActivity(), relation and the LiveData flags outlive
 * this fragment, which is why onDestroy resets them.
 */
class PhotoCheckFragment : Fragment() {
    lateinit var mp3File: File
    lateinit var binding: FragmentPhotoCheckBinding
    private lateinit var viewModel: UploadViewModel
    /**
     * This is the same list instance the adapter is built on, so observers change it in place and
     * then notify the adapter rather than replacing it.
     */
    var data = mutableListOf<String>()
    var mp3Url = ""
    /**
     * Scaled display height in pixels of each image, keyed by adapter position. Glide fills it
     * asynchronously, so a position has no entry until its bitmap has loaded.
     */
    var bitmapHeight = mutableMapOf<Int, Int>()
    lateinit var player: MediaPlayer
    /**
     * Index of the line the HighLightRecyclerView last reported as selected; it is stored in every
     * relation entry.
     */
    var currentPosition = 0
    val recyclerView: RecyclerView by lazy { binding.recyclerviewPhotocheck }
    val check_text_1: TextView by lazy { binding.checkText1 }
    val check_text_2: TextView by lazy { binding.checkText }
    val button_next: TextView by lazy { binding.btnNextCheck }
    /**
     * The scope is cancelled on back navigation and in onDestroy, and coroutines launched on it
     * after that never run their bodies.
     */
    private val mainScope = MainScope()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentPhotoCheckBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(UploadViewModel::class.java)
        // initData registers observers before initView sets the adapter and click handlers.
        initData()
        initView()
    }

    private fun initData() {
        viewModel.title.postValue("音频曲谱逐行校对")
        viewModel.pageText.postValue("3/3")
        viewModel.exitText.postValue("退出")
        viewModel.stepVisibility.postValue(true)
        viewModel.exitVisibility.postValue(true)
        viewModel.alertVisibility.postValue(false)
        viewModel.setBackButtonClickListener {
            //跳转上一页，取消协程
            mainScope.cancel()
            recyclerView.findNavController()
                .navigate(R.id.action_photoCheckFragment_to_photoAudioFragment)
        }
        viewModel.setExitButtonClickListener {
            //退出保存提示
            viewModel.showSaveAndXDialog(3, requireContext(), mainScope)
        }

        viewModel.picList.observe(viewLifecycleOwner, {
            data.clear()
            it.forEach { url ->
                data.add(url.replace("http:", "https:"))
            }
            check_text_1.text = getLineString(0)
            check_text_2.text = getString(R.string.chose_size, 1, data.size)
            // The adapter is only assigned in initView, after initData, so it may still be null
            // when this fires; the safe call skips the notify then.
            recyclerView.adapter?.notifyDataSetChanged()
            recyclerView.smoothScrollToPosition(0)
        })
        viewModel.recordFile.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) {
                xLog.d("recordFile", it)
                mp3Url = it
                // Each non-empty URL builds a new player, and initPlayer releases the previous
                // one.
                initPlayer()
            }
        })
        viewModel.isRelationCompleted.observe(viewLifecycleOwner, Observer {
            if (it) {
                button_next.setBackgroundResource(R.drawable.back_shape_pink_22)
                button_next.text = "校对完成"
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // When there are no arguments, the images and audio are requested at once. When loadAudio
        // is false, the request waits for a successful audio upload. When loadAudio is true,
        // nothing is requested here.
        arguments?.let { bundle ->
            if (!bundle.getBoolean("loadAudio")) {
                // The observer of the previous resume goes, so one request follows each resume.
                viewModel.uploadFileResult.removeObservers(this)
                viewModel.uploadFileResult.observe(this, Observer {
                    if (it) {//audio文件上传成功
                        viewModel.uploadStatus(3)
                        viewModel.getPicAndMp3()
                    }
                })
            }


        } ?: run {
            viewModel.uploadStatus(3)
            //直接请求谱面图和mp3
            viewModel.getPicAndMp3()
        }
    }


    private fun initView() {
        button_next.click {
            // The click handler branches on the label text, so the label assignments below are the
            // state transitions; "准备中..." matches no branch and is ignored.
            when (button_next.text) {
                "播放" -> {
                    playMp3()
                    button_next.text = "结束此行"
                    recyclerView.setLayoutFrozen(true)
                }
                "结束此行" -> {
                    playMp3()
                    val relation = mutableListOf<Any>()
                    relation.add(player.currentPosition / 1000.0)
                    relation.add(currentPosition)
                    viewModel.relation.add(relation)
                    recyclerView.setLayoutFrozen(false)
                    button_next.text = "播放"
                    // The last line does not scroll. Otherwise it scrolls by the mean of the two
                    // scaled heights; heights 400 and 600 scroll 500 px.
                    if (currentPosition != data.size - 1) {
                        //curHeight = (curTH + nextBH)/2
                        val currentTopBitmap = this@PhotoCheckFragment.bitmapHeight[currentPosition] ?: return@click
                        val nextBitmap = this@PhotoCheckFragment.bitmapHeight[currentPosition + 1] ?: return@click
                        val curHeight = (currentTopBitmap + nextBitmap) / 2
                        recyclerView.smoothScrollBy(0, curHeight)

                    }
                }
                "校对完成" -> {
                    showTextToast("校对已完成，请选择重新校对")
                }
            }

        }
        binding.reCheck.click {
            // A re-check is refused while resources load or before any image URL has arrived.
            if (button_next.text == "准备中..." || data.size == 0) {
                showTextToast("资源准备中...")
            } else {
                mainScope.launch(Dispatchers.Main) {
                    button_next.setBackgroundResource(R.drawable.back_shape_pink_22)
                    button_next.text = "准备中..."
                }
                recyclerView.setLayoutFrozen(false)
                recyclerView.smoothScrollToPosition(0)
                // The posted false flag arrives later on the main thread, and the polling loop in
                // initPlayer waits for it before re-enabling "播放".
                viewModel.relation = mutableListOf()
                viewModel.isRelationCompleted.postValue(false)
                // The player is rebuilt on the IO dispatcher because initPlayer calls the blocking
                // prepare().
                mainScope.launch(Dispatchers.IO) {
                    player.reset()
                    initPlayer()
                }
            }

        }


        binding.btnPreview.click {
            if (button_next.text == "结束此行") {
                showTextToast("请先结束校对")
            } else if (button_next.text == "准备中...") {
                showTextToast("资源准备中...")
            } else if (viewModel.relation.size == 0) {
                showTextToast("请先完成校对")
            } else {
                // Playback is stopped only if it is running, before moving to the completed
                // screen.
                if (player.isPlaying) {
                    player.stop()
                }
                recyclerView.findNavController()
                    .navigate(R.id.action_photoCheckFragment_to_photoCompletedFragment)
            }
        }
        requireView().findViewById<HighLightRecyclerView>(R.id.recyclerview_photocheck)
            .setOnItemSelectedListener {
                check_text_1.text = getLineString(it)
                check_text_2.text = getString(R.string.chose_size, it + 1, data.size)
                currentPosition = it
            }

        recyclerView.adapter =
            object :
                CommonRecyclerAdapter<String>(requireContext(), data, R.layout.item_image_center) {
                inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): RecyclerView.ViewHolder {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_image_center, parent, false)
                    return Holder(view)
                }

                // The item is sized from the screen width and the bitmap's aspect ratio, and its
                // height is recorded in bitmapHeight for the scroll step.
                override fun convert(holder: RecyclerView.ViewHolder, nowData: String, position: Int) {
                    val centerImageXx = holder.itemView.findViewById<ImageView>(R.id.center_image_xx)
                    val centerImageXx2 = holder.itemView.findViewById<ImageView>(R.id.center_image_xx)
                    var newWidth = 0
                    val wh = getApplication().resources.displayMetrics.widthPixels
                    newWidth = wh - dip2px(requireContext(), 0f)
                    Glide.with(mContext)
                        .asBitmap()
                        .load(data[position])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(object : SimpleTarget<Bitmap?>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                var w = resource.width
                                var h = resource.height
                                // The width is 85% of newWidth, and the height is scaled by the
                                // same factor. For example, a 1080 px base gives 918, and a
                                // 1836x600 bitmap scales by 0.5 to 300 px high.
                                newWidth = (newWidth * 0.85).toInt()
                                val f1 = 1f * newWidth / w
                                newWidth.also { w = it }
                                h = (h * f1).toInt()
                                bitmapHeight[position] = h
                                centerImageXx2.layoutParams.width = w
                                centerImageXx2.layoutParams.height = h
                                centerImageXx.layoutParams = centerImageXx2.layoutParams
                                centerImageXx.setImageBitmap(resource)
                                // For the first image, the highlight offset is half the free
                                // container height; for example, a 1200 px container and a 300 px
                                // image give 450.
                                if (position == 0) {
                                    val actSsize = binding.recyclerviewLayout.measuredHeight - h
                                    binding.recyclerviewPhotocheck.initHighLightHeight(actSsize / 2)
                                }
                            }
                        })
                    // This runs at once, before the bitmap arrives, using whatever height the
                    // ImageView's params hold then. The Glide callback above sets the offset again
                    // with the real height.
                    if (position == 0) {
                        //初始化position为0时的高亮位置
                        val mRecyclerView : HighLightRecyclerView = requireView().findViewById<HighLightRecyclerView>(R.id.recyclerview_photocheck)
                        val actSsize = binding.recyclerviewLayout.measuredHeight - centerImageXx2.layoutParams.height
                        mRecyclerView.initHighLightHeight(actSsize / 2)
                    }
                }
            }
    }

    private fun initPlayer() {
        // Any earlier player is released so only one MediaPlayer holds resources.
        if (::player.isInitialized) {
            player.release()
        }
        player = MediaPlayer()
        try {
            player.setDataSource(mp3Url)
            // prepare() is synchronous and blocks the calling thread until the source from mp3Url
            // is ready.
            player.prepare()
            xLog.d("PhotoCHeck MeidaPlayer", "prepare() success")
            // The loop checks every 100 ms until the completion flag is false and images exist,
            // then shows "播放" on the main thread.
            mainScope.launch(Dispatchers.IO) {
                var flag = true
                while (flag) {
                    if (viewModel.isRelationCompleted.value!! || data.size == 0) {
                        delay(100)
                    } else {
                        withContext(Dispatchers.Main) {
                            button_next.text = "播放"
                            button_next.setBackgroundResource(R.drawable.back_shape_red_22)
                        }
                        flag = false
                    }
                }
            }
        } catch (e: Exception) {
            // If setDataSource or prepare throws, the error is only logged with a toast. The
            // polling loop is never started, so button_next keeps its current text.
            e.printStackTrace()
            showTextToast("音频初始化失败")
            xLog.e("MeidaPlayer", "prepare() failed")
        }
        // When playback ends, the work is marked complete, and a last entry pairs the full
        // duration in seconds with the selected line.
        player.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer) {
                showTextToast("录音已结束")
                viewModel.isRelationCompleted.postValue(true)
                recyclerView.setLayoutFrozen(false)
                val relation = mutableListOf<Any>()
                relation.add(player.duration / 1000.0)
                relation.add(currentPosition)
                viewModel.relation.add(relation)
            }
        })

    }

    private fun playMp3() {
        // The same call pauses a running player or starts or resumes a stopped one, which is how
        // the two button states share it.
        if (player.isPlaying) {
            player.pause()
        } else {
            player.start()
        }
    }

    private fun getLineString(pos: Int): SpannableString {
        // Every character except the first and last is drawn at the absolute size getSp(30)
        // returns.
        val ss = SpannableString(getString(R.string.line_no, pos + 1))
        ss.setSpan(
            AbsoluteSizeSpan(getSp(30).toInt()),
            1, ss.length - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return ss
    }

    override fun onPause() {
        super.onPause()
        // The player is checked before use because it is only created once a recordFile URL
        // arrives.
        if (::player.isInitialized && player.isPlaying) {
            player.pause()
        }

    }

    override fun onDestroy() {
        mainScope.cancel()
        if (::player.isInitialized) {
            player.release()
        }
        // The alignment is reset so that the next time this screen opens, it starts without
        // leftover entries or a completed flag.
        viewModel.relation = mutableListOf()
        viewModel.isRelationCompleted.postValue(false)
        super.onDestroy()
    }

}
