/*
 * Shows a score as a vertical stack of segment images and scrolls through it during practice in
 * one of three ways: following the demonstration audio, following a timer scaled by the speed
 * rate, or an exam run that records through a bound service and scores the take. Score data
 * arrives on the RxBus "scores" or "creation_scores" topics after onCreate asks the view model for
 * it, and handleData turns time_node into timeNodeList, which follow searches to choose the
 * segment to scroll to. Per-score settings live in scoreSpData, which is read from MMKV at start
 * and written back by saveSpData after each change. isNowPlaying guards start and stop:
 * startPlaying sets it, and pause4Seconds clears it once and stops the players, the recording and
 * the polling job. An action that must wait for a permission or download result is held in
 * nextStep.
 */
package com.misavex.android.musicscore.ui.score

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.bumptech.glide.Glide
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.FilePath
import com.example.baselibrary.utils.xLog
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.gson.Gson
import com.misavex.android.musicscore.JNI
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.base.BaseActivity
import com.misavex.android.musicscore.bean.CreationScoreData
import com.misavex.android.musicscore.bean.PathItem
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.bean.ScoreData
import com.misavex.android.musicscore.bean.ScorePaintItem
import com.misavex.android.musicscore.bean.ScoreSpBean
import com.misavex.android.musicscore.databinding.ActivityScoreBinding
import com.misavex.android.musicscore.databinding.ItemScoreSegmentBinding
import com.misavex.android.musicscore.databinding.ViewPaintMenuBinding
import com.misavex.android.musicscore.itf.OnPopupWindowItemClickListener
import com.misavex.android.musicscore.itf.OnProgressWindowItemClickListener
import com.misavex.android.musicscore.service.ScoreRecordService
import com.misavex.android.musicscore.ui.common.PreviewActivity
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.ui.dialog.FeedBackDialog
import com.misavex.android.musicscore.util.BluetoothUtil
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.PermissionUtil
import com.misavex.android.musicscore.util.checkPermission
import com.misavex.android.musicscore.util.drawerActionConfig
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.util.shareScore
import com.misavex.android.musicscore.util.showLogin
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.view.ERASER
import com.misavex.android.musicscore.view.LINE
import com.misavex.android.musicscore.view.MusePopupWindow
import com.misavex.android.musicscore.view.ProgressPopupWindow
import com.misavex.android.musicscore.view.TEXT
import com.misavex.android.musicscore.vm.BLUETHOOTH_MODE
import com.misavex.android.musicscore.vm.ScoreViewModel
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 图片曲谱：分段图片随示范音频、自动计时或 AI 听音翻页滚动，支持分段练习、录音评测、节拍器、蓝牙翻页和批注
 */
class ScoreActivity : BaseActivity() {

    /**
     * Used as the log tag in finishDue2Error.
     */
    val TAG = this::class.java.simpleName

    lateinit var binding: ActivityScoreBinding
    lateinit var viewModel: ScoreViewModel
    lateinit var score: Score
    lateinit var scoreData: ScoreData
    /**
     * Assigned only in onServiceConnected, which runs some time after bindService, so it is unset
     * until the service connects; pause4Seconds checks ::scoreRecordBinder.isInitialized before
     * using it.
     */
    lateinit var scoreRecordBinder: ScoreRecordService.RecordBinder
    /**
     * Chooses the creation endpoints, the plain .mp3 audio path instead of the .emp3 one, and
     * whether share and feedback appear in the menu.
     */
    var isCreationScore = false

    /**
     * The JVM getter is renamed so that it does not share a signature with the explicit
     * getScoreSpId() below, which is itself renamed scoreSpIdOf.
     */
    @get:JvmName("scoreSpIdValue")
    lateinit var scoreSpId: String

    /**
     * Renamed for the same reason as scoreSpId, so that it does not clash with getScoreSpData().
     */
    @get:JvmName("scoreSpDataValue")
    lateinit var scoreSpData: ScoreSpBean

    /**
     * clickPlayer plays the metronome and scorePlayer plays the demonstration audio; both are
     * released in onDestroy.
     */
    var clickPlayer: SimpleExoPlayer? = null
    var scorePlayer: SimpleExoPlayer? = null
    /**
     * The setter pushes each new value to clickPlayer, and initPlayers applies the starting value
     * when it builds the player.
     */
    var clickVolume = 0.5f
        set(value) {
            field = value
            clickPlayer?.volume = value
        }

    /**
     * Has no field of its own and reads and writes scoreSpData, so a change lasts only if
     * saveSpData runs afterwards.
     */
    var openAudio: Boolean
        get() = scoreSpData.openAudio
        set(value) {
            scoreSpData.openAudio = value
        }

    /** 自动播放（无音频）已走过的曲谱时间，毫秒 */
    var autoPlayDuration = 0L
    /**
     * Set true by handleData and hidePaintBoard and false while annotation editing is active;
     * onPlayClick and the preview button do nothing while it is false.
     */
    var childViewCanClick = false
    /**
     * Pixels scrolled by one page key in Bluetooth mode, stored per score id.
     */
    var bluetoothDistance = 0

    /**
     * SCORE is the normal view, BLUETHOOTH makes onKeyDown turn page keys into scrolls, and ADJUST
     * shows the distance editor; the menu button opens its menu only in SCORE.
     */
    @Volatile
    var bluetoothMode = BLUETHOOTH_MODE.SCORE

    @Volatile
    var isInHide = false
    /**
     * Atomic so that pause4Seconds can use getAndSet, which lets only the first of several stop
     * requests tear down playback.
     */
    val isNowPlaying = AtomicBoolean(false)
    /**
     * startTime is the start of the session and gives the elapsed time posted in pause4Seconds;
     * lastSysTime is refreshed at the start and at each segment change.
     */
    var startTime = 0L
    var lastSysTime = 0L
    /**
     * -1 means nothing is chosen: a start of -1 plays from time 0, and an end of -1 plays to the
     * last time node.
     */
    var startSelectIndex = -1
    var endSelectIndex = -1

    /** 每一分段结束时的曲谱时间（毫秒），下标即分段 */
    var timeNodeList = mutableListOf<Int>()
    /**
     * Lazy, so it must not be touched before binding is inflated in onCreate.
     */
    val scoreView by lazy { binding.scrollViewScore }

    /** 下载、授权等完成后要继续的操作 */
    var nextStep: () -> Unit = NextStepAction

    /**
     * filesReady is true when both support files already exist or a success event arrives;
     * downloadFailed is set by the failure event and causes a new download when the download
     * dialog opens.
     */
    private var filesReady = false
    private var downloadFailed = false
    /**
     * The polling coroutine of the current session, cancelled in pause4Seconds.
     */
    private var playJob: Job? = null
    /**
     * Index of the segment last scrolled to; startPlaying resets it to -1 so that the first call
     * to follow always scrolls.
     */
    private var playingIndex = -1
    /**
     * Segment roots in the same order as the children of containerScore, so a segment index serves
     * for both.
     */
    private val segments = mutableListOf<FrameLayout>()
    private lateinit var paintMenu: ViewPaintMenuBinding
    private lateinit var speedProgress: ProgressPopupWindow
    private lateinit var popupMenu: MusePopupWindow

    /**
     * Only keeps the binder; the cast requires the service to return a RecordBinder.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            scoreRecordBinder = service as ScoreRecordService.RecordBinder
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on while this activity's window is shown, so it does not sleep during
        // practice.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        binding = ActivityScoreBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(ScoreViewModel::class.java)

        // A missing extra fails here, because null cannot be cast to the non-null Score type.
        score = intent.getSerializableExtra("VALUE2SCORE") as Score
        isCreationScore = intent.getBooleanExtra("isCreationScore", false)
        // Binding is asynchronous, so scoreRecordBinder is not yet available when onCreate
        // returns.
        bindService(Intent(this, ScoreRecordService::class.java), connection, Context.BIND_AUTO_CREATE)

        // Per-score page distance, defaulting to a third of the screen height; on a
        // 2400-pixel-high screen the default is 800.
        bluetoothDistance = MMKVUtil.get(MMKVType.USER)
            .decodeInt("BLUETOOTH_DISTANCE_SIMPLE${score.id}", resources.displayMetrics.heightPixels / 3)
        // initSpData must come before initPlayers and initView, because both read scoreSpData for
        // the click speed, the click type, the mode and the audio and record switches.
        initSpData()
        initPlayers()
        initView()
        initBus()
        startLoadingAnimation(binding.skeletonScore.animatorLineSkeleton)
        startLoadingAnimation(binding.animatorLineScore)
        // The result is not returned here; it arrives later through the bus subscriptions set up
        // in initBus.
        if (isCreationScore) viewModel.getCreationScores(score.id)
        else viewModel.getScoreData(score.id, JNI.getScoreSign())
    }

    private fun initSpData() {
        // Key for this score's settings; id 42 gives "_42_". It is also the suffix of the key for
        // the speed slider position.
        scoreSpId = "_${score.id}_"
        val spString = MMKVUtil.get(MMKVType.USER).decodeString(scoreSpId, "")
        // An empty stored string means nothing has been saved yet, so a bean with fixed defaults
        // is used; otherwise the stored JSON is parsed with the type token.
        scoreSpData = if (spString.isEmpty()) ScoreSpBean(0, 0, 80, 1.0, 0, false, false, true)
        else Gson().fromJson(spString, ScoreSpBeanTypeToken().type)
    }

    @JvmName("scoreSpIdOf")
    fun getScoreSpId(): String = scoreSpId

    @JvmName("scoreSpDataOf")
    fun getScoreSpData(): ScoreSpBean = scoreSpData

    /**
     * Writes the whole bean as JSON under scoreSpId, so every setting survives a restart once this
     * runs.
     */
    private fun saveSpData() = MMKVUtil.get(MMKVType.USER).encode(scoreSpId, Gson().toJson(scoreSpData))

    private fun initPlayers() {
        val factory = ProgressiveMediaSource.Factory(
            DefaultDataSourceFactory(this, Util.getUserAgent(this, packageName))
        )
        clickPlayer = SimpleExoPlayer.Builder(this).build().apply {
            // 四种节拍音依次为播放列表的 0 到 3 号窗口，单曲循环
            setMediaSource(ConcatenatingMediaSource(*listOf(2, 3, 4, 6).map {
                factory.createMediaSource(MediaItem.fromUri(Uri.parse("file:///android_asset/click/click$it.mp3")))
            }.toTypedArray()))
            // Loops only the current window, so the chosen click sound repeats as the beat until
            // the player is paused; setClickDataSource picks the window.
            repeatMode = Player.REPEAT_MODE_ONE
            prepare()
            volume = clickVolume
        }
        // The stored speed is divided by 60 and used as the playback rate: 120 gives 2.0, and 80
        // gives about 1.33.
        setClickSpeed(scoreSpData.clickSpeed / 60f)
        // Seeks to the stored click sound's window and writes the value back into scoreSpData.
        setClickDataSource(scoreSpData.clickType)
        // Created without media; prepareFiles gives it the audio file just before playing.
        scorePlayer = SimpleExoPlayer.Builder(this).build().also {
            it.addListener(ScorePlayerListener(it, this))
        }
    }

    private fun initView() = with(binding) {
        drawerActionConfig(drawerScore)
        topBarScore.arrowBackScore.click { onBackPressed() }
        btnPlayScore.click { onPlayClick() }
        // Keeps the annotation surface aligned with the scrolled score and moves the start and end
        // tags along with their segments.
        scoreView.onScrollYChanged = {
            surfaceViewScore.topDistance = it
            placeTags()
        }

        with(topBarScore) {
            // Mode 1 is exam and any other value is exercise. Setting the buttons before the
            // listener is attached means this starting state is not saved again.
            radioBtnExam.isChecked = scoreSpData.mode == 1
            radioBtnExercise.isChecked = scoreSpData.mode != 1
            applyMode()
            radioGroup2.setOnCheckedChangeListener { _, checkedId ->
                if (checkedId == R.id.radioBtnExam && !checkPermission(this@ScoreActivity, Manifest.permission.RECORD_AUDIO)) {
                    // Without record permission the exam choice is undone and the request stored
                    // in nextStep. Checking the exercise button fires this listener again with the
                    // exercise id, which saves mode 0.
                    radioBtnExercise.isChecked = true
                    nextStep = RadioSelectAction(this@ScoreActivity)
                    PermissionUtil.requestAudioPermission(this@ScoreActivity)
                    return@setOnCheckedChangeListener
                }
                // The mode is saved before applyMode redraws the toolbar for it.
                scoreSpData.mode = if (checkedId == R.id.radioBtnExam) 1 else 0
                saveSpData()
                applyMode()
            }
            // Each toggle clears the segment selection in both directions, so a new range is
            // chosen from scratch.
            linePracticeSwitchScore.setOnCheckedChangeListener { _, checked ->
                if (checked) showTextToast("点击乐谱选择开始和结束段落")
                startSelectIndex = -1
                endSelectIndex = -1
                refreshTags()
            }
            btnModeScore.click {
                openAudio = !openAudio
                saveSpData()
                applyMode()
                showTextToast(if (openAudio) "示范音频：开" else "示范音频：关")
            }
            btnRecordScore.click {
                // Without permission the toggle is deferred: the action goes to nextStep, and the
                // permission result event runs it only if the permission was granted.
                if (!checkPermission(this@ScoreActivity, Manifest.permission.RECORD_AUDIO)) {
                    nextStep = RecordButtonDelayAction(this@ScoreActivity)
                    PermissionUtil.requestAudioPermission(this@ScoreActivity)
                    return@click
                }
                scoreSpData.openRecord = !scoreSpData.openRecord
                saveSpData()
                applyMode()
                showTextToast(if (scoreSpData.openRecord) "练习时录音：开" else "练习时录音：关")
            }
            beatSwitchScore.isChecked = scoreSpData.clickSwitch
            clickSpeedScore.text = scoreSpData.clickSpeed.toString()
            clickSpeedScore.visibility = if (scoreSpData.clickSwitch) View.VISIBLE else View.INVISIBLE
            // The metronome starts only if the switch is on and a session is running; switching it
            // on while idle only stores the choice.
            beatSwitchScore.setOnCheckedChangeListener { _, checked ->
                clickSpeedScore.visibility = if (checked) View.VISIBLE else View.INVISIBLE
                clickPlayer?.playWhenReady = checked && isNowPlaying.get()
                scoreSpData.clickSwitch = checked
                saveSpData()
            }
            initSpeedButton()
            btnSpeedScore.click {
                speedProgress.showAsDropDown(btnSpeedScore, (-250).getDp().toInt(), 12.getDp().toInt())
            }
            initPopupMenu()
            btnMenuScore.click {
                // The menu is ignored outside the normal view.
                if (bluetoothMode == BLUETHOOTH_MODE.SCORE) popupMenu.showAsDropDown(btnMenuScore, 0, 10.getDp().toInt())
            }
        }

        with(includeBtnLayout) {
            scorePrint.visibility = View.GONE
            scoreBluetooth.click { openBluetoothMode() }
            // Opens the preview only while childViewCanClick is true.
            scorePreview.click { if (childViewCanClick) PreviewActivity.startPreviewActivity(ArrayList(scoreData.img_url)) }
            scoreGoTop.click { scoreView.smoothScrollTo(0, 0) }
        }

        with(includeBluetooth) {
            back.click { onBackPressed() }
            query.visibility = View.GONE
            drag.click { setBluetoothAdjustMode(true) }
            // The chosen distance is read from the adjust view, used at once for page keys and
            // stored for this score through the view model.
            confirmDistance.click {
                setBluetoothAdjustMode(false)
                bluetoothDistance = adjustView.getDistance()
                viewModel.saveDistance(score.id, bluetoothDistance)
            }
            resetDistance.click(ResetDistanceClick(adjustView, this@ScoreActivity))
        }

        // Inflated straight into endBarScore, which starts hidden until showPaintBoard opens edit
        // mode.
        paintMenu = ViewPaintMenuBinding.inflate(layoutInflater, endBarScore, true)
        with(paintMenu) {
            penTest.click { surfaceViewScore.setAction(LINE) }
            eraserTest.click { surfaceViewScore.setAction(ERASER) }
            textTest.click { surfaceViewScore.setAction(TEXT) }
            undoTest.click { surfaceViewScore.undo() }
            clearTest.click { surfaceViewScore.clear() }
            exitTest.click { showSubmitDialog() }
        }
        // Each arrow scrolls by half the visible height of the score.
        paintMenuUp.click { scoreView.smoothScrollBy(0, -scoreView.height / 2) }
        paintMenuDown.click { scoreView.smoothScrollBy(0, scoreView.height / 2) }
    }

    /**
     * Reads the checked radio button and not scoreSpData.mode, so it matches the screen even after
     * a permission-denied revert.
     */
    private fun applyMode() = with(binding.topBarScore) {
        val exam = radioBtnExam.isChecked
        evaSwitch.visibility = if (exam) View.VISIBLE else View.GONE
        btnModeScore.visibility = if (exam) View.GONE else View.VISIBLE
        btnRecordScore.visibility = if (exam) View.GONE else View.VISIBLE
        btnModeScore.setImageResource(
            if (openAudio) android.R.drawable.ic_lock_silent_mode_off else android.R.drawable.ic_lock_silent_mode
        )
        btnRecordScore.setImageResource(if (scoreSpData.openRecord) R.drawable.vd_record_recording else R.drawable.vd_record_idle)
    }

    private fun initSpeedButton() {
        val position = MMKVUtil.get(MMKVType.USER).decodeInt("SIMPLE_SCORE_PROGRESS_POSITION$scoreSpId", 101)
        binding.topBarScore.btnSpeedScore.text = "速度${scoreSpData.speedRate}X"
        // The label follows the slider while it moves, but the rate is only applied to the player
        // and stored when the touch ends.
        speedProgress = ProgressPopupWindow(2.0, 0.5, position, false, this)
            .setOnItemClickListener(object : OnProgressWindowItemClickListener {
                override fun onProgressChanged(position: Double, progress: Int) {
                    binding.topBarScore.btnSpeedScore.text = "速度${position}X"
                }

                override fun onStopTrackingTouch(position: Double, progress: Int) {
                    scoreSpData.speedRate = position
                    scorePlayer?.playbackParameters = PlaybackParameters(position.toFloat())
                    saveSpeedProgress(this@ScoreActivity, progress)
                }
            })
        speedProgress.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.slice_pop_frame))
    }

    private fun initPopupMenu() {
        // Labels and icons are built as parallel lists at the same indexes; creation scores get
        // only the first two entries.
        val menus = mutableListOf(getString(R.string.click_setting), getString(R.string.remark))
        val icons = mutableListOf(
            ContextCompat.getDrawable(this, R.drawable.ic_setting_score)!!,
            ContextCompat.getDrawable(this, R.drawable.ic_help_score)!!
        )
        if (!isCreationScore) {
            menus.add(getString(R.string.share_score))
            menus.add(getString(R.string.feedback_short))
            icons.add(ContextCompat.getDrawable(this, R.drawable.ic_share_score)!!)
            icons.add(ContextCompat.getDrawable(this, R.drawable.ic_help_score)!!)
        }
        popupMenu = MusePopupWindow(this, menus, icons, 1)
            .doNotNeedCurrentPosition()
            .addPaddingHorizontal(16.getDp().toInt())
            .setOnItemClickListener(object : OnPopupWindowItemClickListener {
                override fun onItemSelected(position: Int, menu: String) {
                    // Entries are matched by their text and not by position, so the order of the
                    // lists does not affect which branch runs.
                    when (menu) {
                        getString(R.string.click_setting) -> {
                            // Any running session is stopped before the drawer covers the score.
                            pause4Seconds()
                            openDrawer(R.id.beatFragment, bundleOf("activity" to 0, "show" to true))
                        }
                        getString(R.string.remark) -> {
                            pause4Seconds()
                            openDrawer(R.id.scorePaintFragment, bundleOf("nowShowingPaintId" to binding.surfaceViewScore.paintId))
                        }
                        getString(R.string.share_score) -> shareScore(
                            score.id, "https://www.scoresite.example/app/song-sharing/${score.id}", score.scores_name
                        )
                        // Feedback needs a signed-in user, meaning a non-zero userID; otherwise
                        // the login flow is shown.
                        getString(R.string.feedback_short) ->
                            if (MuseSpUtil.userID != 0) FeedBackDialog(score.id).show(supportFragmentManager, "feedback") else showLogin()
                    }
                }
            })
        popupMenu.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.slice_pop_frame))
    }

    /**
     * Navigates the drawer's own navigation host to the destination, then slides the end drawer
     * open.
     */
    private fun openDrawer(dstId: Int, args: Bundle) {
        binding.navigationScore.findNavController().navigate(dstId, args)
        binding.drawerScore.openDrawer(GravityCompat.END)
    }

    private fun initBus() {
        MuseRxBus.get().subscribe(this, "scores", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<ScoreData>() {
            override fun onReceive(t: ScoreData) {
                // Runs in lifecycleScope, so it is cancelled together with the activity.
                lifecycleScope.launch { applyScoreData(t) }
            }
        })
        MuseRxBus.get().subscribe(this, "creation_scores", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<CreationScoreData>() {
            override fun onReceive(t: CreationScoreData) {
                // The musical index picks a title from the array, and an index outside the array
                // gives an empty string.
                val musical = resources.getStringArray(R.array.default_titles).getOrElse(t.musical) { "" }
                lifecycleScope.launch {
                    // Creation data is reshaped into a ScoreData, with zero and null in the fields
                    // it lacks, so both kinds of score take the same path.
                    applyScoreData(
                        ScoreData(0, t.coordinate, t.slice_urls, t.fp, 0, musical, t.recording, t.speed, t.time_node, null, t.musical)
                    )
                }
            }
        })
        MuseRxBus.get().subscribe(this, "SUCCESSFUL_DOWNLOAD_SCORE_SUPPORT_FILE", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<Int>() {
            override fun onReceive(t: Int) {
                // A success also clears an earlier failure, so the next play does not start a new
                // download.
                filesReady = true
                downloadFailed = false
            }
        })
        MuseRxBus.get().subscribe(this, "FAILED_DOWNLOAD_SCORE_SUPPORT_FILE", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<Int>() {
            override fun onReceive(t: Int) {
                downloadFailed = true
            }
        })
        MuseRxBus.get().subscribe(this, "REQUEST_AUDIO_PERMISSION", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<Boolean>() {
            override fun onReceive(t: Boolean) {
                // The step is taken and reset before it runs, so it runs at most once per
                // permission result and a denial discards it.
                val step = nextStep
                nextStep = NextStepAction
                if (t) step()
            }
        })
        MuseRxBus.get().subscribe(this, "BluetoothState", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<Boolean>() {
            override fun onReceive(t: Boolean) {
                changeBluetoothTitleState(t)
            }
        })
        MuseRxBus.get().subscribe(this, "CLOSE_DRAW_FRAGMENT", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<Int>() {
            override fun onReceive(t: Int) {
                closeEndDrawer()
            }
        })
    }

    private fun startLoadingAnimation(view: View) {
        // Moves the skeleton line from the top of its parent down to 80% of the parent's height
        // every 1.5 seconds, without end.
        view.startAnimation(TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.8f
        ).apply {
            duration = 1500
            repeatCount = Animation.INFINITE
        })
    }

    /**
     * 后台下载示范音频与评测文本；已有文件时先当作可用
     */
    fun backDownloadFile() {
        // Files already on disk count as ready at once, even though the download below still
        // starts.
        filesReady = audioFile().exists() && txtFile().exists()
        downloadFailed = false
        // Without an audio URL nothing is downloaded, and filesReady keeps the value computed from
        // the files on disk.
        val audioUrl = scoreData.audio_url ?: return
        // A missing text URL is passed as an empty string for creation scores and passed as-is
        // otherwise.
        if (isCreationScore) viewModel.downloadCreateFile(score.id, audioUrl, scoreData.fp_txt ?: "")
        else viewModel.downloadFile(score.id, audioUrl, scoreData.fp_txt)
    }

    private fun txtFile() = File(FilePath.txtPathEndWithSeparator, "${score.id}.txt")

    /**
     * Creation audio is kept as plain .mp3 in the mp3 folder; other audio is kept as .emp3 in the
     * audio folder.
     */
    private fun audioFile() = if (isCreationScore) File(FilePath.mp3PathEndWithSeparator, "${score.id}.mp3")
    else File(FilePath.audioPathEndWithSeparator, "${score.id}.emp3")

    /** 解密示范音频并交给播放器与评测 */
    private fun prepareFiles() {
        // Non-creation audio goes through JNI.decodeFile from the .emp3 path to an .mp3 path in
        // the same folder, and that .mp3 is what gets played; this runs on every prepare.
        val mp3 = if (isCreationScore) audioFile()
        else File(FilePath.audioPathEndWithSeparator, "${score.id}.mp3").also { JNI.decodeFile(audioFile().absolutePath, it.absolutePath) }
        scorePlayer?.apply {
            setMediaItem(MediaItem.fromUri(Uri.fromFile(mp3)))
            prepare()
        }
        // The recording service gets the same audio and the evaluation text path; this needs the
        // service to be connected by now.
        scoreRecordBinder.prepareMp3(mp3.absolutePath)
        scoreRecordBinder.prepareTxt(txtFile().absolutePath)
    }

    /**
     * Logs, reports to analytics, tells the user, then closes, since the score cannot be shown.
     */
    fun finishDue2Error(msg: String) {
        xLog.e(TAG, msg)
        MobclickAgent.reportError(this, msg)
        showTextToast("曲谱数据异常，请稍后再试")
        finish()
    }

    /**
     * 按坐标排出分段图片，并建立每段结束时间
     */
    fun handleData() {
        // The first element of each time node is in seconds and becomes whole milliseconds; 12.5
        // becomes 12500, the end of that segment.
        timeNodeList = scoreData.time_node.map { ((it[0] as Number).toFloat() * 1000).toInt() }.toMutableList()
        val container = binding.containerScore
        container.removeAllViews()
        segments.clear()
        // Before the first layout the scroll view width is 0, so the screen width is used instead.
        val width = scoreView.width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
        // A counter shared by all the image listeners of this layout pass.
        val loaded = Ref.IntRef()
        // All items are inflated first, so segments is complete before any image-load callback can
        // read it.
        val items = scoreData.img_url.indices.map { ItemScoreSegmentBinding.inflate(layoutInflater, container, false) }
        items.forEach { segments.add(it.root) }
        items.forEachIndexed { i, item ->
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            scoreData.coordinate[i.toString()]?.let { c ->
                // c: 左、上、右、下（乐谱区域）、整图高、整图宽
                val ratio = width.toFloat() / c[5]
                params.height = (c[4] * ratio).toInt()
                // Insets the highlight mask to the score area: start and top come from the left
                // and top edges, end and bottom from the distance to the full width and height.
                // With width 2160, right 2000 and ratio 0.5, the end margin is 80.
                item.maskItemPlaying.layoutParams = (item.maskItemPlaying.layoutParams as FrameLayout.LayoutParams).apply {
                    marginStart = (c[0] * ratio).toInt()
                    topMargin = (c[1] * ratio).toInt()
                    marginEnd = ((c[5] - c[2]) * ratio).toInt()
                    bottomMargin = ((c[4] - c[3]) * ratio).toInt()
                }
            }
            // The first segment sits below the top bar, using 54 dp when the bar has not been
            // measured yet.
            if (i == 0) params.topMargin = binding.topBarScore.root.height.takeIf { it > 0 } ?: 54.getDp().toInt()
            // The last segment gets 50 dp of space below it, the same amount paintHeight
            // subtracts.
            if (i == scoreData.img_url.lastIndex) params.bottomMargin = 50.getDp().toInt()
            container.addView(item.root, params)
            // Each segment's click listener gets its own index, which the segment selection is
            // built from.
            item.root.click(ScoreClickListener(this, i))
            Glide.with(this).load(scoreData.img_url[i])
                .listener(LoadedImageListener(loaded, item.maskItemPlaying, segments, this))
                .into(item.imgItemPlaying)
        }
        // Taps are enabled only after the segments exist, then highlights and tags are drawn for
        // the current selection.
        childViewCanClick = true
        refreshTags()
    }

    /**
     * Scroll target that puts the segment top just under the top bar, never below 0. A missing
     * child returns the current scroll, so the view does not move.
     */
    fun getOffsetYByIndex(index: Int): Int {
        val child = binding.containerScore.getChildAt(index) ?: return scoreView.scrollY
        return (child.top - binding.topBarScore.root.height).coerceAtLeast(0)
    }

    /** 分段选择变化：标签与分段底色跟随，评测范围同步给录音服务 */
    fun refreshTags() {
        // With only a start chosen, just that segment is shaded; start 2 and end 4 shade 2, 3 and
        // 4; a start of -1 shades nothing.
        segments.forEachIndexed { i, frame ->
            val inRange = startSelectIndex != -1 && i >= startSelectIndex && (i <= endSelectIndex || (endSelectIndex == -1 && i == startSelectIndex))
            frame.findViewById<ImageView>(R.id.mask_item_playing)
                .setBackgroundColor(if (inRange) Color.argb(40, 0, 150, 136) else Color.TRANSPARENT)
        }
        placeTags()
    }

    private fun placeTags() {
        fun place(tag: TextView, index: Int) {
            val child = binding.containerScore.getChildAt(index)
            // getChildAt returns null for an index outside the children, which hides the tag just
            // as -1 does.
            if (index == -1 || child == null) {
                tag.visibility = View.INVISIBLE
            } else {
                tag.visibility = View.VISIBLE
                // The tag follows its segment's top edge relative to the current scroll.
                tag.translationY = (child.top - scoreView.scrollY).toFloat()
            }
        }
        place(binding.startTagScore, startSelectIndex)
        place(binding.endTagScore, endSelectIndex)
    }

    /**
     * A segment starts where the one before it ends; with nodes [5000, 9000, 14000], index 2
     * starts at 9000, and index 0 or -1 starts at 0.
     */
    private fun startMs(index: Int) = if (index <= 0) 0 else timeNodeList.getOrElse(index - 1) { 0 }

    /**
     * With the same nodes, an end of 1 stops at 9000 and an end of -1 at 14000; an empty list
     * gives 0.
     */
    private fun endMs() = if (endSelectIndex == -1) timeNodeList.lastOrNull() ?: 0 else timeNodeList[endSelectIndex]

    private fun onPlayClick() {
        // A tap during a session stops it.
        if (isNowPlaying.get()) {
            pause4Seconds()
            return
        }
        if (!childViewCanClick) return
        // Exam mode takes precedence over the audio switch; with neither, the timer-driven mode is
        // used.
        val action: () -> Unit = when {
            binding.topBarScore.radioBtnExam.isChecked -> AIPlayAction(this)
            openAudio -> OpenAudioOrAutoPlayAction(this)
            else -> AutoPlayAction(this)
        }
        // Only the timer mode runs without support files; the others wait behind the download
        // dialog, which keeps the action in nextStep.
        if (action is AutoPlayAction || filesReady) action() else showDownloadDialog(action)
    }

    private fun showDownloadDialog(action: () -> Unit) {
        nextStep = action
        // The dialog is the subscriber key for these topics and is unregistered when dismissed, so
        // its callbacks stop with it.
        val dialog = CommonDialog(this, R.layout.dialog_score_download).isCancelable(true)
        dialog.setCustomOnDismissListener { MuseRxBus.get().unregister(dialog) }
        dialog.show()
        MuseRxBus.get().subscribe(dialog, "DOWNLOAD_PROGRESS", AndroidSchedulers.mainThread(), DownloadProgressCallback(dialog, this))
        MuseRxBus.get().subscribe(dialog, "SUCCESSFUL_DOWNLOAD_SCORE_SUPPORT_FILE", AndroidSchedulers.mainThread(), DownloadProgressCallback(dialog, this))
        MuseRxBus.get().subscribe(dialog, "FAILED_DOWNLOAD_SCORE_SUPPORT_FILE", AndroidSchedulers.mainThread(), DownloadFailedCallback(dialog))
        // A new download starts only if the last attempt failed; otherwise the one already running
        // is followed.
        if (downloadFailed) backDownloadFile()
    }

    private fun startPlaying(record: Boolean) {
        hideView(true)
        isNowPlaying.set(true)
        startTime = System.currentTimeMillis()
        lastSysTime = startTime
        playingIndex = -1
        // The practice switch is locked so the selection cannot change during a session;
        // pause4Seconds unlocks it.
        binding.topBarScore.linePracticeSwitchScore.isEnabled = false
        binding.btnPlayScore.setImageResource(R.drawable.icon_suspend)
        // The metronome starts only when its switch is on.
        if (scoreSpData.clickSwitch) clickPlayer?.playWhenReady = true
        // Recording needs both the request and the permission; doAIPlay passes false because it
        // starts its own recording.
        if (record && checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
            scoreRecordBinder.startRecord(score.scores_name, score.id, false)
        }
    }

    /** 跟随曲谱时间滚动到当前分段，到达结束点时暂停 */
    private fun follow(position: Long) {
        // Reaching the end of the selection stops the session.
        if (position >= endMs()) {
            pause4Seconds()
            return
        }
        // Finds the first segment ending after the position; with nodes [5000, 9000, 14000], 7000
        // gives index 1. It scrolls only when the index changes.
        val index = timeNodeList.indexOfFirst { it > position }
        if (index != -1 && index != playingIndex) {
            playingIndex = index
            lastSysTime = System.currentTimeMillis()
            scoreView.smoothScrollTo(0, getOffsetYByIndex(index))
        }
    }

    /** 示范音频练习 */
    fun doPlay() {
        // Files are prepared before the session starts, so the player has media when it seeks.
        prepareFiles()
        startPlaying(scoreSpData.openRecord)
        scorePlayer?.apply {
            // Playback starts at the beginning of the chosen start segment at the stored speed.
            seekTo(startMs(startSelectIndex).toLong())
            playbackParameters = PlaybackParameters(scoreSpData.speedRate.toFloat())
            playWhenReady = true
        }
        // Polls the player every 100 ms until the session is stopped or the job is cancelled.
        playJob = lifecycleScope.launch {
            while (isActive && isNowPlaying.get()) {
                follow(scorePlayer?.currentPosition ?: 0)
                delay(100)
            }
        }
    }

    /** 无音频，按时间节点与速度自动翻页练习 */
    fun doAutoPlay() {
        startPlaying(scoreSpData.openRecord)
        // The timer starts at the selection's start time, in score milliseconds.
        autoPlayDuration = startMs(startSelectIndex).toLong()
        playJob = lifecycleScope.launch {
            var last = System.currentTimeMillis()
            while (isActive && isNowPlaying.get()) {
                val now = System.currentTimeMillis()
                // Wall time scaled by the speed rate: 100 ms at 1.5 adds 150 ms of score time.
                autoPlayDuration += ((now - last) * scoreSpData.speedRate).toLong()
                last = now
                follow(autoPlayDuration)
                delay(100)
            }
        }
    }

    /** 评测：倒计时后录音，AI 听音翻页 */
    fun doAIPlay() {
        prepareFiles()
        // The service is reset, then given the segment range, with -1 mapped to the first or last
        // index of time_node.
        scoreRecordBinder.reset()
        scoreRecordBinder.setLines(
            if (startSelectIndex == -1) 0 else startSelectIndex,
            if (endSelectIndex == -1) scoreData.time_node.lastIndex else endSelectIndex
        )
        // Passes false so startPlaying does not start recording; recording starts after the
        // countdown here.
        startPlaying(false)
        showCountDown()
        playJob = lifecycleScope.launch {
            // A null result from the delayed start goes on to the listening loop; any other result
            // shows a failure toast and stops.
            if (startRecordAfterDelay() == null) runAIPlayLoop()
            else {
                showTextToast("录音启动失败")
                pause4Seconds()
            }
        }
    }

    private fun showCountDown() {
        val dialog = CommonDialog(this, R.layout.dialog_count_down).abnormalDialog().isCancelable(false)
        dialog.show()
        lifecycleScope.launch {
            // Four images of 850 ms each, about 3.4 seconds in all; if the session stops, the
            // remaining images are skipped and the dialog closes.
            listOf(R.drawable.ic_count_down_3, R.drawable.ic_count_down_2, R.drawable.ic_count_down_1, R.drawable.ic_count_down_go)
                .forEach {
                    if (!isNowPlaying.get()) return@forEach
                    dialog.findViewById<ImageView>(R.id.count_down_image)?.setImageResource(it)
                    delay(850)
                }
            dialog.dismiss()
        }
    }

    /**
     * 停止播放与录音（评测时给出得分），4 秒后恢复界面
     */
    fun pause4Seconds() {
        lifecycleScope.launch(Dispatchers.Main) {
            // getAndSet lets only the first call tear down; later calls see false and return at
            // once.
            if (!isNowPlaying.getAndSet(false)) return@launch
            playJob?.cancel()
            scorePlayer?.playWhenReady = false
            clickPlayer?.playWhenReady = false
            binding.btnPlayScore.setImageResource(R.drawable.icon_begin)
            binding.topBarScore.linePracticeSwitchScore.isEnabled = true
            val exam = binding.topBarScore.radioBtnExam.isChecked
            var scores: IntArray? = null
            // Recording is stopped only if the service is connected and recording.
            if (::scoreRecordBinder.isInitialized && scoreRecordBinder.isRecording) {
                scoreRecordBinder.stopRecord()
                // Scores are taken only in exam mode with the evaluation switch on.
                if (exam && binding.topBarScore.evaSwitch.isChecked) scores = scoreRecordBinder.getScore()
                // The take name is the temp file name without ".temp"; files in the music folder
                // starting with it are uploaded only when the take was scored.
                val take = scoreRecordBinder.getService().tempFile?.name?.removeSuffix(".temp")
                scoreRecordBinder.doUploadMp3(scores)
                // 评测过的录音上传给服务器点评
                if (scores != null && take != null) File(FilePath.getAppExternalFilePath(Environment.DIRECTORY_MUSIC))
                    .listFiles { f -> f.name.startsWith(take) }?.forEach { viewModel.uploadRAW(it) }
            }
            // Posts elapsed milliseconds, the speed times 100 (1.25 becomes 125), 1 for exam, and
            // the total score or -1 when unscored.
            viewModel.postDuration(
                score.id, System.currentTimeMillis() - startTime, (scoreSpData.speedRate * 100).toInt(),
                if (exam) 1 else 0, scores?.get(0) ?: -1, false
            )
            if (scores != null) {
                showScores(scores)
                // A total below 60 opens the practice dialog and returns without the delayed
                // restore below.
                if (scores[0] < 60) {
                    showPracticeDialog()
                    return@launch
                }
            }
            // Otherwise the hidden views come back after 4 seconds.
            delay(4000)
            waitHiddenViewsShown()
        }
    }

    private fun showScores(scores: IntArray) {
        val view = LayoutInflater.from(this).inflate(R.layout.view_pop_score, null)
        // Index 0 is the total, and indexes 1 to 4 are speed, fluency, strength and accuracy, in
        // the order of these labels.
        view.findViewById<TextView>(R.id.speed_view_pop).text = "速 度:${scores[1]}"
        view.findViewById<TextView>(R.id.fluency_view_pop).text = "流畅度:${scores[2]}"
        view.findViewById<TextView>(R.id.strength_view_pop).text = "力 度:${scores[3]}"
        view.findViewById<TextView>(R.id.accuracy_view_pop).text = "准确度:${scores[4]}"
        showTextToast("本次得分：${scores[0]}")
        PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            .showAtLocation(binding.root, Gravity.CENTER, 0, 0)
    }

    /**
     * Posted to the main thread, so it may be called from anywhere.
     */
    fun hideView(hide: Boolean) = lifecycleScope.launch(Dispatchers.Main) { applyHideView(hide) }

    fun setClickDataSource(clickSource: Int) {
        scoreSpData.clickType = clickSource
        // Seeks to a window of the concatenated source; 1 plays click3.mp3, because the windows
        // follow the list 2, 3, 4, 6.
        clickPlayer?.seekTo(clickSource, 0)
    }

    fun setClickSpeed(rate: Float) {
        clickPlayer?.playbackParameters = PlaybackParameters(rate)
    }

    // 批注
    private fun paintHeight() =
        binding.containerScore.measuredHeight - binding.topBarScore.root.measuredHeight - 50.getDp().toInt()

    fun setPaintData(list: List<ScorePaintItem>) {
        (binding.surfaceViewScore.netPaintList as MutableList<ScorePaintItem>).apply {
            clear()
            addAll(list)
        }
    }

    fun reloadPaint(id: Int, data: MutableList<PathItem>) {
        // The drawing area uses the scroll view width and paintHeight, which leaves out the top
        // bar and the 50 dp bottom margin.
        binding.surfaceViewScore.setPathItemList(id, data, scoreView.measuredWidth, paintHeight())
    }

    fun showPaintBoard(startEdit: Boolean) = with(binding) {
        // Aligns the drawing with the score under the top bar and the current scroll.
        surfaceViewScore.topPadding = topBarScore.root.height
        surfaceViewScore.topDistance = scoreView.scrollY
        surfaceViewScore.inEditMode = startEdit
        surfaceViewScore.visibility = View.VISIBLE
        val editViews = if (startEdit) View.VISIBLE else View.GONE
        endBarScore.visibility = editViews
        paintMenuUp.visibility = editViews
        paintMenuDown.visibility = editViews
        // In edit mode the tools show, segment taps are disabled, and the other controls are
        // hidden.
        if (startEdit) {
            childViewCanClick = false
            hideView(true)
        }
    }

    fun hidePaintBoard() = with(binding) {
        // Clears the drawing, resets paintId to -1, and turns taps and the hidden controls back
        // on.
        surfaceViewScore.clear()
        surfaceViewScore.paintId = -1
        surfaceViewScore.inEditMode = false
        surfaceViewScore.visibility = View.GONE
        endBarScore.visibility = View.GONE
        paintMenuUp.visibility = View.GONE
        paintMenuDown.visibility = View.GONE
        childViewCanClick = true
        hideView(false)
    }

    private fun showSubmitDialog() {
        val paintView = binding.surfaceViewScore
        val dialog = CommonDialog(this, R.layout.dialog_mnc_ui_input_score)
            .setTitleText("保存标注")
            .setConfirmText("保存")
            .setCancelText("放弃")
            .setOnNegativeClickListener { _, _ -> hidePaintBoard() }
        dialog.setOnPositiveClickListener { dl, _ ->
            val name = dialog.findViewById<EditText>(R.id.edit_text_muse_dialog).text.toString().trim()
            // A name must be non-empty and not already used before submitScore runs.
            when {
                name.isEmpty() -> showTextToast("请输入标注名称")
                !paintView.newNameCheck(name) -> showTextToast("标注名称已存在")
                else -> lifecycleScope.launch { submitScore(dl, name) }
            }
        }
        dialog.show()
        // The field starts with the name of the paint being shown.
        dialog.findViewById<EditText>(R.id.edit_text_muse_dialog).setText(paintView.getNameFromPaintId())
    }

    // 蓝牙翻页
    private fun openBluetoothMode() {
        hideView(true)
        bluetoothMode = BLUETHOOTH_MODE.BLUETHOOTH
        binding.includeBluetooth.root.visibility = View.VISIBLE
        // The title reflects the current connection at once; later changes arrive on the
        // BluetoothState topic.
        changeBluetoothTitleState(BluetoothUtil().checkConnectState())
        viewModel.resetBluetoothData()
    }

    private fun closeBluetoothMode() {
        bluetoothMode = BLUETHOOTH_MODE.SCORE
        binding.includeBluetooth.root.visibility = View.GONE
        // Restoring the hidden views waits in a coroutine, and the page data for this score is
        // sent at the same time.
        lifecycleScope.launch { waitHiddenViewsShown() }
        viewModel.sendPageDataBluetooth(score.id)
    }

    private fun setBluetoothAdjustMode(adjust: Boolean) = with(binding.includeBluetooth) {
        bluetoothMode = if (adjust) BLUETHOOTH_MODE.ADJUST else BLUETHOOTH_MODE.BLUETHOOTH
        val toolbar = if (adjust) View.INVISIBLE else View.VISIBLE
        drag.visibility = toolbar
        itemBack.visibility = toolbar
        bluetoothAdjustLayout.visibility = if (adjust) View.VISIBLE else View.GONE
        // The editor opens at the current distance.
        if (adjust) adjustView.setDistance(bluetoothDistance)
    }

    private fun changeBluetoothTitleState(connected: Boolean) = with(binding.includeBluetooth) {
        itemBack.setBackgroundResource(if (connected) R.color.bluetooth_back else R.color.gainsboro)
        itemImage.setImageResource(if (connected) R.drawable.icon_include_bluetooth else R.drawable.icon_include_bluetooth_no)
        itemTitle.text = if (connected) "蓝牙已连接" else "蓝牙未连接"
        itemTitle.setTextColor(ContextCompat.getColor(this@ScoreActivity, if (connected) R.color.colorAccent else R.color.grey))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key, and any key outside Bluetooth mode, get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || bluetoothMode != BLUETHOOTH_MODE.BLUETHOOTH) {
            return super.onKeyDown(keyCode, event)
        }
        val step = when (keyCode) {
            // Back-type keys scroll up by one distance and forward-type keys down; other keys fall
            // through.
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_PAGE_UP, KeyEvent.KEYCODE_SPACE -> -bluetoothDistance
            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_PAGE_DOWN, KeyEvent.KEYCODE_ENTER -> bluetoothDistance
            else -> return super.onKeyDown(keyCode, event)
        }
        // Counted once per page turn.
        viewModel.scrollNum_bluetooth++
        scoreView.smoothScrollBy(0, step)
        return true
    }

    override fun onBackPressed() {
        // Back closes layers in order: the drawer, then distance adjust, then Bluetooth mode, then
        // the save prompt while editing; finish comes last.
        when {
            binding.drawerScore.isDrawerOpen(GravityCompat.END) -> closeEndDrawer()
            bluetoothMode == BLUETHOOTH_MODE.ADJUST -> setBluetoothAdjustMode(false)
            bluetoothMode == BLUETHOOTH_MODE.BLUETHOOTH -> closeBluetoothMode()
            binding.surfaceViewScore.inEditMode -> showSubmitDialog()
            else -> finish()
        }
    }

    override fun closeEndDrawer() {
        // Posted to the main thread because bus callbacks call it.
        lifecycleScope.launch(Dispatchers.Main) {
            binding.drawerScore.closeDrawer(GravityCompat.END)
        }
    }

    override fun onStart() {
        super.onStart()
        // The receiver is registered only between onStart and onStop.
        viewModel.registerBluetoothReceiver(this)
    }

    override fun onStop() {
        super.onStop()
        viewModel.unregisterBluetoothReceiver(this)
        // Leaving the screen stops any session, with the same teardown as a tap.
        pause4Seconds()
    }

    override fun onDestroy() {
        // Players are released and the service unbound before the base class is destroyed.
        clickPlayer?.release()
        scorePlayer?.release()
        unbindService(connection)
        super.onDestroy()
    }
}
