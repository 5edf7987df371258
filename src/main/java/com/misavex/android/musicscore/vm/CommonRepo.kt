/*
 * Uploads images and audio, fetches score lists, details and account data, downloads files and
 * sends usage reports, all through one shared repository. Most methods build a key/value map,
 * serialise it with map2RequestJson and enqueue a Retrofit call. A per-request callback class then
 * writes the outcome into the MutableLiveData the caller passed in, or posts a bus event.
 * isUserReallyLock and fisrtShare run their calls synchronously and block the calling thread,
 * while postDuration, showExerciseDialog, getEvaFileData and postFlavorDianShang go through the
 * base class's launch or execute helpers. Download bodies are read on the IO dispatcher of the
 * coroutine scope given to the first getInstance call.
 */
package com.misavex.android.musicscore.vm

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.webkit.WebSettings
import androidx.lifecycle.MutableLiveData
import com.example.baselibrary.base.BaseRepository
import com.example.baselibrary.utils.xLog
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import com.misavex.android.musicscore.api.RequestApi
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.CompletedMuse
import com.misavex.android.musicscore.bean.CreatingMuse
import com.misavex.android.musicscore.bean.DataInsSchool
import com.misavex.android.musicscore.bean.EvaData
import com.misavex.android.musicscore.bean.FirstStepPic
import com.misavex.android.musicscore.bean.MuseTag
import com.misavex.android.musicscore.bean.NewTaskInfo
import com.misavex.android.musicscore.bean.QueryImageResult
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.bean.SimpleCreation
import com.misavex.android.musicscore.bean.Subject
import com.misavex.android.musicscore.bean.UnLock
import com.misavex.android.musicscore.bean.UploadImageID
import com.misavex.android.musicscore.bean.XmlScore
import com.misavex.android.musicscore.ui.PostDauCallback
import com.misavex.android.musicscore.ui.PostDownloadRecordCallback
import com.misavex.android.musicscore.ui.PostFreeTimeCallback
import com.misavex.android.musicscore.ui.ScoreDataCallback
import com.misavex.android.musicscore.ui.SimpleMuseDataCallback
import com.misavex.android.musicscore.ui.UnlockRecordCallback
import com.misavex.android.musicscore.ui.UserInfoCallback
import com.misavex.android.musicscore.ui.XmlScoreCallback
import com.misavex.android.musicscore.ui.postDuration
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.ProgressRequestBody
import com.misavex.android.musicscore.util.VersionUtil
import com.misavex.android.musicscore.util.getUserIdOrUuid
import com.misavex.android.musicscore.util.ins2String
import com.misavex.android.musicscore.util.instrumentType2String
import com.misavex.android.musicscore.util.isLogin
import com.misavex.android.musicscore.util.map2RequestJson
import com.misavex.android.musicscore.util.md5
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.util.uuid
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callers obtain the shared instance through getInstance; coroutineScope is handed to the base
 * class and used below to move download-body reading off the callback thread.
 */
class CommonRepo(coroutineScope: CoroutineScope) : BaseRepository(coroutineScope) {
    companion object {
        @Volatile
        private var instance: CommonRepo? = null

        /**
         * Double-checked creation: only the first caller's coroutineScope is ever used, and later
         * calls return that same instance while ignoring their argument.
         */
        fun getInstance(coroutineScope: CoroutineScope) =
            instance ?: synchronized(this) {
                if (instance == null) {
                    instance = CommonRepo(coroutineScope)
                }
                // Cannot be null here, because the null check and the assignment above both ran
                // while holding the lock.
                instance!!
            }
    }

    /**
     * Encodes one bitmap and uploads it as a one-element file list. The callback is given uri so
     * that uploadedUri and uploadedPhoto entries are keyed by the image they came from.
     */
    fun uploadSingleImage(
        bitmap: Bitmap,
        museID: Int,
        uri: Uri,
        uploadedPhoto: MutableLiveData<MutableMap<Uri, UploadImageID>>,
        uploadedUri: MutableLiveData<MutableMap<Uri, Boolean>>
    ) {
        val base64List = arrayListOf<String>()
        ByteArrayOutputStream().use {
            // Quality 100 is the top of the 0–100 JPEG scale, so the bytes are as large as the
            // encoder produces for this bitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            val bitmapBytes = it.toByteArray()
            // Base64.DEFAULT inserts line breaks into long output, so the string sent to the
            // server spans several lines.
            val base64 = Base64.encodeToString(bitmapBytes, Base64.DEFAULT)
            base64List.add(base64)
            it.flush()
        }
        RetrofitFactory.API.uploadImage2(RequestApi.uploadImageParams().apply {
            authoring_id = museID.toString()
            files = base64List
            corners = null
        }).enqueue(UploadSingleImageCallback(uri, uploadedUri, uploadedPhoto) as Callback<ResultBean<List<UploadImageID>>>)
    }

    /**
     * Sends images that the caller has already encoded, all in one request. Unlike
     * uploadSingleImage, the callback receives the whole uri list rather than a single entry.
     */
    fun uploadImage(
        museID: Int,
        imageList: List<String>,
        uri: List<Uri>,
        uploadedPhoto: MutableLiveData<MutableMap<Uri, UploadImageID>>,
        uploadedUri: MutableLiveData<MutableMap<Uri, Boolean>>
    ) {
        RetrofitFactory.API.uploadImage2(RequestApi.uploadImageParams().apply {
            authoring_id = museID.toString()
            files = imageList
            corners = null
        }).enqueue(UploadImageCallback(uploadedUri, uri, uploadedPhoto) as Callback<ResultBean<List<UploadImageID>>>)
    }

    fun getResultImage(
        museID: Int,
        list: List<String>,
        uri: Uri,
        queryResult: MutableLiveData<MutableMap<Uri, QueryImageResult>>
    ) {
        // "tasks" carries the list exactly as given; the result is written to queryResult under
        // the single uri key.
        val map = hashMapOf<String, Any?>(
            "authoring_id" to museID,
            "tasks" to list
        )
        RetrofitFactory.API.getResultImage2(map2RequestJson(map))
            .enqueue(GetResultImageCallback(queryResult, uri))
    }

    /**
     * Nothing is returned to the caller; any outcome is handled only inside DeleteImageCallback.
     */
    fun deleteImage(museID: Int, image_id: Int) {
        val map = hashMapOf<String, Any?>(
            "img_id" to image_id,
            "authoring_id" to museID
        )
        RetrofitFactory.API.deleteImage(map2RequestJson(map)).enqueue(DeleteImageCallback())
    }

    /**
     * The new id is not returned; it reaches the caller only when CreateIdCallback writes it into
     * museID.
     */
    fun createID(museID: MutableLiveData<Int>) {
        RetrofitFactory.API.createMusicID().enqueue(CreateIdCallback(museID))
    }

    fun updateInfo(
        museID: Int,
        museTitle: String,
        museAuthor: String,
        museIns: Int,
        museLevel: Int,
        museTagList: ArrayList<Int>
    ) {
        // All six fields go into one body. museTagList is passed as the list object and left to
        // map2RequestJson to serialise.
        val map = hashMapOf<String, Any?>(
            "authoring_id" to museID,
            "scores_name" to museTitle,
            "author" to museAuthor,
            "musical" to museIns,
            "difficulty" to museLevel,
            "tags" to museTagList
        )
        RetrofitFactory.API.updateInfo(map2RequestJson(map))
            .enqueue(UpdateInfoCallback())
    }

    fun getTag(tagListLiveData: MutableLiveData<List<MuseTag>>) {
        RetrofitFactory.API.getTag().enqueue(GetTagCallback(tagListLiveData))
    }

    /**
     * Builds a form with the id and the file part; the file part has no explicit media type
     * because asRequestBody is called without one.
     */
    fun uploadMp3(museID: Int, file: File, uploadFileResult: MutableLiveData<Boolean>) {
        val multipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("authoring_id", museID.toString())
            .addFormDataPart("file", file.name, file.asRequestBody())
            .build()
        // Only this progress listener receives uploadFileResult, so the caller's LiveData is fed
        // from the upload progress and not from UploadMp3Callback.
        val progressRequestBody = ProgressRequestBody(
            multipartBody,
            UploadMp3ProgressListener(uploadFileResult)
        )
        RetrofitFactory.API.uploadFile(progressRequestBody).enqueue(UploadMp3Callback())
    }

    fun getListImageAndMp3(
        museID: Int,
        recordFile: MutableLiveData<String>,
        picList: MutableLiveData<MutableList<String>>
    ) {
        // Both results come from one call: the callback fills recordFile and picList together.
        RetrofitFactory.API.getPicAndMp3(museID)
            .enqueue(GetListImageAndMp3Callback(recordFile, picList))
    }

    fun getCreatingList(liveData: MutableLiveData<List<CreatingMuse>>) {
        RetrofitFactory.API.getCreatingMuse()
            .enqueue(GetCreatingListCallback(liveData))
    }

    fun getCompletedList(liveData: MutableLiveData<List<CompletedMuse>>) {
        RetrofitFactory.API.getCompletedMuse()
            .enqueue(GetCompletedListCallback(liveData))
    }

    fun deleteCreatingMuse(museID: Int) {
        RetrofitFactory.API.deleteCreatingMuse(museID).enqueue(DeleteCreatingMuseCallback())
    }

    fun deleteCompletedMuse(museID: Int) {
        RetrofitFactory.API.deleteCompletedMuse(museID).enqueue(DeleteCompletedMuseCallback())
    }

    /**
     * The server receives the ids in the list's own order, so the caller must pass them already
     * sorted as they should appear.
     */
    fun postImageOrder(museID: Int, orderList: List<Int>) {
        val map = hashMapOf<String, Any?>(
            "img_ids" to orderList,
            "authoring_id" to museID
        )
        RetrofitFactory.API.postOrder(map2RequestJson(map))
            .enqueue(PostImageOrderCallback())
    }

    fun uploadStatus(status: Int, museID: Int) {
        val map = hashMapOf<String, Any?>(
            "status" to status,
            "authoring_id" to museID
        )
        RetrofitFactory.API.uploadStatus(map2RequestJson(map))
            .enqueue(UploadStatusCallback())
    }

    /**
     * Downloads audioUrl and reports the result through file; every failure path posts null, so
     * observers must handle a null File.
     */
    fun downloadFile(museID: Int, audioUrl: String, file: MutableLiveData<File?>) {
        val downloadApi = RetrofitFactory.downloadApi()
        // The default WebView user agent for a static context is sent with the download request;
        // on some devices the first call to this method can take noticeable time.
        val userAgent = WebSettings.getDefaultUserAgent(UMSLEnvelopeBuild.mContext)
        downloadApi.downloadFile(userAgent, audioUrl).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                // A non-2xx status posts null to file, as a transport failure does. The
                // body is read on the IO dispatcher because Retrofit delivers this callback on the
                // main thread on Android.
                if (response.isSuccessful) {
                    coroutineScope.launch(Dispatchers.IO) {
                        downloadFileBody(museID, response, file)
                    }
                } else {
                    file.postValue(null)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                xLog.e("-------onFailure", "$t")
                file.postValue(null)
            }

        })
    }

    /**
     * time_node is sent as a list of lists of any values, serialised as given.
     */
    fun proofreadingRelation(status: List<List<Any>>, museID: Int) {
        val map = hashMapOf<String, Any?>(
            "time_node" to status,
            "authoring_id" to museID
        )
        RetrofitFactory.API.proofreadingRelation(map2RequestJson(map))
            .enqueue(ProofreadingRelationCallback())
    }

    /**
     * The API method may return null here; in that case nothing is enqueued and step1picList is
     * never updated.
     */
    fun getFirstStepPic(museID: Int, step1picList: MutableLiveData<FirstStepPic>) {
        RetrofitFactory.API.getFirstStepPic(museID)
            ?.enqueue(GetFirstStepPicCallback(step1picList))
    }

    /**
     * files and pdf both default to null, so a caller can send images, a PDF, or neither; mode is
     * passed through unchanged.
     */
    fun uploadSimpleScore(
        name: String,
        author: String,
        musical: String,
        mode: Int,
        files: List<String>? = null,
        pdf: String? = null,
        uploadSimpleResult: MutableLiveData<Boolean>
    ) {
        val upload = RequestApi.SimpleUpload(name, author, musical, files, pdf, mode)
        RetrofitFactory.API.uploadSimpleScore(upload)
            .enqueue(UploadSimpleScoreCallback(uploadSimpleResult))
    }

    fun getSimpleCreation(simpleCreationList: MutableLiveData<List<SimpleCreation>>) {
        RetrofitFactory.API.getSimpleCreation()
            .enqueue(GetSimpleCreationCallback(simpleCreationList))
    }

    fun deleteSimple(shareID: Int) {
        RetrofitFactory.API.deleteSimpleMuse(shareID).enqueue(DeleteSimpleCallback())
    }

    fun getCreationScores(museID: Int) {
        RetrofitFactory.API.getCreationScores(museID).enqueue(GetCreationScoresCallback())
    }

    fun getSimpleMuseData(id: Int, sign: String, SimpleImage: MutableLiveData<List<String>>) {
        // Seconds since the epoch, truncated by integer division: for example, 5999 ms becomes
        // "5".
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        // The signature is the MD5 of sign, the timestamp string and uuid concatenated in that
        // order, so the server can only match it if it uses the same order and the same timestamp
        // string sent alongside.
        val map = hashMapOf(
            "uuid" to uuid,
            "scores_id" to id,
            "sign" to md5(sign + timestamp + uuid),
            "timestamp" to timestamp
        )
        RetrofitFactory.API.getSimpleScore(map2RequestJson(map))
            .enqueue(SimpleMuseDataCallback(SimpleImage))
    }

    fun getCreationSimpleMuseData(id: Int, SimpleImage: MutableLiveData<List<String>>) {
        RetrofitFactory.API.getCreationSimple(id)
            .enqueue(GetCreationSimpleMuseDataCallback(SimpleImage))
    }

    /**
     * Reports practice time for a score and, on success, chains into showExerciseDialog.
     */
    fun postDuration(
        scoreId: Int,
        time: Int,
        speed: Int,
        mode: Int,
        score: Int,
        isSimple: Boolean
    ) {
        val map = hashMapOf<String, Any?>()
        // Simple scores always report fixed values (speed 1, mode 0, fraction 0) and ignore the
        // speed, mode and score arguments.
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
            // A negative score omits "fraction" entirely: for example, score -1 sends only
            // scores_id, second, length, speed and mode.
            if (score >= 0) {
                map["fraction"] = score
            }
        }
        // The base class's launch runs postDuration(map); showExerciseDialog is called only from
        // its success handler, so a failed report never triggers the dialog request.
        launch(
            block = { postDuration(map) },
            success = {
                showExerciseDialog()
            })
    }

    /**
     * Uses the same signing scheme as getSimpleMuseData but calls the preview-image endpoint.
     */
    fun getPreviewImageData(id: Int, sign: String, SimpleImage: MutableLiveData<List<String>>) {
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val map = hashMapOf(
            "uuid" to uuid,
            "scores_id" to id,
            "sign" to md5(sign + timestamp + uuid),
            "timestamp" to timestamp
        )
        RetrofitFactory.API.getPreviewImage(map2RequestJson(map))
            .enqueue(GetPreviewImageDataCallback(SimpleImage))
    }

    fun postPrintStatus(printNum: MutableLiveData<Boolean>) {
        // The body is built from an empty map, so the request carries no fields.
        val map = hashMapOf<String, Any?>(

        )
        RetrofitFactory.API.postPrintStatus(map2RequestJson(map))
            .enqueue(PostPrintStatusCallback(printNum))
    }

    fun getPrintNums(printNums: MutableLiveData<Int>) {
        RetrofitFactory.API.getPrintNums().enqueue(GetPrintNumsCallback(printNums))
    }

    fun getOrderInfo(id: Int, canMusePrint: MutableLiveData<Boolean>) {
        // Asynchronous counterpart of isUserReallyLock; the callback writes its decision into
        // canMusePrint.
        RetrofitFactory.API.getScoreOrderInfo(id).enqueue(GetOrderInfoCallback(canMusePrint))
    }

    /**
     * Blocks the calling thread on a synchronous execute, so it must not run on the Android main
     * thread. Network errors propagate as IOException.
     */
    @Throws(IOException::class)
    fun isUserReallyLock(id: Int): Boolean {
        val response = RetrofitFactory.API.getScoreOrderInfo(id).execute()
        if (!response.isSuccessful) {
            return false
        } else {
            // A null body gives a null state, which matches neither 0 nor 2, so the method returns
            // false, the same as a non-2xx status.
            val state = response.body()?.state
            return state == 0 || state == 2
        }
    }

    fun getRecentScoreList(recentRecord: MutableLiveData<ArrayList<Score>>) {
        val map = hashMapOf<String, Any?>()
        // getUserIdOrUuid adds its entries before serialisation; calling it after map2RequestJson
        // would leave them out of the body.
        map.getUserIdOrUuid()
        RetrofitFactory.API.getRecentPracticeScoreList(map2RequestJson(map))
            .enqueue(GetRecentScoreListCallback(recentRecord))
    }

    fun getRecommondAblum(
        ins: Int,
        recommondAblum: MutableLiveData<List<Subject>>,
        state: MuseStatus?
    ) {
        // A userID of 0 selects the uuid parameter; any other value sends the user id as a string
        // and passes null for uuid.
        if (MuseSpUtil.userID == 0)
            RetrofitFactory.API.getRecommondAblum(ins2String(ins), uuid, null)
                .enqueue(GetRecommondAblumCallback(recommondAblum, state))
        else
            RetrofitFactory.API.getRecommondAblum(ins2String(ins), null, MuseSpUtil.userID.toString())
                .enqueue(GetRecommondAblumCallback(recommondAblum, state))
    }

    /**
     * Same identity rule as getRecommondAblum, with a fixed page size of "50" sent as a string.
     */
    fun getRecommondMuse(ins: Int, recommondMuse: MutableLiveData<List<Score>>, state: MuseStatus?, page: Int) {
        if (MuseSpUtil.userID == 0)
            RetrofitFactory.API.getRecommondMuse(ins2String(ins), uuid, null, page.toString(), "50")
                .enqueue(GetRecommondMuseCallback(recommondMuse, state))
        else
            RetrofitFactory.API.getRecommondMuse(ins2String(ins), null, MuseSpUtil.userID.toString(), page.toString(), "50")
                .enqueue(GetRecommondMuseCallback(recommondMuse, state))
    }

    fun postDownloadRecord(museID: Int, mode: Int) {
        val map = hashMapOf<String, Any?>(
            "scores_id" to museID,
            "mode" to mode
        )
        RetrofitFactory.API.postDownloadRecord(map2RequestJson(map))
            .enqueue(PostDownloadRecordCallback())
    }

    fun getFadeAuthor(museID: Int, fadeAuthor: MutableLiveData<String>) {
        RetrofitFactory.API.getFadeAuthor(museID).enqueue(GetFadeAuthorCallback(fadeAuthor))
    }

    /**
     * Pages hold 30 entries; page is sent unchanged, so whether numbering starts at 0 or 1 is up
     * to the caller and server.
     */
    fun getAlbumList(id: Int, page: Int) {
        val map = hashMapOf<String, Any?>(
            "id" to id
        )
        map.getUserIdOrUuid()
        map["page"] = page
        map["count"] = 30
        RetrofitFactory.API.getAlbumList(map2RequestJson(map)).enqueue(GetAlbumListCallback())
    }

    fun postDau() {
        val map = hashMapOf<String, Any?>(
            "uuid" to uuid
        )
        RetrofitFactory.API.postDAU(map2RequestJson(map)).enqueue(PostDauCallback())
    }

    /**
     * Each call builds a fresh request object and a fresh handler object and passes their invoke
     * functions to the base class's launch.
     */
    fun showExerciseDialog() {
        launch(
            block = ShowExerciseDialogRequest()::invoke,
            success = ShowExerciseDialogHandler()::invoke
        )
    }

    /**
     * The callback is constructed with the same Call object that is enqueued, so it has access to
     * the request that produced the response.
     */
    fun getScoreData(id: Int, sign: String) {
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val map = hashMapOf<String, Any?>(
            "uuid" to uuid,
            "scores_id" to id,
            "sign" to md5(sign + timestamp + uuid),
            "timestamp" to timestamp
        )
        val call = RetrofitFactory.API.getScoreData(map2RequestJson(map))
        call.enqueue(ScoreDataCallback(call))
    }

    /**
     * Overload with the same download request as the LiveData version, but the outcome is handled
     * by DownloadFileCallback together with scoreId and txtUrl.
     */
    fun downloadFile(scoreId: Int, audioUrl: String, txtUrl: String?) {
        val downloadApi = RetrofitFactory.downloadApi()
        val userAgent = WebSettings.getDefaultUserAgent(UMSLEnvelopeBuild.mContext)
        downloadApi.downloadFile(userAgent, audioUrl).enqueue(DownloadFileCallback(scoreId, txtUrl))
    }

    /**
     * Both a non-2xx status and a transport failure post "FAILED_DOWNLOAD_SCORE_SUPPORT_FILE" with
     * 0 on the bus; a successful body is handed to downloadCreateFileBody on the IO dispatcher
     * together with txtUrl.
     */
    fun downloadCreateFile(museID: Int, audioUrl: String, txtUrl: String) {
        val downloadApi = RetrofitFactory.downloadApi()
        val userAgent = WebSettings.getDefaultUserAgent(UMSLEnvelopeBuild.mContext)
        downloadApi.downloadFile(userAgent, audioUrl)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // A non-2xx status reports a failed download, as onFailure does.
                    if (response.isSuccessful) {
                        coroutineScope.launch(Dispatchers.IO) {
                            downloadCreateFileBody(museID, response, txtUrl)
                        }
                    } else {
                        MuseRxBus.get().post("FAILED_DOWNLOAD_SCORE_SUPPORT_FILE", 0)
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    xLog.e("-------onFailure", "$t")
                    MuseRxBus.get().post("FAILED_DOWNLOAD_SCORE_SUPPORT_FILE", 0)
                }

            })
    }

    /**
     * The server type is one-based, so index 0 is sent as f_type 1. The dialog is passed to the
     * callback, which is where it is dealt with after the request.
     */
    fun reportIssue(index: Int, scoreId: Int, reportContent: String, dialog: Dialog) {
        val map = hashMapOf<String, Any?>(
            "content" to reportContent,
            "scores_id" to scoreId,
            "f_type" to (index + 1)
        )
        RetrofitFactory.API.reportIssue(map2RequestJson(map))
            .enqueue(ReportIssueCallback(dialog))
    }

    fun unRegisterAccount() {
        RetrofitFactory.API.unRegisterAccount().enqueue(UnRegisterAccountCallback())
    }

    fun getXmlScore(scoreId: Int, xmlScoreData: MutableLiveData<XmlScore>) {
        val map = hashMapOf<String, Any?>(
            "scores_id" to scoreId
        )
        RetrofitFactory.API.getXmlScore(map2RequestJson(map))
            .enqueue(XmlScoreCallback(xmlScoreData, scoreId))
    }

    fun getUserInfo() {
        RetrofitFactory.API.getUserInfo().enqueue(UserInfoCallback())
    }

    fun getFreeTime(id: Int, canMusePlay: MutableLiveData<Boolean>) {
        var isCanPlay = false
        // The callback starts from false and reports its result through canMusePlay.
        RetrofitFactory.API.getScoreFreeTime(id)
            .enqueue(GetFreeTimeCallback(isCanPlay, canMusePlay))

    }

    /**
     * canMusePlay defaults to null, so a caller can record time without observing the result.
     */
    fun postFreeTime(id: Int, time: Int, canMusePlay: MutableLiveData<Boolean>? = null) {
        var isCanPlay = false
        val map = hashMapOf<String, Any?>(
            "scores_id" to id,
            "length" to time
        )
        RetrofitFactory.API.postFreeTime(map2RequestJson(map))
            .enqueue(PostFreeTimeCallback(Ref.BooleanRef().apply { element = isCanPlay }, canMusePlay))
    }

    fun shareScore(id: Int) {
        val map = hashMapOf<String, Any?>(
            "scores_id" to id
        )
        RetrofitFactory.API.shareScore(map2RequestJson(map)).enqueue(ShareScoreCallback())
    }

    /**
     * Synchronous like isUserReallyLock. It returns true only when data.first_share equals 1; a
     * null body or null data returns false. An IOException from execute is not caught here.
     */
    fun fisrtShare(): Boolean {
        val body = RetrofitFactory.API.isFirstShare().execute().body()
        if (body?.data?.first_share == 1) {
            return true
        }
        return false
    }

    fun unLockJifenScore(
        id: Int,
        first_unlock: Boolean = false
    ) {
        val map = hashMapOf<String, Any?>(
            "scores_id" to id
        )
        // The extra flag is sent only when first_unlock is true, and the same flag is handed to
        // the callback.
        if (first_unlock) {
            map["new_user_first_unlock"] = 1
        }
        RetrofitFactory.API.unLockjifenScore(map2RequestJson(map))
            .enqueue(UnLockJifenScoreCallback(first_unlock))
    }

    fun clickDialog(id: Int, origins: Int, mode: Int) {
        val map = hashMapOf<String, Any?>(
            "scores_id" to id,
            "origins" to origins,
            "mode" to mode
        )
        RetrofitFactory.API.clickPuw(map2RequestJson(map))
            .enqueue(ClickDialogCallback())
    }

    fun getUnlockRecord(unLockList: MutableLiveData<List<UnLock>>) {
        RetrofitFactory.API.getUnlockRecord()
            .enqueue(UnlockRecordCallback(unLockList))
    }

    fun getMoneyList() {
        RetrofitFactory.API.getMoneyList().enqueue(GetMoneyListCallback())
    }

    fun postNewTask(mode: Int) {
        val map = hashMapOf<String, Any?>(
            "uuid" to uuid
        )
        // Modes 2 to 5 map to "task2" through "task5"; any other mode, including 1, sends an empty
        // string.
        map["mode"] = when (mode) {
            2 -> "task2"
            3 -> "task3"
            4 -> "task4"
            5 -> "task5"
            else -> ""
        }
        RetrofitFactory.API.postNewTask(map2RequestJson(map))
            .enqueue(PostNewTaskCallback())
    }

    fun getHomeNewTaskInfo(taskInfo: MutableLiveData<NewTaskInfo>) {
        // userID is passed as stored, so a value of 0 is sent when no user id has been saved.
        RetrofitFactory.API.newTaskInfo(MuseSpUtil.userID)
            .enqueue(GetHomeNewTaskInfoCallback(taskInfo))
    }

    fun checkUpdate(
        forceShow: Boolean,
        isTablet: Boolean,
        context: Context
    ) {
        val map = mapOf<String, Any?>(
            "version_code" to VersionUtil.getAppVersionCode(),
            "is_pad" to if (isTablet) 1 else 0
        )
        val map2RequestJson = map2RequestJson(map)
        RetrofitFactory.API.requestUpdate(map2RequestJson)
            .enqueue(CheckUpdateCallback(forceShow, context))
    }

    fun uploadRAW(file: File) {
        val builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
        val requestBody =
            file.asRequestBody("image/*".toMediaTypeOrNull())
        builder.addFormDataPart("file", file.name, requestBody)
        // Index 0 is the one part added above.
        val parts = builder.build().part(0)
        RetrofitFactory.API.uploadRAW(parts)
            .enqueue(UploadRawCallback())
    }

    /**
     * Every file is added under the same "file" field name. With an empty list, OkHttp's build()
     * throws IllegalStateException because a multipart body needs at least one part.
     */
    fun uploadRAWs(files: List<File>) {
        val builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
        for (file in files) {
            val requestBody = file.asRequestBody("image/*".toMediaTypeOrNull())
            builder.addFormDataPart("file", file.name, requestBody)
        }
        val parts = builder.build().parts
        RetrofitFactory.API.uploadRAWs(parts)
            .enqueue(UploadRawsCallback())
    }

    fun sbPoint(
        id: Int,
        pageTime: Int,
        scrollTime: Long,
        scrollNum: Int,
        bottomTime: Int,
        bluetooth: Int
    ) {
        val map = hashMapOf<String, Any?>()
        // user_id is added only for a logged-in user, while uuid is always sent, so the server
        // gets both for logged-in users and only uuid otherwise.
        if (isLogin()) {
            map["user_id"] = MuseSpUtil.userID
        }
        map["uuid"] = uuid
        map["scores_id"] = id
        map["length_of_stay"] = pageTime
        map["strokes_num"] = scrollNum
        map["strokes_length"] = scrollTime
        map["time_to_bottom"] = bottomTime
        map["bluetooth"] = bluetooth
        RetrofitFactory.API.sbPoint(map2RequestJson(map)).enqueue(SbPointCallback())
    }

    fun getSchoolList(schoolList: MutableLiveData<ArrayList<DataInsSchool>>) {
        RetrofitFactory.API.getSchoolList(uuid).enqueue(GetSchoolListCallback(schoolList))
    }

    fun getBannerList(bannerList: MutableLiveData<ArrayList<String>>) {
        RetrofitFactory.API.getBannerList().enqueue(GetBannerListCallback(bannerList))
    }

    /**
     * The category's runtime type picks the filter key: null sends classic=true, an Int sends
     * category and a String sends material. Any other type sends neither a filter nor page, only
     * count, musical and the identity fields.
     */
    fun getScoreList(category: Any?, instrumentType: Int, page: Int, museList: MutableLiveData<List<Subject>>) {
        val map = hashMapOf<String, Any?>()
        if (category == null) {
            map["classic"] = true
            map["page"] = page
        } else if (category is Int) {
            map["category"] = category
            map["page"] = page
        } else if (category is String) {
            map["material"] = category
            map["page"] = page
        }
        map["count"] = 20
        map["musical"] = instrumentType2String(instrumentType)
        map.getUserIdOrUuid()
        val call = RetrofitFactory.API.getScoreList(map2RequestJson(map))
        // The API may return null, in which case nothing is sent and museList is left unchanged.
        call?.enqueue(GetScoreListCallback(call, museList))
    }

    /**
     * Search pages hold 20 results; museState and param1 are not sent and only travel to the
     * callback together with the Call.
     */
    fun getResult(instrumentType: Int, keyWords: String, museState: MuseStatus?, page: Int, param1: String?) {
        val map = hashMapOf<String, Any?>()
        map.getUserIdOrUuid()
        map["musical"] = instrumentType2String(instrumentType)
        map["keywords"] = keyWords
        map["page"] = page
        map["count"] = 20
        val call = RetrofitFactory.API.getSearchResult(map2RequestJson(map))
        call.enqueue(GetResultCallback(call, museState, param1))
    }

    fun getSearchKeyResult(keyWords: String, ins: Int) {
        val map = hashMapOf<String, Any?>()
        map["keywords"] = keyWords
        map["musical"] = instrumentType2String(ins)
        RetrofitFactory.API.getSearchKeyResult(map2RequestJson(map))
            .enqueue(GetSearchKeyResultCallback())
    }

    fun getSearchRecommondKey(musical: Int) {
        // The converted instrument value is turned into a string with toString, so a null result
        // would be sent as the text "null".
        RetrofitFactory.API.getSearchRecommondKey(instrumentType2String(musical).toString())
            .enqueue(GetSearchRecommondKeyCallback())
    }

    fun postNoResultMuse(keywords: String, musical: Int) {
        val map = hashMapOf<String, Any?>()
        map["keywords"] = keywords
        // user_id is sent whatever its value, including 0 when no user id has been saved.
        map["user_id"] = MuseSpUtil.userID
        map["musical"] = instrumentType2String(musical)
        RetrofitFactory.API.postNoResultMuse(map2RequestJson(map))
            .enqueue(PostNoResultMuseCallback())
    }

    fun postSearchResult(searchID: Int, scoreID: Int) {
        val map = hashMapOf<String, Any?>(
            "search_id" to searchID,
            "scores_id" to scoreID
        )
        // getUserIdOrUuid adds to the map after search_id and scores_id are set, so its entries
        // sit alongside them in the same body.
        map.getUserIdOrUuid()
        RetrofitFactory.API.reportSearchResult(map2RequestJson(map))
            .enqueue(PostSearchResultCallback())
    }

    /**
     * Runs through the base class's synchronous execute helper. The result's data is cast to
     * EvaData?, so a non-null value of any other type throws ClassCastException.
     */
    fun getEvaFileData(filename: String): EvaData? {
        val resultBean =
            execute(
                block = GetEvaFileDataBlock(filename)
            )
        return resultBean.data as EvaData?
    }

    /**
     * Fire-and-forget through launch: the caller gets no result, and what happens on success is
     * defined by PostFlavorDianShangSuccess.
     */
    fun postFlavorDianShang() {
        launch(
            block = PostFlavorDianShangBlock(),
            success = PostFlavorDianShangSuccess()
        )
    }
}
