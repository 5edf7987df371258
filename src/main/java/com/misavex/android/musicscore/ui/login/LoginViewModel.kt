/*
 * Drives the login screen's network calls. Each public method builds a parameter map and sends it
 * asynchronously through RetrofitFactory.API. Results are reported only by posting events on
 * MuseRxBus and showing toasts; no method returns a value. Most maps pass through map2RequestJson
 * before sending, but getVerifyCode passes its map as it is. Nearly every callback path ends by
 * calling setLoading so the dialog leaves its loading state; the successful path of setNewPassword
 * instead hands the body to setIdAndTokenAndSp.
 */
package com.misavex.android.musicscore.ui.login

import com.example.baselibrary.base.BaseViewModel
import com.example.xlulibrary.ToastBox
import com.misavex.android.musicscore.App
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.ui.login.LoginDismiss.DISMISS
import com.misavex.android.musicscore.ui.login.LoginDismiss.LOADING
import com.misavex.android.musicscore.ui.login.LoginDismiss.NO_LOADING
import com.misavex.android.musicscore.util.VersionUtil
import com.misavex.android.musicscore.util.getUserIdOrUuid
import com.misavex.android.musicscore.util.getUuid
import com.misavex.android.musicscore.util.map2RequestJson
import com.misavex.android.musicscore.util.md5
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Declares no fields, so each request stands alone; overlapping calls post their events in
 * whatever order their responses arrive.
 */
class LoginViewModel : BaseViewModel() {

    /**
     * All three states are posted under one event key, so subscribers to that key can tell them
     * apart only by the LoginDismiss payload.
     */
    fun setLoading(state: LoginDismiss) {
        when (state) {
            DISMISS -> MuseRxBus.get().post("LOGIN_DIALOG_DISSMISS", DISMISS)
            LOADING -> MuseRxBus.get().post("LOGIN_DIALOG_DISSMISS", LOADING)
            NO_LOADING -> MuseRxBus.get().post("LOGIN_DIALOG_DISSMISS", NO_LOADING)
        }
    }

    /**
     * 验证码登录或注册
     * @param phoneNumber 手机号码
     * @param verifyCode 验证码
     */
    fun codeLoginOrRegister(phoneNumber: String, verifyCode: String) {
        val params = HashMap<String, Any>()
        // The uuid is read through App.mInstance here, while freeLogin and the bind methods call
        // getUuid() with no receiver.
        params["uuid"] = App.mInstance.getUuid()
        params["sms"] = verifyCode
        params["tel"] = phoneNumber
        RetrofitFactory.API.loginUser(map2RequestJson(params)).enqueue(object : Callback<ResultBean<HashMap<String, Any>>> {
            override fun onResponse(call: Call<ResultBean<HashMap<String, Any>>>, response: Response<ResultBean<HashMap<String, Any>>>) {
                // The whole body is posted whatever its code, so the "verify_sms" subscriber must
                // decide success or failure. A null body posts nothing and shows no toast; only
                // the loading state is cleared.
                response.body()?.let { MuseRxBus.get().post("verify_sms", it) }
                setLoading(NO_LOADING)
            }

            override fun onFailure(call: Call<ResultBean<HashMap<String, Any>>>, t: Throwable) {
                ToastBox.toast(R.string.network_error)
                setLoading(NO_LOADING)
            }
        })
    }

    /**
     * QQ登录
     * @param openID QQ授权登录成功后返回的openId
     */
    fun qqLogin(openID: String, nickName: String, avatarUrl: String) {
        val params = HashMap<String, Any>()
        params["openid"] = openID
        // getUserIdOrUuid receives the map before map2RequestJson turns it into the request body,
        // so anything it adds is sent.
        getUserIdOrUuid(params)
        RetrofitFactory.API.qqLogin(map2RequestJson(params)).enqueue(object : Callback<ResultBean<HashMap<String, Any>>> {
            override fun onResponse(call: Call<ResultBean<HashMap<String, Any>>>, response: Response<ResultBean<HashMap<String, Any>>>) {
                // A null body is reported as a network error, and the loading state is still
                // cleared below.
                if (response.body() == null) {
                    ToastBox.toast(R.string.network_error)
                } else if (response.body()!!.code == 200) {
                    (response.body()!!.data as HashMap<String, Any>)["loginType"] = "QQ"
                    (response.body()!!.data as HashMap<String, Any>)["openId"] = openID
                    (response.body()!!.data as HashMap<String, Any>)["nickName"] = nickName
                    (response.body()!!.data as HashMap<String, Any>)["avatarUrl"] = avatarUrl
                    // Posted under the same key as wxLogin, so subscribers tell the two apart by
                    // data["loginType"]. Only this QQ path also copies the caller's openId,
                    // nickName and avatarUrl into the server's data before posting.
                    MuseRxBus.get().post("handleWeChatLogin", response.body()!!)
                } else {
                    // Any code other than 200 shows the server's message instead of posting.
                    ToastBox.toast(response.body()!!.message)
                }
                setLoading(NO_LOADING)
            }

            override fun onFailure(call: Call<ResultBean<HashMap<String, Any>>>, t: Throwable) {
                ToastBox.toast(R.string.network_error)
                setLoading(NO_LOADING)
            }
        })
    }


    /**
     * 微信登录
     * @param code 微信授权码
     */
    fun wxLogin(code: String) {
        val params = HashMap<String, Any>()
        // getUserIdOrUuid fills the map before the code is added, and both go into the same JSON
        // body.
        getUserIdOrUuid(params)
        params["code"] = code
        RetrofitFactory.API.wxLogin(map2RequestJson(params)).enqueue(object : Callback<ResultBean<HashMap<String, Any>>> {
            override fun onResponse(call: Call<ResultBean<HashMap<String, Any>>>, response: Response<ResultBean<HashMap<String, Any>>>) {
                val body = response.body()
                // Unlike qqLogin and pswLogin, a null body shows no toast here; only the loading
                // state is cleared.
                if (body != null) {
                    if (body.code == 200) {
                        (body.data as HashMap<String, Any>)["loginType"] = "WeChat"
                        // Marks the data as "WeChat" so the shared "handleWeChatLogin" subscriber
                        // can tell it from the QQ result.
                        MuseRxBus.get().post("handleWeChatLogin", body)
                    } else {
                        ToastBox.toast(body.message)
                    }
                }
                setLoading(NO_LOADING)
            }

            override fun onFailure(call: Call<ResultBean<HashMap<String, Any>>>, t: Throwable) {
                ToastBox.toast(R.string.network_error)
                setLoading(NO_LOADING)
            }
        })

    }


    /**
     * 免登录接口
     */
    fun freeLogin() {
        val params = HashMap<String, Any>()
        params["uuid"] = getUuid()
        // The version code is sent as a number here, whereas the bind methods convert it to text
        // because their maps hold only Strings.
        params["version_number"] = VersionUtil.getAppVersionCode()
        RetrofitFactory.API.freeLogin(map2RequestJson(params)).enqueue(object : Callback<ResultBean<HashMap<String, Any>>> {
            override fun onResponse(call: Call<ResultBean<HashMap<String, Any>>>, response: Response<ResultBean<HashMap<String, Any>>>) {
                // A cancelled call skips both posting and toasting, but the loading state below is
                // still cleared.
                if (!call.isCanceled) {
                    val body = response.body()
                    if (body != null) {
                        if (body.code == 200) {
                            MuseRxBus.get().post("USER_FREE_LOGIN", response.body()!!)
                        } else {
                            ToastBox.toast(response.body()!!.message)
                        }
                    }
                }
                setLoading(NO_LOADING)
            }

            override fun onFailure(call: Call<ResultBean<HashMap<String, Any>>>, t: Throwable) {
                ToastBox.toast(R.string.network_error)
                setLoading(NO_LOADING)
            }
        })
    }

    /**
     * 密码登录
     * @param phoneNumber 手机号码
     * @param psw 密码
     */
    fun pswLogin(phoneNumber: String, psw: String) {
        val map = HashMap<String, Any>()
        map["uuid"] = App.mInstance.getUuid()
        map["pwd"] = psw
        map["tel"] = phoneNumber
        RetrofitFactory.API.pswLogin(map2RequestJson(map)).enqueue(object : Callback<ResultBean<HashMap<String, Any>>> {
            override fun onResponse(call: Call<ResultBean<HashMap<String, Any>>>, response: Response<ResultBean<HashMap<String, Any>>>) {
                if (response.body() == null) {
                    ToastBox.toast(R.string.network_error)
                } else if (response.body()!!.code == 200) {
                    // Only code 200 posts the body as "login"; any other code shows the server's
                    // message.
                    MuseRxBus.get().post("login", response.body()!!)
                } else {
                    ToastBox.toast(response.body()!!.message)
                }
                setLoading(NO_LOADING)
            }

            override fun onFailure(call: Call<ResultBean<HashMap<String, Any>>>, t: Throwable) {
                ToastBox.toast(R.string.network_error)
                setLoading(NO_LOADING)
            }
        })
    }


    /**
     * 获取验证码
     * @param phoneNumber 手机号码
     */
    fun getVerifyCode(phoneNumber: String) {
        // The millisecond timestamp is sent in plain form and also fed into the signature, so both
        // must use this same string.
        val timestamp = (System.currentTimeMillis()).toString()
        val map = HashMap<String, Any>()
        map["timestamp"] = timestamp
        // The signature is the MD5 of timestamp, phone number and a fixed suffix joined with no
        // separator. For example, timestamp "1000" and phone "123" hash "1000123" followed by the
        // suffix.
        map["sign"] = md5(timestamp + phoneNumber + "SMS_SIGN_SALT_PLACEHOLDER")
        map["telephone"] = phoneNumber
        // The map is passed directly, without map2RequestJson.
        RetrofitFactory.API.getVerifyCode(map).enqueue(object : Callback<ResultBean<Any>> {
            override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
                if (response.body() != null) {
                    // The server's message is posted as "sms" whatever the code, so the subscriber
                    // must interpret it.
                    MuseRxBus.get().post("sms", response.body()!!.message)
                } else {
                    ToastBox.toast(R.string.network_error)
                }
                setLoading(NO_LOADING)
            }

            override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
                ToastBox.toast(R.string.network_error)
                setLoading(NO_LOADING)
            }
        })
    }

    /**
     * 忘记密码
     * @param phoneNumber 手机号码
     * @param code 短信验证码
     * @param psw 新密码
     */
    fun findPsw(phoneNumber: String, code: String, psw: String) {
        val map = HashMap<String, Any>()
        map["new_pwd"] = psw
        map["sms"] = code
        map["tel"] = phoneNumber
        RetrofitFactory.API.findPsw(map2RequestJson(map)).enqueue(object : Callback<ResultBean<HashMap<String, Any>>> {
            override fun onResponse(call: Call<ResultBean<HashMap<String, Any>>>, response: Response<ResultBean<HashMap<String, Any>>>) {
                // The message is toasted for any code, while "forget_pwd" is posted only for code
                // 200. A null body skips both.
                response.body()?.let { ToastBox.toast(it.message) }
                if (response.body()?.code == 200) {
                    MuseRxBus.get().post("forget_pwd", response.body()!!.message)
                }
                setLoading(NO_LOADING)
            }

            override fun onFailure(call: Call<ResultBean<HashMap<String, Any>>>, t: Throwable) {
                ToastBox.toast(R.string.network_error)
                setLoading(NO_LOADING)
            }
        })
    }

    /**
     * Builds the QQ form of the binding request. It sends openid plus the QQ avatar and nickname,
     * where weChatBind sends access_token instead. The map holds only Strings, so the version code
     * is converted to text.
     */
    fun qqBind(openId: String, phoneNo: String, code: String, avatarUrl: String, nickName: String) {
        val map = HashMap<String, String>()
        map["openid"] = openId
        map["tel"] = phoneNo
        map["sms"] = code
        map["uuid"] = getUuid()
        // This field tells the shared binding endpoint which platform's credentials follow, "qq"
        // here and "wechat" in weChatBind.
        map["qq_or_wechat"] = "qq"
        map["head_url"] = avatarUrl
        map["nickname"] = nickName
        map["version_number"] = VersionUtil.getAppVersionCode().toString()
        doBinding(map)
    }

    fun weChatBind(accessToken: String, phoneNo: String, code: String) {
        val map = HashMap<String, String>()
        map["access_token"] = accessToken
        map["tel"] = phoneNo
        map["sms"] = code
        map["uuid"] = getUuid()
        map["qq_or_wechat"] = "wechat"
        map["version_number"] = VersionUtil.getAppVersionCode().toString()
        doBinding(map)
    }

    /**
     * Sends the request for both qqBind and weChatBind and reports the result under the single
     * event "bind_mobile".
     */
    private fun doBinding(map: HashMap<String, String>) {
        RetrofitFactory.API.appBinding(map2RequestJson(map)).enqueue(object : Callback<ResultBean<HashMap<String, Any>>> {
            override fun onResponse(call: Call<ResultBean<HashMap<String, Any>>>, response: Response<ResultBean<HashMap<String, Any>>>) {
                // Only cancellation and the HTTP status are checked, with isSuccessful meaning
                // 200–299. The body's own code is not checked here, so the subscriber receives
                // non-200 business results too.
                if (!call.isCanceled && response.isSuccessful) {
                    MuseRxBus.get().post("bind_mobile", response.body()!!)
                }
                setLoading(NO_LOADING)
            }

            // A transport failure only toasts and clears loading; nothing is posted.
            override fun onFailure(call: Call<ResultBean<HashMap<String, Any>>>, t: Throwable) {
                ToastBox.toast(R.string.network_error)
                setLoading(NO_LOADING)
            }
        })
    }

    /**
     * 设置密码
     * @param psw 新密码
     */
    fun setPassword(psw: String) {
        val map = HashMap<String, Any>()
        map["new_pwd"] = psw
        RetrofitFactory.API.setPsw(map2RequestJson(map)).enqueue(object : Callback<ResultBean<HashMap<String, Any>>> {
            override fun onResponse(call: Call<ResultBean<HashMap<String, Any>>>, response: Response<ResultBean<HashMap<String, Any>>>) {
                // The body's message is shown when there is one, else the HTTP status text. Only
                // code 200 closes the dialog with DISMISS; anything else only hides the loading state.
                val body = response.body()
                if (body != null && body.code == 200) {
                    ToastBox.toast(body.message)
                    setLoading(DISMISS)
                } else {
                    ToastBox.toast(body?.message ?: response.message())
                    setLoading(NO_LOADING)
                }
            }

            override fun onFailure(call: Call<ResultBean<HashMap<String, Any>>>, t: Throwable) {
                // Failures go to offlineToast(t) rather than the fixed network_error toast the
                // other methods use.
                offlineToast(t)
                setLoading(NO_LOADING)
            }
        })
    }

    /**
     * isTable is sent unchanged under the key "is_pad".
     */
    fun setNewPassword(tel: String, pwd: String, isTable: Int) {
        val map = HashMap<String, Any>()
        map["tel"] = tel
        map["pwd"] = pwd
        map["uuid"] = getUuid()
        map["is_pad"] = isTable
        map["version_number"] = VersionUtil.getAppVersionCode()
        RetrofitFactory.API.setNewPsw(map2RequestJson(map)).enqueue(object : Callback<ResultBean<HashMap<String, Any>>> {
            override fun onResponse(call: Call<ResultBean<HashMap<String, Any>>>, response: Response<ResultBean<HashMap<String, Any>>>) {
                // On code 200 the body goes to setIdAndTokenAndSp and setLoading is not called
                // here. Any other result, including a null body, clears loading without a toast.
                if (response.body() != null && response.body()!!.code == 200) {
                    setIdAndTokenAndSp(response.body()!!)
                } else {
                    setLoading(NO_LOADING)
                }
            }

            override fun onFailure(call: Call<ResultBean<HashMap<String, Any>>>, t: Throwable) {
                // As in setPassword, the failure is passed to offlineToast(t) before loading is
                // cleared.
                offlineToast(t)
                setLoading(NO_LOADING)
            }
        })
    }

}
