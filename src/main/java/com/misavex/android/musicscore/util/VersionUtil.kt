/*
 * Reads this app's version name and version code from the package manager, returning an empty
 * string or 0 if the lookup throws.
 */
package com.misavex.android.musicscore.util

import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.App

object VersionUtil {
    fun getAppVersionName():String{
        try {
            val manager =App.instance.packageManager
            val info = manager.getPackageInfo(App.instance.packageName, 0)
            return info.versionName.orEmpty()
        } catch (e: Exception) {
            // Only a fixed message is logged; the exception itself is not passed on.
            xLog.e("VersionInfo", "Exception")
        }
        return ""
    }

    fun getAppVersionCode():Int{
        try {
            val manager =App.instance.packageManager
            val info = manager.getPackageInfo(App.instance.packageName, 0)
            return info.versionCode
        } catch (e: Exception) {
            xLog.e("VersionInfo", "Exception")
        }
        return 0
    }
}
