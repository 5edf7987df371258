/*
 * Displays a score as a vertical list of page images that the user can scroll by hand, auto-scroll
 * at an adjustable speed with an optional looping metronome click, or step through page by page
 * with key events from a Bluetooth page turner. Page images, unlock state and the uploader name
 * arrive as LiveData from ScoreViewModel. MuseRxBus events bring in login, permission, unlock,
 * drawer and Bluetooth-state changes. Per-score speed, click and turn-distance settings are read
 * from MMKV at start and written back when changed. The shared flags stopScrolling, isScrolling
 * and bluetoothMode coordinate the scrolling coroutine, the scroll listener, key handling and the
 * toolbar visibility. Reading statistics go to the view model during scrolling and in onStop.
 */
package com.misavex.android.musicscore.ui.score

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.bumptech.glide.Glide
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.ext.click
import com.example.baselibrary.lifecycle.application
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
import com.jakewharton.rxbinding4.widget.checkedChanges
import com.misavex.android.musicscore.JNI
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.base.BaseActivity
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.bean.ScoreSpBean
import com.misavex.android.musicscore.databinding.ActivitySimpleScoreBinding
import com.misavex.android.musicscore.itf.OnPopupWindowItemClickListener
import com.misavex.android.musicscore.itf.OnProgressWindowItemClickListener
import com.misavex.android.musicscore.ui.common.PreviewActivity
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.ui.dialog.FeedBackDialog
import com.misavex.android.musicscore.ui.dialog.PrintDialog
import com.misavex.android.musicscore.util.BluetoothUtil
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.PermissionUtil
import com.misavex.android.musicscore.util.checkPermission
import com.misavex.android.musicscore.util.dip2px
import com.misavex.android.musicscore.util.drawerActionConfig
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.isLogin
import com.misavex.android.musicscore.util.shareScore
import com.misavex.android.musicscore.util.showLogin
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.view.MusePopupWindow
import com.misavex.android.musicscore.view.ProgressPopupWindow
import com.misavex.android.musicscore.vm.BLUETHOOTH_MODE
import com.misavex.android.musicscore.vm.ScoreViewModel

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Expects the intent to carry either a Score under "SIMPLE_SCORE" or an id under
 * "CREATION_MUSEID", plus the "CREATION_IS_CREATE" flag that switches between a published score
 * and one of the user's own creations.
 */
class SimpleScoreActivity : BaseActivity() {

    private val TAG = this::class.java.simpleName

    /**
     * Set in onCreate before initData, so every observer and click handler can assume it is
     * initialised.
     */
    lateinit var viewModel: ScoreViewModel
    lateinit var binding: ActivitySimpleScoreBinding
    var scoreId: Int = -1
    /**
     * The lazy view accessors read binding, so they must not be touched before onCreate has
     * inflated it.
     */
    val recyclerView by lazy { binding.simpleRecyclerview }
    val gogogo by lazy { binding.startGogogo }
    val backButton by lazy { binding.simpleBackScore }
    val speedButton by lazy { binding.btnSpeedScoreSimple }
    val beatButton by lazy { binding.beatSwitchScore }
    val menuButton by lazy { binding.btnMenuScore }

    /**
     * MMKV key for this score's metronome settings, built from scoreId in initBeatButton as
     * "_<id>_" (for example "_42_").
     */
    lateinit var scoreSpId: String
    /**
     * Metronome state for this score; clickSwitch and clickType are changed at runtime and
     * re-encoded as JSON under scoreSpId.
     */
    lateinit var scoreSpData: ScoreSpBean


    val bitmapArray = SparseArray<Bitmap>()
    /**
     * Image URLs of the score pages, one per RecyclerView item, replaced whenever simpleImage
     * emits a non-empty list.
     */
    var data: List<String> = ArrayList()

    var score: Score? = null

    /**
     * Delay in milliseconds between two auto-scroll steps; together with scrollingPixel it sets
     * the auto-scroll speed.
     */
    var scrollingTime = 50L
    /**
     * Distance in dp of each auto-scroll step, converted with dip2px on every step.
     */
    var scrollingPixel = 1f
    /**
     * Set when the user asks to print, so that the canMusePrint observer can retry initPrint once
     * the unlock result arrives.
     */
    private var isInPrint = false
    /**
     * Set when the user taps start, so that the canMusePrint observer can replay the click once
     * the unlock result arrives.
     */
    private var isInPlay = false
    /**
     * Both unlock flags are always written together from the canMusePrint LiveData.
     */
    private var canMusePlay = false
    private var canMusePrint = false


    /**
     * Default metronome tempo in beats per minute, used only when no settings are stored for the
     * score.
     */
    var initialClickSpeed: Int = 80
    /**
     * Looping click player built in initClickPlayer and released in onDestroy; every use is
     * null-safe because of that release.
     */
    var clickPlayer: Player? = null
    /**
     * The setter also pushes the new value to a live player, so changes take effect without
     * rebuilding it.
     */
    var clickVolume = 0.5f
        set(value) {
            field = value
            clickPlayer?.volume = value
        }

    /**
     * Scroll distance in pixels for one page-turner step; for example, a 1920-pixel-high screen
     * gives 640 until a stored value replaces it.
     */
    var bluetoothDistance = com.example.baselibrary.lifecycle.application.resources.displayMetrics.heightPixels / 3

    /**
     * Updated from the scroll listener only while in SCORE mode.
     */
    var firstCompletelyVisibleItemPosition = 0

    /**
     * True while the RecyclerView is settling, false once it is idle; used to decide whether
     * enabling the click should start it at once.
     */
    @Volatile
    var isScrolling = false

    /**
     * Mirrors the hide argument of the last hideView call.
     */
    @Volatile
    var isInHide = false

    lateinit var speedProgress: ProgressPopupWindow
    lateinit var printDialog: PrintDialog
    lateinit var popupMenu: MusePopupWindow

    /**
     * Once true, onStop reports the viewing duration measured from start_time.
     */
    var isPostRecord = false
    /**
     * Start of the current timing period in milliseconds; reset by startScrolling and onRestart.
     */
    var start_time: Long = 0

    /**
     * The keys are not indexes: the sounds are queued in key order, so window 0 plays the sound
     * under key 2, window 1 key 3, window 2 key 4 and window 3 key 6.
     */
    private val mediaMap = mapOf(
        2 to Uri.parse("file:///android_asset/click/click2.mp3"),
        3 to Uri.parse("file:///android_asset/click/click3.mp3"),
        4 to Uri.parse("file:///android_asset/click/click4.mp3"),
        6 to Uri.parse("file:///android_asset/click/click6.mp3")
    )


    /**
     * Shared with the auto-scroll coroutine, which exits its loop once this is true, and with the
     * delayed check in stopScrolling.
     */
    @Volatile
    var stopScrolling = false

    /**
     * Selects how input is handled: SCORE is normal reading, BLUETHOOTH lets key events turn
     * pages, and ADJUST shows the turn-distance editor.
     */
    @Volatile
    var bluetoothMode = BLUETHOOTH_MODE.SCORE

    /**
     * True for a user's own creation; such scores skip the unlock checks and pass their image list
     * straight to preview and print.
     */
    var isCreating = false

    /**
     * Builds one ExoPlayer holding all four click sounds as windows of a concatenated source, so
     * switching the sound is a seek rather than a new prepare.
     */
    private fun initClickPlayer() {
        clickPlayer = SimpleExoPlayer.Builder(this).build().also { simpleExoPlayer ->
            val dataSourceFactory = DefaultDataSourceFactory(
                this,
                Util.getUserAgent(this, "com.app.hubert.guide")
            )
            val mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)

            val mediaSource2 = mediaSourceFactory.createMediaSource(mediaMap[2]!!)
            val mediaSource3 = mediaSourceFactory.createMediaSource(mediaMap[3]!!)
            val mediaSource4 = mediaSourceFactory.createMediaSource(mediaMap[4]!!)
            val mediaSource6 = mediaSourceFactory.createMediaSource(mediaMap[6]!!)
            val concatenatingMediaSource = ConcatenatingMediaSource(
                mediaSource2,
                mediaSource3,
                mediaSource4,
                mediaSource6
            )
            // REPEAT_MODE_ONE loops the current window only, so the chosen click repeats until
            // playback is paused.
            simpleExoPlayer.repeatMode = Player.REPEAT_MODE_ONE
            // Prepared here but not started; playback begins only when something sets
            // playWhenReady to true.
            simpleExoPlayer.prepare(concatenatingMediaSource)
            simpleExoPlayer.audioComponent?.volume = clickVolume
        }
    }

    /**
     * initData must run before initView because initBeatButton and initSpeedButton build their
     * storage keys from scoreId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the screen on while reading, because auto-scroll runs without any touch input.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        binding = ActivitySimpleScoreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this).get(ScoreViewModel::class.java)

        isCreating = intent.getBooleanExtra("CREATION_IS_CREATE", false)
        initData()
        initView()
    }


    /**
     * Back goes through the same mode-aware path as the toolbar back button instead of always
     * finishing.
     */
    override fun onBackPressed() {
        initBluetoothBack()
    }

    /**
     * Works out the score id, starts loading pages and unlock state, restores stored speed and
     * distance settings, and subscribes to the view model and bus events.
     */
    private fun initData() {

        // A null extra, or a Score with no id, falls through to the id extra.
        score = intent.extras?.get("SIMPLE_SCORE") as Score?

        if (score?.id != null) {
            // A Score from the intent always loads published data and refreshes the unlock state.
            scoreId = score!!.id
            viewModel.getMuseData(scoreId, JNI.getScoreSign())
            getOrderInfo()
        } else {
            // Without a Score the id defaults to -1, and isCreating decides whether creation pages
            // or published pages are loaded.
            scoreId = intent.getIntExtra("CREATION_MUSEID", -1)
            if (isCreating) {
                viewModel.getCreationSimpleData(scoreId)
            } else {
                viewModel.getMuseData(scoreId, JNI.getScoreSign())
            }
            getOrderInfo()
        }

        viewModel.getAuthor(scoreId)

        viewModel.resetPointData()

        // The turn distance is stored per score in the USER store, so each score keeps its own
        // page-turner step.
        bluetoothDistance = MMKVUtil.get(MMKVType.USER)
            .decodeInt(
                "BLUETOOTH_DISTANCE_SIMPLE${scoreId}",
                application.resources.displayMetrics.heightPixels / 3
            )

        viewModel.registerBluetoothReceiver(this)

        xLog.d(TAG, "bluetoothDistance:${bluetoothDistance}")
        // Auto-scroll settings are stored per score in the APP store, with defaults of 50 ms and 1
        // dp, which give about 20 dp per second.
        scrollingTime = MMKVUtil.get(MMKVType.APP)
            .decodeLong(
                "SIMPLE_SCORE_SCROLLING_TIME${scoreId}",
                50L
            )

        scrollingPixel = MMKVUtil.get(MMKVType.APP)
            .decodeFloat(
                "SIMPLE_SCORE_SCROLLING_PIXEL${scoreId}",
                1f
            )

        // Restores the speed label that onStopTrackingTouch saved, so the button shows the speed
        // that is in effect.
        speedButton.text =
            MMKVUtil.get(MMKVType.APP).decodeString("SIMPLE_SCORE_SCROLLING_TITLE${scoreId}", "速度1.0X")

        // An empty list is ignored, so the start button stays hidden until there is at least one
        // page.
        viewModel.simpleImage.observe(this) {
            if (it.size != 0) {
                data = it
                initRecyclerView()
                gogogo.visibility = View.VISIBLE

            }
        }

        // Besides updating the lock overlay, this resumes whichever action, print or play, was
        // waiting for the unlock result.
        viewModel.canMusePrint.observe(this) {
            canMusePlay = it
            canMusePrint = it

            if (isInPrint) {
                initPrint()
            }

            // Replays the start click; isInPlay stays true when the score is still locked, so the
            // tap ends in the pay dialog again.
            if (isInPlay) {
                gogogo.performClick()
            }
            showUnlockView(it)
            dismissLoading()
        }


        // After a login from the print flow, the unlock state is queried again so the waiting
        // action can resume.
        MuseRxBus.get().subscribe(
            this,
            "LOGIN_SUCCEED_PRINT",
            AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<Boolean>() {
                override fun onReceive(t: Boolean) {
                    if (t) getOrderInfo()
                }
            }
        )

        // A non-empty uploader name shows the banner and slides it back to x = 0; an empty one
        // hides it.
        viewModel.fadeAuthor.observe(this) {
            if (it.isNotEmpty()) {
                binding.fadeUploadUserText.apply {
                    bringToFront()
                    visibility = View.VISIBLE
                    animate().translationX((0).toFloat()).start()

                    text = getString(R.string.fade_user_upload, it)
                }
            } else binding.fadeUploadUserText.visibility = View.GONE
        }

        // Sent once write permission is granted, so printing resumes without another tap.
        MuseRxBus.get().subscribe(
            this,
            "REQUEST_WIRITE_PERMISSION",
            AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<Boolean>() {
                override fun onReceive(t: Boolean) {
                    if (t) initPrint()
                }
            }
        )

        //解锁
        MuseRxBus.get().subscribe(this, "UNLOCK_JIFEN_STATUS", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<Int>() {
            // Codes 1, 3 and 5 mark the score unlocked, 2 only shows a toast, 4 opens the
            // marketing page, and every other code opens the order page in the drawer.
            override fun onReceive(t: Int) {
                when (t) {
                    1 -> {
                        showTextToast("解锁成功")
                        viewModel.canMusePrint.postValue(true)
                    }
                    2 -> showTextToast("分享成功")
                    3 -> viewModel.canMusePrint.postValue(true)
                    4 -> goNavFragment(R.id.marketingFragment2, true)
                    5 -> {
                        showTextToast("新人免费解锁成功！")
                        viewModel.canMusePrint.postValue(true)
                    }
                    else -> goNavFragment(R.id.orderFragment2, true)
                }
            }
        })

        // Only code 1 is handled: it closes the end drawer if it is open.
        MuseRxBus.get().subscribe(
            this,
            "CLOSE_DRAW_FRAGMENT",
            AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<Int>() {
                override fun onReceive(t: Int) {
                    when (t) {
                        1 -> {
                            if (findViewById<DrawerLayout>(R.id.drawer_score_simple)
                                    .isDrawerOpen(GravityCompat.END)
                            ) {
                                findViewById<DrawerLayout>(R.id.drawer_score_simple)
                                    .closeDrawer(GravityCompat.END)
                            }
                        }

                    }

                }
            }
        )

        // Unlike canMusePrint, this only updates the overlay and does not enable playing or
        // printing.
        viewModel.isFreeMuse.observe(this) {
            showUnlockView(it)
        }

        // Any value received shows the same non-cancelable prompt; confirming opens the share page
        // in the drawer.
        MuseRxBus.get().subscribe(this,
            "popup_data",
            AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<Boolean>() {
                override fun onReceive(t: Boolean) {
                    CommonDialog(this@SimpleScoreActivity, R.layout.dialog_mnc_ui_img_score)
                        .setMessage(R.string.clock_in_and_be_vip)
                        .setCancelText(R.string.leave_me_alone)
                        .setConfirmText(R.string.clock_now)
                        .setCustomW(450.getDp().toInt())
                        .isCancelable(false)
                        .setOnPositiveClickListener { dialog, _ ->
                            dialog.dismiss()
                            goNavFragment(R.id.scoreShareFragment, true)
                        }
                        .show()
                }
            })


        // A connected event sets the connected look directly, while a disconnect re-checks the
        // actual state through changeBluetoothTitleState.
        MuseRxBus.get().subscribe(
            this,
            "BluetoothState",
            AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<Boolean>() {
                override fun onReceive(t: Boolean) {
                    xLog.d(TAG, "BluetoothStateChanged")
                    if (t) {
                        with(binding.includeBluetooth) {
                            itemBack.setBackgroundResource(R.color.bluetooth_back)
                            itemImage.setImageResource(R.drawable.icon_include_bluetooth)
                            itemTitle.text = "蓝牙已连接"
                            itemTitle.setTextColor(itemTitle.resources.getColor(R.color.colorAccent))
                        }
                    } else {
                        changeBluetoothTitleState()
                    }
                }

            })
    }

    /**
     * initClickPlayer must run before initBeatButton, whose setClickSpeed and setClickDataSource
     * calls are no-ops on a null player.
     */
    private fun initView() {

        initPopuMenu()
        initClickPlayer()
        initBeatButton()

        showGuideView()

        binding.apply {

            drawerActionConfig(drawerScoreSimple)

            backButton.click { finish() }

            // isInPlay is set before the checks, so an unlock result that arrives later can replay
            // this tap.
            gogogo.click {
                isInPlay = true
                isInPrint = false
                if (isLogin()) {
                    xLog.d(TAG, "canMusePlay:${canMusePlay},canMusePrint:${canMusePrint}")
                    // Creations can always play; other scores need canMusePlay, which is only set
                    // by the canMusePrint observer.
                    if (!canMusePlay && !isCreating) {
                        showPayAlertDialog(false)
                    } else {
                        isInPlay = false
                        hideView(true)
                        viewModel.hasPlayed = true
                        startScrolling()
                    }
                } else showLogin()
            }

            menuButton.click {
                // The menu and speed buttons do nothing outside SCORE mode, so no popup opens over
                // the Bluetooth overlay.
                if (bluetoothMode != BLUETHOOTH_MODE.SCORE) return@click
                popupMenu.showAsDropDown(menuButton, 0, 10.getDp().toInt())
            }

            speedButton.click {
                if (bluetoothMode != BLUETHOOTH_MODE.SCORE) return@click
                speedProgress.showAsDropDown(
                    findViewById<TextView>(R.id.btn_speed_score_simple),
                    -250.getDp().toInt(),
                    12.getDp().toInt()
                )
            }

            // Wires the Bluetooth overlay controls: back, distance editing, help page, and confirm
            // or reset of the turn distance.
            includeBluetooth.let { bluetoothLayout ->
                bluetoothLayout.back.click { initBluetoothBack() }
                val adjustView = binding.includeBluetooth.adjustView
                // The editor starts from the current distance rather than the default, so small
                // changes are easy.
                bluetoothLayout.drag.click {
                    setBluetoothAdjustMode(true)
                    adjustView.setDistance(bluetoothDistance)
                }

                // Opens the Bluetooth help page in the end drawer through the navigation graph.
                bluetoothLayout.query.click {
                    val bundle = Bundle()
                    bundle.putString(
                        "WebFragmentUrl",
                        "https://www.scoresite.example/app/btguide"
                    )
                    bundle.putString(
                        "WebFragmentTitle",
                        this@SimpleScoreActivity.resources.getString(R.string.bluetooth_guide_title)
                    )

                    binding.navigationScoreSimple.findNavController()
                        .navigate(R.id.orderFragment2, bundle)
                    binding.drawerScoreSimple.openDrawer(GravityCompat.END)
                }


                // Confirming leaves ADJUST mode, adopts the new distance for key turns, and stores
                // it through the view model.
                bluetoothLayout.confirmDistance.click {
                    setBluetoothAdjustMode(false)
                    bluetoothDistance = adjustView.getDistance()
                    viewModel.saveDistance(scoreId, bluetoothDistance)
                }
                // Back to the default distance of a third of the screen height
                bluetoothLayout.resetDistance.click {
                    adjustView.setDistance(resources.displayMetrics.heightPixels / 3)
                }
            }

            // Buttons on the bottom bar for Bluetooth mode, print, preview and back-to-top.
            binding.includeBtnLayout.apply {

                // Bluetooth page turning needs login and an unlocked score, even for creations.
                scoreBluetooth.click {
                    if (isLogin()) {
                        if (canMusePrint) {
                            openBluetoothMode()
                        } else showPayAlertDialog(false)
                    } else showLogin()
                }

                scorePrint.click {
                    isInPrint = true
                    isInPlay = false
                    initPrint()
                }

                // Stops auto-scroll and the click before leaving for the preview screen.
                scorePreview.click {
                    stopScrolling = true
                    clickPlayer?.playWhenReady = false
                    // The creation branch relies on data being an ArrayList, which the declared
                    // initial value is.
                    if (isCreating) PreviewActivity.startPreviewActivity(data as ArrayList<String>)
                    else {
                        if (canMusePrint) PreviewActivity.startPreviewActivity(null, scoreId)
                        else showPayAlertDialog(false)
                    }
                }

                // Jumps without animation to the first page.
                scoreGoTop.click { recyclerView.scrollToPosition(0) }
            }
        }

    }

    /**
     * Each back press leaves one mode level: ADJUST goes to BLUETHOOTH, BLUETHOOTH goes to SCORE,
     * and SCORE finishes the activity.
     */
    private fun initBluetoothBack() {
        xLog.d(TAG, "bluetoothMode:${bluetoothMode}")
        if (bluetoothMode == BLUETHOOTH_MODE.SCORE) finish()
        else if (bluetoothMode == BLUETHOOTH_MODE.BLUETHOOTH) closeBluetoothMode()
        else if (bluetoothMode == BLUETHOOTH_MODE.ADJUST) setBluetoothAdjustMode(false)
    }

    /**
     * Enters page-turner mode: hides the toolbar, shows the overlay, shows its guide once, updates
     * the connection label and resets the turn counters in the view model.
     */
    private fun openBluetoothMode() = lifecycleScope.launch(Dispatchers.Main) {
        hideView(true)
        bluetoothMode = BLUETHOOTH_MODE.BLUETHOOTH
        binding.includeBluetooth.root.visibility = View.VISIBLE
        showBluetoothGuide()
        changeBluetoothTitleState()
        viewModel.resetBluetoothData()
    }

    /**
     * Returns to SCORE mode and restores the toolbar before sending the page-turning data for this
     * score.
     */
    private fun closeBluetoothMode() = lifecycleScope.launch(Dispatchers.Main) {
        bluetoothMode = BLUETHOOTH_MODE.SCORE
        binding.includeBluetooth.root.visibility = View.GONE
        // hideView itself launches on the main dispatcher, so this only schedules the view change.
        withContext(Dispatchers.IO) {
            hideView(false)
        }
        viewModel.sendPageDataBluetooth(scoreId)
    }

    /**
     * Switches between the distance editor and the normal overlay by swapping visibilities; the
     * mode change is what makes key events stop or resume turning pages.
     */
    private fun setBluetoothAdjustMode(adjust: Boolean) {
        if (adjust) {
            bluetoothMode = BLUETHOOTH_MODE.ADJUST
            binding.includeBluetooth.apply {
                drag.visibility = View.INVISIBLE
                query.visibility = View.INVISIBLE
                itemBack.visibility = View.INVISIBLE
                bluetoothAdjustLayout.visibility = View.VISIBLE
            }
        } else {
            bluetoothMode = BLUETHOOTH_MODE.BLUETHOOTH
            binding.includeBluetooth.apply {
                drag.visibility = View.VISIBLE
                query.visibility = View.VISIBLE
                itemBack.visibility = View.VISIBLE
                bluetoothAdjustLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Reads the current connection state from BluetoothUtil instead of trusting the last bus
     * event.
     */
    private fun changeBluetoothTitleState() {
        val isBluetoothStatusOk: Boolean = BluetoothUtil().checkConnectState()
        with(binding.includeBluetooth) {
            if (isBluetoothStatusOk) {
                itemBack.setBackgroundResource(R.color.bluetooth_back)
                itemImage.setImageResource(R.drawable.icon_include_bluetooth)
                itemTitle.text = "蓝牙已连接"
                itemTitle.setTextColor(itemTitle.resources.getColor(R.color.colorAccent))
            } else {
                itemBack.setBackgroundResource(R.color.gainsboro)
                itemImage.setImageResource(R.drawable.icon_include_bluetooth_no)
                itemTitle.text = "蓝牙未连接"
                itemTitle.setTextColor(itemTitle.resources.getColor(R.color.grey))
            }
        }


    }

    /**
     * Back is always passed on so onBackPressed runs; every other key is consumed only in
     * BLUETHOOTH mode.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event)
        }
        // In SCORE and ADJUST modes, returning false here leaves other keys unhandled by this
        // activity.
        if (bluetoothMode != BLUETHOOTH_MODE.BLUETHOOTH) return false
        when (keyCode) {

            // Keys that page turners commonly send are grouped by direction; space, left, up and
            // page-up scroll back.
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_PAGE_UP, KeyEvent.KEYCODE_SPACE -> {
                bluetoothScroll(false)
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_PAGE_DOWN -> {
                bluetoothScroll(true)
                return true
            }
            KeyEvent.KEYCODE_ENTER -> {//确定键enter
                bluetoothScroll(true)
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }


    /**
     * Moves the list by bluetoothDistance pixels, for example 640 forward or -640 back, and counts
     * each turn in the view model.
     */
    private fun bluetoothScroll(next: Boolean) {
        if (bluetoothMode == BLUETHOOTH_MODE.SCORE) return
        xLog.d(TAG, "nextPage:${next}")
        viewModel.scrollNum_bluetooth++
        if (next) {
            recyclerView.smoothScrollBy(0, bluetoothDistance)
        } else {
            recyclerView.smoothScrollBy(0, -bluetoothDistance)
        }
    }

    /**
     * Loads or creates this score's metronome settings, applies tempo and sound to the player,
     * builds the speed popup and binds the click switch.
     */
    @SuppressLint("RxDefaultScheduler", "CheckResult")
    private fun initBeatButton() {
        scoreSpId = "_${scoreId}_"
        val spString = MMKVUtil.get(MMKVType.USER).decodeString(scoreSpId, "")

        // With no stored JSON, the defaults are the 80 bpm tempo and a switched-off click.
        scoreSpData =
            if (spString.isEmpty()) ScoreSpBean(
                0, 0, initialClickSpeed, 1.0, 0, false, false, false
            ) else Gson().fromJson(spString, object : TypeToken<ScoreSpBean>() {}.type)


        // Playback rate is beats per minute divided by 60: 80 bpm gives about 1.33, so the loop
        // plays 1.33 times faster than normal.
        setClickSpeed(scoreSpData.clickSpeed / 60f)
        setClickDataSource(scoreSpData.clickType)

        initSpeedButton()

        beatButton.run {
            isChecked = scoreSpData.clickSwitch

            if (isChecked) binding.clickSpeedScoreSimple.visibility = View.VISIBLE

            binding.clickSpeedScoreSimple.text = scoreSpData.clickSpeed.toString()

            // skipInitialValue stops the stored state from firing the handler, and throttleFirst
            // drops toggles that come within 200 ms of the last handled one.
            this.checkedChanges()
                .skipInitialValue()
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe { checked ->
                    binding.clickSpeedScoreSimple.visibility =
                        if (checked) View.VISIBLE else View.INVISIBLE
                    // Turning on only starts the click if the list is moving right now; otherwise
                    // the auto-scroll loop starts it on its next step.
                    clickPlayer?.let { player ->
                        if (!checked && player.isPlaying) player.playWhenReady = false
                        else if (checked && isScrolling) player.playWhenReady = true
                    }
                    // Each toggle rewrites the whole settings object as JSON under this score's
                    // key.
                    scoreSpData.clickSwitch = checked
                    MMKVUtil.get(MMKVType.USER).encode(scoreSpId, Gson().toJson(scoreSpData))
                }
        }
    }

    /**
     * The stored slider position defaults to 101; the label and the speed values are saved
     * separately when the user lets go of the slider.
     */
    private fun initSpeedButton() {
        val position =
            MMKVUtil.get(MMKVType.APP).decodeInt("SIMPLE_SCORE_PROGRESS_POSITION${scoreId}", 101)

        // onProgressChanged only updates the button label while dragging; the scroll speed changes
        // once, when the touch ends.
        speedProgress = ProgressPopupWindow(4.0, 0.6, position, false, this)
            .setOnItemClickListener(object : OnProgressWindowItemClickListener {
                override fun onProgressChanged(speed: Double, progress: Int) {
                    speedButton.text = "速度${speed}X"
                }

                override fun onStopTrackingTouch(speed: Double, progress: Int) {
                    //0.6X~1.00X

                    if (speed in 0.6..1.00) {
                        // Below 1X the step stays 1 dp and the delay grows: 0.8X gives 62 ms,
                        // about 16 dp per second.
                        scrollingTime = (50 / speed).toLong()
                        scrollingPixel = 1f
                    }
                    //1.01X~2.00X
                    else if (speed in 1.01..2.00) {
                        // From 1.01X to 2X the delay is fixed at 40 ms and the step equals the
                        // speed: 1.5X gives 1.5 dp every 40 ms.
                        scrollingTime = 40
                        scrollingPixel = speed.toFloat()
                        //2.01X~3.00X
                    } else if (speed in 2.01..3.00) {
                        scrollingTime = 40
                        // From 2.01X to 3X the step is 1.5 times the speed: 2.5X gives 3.75 dp
                        // every 40 ms.
                        scrollingPixel = (1.5 * speed).toFloat()
                        //3.01X~4.00X
                    } else if (speed in 3.01..4.00) {
                        scrollingTime = 40
                        // From 3.01X to 4X the step doubles the speed: 4X gives 8 dp every 40 ms,
                        // about 200 dp per second.
                        scrollingPixel = (2 * speed).toFloat()
                    }

                    // All four values are written off the main thread so that initData can restore
                    // them on the next launch.
                    lifecycleScope.launch(Dispatchers.IO) {
                        MMKVUtil.get(MMKVType.APP).encode("SIMPLE_SCORE_SCROLLING_TIME${scoreId}", scrollingTime)
                        MMKVUtil.get(MMKVType.APP).encode("SIMPLE_SCORE_SCROLLING_PIXEL${scoreId}", scrollingPixel)
                        MMKVUtil.get(MMKVType.APP).encode("SIMPLE_SCORE_SCROLLING_TITLE${scoreId}", "速度${speed}X")
                        MMKVUtil.get(MMKVType.APP).encode("SIMPLE_SCORE_PROGRESS_POSITION${scoreId}", progress)
                    }
                }

            })

        speedProgress.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.slice_pop_frame))


    }

    /**
     * Builds the overflow menu; creations get only the click settings entry, so the labels and
     * icons lists stay the same length.
     */
    private fun initPopuMenu() {
        val popupMenuList = mutableListOf<String>()
        popupMenuList.add(getString(R.string.click_setting))
        if (!isCreating) popupMenuList.add(getString(R.string.share_score))
        if (!isCreating) popupMenuList.add(getString(R.string.feedback_short))

        val popupMenuIcon = mutableListOf<Drawable>()
        popupMenuIcon.add(ContextCompat.getDrawable(this, R.drawable.ic_setting_score)!!)
        if (!isCreating) popupMenuIcon.add(ContextCompat.getDrawable(this, R.drawable.ic_share_score)!!)
        if (!isCreating) popupMenuIcon.add(ContextCompat.getDrawable(this, R.drawable.ic_help_score)!!)

        popupMenu = MusePopupWindow(this, popupMenuList, popupMenuIcon, 1)
            .doNotNeedCurrentPosition()
            .addPaddingHorizontal(16.getDp().toInt())
            .setOnItemClickListener(object : OnPopupWindowItemClickListener {
                override fun onItemSelected(position: Int, menu: String) {
                    // Items are matched by their displayed text, not by position.
                    when (menu) {
                        "节拍器设置" -> {
                            clickPlayer?.playWhenReady = false
                            Bundle().apply {
                                putInt("activity", 1)
                                putBoolean("show", true)
                            }.also { bundle ->
                                binding.navigationScoreSimple.findNavController()
                                    .navigate(R.id.beatFragment, bundle)
                                findViewById<DrawerLayout>(R.id.drawer_score_simple)
                                    .openDrawer(GravityCompat.END)
                            }
                        }
                        "分享曲谱" -> shareScore(
                            scoreId, "https://www.scoresite.example/app/song-sharing/$scoreId", score?.scores_name ?: "null"
                        )
                        "反馈" -> if (MuseSpUtil.userID != 0) FeedBackDialog(scoreId).show(supportFragmentManager, "feedback") else showLogin()
                    }
                }

            })
        popupMenu.textGravity = Gravity.CENTER_VERTICAL
        popupMenu.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.slice_pop_frame))

    }


    /**
     * Shows the payment dialog through the view model, or the login screen if the user is not
     * logged in.
     */
    private fun showPayAlertDialog(print: Boolean) {
        xLog.d(TAG,"showPayAlertDialog")
        if (isLogin()) viewModel.showPayDialog(scoreId, this, print, 1)
        else showLogin()
    }

    /**
     * Sets up one image per page and a scroll listener that handles the end of the list, the
     * visible page and the scrolling flag.
     */
    private fun initRecyclerView() {

        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@SimpleScoreActivity, RecyclerView.VERTICAL, false)
            // One full-width image per score page
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    val imageView = ImageView(parent.context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // adjustViewBounds with wrap-content height keeps each page at its aspect
                        // ratio across the full width.
                        adjustViewBounds = true
                    }
                    return object : RecyclerView.ViewHolder(imageView) {}
                }

                // Glide loads the page URL into the recycled view, so reused rows always show
                // their current page.
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val imageView = holder.itemView as ImageView
                    Glide.with(imageView).load(data[position]).into(imageView)
                }

                override fun getItemCount(): Int = data.size
            }

            // Runs for both user and programmatic scrolls, including the auto-scroll steps.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(rv, newState)

                    // At the bottom, auto-scroll stops at once, but the toolbar and click pause
                    // only if nothing restarts scrolling within 30 seconds.
                    if (!rv.canScrollVertically(1)) {
                        stopScrolling(30000L)
                        // bottomTime is written once: the seconds from pageStart to first reaching
                        // the end, for example 95400 ms gives 95.
                        if (viewModel.bottomTime == 0)
                            viewModel.bottomTime =
                                ((System.currentTimeMillis() - viewModel.pageStart) / 1000).toInt()
                    }

                    // Records the first fully visible page only in SCORE mode.
                    if (bluetoothMode == BLUETHOOTH_MODE.SCORE) lifecycleScope.launch(Dispatchers.Main) {
                        val linearLayoutManager = rv.layoutManager as LinearLayoutManager
                        firstCompletelyVisibleItemPosition =
                            linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    }

                    // DRAGGING leaves isScrolling unchanged.
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> isScrolling = false
                        RecyclerView.SCROLL_STATE_SETTLING -> isScrolling = true
                    }
                }
            })
        }

        //计算总滑动次数，页面底部停留时间
        var dragStartTime: Long = 0
        // dragStartTime is set by the first event of a gesture and cleared on ACTION_UP, so each
        // gesture adds its own length to scrollTime.
        recyclerView.setOnTouchListener { _, event ->
            if (dragStartTime == 0L) dragStartTime = System.currentTimeMillis()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> xLog.d("ACTION_DOWN")
                MotionEvent.ACTION_MOVE -> xLog.d("ACTION_MOVE")
                MotionEvent.ACTION_UP -> {
                    xLog.d("ACTION_UP")
                    viewModel.scrollTime += System.currentTimeMillis() - dragStartTime
                    viewModel.scrollNum++
                    dragStartTime = 0
                    // A touch shorter than 300 ms during auto-scroll counts as a tap and stops it.
                    if (event.eventTime - event.downTime < 300 && !stopScrolling) stopScrolling()
                }
            }
            // Returning false lets the RecyclerView still receive the touch, so drags keep
            // scrolling.
            false
        }
    }


    /**
     * Stops the auto-scroll loop at once; after delayTime, if scrolling has not been restarted, it
     * pauses the click and shows the toolbar again.
     */
    private fun stopScrolling(delayTime: Long = 0) {
        stopScrolling = true
        lifecycleScope.launch(Dispatchers.IO) {
            delay(delayTime)
            withContext(Dispatchers.Main) {
                // startScrolling clears the flag, so a restart during the delay cancels this
                // pause.
                if (stopScrolling) {
                    clickPlayer?.playWhenReady = false
                    hideView(false)
                }
            }
        }
    }

    /**
     * Starts the timing for onStop and a main-thread loop that scrolls one step per tick until
     * stopScrolling is set.
     */
    private fun startScrolling() {
        start_time = System.currentTimeMillis()
        isPostRecord = true
        stopScrolling = false
        lifecycleScope.launch(Dispatchers.Main) {
            // The flag is checked only between steps, so the loop ends after at most one more
            // delay.
            while (!stopScrolling) {
                //开始滑动，隐藏 您的乐谱由***上传
                binding.fadeUploadUserText.visibility = View.GONE

                if (beatButton.isChecked) {
                    clickPlayer?.playWhenReady = true
                }

                // At the default 1 dp every 50 ms the list moves about 20 dp per second.
                recyclerView.smoothScrollBy(0, dip2px(this@SimpleScoreActivity, scrollingPixel))
                delay(scrollingTime)
            }
        }
    }


    /**
     * Needs login and both storage permissions; without permission it asks for it, and the
     * permission event calls back here.
     */
    private fun initPrint() {

        if (!isLogin()) {
            showLogin()
            return
        }

        if (checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && checkPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            // Creations print from the loaded page list; other scores need canMusePrint or end in
            // the pay dialog, where isInPrint stays true for a retry.
            if (isCreating) {
                printDialog = PrintDialog(scoreId, score?.scores_name ?: "", data)
                printDialog.show(supportFragmentManager, "")
                isInPrint = false
            } else {
                if (canMusePrint) {
                    printDialog = PrintDialog(scoreId, score?.scores_name ?: "")
                    printDialog.show(supportFragmentManager, "")
                    isInPrint = false
                } else showPayAlertDialog(true)
            }
        } else {
            PermissionUtil.requestWritePermission(this)
        }
    }

    /**
     * Shows or hides the start button and bottom bar together on the main thread.
     */
    fun hideView(hide: Boolean) = lifecycleScope.launch(Dispatchers.Main) {
        isInHide = hide
        val visibility = if (hide) View.GONE else View.VISIBLE
        gogogo.visibility = visibility
        binding.includeBtnLayout.root.visibility = visibility
    }

    /**
     * Unlocked hides the lock overlay; locked shows it and brings the start button and bottom bar
     * in front so they still take taps.
     */
    private fun showUnlockView(unlocked: Boolean) {
        if (unlocked) {
            with(binding.simpleMuseUnlock) {
                visibility = View.GONE
                binding.simpleMuseUnlockView.visibility = View.GONE
            }
        } else {
            with(binding.simpleMuseUnlock) {
                visibility = View.VISIBLE
                with(binding) {
                    simpleMuseUnlockView.visibility = View.VISIBLE
                    startGogogo.bringToFront()
                    simpleMuseUnlock.bringToFront()
                    includeBtnLayout.root.bringToFront()
                }
            }
        }
    }


    /**
     * The source index is the window index in the concatenated player, 0 to 3 in mediaMap key
     * order, and is kept in scoreSpData.
     */
    fun setClickDataSource(clickSource: Int) {
        scoreSpData.clickType = clickSource
        // Seeking to the start of another window switches the click sound while the repeat mode
        // keeps looping it.
        clickPlayer?.seekTo(clickSource, 0)
    }

    /**
     * The rate speeds up or slows down the whole click loop, which sets the tempo.
     */
    fun setClickSpeed(rate: Float) {
        clickPlayer?.playbackParameters = PlaybackParameters(rate)
    }

    /**
     * The guide uses the label with a show count of 1, and the view model is told about the new
     * task on every call.
     */
    private fun showGuideView() {
        NewbieGuide.with(this)
            .setLabel("GUIDE_SIMPLE")
            .setShowCounts(1)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(binding.guideView, HighLight.Shape.ROUND_RECTANGLE)
                    .setLayoutRes(R.layout.guide_simple_1)
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(binding.includeBtnLayout.scorePrint, HighLight.Shape.CIRCLE)
                    .setLayoutRes(R.layout.guide_simple_2)
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(binding.startGogogo, HighLight.Shape.CIRCLE)
                    .setLayoutRes(R.layout.guide_simple_3)
            )
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onShowed(controller: Controller?) {}

                override fun onRemoved(controller: Controller?) {}
            })
            .show()

        viewModel.postNewTask(5)
    }

    /**
     * The Bluetooth guide has its own label, so it appears once, the first time Bluetooth mode
     * opens.
     */
    private fun showBluetoothGuide() = lifecycleScope.launch(Dispatchers.Main) {
        NewbieGuide.with(this@SimpleScoreActivity)
            .setLabel("GUIDE_BLUETOOTH")
            .setShowCounts(1)
            .addGuidePage(
                GuidePage.newInstance()
                    .setLayoutRes(R.layout.guide_bluetooth_1)
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(binding.includeBluetooth.drag, HighLight.Shape.CIRCLE)
                    .setLayoutRes(R.layout.guide_bluetooth_2)
            )
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onShowed(controller: Controller?) {}

                override fun onRemoved(controller: Controller?) {}
            })
            .show()
    }

    //获取订单信息，决定是否展示支付界面
    private fun getOrderInfo() {
        // Logged in: creations unlock directly and other scores ask the server; logged out: the
        // lock is shown and the free-score check runs.
        if (isLogin())
            if (isCreating)
                viewModel.canMusePrint.postValue(true)
            else viewModel.getOrderInfo(scoreId)
        else {
            showUnlockView(false)
            viewModel.isFreeMuse(scoreId)
        }
    }

    /**
     * With userLogin true and no login, only the login screen is shown; otherwise the destination
     * opens in the end drawer.
     */
    private fun goNavFragment(dstId: Int, userLogin: Boolean) {
        if (userLogin && !isLogin()) {
            showLogin()
        } else {
            binding.navigationScoreSimple.findNavController().navigate(dstId)
            binding.drawerScoreSimple.openDrawer(GravityCompat.END)
        }
    }

    /**
     * Closes the end drawer on the main thread, so a caller on any thread can use it.
     */
    override fun closeEndDrawer() {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.drawerScoreSimple.closeDrawer(GravityCompat.END)
        }
    }

    /**
     * Pairs with the receiver registration in initData and onRestart, and sends the page and
     * duration statistics each time the activity stops.
     */
    override fun onStop() {
        super.onStop()

        viewModel.unregisterBluetoothReceiver(this)
        viewModel.sendPageData(scoreId)

        // The duration covers the time from the last startScrolling or onRestart to now.
        if (isPostRecord) {
            //提交浏览时长
            viewModel.postDuration(scoreId, System.currentTimeMillis() - start_time, 0, 0, 0, true)
        }

        // Pauses the click without releasing it, so it can resume after a restart.
        clickPlayer?.playWhenReady = false
    }

    /**
     * Restarting the timer keeps time spent in the background out of the next reported duration.
     */
    override fun onRestart() {
        super.onRestart()
        viewModel.registerBluetoothReceiver(this)
        start_time = System.currentTimeMillis()
    }

    /**
     * The player is released and cleared before super.onDestroy, so the null-safe calls elsewhere
     * do nothing afterwards.
     */
    override fun onDestroy() {
        clickPlayer?.release()
        clickPlayer = null
        super.onDestroy()
    }
}
