/*
 * Backs a score screen. Most public methods forward to a CommonRepo, which writes its results into
 * the MutableLiveData fields the screen observes, such as simpleImage, previewImage, printNums and
 * canMusePrint. A few calls use RetrofitFactory.API directly: some are enqueued with callbacks
 * that post to LiveData, and others block with execute(), so they must run off the main thread.
 * showPayDialog fetches points and unlock status in parallel on Dispatchers.IO, then builds its
 * dialog on the main thread and reports the outcome through MuseRxBus and clickDialog. A set of
 * mutable counters records reading time and scrolling; resetPointData clears them and sendPageData
 * reports them.
 */
package com.misavex.android.musicscore.ui.score

import android.app.Activity
import android.app.Dialog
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
import com.example.xlulibrary.ToastBox
import com.misavex.android.musicscore.JNI
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.BeatPlay
import com.misavex.android.musicscore.bean.EvaFile
import com.misavex.android.musicscore.bean.MuseType
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.XmlScore
import com.misavex.android.musicscore.ui.CommonRepo
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.WeChatUtil
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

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
     * repo and commonRepo, declared further down, are two separate lazy CommonRepo instances. Each
     * is built on first use and given viewModelScope.
     */
    internal val repo by lazy { CommonRepo(viewModelScope) }
    var simpleImage = MutableLiveData<List<String>>()
    var previewImage = MutableLiveData<List<String>>()
    var printStatus = MutableLiveData<Boolean>()
    var printNums = MutableLiveData<Int>()
    var canMusePlay = MutableLiveData<Boolean>()
    var canMusePrint = MutableLiveData<Boolean>()
    var fadeAuthor = MutableLiveData<String>()

    fun getMuseData(museID: Int, sign: String) {
        repo.getSimpleMuseData(museID, sign, simpleImage)
    }

    fun getCreationSimpleData(id: Int) {
        repo.getCreationSimpleMuseData(id, simpleImage)
    }


    /**
     * 毫秒 转成秒传,播放时长
     */
    fun postDuration(
        id: Int,
        millSeconds: Long,
        speed: Int = 0,
        mode: Int = 0,
        score: Int = 0,
        isSimple:Boolean
    ) {
        // Integer division truncates, so 1999 ms is reported as 1 second and anything under 1000
        // ms as 0. speed, mode and score default to 0 when omitted.
        val seconds = (millSeconds / 1000).toInt()
        repo.postDuration(id, seconds, speed, mode, score, isSimple)
    }

    /***
     * 获取预览数据
     */
    fun getPreviewData(museID: Int) {
        // The sign comes from JNI.getScoreSign() rather than from the caller, unlike getMuseData.
        repo.getPreviewImageData(museID, JNI.getScoreSign(), previewImage)
    }

    /**
     * 上传已经打印记录
     */
    fun postPrintStatus(museID: Int, mode: Int) {
        // Each call sends two records: the print status, written into printStatus, and then a
        // download record with the same museID and mode.
        repo.postPrintStatus(printStatus)
        postDownloadStatus(museID, mode)
    }


    fun loadPrintNums(){
        repo.getPrintNums(printNums)
    }


    /**
     * 获取订单信息，结果写入 canMusePrint
     */
    fun getOrderInfo(id: Int) {
        repo.getOrderInfo(id, canMusePrint)
    }

    /**
     * 发送下载记录
     */
    fun postDownloadStatus(museID: Int, mode: Int) {
        repo.postDownloadRecord(museID, mode)
    }

    fun getAuthor(museID: Int) {
        repo.getFadeAuthor(museID, fadeAuthor)
    }

    fun showExerciseDialog() {
        repo.showExerciseDialog()
    }

    fun getScoreData(id: Int, sign: String) {
        repo.getScoreData(id, sign)
    }

    fun getCreationScores(museID: Int) {
        repo.getCreationScores(museID)
    }

    fun downloadFile(scoreId: Int, audioUrl: String, txtUrl: String?) {
        repo.downloadFile(scoreId, audioUrl, txtUrl)
    }

    fun downloadCreateFile(
        museID: Int,
        audioUrl: String,
        txtUrl: String
    ) {
        repo.downloadCreateFile(museID, audioUrl, txtUrl)
    }

    fun reportIssue(
        index: Int,
        scoreId: Int,
        reportContent: String,
        dialog: Dialog
    ) {
        repo.reportIssue(index, scoreId, reportContent, dialog)
    }


    /***
     * 从网络上获取到musicxml数据
     */
    fun getXmlScore(scoreId: Int) {
        // Results land in xmlScoreData, declared further down. It is a val initialised at
        // construction, so it already exists when this runs.
        repo.getXmlScore(scoreId, xmlScoreData)
    }

    /***
     * canMusePrint 为 true 时直接允许播放，否则上传免费时长
     */
    private fun postFreeTime(id: Int, time: Int) {
        // When canMusePrint is true, play is granted without a server call. canMusePlay is posted
        // only if its current value is exactly false, so a null value stays unset. Otherwise
        // repo.postFreeTime writes canMusePlay.
        if (canMusePrint.value == true) {
            if (canMusePlay.value == false) canMusePlay.postValue(true)
        } else {
            repo.postFreeTime(id, time, canMusePlay)
        }
    }

    internal fun shareScore(id: Int) {
        repo.shareScore(id)
    }

    fun unLockjifenScore(id: Int) {
        repo.unLockjifenScore(id)
    }

    fun showPayDialog(
        id: Int,
        activity: Activity,
        isPrint: Boolean,
        mode: Int
    ): Job {
        // Both requests run concurrently as children of this IO job. Awaiting both means the
        // dialog title always has a points value, which is -1 if getJifen failed.
        return viewModelScope.launch(Dispatchers.IO) {
            val jifenAsync = async { getJifen(mode) }
            val isUserReallyLockAsync = async { repo.isUserReallyLock(id) }
            val jifen = jifenAsync.await()
            val unlock = isUserReallyLockAsync.await()
            // If the user is already unlocked, status 1 is posted and the job cancels itself. The
            // following withContext then throws CancellationException on entry, so no dialog is
            // shown.
            if (unlock) {
                MuseRxBus.get().post("UNLOCK_JIFEN_STATUS", 1)
                this.cancel()
            }
            // The dialog is built after switching to the main thread. It is non-cancelable, so the
            // user leaves it only through the confirm button, the negative button or the close
            // icon.
            withContext(Dispatchers.Main) {
                val payDialog =
                    CommonDialog(activity, R.layout.dialog_show_jifen).isCancelable(false)
                        .setTitleText("消耗${jifen}积分立即解锁曲谱，畅享所有功能")
                        .setCancelText("免费解锁").setConfirmText("购买解锁")
                        .setOnPositiveClickListener { dialog, _ ->
                            dialog.dismiss()
                            // clickDialog gets origin 2 for print or 1 for download, and mode 11
                            // for the buy button. Then repo is asked to unlock the score.
                            clickDialog(id, if (isPrint) 2 else 1, 11)
                            unLockjifenScore(id)
                        }.setOnNegativeClickListener { dialog, _ ->
                            dialog.dismiss()
                            clickDialog(id, if (isPrint) 2 else 1, 12)
                            // The negative button logs mode 12 and broadcasts status 4 on
                            // MuseRxBus for a listener to act on.
                            MuseRxBus.get().post("UNLOCK_JIFEN_STATUS", 4)
                        }
                payDialog.show()
                // The close icon logs mode 3 and dismisses without unlocking. If the layout has no
                // such view, the null-checked lookup skips the listener.
                payDialog.contentView?.findViewById<ImageView>(R.id.close_dialog)?.click {
                    clickDialog(id, if (isPrint) 2 else 1, 3)
                    payDialog.dismiss()
                }
            }
        }
    }


    private fun showShare(
        activity: Activity
    ): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // isFisrtShare is read on the IO dispatcher before the switch to main. When it is
            // true, the title uses share_muse, the first share button is hidden, and the second
            // button shares a different link.
            val isFst = repo.isFisrtShare
            withContext(Dispatchers.Main) {
                val shareDialog =
                    CommonDialog(activity, R.layout.dialog_share_score)
                        .setTitleText(if (isFst) R.string.share_muse else R.string.share_muse2)
                        .setCustomW(getDp(500).toInt())
                shareDialog.show()
                shareDialog.contentView?.run {
                    this.findViewById<TextView>(R.id.share_to_wechat)?.let {
                        if (isFst) it.visibility = View.GONE
                        it.click {
                            // If WeChat is not installed, only a toast is shown. Either way the
                            // dialog closes after the tap.
                            if (WeChatUtil.isInstalled()) {
                                shareScore(it.id)
                                // The link carries the current user id from MuseSpUtil as a query
                                // value.
                                val wechatUrl =
                                    "https://www.scoreshare.example/app/boost?user_id=${MuseSpUtil.get().uId}&scores_id=${it.id}"
                                WeChatUtil.shareUrl2WeChat(
                                    wechatUrl,
                                    false,
                                    "就差你了，快来帮我助力",
                                    "多种乐器，海量曲谱，练琴看谱就用乐谱宝"
                                )
                            } else {
                                ToastBox.toast(R.string.we_chat_is_not_install)
                            }
                            shareDialog.dismiss()
                        }
                    }
                    this.findViewById<TextView>(R.id.share_to_bbchat)?.let {
                        it.click {
                            if (WeChatUtil.isInstalled()) {
                                shareScore(it.id)
                                if (isFst) {
                                    WeChatUtil.shareUrl2WeChat(
                                        "https://www.scoreshare.example/app/pyq_share",
                                        true,
                                        "我正在用乐谱宝练琴，你也来试试吧",
                                        "多种乐器，海量曲谱，练琴看谱就用乐谱宝"
                                    )
                                } else {
                                    WeChatUtil.shareUrl2WeChat(
                                        "https://www.scoreshare.example/app/boost",
                                        true,
                                        "就差你了，快来帮我助力",
                                        "多种乐器，海量曲谱，练琴看谱就用乐谱宝"
                                    )
                                }
                            } else {
                                ToastBox.toast(R.string.we_chat_is_not_install)
                            }
                            shareDialog.dismiss()
                        }
                    }
                }
            }
        }
    }

    /***
     *-1 未获取到数据
     *获取单个积分情况
     */
    internal fun getJifen(mode: Int): Int {
        // This is a blocking execute() call, so it must run off the main thread, as it does inside
        // showPayDialog's IO coroutine. findLast picks the last entry whose mode matches: with
        // [{mode 1, points 10}, {mode 1, points 20}] and mode 1, the result is 20. A missing body
        // or data, no match, or an IOException all give -1.
        return try {
            RetrofitFactory.API.getModePoints().execute().body()?.data?.let {
                return@let it.findLast {
                    it.mode == mode
                }?.let {
                    return@let it.points
                } ?: -1
            } ?: -1
        } catch (e: IOException) {
            -1
        }
    }

    /**
     * mode: 3.关闭dialog，11.购买解锁，12.免费解锁
     * origins: 1.点击下载，2.点击打印
     */
    fun clickDialog(id: Int, origins: Int, mode: Int) {
        repo.clickDialog(id, origins, mode)
    }

    fun postNewTask(mode: Int) {
        // Goes through commonRepo, the second CommonRepo instance, not repo.
        commonRepo.postNewTask(mode)
    }

    val xmlScoreData = MutableLiveData<XmlScore>()
    var beatPlayData = MutableLiveData<BeatPlay>()

    private val commonRepo by lazy { CommonRepo(viewModelScope) }


    //原始曲谱类型
    val museType = MutableLiveData<Int>()
    fun getScoreType(id: Int) {
        RetrofitFactory.API.getScoreType(id)
            .enqueue(object : Callback<ResultBean<MuseType>> {
                override fun onResponse(
                    call: Call<ResultBean<MuseType>>,
                    response: Response<ResultBean<MuseType>>
                ) {
                    // The response must be successful and the code must be exactly 200. Any other
                    // status, and onFailure, leave museType unchanged. Known instrument names map
                    // to 0–4, and an unknown name posts -1, so observers must handle -1.
                    if (response.isSuccessful && response.code() == 200) {
                        //钢琴 0  小提琴 1 吉他 2 古筝 3 明乐戏曲 4
                        val it = when (response.body()!!.data.musical) {
                            "钢琴" -> 0
                            "小提琴" -> 1
                            "吉他" -> 2
                            "古筝" -> 3
                            "明乐戏曲" -> 4
                            else -> -1
                        }
                        museType.postValue(it)
                    }
                }

                override fun onFailure(call: Call<ResultBean<MuseType>>, t: Throwable) {
                }
            })
    }

    /**
     * The LiveData property and the method below share the name isFreeMuse. Kotlin allows this
     * because one is a property and the other a function.
     */
    var isFreeMuse = MutableLiveData<Boolean>()
    fun isFreeMuse(id: Int) {
        RetrofitFactory.API.isFreeMuse(id).enqueue(object : Callback<ResultBean<Int>> {
            override fun onResponse(
                call: Call<ResultBean<Int>>,
                response: Response<ResultBean<Int>>
            ) {
                // Posts true only when data equals 1; for example, 0 or 2 post false. A missing
                // body or null data posts nothing, and failures are ignored, so isFreeMuse keeps
                // its previous value.
                if (response.isSuccessful) {
                    response.body()?.let {
                        it.data?.let { flag ->
                            isFreeMuse.postValue(flag == 1)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ResultBean<Int>>, t: Throwable) {

            }
        })
    }

    fun deleteCacheFile(
        vararg files: File
    ): Thread {
        // Deletion runs on a new thread that starts immediately, and the returned Thread lets a
        // caller join it. Files that do not exist are skipped, and the Boolean results of delete()
        // are discarded.
        return thread {
            files.forEach {
                if (it.exists()) it.delete()
            }
        }
    }

    var downloadProgress = MutableLiveData<Int>()
    var downloadInfo = MutableLiveData<String>()
    var downloadStatus = MutableLiveData<Boolean>()

    fun uploadRAW(file: File) {
        commonRepo.uploadRAW(file)
    }

    fun uploadRAWs(files: List<File>) {
        commonRepo.uploadRAWs(files)
    }

    fun getEvaFile(museType: Int): EvaFile? {
        // Runs synchronously with no try/catch, so it must be called off the main thread, and an
        // IOException reaches the caller. Only types 0, 1 and 2 map to the musical names piano,
        // violin and guitar.
        return RetrofitFactory.API.getEvaFile().execute().body()?.data?.let { evaList ->
            val type = when (museType) {
                0 -> "piano"
                1 -> "violin"
                2 -> "guitar"
                else -> ""
            }
            evaList.forEach {
                // The first match wins. Its md5 is stored in the APP MMKV store under "EvaFile"
                // plus the type (for example "EvaFile1" for violin), and the non-local return
                // exits getEvaFile with that entry. No match returns null, as does a missing body
                // or data.
                if (it.musical == type) {
                    MMKVUtil.get(MMKVType.APP).encode("EvaFile$museType", it.md5)
                    return it
                }
            }
            return null
        }
    }


    /***
     *  pageStart: 开始阅读时的时间戳
     *  hasPlayed: 为 true 时不上传页面数据
     */
    var pageStart = 0L

    /**
     * Besides resetPointData, nothing in this class changes scrollTime, scrollNum or bottomTime.
     * They are public so the screen can update them before sendPageData reads them.
     */
    var scrollTime = 0L

    var scrollNum = 0

    var bottomTime = 0

    var hasPlayed = false

    /**
     * Must run when a reading session starts. Until then pageStart is 0, and sendPageData would
     * measure from the epoch.
     */
    fun resetPointData() {
        pageStart = System.currentTimeMillis()
        scrollTime = 0L
        scrollNum = 0
        bottomTime = 0
        hasPlayed = false
    }

    /***
     *  未播放过时上传页面停留秒数及滚动数据
     */
    fun sendPageData(id: Int) {
        // Once hasPlayed is true, nothing is sent until resetPointData clears it.
        if (hasPlayed) return
        // Counts whole seconds since resetPointData, truncated: a reset 65,400 ms earlier yields
        // 65.
        val pageTime = ((System.currentTimeMillis() - pageStart) / 1000).toInt()
        xLog.d("sendPageData", "pageTime:$pageTime,scrollTime:$scrollTime,scrollNum:$scrollNum,bottomTime:$bottomTime")
        commonRepo.sbPoint(id, pageTime, scrollTime, scrollNum, bottomTime)
    }


}
