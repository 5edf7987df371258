/*
 * Runs the audio step of an upload flow, shown as step 2 of 3. Through a service it records audio,
 * and it either keeps the result or writes the earlier path back to MMKV. It plays the saved file
 * with a MediaPlayer and then navigates to the check screen. onActivityCreated binds the
 * activity-scoped UploadViewModel and wires the header buttons, observers and clicks. onResume
 * loads the path stored under AudioFile_<currentMuseID> and builds the player, and initPlayer
 * starts a polling job that keeps the seekbar in step. The shared state is audioPath, player and
 * isRecording, and onDestroy cancels mainScope before releasing the player.
 */
package com.misavex.android.musicscore.ui.uploadMusic

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimatedVectorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController

import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.databinding.FragmentPhotoAudioBinding
import com.misavex.android.musicscore.service.UploadRecordService
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.util.getSp
import com.misavex.android.musicscore.util.longToStringTime
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.vm.UploadViewModel

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoAudioFragment : Fragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPhotoAudioBinding

    /**
     * Scoped to the hosting activity, so this instance outlives the fragment and holds
     * currentMuseID and the LiveData posted here.
     */
    lateinit var viewModel: UploadViewModel

    /**
     * Null until the first initPlayer, which releases any previous instance before creating a new
     * one.
     */
    var player: MediaPlayer? = null
    /**
     * Runs on Main by default; onDestroy cancels it, which also ends the seek polling loop and any
     * pending IO work.
     */
    private val mainScope = MainScope()
    /**
     * Kept so initSeekBar can cancel the previous polling loop before it starts another.
     */
    private var seekJob: Job? = null

    /**
     * An empty string means no saved recording; onResume and the save dialog's confirm button
     * reload it from MMKV.
     */
    var audioPath: String = ""//录音文件地址

    /**
     * Local copy of viewModel.isRecording, set by its observer; because the value is posted, it
     * changes only after the observer runs, not right after postValue.
     */
    var isRecording = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPhotoAudioBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This must run before initViewModel and initView, because both read viewModel.
        viewModel = ViewModelProvider(requireActivity()).get(UploadViewModel::class.java)
        initViewModel()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // The MMKV read runs on IO, and the view changes are switched back to Main.
        mainScope.launch(Dispatchers.IO) {
            viewModel.uploadStatus(2)
            val kv = MMKVUtil.get(MMKVType.APP)
            audioPath = kv.decodeString("AudioFile_${viewModel.currentMuseID}", "")
            viewModel.audioPath.postValue(audioPath)
            xLog.d("文件呢", audioPath)
            withContext(Dispatchers.Main) {
                if (audioPath.isNotEmpty()) {
                    // This builds a fresh player, because onPause stopped the old one and a
                    // stopped MediaPlayer cannot start again without another prepare.
                    initPlayer()
                    binding.emptyAlertAudio.visibility = View.GONE
                    binding.audioView.visibility = View.VISIBLE
                } else {
                    binding.emptyAlertAudio.visibility = View.VISIBLE
                    binding.audioView.visibility = View.GONE
                }
            }
        }
    }

    private fun initViewModel() {
        viewModel.title.postValue("录制音频")
        viewModel.pageText.postValue("2/3")
        viewModel.exitText.postValue("退出")
        viewModel.stepVisibility.postValue(true)
        viewModel.exitVisibility.postValue(true)
        viewModel.alertVisibility.postValue(false)

        viewModel.backButtonClickListener = View.OnClickListener {
            player?.stop()

            view!!.findViewById<LinearLayout>(R.id.recycler_view_audio)
                .findNavController()
                .navigate(R.id.action_photoAudioFragment_to_uploadPhotoFragment)
        }
        viewModel.exitButtonClickListener = View.OnClickListener {
            player?.stop()
            viewModel.showSaveAndXDialog(2, requireContext(), mainScope)
        }

        // Each change swaps the record button's drawable and starts it; the cast requires both
        // drawables to inflate as AnimatedVectorDrawable.
        viewModel.isRecording.observe(viewLifecycleOwner) {
            isRecording = it
            view!!.findViewById<ImageButton>(R.id.btnStartAudio)
                .setImageResource(if (it) R.drawable.avd_record_recording else R.drawable.avd_record_idle)

            (view!!.findViewById<ImageButton>(R.id.btnStartAudio).drawable as AnimatedVectorDrawable).start()

            if (it) {//不可滑动
                view!!.findViewById<TextView>(R.id.recording_text_audio).visibility =
                    View.VISIBLE

                // The dimmed next button still receives clicks; its handler rejects them through
                // the isRecording check.
                view!!.findViewById<Button>(R.id.btnNextAudio).alpha = 0.5f
            } else {
                //可滑动
                view!!.findViewById<Button>(R.id.btnNextAudio).alpha = 1f

                view!!.findViewById<TextView>(R.id.recording_text_audio).visibility =
                    View.INVISIBLE
            }
        }

        // A non-empty path shows the audio controls; an empty one shows the empty-state alert.
        viewModel.audioPath.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                binding.emptyAlertAudio.visibility = View.GONE
                binding.audioView.visibility = View.VISIBLE
            } else {
                binding.emptyAlertAudio.visibility = View.VISIBLE
                binding.audioView.visibility = View.GONE
            }
        }
    }


    private fun initView() {

        val string = SpannableString(getString(R.string.recording_alert_audio))
        // The span is inclusive-exclusive, so text inserted at index 0 also takes the 20sp size
        // and text inserted at index 4 does not.
        string.setSpan(
            AbsoluteSizeSpan(20.getSp().toInt()),
            0, // start, 包括0本身, 从第几位开始改变
            4, // end, 不包括, 到第几位结束
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.recordingTextAudio.text = string

        binding.play.click {
            playMp3()
        }

        // The checks run in order: recording in progress, an empty path in the view model, then
        // the local audioPath.
        binding.btnNextAudio.click {
            if (isRecording) {
                showTextToast("没有录音文件")
                return@click
            }

            when {
                viewModel.audioPath.value!!.isEmpty() -> showTextToast("没有录音文件")
                audioPath.isNotEmpty() -> {
                    // Calling the toggle while playing pauses the audio before leaving the screen.
                    if (player!!.isPlaying) {
                        playMp3()
                    }
                    val bundle = Bundle().apply {
                        putBoolean("loadAudio", false)
                    }
                    view!!.findViewById<Button>(R.id.btnNextAudio).findNavController()
                        .navigate(R.id.action_photoAudioFragment_to_photoCheckFragment, bundle)

                    // The upload starts after navigation, in this fragment's scope, and is skipped
                    // when currentMuseID is 0.
                    mainScope.launch(Dispatchers.IO) {
                        val file = File(audioPath)

                        if (viewModel.currentMuseID != 0) {
                            viewModel.uploadMp3(file)
                            viewModel.uploadStatus(2)
                        }
                    }
                }
                else -> showTextToast("你还没有录音哦")
            }
        }

        // When the permission is missing, the request uses code 1018, and
        // onRequestPermissionsResult calls startRecord only if it is granted.
        binding.btnStartAudio.click {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.RECORD_AUDIO
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    1018
                )
            } else {
                startRecord()
            }
        }
    }

    /**
     * Toggles recording: the first call starts UploadRecordService with the museID extra, and the
     * next call stops it and asks whether to keep the result.
     */
    private fun startRecord() {
        // Pauses playback so the player does not run while recording.
        if (player != null && player!!.isPlaying) {
            player!!.pause()
        }
        val mIntent = Intent(requireContext(), UploadRecordService::class.java)
        mIntent.putExtra("museID", viewModel.currentMuseID)//传参
        if (!isRecording) {
            requireActivity().startService(mIntent)
            viewModel.isRecording.postValue(true)//修改值

            // Setting the base to now makes the chronometer count from zero.
            binding.chronometer.base = SystemClock.elapsedRealtime()
            binding.chronometer.start()

            showTextToast("开始录音...")

        } else {
            requireActivity().stopService(mIntent)
            viewModel.isRecording.postValue(false)

            binding.chronometer.stop()
            binding.chronometer.base = SystemClock.elapsedRealtime()

            showTextToast("录音结束...")

            // The title and confirm wording are chosen by whether a previous path exists: save
            // when it is empty, overwrite when it is not.
            CommonDialog(requireContext(), R.layout.dialog_common_1)
                .setTitleText(if (audioPath.isEmpty()) "是否保存音频？" else "是否覆盖音频")
                .setConfirmText(if (audioPath.isEmpty()) "立即保存" else "立即覆盖")
                .setCancelText(R.string.save_give_up)
                .setOnPositiveClickListener { dialog, i ->
                    dialog.dismiss()
                    // On confirm, the path is reloaded from MMKV under the same key, and the
                    // player is rebuilt only if that path is non-empty.
                    val kv = MMKVUtil.get(MMKVType.APP)
                    audioPath = kv.decodeString("AudioFile_${viewModel.currentMuseID}", "")
                    viewModel.audioPath.postValue(audioPath)
                    if (audioPath.isNotEmpty()) {
                        initPlayer()
                    }
                    // 清除之前的mp3文件
                    viewModel.mp3File.postValue(null)
                    viewModel.recordFile.postValue("")
                }
                .setOnNegativeClickListener { dialog, i ->
                    //保存到MMKV 直接修改为上次的
                    dialog.dismiss()
                    // On cancel, the path this fragment held before recording is written back
                    // under AudioFile_<id>, so the next onResume reads it; if that path was empty,
                    // an empty string is stored.
                    val kv = MMKVUtil.get(MMKVType.APP)
                    kv.encode("AudioFile_${viewModel.currentMuseID}", audioPath)
                }.show()
        }
    }

    /**
     * prepare() is synchronous; on failure it returns early, leaving the seekbar, listeners and
     * polling from the previous call untouched.
     */
    fun initPlayer() {
        player?.release()
        player = MediaPlayer()
        try {
            player!!.setDataSource(audioPath)
            player!!.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
            xLog.e("MeidaPlayer", "prepare() failed")
            return
        }
        // The seekbar works in milliseconds, so progress feeds seekTo directly; for example, a
        // duration of 90000 gives max 90000, and the end label shows longToStringTime(90000).
        binding.seekbar.max = player!!.duration
        binding.seekbar.progress = 0
        binding.startTime.text = "00:00"
        binding.endTime.text = longToStringTime(player!!.duration.toLong())

        // When playback ends, the controls reset to the paused icon and time zero, and the player
        // rewinds to the start.
        player!!.setOnCompletionListener {// 监听播放完成事件
            binding.play.setImageResource(R.drawable.icon_suspend)
            binding.startTime.text = "00:00"
            binding.seekbar.progress = 0
            player!!.seekTo(0)
        }

        // 拖动进度条时暂停，松手后恢复之前的播放状态
        var isPlaying = false
        // Both flags are captured by the listener and start at false again on each initPlayer
        // call.
        var hadPlay = false
        binding.seekbar.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, isfromUser: Boolean) {
                // Only drags seek the player; the polling loop's updates arrive with isfromUser
                // false and only refresh the play icon.
                if (isfromUser && player != null) {
                    player!!.seekTo(progress)
                    binding.startTime.text = longToStringTime(progress.toLong())
                }
                if (player!!.isPlaying) {
                    binding.play.setImageResource(R.drawable.icon_begin)
                } else {
                    binding.play.setImageResource(R.drawable.icon_suspend)
                }

                xLog.d(
                    "seekbar",
                    "isfromUser is $isfromUser, progress is $progress,seekbar is ${seekBar.progress.toLong()}"
                )
            }

            // The first touch starts playback through playMp3 and pauses it at once, so the
            // position can be moved; later touches record whether audio was playing before
            // pausing.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                if (!hadPlay) {
                    playMp3()
                    hadPlay = true
                    player!!.pause()
                    isPlaying = false
                } else {
                    isPlaying = player!!.isPlaying
                    player!!.pause()
                }
            }

            // Playback resumes only if it was playing when the drag began.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (isPlaying) {
                    player!!.start()
                } else {
                    player!!.pause()
                }
            }
        })

        initSeekBar()
    }

    fun initSeekBar() {
        seekJob?.cancel()
        seekJob = mainScope.launch(Dispatchers.IO) {
            // Polls the position every 50 ms on Main. It ends when the next initPlayer call starts
            // another loop or when mainScope is cancelled in onDestroy.
            while (true) {
                withContext(Dispatchers.Main) {
                    // Setting progress here calls onProgressChanged with isfromUser false, so the
                    // position is shown without seeking.
                    binding.seekbar.progress = player!!.currentPosition
                    binding.startTime.text = longToStringTime(player!!.currentPosition.toLong())
                }
                delay(50)
            }
        }
    }

    /**
     * Toggles play and pause; the begin icon shows while playing and the suspend icon while
     * paused; there is no effect without a path or during recording.
     */
    private fun playMp3() {
        if (audioPath.isNotEmpty() && !isRecording) {
            if (player!!.isPlaying) {
                binding.play.setImageResource(R.drawable.icon_suspend)
                player!!.pause()
            } else {
                binding.play.setImageResource(R.drawable.icon_begin)
                player!!.start()
            }
        } else {
            showTextToast("请先录音")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Any other request code, an empty result or a refusal shows the refusal toast.
        if (requestCode == 1018 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecord()
        } else {
            showTextToast("用户拒绝了权限")
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPause() {
        super.onPause()
        if (player != null) {
            player!!.stop()
        }
    }

    /**
     * Cancelling the scope first stops the polling loop before the player it reads is released.
     */
    override fun onDestroy() {//音频页面防止声音外泄
        mainScope.cancel()
        player?.release()
        super.onDestroy()
    }

    private fun clear(file: File) {// 删除 临时文件夹
        if (file.exists()) {
            if (file.isFile) {//判断文件
                file.delete()
            } else if (file.isDirectory) {//判断文件夹
                val files = file.listFiles()
                for (i in files) {//递归
                    clear(i)
                }

            }
            file.delete()
        }
    }

}
