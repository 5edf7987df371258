/*
 * Shows a MusicXML score for one score id, plays it back, and runs a follow-along evaluation whose
 * recognised pitches are matched against the score and then scored. A "DownloadXmlFile" bus event
 * triggers loadScore, which parses the file off the main thread and hands it to ShowScoreJob.
 * setupPlayer builds PlayData and a Player from currentScore, and startGogogo stays inert until
 * playData exists. Evaluation needs the bound XmlAudioService binder; recognised pitches arrive as
 * "MuseResultNote" events and move preIndex through evaNotes while a one-second watchdog checks
 * isRecording and lastSysTime from a timer thread. A separate Bluetooth mode turns key presses
 * into fixed-distance scrolls, and bluetoothMode decides how back and key events are handled.
 */
package com.misavex.android.musicscore.ui.score

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.GravityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.FilePath
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player as ClickPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.gson.Gson
import com.misavex.android.musicscore.JNI
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.base.BaseActivity
import com.misavex.android.musicscore.bean.BeatPlay
import com.misavex.android.musicscore.bean.NoteResult
import com.misavex.android.musicscore.databinding.ActivityXmlBinding
import com.misavex.android.musicscore.itf.OnItemClickListener
import com.misavex.android.musicscore.service.XmlAudioService
import com.misavex.android.musicscore.ui.dialog.BeatDialogFragment
import com.misavex.android.musicscore.ui.dialog.DownloadFileDialog
import com.misavex.android.musicscore.ui.dialog.XmlRankDialog
import com.misavex.android.musicscore.util.PermissionUtil
import com.misavex.android.musicscore.util.checkPermission
import com.misavex.android.musicscore.util.drawerActionConfig
import com.misavex.android.musicscore.util.isLogin
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.util.showLogin
import com.misavex.android.musicscore.util.showLoopToastStart
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.vm.BLUETHOOTH_MODE
import com.misavex.android.musicscore.vm.ScoreViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Md5Util
import uk.co.dolphin_com.Player
import uk.co.dolphin_com.SeeScoreView
import uk.co.dolphin_com.sscore.RenderItem
import uk.co.dolphin_com.sscore.SScore
import uk.co.dolphin_com.sscore.playdata.Note
import uk.co.dolphin_com.sscore.playdata.PlayData

/**
 * MusicXML 曲谱：播放示范（练习）、跟弹测评与评分
 */
class XmlScoreActivity : BaseActivity() {

    /**
     * Companion values live for the whole process, so these colours and the hand selection are
     * shared by every instance of this activity and carry over when it is reopened.
     */
    companion object {
        val Blue = RenderItem.Colour(0f, 0.4f, 1f, 1f)
        val Green = RenderItem.Colour(0.1f, 0.7f, 0.3f, 1f)
        val Red = RenderItem.Colour(1f, 0.2f, 0.2f, 1f)
        /**
         * initLR cycles these through both hands, right only and left only, so that cycle never
         * leaves both false.
         */
        var playingLeft = true
        var playingRight = true
    }

    private val autoScrollAnimationTime = 200

    lateinit var binding: ActivityXmlBinding
    lateinit var viewModel: ScoreViewModel
    lateinit var ssview: SeeScoreView
    lateinit var currentScore: SScore
    lateinit var binderXml: XmlAudioService.RecordBinder
    private var isBound = false

    var scoreId = -1
    var xmlName = ""
    private var museType = -1
    /**
     * Lazy, so the path is fixed on first use; it must not be read before onCreate sets scoreId,
     * or it would point at "-1.xml" for good.
     */
    private val xmlFile by lazy { File(FilePath.xmlPathEndWithSeparator, "${scoreId}.xml") }
    /**
     * Set only in initEvaluation; startEvaluation reads it, so that call must come after it.
     */
    private lateinit var evaFile: File

    var player: Player? = null
    var playData: PlayData? = null
    var clickPlayer: ClickPlayer? = null
    /**
     * Replaced by stored JSON in initData or by beatPlayData updates; initClickPlayer reads
     * clickType, clickSpeed and volume from it.
     */
    private var beatPlay = BeatPlay(0.5f, 2, 0, 60)
    /**
     * Stays 120 until setupTempoUI reads the score's opening tempo; it is passed to the Player and
     * to every duration report.
     */
    private var bpm = 120
    /**
     * Kept within 0.5 to 2 by changeZoom and passed to each ShowScoreJob.
     */
    private var zoom = 1f

    var currentBar = 0
    /**
     * -1 means no chosen start; users take max(0, customLoopStart), so playback then starts at bar
     * 0.
     */
    var customLoopStart = -1
    /**
     * Only a value above 0 ends evaluation early in followNote, so -1 and 0 both mean no end bar.
     */
    var customLoopEnd = -1
    var isShowingSinglePart = false
    var singlePart = 0

    /**
     * Read by the tap handler and onStop to decide whether a tap or leaving the screen stops the
     * current run.
     */
    @Volatile
    var isInHide = false

    /**
     * SCORE, BLUETHOOTH and ADJUST select how onBackPressed and onKeyDown behave.
     */
    @Volatile
    var bluetoothMode = BLUETHOOTH_MODE.SCORE
    /**
     * -1 means no saved distance; onKeyDown then scrolls by a third of the screen height.
     */
    var bluetoothDistance = -1

    /**
     * Volatile because the watchdog TimerTask reads and clears it on its own thread while
     * followNote and uploadRecord use it on the main thread.
     */
    @Volatile
    var isRecording = false
    /**
     * Index of the next expected note group in evaNotes; everything before it has already been
     * coloured.
     */
    var preIndex = 0
    var startRecordTime = 0L
    /**
     * Time of the last correct note; the watchdog stops evaluation once more than 10 seconds pass
     * without one.
     */
    var lastSysTime = 0L
    var sb: Timer? = null
    /**
     * Groups of notes that share a start time, in score order from the start bar; each group is
     * matched as one chord.
     */
    private var evaNotes: List<List<Note>> = listOf()

    private var canMusePlay = false
    private var navReady = false
    /**
     * 0 means no demo playback is waiting to be reported; postPlayDuration resets it so a run is
     * reported once.
     */
    private var playStart = 0L
    /**
     * Last touch point, saved because the click listener gets no coordinates.
     */
    private val touch = PointF()

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // binderXml is usable only from here on; isBound guards every path that needs it.
            binderXml = service as XmlAudioService.RecordBinder
            isBound = true
            try {
                binderXml.init()
            } catch (e: Exception) {
                showTextToast("录音初始化失败")
            }
        }

        // Clearing the flag lets initService bind again on the next evaluation.
        override fun onServiceDisconnected(name: ComponentName?) {
            isBound = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display on while the user plays along.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding = ActivityXmlBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(ScoreViewModel::class.java)
        // Read before initData, because the storage keys, requests and xmlFile path all use
        // scoreId.
        scoreId = intent.getIntExtra("XML_SCORE_ID", -1)
        // The view is created before initView, which attaches touch and click listeners to it.
        ssview = SeeScoreView(this, ZoomNotificationListener())
        binding.scrollView1.addView(ssview, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        initData()
        initView()
    }

    private fun initData() {
        setLoadingView(true)
        viewModel.resetPointData()
        // The Bluetooth scroll distance is saved per score, under a key that ends with its id.
        bluetoothDistance = MMKVUtil.get(MMKVType.USER).decodeInt("BLUETOOTH_DISTANCE_SIMPLE${scoreId}", -1)
        // An empty string means nothing is stored, and the default BeatPlay is kept.
        MMKVUtil.get(MMKVType.APP).decodeString("BeatPlayData$scoreId", "").let {
            if (it.isNotEmpty()) beatPlay = Gson().fromJson(it, BeatPlay::class.java)
        }
        viewModel.xmlScoreData.observe(this) { xmlName = it.scores_name }
        viewModel.museType.observe(this) { museType = it }
        viewModel.canMusePrint.observe(this) {
            canMusePlay = it
            showUnlockView(it)
        }
        viewModel.isFreeMuse.observe(this) { showUnlockView(it) }
        viewModel.downloadStatus.observe(this) { if (it) startEvaluation() }
        viewModel.beatPlayData.observe(this) {
            beatPlay = it
            // If the switch is already on, the click player is rebuilt with the new settings;
            // otherwise the switch takes the stored open flag, and its listener builds the player
            // when that turns it on.
            if (binding.toolbar.beatSwitch.isChecked) initClickPlayer() else binding.toolbar.beatSwitch.isChecked = it.open
        }
        val main = AndroidSchedulers.mainThread()
        // A successful download parses the score; a failure hides the loading view and shows a
        // toast.
        MuseRxBus.get().subscribe(this, "DownloadXmlFile", main) { ok -> if (ok == true) loadScore() else {
            setLoadingView(false)
            showTextToast("曲谱下载失败")
        } }
        MuseRxBus.get().subscribe(this, "REQUEST_AUDIO_PERMISSION", main, AudioPermissionCallback(this))
        // Non-NoteResult payloads are ignored; each result is one recognised MIDI pitch.
        MuseRxBus.get().subscribe(this, "MuseResultNote", main) { if (it is NoteResult) followNote(it.result) }
        MuseRxBus.get().subscribe(this, "LOGIN_SUCCEED_PRINT", main) { if (it == true) getOrderInfo() }
        // Codes 1, 3 and 5 unlock the score, 2 confirms a share, 4 opens the marketing page and
        // any other code opens the order page in the end drawer.
        MuseRxBus.get().subscribe(this, "UNLOCK_JIFEN_STATUS", main) {
            when (it) {
                1, 3, 5 -> viewModel.canMusePrint.postValue(true)
                2 -> showTextToast("分享成功")
                4 -> goNavFragment(R.id.marketingFragment2)
                else -> goNavFragment(R.id.orderFragment2)
            }
        }
        viewModel.getXmlScore(scoreId)
        viewModel.getScoreType(scoreId)
        getOrderInfo()
    }

    private fun initView() = with(binding) {
        drawerActionConfig(drawerScoreXml)
        toolbar.back.click { finish() }
        toolbar.menu.click { BeatDialogFragment.newInstance(scoreId).show(supportFragmentManager, "beat") }
        toolbar.beatSwitch.setOnCheckedChangeListener { _, checked ->
            if (checked) initClickPlayer() else {
                clickPlayer?.release()
                clickPlayer = null
            }
            toolbar.beatSwitchText.text = if (checked) beatPlay.clickSpeed.toString() else ""
        }
        toolbar.partSwitch.setOnCheckedChangeListener { _, checked ->
            isShowingSinglePart = checked
            showScore()
        }
        // Checked before the listener is set, so this first selection does not run reSetUIOnce.
        toolbar.radioExercise.isChecked = true
        toolbar.radioGroup.setOnCheckedChangeListener { _, _ -> lifecycleScope.launch { reSetUIOnce() } }
        // Checks run in order: login, purchase, loaded score, then audio service binding for
        // evaluation. For example, a logged-in buyer in evaluation mode with the service unbound
        // gets the permission path, and any later tap starts the run.
        startGogogo.click {
            when {
                !isLogin() -> showLogin()
                !canMusePlay -> viewModel.showPayDialog(scoreId, this@XmlScoreActivity, false, 1)
                // playData is null until setupPlayer runs, so taps before the score is ready do
                // nothing.
                playData == null -> Unit
                toolbar.radioEvaluation.isChecked && !isBound ->
                    if (checkPermission(this@XmlScoreActivity, Manifest.permission.RECORD_AUDIO)) AudioPermissionCallback(this@XmlScoreActivity).onReceive(true)
                    else PermissionUtil.requestAudioPermission(this@XmlScoreActivity)
                else -> lifecycleScope.launch { startPlayOrEvaluation() }
            }
        }
        xmlMuseUnlock.click { viewModel.showPayDialog(scoreId, this@XmlScoreActivity, false, 1) }
        // Returns false, so the click still fires after the point is recorded.
        ssview.setOnTouchListener { _, e -> touch.set(e.x, e.y); false }
        // During a run in score mode a tap stops everything; otherwise it picks the start bar
        // under the last touch.
        ssview.setOnClickListener { if (isInHide && bluetoothMode == BLUETHOOTH_MODE.SCORE) stopAll() else chooseStartBar(ssview.barIndexAt(touch.x, touch.y)) }
        zoomLayout.zoomAdd.click { changeZoom(0.1f) }
        zoomLayout.zoomReduce.click { changeZoom(-0.1f) }
        zoomLayout.zoomText.text = "100%"
        includeBtnLayout.scorePrint.visibility = View.GONE
        includeBtnLayout.scorePreview.visibility = View.GONE
        includeBtnLayout.scoreGoTop.click { scrollView1.smoothScrollTo(0, 0) }
        includeBtnLayout.scoreBluetooth.click { if (canMusePlay) openBluetoothMode() else viewModel.showPayDialog(scoreId, this@XmlScoreActivity, false, 1) }
        includeBluetooth.back.click { onBackPressed() }
        includeBluetooth.drag.click { setBluetoothAdjustMode(true) }
        // Leaves adjust mode and then stores the view's distance in memory and through the view
        // model, so the key handlers use it at once.
        includeBluetooth.confirmDistance.click {
            setBluetoothAdjustMode(false)
            bluetoothDistance = includeBluetooth.adjustView.getDistance()
            viewModel.saveDistance(scoreId, bluetoothDistance)
        }
        includeBluetooth.resetDistance.click(ResetDistanceClickListener(includeBluetooth.adjustView, this@XmlScoreActivity))
    }

    /** 点击小节：播放与测评从该小节开始 */
    private fun chooseStartBar(bar: Int) {
        // Negative bar indexes and taps during a run are ignored.
        if (bar < 0 || isInHide) return
        // The old cursor is cleared before currentBar changes, or it would stay drawn.
        ssview.clearCursorAtBar(currentBar)
        customLoopStart = bar
        currentBar = bar
        ssview.setCursorAtBar(bar, SeeScoreView.CursorType.box)
        // The toast counts bars from one, so bar index 0 reads as bar 1.
        showLoopToastStart("从第${bar + 1}小节开始")
    }

    private fun loadScore() = lifecycleScope.launch(Dispatchers.Main) {
        // Parsed on the IO dispatcher; any exception becomes null and is reported as a parse
        // failure.
        val score = withContext(Dispatchers.IO) { runCatching { SScore.loadXMLFile(xmlFile) }.getOrNull() }
        if (score == null) {
            setLoadingView(false)
            showTextToast("曲谱解析失败")
            return@launch
        }
        currentScore = score
        ShowScoreJob(score, this@XmlScoreActivity, zoom).execute()
    }

    private fun showScore() {
        // Does nothing before the first successful load, so toggling the part switch early has no
        // effect.
        if (::currentScore.isInitialized) lifecycleScope.launch { ShowScoreJob(currentScore, this@XmlScoreActivity, zoom).execute() }
    }

    private fun changeZoom(step: Float) {
        // For example, 1.95 plus 0.1 clamps to 2.0 and shows "200%", and 0.5 minus 0.1 stays at
        // 0.5; rounding the text hides float drift.
        zoom = (zoom + step).coerceIn(0.5f, 2f)
        binding.zoomLayout.zoomText.text = "${(zoom * 100).roundToInt()}%"
        showScore()
    }

    fun setupTempoUI(score: SScore) {
        bpm = score.tempoAtStart()
        binding.toolbar.speedSetting.text = "♩=$bpm"
    }

    /** 分手练习：双手 → 右手 → 左手 */
    fun initLR() {
        // Names the current hand selection; the click handler below moves to the next state and
        // then updates the label.
        val names = { if (playingLeft && playingRight) "双手" else if (playingRight) "右手" else "左手" }
        binding.toolbar.breakUp.text = names()
        binding.toolbar.breakUp.click {
            if (playingLeft && playingRight) playingLeft = false
            else if (playingRight) { playingRight = false; playingLeft = true }
            else playingRight = true
            it.text = names()
        }
    }

    fun setupPlayer() {
        // The old player is stopped before it is replaced; PlayData is built from currentScore, so
        // the score must already be loaded.
        player?.stop()
        val data = PlayData(currentScore, XmlPlayControls(this))
        playData = data
        player = Player(data, bpm).also { pl ->
            pl.setBarStartHandler(PlayerEventHandler(pl, this, autoScrollAnimationTime), 0)
            pl.setNoteHandler(NoteStartHandler(pl, this, autoScrollAnimationTime), 0)
            pl.setEndHandler(StopEventHandler(this), 0)
        }
    }

    fun setLoadingView(show: Boolean) = if (show) showLoading() else dismissLoading()

    fun showGuide() {
        // The guide is labelled, shown with a count of one, and highlights the mode group, hand
        // button, guide view and start button in that order.
        NewbieGuide.with(this)
            .setLabel("GUIDE_XML")
            .setShowCounts(1)
            .addGuidePage(GuidePage.newInstance().addHighLight(binding.toolbar.radioGroup, HighLight.Shape.ROUND_RECTANGLE).setLayoutRes(R.layout.guide_xml_1))
            .addGuidePage(GuidePage.newInstance().addHighLight(binding.toolbar.breakUp, HighLight.Shape.ROUND_RECTANGLE).setLayoutRes(R.layout.guide_xml_2))
            .addGuidePage(GuidePage.newInstance().addHighLight(binding.toolbar.guideView, HighLight.Shape.ROUND_RECTANGLE).setLayoutRes(R.layout.guide_xml_3))
            .addGuidePage(GuidePage.newInstance().addHighLight(binding.startGogogo, HighLight.Shape.CIRCLE).setLayoutRes(R.layout.guide_xml_4))
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onShowed(controller: Controller?) {}

                override fun onRemoved(controller: Controller?) {}
            })
            .show()
    }

    /**
     * Runs on the main dispatcher, so any thread may call it.
     */
    fun hideView(hide: Boolean) = lifecycleScope.launch(Dispatchers.Main) { applyHideView(hide) }

    /**
     * Colours one note's item by part, bar and item handle.
     */
    fun colorNote(note: Note, colour: RenderItem.Colour) =
        ssview.colourItem(note.partIndex, note.startBarIndex, note.item_h, colour, true)

    /**
     * currentBar is updated before scrolling so later bar changes compare against the new bar.
     */
    fun scrollSysView(index: Int, cursor: SeeScoreView.CursorType?, animationTime: Int) {
        currentBar = index
        ssview.scrollToBar(index, animationTime)
        lifecycleScope.launch(Dispatchers.Main) { ScrollSysViewCursorJob(cursor, this@XmlScoreActivity, index).execute() }
    }

    /**
     * Marks the demo start time for postPlayDuration and records that the score has been played.
     */
    fun initPlay() {
        playStart = System.currentTimeMillis()
        viewModel.hasPlayed = true
        hideView(true)
        startPlayAtCurrentBar()
    }

    fun initService() {
        if (!isBound) bindService(Intent(this, XmlAudioService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    /** 测评：取本乐器的测评文件（缺少或校验不符时下载），再开始 */
    suspend fun initEvaluation() {
        // With no evaluation file for this instrument, this shows a toast and returns.
        val name = JNI.getEvaFileName(museType) ?: return showTextToast("该乐器暂不支持测评")
        // The metadata fetch runs on IO; any failure becomes null and ends in a "network error"
        // toast.
        val evaData = withContext(Dispatchers.IO) { runCatching { viewModel.getEvaData(name) }.getOrNull() }
            ?: return showTextToast("网络错误")
        evaFile = File(FilePath.getAppFilePath("eva"), name)
        // A local file is reused only when its MD5 matches the server value; otherwise the
        // download dialog is shown, and a true downloadStatus observed in initData starts
        // evaluation.
        if (evaFile.exists() && withContext(Dispatchers.IO) { Md5Util.getMD5(evaFile) } == evaData.MD5) startEvaluation()
        else DownloadFileDialog(evaData, evaFile, museType).show(supportFragmentManager, "download")
    }

    private fun startEvaluation() = lifecycleScope.launch(Dispatchers.Main) {
        // Engine setup runs on IO; on false the run ends with a toast and nothing is hidden or
        // scheduled.
        val ok = withContext(Dispatchers.IO) { binderXml.initSF(evaFile.absolutePath, museType, xmlFile.absolutePath) }
        if (!ok) return@launch showTextToast("测评初始化失败")
        // Bars before the chosen start are skipped. groupBy keeps first-seen order, so a bar with
        // notes starting at 0, 0 and 480 gives two groups: the pair, then the single note.
        evaNotes = playData!!.filter { it.index >= max(0, customLoopStart) }
            .flatMap { bar -> bar.notes().groupBy { it.start }.values }
        preIndex = 0
        ssview.clearAllColouring()
        scrollAndSetCursorToLoopStart()
        hideView(true)
        // The daemon timer fires after 3 seconds, when the countdown below reaches its fourth
        // image; a second passes per image.
        Timer(true).schedule(EvaluationTimerTask(this@XmlScoreActivity), 3000)
        binding.countDownImage.visibility = View.VISIBLE
        for (image in listOf(R.drawable.ic_count_down_3, R.drawable.ic_count_down_2, R.drawable.ic_count_down_1, R.drawable.ic_count_down_go)) {
            binding.countDownImage.setImageResource(image)
            delay(1000)
        }
        binding.countDownImage.visibility = View.GONE
    }

    /** 识别监测：10 秒内没有弹对音符则停止测评，建议先听示范 */
    fun initSBthread() {
        // Checks once a second, starting after one second; for example, with the last hit at t,
        // the first tick after t+10 s stops recording, cancels the upload and offers the practice
        // dialog.
        sb = Timer(true).also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    if (isRecording && System.currentTimeMillis() - lastSysTime > 10_000) {
                        isRecording = false
                        // The timer cancels itself so the stop runs once.
                        sb?.cancel()
                        // Binder calls and the dialog run on the main thread, not on the timer
                        // thread.
                        lifecycleScope.launch(Dispatchers.Main) {
                            binderXml.stopRecord()
                            binderXml.cancelUpload()
                            showPracticeDialog()
                        }
                    }
                }
            }, 1000, 1000)
        }
    }

    /** 跟弹：识别到的音高与接下来两组音符比对，弹对的标绿，跳过的标红 */
    private fun followNote(midi: Int) {
        if (!isRecording || preIndex >= evaNotes.size) return
        // Only the expected group and the one after it are searched. For example, with preIndex 5
        // and a pitch found only in group 6, group 5 turns red, group 6 green and preIndex becomes
        // 7; a pitch in neither changes nothing, and the watchdog keeps counting.
        val hit = (preIndex until min(preIndex + 2, evaNotes.size))
            .firstOrNull { i -> evaNotes[i].any { it.midiPitch == midi } } ?: return
        lastSysTime = System.currentTimeMillis()
        for (i in preIndex until hit) evaNotes[i].forEach { colorNote(it, Red) }
        evaNotes[hit].forEach { colorNote(it, Green) }
        preIndex = hit + 1
        // The first note's bar stands for the whole group when deciding whether to scroll.
        val bar = evaNotes[hit][0].startBarIndex
        if (bar != currentBar) scrollSysView(bar, SeeScoreView.CursorType.box, autoScrollAnimationTime)
        val notes = evaNotes[hit]
        lifecycleScope.launch(Dispatchers.Main) { StartNotesJob(this@XmlScoreActivity, notes, autoScrollAnimationTime).execute() }
        // Evaluation ends when every group is matched or the hit lies past a positive loop end.
        if (preIndex >= evaNotes.size || (customLoopEnd > 0 && bar > customLoopEnd)) {
            uploadRecord()
            hideView(false)
        }
    }

    /** 上传练习记录：示范播放上报时长；测评则上传录音数据，标出错误小节，显示评分 */
    fun uploadRecord() {
        // Without a recording this was demo playback, so only its duration is reported.
        if (!isRecording) return postPlayDuration()
        isRecording = false
        sb?.cancel()
        val duration = System.currentTimeMillis() - startRecordTime
        // Recorded files are uploaded only when stopping the recording reports success.
        if (binderXml.stopRecord()) viewModel.uploadRAWs(binderXml.getFileList())
        playData?.let { data -> binderXml.getErrorList().forEach { changeBarColourNotes(data, it, Red) } }
        val scores = binderXml.getEvaluateResult(xmlFile.absolutePath)
        // An empty result shows a toast and returns before any duration is posted or the dialog
        // opens.
        if (scores.isEmpty()) return showTextToast("测评失败")
        // Each score is rounded for display, while the average uses the unrounded values; for
        // example, 80.4 and 90.6 give [80, 91] and an average of 85.5, which rounds to 86.
        val data = IntArray(scores.size) { scores[it].roundToInt() }
        val avg = scores.average().roundToInt()
        // The 1 here versus 0 in postPlayDuration separates evaluation reports from demo reports.
        viewModel.postDuration(scoreId, duration, bpm, 1, avg, false)
        XmlRankDialog(this, R.style.DialogTheme, avg, data, data.size == 4).apply {
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemSelected(position: Int) {
                    // Choosing the first item uploads the mp3 with all scores and the average; any
                    // other choice cancels the upload.
                    if (position == 0) binderXml.doUploadMp3(scores.toList(), avg) else binderXml.cancelUpload()
                }
            })
        }.show()
    }

    /**
     * Unlike reSetUI, this stops and then scores or reports the run before the views come back.
     */
    private fun stopAll() {
        player?.stop()
        player?.state = Player.State.NotStarted
        clickPlayer?.playWhenReady = false
        uploadRecord()
        hideView(false)
    }

    private fun postPlayDuration() {
        if (playStart > 0) viewModel.postDuration(scoreId, System.currentTimeMillis() - playStart, bpm, 0, -1, false)
        playStart = 0
    }

    /**
     * Drops a running evaluation without scoring it, clears all colours, and moves the cursor bar
     * back to the start bar or to 0.
     */
    fun reSetUI() {
        player?.stop()
        player?.state = Player.State.NotStarted
        clickPlayer?.playWhenReady = false
        if (isRecording) {
            isRecording = false
            sb?.cancel()
            binderXml.stopRecord()
            binderXml.cancelUpload()
        }
        preIndex = 0
        ssview.clearAllColouring()
        ssview.clearCursorAtBar(currentBar)
        currentBar = max(0, customLoopStart)
        hideView(false)
    }

    private fun initClickPlayer() {
        val factory = ProgressiveMediaSource.Factory(DefaultDataSourceFactory(this, "musicscore"))
        // One asset source per click sound; beatPlay.clickType picks the window, so it must be
        // between 0 and 3.
        val sources = listOf(2, 3, 4, 6).map { factory.createMediaSource(Uri.parse("file:///android_asset/click/click$it.mp3")) }
        // The previous player is released before a new one is built, so only one click track
        // plays.
        clickPlayer?.release()
        clickPlayer = SimpleExoPlayer.Builder(this).build().apply {
            repeatMode = ClickPlayer.REPEAT_MODE_ONE
            prepare(ConcatenatingMediaSource(*sources.toTypedArray()))
            seekTo(beatPlay.clickType, 0)
            // The speed is clickSpeed / 60, so a clickSpeed of 90 plays the looped click at 1.5
            // times.
            playbackParameters = PlaybackParameters(beatPlay.clickSpeed / 60f)
            volume = beatPlay.volume
        }
        binding.toolbar.beatSwitchText.text = beatPlay.clickSpeed.toString()
    }

    private fun getOrderInfo() {
        // Logged-out users see the lock, and only the free check decides whether it is removed.
        if (isLogin()) viewModel.getOrderInfo(scoreId)
        else {
            showUnlockView(false)
            viewModel.isFreeMuse(scoreId)
        }
    }

    private fun showUnlockView(unlocked: Boolean) {
        val visibility = if (unlocked) View.GONE else View.VISIBLE
        binding.xmlMuseUnlock.visibility = visibility
        binding.xmlMuseUnlockView.visibility = visibility
        // Raised above the score so the unlock button gets taps.
        if (!unlocked) binding.xmlMuseUnlock.bringToFront()
    }

    private fun goNavFragment(dstId: Int) {
        if (!isLogin()) return showLogin()
        val nc = binding.navigationScoreXml.findNavController()
        // The graph is set only once; later calls reuse it.
        if (!navReady) nc.setGraph(R.xml.navigation_score_xml).also { navReady = true }
        // Navigation is skipped when the drawer already shows that page, so the back stack does
        // not grow.
        if (nc.currentDestination?.id != dstId) nc.navigate(dstId)
        binding.drawerScoreXml.openDrawer(GravityCompat.END)
    }

    private fun openBluetoothMode() {
        // Entering Bluetooth mode hides the controls and resets the view model's Bluetooth data.
        hideView(true)
        bluetoothMode = BLUETHOOTH_MODE.BLUETHOOTH
        binding.includeBluetooth.root.visibility = View.VISIBLE
        viewModel.resetBluetoothData()
    }

    private fun closeBluetoothMode() = lifecycleScope.launch(Dispatchers.Main) {
        bluetoothMode = BLUETHOOTH_MODE.SCORE
        binding.includeBluetooth.root.visibility = View.GONE
        keepHiddenUntilShown()
        viewModel.sendPageDataBluetooth(scoreId)
    }

    private fun setBluetoothAdjustMode(adjust: Boolean) = with(binding.includeBluetooth) {
        bluetoothMode = if (adjust) BLUETHOOTH_MODE.ADJUST else BLUETHOOTH_MODE.BLUETHOOTH
        // A saved positive distance is loaded into the slider; otherwise the slider keeps its
        // current value.
        if (adjust && bluetoothDistance > 0) adjustView.setDistance(bluetoothDistance)
        val visibility = if (adjust) View.INVISIBLE else View.VISIBLE
        drag.visibility = visibility
        query.visibility = visibility
        itemBack.visibility = visibility
        bluetoothAdjustLayout.visibility = if (adjust) View.VISIBLE else View.GONE
    }

    /**
     * Back steps down one level at a time: ADJUST to BLUETHOOTH, BLUETHOOTH to SCORE, and only
     * SCORE leaves the screen.
     */
    override fun onBackPressed() {
        when (bluetoothMode) {
            BLUETHOOTH_MODE.SCORE -> super.onBackPressed()
            BLUETHOOTH_MODE.BLUETHOOTH -> closeBluetoothMode()
            BLUETHOOTH_MODE.ADJUST -> setBluetoothAdjustMode(false)
        }
    }

    /** 蓝牙翻页：上/左/上翻页/空格后退，下/右/下翻页/确定前进 */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Keys are turned into scrolls only in BLUETHOOTH mode; back and every other mode get
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || bluetoothMode != BLUETHOOTH_MODE.BLUETHOOTH) return super.onKeyDown(keyCode, event)
        // For example, with no saved distance and a 1920-pixel screen, each key scrolls 640
        // pixels.
        val distance = if (bluetoothDistance > 0) bluetoothDistance else resources.displayMetrics.heightPixels / 3
        val step = when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_PAGE_UP, KeyEvent.KEYCODE_SPACE -> -distance
            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_PAGE_DOWN, KeyEvent.KEYCODE_ENTER -> distance
            else -> return super.onKeyDown(keyCode, event)
        }
        // Counts page turns for the Bluetooth page report.
        viewModel.scrollNum_bluetooth++
        binding.scrollView1.smoothScrollBy(0, step)
        return true
    }

    override fun closeEndDrawer() {
        // Launched on the main dispatcher, so it is safe to call from any thread.
        lifecycleScope.launch(Dispatchers.Main) { binding.drawerScoreXml.closeDrawer(GravityCompat.END) }
    }

    override fun onStart() {
        super.onStart()
        viewModel.registerBluetoothReceiver(this)
    }

    override fun onStop() {
        super.onStop()
        // A run still in progress in score mode is stopped and reported when the screen is left.
        if (isInHide && bluetoothMode == BLUETHOOTH_MODE.SCORE) stopAll()
        viewModel.unregisterBluetoothReceiver(this)
        viewModel.sendPageData(scoreId)
    }

    override fun onDestroy() {
        // The watchdog, player and click player are shut down before the service is unbound.
        sb?.cancel()
        player?.stop()
        clickPlayer?.release()
        if (isBound) unbindService(connection)
        super.onDestroy()
    }
}
