/*
 * Login screen that signs a user in by phone with a verification code or a password, by QQ, by
 * WeChat, or through a free login, each gated on the privacy checkbox. Click handlers check the
 * input, set the loading state and call the activity-scoped LoginViewModel. Results come back as
 * MuseRxBus events, which are subscribed in onResume and released in onDestroyView with this
 * fragment as the owner. For QQ, the listener built on click is kept in qqLoginListener so that
 * the later QQ_BACK_HANDLE event can pass the returned Intent to it. WeChat sends an auth code on
 * wechat_login and then the server result on handleWeChatLogin.
 */
package com.misavex.android.musicscore.ui.login

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController

import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.xLog
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.jakewharton.rxbinding4.widget.checkedChanges
import com.tencent.connect.UserInfo
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.bean.LoginToken
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.databinding.DialogFragmentLoginBinding
import com.misavex.android.musicscore.util.T
import com.misavex.android.musicscore.util.WeChatUtil
import com.misavex.android.musicscore.util.hideSoftInput
import com.misavex.android.musicscore.util.isPhoneNumValid
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.util.setMuseProtocolText
import com.misavex.android.musicscore.util.showSoftInput
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.view.MuseEditText
import com.misavex.android.musicscore.vm.LoginViewModel

import io.reactivex.android.schedulers.AndroidSchedulers

import java.security.SecureRandom

import org.json.JSONException
import org.json.JSONObject

/**
 * 创建一个简单fragment
 */
class LoginFragment : Fragment(R.layout.dialog_fragment_login) {

    private val TAG = "LoginFragment"

    /**
     * Only the privacy box, the protocol link and the free-login view are read through this
     * binding; every other view is looked up with requireView().findViewById.
     */
    private val binding by FragmentViewBinding(DialogFragmentLoginBinding::class.java, this)

    /**
     * Scoped to the host activity, so the loading state and the login calls are shared with the
     * activity and outlive this fragment's view.
     */
    internal val viewModel: LoginViewModel by activityViewModels()

    /**
     * Written only by the login click, and read later by the verify_sms handler as PHONE_NUM, so
     * it holds the last phone number that was submitted.
     */
    var userPhone =""

    /**
     * Null until the first QQ click, and replaced with a fresh listener on every QQ click;
     * QQ_BACK_HANDLE forwards the result to whichever listener is current.
     */
    var qqLoginListener:IUiListener?=null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG,"onViewCreated: ")
        // Click and radio-group wiring runs once for each created view.
        initView()
    }

    override fun onResume() {
        super.onResume()
        xLog.d(TAG, "onResume")
        // The bus subscriptions are made on every resume, not only when the view is created.
        initData()
    }


    /**
     * 初始化视图
     */
    private fun initView() {
        //协议超链接
        binding.protocolLinkMainDialog.setMuseProtocolText(R.id.action_loginFragment_to_webViewFragment)

        // RxBinding's checkedChanges also emits the currently checked id on subscribe, so the
        // field mode is set when the view opens as well as on each switch. The shared field is
        // cleared every time so that a code is never submitted as a password, or the reverse.
        requireView().findViewById<RadioGroup>(R.id.radio_group_main_dialog)
            .checkedChanges()
            .subscribe {
                requireView().findViewById<MuseEditText>(R.id.edit_text_code_dialog).text.clear()
                when (it) {
                    // In code mode the selected tab grows to 28sp and the other shrinks to 24sp;
                    // INVISIBLE hides the forgot-password link but keeps its layout space.
                    R.id.btn_code_login_dialog -> {
                        requireView().findViewById<MuseEditText>(R.id.edit_text_code_dialog)
                            .inputCode(R.string.code_hint)
                        requireView().findViewById<MuseEditText>(R.id.edit_text_code_dialog)
                            .showSendCodeTextView(true)
                        requireView().findViewById<RadioButton>(R.id.btn_code_login_dialog).textSize = 28F
                        requireView().findViewById<RadioButton>(R.id.btn_psw_login_dialog).textSize = 24F

                        requireView().findViewById<Button>(R.id.btn_login_main_dialog).text = getText(R.string.login_btn)
                        requireView().findViewById<TextView>(R.id.text_forget_psw_login).visibility =
                            View.INVISIBLE
                    }
                    else ->{
                        requireView().findViewById<MuseEditText>(R.id.edit_text_code_dialog).inputPsw(R.string.psw_hint)
                        requireView().findViewById<MuseEditText>(R.id.edit_text_code_dialog)
                            .showSendCodeTextView(false)
                        requireView().findViewById<Button>(R.id.btn_login_main_dialog).text = getText(R.string.login)
                        requireView().findViewById<RadioButton>(R.id.btn_code_login_dialog).textSize =
                            24F
                        requireView().findViewById<RadioButton>(R.id.btn_psw_login_dialog).textSize =
                            28F
                        requireView().findViewById<TextView>(R.id.text_forget_psw_login).visibility = View.VISIBLE
                    }
                }
            }

        requireView().findViewById<ImageButton>(R.id.do_login_qq).click {
            if (!binding.boxPrivacy.isChecked) {
                showTextToast("请先同意隐私及用户协议")
                return@click
            }
            // T.logout runs before a new listener is created, and T.login is called only when
            // T.isSessionValid is false.
            T.logout(requireActivity())
            qqLoginListener = initQQListener()
            if(!T.isSessionValid){
                T.login(requireActivity(),"get_simple_userinfo",qqLoginListener)
            }
        }

        requireView().findViewById<ImageButton>(R.id.do_login_we_chat).click {
            if (!binding.boxPrivacy.isChecked) {
                showTextToast("请先同意隐私及用户协议")
                return@click
            }
            WeChatUtil.wxApi.unregisterApp()
            if (WeChatUtil.isInstalled()){
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                // The state is "music_score" followed by 32 hex characters from randomStateSuffix.
                req.state = "music_score${randomStateSuffix()}"
                WeChatUtil.wxApi.sendReq(req)
            }else {
                // Shown whenever WeChatUtil.isInstalled() returns false, and no request is sent.
                showTextToast("您未安装微信，暂时无法分享")
            }
        }

        requireView().findViewById<TextView>(R.id.text_forget_psw_login).click {
            requireView().findViewById<TextView>(R.id.text_forget_psw_login).findNavController().navigate(R.id.action_loginFragment_to_findPswFragment)
        }

        requireView().findViewById<Button>(R.id.btn_login_main_dialog).click {
            // Checks run in this order: privacy box, empty phone, phone format, empty code, then
            // password length. The first failure shows a toast and stops.
            requireView().findViewById<Button>(R.id.btn_login_main_dialog).hideSoftInput()
            if (!binding.boxPrivacy.isChecked) {
                showTextToast("请先同意隐私及用户协议")
                return@click
            }
            userPhone = requireView().findViewById<MuseEditText>(R.id.edit_text_phone_dialog).text.toString()
            if (userPhone.isEmpty()) {
                showTextToast("请输入手机号码")
                return@click
            } else if (!userPhone.isPhoneNumValid()) {
                showTextToast("请输入正确的手机号(仅支持中国大陆地区手机号码)")
                return@click
            }
            val code = requireView().findViewById<MuseEditText>(R.id.edit_text_code_dialog).text.toString()
            if (code.isEmpty()) {
                // The toast uses the field's current hint, which is code_hint in code mode and
                // psw_hint in password mode.
                showTextToast(requireView().findViewById<MuseEditText>(R.id.edit_text_code_dialog).hint.toString())
                return@click
            }
            // Only the lower bound of 6 characters is checked, and only in password mode; code
            // mode has no length check.
            if (requireView().findViewById<RadioButton>(R.id.btn_psw_login_dialog).isChecked &&  code.length < 6) {
                showTextToast("请输入6～20位的密码")
                return@click
            }
            viewModel.setLoading(LoginDismiss.LOADING)
            // The checked radio button decides between password login and code login-or-register.
            if (requireView().findViewById<RadioButton>(R.id.btn_psw_login_dialog).isChecked) {
                viewModel.pswLogin(userPhone, code)
            } else {
                viewModel.codeLoginOrRegister(userPhone, code)
            }
        }

        //点击发送验证码
        requireView().findViewById<MuseEditText>(R.id.edit_text_code_dialog).setCodeClickListener {
            requireView().findViewById<MuseEditText>(R.id.edit_text_code_dialog).hideSoftInput()
            val phoneNumValid = requireView().findViewById<MuseEditText>(R.id.edit_text_phone_dialog).text.toString()
            // The phone number is validated again here because sending a code does not go through
            // the login click's checks.
            if (phoneNumValid.isPhoneNumValid()) {
                viewModel.setLoading(LoginDismiss.LOADING)
                viewModel.getVerifyCode(phoneNumValid)
            } else {
                showTextToast("请输入正确的手机号(仅支持中国大陆地区手机号码)")
            }
        }

        // Any editor action on the code field, whatever actionId and event are, triggers the login
        // button, and the lambda returns performClick's result.
        requireView().findViewById<MuseEditText>(R.id.edit_text_code_dialog).setEditorActionEvents { v, actionId, event ->
            requireView().findViewById<Button>(R.id.btn_login_main_dialog).performClick()
        }

        // Free login is gated only on the privacy box and needs no phone input.
        binding.freeLogin.click {
            if (!binding.boxPrivacy.isChecked) {
                showTextToast("请先同意隐私及用户协议")
                return@click
            }
            viewModel.freeLogin()
        }
    }

    /**
     * 登陆初始化数据
     */
    private fun initData() {
        //重新设置密码的回调
        MuseRxBus.get().subscribe(this, "RESERT_PASSWORD", AndroidSchedulers.mainThread(), object :
            MuseRxBus.Callback<Boolean>() {
            // The Boolean payload is ignored; any event opens the set-password screen with no
            // arguments.
            override fun onReceive(t: Boolean) {
                findNavController().navigate(R.id.action_loginFragment_to_setPswFragment)
            }
        })

        //初始化有关登录流程的观察者等
        MuseRxBus.get().subscribe(this, "verify_sms", AndroidSchedulers.mainThread(), object :
            MuseRxBus.Callback<ResultBean<HashMap<String, Any>>>() {
            override fun onReceive(t: ResultBean<HashMap<String, Any>>) {
                // With code 200, state 0 opens set-password with PHONE_NUM, and state 1 saves the
                // returned token and user id; any other state does nothing. A code other than 200
                // shows the server message.
                if (t.code == 200) {
                    when (t.state) {
                        0 -> {
                            val bundle = Bundle()
                            bundle.putString("PHONE_NUM", userPhone)
                            requireView().findViewById<Button>(R.id.btn_login_main_dialog).findNavController()
                                .navigate(
                                    R.id.action_loginFragment_to_setPswFragment,
                                    bundle
                                )
                        }
                        1 -> {
                            val token = t.data["token"] as String
                            // user_id is expected to be a Double and is cut to an Int, so 1234.0
                            // becomes 1234. The casts throw if the key is missing or holds another
                            // type.
                            val userId = (t.data["user_id"] as Double).toInt()
                            val loginToken = LoginToken(
                                token = token,
                                user_id = userId
                            )
                            setIdAndTokenAndSp(loginToken)
                        }
                    }
                } else {
                    showTextToast(t.message)
                }
            }
        })

        //获取验证码后的Rxbus
        MuseRxBus.get().subscribe(this, "sms", AndroidSchedulers.mainThread(), object :
            MuseRxBus.Callback<String>() {
            override fun onReceive(t: String) {
                // The String payload is unused; receiving the event starts the resend countdown
                // and opens the keyboard on the inner edit text.
                requireView().findViewById<MuseEditText>(R.id.edit_text_code_dialog).startCountDown()
                requireView().findViewById<MuseEditText>(R.id.edit_text_code_dialog).editText.showSoftInput()
            }
        })


        //微信登录
        MuseRxBus.get().subscribe(this, "wechat_login", AndroidSchedulers.mainThread(), object :
            MuseRxBus.Callback<String>() {
            override fun onReceive(t: String) {

                // t is the WeChat auth code, which goes to wxLogin once loading is shown.
                xLog.d("微信登录code:$t")
                viewModel.setLoading(LoginDismiss.LOADING)
                viewModel.wxLogin(t)
            }
        })

        //qq授权返回
        MuseRxBus.get().subscribe(this, "QQ_BACK_HANDLE", AndroidSchedulers.mainThread(), object :
            MuseRxBus.Callback<Intent>() {
            override fun onReceive(t: Intent) {
                // The result goes to the listener saved by the last QQ click.
                Tencent.handleResultData(t,qqLoginListener)
            }
        })

        //微信登录结果：未绑定则跳转绑定，否则保存登录信息
        MuseRxBus.get().subscribe(this,"handleWeChatLogin", AndroidSchedulers.mainThread(), object :
            MuseRxBus.Callback<ResultBean<HashMap<String, Any>>>() {
            override fun onReceive(t: ResultBean<HashMap<String, Any>>) {
                // For state 0 the whole data map is passed as Serializable to the bind screen.
                // Otherwise only the keys present are copied into the LoginToken, and missing ones
                // keep the values LoginToken() starts with.
                if (t.state == 0){
                    val bundle = Bundle()
                    bundle.putSerializable("VALUE2BINDING",t.data)
                    findNavController().navigate(R.id.action_loginFragment_to_bindFragment,bundle)
                }else{
                    val loginToken = LoginToken()
                    if (t.data.containsKey("token")){
                        loginToken.token = t.data["token"] as String
                    }
                    if (t.data.containsKey("app_token")){
                        loginToken.app_token = t.data["app_token"] as String
                    }
                    if (t.data.containsKey("user_id")){
                        loginToken.user_id = (t.data["user_id"] as Double).toInt()
                    }
                    xLog.d("token--:${loginToken}")
                    setIdAndTokenAndSp(loginToken)
                }


            }
        })
    }

    /**
     * Produces 16 random bytes as 32 lowercase hex characters, two per byte. A byte of -1 formats
     * as "ff" because %02x treats a Byte as unsigned 8-bit, and a byte of 10 formats as "0a".
     */
    private fun randomStateSuffix(): String {
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * On success the listener reads openid, access_token and expires_in, stores them through T,
     * and then asks UserInfo for the nickname and the figureurl_qq_2 avatar before calling
     * qqLogin. Only onComplete sets loading, so the outer onError and onCancel just show a toast.
     */
    private fun initQQListener():IUiListener=object : IUiListener {
        override fun onComplete(response: Any?) {
            viewModel.setLoading(LoginDismiss.LOADING)
            val jsonResponse = response as JSONObject
            try {
                val openId = jsonResponse.getString("openid")
                val accessToken = jsonResponse.getString("access_token")
                val expires = jsonResponse.getString("expires_in")
                T.openId = openId
                T.setAccessToken(accessToken,expires)
                val info= UserInfo(activity,T.qqToken)
                info.getUserInfo(object : IUiListener {
                    override fun onComplete(jsonObject: Any?) {
                        val jb = jsonObject as JSONObject
                        try {
                            val nickName = jb.getString("nickname")
                            val imgUrl = jb.getString("figureurl_qq_2")
                            viewModel.qqLogin(openId,nickName,imgUrl)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            // A missing nickname or avatar field takes the same path as an error
                            // from the user-info request, which clears loading and shows a toast.
                            onError(null)
                        }
                    }

                    override fun onError(climeError: UiError?) {
                        viewModel.setLoading(LoginDismiss.NO_LOADING)
                        showTextToast("获取用户信息出错")
                    }

                    override fun onCancel() {
                        viewModel.setLoading(LoginDismiss.NO_LOADING)
                        showTextToast("获取用户信息失败")
                    }

                    // Warnings from the user-info request are ignored.
                    override fun onWarning(i: Int) {

                    }
                })
            } catch (e: JSONException) {
                e.printStackTrace()
                // A missing token field clears loading and then shows the outer login-error toast
                // through onError.
                viewModel.setLoading(LoginDismiss.NO_LOADING)
                onError(null)
            }

        }


        override fun onError(e: UiError?) {
            showTextToast("登录出错")
        }

        override fun onCancel() {
            showTextToast("取消登录")
        }

        override fun onWarning(i: Int) { /*Don't need handle*/
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        xLog.d("onDestroyView")
        // Releases the MuseRxBus subscriptions made in initData, using the same owner that every
        // subscribe call passed.
        MuseRxBus.get().unregister(this)

    }
}
