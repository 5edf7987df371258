package com.misavex.android.musicscore

import android.content.Intent
import android.view.View
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.ui.WelcomeActivity
import com.misavex.android.musicscore.util.MuseSpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Without a server: the code's own error toast, nothing stored, and Main still opens; an invite share toasts the error. */
@RunWith(RobolectricTestRunner::class)
class OfflineStartTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun noServer() {
            AppRun.noServer()
        }
    }

    @Test
    fun welcomeWithoutServerToastsAndStillOpensMain() {
        val welcome = AppRun.start(WelcomeActivity::class.java)
        welcome.findViewById<View>(R.id.violin).performClick()
        assertTrue(AppRun.waitFor(15) { welcome.isFinishing })
        AppRun.next(welcome, MainActivity::class.java)
        assertEquals("网络错误", AppRun.lastToast())
        assertEquals(-1, MMKVUtil.get(MMKVType.APP).decodeInt("SP_HOME_INS", -1))
        assertTrue(MMKVUtil.get(MMKVType.APP).decodeBoolean("IS_FIRST_OPEN", true))
    }

    /** A logged-in user offline taps an invite share: its key request fails with the network toast, and the app goes on. */
    @Test
    fun anInviteShareOfflineToastsTheNetworkError() {
        MuseSpUtil.userID = 1
        val main = AppRun.controller(MainActivity::class.java)
        main.newIntent(Intent().putExtra("dst", 2))
        AppRun.waitFor(2) { false }
        val toasts = ShadowToast.shownToastCount()
        main.get().findViewById<View>(R.id.bottom_share_layout).findViewById<View>(R.id.include_share_wechat).performClick()
        assertTrue(AppRun.waitFor(10) { ShadowToast.shownToastCount() > toasts })
        assertEquals("网络错误", AppRun.lastToast())
    }
}
