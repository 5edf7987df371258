/*
 * Wraps the app's score-authoring server calls: uploading page images and audio, querying
 * processed images, editing score metadata, listing and deleting scores, and downloading audio.
 * Each public method builds a request, usually a string-keyed map turned into JSON by
 * map2RequestJson, and enqueues it on a Retrofit call, so it returns at once and results arrive
 * later on a callback. Results reach the caller in one of two ways: through a MutableLiveData the
 * caller passes in, or as EventBus MessageEvent actions that screens subscribe to. The coroutine
 * scope is only handed to BaseRepository; no method here launches a coroutine.
 */
package com.misavex.android.musicscore.ui.uploadMusic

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
import com.misavex.android.musicscore.bean.FirstStepPic
import com.misavex.android.musicscore.bean.MuseID
import com.misavex.android.musicscore.bean.MuseTag
import com.misavex.android.musicscore.bean.QueryImageResult
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.SimpleCreation
import com.misavex.android.musicscore.bean.UploadImageID
import com.misavex.android.musicscore.event.MessageEvent
import com.misavex.android.musicscore.util.ProgressRequestBody
import com.misavex.android.musicscore.util.map2RequestJson
import kotlinx.coroutines.CoroutineScope
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class UploadMusicRepo(coroutineScope: CoroutineScope) : BaseRepository(coroutineScope) {
    /**
     * Compresses the bitmap to JPEG at quality 100 and sends it as a one-element list of Base64
     * strings under the given authoring id. Android's Base64.DEFAULT wraps the output with line
     * breaks. The uri is passed to the callback together with both LiveData maps.
     */
    fun uploadSingleImage(bitmap: Bitmap, museID: Int, uri: Uri, uploadedPhoto: MutableLiveData<Map<Uri, UploadImageID>>, uploadedUri: MutableLiveData<Map<Uri, Boolean>>) {//上传单张图片
        val output = ByteArrayOutputStream()
        output.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            val picList = mutableListOf<String>()
            picList.add(Base64.encodeToString(it.toByteArray(), Base64.DEFAULT))
            it.flush()
            val request = RequestApi.uploadImageParams().apply {
                this.authoring_id = museID.toString()
                this.files = picList
                this.corners = null
            }

            // The request already holds the encoded string, so the stream can close as the use
            // block ends even though the upload runs later.
            RetrofitFactory.API.uploadImage2(request).enqueue(UploadSingleImageCallback(uri,uploadedUri,uploadedPhoto))
        }
    }

    /**
     * Uses the same uploadImage2 endpoint and files field as uploadSingleImage, but the strings in
     * imageList are sent exactly as given, with no encoding here. The whole uri list goes to the
     * callback.
     */
    fun uploadImage(museID: Int, imageList: MutableList<String>, uri: List<Uri>, uploadedPhoto: MutableLiveData<Map<Uri, UploadImageID>>, uploadedUri: MutableLiveData<Map<Uri, Boolean>>) {
        //上传图片
        val request = RequestApi.uploadImageParams().apply {
            this.authoring_id = museID.toString()
            this.files = imageList
            this.corners = null
        }
        RetrofitFactory.API.uploadImage2(request).enqueue(UploadImageCallback(uploadedUri,uri,uploadedPhoto))
    }


    /**
     * Posts the authoring id and the list of task strings as JSON; the single uri lets the
     * callback file its result in the caller's map.
     */
    fun getResultImage(museID: Int, list: List<String>, uri: Uri, queryResult: MutableLiveData<Map<Uri, QueryImageResult>>) {// 查询图片
        val request = HashMap<String, Any>()
        request["authoring_id"] = museID
        request["tasks"] = list
        RetrofitFactory.API.getResultImage2(map2RequestJson(request)).enqueue(GetResultImageCallback(queryResult,uri))
    }

    /**
     * Reports only through EventBus. A transport failure posts deleteImageFailed; a non-null body
     * with code 200 posts deleteImageSuccess. A null body or any other code posts nothing, so a
     * screen that waits for either event gets no answer.
     */
    fun deleteImage(museID: Int, image_id: Int) {//删除图片
        val params = HashMap<String, Any>()
        params["img_id"] = image_id
        params["authoring_id"] = museID
        RetrofitFactory.API.deleteImage(map2RequestJson(params))
            .enqueue(object : Callback<ResultBean<Any>> {
                override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
                    xLog.e("-------onFailure", t.toString()+"删除图片失败")
                    EventBus.getDefault().post(MessageEvent(action = "deleteImageFailed"))
                }

                override fun onResponse(
                    call: Call<ResultBean<Any>>,
                    response: Response<ResultBean<Any>>
                ) {
                    // Responses that arrive after the call was cancelled are dropped.
                    if (!call.isCanceled) {
                        val body = response.body()
                        if (body != null && body.code == 200) EventBus.getDefault()
                            .post(MessageEvent(action = "deleteImageSuccess"))
                    }
                }
            })
    }

    /**
     * Asks the server for a new authoring id and posts it to museID. Failure posts -1 so observers
     * can tell it from a real id. A non-200 or empty response posts nothing and leaves the
     * LiveData unchanged.
     */
    fun createID(museID: MutableLiveData<Int>) {
        //新增音乐ID
        RetrofitFactory.API.createMusicID().enqueue(object : Callback<ResultBean<MuseID>> {
            override fun onFailure(call: Call<ResultBean<MuseID>>, t: Throwable) {
                xLog.e("-------onFailure", t.toString())
                museID.postValue(-1)
            }

            override fun onResponse(
                call: Call<ResultBean<MuseID>>,
                response: Response<ResultBean<MuseID>>
            ) {

                if (!call.isCanceled) {
                    val body = response.body()
                    if (body != null && body.code == 200) {
                        val authoring_id = body.data.authoring_id
                        museID.postValue(authoring_id)
                    }
                }
            }

        })
    }

    /**
     * Sends the score's metadata keyed by authoring_id. Instrument and difficulty go as integers,
     * and tags as the list of tag ids.
     */
    fun updateInfo(
        museID: Int,
        museTitle: String,
        museAuthor: String,
        museIns: Int,
        museLevel: Int,
        museTagList: ArrayList<Int>
    ) {
        //更新乐谱信息
        val updateInfoMap = HashMap<String, Any>()
        updateInfoMap["authoring_id"] = museID
        updateInfoMap["scores_name"] = museTitle
        updateInfoMap["author"] = museAuthor
        updateInfoMap["musical"] = museIns
        updateInfoMap["difficulty"] = museLevel
        updateInfoMap["tags"] = museTagList
        RetrofitFactory.API.updateInfo(map2RequestJson(updateInfoMap))
            .enqueue(UpdateInfoCallback())
    }


    fun getTag(tagListLiveData: MutableLiveData<List<MuseTag>>) {
        //获取乐谱标签
        RetrofitFactory.API.getTag().enqueue(GetTagCallback(tagListLiveData))
    }

    /**
     * Builds a multipart form with an authoring_id text part and a file part named after the local
     * file. asRequestBody is called without a media type.
     */
    fun uploadMp3(
        museID: Int,
        file: File,
        uploadFileResult: MutableLiveData<Boolean>
    ) {
        //上传音频文件
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "authoring_id",
                museID.toString()
            )
            .addFormDataPart("file", file.name, file.asRequestBody())
            .build()
        // The body is wrapped in ProgressRequestBody, and the caller's uploadFileResult goes to
        // UploadProgressListener, not to UploadMp3Callback.
        RetrofitFactory.API
            .uploadFile(ProgressRequestBody(requestBody, UploadProgressListener(uploadFileResult)))
            .enqueue(UploadMp3Callback())
    }

    /**
     * Fetches the audio and image lists stored for this score id and hands both LiveData targets
     * to one callback.
     */
    fun getListImageAndMp3(
        museID: Int,
        recordFile: MutableLiveData<String>,
        picList: MutableLiveData<List<String>>
    ) {
        //获取音频和图片
        RetrofitFactory.API.getPicAndMp3(museID).enqueue(GetListImageAndMp3Callback(recordFile,picList))
    }

    fun getCreatingList(liveData: MutableLiveData<List<CreatingMuse>>) {
        //获取进行中的乐谱
        RetrofitFactory.API.getCreatingMuse().enqueue(GetCreatingListCallback(liveData))
    }
    fun getCompletedList(liveData: MutableLiveData<List<CompletedMuse>>){
        //获取已完成的乐谱
        RetrofitFactory.API.getCompletedMuse().enqueue(GetCompletedListCallback(liveData))
    }

    /**
     * Posts deleteMuseIDSuccess or deleteMuseIDFailed, the same action names used by
     * deleteCompletedMuse. A subscriber cannot tell from the event which list the deletion came
     * from.
     */
    fun deleteCreatingMuse(museID: Int) {
        //根据音乐id，删除进行中的音乐
        RetrofitFactory.API.deleteCreatingMuse(museID).enqueue(object :
            Callback<ResultBean<Any>> {
            override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
                EventBus.getDefault()
                    .post(MessageEvent(action = "deleteMuseIDFailed"))
                xLog.e("-------onFailure", t.toString())
            }

            override fun onResponse(
                call: Call<ResultBean<Any>>,
                response: Response<ResultBean<Any>>
            ) {
                if (!call.isCanceled) {
                    val body = response.body()
                    if (body != null) {
                        if (body.code == 200) EventBus.getDefault()
                            .post(MessageEvent(action = "deleteMuseIDSuccess"))
                    }
                }
            }
        })
    }

    /**
     * Same reporting rules as deleteCreatingMuse: success only for a non-null body with code 200,
     * nothing for other codes.
     */
    fun deleteCompletedMuse(museID: Int) {
        //根据音乐id，删除已完成的音乐
        RetrofitFactory.API.deleteCompletedMuse(museID)
            .enqueue(object : Callback<ResultBean<Any>> {
                override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
                    EventBus.getDefault()
                        .post(MessageEvent(action = "deleteMuseIDFailed"))
                    xLog.e("-------onFailure", t.toString())
                }

                override fun onResponse(
                    call: Call<ResultBean<Any>>,
                    response: Response<ResultBean<Any>>
                ) {
                    if (!call.isCanceled) {
                        val body = response.body()
                        if (body != null) {
                            if (body.code == 200) EventBus.getDefault()
                                .post(MessageEvent(action = "deleteMuseIDSuccess"))
                        }
                    }
                }

            })
    }

    /**
     * img_ids carries the image ids in the order the server should store them, so list position is
     * the meaning here.
     */
    fun postImageOrder(museID: Int, orderList: List<Int>) {
        val params = HashMap<String, Any>()
        params["img_ids"] = orderList
        params["authoring_id"] = museID
        RetrofitFactory.API.postOrder(map2RequestJson(params))
            .enqueue(PostImageOrderCallback())
    }

    /**
     * Sends a numeric status for the score. The values are defined by the server and not checked
     * here.
     */
    fun uploadStatus(status: Int, museID: Int) {
        val statusParams = HashMap<String, Any>()
        statusParams["status"] = status
        statusParams["authoring_id"] = museID
        RetrofitFactory.API.uploadStatus(map2RequestJson(statusParams))
            .enqueue(UploadStatusCallback())
    }


    /**
     * Uses a separate Retrofit API and sends the system WebView's default user agent, taken from a
     * context held by UMSLEnvelopeBuild, along with the audio URL. The callback gets this
     * repository instance, the score id and the LiveData to fill.
     */
    fun downloadFile(museID: Int, audioUrl: String, file: MutableLiveData<File>) {
        val downloadFileApi = RetrofitFactory.downloadApi()
        val userAgent = WebSettings.getDefaultUserAgent(UMSLEnvelopeBuild.mContext)

        downloadFileApi.downloadFile(userAgent, audioUrl)
            .enqueue(DownloadFileCallback(this,museID,file))
    }

    /**
     * Streams the response body into the file and returns true on success or false on an
     * IOException. FileOutputStream truncates an existing file, so earlier contents are replaced.
     */
    fun writeResponseBodyToDisk(file: File, body: ResponseBody): Boolean {

        // createNewFile runs outside the try, so an IOException thrown here reaches the caller
        // instead of returning false.
        if (!file.exists()) file.createNewFile()

        try {
            val inputStream: InputStream = body.byteStream()
            val outputStream: OutputStream = FileOutputStream(file)

            try {
                // Copies in 4096-byte chunks. For a 10,000-byte body, read returns 4096, 4096 and
                // then 1808, after which -1 ends the loop.
                val fileReader = ByteArray(4096)

                while (true) {
                    val read = inputStream.read(fileReader)

                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                }

                outputStream.flush()

                return true
            } catch (e: IOException) {
                // A failure mid-copy can leave a partially written file on disk.
                return false
            } finally {
                // Both streams are closed on every path out of the inner try, including the early
                // returns.
                inputStream.close()
                outputStream.close()
            }
        } catch (e: IOException) {
            body.close()
            return false
        }

    }

    /**
     * time_node is a list of rows, each a list of mixed values, sent as-is with the authoring id.
     */
    fun proofreadingRelation(status: List<List<Any>>, museID: Int) {
        val params = HashMap<String, Any>()
        params["time_node"] = status
        params["authoring_id"] = museID
        RetrofitFactory.API.proofreadingRelation(map2RequestJson(params)).enqueue(
            ProofreadingRelationCallback()
        )
    }

    fun getFirstStepPic(museID: Int, step1picList: MutableLiveData<FirstStepPic>) {
        // The safe call means nothing is enqueued if the API method returns null, so step1picList
        // is never updated in that case.
        RetrofitFactory.API.getFirstStepPic(museID)?.enqueue(GetFirstStepPicCallback(step1picList))
    }

    fun getCreationScores(museID: Int) {
        // Same null guard as getFirstStepPic. No LiveData is passed, so any result is handled
        // entirely inside the callback.
        RetrofitFactory.API.getCreationScores(museID)?.enqueue(GetCreationScoresCallback())
    }

    /**
     * Sends a simple score made of name, author, instrument (here a string, unlike the integer in
     * updateInfo) and a list of file strings. The outcome is posted to uploadSimpleResult by the
     * callback.
     */
    fun uploadSimpleScore(name:String,author:String,musical:String,files:List<String>,uploadSimpleResult: MutableLiveData<Boolean>){
        val simpleScore=RequestApi.simpleScore().apply {
            this.score_name = name
            this.author = author
            this.musical = musical
            this.files = files
        }
        RetrofitFactory.API.uploadSimpleScore(simpleScore).enqueue(
            UploadSimpleScoreCallback(uploadSimpleResult)
        )
    }

    fun  getSimpleCreation(simpleCreationList: MutableLiveData<List<SimpleCreation>>){
        RetrofitFactory.API.getSimpleCreation().enqueue(GetSimpleCreationCallback(simpleCreationList))
    }

    /**
     * Both callback bodies are empty, so neither success nor failure reaches the caller or
     * EventBus.
     */
    fun deleteSimple(shareID: Int) {
        RetrofitFactory.API.deleteSimpleMuse(shareID)
            .enqueue(object : Callback<ResultBean<Any>> {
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
