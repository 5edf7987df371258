/*
 * Exercises MainActivity's home tab and album drawer against the server's seeded data. It covers
 * switching the instrument from a popup, the banner and task-card links, favouring scores from the
 * drawer, and the recent-practice card. The companion holds helpers shared with other test
 * classes: a raw HTTP call carrying the stored token, a fresh random login, and lookups over
 * nested fragments and visible texts. Tests read the UI only through the fragment that is
 * currently visible. They space clicks with later().
 */
package com.misavex.android.musicscore

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.like.LikeButton
import com.youth.banner.Banner
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.ui.WebViewActivity
import com.misavex.android.musicscore.ui.common.DrawerMainFragment
import com.misavex.android.musicscore.ui.home.HomeFirstFragment
import com.misavex.android.musicscore.ui.home.InstrumentFragment
import com.misavex.android.musicscore.ui.home.ItemFragment
import com.misavex.android.musicscore.util.MuseSpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

/** Home tab (instrument, categories, recommendations, task card); album drawer and favourites. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppRun.server
        }

        /**
         * Calls the server directly rather than through Retrofit. Bearer is followed by a JSON
         * object holding the token, and the header is left off when no token is stored. An error
         * status makes the input stream throw.
         */
        fun call(method: String, path: String, body: String, type: String = "application/json"): JsonObject {
            val c = URL(AppRun.server.baseUrl() + path).openConnection() as HttpURLConnection
            c.requestMethod = method
            c.doOutput = true
            c.setRequestProperty("Content-Type", type)
            if (MuseSpUtil.token.isNotEmpty()) c.setRequestProperty("Authorization", "Bearer {\"token\":\"${MuseSpUtil.token}\"}")
            c.outputStream.use { it.write(body.toByteArray()) }
            return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
        }

        /** A new user registered by code through the server, logged in as the app stores it. */
        fun login() = registerAndLogin("137" + (10000000..99999999).random(), "secret1")

        /**
         * Fragments are walked depth first, each parent before its children, so the last visible
         * match is the most nested one.
         */
        inline fun <reified T : Fragment> shown(activity: FragmentActivity): T? = all(activity.supportFragmentManager.fragments)
            .lastOrNull { it is T && it.view != null && it.isVisible } as T?

        fun all(l: List<Fragment>): List<Fragment> = l.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

        /**
         * A null view gives no texts, so a waitFor condition is simply false while the view is
         * absent.
         */
        fun texts(v: View?): List<String> = if (v == null) emptyList() else AppRun.texts(v)

        /** The row of [list] showing [text]. */
        fun row(list: RecyclerView, text: String): View? =
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in AppRun.texts(it) }

        fun later() = AppRun.waitFor(1) { false } // the app's click() drops a second click within 500 ms
    }

    /**
     * Set by each test to the activity it starts.
     */
    private lateinit var main: MainActivity

    private fun home() = shown<HomeFirstFragment>(main)?.view

    /**
     * Each tab's title is the first text of its custom view; no instrument fragment gives an empty
     * list.
     */
    private fun tabs(): List<String> = shown<InstrumentFragment>(main)?.view?.findViewById<TabLayout>(R.id.tab_tab)?.let { t ->
        (0 until t.tabCount).map { texts(t.getTabAt(it)!!.customView).first() }
    } ?: emptyList()

    /**
     * The drawer shows the nav host's primary fragment; this is null while another destination is
     * shown.
     */
    private fun drawer(): DrawerMainFragment? = (main.supportFragmentManager.findFragmentById(R.id.nav_drawer_main) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment as? DrawerMainFragment

    /**
     * Takes the first visible text of each row, the score name or the divider's title.
     */
    private fun drawerRows(): List<String> = drawer()?.view?.findViewById<RecyclerView>(R.id.recycler_view_drawer_main)?.let { l ->
        (0 until l.childCount).map { AppRun.texts(l.getChildAt(it)).first() }
    } ?: emptyList()

    /** Robolectric draws no frames, so the drawer's slide is run as drawing would run it. */
    private fun drawerOpens() = main.findViewById<DrawerLayout>(R.id.drawer_main).let { d ->
        AppRun.waitFor(5) { d.computeScroll(); d.isDrawerOpen(GravityCompat.END) }
    }

    private fun openAlbum(name: String) {
        // Waits first, so this click is not dropped as a second click after the previous one.
        later()
        row(home()!!.findViewById(R.id.recycler_recommend_ablum), name)!!.findViewById<View>(R.id.image).performClick()
        assertTrue(drawerOpens())
    }

    private fun like(score: String) {
        later()
        row(drawer()!!.requireView().findViewById(R.id.recycler_view_drawer_main), score)!!.findViewById<View>(R.id.like_score_drawer).performClick()
    }

    /** Whether the login dialog opened; it is closed again, since the app keeps one instance for the process. */
    private fun loginShown() = AppRun.waitFor(10) { main.supportFragmentManager.findFragmentByTag("login") != null }.also {
        (main.supportFragmentManager.findFragmentByTag("login") as? DialogFragment)?.dismissAllowingStateLoss()
        // Idling runs the dismissal, so the next lookup of "login" starts from none.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun switchingTheInstrumentChangesTheCategoriesAndLists() {
        main = AppRun.start(MainActivity::class.java)
        // The default instrument's seeded tabs and albums; waiting on both ensures the categories
        // and recommendations have arrived.
        assertTrue(AppRun.waitFor(15) { tabs() == listOf("首页", "中央音乐学院考级", "古典", "流行", "考级") && "巴赫小曲集" in texts(home()) })
        assertTrue("G大调小步舞曲" in texts(home()))
        val banner = home()!!.findViewById<Banner<*, *>>(R.id.banner)
        // realCount leaves out the loop copies, and position 1 is the first real banner.
        assertEquals(3, banner.realCount)
        banner.setCurrentItem(1, false) // the first banner, whose link the server gives
        shadowOf(Looper.getMainLooper()).idle()
        (banner.viewPager2.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(shadowOf(main).nextStartedActivity.getStringExtra("WEB_URL")!!.endsWith("/scores/app/banner"))

        main.findViewById<View>(R.id.chose_dialog).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // The popup's first child is its list; the violin row is found by its text.
        val violin = row((menu as ViewGroup).getChildAt(0) as RecyclerView, "小提琴")!!
        violin.performClick()
        assertTrue(AppRun.waitFor(15) { tabs() == listOf("首页", "古典") && "小提琴入门练习" in texts(home()) && "空弦练习" in texts(home()) })
        assertFalse("巴赫小曲集" in texts(home()))
        // The chosen instrument is stored as 1; the default of -1 fails if nothing was saved.
        assertEquals(1, MMKVUtil.get(MMKVType.APP).decodeInt("SP_HOME_INS", -1))

        shown<InstrumentFragment>(main)!!.requireView().findViewById<TabLayout>(R.id.tab_tab).getTabAt(1)!!.view.performClick()
        // Tab 1 opens the category's own list in an ItemFragment.
        assertTrue(AppRun.waitFor(10) { "小提琴入门练习" in texts(shown<ItemFragment>(main)?.view) })
    }

    @Test
    fun theTaskCardAsksALoggedOutUserToLogInAndOpensItsPageForAUser() {
        main = AppRun.start(MainActivity::class.java)
        assertTrue(AppRun.waitFor(15) { "待领积分：90" in texts(home()) })
        home()!!.findViewById<View>(R.id.new_task).performClick()
        assertTrue(loginShown())
        // Logged out, the card must open no page.
        assertEquals(null, shadowOf(main).nextStartedActivity)

        login()
        // A new activity reloads the home tab with the logged-in user's points.
        main = AppRun.start(MainActivity::class.java)
        assertTrue(AppRun.waitFor(15) { "可领积分：10" in texts(home()) && "待领积分：80" in texts(home()) })
        home()!!.findViewById<View>(R.id.new_task).performClick()
        val page = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertTrue(page.getStringExtra("WEB_URL")!!.endsWith("/app/newcomer"))
    }

    @Test
    fun anAlbumOpensInTheDrawerAndItsFavouriteIsKeptByTheServer() {
        // Logs in first, so favourites are sent to and kept by the server.
        login()
        main = AppRun.start(MainActivity::class.java)
        assertTrue(AppRun.waitFor(15) { "巴赫小曲集" in texts(home()) })
        openAlbum("巴赫小曲集")
        assertTrue(AppRun.waitFor(10) { drawerRows() == listOf("G大调小步舞曲", "C大调前奏曲") })
        assertEquals("巴赫小曲集", drawer()!!.requireView().findViewById<TextView>(R.id.title_drawer_main).text)

        like("C大调前奏曲")
        // Gives the favourite request time to finish before the album is reopened.
        AppRun.waitFor(2) { false }
        openAlbum("巴赫小曲集") // the server's list puts favourites first, then a divider
        assertTrue(AppRun.waitFor(10) { drawerRows() == listOf("C大调前奏曲", "其他曲谱", "G大调小步舞曲") })
        val liked = row(drawer()!!.requireView().findViewById(R.id.recycler_view_drawer_main), "C大调前奏曲")!!
        // The favourite's button must come back liked from the server's data.
        assertTrue(liked.findViewById<LikeButton>(R.id.like_score_drawer).isLiked)

        like("C大调前奏曲")
        AppRun.waitFor(2) { false }
        openAlbum("巴赫小曲集")
        // A second tap removes the favourite, and the plain order without the divider returns.
        assertTrue(AppRun.waitFor(10) { drawerRows() == listOf("G大调小步舞曲", "C大调前奏曲") })
    }

    @Test
    fun aLoggedOutFavouriteOpensTheLogin() {
        main = AppRun.start(MainActivity::class.java)
        assertTrue(AppRun.waitFor(15) { "钢琴考级一级" in texts(home()) })
        openAlbum("钢琴考级一级")
        assertTrue(AppRun.waitFor(10) { drawerRows() == listOf("欢乐颂", "小星星变奏曲") })
        like("欢乐颂")
        // Logged out, tapping a favourite must open the login dialog instead.
        assertTrue(loginShown())
    }

    @Test
    fun recentPracticeComesFromTheServerAndOpensInTheDrawer() {
        login()
        // Posts a practice record for score 1005 directly, so the recent card has content when the
        // activity starts.
        call("POST", "post_record", """{"scores_id":1005,"length":60,"speed":1,"mode":0,"second":1,"fraction":0}""")
        main = AppRun.start(MainActivity::class.java)
        // layout1 holds the recent-practice card; it must be shown with the posted score's name.
        assertTrue(AppRun.waitFor(15) { home()?.findViewById<View>(R.id.layout1)?.isShown == true && "小星星变奏曲" in texts(home()!!.findViewById(R.id.layout1)) })
        home()!!.findViewById<View>(R.id.more_fragment_list).performClick()
        assertTrue(drawerOpens())
        assertTrue(AppRun.waitFor(10) { drawerRows() == listOf("小星星变奏曲") })
        assertEquals("最近练习", drawer()!!.requireView().findViewById<TextView>(R.id.title_drawer_main).text)
    }
}
