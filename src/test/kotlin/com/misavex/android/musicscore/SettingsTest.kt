/*
 * Drives the account tab's settings, about and guide screens under Robolectric against AppRun's
 * HTTP server, and checks both the UI and the stored values. serverCall sends one raw request and
 * parses the JSON reply. registerAndLogin chains the sms, verify_sms and registered calls through
 * serverCall, then copies the returned token and user id into MuseSpUtil, so tests that need a
 * session call it before opening the account tab. openAccount clicks the third tab, and openRow
 * then clicks a row and reads the fragment the drawer's NavHostFragment now shows. Both idle the
 * main looper, so the work posted by the clicks has run before any assertion.
 */
package com.misavex.android.musicscore

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Switch
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.misavex.android.musicscore.service.MusePushService
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.ui.login.FindPswFragment
import com.misavex.android.musicscore.ui.common.WebViewFragment
import com.misavex.android.musicscore.ui.fragment.AboutFragment
import com.misavex.android.musicscore.ui.fragment.SettingFragment
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.isLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/** One call to the server stand-in, as the app would send it; answers its JSON envelope. */
internal fun serverCall(method: String, path: String, body: String, type: String = "application/json"): JsonObject {
    // path is appended directly to baseUrl(), and every caller passes it without a leading slash,
    // for example "sms" or "login".
    val c = URL(AppRun.server.baseUrl() + path).openConnection() as HttpURLConnection
    c.requestMethod = method
    // doOutput is set so a body can be written; every call in this document is a POST.
    c.doOutput = true
    c.setRequestProperty("Content-Type", type)
    // Kotlin's toByteArray() encodes as UTF-8, so Chinese or other non-ASCII text in JSON bodies
    // reaches the server unchanged.
    c.outputStream.use { it.write(body.toByteArray()) }
    // For codes of 400 and above, HttpURLConnection throws from inputStream, so the error body is
    // read from errorStream instead. Either way the body must be a JSON object, or asJsonObject
    // throws.
    return JsonParser.parseString((if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()).asJsonObject
}

/** Registers [tel] by code and password on the server and stores the session as the app's login does. */
internal fun registerAndLogin(tel: String, pwd: String) {
    val ts = System.currentTimeMillis().toString()
    // The salt is read from the seed file rather than written into the test.
    val salt = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject["sms_sign_salt"].asString
    // The sign is the lowercase hex MD5 of timestamp, telephone and salt joined in that order.
    // Each of the 16 digest bytes becomes two hex digits, giving 32 characters.
    val sign = MessageDigest.getInstance("MD5").digest((ts + tel + salt).toByteArray()).joinToString("") { "%02x".format(it) }
    // Unlike the later calls, this one is form-encoded.
    serverCall("POST", "sms", "timestamp=$ts&sign=$sign&telephone=$tel", "application/x-www-form-urlencoded")
    // sentCode reads back the code the preceding sms call produced for this number, so verify_sms
    // must come after it.
    serverCall("POST", "verify_sms", """{"tel":"$tel","sms":"${AppRun.server.sentCode(tel)}","uuid":"u"}""")
    // The reply's data member must be an object holding token and user_id; if it is missing, this
    // line throws.
    val data = serverCall("POST", "registered", """{"tel":"$tel","pwd":"$pwd","uuid":"u"}""")["data"].asJsonObject
    // The session is stored before any activity starts, without going through the login screens.
    MuseSpUtil.token = data["token"].asString
    MuseSpUtil.userID = data["user_id"].asInt
}

/** Settings (push switch, logout, unregister, version, e-mail, agreements); about and the user guide. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Touching AppRun.server once per class makes sure it exists before the first test starts an
     * activity; the value itself is not used.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppRun.server
        }
    }

    /**
     * JUnit makes a new instance for each test, so each test draws its own random eight-digit
     * suffix and registers a separate number.
     */
    private val tel = "139" + (10000000..99999999).random()

    /**
     * Runs every task queued on Robolectric's paused main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openAccount(): MainActivity = AppRun.start(MainActivity::class.java).also {
        // Child 2 of the tab bar is the account tab; tabsSwitchTheMainFragment asserts that it
        // shows MyAccountFragment.
        it.findViewById<ViewGroup>(R.id.tab_bar_main).getChildAt(2).performClick()
        idle()
    }

    /** Clicks an account row and answers the screen the end drawer shows. */
    private fun openRow(main: MainActivity, row: Int): Fragment {
        main.findViewById<View>(row).performClick()
        idle()
        // The primary navigation fragment is the destination the drawer now shows; !! throws if
        // the click navigated nowhere.
        return (main.supportFragmentManager.findFragmentById(R.id.nav_drawer_main) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
    }

    /**
     * Each read of nextStartedService removes one recorded start and returns null when none are
     * left, which ends the sequence. A call therefore consumes the records, and a later call sees
     * only starts made after it.
     */
    private fun startedServices() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
        .map { it.component?.className }.toList()

    @Test
    fun pushSwitchIsStoredAndTurnsThePushServiceOffAndOn() {
        assertTrue(MusePushService::class.java.name in startedServices())
        registerAndLogin(tel, "secret1")
        val setting = openRow(openAccount(), R.id.item_setting_account) as SettingFragment
        val switch = setting.requireView().findViewById<ViewGroup>(R.id.push_fg_setting).getChildAt(1) as Switch
        assertTrue(switch.isChecked)
        switch.performClick()
        // The default of true means only an explicitly stored false passes.
        assertFalse(MMKVUtil.get(MMKVType.APP).decodeBoolean("IS_PUSH_OPEN", true))
        assertEquals(MusePushService::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStoppedService.component?.className)
        // Calling onCreate again replays start-up; with the flag off, no push service start may be
        // recorded.
        RuntimeEnvironment.getApplication().onCreate()  // the next launch
        assertFalse(MusePushService::class.java.name in startedServices())
        switch.performClick()
        assertTrue(MMKVUtil.get(MMKVType.APP).decodeBoolean("IS_PUSH_OPEN", false))
        // Because earlier starts were drained, the list holds exactly the one start caused by
        // switching push back on.
        assertEquals(listOf(MusePushService::class.java.name), startedServices())
    }

    @Test
    fun logoutShowsTheAccountTabLoggedOut() {
        registerAndLogin(tel, "secret1")
        val main = openAccount()
        val name = main.findViewById<TextView>(R.id.user_name_account)
        // Once user info has loaded, the name ends with the last four digits of the number; the
        // wait covers that load.
        assertTrue(AppRun.waitFor(10) { name.text.endsWith(tel.takeLast(4)) })
        val setting = openRow(main, R.id.item_setting_account)
        setting.requireView().findViewById<View>(R.id.btn_unlogin).performClick()
        idle()
        assertFalse(isLogin())
        assertEquals(main.getString(R.string.login_now), name.text.toString())
    }

    @Test
    fun unregisterRemovesTheUserSoALaterLoginFails() {
        registerAndLogin(tel, "secret1")
        val main = openAccount()
        openRow(main, R.id.item_setting_account).requireView().findViewById<View>(R.id.unregister_account).performClick()
        idle()
        // Confirms the unregister prompt, which is the latest dialog shown.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_muse_dialog).performClick()
        // The logout happens asynchronously after confirmation, so the test waits for it.
        assertTrue(AppRun.waitFor(10) { !isLogin() })
        idle()
        assertEquals("注销成功", (ShadowToast.getLatestToast().view as TextView).text.toString())
        assertEquals(main.getString(R.string.login_now), main.findViewById<TextView>(R.id.user_name_account).text.toString())
        // A direct login bypasses the app. The envelope's code of 400 shows the server no longer
        // accepts this user.
        val login = serverCall("POST", "login", """{"tel":"$tel","pwd":"secret1","uuid":"u"}""")
        assertEquals(400, login["code"].asInt)
    }

    @Test
    fun settingRowsShowTheVersionCopyTheEmailAndOpenTheAgreements() {
        registerAndLogin(tel, "secret1")
        val main = openAccount()
        val view = openRow(main, R.id.item_setting_account).requireView()
        val version = main.packageManager.getPackageInfo(main.packageName, 0).versionName
        // The version row shows versionName with a "V" prefix.
        assertEquals("V$version", (view.findViewById<ViewGroup>(R.id.version_fg_setting).getChildAt(1) as TextView).text.toString())
        view.findViewById<View>(R.id.email_fg_setting).performClick()
        // primaryClip!! fails if the click copied nothing to the clipboard.
        val clip = (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("support@musicscore.example", clip.getItemAt(0).text.toString())
        view.findViewById<View>(R.id.protocol_fg_setting).performClick()
        // The agreement is opened through an ACTION_VIEW intent, which Robolectric records instead
        // of launching.
        val page = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("/user-agreement.html", page.data?.path)
    }

    @Test
    fun aboutShowsItsText() {
        val about = openRow(openAccount(), R.id.item_about_account) as AboutFragment
        val text = about.requireView().findViewById<TextView>(R.id.app_desc).text.toString()
        // The label holds the string resource rendered as HTML, so the expected text goes through
        // the same fromHtml call with flags 0, the legacy mode.
        assertEquals(HtmlCompat.fromHtml(about.getString(R.string.app_description), 0).toString(), text)
    }

    @Test
    fun userGuideOpensTheServersGuidePage() {
        val guide = openRow(openAccount(), R.id.item_guide_account) as WebViewFragment
        assertEquals(guide.getString(R.string.user_guide), guide.requireView().findViewById<TextView>(R.id.title_fragment_web).text.toString())
        // The shadow WebView records the last URL passed to loadUrl.
        val url = shadowOf(guide.requireView().findViewById<WebView>(R.id.web_dialog_fragment)).lastLoadedUrl
        assertTrue(url.endsWith("/app/guide"))
        // Fetches the same page directly, which confirms the server itself serves it.
        assertTrue(URL(AppRun.server.baseUrl() + "app/guide").readText().contains("使用指南"))
        // Opening another row from the web page's activity checks that the drawer can still leave
        // the page.
        assertTrue(openRow(guide.requireActivity() as MainActivity, R.id.item_about_account) is AboutFragment) // leaves the page
    }

    @Test
    fun changePasswordOpensTheLoginDialogOnItsFindPasswordPage() {
        registerAndLogin(tel, "secret1")
        val main = openAccount()
        openRow(main, R.id.item_setting_account).requireView().findViewById<View>(R.id.psw_fg_setting).performClick()
        idle()
        // The dialog tagged "login" hosts, in its child manager, a nav host at
        // fragment_dialog_main. That host's child manager tracks the page currently shown.
        val login = main.supportFragmentManager.findFragmentByTag("login")!!.childFragmentManager
            .findFragmentById(R.id.fragment_dialog_main)!!.childFragmentManager
        assertTrue(login.primaryNavigationFragment is FindPswFragment)
    }
}
