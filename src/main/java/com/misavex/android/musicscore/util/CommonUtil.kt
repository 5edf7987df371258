/*
 * Top-level helpers for a music-score app: login state and login dialogs, clickable agreement
 * text, keyboard control, rounded backgrounds, file/bitmap/JSON conversion, unit and time
 * formatting, guarded navigation, channel lookup and instrument code mapping. Most helpers read
 * resources, preferences and the current activity through the global App.instance, MuseSpUtil and
 * ActivityStack, so the application must be initialised before any of them are called. The login
 * helpers share the fragment tag "login": showLogin and showLoginWithNoPhone add the dialog under
 * that tag, and dismissLogin looks it up by it.
 */
package com.misavex.android.musicscore.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.findNavController

import com.bytedance.hume.readapk.HumeSDK
import com.example.baselibrary.lifecycle.ActivityStack
import com.example.baselibrary.lifecycle.application
import com.example.baselibrary.utils.xLog
import com.google.gson.Gson
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.App
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.ui.login.MainDialogFragment
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.security.MessageDigest
import java.util.Timer
import java.util.TimerTask

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Cached instance; null until the first getT call creates it, then reused for the life of the
 * process.
 */
private var tx:Tencent?=null

fun getT(): Tencent {
    if (tx==null){
        val APP_ID= "YOUR_QQ_APP_ID"
        tx= Tencent.createInstance(APP_ID, App.instance)
    }
    return tx!!
}
/**
 * 当前是否登录
 */
fun isLogin(): Boolean {
    // A stored user id of 0 is treated as "no user"; getUserIdOrUuid uses the same rule.
    return MuseSpUtil.userID != 0
}
/**
 * 用户协议声明
 */
fun setMuseProtocolText(textView: TextView,actionId:Int) {
    textView.movementMethod = LinkMovementMethod.getInstance()
    val spannableString = SpannableString(App.instance.getText(R.string.protocol_tips))
    val length = spannableString.length
    val userAgreementClickAction1 = object : MuseClickableSpan() {
        override fun onClick(widget: View) {
            navigate(actionId,textView.findNavController(), bundleOf("VALUE2BROWSER" to "https://www.scoreapp.example/user-agreement.html"))
        }
    }
    // The offsets assume the string resource ends with two six-character link texts separated by
    // one character; e.g. length 40 gives link spans 27..33 and 34..40. Changing the resource
    // text's tail means changing these numbers.
    spannableString.setSpan(userAgreementClickAction1, length - 13, length - 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

    val userAgreementClickAction2 = object : MuseClickableSpan() {
        override fun onClick(widget: View) {
            navigate(actionId,textView.findNavController(),bundleOf("VALUE2BROWSER" to "https://www.scoreapp.example/privacy-protocol.html"))

        }
    }
    spannableString.setSpan(userAgreementClickAction2, length - 6, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(App.instance,R.color.font_banner_color)),length-13,length-7,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(App.instance,R.color.font_banner_color)),length-6,length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    textView.text = spannableString
}
/**
 *弹出输入法
 */
fun showSoftInput(view: View) {
    // The keyboard only attaches to a focused view, so focus must come before the show request.
    view.requestFocus()//打开输入法必须首先使EditText获取焦点
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.showSoftInput(view, 0)
}
/**
 * 收起输入法
 */
fun hideSoftInput(view: View) {
    // Hides the keyboard attached to the window that holds this view.
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}
/**
 * 存储空间是否充足
 */
fun storageSpaceAreFree(): Boolean {
    // Shifting right by 20 turns bytes into whole MiB, e.g. 15,728,640 bytes gives 15, which
    // passes the strict "more than 10" check.
    val freeMB = Environment.getDataDirectory().freeSpace shr 20
    return freeMB > 10
}
/**
 * 设置圆角背景
 */
fun getRoundStyle(heightPX: Int, solid: Int): GradientDrawable {
    val roundGradientDrawable = GradientDrawable()
    roundGradientDrawable.shape = GradientDrawable.RECTANGLE
    // Half the height as radius turns the rectangle into a pill; a 48 px height gives 24 px
    // corners.
    roundGradientDrawable.cornerRadius = heightPX.toFloat().div(2)
    roundGradientDrawable.setColor(ContextCompat.getColor(App.instance, solid))
    return roundGradientDrawable
}

/**
 * 可分别指定四个角的圆角背景
 */
fun getDetailRoundStyle(heightPX: Int, solid: Int, lt: Boolean, rt: Boolean, rb: Boolean, lb: Boolean): GradientDrawable {
    val roundGradientDrawable = GradientDrawable()
    val level = heightPX.toFloat().div(2)
    roundGradientDrawable.shape = GradientDrawable.RECTANGLE

    // GradientDrawable expects eight radii, an x/y pair per corner in the order top-left,
    // top-right, bottom-right, bottom-left; a disabled corner gets 0 and stays square.
    val array = arrayOf(if (lt) level else 0f, if (lt) level else 0f,
            if (rt) level else 0f, if (rt) level else 0f,
            if (rb) level else 0f, if (rb) level else 0f,
            if (lb) level else 0f, if (lb) level else 0f).toFloatArray()

    roundGradientDrawable.cornerRadii = array

    roundGradientDrawable.setColor(ContextCompat.getColor(App.instance, solid))
    return roundGradientDrawable
}

/**
 * 请求失败提示，登录或网络相关的信息原样显示
 */
fun offlineToast(t: Throwable) {
    // A throwable with a null message shows no toast at all; any other message becomes the generic
    // network text unless it already mentions login or network errors.
    t.message?.let {
        if (it.contains("登录") || it.contains("网络错误")) showTextToast(it) else
            showTextToast("网络错误")
    }
}
/**
 * 统一侧滑抽屉配置
 */
fun drawerActionConfig(drawer:DrawerLayout){
    // Locked closed means the user cannot swipe it open; the listener relocks it after every
    // close, so any code that unlocks it to open it does not have to relock it.
    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    drawer.addDrawerListener(object :DrawerLayout.SimpleDrawerListener(){
        override fun onDrawerClosed(drawerView: View) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    })
}
/**
 * 存文件
 */
fun writeResponse2File(responseBody: ResponseBody, file: File): File {
    // Copies in 1 KB chunks; the file is truncated (append is false) and both streams are closed
    // by use even when a read or write throws, with the exception passed to the caller.
    val buf = ByteArray(1024)
    var len = 0

    responseBody.byteStream().use { input ->
        FileOutputStream(file, false).use { output ->
            while ( { len = input.read(buf);len }() != -1) {
                output.write(buf, 0, len)
            }
            output.flush()
        }
    }

    return file
}
/**
 * view转换为bitmap
 */
fun convertLayoutToBitmap(view: View): Bitmap {
    // The view must already be laid out: a zero width or height makes createBitmap throw.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    view.draw(canvas)
    return bitmap
}
/**
 * bitmap转换为file
 */
fun bitmap2File(file: File, bitmap: Bitmap): Boolean {
    try {
        // Any failure while opening or writing is reported to analytics and turned into a false
        // result rather than thrown.
        BufferedOutputStream(FileOutputStream(file)).use { bos ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
        }
        return true
    } catch (e: Exception) {
        MobclickAgent.reportError(App.instance, e.message)
        return false
    }
}

/**
 * map转换为json
 */
fun map2RequestJson(map: Map<*, *>): RequestBody {
    val data = Gson().toJson(map)
    // Gson serialises the map's keys and values as a JSON object, sent with the application/json
    // media type.
    return data.toRequestBody("application/json".toMediaTypeOrNull())
}

/**
 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
 */
fun dip2px(context: Context, dpValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
    // 0.5 = 28.
    return (dpValue * scale + 0.5f).toInt() // 四舍五入取整
}

/**
 * 获取uuid
 */
fun getUuid() = App.instance.uuid
/**
 * 乐器分类转标题
 */
fun instrumentType2String(type: Int): CharSequence = App.instance.resources.getStringArray(R.array.default_titles)[type]

/**
 * 获取userid/uuid
 */
fun getUserIdOrUuid(map: HashMap<String, Any>) {
    val userId = MuseSpUtil.userID
    // Logged-out users are identified by the device uuid under "uuid"; logged-in users by their id
    // under "user_id". Exactly one of the two keys is added to the caller's map.
    val (resultValue, key) = if (userId == 0) {
        getUuid() to "uuid"
    } else {
        userId to "user_id"
    }
    map[key] = resultValue
}
/**
 * md5
 */
fun md5(string: String): String {
    if (TextUtils.isEmpty(string)) {
        return ""
    }
    try {
        val md5 = MessageDigest.getInstance("MD5")
        // String.toByteArray encodes as UTF-8, so the same text always gives the same digest.
        val bytes = md5.digest(string.toByteArray())
        var result = ""
        for (b in bytes) {
            // Masking with 0xff removes sign extension; byte -1 becomes "ff" and byte 10 becomes
            // "a", padded to "0a", so the result is always 32 lowercase hex digits.
            var temp = Integer.toHexString(b.toInt() and 0xff)
            if (temp.length == 1) {
                temp = "0$temp"
            }
            result += temp
        }
        return result

    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return ""
}
/**
 * bitmap转字节数组
 */
fun bitmap2ByteArray(bitmap: Bitmap):ByteArray{
    val output = ByteArrayOutputStream()
    // Quality 10 keeps the byte array small at the cost of visible JPEG artefacts.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 10, output)
    return output.toByteArray()
}
/**
 * 手机号格式校验
 */
fun isPhoneNumValid(phoneNum: String): Boolean {
    // matches requires the whole string to fit: exactly 11 digits starting with 1, so spaces or a
    // country prefix fail.
    return phoneNum.matches(Regex("1[0-9]{10}"))
}
/**
 * 分享按钮按钮资源
 */
fun getShareButtonDrawable(context: Context): Array<Drawable?> {
    // Bounds are set here so the drawables can be placed with calls that need explicit bounds; a
    // missing resource stays null in its slot and keeps the four-item order.
    val drawableSize = getDp(36).toInt()
    return arrayOf(
            ContextCompat.getDrawable(context, R.drawable.ic_we_chat),
            ContextCompat.getDrawable(context, R.drawable.ic_we_chat_circle),
            ContextCompat.getDrawable(context, R.drawable.ic_qq),
            ContextCompat.getDrawable(context, R.drawable.ic_qr_code)
    ).apply {
        forEach {
            it?.setBounds(0, 0, drawableSize, drawableSize)
        }
    }
}

fun getSp(sp: Int): Float {
    // Uses the application's display metrics, not those of any particular activity.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), (App.instance.resources.displayMetrics))
}

fun getDp(dp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, (App.instance.resources.displayMetrics))
}

fun getDp(dp: Int): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), (App.instance.resources.displayMetrics))
}
/**
 * 是否是横屏模式
 */
fun isLandScape(context: Context):Boolean{
    return context.resources.configuration.orientation==Configuration.ORIENTATION_LANDSCAPE
}
/**
 * 时间格式转换
 */
fun longToStringTime(timeLong: Long): String {
    // Milliseconds are cut to whole seconds. 3,725,000 ms gives 3725 s, hour 1, minute 2, second
    // 5, formatted "01:02:05"; under an hour the hour part is omitted, so 65,000 ms gives "01:05".
    // Hours of 10 or more get no leading zero.
    val lon = timeLong / 1000
    val stringBuilder = StringBuilder()
    val hour = lon / 3600
    if (hour in 1..9) stringBuilder.append(0)
    if (hour > 0) {
        stringBuilder.append(hour)
        stringBuilder.append(":")
    }
    val minute = lon % 3600 / 60
    if (minute < 10) stringBuilder.append(0)
    stringBuilder.append(minute).append(":")
    val second = lon % 3600 % 60
    if (second < 10) stringBuilder.append(0)
    stringBuilder.append(second)
    return stringBuilder.toString()
}
/**
 * navigate
 */
fun navigate(destination:Int, findNavController: NavController, bundle: Bundle?=null):NavController {
    findNavController.apply {
        // Navigates only when the current destination defines this action id; otherwise nothing
        // happens, which avoids the exception NavController throws for an action it cannot
        // resolve, such as on a repeated tap after leaving the screen.
        currentDestination?.run {
            getAction(destination)?.let {
                navigate(destination, bundle)
            }
        }
    }
    return findNavController
}
/**
 * activity是否销毁
 */
fun isActivityDestroy(mActivity: Activity?): Boolean {
    var destroy = false
    // A null activity counts as destroyed; isDestroyed is only consulted on API 17 and above,
    // where it exists.
    if (mActivity == null || mActivity.isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed) {
        destroy = true
    }
    return destroy
}
/**
 * 根据pid获取进程名
 */
fun getAppProcessName(pid: Int): String? {
    var br: BufferedReader? = null
    try {
        br = BufferedReader(FileReader("/proc/$pid/cmdline"))
        var name: String? = br.readLine()
        name?.let {
            // cmdline holds NUL-separated arguments; trimming every character up to ' ' strips NUL
            // padding and whitespace. An empty file or any read error yields null.
            name = it.trim { it2 -> it2 <= ' ' }
        }
        return name
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
    } finally {
        try {
            br?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return null
}
/**
 * 设置visibility，带渐变动画
 */
fun View.setViewVisibility(visibility: Int) {
    val view = this
    // Returns early so an unchanged visibility does not replay the fade.
    if (view.visibility==visibility)return
    when (visibility) {
        View.VISIBLE -> {
            AlphaAnimation(0f, 1f).apply {
                duration = 400
                view.startAnimation(this)
            }
        }
        View.GONE, View.INVISIBLE -> {
            AlphaAnimation(1f, 0f).apply {
                duration = 400
                view.startAnimation(this)
            }
        }
    }
    // Visibility is set right after the 400 ms fade starts, not when it ends.
    view.visibility = visibility
}

fun checkPermission(context: Context, permissions: String): Boolean {
    // Any result other than denied counts as granted, checked for this app's own package.
    return PackageManager.PERMISSION_DENIED != context.packageManager.checkPermission(permissions, context.packageName)
}

fun goSetting(context: Context, title: String) {
    CommonDialog(context, R.layout.dialog_request_permission)
            .setTitleText(title)
            .setConfirmText("前往设置")
            .setCancelText("取消")
            .setOnPositiveClickListener { dialog, _ ->
                dialog.dismiss()
                // Opens the system details screen for this app so the user can grant the
                // permission by hand; the cancel button only closes the dialog.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:" + context.packageName)
                context.startActivity(intent)
            }.show()
}
/**
 * 分享和上传服务器
 */
fun shareScore(scoreID:Int,url:String,name:String){
    WeChatUtil.shareUrl2WeChat(url, false,name,"多种乐器，海量曲谱，练琴看谱，我就用好多曲谱。", R.drawable.share_2)
    var hashMap = HashMap<String, Any>()
    hashMap["scores_id"] = scoreID
    getUserIdOrUuid(hashMap)
    val createJson = map2RequestJson(hashMap)
    // The share is recorded on the server asynchronously after the share request is sent; both the
    // response and any failure are ignored.
    RetrofitFactory.api.shareRecord(
        createJson
    ).enqueue(object : Callback<ResultBean<Any?>> {
        override fun onFailure(call: Call<ResultBean<Any?>>, t: Throwable) {
        }

        override fun onResponse(
            call: Call<ResultBean<Any?>>,
            response: Response<ResultBean<Any?>>
        ) {
        }
    })
}

/**
 * 获取渠道
 */
fun getChannel():String{
    val info: ApplicationInfo = App.instance.packageManager.getApplicationInfo(App.instance.packageName, PackageManager.GET_META_DATA)
    // Reads the ATMAN_CHANNEL manifest meta-data; a missing key gives an empty string.
    return info.metaData.getString("ATMAN_CHANNEL").orEmpty()
}
/**
 * 获取HumeSDK渠道号，取不到时使用清单中的渠道
 */
@Throws(PackageManager.NameNotFoundException::class)
fun getHumeChannel():String{
    val s = HumeSDK.getChannel(App.instance)
    HumeSDK.getVersion()
    // Falls back to the manifest channel when the SDK returns null or an empty string.
    if (s.isNullOrEmpty()){
        val info: ApplicationInfo = App.instance.packageManager.getApplicationInfo(App.instance.packageName, PackageManager.GET_META_DATA)
        return info.metaData.getString("ATMAN_CHANNEL").orEmpty()
    }
    return s
}

/**
 * 乐器转化
 */
fun getMuseType(str: String): Int {
    // Accepts both English and Chinese instrument names and returns the same codes getMuse turns
    // back into names; unknown names give -1.
    return when (str) {
        "guitar",
        "吉他" -> 2
        "violin",
        "小提琴" -> 1
        "古筝" -> 3
        "钢琴",
        "piano" -> 0
        "明乐戏曲" -> 4
        else -> -1
    }

}

/**
 * 调用登录
 */
fun showLogin(){
    xLog.d("showLogin")
    val activity=ActivityStack.currentActivity
    // Does nothing when there is no current activity; the rest runs on that activity's UI thread
    // because it shows UI.
    activity?.runOnUiThread {
        if (PhoneLoginUtil.showPhoneLoginPage()){
            PhoneLoginUtil.openAuthPage()
        }else{
            when (ActivityStack.currentActivity) {
                is FragmentActivity -> {
                    // Added under the tag "login" so dismissLogin can find and close it later.
                    val fragment: DialogFragment = MainDialogFragment.newInstance()
                    fragment.show((ActivityStack.currentActivity as FragmentActivity).supportFragmentManager, "login")
                }
                else -> {
                    showTextToast("error")
                }
            }
            PhoneLoginUtil.prefetchPhoneNum()
        }
    }


}

/**
 * 延迟弹出登录弹窗，随后通知显示返回按钮
 */
fun showLoginWithNoPhone(){
    xLog.d("showLoginWithNoPhone")
    // The timer thread delays the dialog by 300 ms; each timer cancels itself after firing so its
    // thread does not stay alive.
    val timer = Timer()
    timer.schedule(object : TimerTask() {
        override fun run() {
            timer.cancel()
            ActivityStack.currentActivity?.let { c->
                when (c) {
                    is FragmentActivity -> {
                        c.runOnUiThread {
                            val fragment: DialogFragment = MainDialogFragment.newInstance()
                            fragment.show(c.supportFragmentManager, "login")
                            val backTimer = Timer()
                            // 500 ms after the dialog is shown, subscribers on the bus are told to
                            // show a back icon.
                            backTimer.schedule(object : TimerTask() {
                                override fun run() {
                                    backTimer.cancel()
                                    MuseRxBus.get().post("NEED_BACK_NAV_ICON",true)
                                }
                            }, 500)

                        }

                    }
                    else -> showTextToast("error")
                }
            }
        }
    }, 300)
}
/**
 * 关闭登录弹窗
 */
fun dismissLogin(){
    val fragment: DialogFragment? = (ActivityStack.currentActivity as? FragmentActivity)
            ?.supportFragmentManager?.findFragmentByTag("login") as? DialogFragment
    // Nothing happens when the current activity is not a FragmentActivity or no login dialog is
    // showing.
    fragment?.dismiss()

}
/**
 * 根据布局id加载view
 */
fun Int?.getLayoutView(): View? {
    this?.let {
        // Inflating with a null root drops the root layout params of the layout file; a null id
        // returns null without inflating.
        return LayoutInflater.from(application).inflate(it,null)
    }
    return null
}
/**
 * 乐器类型转名称
 */
fun getMuse(museType: Int): String {
    // Inverse of getMuseType for codes 0 to 4; any other code gives an empty string.
    return when (museType) {
        0 -> "钢琴"
        1 -> "小提琴"
        2 -> "吉他"
        3 -> "古筝"
        4 -> "明乐戏曲"
        else ->""
    }
}
/**
 *ins2String
 */
fun ins2String(type: Int): String {
    // Same codes as getMuse, but an unknown code returns a fixed placeholder string instead of an
    // empty one.
    return when(type){
        0->"钢琴"
        1->"小提琴"
        2->"吉他"
        3->"古筝"
        4->"民乐戏曲"
        else->"xxxxxxx"
    }
}
