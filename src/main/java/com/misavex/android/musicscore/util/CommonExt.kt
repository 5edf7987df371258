package com.misavex.android.musicscore.util

import android.content.Context
import android.view.View
import android.widget.TextView
import com.tencent.tauth.Tencent
import okhttp3.RequestBody

/** The device uuid App made at start. */
val uuid: String get() = getUuid()

/** The install channel from the manifest. */
val channel: String get() = getChannel()

/** dp to px for the current display. */
val Number.dp: Float get() = getDp(toFloat())

fun getLayoutView(layoutId: Int?): View? = layoutId.getLayoutView()

fun Map<String, Any?>.map2RequestJson(): RequestBody = map2RequestJson(this)

/** Adds user_id when logged in, else uuid, like getUserIdOrUuid(map). */
fun MutableMap<String, in Any>.getUserIdOrUuid() {
    if (MuseSpUtil.userID == 0) this["uuid"] = getUuid() else this["user_id"] = MuseSpUtil.userID
}

/** The QQ SDK instance, made on first use. */
val T: Tencent get() = getT()


fun Int.getSp(): Float = getSp(this)

fun Context.isLandScape(): Boolean = isLandScape(this)

fun Throwable.offlineToast() = offlineToast(this)

fun String.isPhoneNumValid(): Boolean = isPhoneNumValid(this)

fun View.showSoftInput() = showSoftInput(this)

fun View.hideSoftInput() = hideSoftInput(this)

fun TextView.setMuseProtocolText(actionId: Int) = setMuseProtocolText(this, actionId)

fun Int.getDp(): Float = getDp(this)

fun Float.getDp(): Float = getDp(this)

fun String?.showTextToast() = showTextToast(this)
