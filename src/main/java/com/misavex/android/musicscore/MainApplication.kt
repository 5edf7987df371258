/*
 * Sets up process-wide state at startup. It stores the singleton, reads a device id and developer
 * flag, and initialises the API layer, optional ad-action tracking, analytics and push. It then
 * notifies the account helper. A lifecycle listener keeps a soft reference to the latest
 * BaseActivity so other code can reach it without keeping it alive. mInstance is assigned first so
 * helpers called afterwards can already read it.
 */
package com.misavex.android.musicscore

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import com.igexin.sdk.PushManager
import com.rennotix.condom.CondomContext
import com.qq.gdt.action.GDTAction
import com.umeng.commonsdk.UMConfigure
import com.misavex.android.musicscore.base.BaseActivity
import com.misavex.android.musicscore.util.AccountUtil
import com.misavex.android.musicscore.util.ApiProvider
import com.misavex.android.musicscore.util.AppUtils
import java.lang.ref.SoftReference
import java.util.Locale

class MainApplication : Application() {
    companion object {
        /**
         * Reading this before onCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var mInstance: MainApplication
    }

    var channel: String = ""
    var developer = false
    /**
     * The garbage collector may clear a soft reference under memory pressure, so get() can return
     * null even while the activity is alive.
     */
    var activityRef: SoftReference<BaseActivity<*>>? = null

    lateinit var uuid: String

    override fun onCreate() {
        super.onCreate()
        mInstance = this
        uuid = AppUtils.getDeviceUuid()

        developer = AccountUtil.getInstance().getSettingsPrefs().getBoolean("MUSE_DEVELOPER", false)

        ApiProvider.init()
        if (AccountUtil.getInstance().isAdTrackingEnabled()){
            GDTAction.init(CondomContext.wrap(this, "gdt"), "YOUR_GDT_USER_ACTION_SET_ID", "YOUR_GDT_APP_SECRET_KEY")
        }

        // Remember the most recent BaseActivity that was created or resumed
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is BaseActivity<*>)
                    activityRef = SoftReference(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                // The identity check means destroying an older activity leaves a reference to a
                // newer one intact.
                if (activityRef?.get() === activity)
                    activityRef = null

            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {
                if (activity is BaseActivity<*>)
                    activityRef = SoftReference(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

        })

        //umeng
        UMConfigure.init(CondomContext.wrap(this, "um"),//context，不能为null，必须调用Application的context
                "YOUR_UMENG_APPKEY",//友盟 appkey
                Build.BRAND.toUpperCase(Locale.ENGLISH),//友盟 channel
                UMConfigure.DEVICE_TYPE_BOX,//友盟 app类型
                null);// Push推送业务的secret

        // The channel passed above is the device brand upper-cased with Locale.ENGLISH, so the
        // result does not depend on the device locale.
        UMConfigure.setLogEnabled(false)

        PushManager.getInstance().initialize(CondomContext.wrap(this, "gt"))
        // Push defaults to on when the preference was never stored.
        if (AccountUtil.getInstance().getPushPrefs().getBoolean("IS_PUSH_OPEN", true))
            PushManager.getInstance().turnOnPush(this)
        else
            PushManager.getInstance().turnOffPush(this)

        AccountUtil.getInstance().onApplicationCreated()
    }

    /**
     * Neither field is changed here, so they start as false and 0.
     */
    var ready: Boolean = false
    var launchCount = 0
}
