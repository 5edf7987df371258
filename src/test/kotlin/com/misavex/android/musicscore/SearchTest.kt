/*
 * Tests SearchActivity against the AppRun server: hot words, suggestions while typing, result tabs
 * per instrument, history and a score request when nothing is found. Helpers read the screen held
 * in search, which open() sets, or the first test sets from the screen the main page starts.
 * view() looks ids up in that screen, results() collects texts from each SearchResultFragment of
 * one type, and history() reads the history chips. Suggestions, results and hot words come from
 * the server, so assertions on them poll.
 */
package com.misavex.android.musicscore

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.misavex.android.musicscore.HomeTest.Companion.all
import com.misavex.android.musicscore.HomeTest.Companion.later
import com.misavex.android.musicscore.HomeTest.Companion.row
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.ui.common.DrawerMainFragment
import com.misavex.android.musicscore.ui.home.MySongFragment
import com.misavex.android.musicscore.ui.score.SimpleScoreActivity
import com.misavex.android.musicscore.ui.search.SearchActivity
import com.misavex.android.musicscore.ui.search.SearchResultFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Search: hot words, suggestions, results by instrument, history, a score request for no result. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppRun.server
        }
    }

    /**
     * Set by open(), or in the first test from the started screen; the helpers cannot be used
     * before that.
     */
    private lateinit var search: SearchActivity

    private fun open(): ActivityController<SearchActivity> =
        Robolectric.buildActivity(SearchActivity::class.java).setup().also { search = it.get() }

    private fun <T : View> view(id: Int): T = search.findViewById(id)

    private fun type(text: String) = view<EditText>(R.id.input_search).setText(text)

    private fun enter() = view<EditText>(R.id.input_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)

    private fun texts(id: Int): List<String> = AppRun.texts(view(id))

    /**
     * Tabs are matched by their search_result_type argument; a fragment without a view adds
     * nothing.
     */
    private fun results(type: String): List<String> = all(search.supportFragmentManager.fragments)
        .filter { it is SearchResultFragment && it.arguments?.getString("search_result_type") == type }
        .flatMap { f -> f.view?.let { AppRun.texts(it.findViewById(R.id.recycler_view_search_result)) } ?: emptyList() }

    /**
     * Every child of the flexbox is read as a TextView, one per past query in the order shown.
     */
    private fun history(): List<String> = view<ViewGroup>(R.id.flexbox_layout).let { f ->
        (0 until f.childCount).map { (f.getChildAt(it) as TextView).text.toString() }
    }

    private fun toasted(text: String) = AppRun.waitFor(10) {
        // Matches a shown toast whose view is a TextView with exactly this text.
        shadowOf(RuntimeEnvironment.getApplication()).shownToasts.any { (it.view as? TextView)?.text == text }
    }

    @Test
    fun aQueryShowsTheServersResultsForTheInstrumentAndOpensThem() {
        val main = AppRun.start(MainActivity::class.java)
        AppRun.waitFor(10) { HomeTest.shown<MySongFragment>(main) != null }
        main.findViewById<View>(R.id.main_search).performClick()
        search = AppRun.next(main, SearchActivity::class.java)
        assertTrue(AppRun.waitFor(10) { "致爱丽丝" in texts(R.id.recommond_search_recyclerview) })

        type("巴赫")
        // Typing alone brings three suggestions in this order; pressing search then hides the
        // suggestion list.
        assertTrue(AppRun.waitFor(10) { texts(R.id.search_info) == listOf("G大调小步舞曲", "C大调前奏曲", "巴赫小曲集") })
        enter()
        assertTrue(AppRun.waitFor(10) { results("单曲").containsAll(listOf("G大调小步舞曲", "C大调前奏曲")) && "巴赫小曲集" in results("专辑") })
        assertFalse(view<View>(R.id.search_info).isShown)
        assertEquals(listOf("巴赫"), history())

        view<Spinner>(R.id.spinner_att_search).setSelection(1) // 小提琴: the query runs again for it
        // Choosing another instrument runs the query again, and each tab changes to that
        // instrument's results.
        assertTrue(AppRun.waitFor(10) { results("单曲") .let { "G大调小步舞曲" in it && "C大调前奏曲" !in it } && "小提琴入门练习" in results("专辑") })

        val albums = all(search.supportFragmentManager.fragments).first { it.arguments?.getString("search_result_type") == "专辑" }
        row(albums.requireView().findViewById(R.id.recycler_view_search_result), "小提琴入门练习")!!.performClick()
        val drawer = view<DrawerLayout>(R.id.drawer_search)
        // computeScroll moves the drawer's slide on at each poll, so it can reach the open state.
        assertTrue(AppRun.waitFor(5) { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.END) })
        val page = { (search.supportFragmentManager.findFragmentById(R.id.navigation_search) as NavHostFragment).childFragmentManager.primaryNavigationFragment }
        assertTrue(AppRun.waitFor(10) { (page() as? DrawerMainFragment)?.view?.let { "空弦练习" in AppRun.texts(it) } == true })

        // Closes the drawer at once, without animating.
        view<DrawerLayout>(R.id.drawer_search).closeDrawer(GravityCompat.END, false)
        view<Spinner>(R.id.spinner_att_search).setSelection(0)
        assertTrue(AppRun.waitFor(10) { "C大调前奏曲" in results("单曲") })
        later()
        val singles = all(search.supportFragmentManager.fragments).first { it.arguments?.getString("search_result_type") == "单曲" }
        row(singles.requireView().findViewById(R.id.recycler_view_search_result), "C大调前奏曲")!!.performClick()
        assertTrue(AppRun.waitFor(10) { shadowOf(search).peekNextStartedActivity() != null })
        // A single opens the simple reader.
        assertEquals(SimpleScoreActivity::class.java.name, shadowOf(search).nextStartedActivity.component?.className)
    }

    @Test
    fun historyIsKeptAcrossRunsAndCleared() {
        val first = open()
        assertTrue(AppRun.waitFor(10) { view<RecyclerView>(R.id.recommond_search_recyclerview).childCount > 0 })
        assertFalse("贝多芬" in texts(R.id.recommond_search_recyclerview))
        type("贝多芬")
        assertTrue(AppRun.waitFor(10) { texts(R.id.search_info) == listOf("致爱丽丝", "欢乐颂", "贝多芬钢琴小品") })
        enter()
        assertTrue(AppRun.waitFor(10) { results("单曲").containsAll(listOf("致爱丽丝", "欢乐颂")) })
        // Leaves the first screen, so the second open() builds a new one that must read the
        // history back from storage.
        first.pause().stop()

        open()
        assertEquals(listOf("贝多芬"), history())
        assertTrue(AppRun.waitFor(10) { "贝多芬" in texts(R.id.recommond_search_recyclerview) }) // the server counts searches
        later()
        view<View>(R.id.clead_history).performClick()
        assertEquals(emptyList<String>(), history())
        // Clearing empties both the chips and the stored C_HISTORY value.
        assertEquals("", MMKVUtil.get(MMKVType.USER).decodeString("C_HISTORY", ""))
    }

    @Test
    fun aQueryWithoutResultOffersARequestWhichTheServerTakes() {
        open()
        type("月光奏鸣曲")
        enter()
        // With no result the request layout shows instead of the results.
        assertTrue(AppRun.waitFor(10) { view<View>(R.id.submit_layout).isShown })
        assertFalse(view<View>(R.id.viewSwitcher_result).isShown)
        view<View>(R.id.search_request).performClick()
        assertTrue(toasted("您的求谱需求我们已经收到啦！"))

        // An existing comment covers this; the login fragment is found by the tag "login".
        view<View>(R.id.search_upload).performClick() // logged out: upload asks to log in first
        assertTrue(AppRun.waitFor(10) { search.supportFragmentManager.findFragmentByTag("login") != null })
    }

    @Test
    fun anEmptyQueryIsRefusedWithoutSearching() {
        open()
        type("   ")
        enter()
        assertTrue(toasted(search.getString(R.string.input_invalid)))
        // Runs everything queued on the main looper, so anything the refused search posted has
        // happened before the checks below.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(view<View>(R.id.search_result_tab).isShown)
        assertFalse(view<View>(R.id.submit_layout).isShown)
    }
}
