/*
 * Base for the app's activities: on creation it logs an analytics event chosen by runtime class
 * name and builds the loading dialog that showLoading and dismissLoading control. Both analytics
 * SDKs see every resume and pause, density is re-adapted when resources are read on the main
 * thread or the device turns landscape, and a successful QQ login result is rebroadcast on
 * MuseRxBus.
 */
package com.misavex.android.musicscore.base

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import com.bytedance.applog.AppLog
import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

abstract class BaseActivity : FragmentActivity() {
    private lateinit var progressDialog: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subclass's simple name picks the event id, so renaming a subclass changes what it
        // reports; an unlisted name such as SettingsActivity is logged as enter_main_activity.
        val className = this.javaClass.simpleName
        MobclickAgent.onEvent(this, when (className) {
            "WebViewActivity" ->
                "enter_web_activity"

            "UploadMainActivity" ->
                "enter_UploadMainActivity"

            "ScoreActivity" ->
                "enter_score_activity"

            "SearchActivity" ->
                "enter_search_activity"

            "WelcomeActivity" ->
                "enter_welcome_activity"

            "SimpleScoreActivity" ->
                "enter_SimpleScoreActivity"

            "PreviewActivity" ->
                "enter_PreviewActivity"

            else ->
                "enter_main_activity"

        })
        // Built here, so showLoading or dismissLoading before onCreate fails on the uninitialized
        // lateinit field.
        progressDialog =
            CommonDialog(this, R.layout.dialog_common_loading_1).isCancelable(false)
                .disableDimBackground().abnormalDialog()

        // Every key event is consumed, and Back also hides the dialog, making it the only key that
        // closes it.
        progressDialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissLoading()
                true
            } else {
                true
            }
        }
    }

    fun showLoading() {
        runOnUiThread {
            progressDialog.show()
        }
    }

    fun dismissLoading() {
        progressDialog.dismiss()
    }

    override fun onResume() {
        super.onResume()
        AppLog.onResume(this)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        AppLog.onPause(this)
        MobclickAgent.onPause(this)
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        // 11101: QQ 登录回调的请求码
        if (resultCode == RESULT_OK && data != null && requestCode == 11101) {
            // A matching result reaches only bus subscribers to this key and is not passed to
            // super.
            MuseRxBus.get().post("QQ_BACK_HANDLE", data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getResources(): Resources {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {  //只有在主线程才进行适配（如果仅主线程不能满足您的需要，请自行在 app 启动时为所有线程设置适配参数）
            // Design size 1024; the flag is true when the configured screen width exceeds its
            // height, so landscape adapts by width and portrait by height.
            AutoSizeCompat.autoConvertDensity(super.getResources(), 1024F, AutoSizeConfig.getInstance().screenWidth > AutoSizeConfig.getInstance().screenHeight)
        }
        return super.getResources()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏适配
            AutoSize.autoConvertDensity(this, 1024F, true)
        }
    }

    override fun onDestroy() {
        MuseRxBus.get().unregister(this)
        dismissLoading()
        super.onDestroy()
    }

    abstract fun closeEndDrawer()
}
