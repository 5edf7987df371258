/*
 * Drives MainActivity under Robolectric against AppRun.server. Each test registers a fresh user,
 * seeds practice, favourite or clock-in records through userCall with that user's token, then
 * opens the list tab and checks both the screens and what the server holds afterwards. openList
 * must run first in every test, because it sets ctl, which main and every view lookup read. Clicks
 * go through click, which waits a second and drains the main looper, and server-driven text is
 * polled with AppRun.waitFor. backFromShare replays the lifecycle of coming back from another app,
 * which is when the share screens report clock-ins and invite rewards.
 */
package com.misavex.android.musicscore

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.ui.common.MarketingFragment
import com.misavex.android.musicscore.ui.common.ShareFragment
import com.misavex.android.musicscore.ui.common.StudyFragment
import com.misavex.android.musicscore.util.MuseSpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL

/** A call to the server stand-in with the logged-in user's token, as the app sends it. */
internal fun userCall(method: String, path: String, body: String? = null): JsonObject {
    // The path is appended to the base URL as given, so it carries its own query string, as in
    // study_record?second=1.
    val c = URL(AppRun.server.baseUrl() + path).openConnection() as HttpURLConnection
    c.requestMethod = method
    // The token is read from MuseSpUtil at call time, so the header follows whichever user is
    // stored when the call is made.
    c.setRequestProperty("Authorization", "Bearer {\"token\":\"${MuseSpUtil.token}\",\"uuid\":\"u\"}")
    if (body != null) {
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
    }
    // Status 400 and above is read from the error stream instead of throwing, so refusals still
    // come back as a JSON object whose message a test can check. A body that is not a JSON object
    // makes the parse throw.
    return JsonParser.parseString((if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()).asJsonObject
}

/**
 * Posts one practice record whose length is in seconds. The tests expect the screens to show whole
 * minutes rounded down, so 650 s shows 10 and 530 s shows 8.
 */
private fun practise(scoreId: Int, seconds: Int) =
    userCall("POST", "post_record", """{"scores_id":$scoreId,"second":1,"length":$seconds,"speed":1,"mode":0,"fraction":0}""")

/** List tab (study time, clock-in, favourites), my study and the clock-in share card, invite for rewards. */
@RunWith(RobolectricTestRunner::class)
class ListTabTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppRun.server
        }
    }

    // Set only by openList. main and every lookup below fail on an uninitialised lateinit if a
    // test reaches them first.
    private lateinit var ctl: ActivityController<MainActivity>
    private val main get() = ctl.get()

    /** Logs a new user in, lets [before] record what the user did elsewhere, opens the list tab. */
    private fun openList(before: () -> Unit) {
        // 137 plus a random 8-digit suffix gives each test an 11-digit phone of its own, so one
        // test's records don't show up in another.
        registerAndLogin("137" + (10000000..99999999).random(), "secret1")
        // before runs after login, so it already has the new token, and before the activity is
        // built, so its records are on the server when the list tab first loads.
        before()
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        ctl = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Child 0 of the tab bar is the list tab. Idling the main looper runs the work the click
        // posted.
        main.findViewById<ViewGroup>(R.id.tab_bar_main).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // Returns the current destination of the drawer's nav host, which tests check after a click to
    // see which screen opened.
    private fun page(): Fragment? = (main.supportFragmentManager.findFragmentById(R.id.nav_drawer_main) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    // Walks the view tree depth first and collects the text of every TextView leaf, buttons
    // included, so a title can be found anywhere inside a pager or card.
    private fun allTexts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { allTexts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    private fun click(id: Int) {
        AppRun.waitFor(1) { false } // click() drops a second click within 500 ms
        main.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun toasted(text: String) = AppRun.waitFor(10) {
        // Only toasts whose view is a TextView with exactly this text count. Every toast shown so
        // far is searched, so a matching toast from earlier in the same test also counts.
        shadowOf(RuntimeEnvironment.getApplication()).shownToasts.any { (it.view as? TextView)?.text == text }
    }

    /** The user comes back from the share app: the share screen resumes. */
    private fun backFromShare() {
        // This order of pause, stop, restart, start and resume is what leaving for another app and
        // returning runs, so the code the share screen runs on resuming gets to run.
        ctl.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun clockInAfterTenMinutesChangesTheState() {
        openList {
            practise(1002, 650)
            userCall("POST", "collect", """{"scores_id":1004}""")
        }
        // 650 s of practice shows 10 minutes. The button still reads 打卡, because no clock-in is
        // recorded yet.
        assertTrue(AppRun.waitFor(10) { text(R.id.data_count_length) == "10" && text(R.id.clock_fg_list) == "打卡" })
        // One score was practised, so the count is 1; the score favourited with collect doesn't
        // add to it.
        assertEquals("1", text(R.id.data_count_score))
        assertTrue(AppRun.waitFor(10) { "欢乐颂" in allTexts(main.findViewById(R.id.list_viewpager)) })

        click(R.id.clock_fg_list)
        assertTrue(page() is ShareFragment)
        // With at least ten minutes practised, the share page's button offers the clock-in.
        assertTrue(AppRun.waitFor(10) { text(R.id.btn_fg_share) == "立即打卡" })
        click(R.id.btn_fg_share)
        // The click opens the share segment rather than clocking in directly.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.share_segment_fg_share).visibility)
        click(R.id.include_share_wechat)
        assertTrue(toasted("未安装微信")) // the card is drawn and handed to the WeChat SDK, which finds no WeChat
        // is_clock stays 0, because a share that never reached WeChat records no clock-in.
        assertEquals(0, userCall("GET", "study_record?second=1")["data"].asJsonObject["is_clock"].asInt)

        // Where WeChat takes the card, the share marks the clock-in and the user comes back
        MMKVUtil[MMKVType.USER].encode("play_clock", true)
        // The share page checks play_clock in the USER store on resuming. It then reports the
        // clock-in, toasts 打卡成功 and updates its title, and the list tab's button follows.
        backFromShare()
        assertTrue(toasted("打卡成功"))
        assertTrue(AppRun.waitFor(10) { text(R.id.btn_fg_share) == "今日已打卡" && text(R.id.title_fg_share) == "你已累计打卡1天" })
        assertEquals("已打卡", text(R.id.clock_fg_list))
    }

    @Test
    fun loggingOutPutsTheClockInButtonBack() {
        openList {
            practise(1003, 700)
            // The clock-in is made on the server before the activity exists, so the list tab can
            // only learn of it from the server when it loads.
            assertEquals("打卡成功", userCall("GET", "clock")["message"].asString)
        }
        assertTrue(AppRun.waitFor(10) { text(R.id.clock_fg_list) == "已打卡" })
        // Pausing and resuming makes the list tab reload after logout, showing the placeholder - -
        // and the unclocked button.
        MuseSpUtil.exitUser()
        ctl.pause().resume()
        assertTrue(AppRun.waitFor(10) { text(R.id.data_count_length) == "- -" })
        assertEquals("打卡", text(R.id.clock_fg_list))
    }

    @Test
    fun aSecondClockInTheSameDayIsNotCounted() {
        openList {
            practise(1001, 700)
            assertEquals("打卡成功", userCall("GET", "clock")["message"].asString)
        }
        click(R.id.clock_fg_list)
        assertTrue(AppRun.waitFor(10) { text(R.id.btn_fg_share) == "今日已打卡" })
        click(R.id.btn_fg_share)
        // With the day already clocked in, the button toasts instead of opening the share segment,
        // which stays GONE.
        assertTrue(toasted("今日已打卡"))
        assertEquals(View.GONE, main.findViewById<View>(R.id.share_segment_fg_share).visibility)

        MMKVUtil[MMKVType.USER].encode("play_clock", true)
        backFromShare() // the app reports again; the server keeps one clock-in a day
        assertTrue(toasted("打卡成功"))
        assertTrue(AppRun.waitFor(10) { text(R.id.title_fg_share) == "你已累计打卡1天" })
        // After the second report the server still counts one clock-in.
        assertEquals(1, userCall("GET", "study_record?second=1")["data"].asJsonObject["clock"].asInt)
    }

    @Test
    fun aClockInBeforeTenMinutesIsRefused() {
        openList { practise(1001, 250) }
        click(R.id.clock_fg_list)
        // 250 s leaves 350 s of the ten minutes, which the button rounds up to 6 minutes.
        assertTrue(AppRun.waitFor(10) { text(R.id.btn_fg_share) == "再练6分钟即可打卡" })
        click(R.id.btn_fg_share)
        assertTrue(toasted("练习时间到10分钟再来打卡哦～"))
        // The server refuses with the same message the app toasts.
        assertEquals("练习时间到10分钟再来打卡哦～", userCall("GET", "clock")["message"].asString)
    }

    @Test
    fun myStudyShowsTheServersRecords() {
        openList {
            practise(1002, 300)
            practise(1002, 200)
            practise(1005, 30)
        }
        click(R.id.more_exercise_list)
        assertTrue(page() is StudyFragment)
        val today = main.findViewById<View>(R.id.data_today_fgStudy)
        fun count(id: Int) = today.findViewById<View>(id).findViewById<TextView>(R.id.count_item_data).text.toString()
        // Two distinct scores (1002 and 1005) give 2, three records give 3, and 300 + 200 + 30 =
        // 530 s gives 8 minutes.
        assertTrue(AppRun.waitFor(10) { count(R.id.data_first_study) == "2" })
        assertEquals("3", count(R.id.data_second_study))
        assertEquals("8", count(R.id.data_third_study)) // 530 s
        assertTrue(AppRun.waitFor(5) { allTexts(today).containsAll(listOf("C大调前奏曲", "小星星变奏曲")) })
        // With no clock-in yet, the tip counts 0 days done and 10 to go before the reward.
        assertEquals("已打卡0天，再打卡10天可领取奖励", today.findViewById<TextView>(R.id.tip_item_block).text.toString())
        click(R.id.clock_btn_item_block) // the share page's study record reaches the study page left behind
        assertTrue(page() is ShareFragment)
        assertTrue(AppRun.waitFor(10) { text(R.id.btn_fg_share).startsWith("再练") })
    }

    @Test
    fun anInviteSharedForFiveSecondsEarnsPoints() {
        openList {}
        click(R.id.alert_to_share)
        assertTrue(page() is MarketingFragment)
        val sheet = main.findViewById<View>(R.id.bottom_share_layout)
        fun points() = userCall("GET", "personal_center")["data"].asJsonObject["new_points"].asInt
        // Points are read before any share, so the reward can be measured against them.
        val before = points()
        sheet.findViewById<View>(R.id.include_share_qq).performClick()
        assertTrue(toasted("未安装QQ"))
        backFromShare() // back at once: too short for a reward
        // The two-second wait gives any reward request time to reach the server before the points
        // are checked as unchanged.
        AppRun.waitFor(2) { false }
        assertEquals(before, points())
        sheet.findViewById<View>(R.id.include_share_wechat).performClick()
        assertTrue(toasted("未安装微信")) // the invite link went to the WeChat SDK, which finds no WeChat
        AppRun.waitFor(6) { false } // away sharing
        backFromShare()
        // Six seconds away is past the five-second mark, so this return earns the 20-point reward.
        assertTrue(AppRun.waitFor(10) { points() == before + 20 })
    }
}
