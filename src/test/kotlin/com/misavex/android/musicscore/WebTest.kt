/*
 * Robolectric tests that open WebViewActivity with a URL the way the app does. Each one checks the
 * URL the WebView loaded, the markup the test server serves at that path, and what the app does
 * when the page's bridge or link is used. Robolectric's WebView runs no page script, so each test
 * first confirms that the call is present in the HTML. It then makes that call itself, on the
 * object registered as "androidinfo" or on the WebViewClient. The server is reached once per
 * class, before any test runs.
 */
package com.misavex.android.musicscore

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.ui.SplashActivity
import com.misavex.android.musicscore.ui.WebViewActivity
import com.misavex.android.musicscore.ui.search.SearchActivity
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
import java.net.URL

/** In-app web pages: the page a link opens, served by the server, and the calls it makes to the app. */
@RunWith(RobolectricTestRunner::class)
class WebTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // This only reads AppRun.server, so whatever its getter sets up happens once, before
            // the first test of the class.
            AppRun.server
        }
    }

    /** The page the server serves at [url]'s path (the app names fixed hosts; the pages are the server's). */
    private fun page(url: String) = URL(url.replace(Regex("^https?://[^/]+/"), AppRun.server.baseUrl())).readText()

    /**
     * Takes child 0 of frame_main as the WebView; if anything else is added there first, this cast
     * throws.
     */
    private fun webView(web: WebViewActivity) = web.findViewById<FrameLayout>(R.id.frame_main).getChildAt(0) as WebView

    /** Opens [url] as the code does and answers the activity, its WebView showing the page it loaded. */
    private fun open(url: String): Pair<WebViewActivity, String> {
        // This is set before create(), so any read of ANDROID_ID while the activity is created
        // finds this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        val controller = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("WEB_URL", url)).create()
        // This is read after create() and before start()/resume(), so it is the URL loaded while
        // the activity was being created and not a later one.
        val loaded = shadowOf(webView(controller.get())).lastLoadedUrl
        return controller.start().resume().get() to loaded
    }

    /**
     * A bare main-frame GET with a gesture, no redirect and no headers, which is enough to pass to
     * shouldOverrideUrlLoading.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun deepLinkOpensTheServersPageWhichReadsTheToken() {
        // An 11-digit number made of "138" plus 8 random digits from 10000000..99999999, so
        // repeated runs against one server rarely reuse an account.
        registerAndLogin("138" + (10000000..99999999).random(), "secret1")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("musicscore://open?page=notice&msgid=7"))
        val main = AppRun.next(AppRun.start(SplashActivity::class.java, link), MainActivity::class.java)
        // MainActivity answers the deep link by starting another activity; once one is queued, its
        // WEB_URL extra is reopened here as a fresh WebViewActivity.
        AppRun.waitFor(3) { shadowOf(main).peekNextStartedActivity() != null }
        val (web, loaded) = open(shadowOf(main).nextStartedActivity.getStringExtra("WEB_URL")!!)
        // The link's page=notice&msgid=7 must reach the server as the path /app/app-msg/notice,
        // with msgid=7 kept as the query.
        assertTrue(loaded.endsWith("/app/app-msg/notice?msgid=7"))
        val html = page(loaded)
        assertTrue(html, html.contains("notice #7") && html.contains("getAndroidToken(false)") && html.contains("androidinfo.normalTask(1)"))
        val bridge = shadowOf(webView(web)).getJavascriptInterface("androidinfo") as WebViewActivity
        // The token saved by the login above must appear in what the bridge hands to the page.
        assertTrue(bridge.getAndroidToken(false).contains(MuseSpUtil.token))
        bridge.normalTask(1)
        // normalTask(1) may finish the activity through posted work, so the test waits before it
        // asserts.
        AppRun.waitFor(3) { web.isFinishing }
        assertTrue(web.isFinishing)
    }

    @Test
    fun newcomerPageNewTaskOneOpensSearch() {
        // The host does not matter: page() swaps it for the test server's base URL.
        val (web, loaded) = open("https://www.scoreapp.example/app/newcomer")
        assertTrue(page(loaded).contains("onclick=\"window.androidinfo.newTask(1)\""))
        (shadowOf(webView(web)).getJavascriptInterface("androidinfo") as WebViewActivity).newTask(1)
        assertEquals(SearchActivity::class.java.name, shadowOf(web).nextStartedActivity.component?.className)
    }

    @Test
    fun dailyPageMuseHomeLinkReturnsToMain() {
        val (web, loaded) = open("https://www.scoreapp.example/app/daily")
        assertTrue(page(loaded).contains("href=\"muse://home\""))
        val view = webView(web)
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, request("muse://home")))
        val next = shadowOf(web).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The default of -1 makes a missing dst extra fail instead of reading as 0.
        assertEquals(0, next.getIntExtra("dst", -1))
        assertTrue(web.isFinishing)
    }
}
