/*
 * Drives the image-score screen end to end under Robolectric against the server that AppRun holds.
 * Each test reaches the screen through open(), which binds the recording service, routes score
 * 4001 from a host activity and keeps the screen's controller so close() can tear it down
 * afterwards. Sound takes real time here: the @Before microphone source sleeps for the length of
 * each read, and RealTimeAudioTrack accepts only as much sound as it could have played. Player
 * positions and recordings therefore grow with the clock that the polls wait on. Server state is
 * read back over plain HTTP through call(), labels() and served().
 */
package com.misavex.android.musicscore

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.utils.FilePath
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.service.ScoreRecordService
import com.misavex.android.musicscore.ui.common.ScorePaintFragment
import com.misavex.android.musicscore.ui.score.ScoreActivity
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.vm.querySimpleMuse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import android.media.AudioTrack
import java.nio.ByteBuffer
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URLEncoder
import java.util.Locale
import kotlin.math.sin

/** The image score player: segments, play and pause, an evaluated take uploaded, annotations on the server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTimeAudioTrack::class])
class ScorePlayerTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Only reads AppRun.server before any test of the class runs; every request below is
            // built on its baseUrl().
            AppRun.server
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val http = OkHttpClient()
    /**
     * Set by open(); it stays null in any test that never opens the screen, and the safe calls in
     * close() then skip the whole chain.
     */
    private var controller: ActivityController<ScoreActivity>? = null

    /** Leaves the screen, so it no longer hears the bus of the next test. */
    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    /** Robolectric's microphone answers at once: make it give a tone in real time. */
    @Before
    fun realTimeAudio() {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Each read takes as long as size samples last at 44100 per second, so 4410 samples
            // hold the caller for 100 ms.
            override fun readInShortArray(a: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                Thread.sleep(size * 1000L / 44100)
                // Writes a sine of amplitude 3000 into just the requested slice, so takes are not
                // silent; the phase starts again at each read because i restarts at 0.
                for (i in 0 until size) a[offset + i] = (sin(i / 10.0) * 3000).toInt().toShort()
                // Reports the full size on every read, so the recorder never sees a short or
                // failed read.
                return size
            }
        })
    }

    private fun post(path: String, json: String, token: String? = null) = call(
        Request.Builder().url(AppRun.server.baseUrl() + path).post(json.toRequestBody("application/json".toMediaType())), token
    )

    private fun call(b: Request.Builder, token: String?): JsonObject {
        // The bearer value is a small JSON object carrying the token and a fixed uuid, not the
        // bare token; with a null token no header is sent.
        token?.let { b.header("Authorization", "Bearer {\"token\":\"$it\",\"uuid\":\"t\"}") }
        // Every response body is parsed as one JSON object; a missing body fails the test at
        // body!!.
        return http.newCall(b.build()).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** A new user signed up by code and password on the server, logged in in the app. */
    private fun login(tel: String): String {
        // The password is fixed, and the token returned is the one the app stored, so server calls
        // made with it act as the user the screen is logged in as.
        registerAndLogin(tel, "secret1")
        return MuseSpUtil.token
    }

    /** A type-1 score opened through the router, as the lists and search open it. */
    private fun open(): ScoreActivity {
        // The screen binds ScoreRecordService; the binder of a service created here is registered
        // for this intent, so the screen's bind receives it and scoreRecordBinder works in the
        // recording tests.
        val service = Intent(app, ScoreRecordService::class.java)
        val binder = Robolectric.buildService(ScoreRecordService::class.java).create().get().onBind(service)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, ComponentName(app, ScoreRecordService::class.java), binder)
        val host = AppRun.start(android.app.Activity::class.java)
        // Score 4001 is routed from host, and the screen it starts is caught below as an intent
        // rather than as a running activity.
        querySimpleMuse(host, Score().apply { id = 4001; scores_name = "渔舟唱晚" })
        assertTrue(AppRun.waitFor(10) { shadowOf(host).peekNextStartedActivity() != null })
        val started = shadowOf(host).nextStartedActivity
        assertEquals(ScoreActivity::class.java.name, started.component?.className)
        // Built from the very intent the router sent, so the screen gets the same extras that the
        // real navigation passes.
        val screen = Robolectric.buildActivity(ScoreActivity::class.java, started)
        // Stored before setup, so close() still tears the screen down if setup or the wait below
        // fails.
        controller = screen
        val act = screen.setup().get()
        // Each segment adds one child to containerScore, so this waits until the segments have
        // arrived from the server.
        assertTrue(AppRun.waitFor(15) { act.binding.containerScore.childCount > 0 })
        return act
    }

    private fun openWithFiles(): ScoreActivity = open().also {
        // Waits for the segment file 4001.txt, then lets one more second pass so the screen can
        // finish with it.
        assertTrue(AppRun.waitFor(15) { File(FilePath.txtPathEndWithSeparator, "4001.txt").exists() })
        AppRun.waitFor(1) { false }
    }

    /** Where the server serves an uploaded take. */
    private fun served(take: File) = AppRun.server.baseUrl() + "files/" + URLEncoder.encode("raw_" + take.name, "UTF-8").replace("+", "%20")

    /**
     * Searches depth-first in child order and returns the first TextView whose whole text matches,
     * or null when there is none.
     */
    private fun View.find(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    @Test
    fun segmentsLoadFromTheServer() {
        val act = open()
        assertEquals(2, act.binding.containerScore.childCount)
        // Two segments, which start at 3000 ms and 6000 ms.
        assertEquals(listOf(3000, 6000), act.timeNodeList)
        assertEquals("古筝", act.score.musical)
        // The audio file downloads separately from the segments; only that it exists and is
        // non-empty is checked.
        assertTrue(AppRun.waitFor(15) { File(FilePath.audioPathEndWithSeparator, "4001.emp3").length() > 0 })
    }

    @Test
    fun segmentsLoadWhereDecimalsAreWrittenWithAComma() {
        val locale = Locale.getDefault()
        // The German locale writes decimals with a comma; the finally block restores the old
        // locale so a failed assertion cannot leak it into later tests.
        Locale.setDefault(Locale.GERMANY)
        try {
            assertEquals(listOf(3000, 6000), openWithFiles().timeNodeList)
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun practiceRangePlaysAtTheChosenSpeedAndPauses() {
        val act = openWithFiles()
        val bar = act.binding.topBarScore
        bar.btnSpeedScore.performClick()
        val seek = shadowOf(app).latestPopupWindow.contentView.findViewById<SeekBar>(R.id.seekbar)
        seek.progress = 67
        // Setting progress does not end a touch, so the stop-tracking callback is called directly;
        // the test expects progress 67 to give 1.5×.
        shadowOf(seek).onSeekBarChangeListener.onStopTrackingTouch(seek)
        assertEquals("速度1.5X", bar.btnSpeedScore.text.toString())
        bar.linePracticeSwitchScore.performClick()
        // Practice mode, then a tap on the second segment view, selects the range that starts at
        // 3000 ms, which the position check below relies on.
        act.binding.containerScore.getChildAt(1).performClick()
        act.binding.btnPlayScore.performClick()
        assertTrue(act.isNowPlaying.get())
        val player = act.scorePlayer!!
        assertEquals(1.5f, player.playbackParameters.speed)
        assertTrue(player.currentPosition >= 3000)
        // This only passes because the shadow track advances with the clock; a position past 4000
        // shows playback moved on from the start of the range.
        assertTrue(AppRun.waitFor(10) { player.isPlaying && player.currentPosition > 4000 })
        act.binding.btnPlayScore.performClick()
        assertTrue(AppRun.waitFor(3) { !act.isNowPlaying.get() })
        assertFalse(player.playWhenReady)
        val at = player.currentPosition
        AppRun.waitFor(1) { false }
        // After one more second the position is unchanged, which holds only if the pause stopped
        // the shadow's clock.
        assertEquals(at, player.currentPosition)
    }

    @Test
    fun evaluatedTakeIsKeptAndUploaded() {
        login("13800001201")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val act = openWithFiles()
        act.binding.topBarScore.radioBtnExam.performClick()
        // The exam tab plus the evaluation switch make this an evaluated take, which is uploaded;
        // the practice test below only turns recording on.
        act.binding.topBarScore.evaSwitch.performClick()
        act.binding.btnPlayScore.performClick()
        assertTrue(AppRun.waitFor(15) { act.scoreRecordBinder.isRecording })
        AppRun.waitFor(1) { false }
        act.binding.btnPlayScore.performClick()
        assertTrue(AppRun.waitFor(5) { !act.scoreRecordBinder.isRecording && !act.isNowPlaying.get() })
        val music = File(FilePath.getAppExternalFilePath(Environment.DIRECTORY_MUSIC))
        // single() fails the test when no file or several files match.
        val take = music.listFiles { f -> f.name.endsWith("_4001_0_0_0_0_0_0_.mp3") }!!.single()
        assertTrue(take.length() > 0)
        var served: ByteArray? = null
        // Each poll makes a GET and keeps the body only once the server answers with success, so
        // the test waits out the upload.
        AppRun.waitFor(10) {
            http.newCall(Request.Builder().url(served(take)).build()).execute().use { if (it.isSuccessful) served = it.body!!.bytes() }
            served != null
        }
        // Equal bytes show that the server holds exactly the file kept on the device.
        assertArrayEquals(take.readBytes(), served)
    }

    @Test
    fun practiceTakeStaysOnTheDevice() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val act = openWithFiles()
        act.binding.topBarScore.btnRecordScore.performClick()
        act.binding.btnPlayScore.performClick()
        assertTrue(AppRun.waitFor(5) { act.scoreRecordBinder.isRecording })
        AppRun.waitFor(1) { false }
        act.binding.btnPlayScore.performClick()
        assertTrue(AppRun.waitFor(5) { !act.scoreRecordBinder.isRecording && !act.isNowPlaying.get() })
        val take = File(FilePath.getAppExternalFilePath(Environment.DIRECTORY_MUSIC)).listFiles { f -> f.name.endsWith("_4001_.mp3") }!!.single()
        assertTrue(take.length() > 0)
        // Gives any upload two seconds to happen; the 404 afterwards shows none was made.
        AppRun.waitFor(2) { false }
        assertEquals(404, http.newCall(Request.Builder().url(served(take)).build()).execute().use { it.code })
    }

    private fun draw(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        // Four events 20 ms apart: down at (x, y), two moves along the diagonal, up at (x+120,
        // y+120), which makes one stroke and so one path.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_UP to 120f)
            .forEachIndexed { i, (action, d) -> view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, x + d, y + d, 0)) }
    }

    private fun saveAs(act: ScoreActivity, name: String) {
        // exit_test opens the name dialog, and confirming it saves the annotation under that name.
        act.findViewById<View>(R.id.exit_test).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edit_text_muse_dialog).setText(name)
        dialog.findViewById<View>(R.id.confirm_muse_dialog).performClick()
    }

    /**
     * The data array of the labels the token's user has on score 4001.
     */
    private fun labels(token: String) =
        call(Request.Builder().url(AppRun.server.baseUrl() + "labels?scores_id=4001"), token)["data"].asJsonArray

    private fun paintList(act: ScoreActivity): ScorePaintFragment? =
        act.supportFragmentManager.findFragmentById(R.id.navigation_score)?.childFragmentManager?.fragments?.firstOrNull() as? ScorePaintFragment

    private fun row(act: ScoreActivity, id: Int) =
        paintList(act)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_common).getChildAt(0).findViewById<View>(id)

    @Test
    fun annotationSavedEditedAndDeletedOnTheServer() {
        val token = login("13800001202")
        val act = open()
        act.binding.topBarScore.btnMenuScore.performClick()
        AppRun.waitFor(1) { false }
        val menu = shadowOf(app).latestPopupWindow.contentView
        var item = menu.find(act.getString(R.string.remark))!!
        // Climbs from the matched text up to the row itself, the direct child of the list, which
        // is the view that takes the click.
        while (item.parent !is RecyclerView) item = item.parent as View
        item.performClick()
        assertTrue(AppRun.waitFor(10) { paintList(act)?.newBtn?.visibility == View.VISIBLE })

        paintList(act)!!.newBtn.performClick()
        AppRun.waitFor(1) { false }
        val board = act.binding.surfaceViewScore
        // The new button puts the board into edit mode.
        assertTrue(board.inEditMode)
        draw(board, 100f, 300f)
        assertEquals(1, board.pathItemList.size)
        saveAs(act, "指法")
        assertTrue(AppRun.waitFor(10) { labels(token).size() == 1 })
        val label = labels(token)[0].asJsonObject
        assertEquals("指法", label["label_name"].asString)

        // Waits until the list shows the saved label, then a second more before its row is used.
        assertTrue(AppRun.waitFor(10) { paintList(act)?.netPaintData?.size == 1 })
        AppRun.waitFor(1) { false }
        row(act, R.id.edit_item_paint).performClick()
        // Editing reloads the saved label: the board's paintId equals the server's label_id and
        // its one stroke is back.
        assertTrue(AppRun.waitFor(10) { board.inEditMode && board.paintId == label["label_id"].asInt })
        assertEquals(1, board.pathItemList.size)
        draw(board, 100f, 500f)
        saveAs(act, "指法二")
        assertTrue(AppRun.waitFor(10) { labels(token)[0].asJsonObject["label_name"].asString == "指法二" })
        val url = labels(token)[0].asJsonObject["label_url"].asString
        val paths = http.newCall(Request.Builder().url(url).build()).execute().use { JsonParser.parseString(it.body!!.string()).asJsonArray }
        // label_url serves the strokes as a JSON array; two of them mean the edit kept the first
        // stroke and added the new one.
        assertEquals(2, paths.size())

        assertTrue(AppRun.waitFor(10) { paintList(act)?.netPaintData?.size == 1 })
        AppRun.waitFor(1) { false }
        row(act, R.id.delete_item_paint).performClick()
        // Confirms the delete dialog; the list and the server must then both be empty.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_muse_dialog).performClick()
        assertTrue(AppRun.waitFor(10) { paintList(act)!!.netPaintData.isEmpty() })
        assertEquals(0, labels(token).size())
    }
}

/** Robolectric's AudioTrack takes any amount of sound at once; this one plays it in real time from a 0.2 s buffer. */
@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    /**
     * Frames accepted by the writes.
     */
    private var written = 0L
    /**
     * Frames counted as played; never more than written.
     */
    private var played = 0L
    /**
     * System.nanoTime() at the last update of played.
     */
    private var last = 0L
    /**
     * Whether the play clock runs; only play() and native_pause() change it.
     */
    private var playing = false

    private fun played(): Long {
        val now = System.nanoTime()
        // Advances by elapsed time × sampleRate, capped at written; 10 ms at 44100 Hz adds 441
        // frames. When not playing only last moves, so stopped time is never counted.
        if (playing) played = minOf(written, played + (now - last) * track.sampleRate / 1_000_000_000)
        last = now
        return played
    }

    private fun take(size: Int): Int {
        // Bytes per frame, taking two bytes per sample per channel.
        val frame = track.channelCount * 2
        // Allows at most sampleRate/5 frames (0.2 s) to be waiting. At 44100 Hz stereo the cap is
        // 8820 frames; with 8000 waiting, a 40000-byte write (10000 frames) takes min(10000, 820)
        // = 820 frames. The count never goes below 0.
        val n = minOf(size / frame, (track.sampleRate / 5 - (written - played())).toInt()).coerceAtLeast(0)
        written += n
        // Returns bytes, fewer than offered when the buffer is full, so the writer has to come
        // back for the rest.
        return n * frame
    }

    @Implementation
    override fun native_write_byte(b: ByteArray, o: Int, size: Int, f: Int, blocking: Boolean) = take(size)

    @Implementation
    override fun native_write_native_bytes(b: ByteBuffer, o: Int, size: Int, f: Int, blocking: Boolean) = take(size)

    @Implementation
    override fun getPlaybackHeadPosition() = played().toInt()

    @Implementation
    override fun play() {
        // Brings last up to now before the clock starts, so time spent stopped before play is not
        // counted.
        played()
        playing = true
        super.play()
    }

    @Implementation
    protected fun native_pause() {
        // Counts play up to the pause, then stops the clock.
        played()
        playing = false
    }
}
