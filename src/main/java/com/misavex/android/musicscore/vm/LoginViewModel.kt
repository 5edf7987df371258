/*
 * Sends the app's login, registration, account binding and password requests through
 * RetrofitFactory.API and reports each outcome to the UI rather than returning it. Every method
 * builds a parameter map, almost always serialized with map2RequestJson, and enqueues the call, so
 * results arrive later in onResponse or onFailure. Outcomes travel back over MuseRxBus under
 * string tags such as "verify_sms", "handleWeChatLogin", "sms" and "forget_pwd", or go to
 * setIdAndTokenAndSp when a LoginToken arrives. Each callback path also posts a LoginDismiss state
 * on the "LOGIN_DIALOG_DISSMISS" tag, so whoever shows the loading state is always told when a
 * request has finished.
 */
package com.misavex.android.musicscore.vm

import com.example.baselibrary.base.BaseViewModel
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.LoginToken
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.ui.login.LoginDismiss
import com.misavex.android.musicscore.ui.login.setIdAndTokenAndSp
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.VersionUtil
import com.misavex.android.musicscore.util.getUserIdOrUuid
import com.misavex.android.musicscore.util.getUuid
import com.misavex.android.musicscore.util.map2RequestJson
import com.misavex.android.musicscore.util.md5
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.util.showTextToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginViewModel : BaseViewModel() {

    /**
     * Every branch posts the state it was given on the same tag, so listeners on
     * "LOGIN_DIALOG_DISSMISS" receive exactly the value passed in.
     */
    fun setLoading(state: LoginDismiss) {
        when (state) {
            LoginDismiss.DISMISS -> {
                MuseRxBus.get().post("LOGIN_DIALOG_DISSMISS", LoginDismiss.DISMISS)
            }
            LoginDismiss.LOADING -> {
                MuseRxBus.get().post("LOGIN_DIALOG_DISSMISS", LoginDismiss.LOADING)
            }
            LoginDismiss.NO_LOADING -> {
                MuseRxBus.get().post("LOGIN_DIALOG_DISSMISS", LoginDismiss.NO_LOADING)
            }
        }
    }

    /**
     * Success needs both an HTTP success and a body code of 200; a successful body with null data
     * returns silently, and only after loading has been cleared.
     */
    fun pswLogin(phoneNumber: String, psw: String) {
        val params = hashMapOf<String, Any>()
        params["uuid"] = getUuid()
        params["pwd"] = psw
        params["tel"] = phoneNumber
        RetrofitFactory.API.pswLogin(params.map2RequestJson())
                .enqueue(object : Callback<ResultBean<LoginToken?>?> {
                    override fun onResponse(call: Call<ResultBean<LoginToken?>?>, response: Response<ResultBean<LoginToken?>?>) {
                        // Loading is cleared before any check, so it still happens when the early
                        // return below skips the token handling.
                        setLoading(LoginDismiss.NO_LOADING)
                        if (response.isSuccessful && response.body()?.code == 200) {
                            val data = response.body()?.data ?: return
                            setIdAndTokenAndSp(data)
                        } else {
                            showTextToast(response.body()?.message)
                        }
                    }

                    override fun onFailure(call: Call<ResultBean<LoginToken?>?>, t: Throwable) {
                        showTextToast("登录失败，请检查网络~")
                        setLoading(LoginDismiss.NO_LOADING)
                    }
                })
    }

    /**
     * Unlike pswLogin, this callback does not check the code. Any non-null body, including a
     * server-side rejection, is posted on "verify_sms", and the listener must inspect its code
     * itself.
     */
    fun codeLoginOrRegister(phoneNumber: String, verifyCode: String) {
        val params = hashMapOf<String, Any>()
        params["uuid"] = getUuid()
        params["sms"] = verifyCode
        params["tel"] = phoneNumber
        RetrofitFactory.API.loginUser(params.map2RequestJson())
                .enqueue(object : Callback<ResultBean<HashMap<String, Any?>>> {
                    override fun onResponse(call: Call<ResultBean<HashMap<String, Any?>>>,
                                            response: Response<ResultBean<HashMap<String, Any?>>>) {
                        val body = response.body()
                        if (body != null) {
                            MuseRxBus.get().post("verify_sms", body)
                        } else {
                            showTextToast("登录失败，请检查网络~")
                        }
                        setLoading(LoginDismiss.NO_LOADING)
                    }

                    override fun onFailure(call: Call<ResultBean<HashMap<String, Any?>>>, t: Throwable) {
                        showTextToast("登录失败，请检查网络~")
                        setLoading(LoginDismiss.NO_LOADING)
                    }
                })
    }

    /**
     * QQ login sends only the openid plus whatever getUserIdOrUuid contributes; nickName and
     * avatarUrl are not sent but are attached to the response further down.
     */
    fun qqLogin(openID: String, nickName: String, avatarUrl: String) {
        val map = hashMapOf<String, Any?>()
        map["openid"] = openID
        // The return value of getUserIdOrUuid is discarded here, so only its effect on the map
        // matters.
        map.getUserIdOrUuid()
        RetrofitFactory.API.qqLogin(map.map2RequestJson())
                .enqueue(object : Callback<ResultBean<HashMap<String, Any?>>> {
                    override fun onResponse(call: Call<ResultBean<HashMap<String, Any?>>>, response: Response<ResultBean<HashMap<String, Any?>>>) {
                        setLoading(LoginDismiss.NO_LOADING)
                        if (!response.isSuccessful || response.body()?.code != 200) {
                            showTextToast(response.body()?.message)
                        } else {
                            // The server data is enriched with loginType and the same openId,
                            // nickName and avatarUrl values that qqBind takes, so the receiver has
                            // them if it needs to bind this account.
                            response.body()?.data?.apply {
                                this["loginType"] = "QQ"
                                this["openId"] = openID
                                this["nickName"] = nickName
                                this["avatarUrl"] = avatarUrl
                            }
                            // QQ results share the "handleWeChatLogin" tag with wxLogin, and
                            // loginType tells the two apart. The !! holds because this branch runs
                            // only when the body's code was 200, which needs a non-null body.
                            MuseRxBus.get().post("handleWeChatLogin", response.body()!!)
                        }
                    }

                    override fun onFailure(call: Call<ResultBean<HashMap<String, Any?>>>, t: Throwable) {
                        showTextToast("登录失败，请检查网络~")
                        setLoading(LoginDismiss.NO_LOADING)
                    }
                })
    }

    /**
     * WeChat login sends only the authorization code and the id added by getUserIdOrUuid. Here
     * loading is cleared after posting rather than before.
     */
    fun wxLogin(code: String) {
        val map = hashMapOf<String, Any?>()
        map.getUserIdOrUuid()
        map["code"] = code
        RetrofitFactory.API.wxLogin(map.map2RequestJson())
                .enqueue(object : Callback<ResultBean<HashMap<String, Any?>>> {
                    override fun onResponse(call: Call<ResultBean<HashMap<String, Any?>>>,
                                            response: Response<ResultBean<HashMap<String, Any?>>>) {
                        if (response.isSuccessful && response.body()?.code == 200) {
                            response.body()?.data?.put("loginType", "WeChat")
                            MuseRxBus.get().post("handleWeChatLogin", response.body()!!)
                        } else {
                            showTextToast(response.body()?.message)
                        }
                        setLoading(LoginDismiss.NO_LOADING)
                    }

                    override fun onFailure(call: Call<ResultBean<HashMap<String, Any?>>>, t: Throwable) {
                        showTextToast("登录失败，请检查网络~")
                        setLoading(LoginDismiss.NO_LOADING)
                    }
                })
    }

    /**
     * Logs in with just the device uuid and app version code. On success it marks
     * MuseSpUtil.isFreeUser after setIdAndTokenAndSp; server rejections show the same
     * network-failure toast as a transport error.
     */
    fun freeLogin() {
        val params = hashMapOf<String, Any>()
        params["uuid"] = getUuid()
        params["version_number"] = VersionUtil.getAppVersionCode()
        RetrofitFactory.API.freeLogin(params.map2RequestJson())
                .enqueue(object : Callback<ResultBean<LoginToken?>?> {
                    override fun onResponse(call: Call<ResultBean<LoginToken?>?>, response: Response<ResultBean<LoginToken?>?>) {
                        setLoading(LoginDismiss.NO_LOADING)
                        if (!response.isSuccessful || response.body()?.code != 200) {
                            showTextToast("登录失败，请检查网络~")
                        } else {
                            val data = response.body()?.data ?: return
                            setIdAndTokenAndSp(data)
                            MuseSpUtil.isFreeUser = true
                        }
                    }

                    override fun onFailure(call: Call<ResultBean<LoginToken?>?>, t: Throwable) {
                        showTextToast("登录失败，请检查网络~")
                        setLoading(LoginDismiss.NO_LOADING)
                    }
                })
    }

    fun getVerifyCode(phoneNumber: String) {
        // The same time string is both sent as "timestamp" and folded into the signature, so the
        // server can recompute it. For time T and phone P the sign is md5 of T, then P, then the
        // salt string, with no separators.
        val time = System.currentTimeMillis().toString()
        val params = hashMapOf<String, Any>()
        params["timestamp"] = time
        // Request signature: md5 of timestamp, phone number and the shared salt
        params["sign"] = md5("$time${phoneNumber}YOUR_SMS_SIGN_SALT")
        params["telephone"] = phoneNumber
        // The raw map is passed here without map2RequestJson, unlike every other request in this
        // class.
        RetrofitFactory.API.getVerifyCode(params)
                .enqueue(object : Callback<ResultBean<Any?>?> {
                    override fun onResponse(call: Call<ResultBean<Any?>?>, response: Response<ResultBean<Any?>?>) {
                        val body = response.body()
                        if (body != null) {
                            // Only the message text is posted on "sms", whatever the code, so the
                            // listener cannot tell success from rejection by the code.
                            MuseRxBus.get().post("sms", body.message)
                        } else {
                            showTextToast(R.string.network_error)
                        }
                        setLoading(LoginDismiss.NO_LOADING)
                    }

                    override fun onFailure(call: Call<ResultBean<Any?>?>, t: Throwable) {
                        showTextToast(R.string.network_error)
                        setLoading(LoginDismiss.NO_LOADING)
                    }
                })
    }

    /**
     * Resets a forgotten password with the SMS code. A code of 200 additionally posts the message
     * on "forget_pwd", and the message is shown as a toast in both cases.
     */
    fun findPsw(phoneNumber: String, code: String, psw: String) {
        val params = hashMapOf<String, Any?>()
        params["new_pwd"] = psw
        params["sms"] = code
        params["tel"] = phoneNumber
        RetrofitFactory.API.findPsw(params.map2RequestJson())
                .enqueue(object : Callback<ResultBean<HashMap<String, Any>?>?> {
                    override fun onResponse(call: Call<ResultBean<HashMap<String, Any>?>?>, response: Response<ResultBean<HashMap<String, Any>?>?>) {
                        setLoading(LoginDismiss.NO_LOADING)
                        if (response.body()?.code == 200) {
                            MuseRxBus.get().post("forget_pwd", response.body()!!.message)
                        }
                        showTextToast(response.body()?.message)
                    }

                    override fun onFailure(call: Call<ResultBean<HashMap<String, Any>?>?>, t: Throwable) {
                        showTextToast(R.string.network_error)
                        setLoading(LoginDismiss.NO_LOADING)
                    }
                })
    }

    /**
     * Binds a QQ identity to a phone number. All values are Strings because the map is
     * String-valued, hence the explicit toString on the version code. "qq_or_wechat" selects the
     * provider.
     */
    fun qqBind(openId: String, phoneNo: String, code: String, avatarUrl: String, nickName: String) {
        val map = hashMapOf<String, String?>()
        map["openid"] = openId
        map["tel"] = phoneNo
        map["sms"] = code
        map["uuid"] = getUuid()
        map["qq_or_wechat"] = "qq"
        map["head_url"] = avatarUrl
        map["nickname"] = nickName
        map["version_number"] = VersionUtil.getAppVersionCode().toString()
        doBinding(map)
    }

    /**
     * Same as qqBind but identifies the WeChat account by access_token and sends no avatar or
     * nickname.
     */
    fun weChatBind(accessToken: String, phoneNo: String, code: String) {
        val map = hashMapOf<String, String?>()
        map["access_token"] = accessToken
        map["tel"] = phoneNo
        map["sms"] = code
        map["uuid"] = getUuid()
        map["qq_or_wechat"] = "wechat"
        map["version_number"] = VersionUtil.getAppVersionCode().toString()
        doBinding(map)
    }

    /**
     * Shared by both bind methods. Success handling matches pswLogin: a 200 code with non-null
     * data goes to setIdAndTokenAndSp, and anything else shows the server message.
     */
    private fun doBinding(map: HashMap<String, String?>) {
        RetrofitFactory.API.appBinding(map.map2RequestJson())
                .enqueue(object : Callback<ResultBean<LoginToken?>?> {
                    override fun onResponse(call: Call<ResultBean<LoginToken?>?>,
                                            response: Response<ResultBean<LoginToken?>?>) {
                        setLoading(LoginDismiss.NO_LOADING)
                        if (!response.isSuccessful || response.body()?.code != 200) {
                            showTextToast(response.body()?.message)
                        } else {
                            val data = response.body()?.data ?: return
                            setIdAndTokenAndSp(data)
                        }
                    }

                    override fun onFailure(call: Call<ResultBean<LoginToken?>?>,
                                           t: Throwable) {
                        showTextToast("登录失败，请检查网络~")
                        setLoading(LoginDismiss.NO_LOADING)
                    }
                })
    }

    /**
     * Sends only the new password, with no phone or uuid in the map. The server message is shown
     * as a toast before the code is checked.
     */
    fun setPassword(psw: String) {
        val params = hashMapOf<String, Any?>()
        params["new_pwd"] = psw
        RetrofitFactory.API.setPsw(params.map2RequestJson())
                .enqueue(object : Callback<ResultBean<HashMap<String, Any>?>?> {
                    override fun onResponse(call: Call<ResultBean<HashMap<String, Any>?>?>, response: Response<ResultBean<HashMap<String, Any>?>?>) {
                        showTextToast(response.body()?.message)
                        if (response.isSuccessful && response.body()?.code == 200) {
                            // This is the only call in this class that posts DISMISS rather than
                            // NO_LOADING, so only a successful password set closes the dialog
                            // through this tag.
                            setLoading(LoginDismiss.DISMISS)
                        } else {
                            setLoading(LoginDismiss.NO_LOADING)
                        }
                    }

                    override fun onFailure(call: Call<ResultBean<HashMap<String, Any>?>?>, t: Throwable) {
                        // This path hands the Throwable to offlineToast instead of showing the
                        // fixed failure text used elsewhere.
                        offlineToast(t)
                        setLoading(LoginDismiss.NO_LOADING)
                    }
                })
    }

    /**
     * Sets a password for the given phone and logs in with the returned token. isTable is sent as
     * "is_pad", and the version code goes as a number here, whereas the bind methods send it as a
     * string.
     */
    fun setNewPassword(tel: String, pwd: String, isTable: Int) {
        val params = hashMapOf<String, Any>()
        params["tel"] = tel
        params["pwd"] = pwd
        params["uuid"] = getUuid()
        params["is_pad"] = isTable
        params["version_number"] = VersionUtil.getAppVersionCode()
        RetrofitFactory.API.setNewPsw(params.map2RequestJson())
                .enqueue(object : Callback<ResultBean<LoginToken?>?> {
                    override fun onResponse(call: Call<ResultBean<LoginToken?>?>, response: Response<ResultBean<LoginToken?>?>) {
                        setLoading(LoginDismiss.NO_LOADING)
                        // The failure and success handling matches doBinding, so a 200 code with
                        // null data ends silently after loading is cleared.
                        if (!response.isSuccessful || response.body()?.code != 200) {
                            showTextToast(response.body()?.message)
                        } else {
                            val data = response.body()?.data ?: return
                            setIdAndTokenAndSp(data)
                        }
                    }

                    override fun onFailure(call: Call<ResultBean<LoginToken?>?>, t: Throwable) {
                        showTextToast("登录失败，请检查网络~")
                        setLoading(LoginDismiss.NO_LOADING)
                    }
                })
    }

}
