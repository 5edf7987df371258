/*
 * Tests the router and the simple image-score reader against the AppRun server, each test with its
 * own user. route() opens a score from a bare host activity through querySimpleMuse and returns
 * the host. The host's next started intent shows which viewer was chosen, and openSimple() or
 * AppRun.controller builds that viewer from it. Menu actions go through menu(), locked scores
 * through unlockByPoints(), and outcomes are read from toasts, dialogs, the navigation destination
 * and the user store.
 */
package com.misavex.android.musicscore

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.ui.postDuration
import com.misavex.android.musicscore.ui.score.ScoreActivity
import com.misavex.android.musicscore.ui.score.SimpleScoreActivity
import com.misavex.android.musicscore.ui.score.XmlScoreActivity
import com.misavex.android.musicscore.vm.querySimpleMuse
import com.zyyoona7.wheel.WheelView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Opening a score, the simple image-score reader, the metronome. */
@RunWith(RobolectricTestRunner::class)
class ScoreReaderTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Only reads AppRun.server before any test of the class runs.
            AppRun.server
        }
    }

    /** Registers [tel] through the code login and logs the app in; [loginTask] earns the day's points. */
    private fun login(tel: String, loginTask: Boolean) {
        AppRun.login(tel)
        // postLogin runs the day's login task; unlockWithEnoughPoints relies on the points it
        // earns.
        if (loginTask) RetrofitFactory.API.postLogin().execute()
    }

    /** Opens [id] through the router from a screen, as a list item does. */
    private fun route(id: Int, isAi: Int = 0): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // is_ai is set on the Score handed to the router, which chooses the viewer from it.
        querySimpleMuse(host, Score().apply { this.id = id; is_ai = isAi })
        // The wait is not asserted; a caller reading nextStartedActivity fails if nothing was
        // started.
        AppRun.waitFor(5) { shadowOf(host).peekNextStartedActivity() != null }
        return host
    }

    private fun openSimple(id: Int): SimpleScoreActivity {
        val act = AppRun.next(route(id), SimpleScoreActivity::class.java)
        // Waits until at least one page is in the adapter.
        AppRun.waitFor(10) { (act.recyclerView.adapter?.itemCount ?: 0) > 0 }
        return act
    }

    /** An AI score opens the XML viewer at once; otherwise the server's kind: 0 simple, 1 image player, 2 XML. */
    @Test
    fun routerOpensTheViewerOfTheScoreKind() {
        assertEquals(XmlScoreActivity::class.java.name, shadowOf(route(1001, isAi = 1)).nextStartedActivity.component?.className)
        assertEquals(SimpleScoreActivity::class.java.name, shadowOf(route(1002)).nextStartedActivity.component?.className)
        assertEquals(ScoreActivity::class.java.name, shadowOf(route(4001)).nextStartedActivity.component?.className)
        assertEquals(XmlScoreActivity::class.java.name, shadowOf(route(1003)).nextStartedActivity.component?.className)
    }

    @Test
    fun simpleScorePagesLoad() {
        login("13800000001", false)
        // Score 1002 has three pages.
        assertEquals(3, openSimple(1002).recyclerView.adapter!!.itemCount)
    }

    private fun menu(act: SimpleScoreActivity, item: String) {
        act.menuButton.performClick()
        AppRun.waitFor(1) { false }
        // The popup's content root holds the menu list as its first child.
        val list = (act.popupMenu.contentView as ViewGroup).getChildAt(0) as RecyclerView
        (0 until list.childCount).map { list.getChildAt(it) }.first { AppRun.texts(it).contains(item) }.performClick()
        AppRun.waitFor(1) { false }
    }

    /** Taps play on a locked score and buys it with points in the dialog that offers it. */
    private fun unlockByPoints(act: SimpleScoreActivity) {
        assertTrue(AppRun.waitFor(5) { act.binding.simpleMuseUnlock.visibility == View.VISIBLE })
        // Tapping play on the locked score is what brings up the unlock offer.
        act.gogogo.performClick()
        assertTrue(AppRun.waitFor(5) { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog states a 10-point price, which the two tests below depend on.
        assertTrue(AppRun.texts(dialog.window!!.decorView).contains("消耗10积分立即解锁曲谱，畅享所有功能"))
        dialog.findViewById<View>(R.id.confirm_muse_dialog).performClick()
    }

    private fun points() = RetrofitFactory.API.getUserInfo().execute().body()!!.data!!.new_points

    @Test
    fun unlockWithEnoughPoints() {
        login("13800000002", true)
        val act = openSimple(1002)
        unlockByPoints(act)
        assertTrue(AppRun.waitFor(5) { act.binding.simpleMuseUnlock.visibility == View.GONE })
        assertEquals("解锁成功", AppRun.lastToast())
        // The points earned by the login task cover the price exactly, leaving a balance of 0.
        assertEquals(0, points())
    }

    @Test
    fun unlockWithTooFewPointsIsRefused() {
        // Without the login task the user has 0 points.
        login("13800000003", false)
        val act = openSimple(1002)
        unlockByPoints(act)
        assertTrue(AppRun.waitFor(5) { AppRun.lastToast() == "积分不足，解锁需要10积分，当前积分0" })
        assertEquals(View.VISIBLE, act.binding.simpleMuseUnlock.visibility)
        // A refused unlock leaves navigation on orderFragment2.
        assertEquals(R.id.orderFragment2, act.binding.navigationScoreSimple.findNavController().currentDestination?.id)
    }

    @Test
    fun feedbackReachesTheServer() {
        login("13800000004", false)
        val act = openSimple(1002)
        menu(act, "反馈")
        val dialog = ShadowDialog.getLatestDialog()
        // Picks the wrong-score feedback type before the text is entered.
        dialog.findViewById<View>(R.id.feedback_dialog_error_score).performClick()
        dialog.findViewById<EditText>(R.id.edit_text_muse_dialog).setText("第二页错音")
        dialog.findViewById<View>(R.id.confirm_muse_dialog).performClick()
        assertTrue(AppRun.waitFor(5) { AppRun.lastToast() == "反馈成功，感谢您的反馈" })
        assertFalse(dialog.isShowing)
    }

    /** A screen recreated (a rotation, a restored process) while the feedback dialog is open brings it back for the same score. */
    @Test
    fun feedbackDialogComesBackWithARecreatedScreen() {
        login("13800000008", false)
        // A controller is kept, not just the activity, so the screen can be recreated below.
        val reader = AppRun.controller(SimpleScoreActivity::class.java, shadowOf(route(1002)).nextStartedActivity)
        AppRun.waitFor(10) { (reader.get().recyclerView.adapter?.itemCount ?: 0) > 0 }
        menu(reader.get(), "反馈")
        // After recreation the dialog is found by the tag "feedback" on the new instance, so it
        // has to be a DialogFragment that the fragment manager restores.
        reader.recreate()
        AppRun.waitFor(2) { false }
        val dialog = (reader.get().supportFragmentManager.findFragmentByTag("feedback") as DialogFragment).requireDialog()
        dialog.findViewById<View>(R.id.feedback_dialog_error_score).performClick()
        dialog.findViewById<EditText>(R.id.edit_text_muse_dialog).setText("第二页错音")
        dialog.findViewById<View>(R.id.confirm_muse_dialog).performClick()
        assertTrue(AppRun.waitFor(5) { AppRun.lastToast() == "反馈成功，感谢您的反馈" })
    }

    @Test
    fun pedalModeShowsAConnectedPedal() {
        login("13800000005", false)
        val act = openSimple(1005)
        AppRun.waitFor(2) { false }
        act.binding.includeBtnLayout.scoreBluetooth.performClick()
        AppRun.waitFor(1) { false }
        assertEquals(listOf("蓝牙未连接"), AppRun.texts(act.binding.includeBluetooth.root))
        // The broadcast carries no device extra, so only its action decides the label.
        act.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED))
        assertTrue(AppRun.waitFor(3) { AppRun.texts(act.binding.includeBluetooth.root) == listOf("蓝牙已连接") })
    }

    @Test
    fun metronomeTempoChoiceIsStoredAndShown() {
        login("13800000006", false)
        val act = openSimple(1005)
        menu(act, "节拍器设置")
        val speed = act.findViewById<WheelView<Int>>(R.id.speed_picker_beat)
        // Selects 120 by its position in the wheel's data; indexOf gives -1 if 120 is not offered.
        speed.selectedItemPosition = speed.data.indexOf(120)
        act.findViewById<View>(R.id.confirm_fg_beat).performClick()
        AppRun.waitFor(1) { false }
        assertEquals("120", act.binding.clickSpeedScoreSimple.text.toString())
        // The test expects tempo 120 to play the click at speed 2.
        assertEquals(2f, act.clickPlayer!!.playbackParameters.speed)
        // Stored under the score's scoreSpId as JSON containing clickSpeed 120; decodeString
        // yields "" when nothing is stored.
        assertTrue(MMKVUtil.get(MMKVType.USER).decodeString(act.scoreSpId, "").contains("\"clickSpeed\":120"))
    }

    /** Leaving a score once the day's practice reaches the clock-in time offers the clock-in, which opens the share page. */
    @Test
    fun practiceThatReachesTheClockInTimeOffersIt() {
        login("13800000007", false)
        // Posts a practice record for 1005 first, so the day's total already reaches the clock-in
        // time when the screen is left.
        runBlocking { postDuration(hashMapOf("scores_id" to 1005, "second" to 1, "length" to 600, "speed" to 1, "mode" to 0, "fraction" to 0)) }
        val reader = AppRun.controller(SimpleScoreActivity::class.java, shadowOf(route(1005)).nextStartedActivity)
        val act = reader.get()
        AppRun.waitFor(10) { (act.recyclerView.adapter?.itemCount ?: 0) > 0 }
        act.gogogo.performClick()
        // Pausing and stopping the reader is leaving the score, which is when the offer appears.
        reader.pause().stop()
        assertTrue(AppRun.waitFor(5) { ShadowDialog.getLatestDialog()?.let { AppRun.texts(it.window!!.decorView).contains("坚持打卡即可领取会员，快去打卡吧") } == true })
        // The reader is brought back to the foreground before the dialog's confirm is tapped.
        reader.start().resume()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_muse_dialog).performClick()
        assertEquals(R.id.scoreShareFragment, act.binding.navigationScoreSimple.findNavController().currentDestination?.id)
    }
}
