/*
 * Sets up the whole app in Application.onCreate. It stores the singleton, builds a device id
 * string and clears the cache directory. It then sets up local storage, logging, toasts and
 * refresh-layout defaults before it starts the SDKs and runs the login check that need that
 * storage. The companion loads the native library and holds the debug flag that picks log output,
 * the payment environment and the crash-report key. checkToken keeps the last build mode and base
 * URL in MMKV, so each launch is compared with the one before.
 */
package com.misavex.android.musicscore

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.provider.Settings
import com.alipay.sdk.app.EnvUtils
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.applog.util.UriConstants
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.utils.FileUtil
import com.example.baselibrary.utils.xLog
import com.example.xlulibrary.Location
import com.example.xlulibrary.ToastBox
import com.example.xlulibrary.ToastTextStyle
import com.github.gzuliyujiang.oaid.DeviceID
import com.igexin.sdk.PushManager
import com.qq.gdt.action.GDTAction
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.UMConfigure
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.PhoneLoginUtil
import com.misavex.android.musicscore.util.getAppProcessName
import com.misavex.android.musicscore.util.getChannel
import com.misavex.android.musicscore.util.getHumeChannel

class App : Application() {

    private val TAG = "App"


    companion object {
        /**
         * Set as the first step of onCreate; reading it before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: App
        /**
         * Takes the value of isAppDebug() once, when the companion is initialized, and is then
         * passed to xLog.init.
         */
        var openLog = isAppDebug()

        init {
            // Runs in the class's static initialization, before onCreate, so the external
            // functions declared in JNI can bind once App exists.
            System.loadLibrary("native-lib")
        }

        fun isAppDebug(): Boolean {
            return false
        }

    }

    var uuid: String = ""
    var oaid: String = ""

    override fun onCreate() {
        super.onCreate()
        // Assigned before any other setup so code reached from the init calls below can read
        // App.instance.
        instance = this
        // Model name joined with ANDROID_ID; if getString returned null, Kotlin's String.plus
        // would append the text "null".
        uuid =
            Build.MODEL + Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        FileUtil.deleteCacheDir()
        // Must precede initSomeFuckRequest, because checkToken and the IS_PUSH_OPEN read there go
        // through MMKVUtil, which is initialized here.
        initMyUtils()
        initSomeFuckRequest()

    }

    private fun initMyUtils() {
        MMKVUtil.init(this)
        xLog.init("好多曲谱", openLog)
        ToastBox.init(
            style = ToastTextStyle.GRAY,
            location = Location.BOTTOM,
            anim = R.style.ToastAnim_MIUI
        )
        initSmartHead()
    }

    private fun initSomeFuckRequest() {
        if (isAppDebug()) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX)
        }
        checkToken()
        PhoneLoginUtil.init(this)
        initOAID()
        initBugly()
        initUmeng()
        PushManager.getInstance().initialize(this)
        // The key defaults to true, so push is turned on unless a false value was stored; this
        // runs after initialize on the same PushManager instance.
        if (MMKVUtil.get(MMKVType.APP).decodeBoolean("IS_PUSH_OPEN", true)) PushManager.getInstance().turnOnPush(this) else PushManager.getInstance().turnOffPush(this)

    }

    // Log the user out when the build mode or the base URL changed since the last launch
    private fun checkToken() {
        // Defaults equal the current values, so on a first launch with no stored keys both
        // comparisons match and the user is not logged out.
        val lastMode = MMKVUtil.get(MMKVType.APP).decodeBoolean("APP_LAST_MODE", isAppDebug())
        val nowMode = isAppDebug()
        val lastUrl = MMKVUtil.get(MMKVType.APP).decodeString("APP_LAST_BASEURL", RetrofitFactory.baseUrl)
        val nowUrl = RetrofitFactory.baseUrl
        // For example, if the last stored URL was A and RetrofitFactory.baseUrl is now B, exitUser
        // runs even though the mode is unchanged.
        if (lastMode != nowMode || nowUrl != lastUrl) {
            MuseSpUtil.exitUser()
        }
        // Written after the comparison, so the next launch compares against this launch's values.
        MMKVUtil.get(MMKVType.APP).encode("APP_LAST_MODE", nowMode)
        MMKVUtil.get(MMKVType.APP).encode("APP_LAST_BASEURL", nowUrl)
    }

    private fun initHume() {
        val channel = getHumeChannel()
        xLog.d(TAG, "initHume: $channel")
        val config = InitConfig("YOUR_HUME_APP_ID", channel)
        config.uriConfig = UriConstants.a
        config.isAbEnable = true
        config.isAutoStart = true
        config.isEnablePlay = true
        AppLog.init(this, config)
    }

    private fun initOAID() {
        xLog.d(TAG, "initOAID")
        DeviceID.register(this);
        // Read right after register and kept in the oaid field for other code to use through
        // App.instance.
        oaid = DeviceID.getClientId()
    }

    private fun initBugly() {
        CrashReport.initCrashReport(applicationContext)
        val context: Context = getApplicationContext()
        val packageName: String = context.packageName
        val processName = getAppProcessName(Process.myPid())
        val strategy = CrashReport.UserStrategy(context)
        // Upload is enabled only in the process whose name equals the package name; a null process
        // name is treated as that main process.
        strategy.isUploadProcess = processName == null || processName == packageName
        CrashReport.initCrashReport(
            context,
            if (isAppDebug()) "YOUR_BUGLY_DEBUG_APP_ID" else "YOUR_BUGLY_RELEASE_APP_ID",
            isAppDebug(),
            strategy
        )
    }

    fun initUmeng() {
        xLog.d(TAG, "initUmeng:" + getChannel())
        UMConfigure.init(
            applicationContext,
            "YOUR_UMENG_APP_KEY",
            getChannel(),
            2, null
        )
        UMConfigure.setLogEnabled(false)
    }

    fun initGDT() {
        xLog.d(TAG, "initGDT:" + getChannel())
        GDTAction.init(
            this, "YOUR_GDT_USER_ACTION_SET_ID",
            "YOUR_GDT_APP_SECRET_KEY", getChannel()
        )
    }


    private fun initSmartHead() {
        // Registers process-wide default creators, so every SmartRefreshLayout built after this
        // gets a ClassicsHeader on a transparent primary color and a ClassicsFooter with 20-unit
        // drawables.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.transparent)
            ClassicsHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context).setDrawableSize(20F)
        }
    }
}
