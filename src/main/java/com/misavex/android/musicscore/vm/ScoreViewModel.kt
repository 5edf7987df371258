/*
 * Backs the score screens. Most requests go to a shared CommonRepo, which is created lazily on the
 * view model's scope, together with the LiveData fields that the repo fills. A few calls go
 * straight to the Retrofit API: the pay dialog, the score type, the free check and the points
 * lookup. Results reach the UI only through these LiveData fields. Page-stay statistics live in
 * plain mutable fields: resetPointData or resetBluetoothData sets them when a page starts, and
 * sendPageData or sendPageDataBluetooth reads them when it ends. The Bluetooth receiver is
 * registered and unregistered against an activity in pairs.
 */
package com.misavex.android.musicscore.vm

import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.IntentFilter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.baselibrary.base.BaseViewModel
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.JNI
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.BeatPlay
import com.misavex.android.musicscore.bean.EvaData
import com.misavex.android.musicscore.bean.MuseType
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.XmlScore
import com.misavex.android.musicscore.broadcast.BluetoothReceiver
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.WeChatUtil
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.util.showTextToast
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ScoreViewModel : BaseViewModel() {

    /**
     * Lazy, so the repo is built on first use with viewModelScope and its coroutines are tied to
     * this view model's lifetime.
     */
    private val repo: CommonRepo by lazy {
        CommonRepo.getInstance(viewModelScope)
    }
    var simpleImage = MutableLiveData<List<String>>()//简谱图

    var previewImage = MutableLiveData<List<String>>()//预听的曲谱图

    var printStatus = MutableLiveData<Boolean>()//当前玩家是否购买印刷服务

    //我的印刷谱数量
    var printNums = MutableLiveData<Int>()

    var canMusePlay = MutableLiveData<Boolean>()//是否已拥有曲谱播放权限

    var canMusePrint = MutableLiveData<Boolean>()//是否解锁曲谱印刷服务

    var fadeAuthor = MutableLiveData<String>()//渐隐曲谱作者

    val xmlScoreData = MutableLiveData<XmlScore>()//xml查看曲谱数据

    var beatPlayData = MutableLiveData<BeatPlay>()//当前拍动页面显示数据


    val museType = MutableLiveData<Int>()//曲谱类型

    var isFreeMuse = MutableLiveData<Boolean>()//曲谱是否已免费解锁

    var downloadProgress = MutableLiveData<Int>()//下载进度
    var downloadInfo = MutableLiveData<String>()//下载信息
    var downloadStatus = MutableLiveData<Boolean>()//下载状态

    fun getMuseData(museID: Int, sign: String) {
        repo.getSimpleMuseData(museID, sign, simpleImage)
    }

    fun getCreationSimpleData(id: Int) = repo.getCreationSimpleMuseData(id, simpleImage)

    fun postDuration(
        id: Int,
        millSeconds: Long,
        speed: Int = 0,
        mode: Int = 0,
        score: Int = 0,
        isSimple: Boolean
    ) {
        // Integer division truncates, so 2500 ms gives 2 seconds and anything under 1000 ms gives
        // 0.
        val seconds = (millSeconds / 1000).toInt()
        repo.postDuration(id, seconds, speed, mode, score, isSimple)
    }

    /**
     * Set by callers once playback has happened. sendPageData skips reporting while it is true,
     * and resetPointData clears it.
     */
    var hasPlayed = false//是否已经播放过曲谱
    fun getPreviewData(museID: Int) {
        // Unlike getMuseData, the sign comes from the JNI helper rather than from the caller.
        repo.getPreviewImageData(museID, JNI.getScoreSign(), previewImage)
    }

    fun postPrintStatus(museID: Int, mode: Int) {
        // Two independent repo calls run here. The print status result goes into printStatus, and
        // a download record is then posted for the same score and mode.
        repo.postPrintStatus(printStatus)
        postDownloadStatus(museID, mode)
    }

    fun loadPrintNums() {
        repo.getPrintNums(printNums)
    }

    fun getOrderInfo(id: Int) = repo.getOrderInfo(id, canMusePrint)

    fun postDownloadStatus(museID: Int, mode: Int) = repo.postDownloadRecord(museID, mode)

    fun getAuthor(museID: Int) = repo.getFadeAuthor(museID, fadeAuthor)

    fun showExerciseDialog() = repo.showExerciseDialog()

    fun getScoreData(id: Int, sign: String) = repo.getScoreData(id, sign)
    fun getCreationScores(museID: Int) = repo.getCreationScores(museID)

    fun downloadFile(scoreId: Int, audioUrl: String, txtUrl: String?) =
        repo.downloadFile(scoreId, audioUrl, txtUrl)

    //下载创作曲谱
    fun downloadCreateFile(museID: Int, audioUrl: String, txtUrl: String) =
        repo.downloadCreateFile(museID, audioUrl, txtUrl)

    fun reportIssue(index: Int, scoreId: Int, reportContent: String, dialog: Dialog) =
        repo.reportIssue(index, scoreId, reportContent, dialog)

    fun getXmlScore(scoreId: Int) = repo.getXmlScore(scoreId, xmlScoreData)

    //上报已用免费时长 判断是需要解锁曲谱，继续却判断计时
    private fun postFreeTime(id: Int, time: Int) {
        //判断是否已解锁曲谱
        if (canMusePrint.value == true) {
            // If print is already unlocked, playing is allowed without asking the server, and only
            // a false value is flipped, so a null canMusePlay stays null. Otherwise the repo
            // reports the used time and fills canMusePlay.
            if (canMusePlay.value == false)
                canMusePlay.postValue(true)
        } else repo.postFreeTime(id, time, canMusePlay)
    }

    internal fun shareScore(id: Int) = repo.shareScore(id)

    // 1 弹出解锁曲谱按钮 不需要输入 first_unlock = true
    fun unLockjifenScore(id: Int, first_unlock: Boolean = false) =
        repo.unLockJifenScore(id, first_unlock)

    /**
     * Runs on the IO dispatcher and returns the launched Job. It fetches the point cost and the
     * unlock status in parallel, then either announces an existing unlock or shows the pay dialog
     * on the main thread.
     */
    fun showPayDialog(id: Int, activity: Activity, isPrint: Boolean, mode: Int) =
        viewModelScope.launch(Dispatchers.IO) {

            var isReallyUnlock = false//是否真实解锁
            var isFirstUnlock = false//是否为新人免费解锁（都可以显示解锁按钮）
            // getJifen blocks, so it runs inside async on IO. A network IOException yields -1, and
            // that number then appears in the dialog title as the cost.
            val getJifenScore = async {
                try {
                    getJifen(mode)
                } catch (e: IOException) {
                    -1
                }
            }

            val getUnlockInfo = async {
                //获取解锁状态 解锁的话不弹窗直接开始用户体验
                val response = try {
                    // execute() blocks the current thread, which here is an IO worker. An
                    // IOException becomes a null response and leaves both flags false.
                    RetrofitFactory.API
                        .getScoreOrderInfo(id)
                        .execute()
                } catch (e: IOException) {
                    null
                }
                if (response != null && response.isSuccessful) {

                    // State 0 or 2 counts as unlocked; any other state, or a missing body, counts
                    // as locked.
                    isReallyUnlock = when (response.body()?.state) {
                        0 -> true
                        2 -> true
                        else -> false
                    }
                    // Only the value 1 marks a new-user free unlock, and null data gives false.
                    isFirstUnlock = response.body()?.data?.new_user_free_unlock == 1
                }
            }

            //获取积分金额
            val s = getJifenScore.await()
            // Both results are awaited before the flags are read, so the writes made inside the
            // async blocks are finished by then.
            getUnlockInfo.await()

            if (isReallyUnlock) {
                MuseRxBus.get()
                    .post("UNLOCK_JIFEN_STATUS", 1)
                // cancel() cancels this coroutine, and withContext checks for cancellation on
                // entry. An already unlocked score therefore gets only the bus event with code 1
                // and no dialog.
                cancel()
            }

            withContext(Dispatchers.Main) {
                CommonDialog(activity, R.layout.dialog_show_jifen)
                    .isCancelable(false)
                    .setTitleText("消耗${s}积分立即解锁曲谱，畅享所有功能")
                    .setCancelText(if (isFirstUnlock) "新人免费解锁" else "免费解锁")
                    .setConfirmText("购买解锁")
                    .setOnPositiveClickListener { dialog, _ ->
                        dialog.dismiss()
                        // Click reports use origin 2 for print and 1 otherwise. The mode code
                        // tells which control was used: 11 for buy, 12 for free, 13 for new-user
                        // free and 3 for close.
                        clickDialog(id, if (isPrint) 2 else 1, 11)
                        unLockjifenScore(id)
                    }
                    .setOnNegativeClickListener { dialog, _ ->
                        dialog.dismiss()
                        // Only a new-user free unlock goes straight to the unlock request. The
                        // ordinary free option instead posts code 4 on the bus for a listener to
                        // handle.
                        clickDialog(id, if (isPrint) 2 else 1, if (isFirstUnlock) 13 else 12)
                        if (isFirstUnlock)
                            unLockjifenScore(id, isFirstUnlock)
                        else MuseRxBus.get()
                            .post("UNLOCK_JIFEN_STATUS", 4)
                    }
                    .apply {
                        show()
                        // The close icon is looked up after show(), once the content view exists.
                        // If the layout lacks it, the dialog gets no extra close handler.
                        contentView?.findViewById<ImageView>(R.id.close_dialog)
                            ?.let { iv ->
                                iv.click {
                                    clickDialog(id, if (isPrint) 2 else 1, 3)
                                    dismiss()
                                }
                            }
                    }

            }

        }


    /**
     * Loads on IO whether this is the user's first share, then builds the share dialog on the main
     * thread. That flag picks the title text and the links used.
     */
    private fun showShare(activity: Activity) = viewModelScope.launch(Dispatchers.IO) {
        //true 第一次分享用户，false 重复分享用户
        val fisrtShare = repo.fisrtShare()
        withContext(Dispatchers.Main) {
            CommonDialog(activity, R.layout.dialog_share_score)
                .setTitleText(if (fisrtShare) R.string.share_muse else R.string.share_muse2)
                .setCustomW(500.getDp().toInt())
                .apply {
                    show()
                    contentView?.let { contentView ->
                        contentView.findViewById<TextView>(R.id.share_to_wechat)?.let { tv ->
                            if (fisrtShare) {
                                // First-time sharers do not see this option at all; only the other
                                // button stays.
                                tv.visibility = View.GONE
                            }
                            // Without the app installed only a toast is shown, and the dialog is
                            // dismissed in either case.
                            tv.click {
                                if (WeChatUtil.isInstalled()) {
                                    shareScore(tv.id)
                                    val url =
                                        "https://www.musicapp.example/app/boost?user_id=${MuseSpUtil.userID}&scores_id=${tv.id}"
                                    WeChatUtil.shareUrl2WeChat(
                                        url,
                                        false,
                                        "就差你了，快来帮我助力",
                                        "多种乐器，海量曲谱，练琴看谱就用乐谱通"
                                    )
                                } else showTextToast(R.string.we_chat_is_not_install)
                                dismiss()
                            }
                        }
                        contentView.findViewById<TextView>(R.id.share_to_bbchat)?.let { tv ->
                            tv.click {
                                if (WeChatUtil.isInstalled()) {
                                    shareScore(tv.id)
                                    // This button passes true as the second argument to
                                    // shareUrl2WeChat, where the other passes false. The
                                    // first-share flag chooses between two link targets and
                                    // titles.
                                    if (fisrtShare) {
                                        //false 分享到聊天
                                        WeChatUtil.shareUrl2WeChat(
                                            "https://www.musicapp.example/app/pyq_share",
                                            true,
                                            "我正在用乐谱通练琴，你也来试试吧",
                                            "多种乐器，海量曲谱，练琴看谱就用乐谱通"
                                        )
                                    } else {
                                        WeChatUtil.shareUrl2WeChat(
                                            "https://www.musicapp.example/app/boost",
                                            true,
                                            "就差你了，快来帮我助力",
                                            "多种乐器，海量曲谱，练琴看谱就用乐谱通"
                                        )
                                    }
                                } else showTextToast(R.string.we_chat_is_not_install)
                                dismiss()
                            }
                        }
                    }
                }
        }
    }

    /**
     * Blocking call that takes the last entry whose mode matches and returns its points. A null
     * body, null data or no match gives -1, and an IOException from execute() reaches the caller.
     * Example: entries (mode 1, 10), (mode 2, 20) and (mode 1, 15) with mode 1 give 15.
     */
    internal fun getJifen(mode: Int): Int {
        return RetrofitFactory.API
            .getModePoints().execute()
            .body()?.data?.lastOrNull { it.mode == mode }?.points ?: -1
    }

    fun clickDialog(id: Int, origins: Int, mode: Int) = repo.clickDialog(id, origins, mode)

    fun postNewTask(mode: Int) = repo.postNewTask(mode)


    //获取曲谱分类
    fun getScoreType(id: Int) {
        // enqueue calls back later, off the caller's flow, so postValue sets museType. Only a
        // successful 200 response updates it: five fixed instrument names map to 0 through 4, and
        // any other or missing name gives -1. Failures leave museType unchanged.
        RetrofitFactory.API.getScoreType(id)
            .enqueue(object : Callback<ResultBean<MuseType>> {
                override fun onResponse(
                    call: Call<ResultBean<MuseType>>,
                    response: Response<ResultBean<MuseType>>
                ) {
                    if (response.isSuccessful && response.code() == 200)
                        museType.postValue(
                            when (response.body()?.data?.musical) {
                                "钢琴" -> 0
                                "小提琴" -> 1
                                "吉他" -> 2
                                "古筝" -> 3
                                "明乐戏曲" -> 4
                                else -> -1
                            }
                        )
                }

                override fun onFailure(call: Call<ResultBean<MuseType>>, t: Throwable) {

                }
            })
    }

    /**
     * A data value of 1 posts true and any other number posts false. A missing body or data, or a
     * failed request, posts nothing.
     */
    fun isFreeMuse(id: Int) = RetrofitFactory.API
        .isFreeMuse(id)
        .enqueue(object : Callback<ResultBean<Int>> {
            override fun onResponse(
                call: Call<ResultBean<Int>>,
                response: Response<ResultBean<Int>>
            ) {
                if (response.isSuccessful)
                    response.body()?.data?.let { isFreeMuse.postValue(it == 1) }
            }

            override fun onFailure(call: Call<ResultBean<Int>>, t: Throwable) {
            }
        })

    /**
     * Deletes on a new background thread and returns that Thread. Files that do not exist are
     * skipped, and the result of delete() is not checked.
     */
    fun deleteCacheFile(vararg files: File) = thread {
        files.forEach {
            if (it.exists()) it.delete()
        }
    }

    //点评 上传练琴RAW文件
    fun uploadRAW(file: File) = repo.uploadRAW(file)

    fun uploadRAWs(files: List<File>) = repo.uploadRAWs(files)

    //获取点评文件
    fun getEvaData(filename: String): EvaData? = repo.getEvaFileData(filename)


    /*页面停留时间 拍动练习参数重置  键盘看谱在曲谱类使用*/
    var pageStart = 0L//页面开始时长
    /**
     * These counters are written by callers while the page is open, read by sendPageData and
     * zeroed by resetPointData.
     */
    var scrollTime = 0L//滑动时长
    var scrollNum = 0//滚动曲谱次数
    var bottomTime = 0//滑动到底部停留时长

    /**
     * Call when a page opens. It marks the start time and zeroes the counters and the played flag,
     * so the next sendPageData measures from here.
     */
    fun resetPointData() {
        pageStart = System.currentTimeMillis()
        scrollTime = 0L
        scrollNum = 0
        bottomTime = 0
        hasPlayed = false
    }

    fun sendPageData(id: Int) {
        if (hasPlayed) return//播放过曲谱 不上报页面数据
        val mills = System.currentTimeMillis() - pageStart
        // Whole seconds since pageStart, truncated, so 65,400 ms gives 65. If resetPointData never
        // ran, pageStart is 0 and the value becomes the full epoch time in seconds. The last
        // argument 0 marks a normal page, against 1 for the Bluetooth variant.
        val pageTime = (mills / 1000).toInt()
        //调试用 是否计时正确
        xLog.d(
            "sendPageData",
            "pageTime:$pageTime,scrollTime:$scrollTime,scrollNum:$scrollNum,bottomTime:$bottomTime"
        )
        repo.sbPoint(id, pageTime, scrollTime, scrollNum, bottomTime, 0)
    }

    //键盘外接后 拍动练习页面数据上报
    fun sendPageDataBluetooth(id: Int) {
        // Skips reporting until resetBluetoothData has set a start time. Scroll and bottom time
        // are sent as zero and the last argument is 1.
        if (pageStart_bluetooth == 0L) return
        val pageTime = ((System.currentTimeMillis() - pageStart_bluetooth) / 1000).toInt()
        repo.sbPoint(id, pageTime, 0L, scrollNum_bluetooth, 0, 1)
    }

    var pageStart_bluetooth = 0L
    var scrollNum_bluetooth = 0//滚动曲谱次数

    fun resetBluetoothData() {
        pageStart_bluetooth = System.currentTimeMillis()
        scrollNum_bluetooth = 0
    }


    /**
     * Kept so the same instance can be unregistered later; null means nothing is registered.
     */
    private var bluetoothReceiver: BluetoothReceiver? = null

    fun registerBluetoothReceiver(activity: Activity) {
        // An existing receiver instance is reused rather than replaced.
        if (bluetoothReceiver == null) {
            bluetoothReceiver = BluetoothReceiver()
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF")
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON")
        activity.registerReceiver(bluetoothReceiver, intentFilter)
    }

    fun unregisterBluetoothReceiver(activity: Activity) {
        // Nulling after unregistering lets the next register create a fresh receiver and makes
        // repeated unregister calls do nothing.
        if (bluetoothReceiver != null) {
            activity.unregisterReceiver(bluetoothReceiver)
            bluetoothReceiver = null
        }

    }

    fun saveDistance(scoreId: Int,distance: Int) {
        // Stored in the USER store under a key built per score, so score 42 uses
        // "BLUETOOTH_DISTANCE_SIMPLE42". A later save for the same score overwrites it.
        MMKVUtil.get(MMKVType.USER).encode(("BLUETOOTH_DISTANCE_SIMPLE${scoreId}"),distance)
        xLog.d("bluetoothDistance:"+ distance)
    }
}
