/*
 * Shares web links and pictures to WeChat chats or Moments, and opens WeChat mini programs,
 * through the WeChat open SDK. Every entry point goes through getWxApi, which creates and
 * registers one IWXAPI on first use and keeps it in api for later calls. Both share methods first
 * check that WeChat is installed; if it is not, they show a toast and return false. Otherwise they
 * build a WXMediaMessage with a thumbnail, wrap it in a SendMessageToWX request whose scene
 * follows isTimeline, and send it.
 */
package com.misavex.android.musicscore.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes

import com.example.baselibrary.utils.xLog
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.misavex.android.musicscore.App
import com.misavex.android.musicscore.R

object WeChatUtil {

    private const val TAG = "WeChatUtil"
    /** Width of a shared picture's thumbnail; WeChat refuses thumbnails over its size limit. */
    private const val THUMB_SIZE = 150
    private var api: IWXAPI? = null
    /**
     * The pinned JVM name stops this getter from clashing with the getWxApi() method, which would
     * otherwise have the same JVM signature.
     */
    val wxApi: IWXAPI @JvmName("wxApi") get() = getWxApi()

    /**
     * Returns true once the request is handed to the SDK, not when the share succeeds. The default
     * subtitle is read from resources on each call.
     */
    fun shareUrl2WeChat(
        url: String,
        isTimeline: Boolean,
        title: String = "",
        subTitle: String = App.instance.getString(R.string.app_desc),
        @DrawableRes drawable: Int = R.drawable.share_1
    ): Boolean {
        if (!getWxApi().isWXAppInstalled) {
            showTextToast(R.string.we_chat_is_not_install)
            return false
        }

        xLog.d("shareUrl2WeChat: $url")
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url

        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = subTitle
        val bmp = BitmapFactory.decodeResource(App.instance.resources, drawable)
        // Moments gets thumbnail bytes from bitmap2ByteArray, while a chat share lets the SDK set
        // the thumbnail from the bitmap itself.
        if (isTimeline) {
            msg.thumbData = bitmap2ByteArray(bmp)
        } else {
            msg.setThumbImage(bmp)
        }
        val req = SendMessageToWX.Req()
        req.transaction = "webpage"
        req.message = msg
        if (isTimeline) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession
        }
        getWxApi().sendReq(req)
        return true
    }


    fun drawableToBitmap(drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth, drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    fun shareBitmap2WeChat(isTimeline: Boolean, bitmap: Bitmap): Boolean {
        if (!getWxApi().isWXAppInstalled) {
            showTextToast(R.string.we_chat_is_not_install)
            return false
        }

        val imgObj = WXImageObject(bitmap)

        val msg = WXMediaMessage()
        msg.mediaObject = imgObj

        // The thumbnail is THUMB_SIZE wide and keeps the aspect ratio, using integer division: a
        // 1080x1920 bitmap gives a 150x266 thumbnail.
        val thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE * bitmap.height / bitmap.width, true)
        // The thumbnail must be made before this line, because a recycled bitmap can no longer be
        // read. Callers must not use the passed bitmap after this call.
        bitmap.recycle()
        msg.thumbData = bitmap2ByteArray(thumbBmp)

        val req = SendMessageToWX.Req()
        req.transaction = "MUSE"
        req.message = msg
        if (isTimeline) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession
        }

        getWxApi().sendReq(req)
        return true
    }

    fun getWxApi(): IWXAPI {
        if (null == api) {
            // This runs only on first use; later calls reuse the registered instance.
            api = WXAPIFactory.createWXAPI(App.instance, "YOUR_WECHAT_APP_ID", true)
            api?.registerApp("YOUR_WECHAT_APP_ID")
        }
        return api!!
    }

    fun isInstalled() = getWxApi().isWXAppInstalled

    /**
     * Sends the launch request without checking that WeChat is installed. When path is null it is
     * left unset, so the SDK's default applies.
     */
    fun goSmallApp(app_id: String, path: String? = null, type: Int = 0) {
        xLog.d(TAG, "appid:$app_id,path:$path,type$type")
        val miniProgramObj = WXLaunchMiniProgram.Req()
        miniProgramObj.userName = app_id
        if (null != path) {
            miniProgramObj.path = path
        }
        miniProgramObj.miniprogramType = type
        getWxApi().sendReq(miniProgramObj)
    }

}
