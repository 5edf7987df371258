/*
 * Sets a one-second token lifetime before AppRun.server is touched, registers through
 * LoginViewModel as the login dialog does, then makes an authorised getUserInfo call on a worker
 * thread. Once the lifetime has passed, the call still answers 200 and a different token is
 * stored. With a token the server cannot accept, the call fails and the session ends.
 */
package com.misavex.android.musicscore

import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.isLogin
import com.misavex.android.musicscore.vm.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

/** RetrofitFactory's token interceptor: an expired token is refreshed (40000), a refused one logs out. */
@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // The property is set before AppRun.server is first touched in this class.
            System.setProperty("museserver.tokenTtlSeconds", "1")
            AppRun.server
        }
    }

    /** A new user registers by code and password, as the login dialog does. */
    private fun register(phone: String) {
        val vm = LoginViewModel()
        vm.getVerifyCode(phone)
        // sentCode becomes non-null once the code request has reached the server.
        assertTrue(AppRun.waitFor(10) { AppRun.server.sentCode(phone) != null })
        vm.codeLoginOrRegister(phone, AppRun.server.sentCode(phone))
        // A fixed pause lets the code login finish before the password is set.
        AppRun.waitFor(2) { false }
        vm.setNewPassword(phone, "abc12345", 0)
        assertTrue(AppRun.waitFor(10) { MuseSpUtil.token.isNotEmpty() })
    }

    /** An authorised call made off the main thread, as the app's calls are. */
    private fun userInfoCall(): Result<Int> {
        var result: Result<Int>? = null
        // execute() blocks, so it runs on its own thread while the test waits. runCatching turns a
        // thrown error into a failed Result, which the refused-token test expects.
        thread { result = runCatching { RetrofitFactory.API.getUserInfo().execute().code() } }
        AppRun.waitFor(10) { result != null }
        // !! throws if the call produced no result within the wait.
        return result!!
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallRetried() {
        AppRun.start(MainActivity::class.java)
        register("13800000001")
        val old = MuseSpUtil.token
        // 1500 ms outlasts the one-second token lifetime.
        Thread.sleep(1500)
        assertEquals(200, userInfoCall().getOrThrow())
        assertNotEquals(old, MuseSpUtil.token)
        assertTrue(isLogin())
    }

    @Test
    fun refusedTokenLogsTheUserOut() {
        AppRun.start(MainActivity::class.java)
        register("13800000002")
        // Replaces the token with one the server will not accept.
        MuseSpUtil.token = "not-a-token"
        assertTrue(userInfoCall().isFailure)
        assertFalse(isLogin())
    }
}
