/*
 * Decides where an app launch goes and shows a splash before it. When started with a link URI, it
 * builds a web address from the link's "page" and "msgid" query parameters and forwards it, then
 * finishes. Otherwise a stored flag picks between playing a splash video and a one-second wait.
 * Both paths end in gogogo or goMainActivity, which show the privacy dialog on first open or open
 * the main screen. The listener, gogogo, the dialog and onStop share showVideo and playError, and
 * onStop saves showVideo for the next launch to read.
 */
package com.misavex.android.musicscore.ui

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.ext.click
import com.example.baselibrary.lifecycle.ActivityStack
import com.example.baselibrary.utils.xLog
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.databinding.ActivitySplashBinding
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.setViewVisibility
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.internal.CancelAdapt

class SplashActivity : FragmentActivity(), CancelAdapt {

    private lateinit var binding: ActivitySplashBinding

    private val TAG = "SplashActivity"

    lateinit var player: SimpleExoPlayer

    private var playError = false
    /**
     * Cleared by gogogo when the splash ends and set back to true on a playback error or a
     * declined privacy dialog; onStop stores it as "SHOW_VEDIO_FLASH".
     */
    private var showVideo = true
    /**
     * Read once from storage, and true when the key is absent.
     */
    private val showWelcome: Boolean by lazy {
        MMKVUtil.get(MMKVType.APP).decodeBoolean("IS_FIRST_OPEN", true)
    }

    /**
     * Lazy because binding is only inflated on the video path, so these views must not be touched
     * on the other paths.
     */
    private val textInfo by lazy { binding.jumpText }
    private val playView by lazy { binding.playerView }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before anything else: a non-null result sends the link to WebViewActivity instead
        // of MainActivity.
        val currentActivity = ActivityStack.getCurrentActivity()

        val uri = intent.data
        uri?.let {
            xLog.d(TAG, "intent is not null")
            // For example, page=news and msgid=7 give ".../app/app-msg/news?msgid=7", and
            // page=news alone gives ".../app/app-msg/news".
            val pageRoute = intent.data?.getQueryParameter("page")
            val msgid = intent.data?.getQueryParameter("msgid")

            //没有page参数时打开首页，否则打开对应的消息页
            val target = if (pageRoute == null) "https://www.scores.example/"
            else "https://www.scores.example/app/app-msg/".plus(pageRoute).plus(msgid?.let { "?msgid=$it" } ?: "")
            val intent = Intent(
                this,
                if (null != currentActivity) WebViewActivity::class.java else MainActivity::class.java
            )
            intent.putExtra("WEB_URL", target)
            startActivity(intent)
            // Finishing and returning here leaves binding and player uninitialized.
            finish()
            return
        }

        // Defaults to true, so the video plays when no flag has been stored yet.
        showVideo = MMKVUtil.get(MMKVType.APP).decodeBoolean("SHOW_VEDIO_FLASH", true)
        if (showVideo) {
            binding = ActivitySplashBinding.inflate(layoutInflater)
            setContentView(binding.root)
            initVedio()
        } else {
            if (showWelcome) {
                dialog.show()
            } else {
                val timer = Timer()
                // One-shot delay: after 1,000 ms the task cancels its own Timer so the timer
                // thread ends, then opens the main screen.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        timer.cancel()
                        goMainActivity()
                    }
                }, 1_000)
            }
        }
    }

    /**
     * The player is built on the IO dispatcher, but every player and view call runs on Main; the
     * skip text only appears after a 3,000 ms delay.
     */
    private fun initVedio(): Job = CoroutineScope(Dispatchers.IO).launch {
        player = SimpleExoPlayer.Builder(this@SplashActivity).build()
        player.addListener(eventListener)
        // The host can be overridden by the "musicscore.mediaHost" system property, and the video
        // path is appended to it.
        val mediaItem = MediaItem.fromUri((System.getProperty("musicscore.mediaHost") ?: "https://media.scores.example/") + "banner/video/2.mp4")

        withContext(Dispatchers.Main) {
            player.setMediaItem(mediaItem)
            player.prepare()
            player.play()
            playView.player = player
            playView.hideController()
        }

        //waste 3s to wait user see
        delay(3_000)

        withContext(Dispatchers.Main) {
            textInfo.visibility = View.VISIBLE
            textInfo.click {
                gogogo()
            }
        }
    }

    private val eventListener: Player.Listener = object : Player.Listener {

        // Sets playError so that onStop keeps the video enabled for the next launch, then leaves
        // the splash.
        override fun onPlayerError(error: ExoPlaybackException) {
            xLog.d(TAG, "error")
            playError = true
            gogogo()
        }

        // Playback start shows the splash layout, and any stop, including the end of the video,
        // leaves the splash through gogogo.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            xLog.d(TAG, "isPlaying:" + isPlaying)
            if (isPlaying) {
                binding.splashLayout.setViewVisibility(View.VISIBLE)
            } else {
                gogogo()
            }
        }
    }

    /**
     * Shared exit for the skip text, the end of playback and playback errors.
     */
    private fun gogogo() {
        showVideo = false
        if ((showWelcome)) {
            dialog.show()
        } else {
            goMainActivity()
        }
    }

    //首次进入app时显示的隐私协议弹窗
    private val dialog: CommonDialog by lazy {
        // The dialog cannot be cancelled, so the user must choose: declining keeps the video flag
        // on and closes the app screen, while agreeing dismisses the dialog and opens
        // WelcomeActivity.
        CommonDialog(this, R.layout.dialog_privacy_agreement)
            .setCancelText(R.string.not_agree)
            .setConfirmText(R.string.agree)
            .setSpannedMsg(
                HtmlCompat.fromHtml(
                    getString(R.string.privacy_content),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            )
            .setMovementMethod(LinkMovementMethod.getInstance())
            .isCancelable(false)
            .setTitleText(R.string.privacy_title)
            .setMessageGravity(Gravity.START)
            .setCustomW(getDp(470).toInt())
            .setOnNegativeClickListener { _, _ ->
                showVideo = true
                finish()
            }
            .setOnPositiveClickListener { customDialog, _ ->
                customDialog.dismiss()
                goWelcome()
            }
    }

    private fun goWelcome() {
        startActivity(Intent(this, WelcomeActivity::class.java))
        finish()
    }

    private fun goMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onStop() {
        super.onStop()
        if (playError) {
            showVideo = true
        }
        // The flag is saved on every stop, and a playback error forces it to true first.
        MMKVUtil.get(MMKVType.APP).encode("SHOW_VEDIO_FLASH", showVideo)
        // The player only exists on the video path, so release is guarded to avoid an
        // uninitialized lateinit access.
        if (this::player.isInitialized) {
            player.release()
        }
    }
}
