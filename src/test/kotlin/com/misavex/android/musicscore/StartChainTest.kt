/*
 * Checks each branch of the launch chain on its own. The branches are the splash with consent
 * given or refused, the instrument choice and what it stores, a later run with the first-run flags
 * cleared, a deep link passed through main to a web page, and main's bottom tabs. Each test starts
 * an activity through AppRun and inspects Robolectric's records of dialogs and started activities.
 * AppRun.next moves on to the activity a screen started.
 */
package com.misavex.android.musicscore

import android.content.Intent
import android.net.Uri
import android.view.View
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.ui.SplashActivity
import com.misavex.android.musicscore.ui.WebViewActivity
import com.misavex.android.musicscore.ui.WelcomeActivity
import com.misavex.android.musicscore.ui.account.MyAccountFragment
import com.misavex.android.musicscore.ui.home.MySongFragment
import com.misavex.android.musicscore.ui.list.ListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Splash, privacy consent and deep link; the instrument choice; the main screen's tabs. */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppRun.server
        }
    }

    private fun privacyDialog(splash: SplashActivity) =
        AppRun.waitFor(15) { ShadowDialog.getLatestDialog()?.isShowing == true }.let { ShadowDialog.getLatestDialog()!! }

    @Test
    fun firstRunAgreeOpensWelcome() {
        val splash = AppRun.start(SplashActivity::class.java)
        val dialog = privacyDialog(splash)
        assertTrue(AppRun.texts(dialog.window!!.decorView).contains(splash.getString(R.string.privacy_title)))
        dialog.findViewById<View>(R.id.confirm_muse_dialog).performClick()
        AppRun.next(splash, WelcomeActivity::class.java)
        // Agreeing finishes the splash as well as opening Welcome.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun firstRunDisagreeClosesTheApp() {
        val splash = AppRun.start(SplashActivity::class.java)
        privacyDialog(splash).findViewById<View>(R.id.cancel_muse_dialog).performClick()
        assertTrue(splash.isFinishing)
        // null means no activity start was recorded after the refusal.
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun welcomeStoresTheChoiceAndOpensMain() {
        val welcome = AppRun.start(WelcomeActivity::class.java)
        welcome.findViewById<View>(R.id.guitar).performClick()
        assertTrue(AppRun.waitFor(15) { welcome.isFinishing })
        AppRun.next(welcome, MainActivity::class.java)
        assertEquals(2, MMKVUtil.get(MMKVType.APP).decodeInt("SP_HOME_INS", -1))
        // The default of true means only a stored false passes.
        assertFalse(MMKVUtil.get(MMKVType.APP).decodeBoolean("IS_FIRST_OPEN", true))
    }

    @Test
    fun laterRunGoesStraightToMain() {
        // Both keys are written as false before the splash reads them, so the chain takes the
        // later-run path.
        MMKVUtil.get(MMKVType.APP).encode("IS_FIRST_OPEN", false)
        MMKVUtil.get(MMKVType.APP).encode("SHOW_VEDIO_FLASH", false)
        val splash = AppRun.start(SplashActivity::class.java)
        assertTrue(AppRun.waitFor(5) { shadowOf(splash).peekNextStartedActivity() != null })
        // null means no dialog was shown at all during this test.
        assertEquals(null, ShadowDialog.getLatestDialog())
        AppRun.next(splash, MainActivity::class.java)
    }

    @Test
    fun deepLinkReachesItsPage() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("musicscore://open?page=notice&msgid=7"))
        val splash = AppRun.start(SplashActivity::class.java, link)
        val main = AppRun.next(splash, MainActivity::class.java)
        // The splash hands the link to main, which then starts the web activity; the test waits
        // for that start.
        AppRun.waitFor(3) { shadowOf(main).peekNextStartedActivity() != null }
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertTrue(web.getStringExtra("WEB_URL")!!.endsWith("/app-msg/notice?msgid=7"))
    }

    @Test
    fun tabsSwitchTheMainFragment() {
        val main = AppRun.start(MainActivity::class.java)
        // single() fails unless exactly one visible fragment sits in frame_main, so hidden tab
        // fragments that are kept around are excluded.
        fun shown() = main.supportFragmentManager.findFragmentById(R.id.frame_main)?.let { _ ->
            main.supportFragmentManager.fragments.single { it.isVisible && it.id == R.id.frame_main }
        }
        assertTrue(shown() is MySongFragment)
        val tabs = main.findViewById<android.view.ViewGroup>(R.id.tab_bar_main)
        // Child 0 is the list tab and child 2 is the account tab; main opens on songs.
        tabs.getChildAt(0).performClick()
        assertTrue(shown() is ListFragment)
        tabs.getChildAt(2).performClick()
        assertTrue(shown() is MyAccountFragment)
    }
}
