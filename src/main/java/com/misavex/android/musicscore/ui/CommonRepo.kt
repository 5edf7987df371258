/*
 * CommonRepo gathers the app's server requests for scores, practice time, printing,
 * recommendations, sharing, unlocking, accounts, updates and uploads. Most methods follow one
 * path: put fields into a HashMap, turn it into a JSON body with map2RequestJson, make a call
 * through RetrofitFactory.API, and enqueue it with a callback object. Those callbacks often write
 * into a MutableLiveData that the caller passes in. Signed score requests share one scheme, in
 * which the current time in seconds is sent and also mixed into an md5 signature.
 * isUserReallyLock, shareRecord and isFisrtShare call execute() instead, so they block the calling
 * thread and must not run on the main thread. postDuration and showExerciseDialog go through
 * BaseRepository's coroutine launch instead of Retrofit callbacks.
 */
package com.misavex.android.musicscore.ui

import android.app.Dialog
import android.content.Context
import android.webkit.WebSettings
import androidx.lifecycle.MutableLiveData
import com.example.baselibrary.base.BaseRepository
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import com.misavex.android.musicscore.App
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.NewTaskInfo
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.bean.Subject
import com.misavex.android.musicscore.bean.UnLock
import com.misavex.android.musicscore.bean.XmlScore
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.getUserIdOrUuid
import com.misavex.android.musicscore.util.ins2String
import com.misavex.android.musicscore.util.isLogin
import com.misavex.android.musicscore.util.map2RequestJson
import com.misavex.android.musicscore.util.md5
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.uuid
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody

/**
 * The coroutine scope is handed to BaseRepository and backs the launch calls in postDuration and
 * showExerciseDialog.
 */
class CommonRepo(coroutineScope: CoroutineScope) : BaseRepository(coroutineScope) {


    /**
     * Results arrive later through SimpleMuseDataCallback, which receives the LiveData, so callers
     * should observe data rather than expect a value on return.
     */
    fun getSimpleMuseData(id: Int, sign: String, data: MutableLiveData<List<String>>) {
        // The timestamp is in whole seconds; for example, 12345678 ms becomes "12345".
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        // The signature is the md5 of sign, timestamp and uuid joined in that order. The same
        // timestamp is sent in the body, so both must come from the single value computed above.
        val testMap = hashMapOf("uuid" to uuid,
                "scores_id" to id,
                "sign" to "$sign$timestamp$uuid".md5(),
                "timestamp" to timestamp)
        val simpleData = RetrofitFactory.API.getSimpleScore(map2RequestJson(testMap))
        simpleData.enqueue(SimpleMuseDataCallback(data))
    }

    /**
     * 获取创作谱子的简谱数据
     */
    fun getCreationSimpleMuseData(id: Int, data: MutableLiveData<List<String>>) {
        val simpleData = RetrofitFactory.API.getCreationSimple(id)
        simpleData.enqueue(CreationSimpleMuseDataCallback(data))
    }

    /**
     * 上传练习时长
     */
    fun postDuration(scoreId: Int, time: Int, speed: Int, mode: Int, score: Int, isSimple: Boolean) {

        val map = HashMap<String, Any>()
        // Simple mode ignores the speed, mode and score arguments and sends fixed values instead:
        // speed 1, mode 0 and fraction 0.
        if (isSimple) {
            map["scores_id"] = scoreId
            map["length"] = time
            map["speed"] = 1
            map["mode"] = 0
            map["second"] = 1
            map["fraction"] = 0
        } else {
            map["scores_id"] = scoreId
            map["second"] = 1
            map["length"] = time
            map["speed"] = speed
            map["mode"] = mode
            // A negative score leaves "fraction" out of the request entirely; 0 or above is sent
            // as given.
            if (score >= 0) {
                map["fraction"] = score
            }
        }
        // showExerciseDialog is passed to launch as its second argument, which chains the
        // exercise-dialog request to this upload.
        launch(PostDurationBlock(map), { showExerciseDialog() })

    }

    /**
     * This uses the same signing scheme as getSimpleMuseData, with the same key order, but
     * requests preview images.
     */
    fun getPreviewImageData(id: Int, sign: String, data: MutableLiveData<List<String>>) {
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val testMap = hashMapOf("uuid" to uuid,
                "scores_id" to id,
                "sign" to "$sign$timestamp$uuid".md5(),
                "timestamp" to timestamp)
        val previewImage = RetrofitFactory.API.getPreviewImage(map2RequestJson(testMap))
        previewImage.enqueue(PreviewImageDataCallback(data))
    }

    fun postPrintStatus(printNum: MutableLiveData<Boolean>) {
        // The map is empty, so the request carries an empty JSON object.
        val hashMap = hashMapOf<String, Any>()
        val json = map2RequestJson(hashMap)
        val printStatus = RetrofitFactory.API.postPrintStatus(json)
        printStatus.enqueue(PrintStatusCallback(printNum))
    }

    fun getPrintNums(printNums: MutableLiveData<Int>) {
        val printInfo = RetrofitFactory.API.getPrintNums()
        printInfo.enqueue(PrintNumsCallback(printNums))
    }

    fun getOrderInfo(id: Int, canMusePrint: MutableLiveData<Boolean>) {
        val orderInfo = RetrofitFactory.API.getScoreOrderInfo(id)
        orderInfo.enqueue(OrderInfoCallback(canMusePrint))
    }

    /**
     * This call blocks. It returns false when the response is not successful. Otherwise it returns
     * true only when the body's state is 0 or 2; a null body also gives false. A network failure
     * from execute() surfaces as an IOException to the caller.
     */
    fun isUserReallyLock(id: Int): Boolean {
        val orderInfo = RetrofitFactory.API.getScoreOrderInfo(id).execute()
        if (!orderInfo.isSuccessful) return false
        return orderInfo.body()?.state == 0 || orderInfo.body()?.state == 2
    }

    fun getRecentScoreList(recentRecord: MutableLiveData<ArrayList<Score>>) {
        val map = HashMap<String, Any>()
        // getUserIdOrUuid adds the caller identity to the map before it is serialized.
        getUserIdOrUuid(map)
        val scoreList = RetrofitFactory.API.getRecentPracticeScoreList(map2RequestJson(map))
        scoreList.enqueue(RecentScoreListCallback(recentRecord))
    }

    fun getRecommondAblum(ins: Int, recommondAblum: MutableLiveData<List<Subject>>, state: MuseStatus?) {
        // A uId of 0 is treated as having no account. The uuid is then sent with a null user id;
        // otherwise the user id is sent as a string with a null uuid. Exactly one of the two is
        // non-null.
        val recommend = if (MuseSpUtil.get().uId == 0) {
            RetrofitFactory.API.getRecommondAblum(ins2String(ins), uuid, null)
        } else {
            RetrofitFactory.API.getRecommondAblum(ins2String(ins), null, MuseSpUtil.get().uId.toString())

        }
        recommend.enqueue(RecommondAblumCallback(recommondAblum, state))
    }

    fun getRecommondMuse(ins: Int, recommondMuse: MutableLiveData<List<Score>>, state: MuseStatus?, page: Int) {
        val recommend = if (MuseSpUtil.get().uId == 0) {

            // The page number and the fixed page size of 50 are sent as strings.
            RetrofitFactory.API.getRecommondMuse(ins2String(ins), uuid, null, page.toString(), "50")

        } else {

            RetrofitFactory.API.getRecommondMuse(ins2String(ins), null, MuseSpUtil.get().uId.toString(), page.toString(), "50")
        }
        recommend.enqueue(RecommondMuseCallback(recommondMuse, state))
    }

    fun postDownloadRecord(museID: Int, mode: Int) {
        val map = HashMap<String, Any>()
        map["scores_id"] = museID
        map["mode"] = mode
        val downloadInfo = RetrofitFactory.API.postDownloadRecord(map2RequestJson(map))
        // The callback receives no LiveData, so the caller gets no result from this report.
        downloadInfo.enqueue(DownloadRecordCallback())
    }


    fun getFadeAuthor(museID: Int, fadeAuthor: MutableLiveData<String>) {
        val fadeInfo = RetrofitFactory.API.getFadeAuthor(museID)
        fadeInfo.enqueue(FadeAuthorCallback(fadeAuthor))
    }

    fun getAlbumList(id: Int, page: Int) {
        val map = HashMap<String, Any>()
        map["id"] = id
        getUserIdOrUuid(map)
        map["page"] = page
        // Album pages are requested 30 items at a time.
        map["count"] = 30
        val albumInfo = RetrofitFactory.API.getAlbumList(map2RequestJson(map))
        albumInfo.enqueue(AlbumListCallback())
    }

    /**
     * 上报日活
     */
    fun postDau() {
        val map = HashMap<String, Any>()
        map["uuid"] = uuid
        val postDau = RetrofitFactory.API.postDAU(map2RequestJson(map))
        postDau.enqueue(DauCallback())
    }

    fun showExerciseDialog() {
        launch(ShowExerciseDialogBlock(), ShowExerciseDialogHandler())
    }

    /**
     * The signing scheme matches getSimpleMuseData. The callback is given the call object itself
     * rather than a LiveData.
     */
    fun getScoreData(id: Int, sign: String) {
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val map = HashMap<String, Any>()
        map["uuid"] = uuid
        map["scores_id"] = id
        map["sign"] = "$sign$timestamp$uuid".md5()
        map["timestamp"] = timestamp
        val scoreData = RetrofitFactory.API.getScoreData(map2RequestJson(map))
        scoreData.enqueue(ScoreDataCallback(scoreData))
    }

    /**
     * 获取创作谱子数据
     */
    fun getCreationScores(museID: Int) {
        val creationScore = RetrofitFactory.API.getCreationScores(museID)
        creationScore.enqueue(CreationScoresCallback())
    }

    fun downloadFile(scoreId: Int, audioUrl: String, txtUrl: String?) {
        // The user agent is WebView's default for UMSLEnvelopeBuild.mContext. The repository
        // passes itself, the score id and the optional text URL to the callback.
        val downloadFile = RetrofitFactory.downloadApi()
            .downloadFile(WebSettings.getDefaultUserAgent(UMSLEnvelopeBuild.mContext), audioUrl)
        downloadFile.enqueue(DownloadFileCallback(this, scoreId, txtUrl))
    }

    fun downloadCreateFile(museID: Int, audioUrl: String, txtUrl: String) {
        // This mirrors downloadFile, but txtUrl is non-null here and a different callback type
        // handles the result.
        val call = RetrofitFactory.downloadApi().downloadFile(WebSettings.getDefaultUserAgent(UMSLEnvelopeBuild.mContext), audioUrl)
        call.enqueue(DownloadCreateFileCallback(this, museID, txtUrl))
    }

    /**
     * The body is copied to the file in 4096-byte chunks. The method returns true after flushing
     * and false if an IOException occurs while copying or while opening the streams.
     */
    fun writeResponseBodyToDisk(file: File, body: ResponseBody): Boolean {
        if (!file.exists()) {
            file.createNewFile()
        }

        try {
            val inputStream = body.byteStream()
            val outputStream: OutputStream = FileOutputStream(file)

            try {
                val fileReader = ByteArray(4096)

                while (true) {
                    val read = inputStream.read(fileReader)

                    // read returns -1 at the end of the stream; any other count is written out
                    // exactly, so a short last chunk is not padded.
                    if (read == -1) {
                        break
                    }

                    outputStream.write(fileReader, 0, read)
                }

                outputStream.flush()
                return true
            } catch (e: IOException) {
                return false
            } finally {
                // This finally block also runs after return true, so both streams are closed on
                // success and on copy failure.
                inputStream.close()
                outputStream.close()
            }
        } catch (e: IOException) {
            // This outer catch covers failures that happen before the copy loop, such as opening
            // the FileOutputStream. In that case the body is closed here.
            body.close()
            return false
        }
    }

    fun reportIssue(index: Int, scoreId: Int, reportContent: String, dialog: Dialog) {
        // The server's type is one more than the index, so index 0 is sent as f_type 1.
        val map = hashMapOf<String, Any>("content" to reportContent, "scores_id" to scoreId, "f_type" to index + 1)
        val reportIssue = RetrofitFactory.API.reportIssue(map2RequestJson(map))
        reportIssue.enqueue(ReportIssueCallback(dialog))
    }

    fun unRegisterAccount() {
        val account = RetrofitFactory.API.unRegisterAccount()
        account.enqueue(UnRegisterAccountCallback())
    }

    fun getXmlScore(scoreId: Int, xmlScoreData: MutableLiveData<XmlScore>) {
        val map = HashMap<String, Any>()
        map["scores_id"] = scoreId
        val getXmlScore = RetrofitFactory.API.getXmlScore(map2RequestJson(map))
        getXmlScore.enqueue(XmlScoreCallback(xmlScoreData, scoreId))
    }

    /**
     * This runs synchronously and declares IOException, so network failures reach the caller,
     * which must not be on the main thread.
     */
    @Throws(IOException::class)
    fun shareRecord(scoreId: Int) {
        val map = HashMap<String, Any>()
        map["scores_id"] = scoreId
        getUserIdOrUuid(map)
        RetrofitFactory.API.shareRecord(map2RequestJson(map)).execute()
    }

    fun getUserInfo() {
        val userInfo = RetrofitFactory.API.getUserInfo()
        userInfo.enqueue(UserInfoCallback())
    }

    fun getFreeTime(id: Int, canMusePlay: MutableLiveData<Boolean>) {
        var isFreeTimeOK = false
        val freeTime = RetrofitFactory.API.getScoreFreeTime(id)
        // FreeTimeCallback receives the local flag's current value of false together with the
        // LiveData that it may update.
        freeTime.enqueue(FreeTimeCallback(isFreeTimeOK, canMusePlay))
    }

    /**
     * canMusePlay defaults to null, so callers can report free time without observing any result.
     */
    fun postFreeTime(id: Int, time: Int, canMusePlay: MutableLiveData<Boolean>? = null) {
        var isFreeTimeOK = false
        val map = HashMap<String, Any>()
        map["scores_id"] = id
        map["length"] = time
        val freeTime = RetrofitFactory.API.postFreeTime(map2RequestJson(map))
        freeTime.enqueue(PostFreeTimeCallback(isFreeTimeOK, canMusePlay))

    }

    fun shareScore(id: Int) {
        val map = HashMap<String, Any>()
        map["scores_id"] = id
        val shareScore = RetrofitFactory.API.shareScore(map2RequestJson(map))
        shareScore.enqueue(ShareScoreCallback())
    }

    /**
     * This blocks. It returns true only when the body is present, its data is non-null and
     * first_share equals 1; every other case yields false.
     */
    fun isFisrtShare(): Boolean {

        val isFisrtShare = RetrofitFactory.API.isFirstShare().execute()
        val share = isFisrtShare.body()
        return if (share != null) {
            if (share.data != null) {
                share.data?.first_share == 1
            } else false
        } else false
    }

    fun unLockjifenScore(id: Int) {
        val map = HashMap<String, Any>()
        map["scores_id"] = id
        val unLockjifenScore = RetrofitFactory.API.unLockjifenScore(map2RequestJson(map))
        unLockjifenScore.enqueue(UnLockJifenScoreCallback())
    }

    fun clickDialog(id: Int, origins: Int, mode: Int) {
        val map = HashMap<String, Any>()
        map["scores_id"] = id
        map["origins"] = origins
        map["mode"] = mode
        val clickPuw = RetrofitFactory.API.clickPuw(map2RequestJson(map))
        clickPuw.enqueue(ClickDialogCallback())
    }

    fun getUnlockRecord(unLockList: MutableLiveData<List<UnLock>>) {
        val unlockRecord = RetrofitFactory.API.getUnlockRecord()
        unlockRecord.enqueue(UnlockRecordCallback(unLockList))
    }

    fun getMoneyList() {
        val moneyList = RetrofitFactory.API.getMoneyList()
        moneyList.enqueue(MoneyListCallback())
    }

    fun postNewTask(mode: Int) {
        val hashMap = HashMap<String, Any>()
        // The uuid is read from App.mInstance here, unlike the top-level uuid used elsewhere in
        // this class.
        hashMap["uuid"] = App.mInstance.uuid
        // Modes 2 to 5 map to "task2" through "task5"; for example, mode 3 sends "task3". Any
        // other mode sends an empty tag.
        val taskTag = when (mode) {
            2 -> {
                "task2"
            }
            3 -> {
                "task3"
            }
            4 -> {
                "task4"
            }
            5 -> {
                "task5"
            }
            else -> {
                ""
            }
        }
        hashMap["mode"] = taskTag
        val newTask = RetrofitFactory.API.postNewTask(map2RequestJson(hashMap))
        newTask.enqueue(NewTaskCallback())
    }

    fun getHomeNewTaskInfo(taskInfo: MutableLiveData<NewTaskInfo>) {
        // The numeric uId is passed directly, including 0 when no account is set.
        val newTaskInfo = RetrofitFactory.API.newTaskInfo(MuseSpUtil.get().uId)
        newTaskInfo.enqueue(HomeNewTaskInfoCallback(taskInfo))
    }

    fun postLogin() {
        val login = RetrofitFactory.API.postLogin()
        login.enqueue(LoginCallback())
    }

    fun checkUpdate(forceShow: Boolean, isTablet: Boolean, context: Context) {
        // The version code is a fixed literal, and is_pad is 1 for tablets and 0 otherwise.
        val test = mapOf(
            "version_code" to 66,
            "is_pad" to if (isTablet) {
                1
            } else {
                0
            }
        )
        val requestUpdate = RetrofitFactory.API.requestUpdate(map2RequestJson(test))
        requestUpdate.enqueue(CheckUpdateCallback(forceShow, context))
    }

    fun uploadRAW(file: File) {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val requestBody = file.asRequestBody("image/*".toMediaTypeOrNull())
        builder.addFormDataPart("file", file.name, requestBody)
        val part = builder.build().part(0)
        RetrofitFactory.API.uploadRAW(part).enqueue(UploadRawCallback())
    }

    fun uploadRAWs(files: List<File>) {
        // Every file becomes a part under the same field name "file", in list order. OkHttp's
        // build() throws IllegalStateException when no parts were added, so an empty list fails
        // here.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        files.forEach {
            val requestBody = it.asRequestBody("image/*".toMediaTypeOrNull())
            builder.addFormDataPart("file", it.name, requestBody)
        }
        val list = builder.build().parts

        RetrofitFactory.API.uploadRAWs(list).enqueue(UploadRawsCallback())
    }

    fun sbPoint(id: Int, pageTime: Int, scrollTime: Long, scrollNum: Int, bottomTime: Int) {
        val map = HashMap<String, Any>()
        // user_id is added only when logged in, while uuid is always sent, so logged-in reports
        // carry both.
        if (isLogin()) {
            map["user_id"] = MuseSpUtil.get().uId
        }
        map["uuid"] = uuid
        map["scores_id"] = id
        map["length_of_stay"] = pageTime
        map["strokes_num"] = scrollNum
        // The scroll length is a Long, while the other durations are Ints.
        map["strokes_length"] = scrollTime
        map["time_to_bottom"] = bottomTime
        val sbP = RetrofitFactory.API.sbPoint(map2RequestJson(map))
        sbP.enqueue(SbPointCallback())
    }

}
