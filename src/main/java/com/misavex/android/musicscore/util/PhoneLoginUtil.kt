/*
 * Runs one-tap phone login through OneKeyLoginManager and sends the resulting token to the app's
 * server. init starts the SDK. Three seconds after a successful start it calls prefetchPhoneNum,
 * which caches the number in phoneNum; showPhoneLoginPage and openAuthPage do nothing useful while
 * that cache is empty. openAuthPage applies the page theme from getAConfig, opens the SDK page,
 * and on a login result stores it in token, closes the page and calls sendToken. sendToken posts
 * the token with the uuid and app version and saves the returned login data, while closeAuthPage
 * clears the SDK cache and phoneNum.
 */
package com.misavex.android.musicscore.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources

import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.InitListener
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.example.baselibrary.lifecycle.getApplication
import com.example.baselibrary.utils.xLog
import com.google.gson.Gson
import com.misavex.android.musicscore.App
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.PhoneJson
import com.misavex.android.musicscore.bean.LoginToken
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.ui.login.setIdAndTokenAndSp

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object PhoneLoginUtil {

    const val TAG = "PhoneLoginUtil"
    //成功
    const val SUCCESS_CODE = 1022

    //手机号
    var phoneNum: String? = null

    //令牌
    var token :String? = null

    /**
     * Time in milliseconds of the last getPhoneInfo callback. Starting at 0 lets the first
     * prefetchPhoneNum call through.
     */
    var getPhoneNumTime: Long = 0

    //初始化
    fun init(context: Context) {
        OneKeyLoginManager.getInstance().setDebug(App.isAppDebug())
        OneKeyLoginManager.getInstance().init(context, "YOUR_APP_ID",
            object : InitListener {
                override fun getInitStatus(code: Int, result: String) {
                    // Only SUCCESS_CODE schedules the prefetch. Any other init code leaves
                    // phoneNum null, so showPhoneLoginPage keeps returning false.
                    if (code == SUCCESS_CODE) {
                        xLog.d(TAG, "OneKeyLoginManager init success")
                        val timer = Timer()
                        timer.schedule(object : TimerTask() {

                            override fun run() {
                                // The timer is cancelled inside its single run so it does not
                                // outlive this one task. The prefetch fires 3000 ms after init
                                // reports success.
                                timer.cancel()
                                // 获取手机号
                                prefetchPhoneNum()
                            }
                        }, 3000)
                    }
                }
            })
    }

    fun prefetchPhoneNum() {
        // Throttle example: if the last callback stamped 10000 and this call comes at 13000, then
        // 3000 < 5000 and it returns without asking the SDK. A call made while a request is still
        // pending is not blocked, because the time is stamped only in the callback.
        if (System.currentTimeMillis() - getPhoneNumTime < 5 * 1000) {
            return
        }
        OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
            if (code == SUCCESS_CODE) {
                // A failing code keeps any earlier phoneNum instead of clearing it. The timestamp
                // below is updated in both cases.
                phoneNum = result
            }
            getPhoneNumTime = System.currentTimeMillis()
            xLog.d(TAG, "code:" + code + ",phoneNum:" + phoneNum)
        }
    }


    /**
     * Lets callers decide whether to offer the one-tap page. It returns false for a null or empty
     * phoneNum and true otherwise.
     */
    fun showPhoneLoginPage():Boolean{
        if (phoneNum.isNullOrEmpty())
            return false
        return true
    }

    //调起
    fun openAuthPage() {
        // Without a prefetched number, or when isLogin reports a session, nothing opens and the
        // caller gets no signal beyond the log.
        if (phoneNum.isNullOrEmpty()) {
            xLog.d(TAG, "手机号为空")
            return
        }
        if (isLogin()) {
            xLog.d(TAG, "已登录")
            return 
        }

        // The theme is set before openLoginAuth so the page opens with the layout from getAConfig.
        setLoginPageParams()
        OneKeyLoginManager.getInstance().openLoginAuth(false,
            object : OpenLoginAuthListener {
                override fun getOpenLoginAuthStatus(code: Int, result: String) {
                    xLog.d(TAG, "code:" + code + ",result:" + result)
                }
            },
            object : OneKeyLoginListener {
                override fun getOneKeyLoginStatus(code: Int, result: String) {
                    xLog.d(TAG, "code:" + code + ",result:" + result)
                    // Only code 1000 keeps the result string as the token, and every other code is
                    // just logged. Closing the page before sending also clears phoneNum, so a
                    // later openAuthPage needs a fresh prefetch.
                    if (code == 1000) {
                        token = result
                        closeAuthPage()
                        sendToken()
                    }
                }

            })

        // Registered after the page is opened. It only logs SDK action events.
        OneKeyLoginManager.getInstance().setActionListener { type, code, message ->
            xLog.d("type:" + type + ",code:" + code + ",message:" + message)
        }
    }

    //配置授权页面
    private fun setLoginPageParams() {
        xLog.d(TAG, "配置授权页面")
        val aConfig = getAConfig(getApplication())
        //授权页面配置
        OneKeyLoginManager.getInstance().setAuthThemeConfig(aConfig, null)
    }

    //发送token出去
    internal  fun sendToken() {
        if (token==null)
            return
        // The token field holds the SDK's raw result string, parsed here as JSON into PhoneJson.
        // Only its inner token goes to the server, together with the uuid and app version code,
        // via map2RequestJson.
        val phoneJson = Gson().fromJson(token, PhoneJson::class.java)
        val map: MutableMap<String, Any> = HashMap()
        map["token"] = phoneJson.token
        map["uuid"] = getUuid()
        map["version_number"] = VersionUtil.getAppVersionCode()
        val apis = RetrofitFactory.API
        apis.postPhoneLoginToken(map2RequestJson(map)).enqueue(object : Callback<ResultBean<LoginToken?>?> {
            override fun onResponse(
                call: Call<ResultBean<LoginToken?>?>,
                response: Response<ResultBean<LoginToken?>?>
            ) {
                // Any non-2xx reply shows the server message and stores nothing.
                if (!(response.isSuccessful && response.code() == 200)) {
                    val body = response.body()
                    // The message comes from the body first, then from the error body parsed as
                    // ResultBean. runCatching turns any read or parse exception into null.
                    val message = body?.message ?: runCatching {
                        Gson().fromJson(response.errorBody()?.string(), ResultBean::class.java)?.message
                    }.getOrNull()
                    showTextToast(message)
                    return
                }
                // With status 200 and non-null data, the login is saved through
                // setIdAndTokenAndSp. A null body or null data saves nothing and shows no toast.
                response.body()?.data?.let { setIdAndTokenAndSp(it) }

            }

            // When the call ends without a response, the user is logged out through
            // MuseSpUtil.exitUser and the page is closed, which also drops phoneNum.
            override fun onFailure(call: Call<ResultBean<LoginToken?>?>, t: Throwable) {
                showTextToast("登录失败，请检查网络~")
                MuseSpUtil.exitUser()
                closeAuthPage()
            }

        })


    }


    //配置授权页面
    private fun getAConfig(context: Context): ShanYanUIConfig {
        val logo: Drawable? = AppCompatResources.getDrawable(context, R.drawable.logo_radius)
        val button: Drawable? = AppCompatResources.getDrawable(context, R.drawable.background_phone_login)
        //自定义关闭按钮
        val lp1 = RelativeLayout.LayoutParams(getDp(30).toInt(), getDp(30).toInt())
        // The close icon is 30 by 30. A left margin of 450 and a top margin of 20 place it toward
        // the top right of the page. Its click handler below is empty.
        lp1.setMargins(getDp(450).toInt(), getDp(20).toInt(), getDp(20).toInt(), 0)
        val loginClose = ImageView(context)
        loginClose.setImageResource(R.drawable.ic_close_black)
        loginClose.layoutParams = lp1
        loginClose.isClickable = true

        //别的方式登录
        val otherLayoutView = getLayoutView(R.layout.item_other_way_login) as TextView
        // The cast requires item_other_way_login to inflate to a TextView, otherwise it throws
        // ClassCastException. Tapping this view calls showLoginWithNoPhone.
        val lp2 = RelativeLayout.LayoutParams(getDp(100).toInt(), getDp(30).toInt())
        lp2.setMargins(getDp(200).toInt(), getDp(240).toInt(), getDp(20).toInt(), 0)
        otherLayoutView.layoutParams = lp2
        otherLayoutView.isClickable = true

        // The toast uses the toast_login layout and sits at the bottom, 100 up. It is handed to
        // setPrivacyCustomToast, and the privacy box starts unchecked because of
        // setPrivacyState(false).
        val toastPrivacy = Toast(context)
        toastPrivacy.setGravity(Gravity.BOTTOM, 0, 100)
        toastPrivacy.view = getLayoutView(R.layout.toast_login)
        // The numbers below go straight to the SDK builder. The slogan offsets and colour are set,
        // but setSloganHidden(true) hides the slogan. The dialog theme is given 500 by 350.
        return ShanYanUIConfig.Builder() // 隐藏SDK默认导航栏
            .setAuthNavHidden(true)
            // 授权页logo配置
            .setLogoOffsetY(50)
            .setLogoWidth(80)
            .setLogoHeight(80)
            .setLogoImgPath(logo)

            // 登录按钮配置
            .setLogBtnTextSize(17)
            .setLogBtnWidth(250)
            .setLogBtnOffsetY(190)
            .setLogBtnImgPath(button)


            // 授权页号码栏配置
            .setNumFieldOffsetY(140)
            .setNumberSize(25)
            .setNumberBold(true)

            //授权页slogan配置
            .setSloganOffsetY(180)
            .setSloganTextSize(13)
            .setSloganOffsetX(190)
            .setSloganTextColor(Color.parseColor("#9A9A9A"))
            .setSloganHidden(true)

            // 授权页checkbox
            .setCheckBoxWH(22, 22)

            .setcheckBoxOffsetXY(30, 20)

            // 隐私栏条款配置
            .setPrivacyOffsetY(280)
            .setPrivacyTextSize(13)
            .setAppPrivacyColor(Color.parseColor("#292929"), Color.parseColor("#FFB64B"))
            .setAppPrivacyOne("用户协议", "https://www.app.example/user-agreement.html")
            .setAppPrivacyTwo("隐私政策", "https://www.app.example/privacy-protocol.html")
            .setPrivacyText("登录即代表您已同意", "\n和","以及","","")
            .setPrivacySmhHidden(false)

            //选框选中、为选中图标
            .setCheckedImgPath(AppCompatResources.getDrawable(context, R.drawable.icon_phone_login_check))
            .setUncheckedImgPath(AppCompatResources.getDrawable(context, R.drawable.icon_phone_login_uncheck))

            // 自定义dialog窗口
            .setDialogTheme(true, 500, 350, 0, 0,false)
            //进出动画
            .setActivityTranslateAnim("dialog_in", null)

            //设置授权页背景图片
            .setAuthBGImgPath(AppCompatResources.getDrawable(context,R.drawable.background_phone_login_back))

            //设置导航栏返回按钮图片 Drawable
            .setNavReturnImgPath(AppCompatResources.getDrawable(context,R.drawable.icon_back))

            //隐私栏偏移设置
            .setPrivacyOffsetGravityLeft(true)
            //隐私栏默认不选中
            .setPrivacyState(false)

            //设置未勾选隐私栏Toast自定义view
            .setPrivacyCustomToast(toastPrivacy)


            //添加自定义控件
            .addCustomView(loginClose, true, false) { _: Context?, _: View? ->
                // 关闭由SDK处理
            }
            .addCustomView(otherLayoutView, true, false) { _: Context?, _: View? ->
                showLoginWithNoPhone()
            }
            .build()
    }

    /**
     * Called after a successful one-tap result and on a failed sendToken call. It finishes the SDK
     * page first, then clears the SDK cache held for the application.
     */
    fun closeAuthPage() {
        OneKeyLoginManager.getInstance().finishAuthActivity()
        // After this, showPhoneLoginPage returns false until prefetchPhoneNum fetches a number again.
        OneKeyLoginManager.getInstance().clearScripCache(getApplication())
        phoneNum = null
    }


}
