/*
 * Starts MainActivity against the default server and checks its start-up popups. The home popup
 * appears as a fragment tagged homeDialog, and no UpdateDialog is shown. The second test starts
 * main twice within one test, so whatever the first start records about a seen popup carries over
 * to the second.
 */
package com.misavex.android.musicscore

import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.ui.dialog.HomeDialog
import com.misavex.android.musicscore.ui.dialog.UpdateDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** MainActivity's start tasks against a server whose latest version is the app's own. */
@RunWith(RobolectricTestRunner::class)
class StartTasksTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppRun.server
        }
    }

    @Test
    fun mainShowsTheServersHomePopupAndNoUpdate() {
        val main = AppRun.start(MainActivity::class.java)
        assertTrue(AppRun.waitFor(15) { main.supportFragmentManager.findFragmentByTag("homeDialog") != null })
        val popup = main.supportFragmentManager.findFragmentByTag("homeDialog") as HomeDialog
        // A fixed pause lets the popup's content arrive after the fragment is added.
        AppRun.waitFor(2) { false }
        // The text must contain a phrase taken from the popup content the server returns.
        assertTrue(AppRun.texts(popup.requireView()).any { it.contains("积分") })
        assertFalse(ShadowDialog.getShownDialogs().any { it is UpdateDialog })
    }

    @Test
    fun aSeenPopupIsNotShownAgain() {
        val first = AppRun.start(MainActivity::class.java)
        assertTrue(AppRun.waitFor(15) { first.supportFragmentManager.findFragmentByTag("homeDialog") != null })
        val again = AppRun.start(MainActivity::class.java)
        // An absence cannot be waited for, so the check follows a fixed five-second wait.
        AppRun.waitFor(5) { false }
        assertEquals(null, again.supportFragmentManager.findFragmentByTag("homeDialog"))
    }
}
