/*
 * Drives the account tab's VIP, unlock-record and discount-code screens of MainActivity under
 * Robolectric against AppRun.server. Each test starts from openAccount with a freshly registered,
 * logged-in user. Navigation is checked through the drawer nav host's current destination. Clicks
 * are spaced a second apart and followed by draining the main looper, and toasts are polled by
 * exact text. Server state is set up and checked with userCall, and the payment test listens on
 * MuseRxBus for the order the app creates.
 */
package com.misavex.android.musicscore

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.misavex.android.musicscore.bean.OrderInfo
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.ui.account.DiscountCodeFragment
import com.misavex.android.musicscore.ui.common.DrawerMainFragment
import com.misavex.android.musicscore.ui.common.OrderFragment
import com.misavex.android.musicscore.ui.common.UnlockFragment
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** VIP page and payment, unlock records, discount code. */
@RunWith(RobolectricTestRunner::class)
class PayTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppRun.server
        }
    }

    private lateinit var main: MainActivity

    private fun openAccount() {
        // 138 plus eight random digits gives each test its own account.
        registerAndLogin("138" + (10000000..99999999).random(), "secret1")
        main = AppRun.start(MainActivity::class.java)
        // Child 2 of the tab bar is the account tab.
        main.findViewById<ViewGroup>(R.id.tab_bar_main).getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun page(): Fragment? = (main.supportFragmentManager.findFragmentById(R.id.nav_drawer_main) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment

    private fun click(view: View) {
        AppRun.waitFor(1) { false } // click() drops a second click within 500 ms
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun toasted(text: String) = AppRun.waitFor(10) {
        shadowOf(RuntimeEnvironment.getApplication()).shownToasts.any { (it.view as? TextView)?.text == text }
    }

    @Test
    fun vipPageGoPayCreatesAnUnpaidOrder() {
        openAccount()
        click(main.findViewById(R.id.item_vip_fragment))
        assertTrue(page() is OrderFragment)
        val web = main.findViewById<WebView>(R.id.vip_web)
        // This is the URL the fragment gave the WebView. The test then fetches the same page over
        // HTTP to read its buttons.
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url.endsWith("/scores/app/vip"))
        // The page's buttons call androidinfo.goPay(priceId, true); Robolectric runs no JavaScript, so call it as the page does
        val priceId = Regex("goPay\\((\\d+), true\\)").find(URL(url).readText())!!.groupValues[1].toInt()
        (shadowOf(web).getJavascriptInterface("androidinfo") as OrderFragment).goPay(priceId, true)
        // priceId comes from the first goPay(N, true) found in the page's HTML, so it is the first
        // price the page offers.
        shadowOf(Looper.getMainLooper()).idle()
        // Child 1 of the switcher is the payment-method choice shown after goPay.
        assertEquals(1, main.findViewById<ViewAnimator>(R.id.view_switcher_vip).displayedChild)

        var created: OrderInfo? = null
        // trampoline runs the callback on the thread that posts the event, so created is set as
        // soon as the app posts create_order.
        MuseRxBus.get().subscribe(this, "create_order", Schedulers.trampoline(), object : MuseRxBus.Callback<OrderInfo>() {
            override fun onReceive(t: OrderInfo) { created = t }
        })
        click(main.findViewById(R.id.choose_weChat))
        click(main.findViewById(R.id.goPay))
        assertTrue(toasted("未安装微信"))
        // With WeChat chosen and not installed, the app stops before any order is posted.
        assertNull(created)
        click(main.findViewById(R.id.choose_ali))
        click(main.findViewById(R.id.goPay))
        assertTrue(AppRun.waitFor(10) { created != null })
        // The order string must carry the posted order id as out_trade_no and the first price,
        // 18.0, as total_amount.
        assertTrue(created!!.order_string.contains("out_trade_no=${created!!.order_id}&total_amount=18.0"))
        assertTrue(toasted("支付已取消")) // Alipay can't pay here; the order is synced as closed
        // The closed order leaves the user without VIP.
        assertEquals(0, userCall("GET", "personal_center")["data"].asJsonObject["is_vip"].asInt)
    }

    @Test
    fun unlockRecordsOpenTheScore() {
        openAccount()
        // Unlocks score 1002 on the server before the record list is opened.
        userCall("POST", "unlock", """{"scores_id":1002,"new_user_first_unlock":1}""")
        click(main.findViewById<View>(R.id.item_unlock_record))
        assertTrue(page() is UnlockFragment)
        val list = main.findViewById<RecyclerView>(R.id.recycler_unlock_record)
        // Rows load from the server, so the wait runs until exactly one row is laid out.
        assertTrue(AppRun.waitFor(15) { list.childCount == 1 })
        assertEquals("C大调前奏曲", list.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
        click(list.getChildAt(0))
        assertTrue(AppRun.waitFor(10) { shadowOf(main).peekNextStartedActivity() != null })
        val started = shadowOf(main).nextStartedActivity
        // The score may arrive as a Score under either extra name or, failing both, as the int
        // XML_SCORE_ID with 0 as default. Any of these must give 1002.
        val score = (started.getSerializableExtra("SIMPLE_SCORE") ?: started.getSerializableExtra("VALUE2SCORE")) as Score?
        assertEquals(1002, score?.id ?: started.getIntExtra("XML_SCORE_ID", 0))
    }

    @Test
    fun aDiscountCodeIsAcceptedOnceAndAnUnknownOneRefused() {
        openAccount()
        fun submit(code: String) {
            // Each submit reopens the discount page, because an accepted code navigates away from
            // it.
            main.showSettingFragment(R.id.discountCodeFragment, true)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(page() is DiscountCodeFragment)
            main.findViewById<EditText>(R.id.edit_text_dc).setText(code)
            click(main.findViewById(R.id.confirm_button_dc))
        }
        submit("muse10")
        assertTrue(toasted("兑换成功，开通会员立减10.0元"))
        assertTrue(AppRun.waitFor(5) { page() is DrawerMainFragment })
        // After the 10.0 discount the first VIP price drops from 18.0 to 8.0, compared within
        // 0.001.
        assertEquals(8.0, userCall("GET", "vip_center")["data"].asJsonObject["new_price_lis"].asJsonArray[0].asJsonObject["price"].asDouble, 0.001)
        // The upper-case form of the accepted code is refused as already used, so the test expects
        // the server to match codes regardless of case.
        submit("MUSE10")
        assertTrue(toasted("优惠码已使用"))
        submit("NOPE")
        assertTrue(toasted("优惠码无效"))
        // A refused code leaves the discount page open.
        assertTrue(page() is DiscountCodeFragment)
    }
}
