/*
 * Robolectric tests of XmlScoreActivity against the shared test server. open() asks
 * querySimpleMuse to open score 1004 from a bare host Activity, builds the activity from the
 * intent it starts, and waits until the play data is read and the SeeScoreView has a width. Tests
 * then drive the buttons, tap the score view and post recognised notes. They check the activity's
 * fields, toasts and dialogs, along with the renderer's private cursorBar and colours fields,
 * which are read by reflection. Each test creates CommonRepo with a scope that no activity owns,
 * and afterwards tears down the activity controller, if the test built one.
 */
package com.misavex.android.musicscore

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.utils.FilePath
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.NoteResult
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.service.XmlAudioService
import com.misavex.android.musicscore.ui.dialog.BeatDialogFragment
import com.misavex.android.musicscore.ui.dialog.XmlRankDialog
import com.misavex.android.musicscore.ui.score.XmlScoreActivity
import com.misavex.android.musicscore.util.map2RequestJson
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.vm.CommonRepo
import com.misavex.android.musicscore.vm.querySimpleMuse
import com.zyyoona7.wheel.WheelView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import uk.co.dolphin_com.SeeScoreView
import java.io.File

/** The MusicXML score: it loads, plays and stops; a chosen start bar; the evaluation and its rank dialog. */
@RunWith(RobolectricTestRunner::class)
class XmlScoreTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppRun.server
        }
    }

    /**
     * A getter, so each use asks RuntimeEnvironment for the application again.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * This is kept in a field so that close() can destroy the activity; it stays null when a test
     * fails before building one.
     */
    private var controller: ActivityController<XmlScoreActivity>? = null

    /** On a device the main screen's view models create CommonRepo (it keeps the first caller's scope) and outlive the score screens. */
    @Before
    fun longLivedRepo() {
        // A SupervisorJob keeps one failing child job from cancelling the scope or its other jobs.
        CommonRepo.getInstance(CoroutineScope(SupervisorJob()))
    }

    @After
    fun close() {
        // The safe calls make this do nothing when no activity was built; the steps follow the
        // lifecycle order pause, stop, destroy.
        controller?.pause()?.stop()?.destroy()
    }


    /** Opens 欢乐颂 (a score of type 2) through the router, as a list item does, until its bars are read. */
    private fun open(): XmlScoreActivity {
        val host = AppRun.start(Activity::class.java)
        // Score 1004 is the id the later checks use, as in the BeatPlayData1004 key and the
        // practice list.
        querySimpleMuse(host, Score().apply { id = 1004 })
        // The router may start the score screen through posted work, so this waits until a start
        // is queued.
        assertTrue(AppRun.waitFor(5) { shadowOf(host).peekNextStartedActivity() != null })
        controller = Robolectric.buildActivity(XmlScoreActivity::class.java, shadowOf(host).nextStartedActivity)
        val act = controller!!.setup().get()
        // Both conditions matter: tap() positions depend on the view's width, and playback needs
        // playData.
        assertTrue(AppRun.waitFor(15) { act.playData != null && act.ssview.width > 0 })
        return act
    }

    private fun tap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // A condition that is never true just lets the whole timeout pass, so posted work runs
        // before the caller asserts.
        AppRun.waitFor(1) { false }
    }

    /** The stand-in renderer's box cursor and coloured bars. */
    private fun cursorBar(v: SeeScoreView) = SeeScoreView::class.java.getDeclaredField("cursorBar").also { it.isAccessible = true }.getInt(v)
    /**
     * Keys of colours whose own map is non-empty, which are the bars that currently carry a
     * colour.
     */
    private fun colouredBars(v: SeeScoreView) =
        (SeeScoreView::class.java.getDeclaredField("colours").also { it.isAccessible = true }.get(v) as Map<*, *>).filterValues { (it as Map<*, *>).isNotEmpty() }.keys

    /** An AI score whose MusicXML the server does not have. */
    @Test
    fun aScoreWithoutMusicXmlEndsItsLoadingWithAToast() {
        val host = AppRun.start(Activity::class.java)
        querySimpleMuse(host, Score().apply { id = 1002; is_ai = 1 })
        // Unlike open(), this takes the started intent at once, with no wait.
        controller = Robolectric.buildActivity(XmlScoreActivity::class.java, shadowOf(host).nextStartedActivity)
        controller!!.setup()
        assertTrue(AppRun.waitFor(10) { AppRun.lastToast() == "曲谱下载失败" })
        // The latest dialog, shown while loading, must be closed once the download fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun scoreLoadsPlaysAndStops() {
        // Each test logs in with its own number, so practice records do not mix between tests.
        AppRun.login("13800001301")
        val act = open()
        assertEquals("欢乐颂", act.xmlName)
        assertEquals(4, act.currentScore.numBars())
        assertEquals("♩=100", act.binding.toolbar.speedSetting.text.toString())
        act.binding.startGogogo.performClick()
        // Bar indexes start at 0, so 1 means playback has reached the second bar.
        assertTrue(AppRun.waitFor(10) { act.currentBar == 1 })
        assertTrue(act.isInHide)
        assertTrue(colouredBars(act.ssview).containsAll(listOf(0, 1)))
        // A tap at (10, 10) during playback stops it, and the hidden controls come back.
        tap(act.ssview, 10f, 10f)
        assertFalse(act.isInHide)
        val bar = act.currentBar
        AppRun.waitFor(3) { false }
        // The bar is unchanged after the wait, which shows that playback stopped and did not just
        // pause the display.
        assertEquals(bar, act.currentBar)
    }

    @Test
    fun chosenStartBarHoldsTheCursorAndPlayStartsThere() {
        AppRun.login("13800001302")
        val act = open()
        // The x value is 3/8 of the view's width: with a width of 800 it is 300, which the test
        // expects to choose bar index 1.
        tap(act.ssview, act.ssview.width * 3 / 8f, 10f)
        assertEquals(1, act.customLoopStart)
        assertEquals(1, cursorBar(act.ssview))
        act.binding.startGogogo.performClick()
        assertTrue(AppRun.waitFor(5) { colouredBars(act.ssview).isNotEmpty() })
        // Only bar 1 is coloured, so playback began at the chosen bar and skipped bar 0.
        assertEquals(setOf(1), colouredBars(act.ssview))
    }

    /** A screen recreated (a rotation, a restored process) while the metronome dialog is open brings it back for the same score. */
    @Test
    fun metronomeDialogComesBackWithARecreatedScreen() {
        AppRun.login("13800001304")
        // The toolbar menu opens the metronome dialog, which is tagged "beat".
        open().binding.toolbar.menu.performClick()
        AppRun.waitFor(1) { false }
        // recreate() destroys the activity and builds a new one; the fragment manager restores the
        // dialog in the new instance.
        controller!!.recreate()
        AppRun.waitFor(2) { false }
        val beat = controller!!.get().supportFragmentManager.findFragmentByTag("beat") as BeatDialogFragment
        val speed = beat.requireView().findViewById<WheelView<Int>>(R.id.speed_picker_beat)
        // The wheel is selected by the position of 120 in its data; if 120 is missing, indexOf
        // gives -1.
        speed.selectedItemPosition = speed.data.indexOf(120)
        beat.requireView().findViewById<View>(R.id.confirm_fg_beat).performClick()
        // The saved key carries the score id 1004, which shows the restored dialog still belongs
        // to the same score.
        assertTrue(MMKVUtil.get(MMKVType.APP).decodeString("BeatPlayData1004", "").contains("\"clickSpeed\":120"))
    }

    @Test
    fun evaluationFollowsThePlayedNotesAndShowsTheRank() {
        AppRun.login("13800001303")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val service = Intent(app, XmlAudioService::class.java)
        // The service is created in-process, and Robolectric returns its binder when the activity
        // binds with this intent.
        val binder = Robolectric.buildService(XmlAudioService::class.java).create().get().onBind(service)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, ComponentName(app, XmlAudioService::class.java), binder)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(a: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                // This sleeps one second per 16000 samples (1600 samples take 100 ms) and returns
                // every sample, unchanged, so recording runs at real-time pace.
                Thread.sleep(size * 1000L / 16000)
                return size
            }
        })
        val act = open()
        act.binding.toolbar.radioEvaluation.performClick()
        act.binding.startGogogo.performClick()
        assertTrue(AppRun.waitFor(20) { act.isRecording })
        // Starting an evaluation must have written the piano file under the eva folder.
        assertTrue(File(FilePath.getAppFilePath("eva"), "piano").readText().contains("piano"))
        // what the pitch recogniser (native-lib) reports while the first bar and the start of the second are played
        for (midi in listOf(64, 64, 65, 67, 67)) MuseRxBus.get().post("MuseResultNote", NoteResult(System.currentTimeMillis(), result = midi))
        // Five posted notes cover the first bar and the start of the second, so the cursor must
        // move on to bar 1.
        assertTrue(AppRun.waitFor(3) { cursorBar(act.ssview) == 1 })
        assertEquals(setOf(0, 1), colouredBars(act.ssview))
        // A tap during evaluation ends it and shows the rank dialog.
        tap(act.ssview, 10f, 10f)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is XmlRankDialog)
        val texts = AppRun.texts(dialog.window!!.decorView)
        // The whole text list goes into the failure message, so a mismatch shows what the dialog
        // contained.
        assertTrue(texts.toString(), texts.containsAll(listOf("0分", "速    度:0", "音    准:0")))
        assertFalse(act.isRecording)
        // The server may store the practice record after the dialog appears, so the list is polled
        // until it includes 1004.
        assertTrue(AppRun.waitFor(5) { practised().contains(1004) })
    }

    /** The scores the server holds a practice record of for the logged-in user. */
    private fun practised() = RetrofitFactory.API.getRecentPracticeScoreList(map2RequestJson(mapOf<String, Any?>())).execute().body()?.data.orEmpty().map { it.id }
}
