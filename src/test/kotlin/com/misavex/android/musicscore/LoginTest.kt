/*
 * Drives the login dialog of MainActivity under Robolectric against AppRun.server. It covers code,
 * password and visitor logins, setting and resetting a password, the agreement page, and binding a
 * phone after a WeChat or QQ sign-in. Each test instance draws its own phone in tel, and openLogin
 * opens the dialog from the account tab and sets main, which every helper reads. Helpers reach
 * into the dialog's nested nav host through page, type into MuseEditText fields, and read
 * verification codes back from the server with sentCode. loggedIn counts the server's task toast,
 * so a second login within one test waits for a second toast.
 */
package com.misavex.android.musicscore

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.ui.common.WebViewFragment
import com.misavex.android.musicscore.ui.login.BindFragment
import com.misavex.android.musicscore.ui.login.FindPswFragment
import com.misavex.android.musicscore.ui.login.LoginFragment
import com.misavex.android.musicscore.ui.login.SetPswFragment
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.PhoneLoginUtil
import com.misavex.android.musicscore.view.MuseEditText
import com.misavex.android.musicscore.view.SendCodeTextView
import com.misavex.android.musicscore.vm.LoginViewModel
import com.misavex.android.musicscore.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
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

/** Login by code, password, visitor and the sign-in services; set and find a password; bind a phone. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Touches AppRun.server, so its first access happens before any test here.
            AppRun.server
        }
    }

    /**
     * JUnit builds a new instance for each test, so each test draws its own 11-digit number, and
     * the accounts and sign-in codes built from it are new to the server.
     */
    private val tel = "137" + (10000000..99999999).random()
    private lateinit var main: MainActivity

    /** Logged out, the account tab's name opens the login dialog. */
    private fun openLogin() {
        main = AppRun.start(MainActivity::class.java)
        // Child 2 of the tab bar is the account tab. While logged out, tapping the user name opens
        // the dialog tagged login.
        main.findViewById<ViewGroup>(R.id.tab_bar_main).getChildAt(2).performClick()
        main.findViewById<View>(R.id.user_name_account).performClick()
        assertTrue(AppRun.waitFor(5) { page() is LoginFragment })
        // Ticks the privacy box on the page just opened. Tests that later come back to a login
        // page tick it again themselves.
        view<CheckBox>(R.id.box_privacy).isChecked = true
    }

    private fun dialogShown() = main.supportFragmentManager.findFragmentByTag("login") != null

    /** The page the dialog's nav host shows. */
    private fun page(): Fragment? = main.supportFragmentManager.findFragmentByTag("login")?.childFragmentManager
        ?.findFragmentById(R.id.fragment_dialog_main)?.childFragmentManager?.primaryNavigationFragment

    /**
     * Throws if no page is shown or if the id isn't in it.
     */
    private fun <T : View> view(id: Int): T = page()!!.requireView().findViewById(id)

    /**
     * MuseEditText wraps the real field, so the text is set on its editText.
     */
    private fun type(id: Int, text: String) = view<MuseEditText>(id).editText.setText(text)

    private fun click(id: Int) {
        AppRun.waitFor(1) { false } // the app's click() drops a second click within 500 ms
        // The main looper isn't idled here; callers poll for the outcome with waitFor.
        view<View>(id).performClick()
    }

    /** Asks for a code with the field's send button and reads it as the text message would tell it. */
    private fun sendCode(field: Int): String {
        // single requires exactly one SendCodeTextView among the field's children and throws if
        // there are none or several.
        val send = view<MuseEditText>(field).let { f -> (0 until f.childCount).map(f::getChildAt).single { it is SendCodeTextView } }
        send.performClick()
        // The button disabling itself shows the request went out. Only then is the server asked
        // for the code it recorded for tel, and !! fails the test if none was sent.
        assertTrue(AppRun.waitFor(10) { !send.isEnabled })
        return AppRun.server.sentCode(tel)!!
    }

    private fun toasted(text: String, seconds: Int = 5, times: Int = 1) = AppRun.waitFor(seconds) {
        // Matches by prefix and needs at least times matching toasts, counted over all toasts
        // shown so far, so a repeated toast can be told apart from the first.
        shadowOf(RuntimeEnvironment.getApplication()).shownToasts.count { (it.view as? TextView)?.text?.startsWith(text) == true } >= times
    }

    /** Token stored, dialog closed, and the steps after a login ran up to the server's task toast. */
    private fun loggedIn(times: Int = 1) =
        AppRun.waitFor(10) { MuseSpUtil.token.isNotEmpty() && !dialogShown() } && toasted("今日登录任务已完成", 10, times)

    private fun accountName() = main.findViewById<TextView>(R.id.user_name_account).text.toString()

    private fun registered() {
        registerAndLogin(tel, "secret1")
        // Clearing the USER store drops the stored login, so the account exists on the server but
        // the app starts logged out.
        MMKVUtil.clear(MMKVType.USER)
    }

    @Test
    fun codeRegistersANewPhoneWhichSetsItsPasswordAndTheAccountShowsTheUser() {
        openLogin()
        type(R.id.edit_text_phone_dialog, tel)
        type(R.id.edit_text_code_dialog, sendCode(R.id.edit_text_code_dialog))
        click(R.id.btn_login_main_dialog)
        // A phone the server doesn't know yet goes on to SetPswFragment after the code login.
        assertTrue(AppRun.waitFor(10) { page() is SetPswFragment })
        type(R.id.psw_set_dialog, "secret1")
        type(R.id.confirm_psw_set_dialog, "secret1")
        click(R.id.btn_set_dialog)
        assertTrue(loggedIn())
        // The default name is 用户 plus the phone's last four digits, so 13712345678 shows 用户5678.
        assertTrue(AppRun.waitFor(10) { accountName() == "用户" + tel.takeLast(4) })
    }

    @Test
    fun emptyPhoneAndWrongCodeAreRefusedThenTheRightCodeLogsIn() {
        registered()
        openLogin()
        click(R.id.btn_login_main_dialog)
        // With no phone typed, the button refuses at once.
        assertTrue(toasted("请输入手机号码"))
        type(R.id.edit_text_phone_dialog, tel)
        val code = sendCode(R.id.edit_text_code_dialog)
        // Adds one and wraps below 10000, padded to four digits, so 9999 becomes 0000. For a
        // four-digit code the typed code therefore always differs from the real one.
        type(R.id.edit_text_code_dialog, "%04d".format((code.toInt() + 1) % 10000))
        click(R.id.btn_login_main_dialog)
        assertTrue(toasted("验证码错误或已过期"))
        // userID 0 shows that no login took place.
        assertEquals(0, MuseSpUtil.userID)
        type(R.id.edit_text_code_dialog, code)
        click(R.id.btn_login_main_dialog)
        assertTrue(loggedIn())
    }

    @Test
    fun passwordLoginRefusesAWrongPasswordAndTakesTheRightOne() {
        registered()
        openLogin()
        // Switches the dialog to password mode, after which edit_text_code_dialog takes the
        // password.
        click(R.id.btn_psw_login_dialog)
        type(R.id.edit_text_phone_dialog, tel)
        type(R.id.edit_text_code_dialog, "wrong12")
        click(R.id.btn_login_main_dialog)
        assertTrue(toasted("手机号或密码错误"))
        assertEquals(0, MuseSpUtil.userID)
        type(R.id.edit_text_code_dialog, "secret1")
        click(R.id.btn_login_main_dialog)
        assertTrue(loggedIn())
    }

    @Test
    fun aForgottenPasswordIsResetByCodeAndTheNewOneLogsIn() {
        registered()
        openLogin()
        click(R.id.btn_psw_login_dialog)
        click(R.id.text_forget_psw_login)
        assertTrue(AppRun.waitFor(5) { page() is FindPswFragment })
        type(R.id.phone_find_dialog, tel)
        type(R.id.code_find_dialog, sendCode(R.id.code_find_dialog))
        type(R.id.new_psw_find_dialog, "newpass1")
        type(R.id.confirm_new_psw_find_dialog, "newpass1")
        click(R.id.btn_find_dialog)
        // A successful reset returns to LoginFragment, so password mode is chosen again below.
        assertTrue(AppRun.waitFor(10) { page() is LoginFragment })
        click(R.id.btn_psw_login_dialog)
        view<CheckBox>(R.id.box_privacy).isChecked = true
        type(R.id.edit_text_phone_dialog, tel)
        type(R.id.edit_text_code_dialog, "newpass1")
        click(R.id.btn_login_main_dialog)
        assertTrue(loggedIn())
    }

    @Test
    fun theAgreementLinkOpensItsTitledPageAndBackReturnsToTheLogin() {
        openLogin()
        val link = view<TextView>(R.id.protocol_link_main_dialog)
        (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java).first().onClick(link)
        assertTrue(AppRun.waitFor(5) { page() is WebViewFragment })
        // The web page's title bar shows the user_protocol string.
        assertEquals(main.getString(R.string.user_protocol), view<TextView>(R.id.title_fragment_web).text.toString())
        val dialog = main.supportFragmentManager.findFragmentByTag("login")!!.requireView()
        // back_dialog belongs to the dialog itself, outside the page, so it is looked up from the
        // dialog's root view.
        dialog.findViewById<View>(R.id.back_dialog).performClick()
        assertTrue(AppRun.waitFor(5) { page() is LoginFragment })
        dialog.findViewById<View>(R.id.close_main_dialog).performClick() // the one login dialog is free for the next test
        assertTrue(AppRun.waitFor(5) { !dialogShown() })
    }

    @Test
    fun signInServicesReportUnavailableAndTheVisitorLogsIn() {
        openLogin()
        assertFalse(PhoneLoginUtil.showPhoneLoginPage()) // no one-key number, so the app's own page shows
        click(R.id.do_login_we_chat)
        // With no WeChat installed, the WeChat login toasts instead of starting.
        assertTrue(toasted("您未安装微信，暂时无法分享"))
        click(R.id.do_login_qq)
        assertTrue(toasted("登录出错"))
        click(R.id.free_login)
        // The visitor login needs no phone or code and marks the user as free; the account name
        // then starts with 游客.
        assertTrue(loggedIn())
        assertTrue(MuseSpUtil.isFreeUser)
        assertTrue(AppRun.waitFor(10) { accountName().startsWith("游客") })
    }

    @Test
    fun aNewWeChatAccountBindsAPhoneAndThenLogsInDirectly() {
        // What WeChat hands back to the app once the user allows the login.
        fun weChatReturns(code: String) = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
            .onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code })
        openLogin()
        // A code built from tel is new to the server, so this WeChat account has no bound phone
        // and the dialog moves to BindFragment.
        weChatReturns("wx-$tel")
        assertTrue(AppRun.waitFor(10) { page() is BindFragment })
        type(R.id.phone_binding_dialog, tel)
        type(R.id.code_binding_dialog, sendCode(R.id.code_binding_dialog))
        click(R.id.btn_binding_dialog)
        assertTrue(loggedIn())
        // The user id is kept so the test can check that the second login reaches the same
        // account.
        val user = MuseSpUtil.userID
        // Clearing the USER store logs the app out without undoing the binding on the server.
        MMKVUtil.clear(MMKVType.USER)
        openLogin()
        weChatReturns("wx-$tel")
        // The same code now logs in without binding. times is 2 because the first login's task
        // toast still counts.
        assertTrue(loggedIn(2))
        assertEquals(user, MuseSpUtil.userID)
    }

    @Test
    fun aNewQqIdentityBindsAPhoneAndThenLogsInDirectly() {
        openLogin()
        // An openId built from tel is new to the server, so qqLogin first asks for a phone to
        // bind.
        val openId = "qq-$tel"
        // What the QQ listener does once the QQ app returns the user (the stand-in never does).
        ViewModelProvider(main).get(LoginViewModel::class.java).qqLogin(openId, "琴友", "")
        assertTrue(AppRun.waitFor(10) { page() is BindFragment })
        type(R.id.phone_binding_dialog, tel)
        type(R.id.code_binding_dialog, sendCode(R.id.code_binding_dialog))
        click(R.id.btn_binding_dialog)
        assertTrue(loggedIn())
        // The nickname passed to qqLogin becomes the account name.
        assertTrue(AppRun.waitFor(10) { accountName() == "琴友" })
        val user = MuseSpUtil.userID
        MMKVUtil.clear(MMKVType.USER)
        openLogin()
        ViewModelProvider(main).get(LoginViewModel::class.java).qqLogin(openId, "琴友", "")
        // The same openId now logs straight into the same user, and the first login's toast counts
        // towards the 2.
        assertTrue(loggedIn(2))
        assertEquals(user, MuseSpUtil.userID)
    }
}
