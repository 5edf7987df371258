/*
 * Shows an invite bottom sheet over a dimming mask, with three buttons that share an invite link
 * to WeChat or QQ. Each button fetches an invite key from the server, stores it in MMKV under
 * SHARE_KEY, records the start time and hands a debug or release link carrying that key to the
 * share app. When the fragment resumes after a share, onResume reports how many seconds passed and
 * clears the start time, so each share is reported once. The sheet's slide offset drives the
 * mask's alpha, and a tap on the mask collapses the sheet only while the sheet is expanded.
 */
package com.misavex.android.musicscore.ui.common

import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.ext.click
import com.example.baselibrary.lifecycle.application
import com.example.baselibrary.utils.xLog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.databinding.FragmentMarketingBinding
import com.misavex.android.musicscore.util.map2RequestJson
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.T as t
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.WeChatUtil
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.vm.CommonViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException


class MarketingFragment : Fragment(R.layout.fragment_marketing) {
    //分享界面
    private val binding by FragmentViewBinding(FragmentMarketingBinding::class.java, this)


    private val viewModel by activityViewModels<CommonViewModel>()
    /**
     * Bound to R.id.marketing_dialog in initView, which must run before anything reads it.
     */
    private lateinit var behavior: BottomSheetBehavior<View>
    private lateinit var onTouchListener: View.OnTouchListener
    private var qrCode: Bitmap? = null
    /**
     * Wall-clock milliseconds when the last share began; 0 means no share is waiting to be
     * reported. shareClick sets it and onResume reads and clears it.
     */
    var start_share_time=0L


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView has to come first: it assigns the lateinit onTouchListener and behavior that
        // the next lines use.
        initView()
        binding.maskViewMarketing.apply {
            // The mask starts fully opaque (alpha 255) because the sheet is expanded right away
            // below.
            background.alpha = 255
            this.setOnTouchListener(onTouchListener)
        }
        behavior.state = BottomSheetBehavior.STATE_EXPANDED


        // fromHtml turns the font tag into a red span inside the title text.
        binding.bottomIalotTitle.text =
            Html.fromHtml("各领<font color='#FF0000'>三个月会员+500积分</font>")
    }

    private fun initView() {
        // Returns true, so the mask consumes every touch and nothing behind it receives one. Only
        // on finger-up does it collapse the sheet, and it skips the assignment if the sheet is
        // already collapsed.
        onTouchListener = View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (behavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
            //这个true是滑动到空白区域会return,不继续执行
            true
        }
        behavior = BottomSheetBehavior.from(requireView().findViewById(R.id.marketing_dialog))
        // With a peek height of 0, a collapsed sheet is fully off screen, so collapsing works as
        // dismissing.
        behavior.peekHeight = 0
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Maps the offset onto mask alpha. An offset of 1.0 (expanded) gives 255, 0.5
                // gives 127 and 0.0 (collapsed) gives 0, so the mask fades along with the sheet.
                if (slideOffset >= -1.0f && slideOffset <= 1.0f) {
                    binding.maskViewMarketing.background.alpha =
                        (slideOffset * 255).toInt()
                }

            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The collapse-on-tap listener is attached only while the sheet is fully expanded
                // and is removed in every other state.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    binding.maskViewMarketing.setOnTouchListener(onTouchListener)
                } else {
                    binding.maskViewMarketing.setOnTouchListener(null)
                }
            }

        })
        binding.toolBarShare.click {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        binding.bottomShareLayout.apply {
            // Mode 2 goes to QQ, while modes 0 and 1 go to WeChatUtil with different arguments.
            // The same number is sent to the server as "mode".
            includeShareQq.click {
                shareClick(2)
            }

            //分享微信
            includeShareWechat.click {
                shareClick(0)
            }
            includeShareWechatFriend.click {
                shareClick(1)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // An empty key means nothing is pending: either no share was started, or the server
        // returned no key.
        val share_key=MMKVUtil.get(MMKVType.USER).decodeString("SHARE_KEY", "")
        if (share_key!!.count() > 0 && start_share_time!=0L) {
            xLog.d("onResume:share")
            val map2HashMap =  HashMap<String,Any>()
            map2HashMap["key"]=share_key
            // Whole seconds since the share began; for example, returning 45,800 ms later gives
            // 45.
            map2HashMap["length"]=((System.currentTimeMillis()-start_share_time)/1000).toInt()
            // Cleared before the request is sent, so a second resume does not report the same
            // share again. The callbacks are empty, so the report's success or failure changes
            // nothing.
            start_share_time=0L;
            RetrofitFactory.API.share_time_point(map2RequestJson(map2HashMap)).
            enqueue(object :Callback<ResultBean<Any>>{
                override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
                }

                override fun onResponse(
                    call: Call<ResultBean<Any>>,
                    response: Response<ResultBean<Any>>
                ) {
                }

            })
        }
    }


    //分享点
    fun shareClick(mode:Int) = lifecycleScope.launch(Dispatchers.IO) {
        val map2HashMap= mapOf("mode" to mode)
        // execute() blocks, which is why this coroutine runs on Dispatchers.IO. A request that
        // fails shows the network toast and shares nothing.
        val response = RetrofitFactory.API.invitePoint(map2RequestJson(map2HashMap))
        // A null body or null data gives an empty key. The share still goes ahead, but onResume
        // will not report it. Only IOException is caught here.
        val share_key = try { response.execute().body()?.data?.key?:"" } catch (e: IOException) { return@launch offlineToast(e) }
        // A screen left while the request ran has cancelled this coroutine; it stops here.
        ensureActive()
        //分享key
        MMKVUtil.get(MMKVType.USER).encode("SHARE_KEY",share_key)
        // The key and start time are stored before control goes to the share app, so onResume
        // finds both when the user comes back.
        start_share_time = System.currentTimeMillis()

        when(mode){
            //微信
            0->{
                val packageName = application.packageName
                val appInfo: ApplicationInfo = application.packageManager
                    .getApplicationInfo(packageName, 0)
                // Kotlin's infix and binds tighter than !=, so this tests (flags and
                // FLAG_DEBUGGABLE) != 0; a debuggable build selects the debug URL resource.
                val isDebug = 0 != appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE

              // The URL resource is formatted with the user id, the literal "app" and the invite
              // key.
              val   pageURL = getString(
                    if (isDebug) R.string.market_url_debug else R.string.market_url_release,
                    MuseSpUtil.userID, "app", share_key)
                WeChatUtil.shareUrl2WeChat(
                    pageURL,
                    false,
                    "接受我的邀请，你也可以免费得会员",
                    "多种乐器，海量曲谱，练琴看谱，我就用好多曲谱。",
                    R.drawable.share_1
                )
            }
            // Builds the same link as mode 0, but passes true as the second argument and gives
            // only a title.
            1->{
                val packageName = application.packageName
                val appInfo: ApplicationInfo = application.packageManager
                    .getApplicationInfo(packageName, 0)
                val isDebug = 0 != appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE

                val   pageURL = getString(
                    if (isDebug) R.string.market_url_debug else R.string.market_url_release,
                    MuseSpUtil.userID, "app", share_key)
                WeChatUtil.shareUrl2WeChat(
                    pageURL,
                    true,
                    "接受我的邀请，20万首高清曲谱免费看！"
                )
            }
            2->{
                // If QQ is not installed, only a toast appears. The key and start time were
                // already saved above, so onResume still reports the time.
                val isQQInstalled=t.isQQInstalled(activity)
                if (isQQInstalled) {
                    val b = Bundle()
                    b.putInt(
                        "req_type",
                        1 //分享类型
                    )
                    b.putString(
                        "title",
                        "接受我的邀请，你也可以免费得会员"
                    )
                    b.putString("summary", "多种乐器，海量曲谱，练琴看谱，我就用好多曲谱。")
                    b.putSerializable(
                        "imageUrl",
                        "https://assets.example/banner/c1.png"
                    )
                    val packageName = application.packageName
                    val appInfo: ApplicationInfo = application.packageManager
                        .getApplicationInfo(packageName, 0)
                    val isDebug = 0 != appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
                    // targetUrl uses the same debug or release invite link as the WeChat modes.
                    b.putString(
                        "targetUrl",
                        getString(
                            if (isDebug) R.string.market_url_debug else R.string.market_url_release,
                            MuseSpUtil.userID, "app", share_key)
                    )
                    b.putInt("cflag", 2)
                    // All listener callbacks are empty, so the QQ result affects nothing here.
                    t.shareToQQ(requireActivity(), b, object :IUiListener{
                        override fun onCancel() {

                        }

                        override fun onComplete(response: Any?) {

                        }

                        override fun onError(error: UiError?) {

                        }

                        override fun onWarning(code: Int) {

                        }

                    })
                } else {
                    showTextToast(R.string.qq_is_not_install)
                }
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("TAG", "onDestroyView: ");
        // Deleting the key means a later view of this fragment will not report a share started
        // now, because onResume reports only when a key is stored.
        MMKVUtil.get(MMKVType.USER).delete("SHARE_KEY")
    }


}
