/*
 * Lists local MP3 recordings, uploads one recording as a multipart form with its score, teacher
 * and length, and fetches the user's evaluations. Most results leave through MuseRxBus events
 * ("upload" progress, "submit_recording", "my_comments") rather than return values; only
 * readRecord returns its result directly, suspending on the IO dispatcher. Both network calls are
 * kept in fields so unsubscribe can cancel them. Each callback returns early once its call is
 * cancelled, which keeps it from touching mContext after unsubscribe clears it.
 */
package com.misavex.android.musicscore.presenter

import android.content.Context
import android.os.Environment
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.base.BaseActivity
import com.misavex.android.musicscore.base.BasePresenter
import com.misavex.android.musicscore.bean.RecordInfo
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.itf.ProgressListener
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.ProgressRequestBody
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.util.ArrayList
import java.util.Comparator

class ReadRecordPresenter(context: Context) : BasePresenter(context) {

    private var submitCall: Call<ResultBean<String>>? = null
    private var evaluationCall:Call<ResultBean<RecordInfo>>?=null

    /**
     * Returns an empty list when the app's external music directory is unavailable or does not
     * exist. Only regular files whose names end in ".mp3" (case-sensitive) are kept.
     */
    suspend fun readRecord(): List<File> = withContext(Dispatchers.IO) {
        val result = ArrayList<File>()
        val files = mContext!!.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
        if (files != null && files.exists()) {
            val records = files.listFiles { pathname -> pathname.isFile && pathname.name.endsWith(".mp3") }!!
            // Newest recordings first
            records.sortWith(Comparator { file1, file2 ->
                file2.lastModified().compareTo(file1.lastModified())
            })
            result.addAll(records)
        }
        result
    }

    fun submit(scoreId: Int, length: Int, teacherId: Int, file: File) {
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("teacher_id", "$teacherId")
            .addFormDataPart("scores_id", "$scoreId")
            .addFormDataPart("length", "$length")
            .addFormDataPart("file", file.name, file.asRequestBody())
            .build()
        val progressBody = ProgressRequestBody(requestBody, object : ProgressListener {
            override fun onProgress(length: Long, progress: Long) {
                // Gives a fraction from 0 to 1: for example, 512 of 2048 bytes posts 0.25.
                // Multiplying by 1f forces float division, because Long division would give 0
                // until the upload completes.
                val progressInt = (progress * 1f / length)
                MuseRxBus.get().post("upload", progressInt)
            }
        })
        submitCall = RetrofitFactory.API.uploadRecordFile(progressBody)
        submitCall?.enqueue(object : Callback<ResultBean<String>> {
            override fun onResponse(
                call: Call<ResultBean<String>>,
                response: Response<ResultBean<String>>
            ) {
                // A cancelled call means the presenter was unsubscribed and mContext may already
                // be null, so the cast below would fail.
                if (call.isCanceled) return
                (mContext as BaseActivity).dismissLoading()
                val body = response.body()
                // A successful response toasts the server's data string and announces the
                // submission, so subscribers can react to it.
                body?.let {
                    if (response.isSuccessful) {
                        showTextToast(it.data)
                        MuseRxBus.get().post("submit_recording", true)
                    } else {
                        showTextToast(it.message)
                    }
                }
            }

            override fun onFailure(call: Call<ResultBean<String>>, t: Throwable) {
                if (call.isCanceled) return
                (mContext as BaseActivity).dismissLoading()
                offlineToast(t)
            }
        })
    }

    /**
     * Network failures are reported to the MuseStatus as net errors and non-2xx responses as
     * server errors. On success, only data_list is posted, and nothing is posted if the body, data
     * or list is null.
     */
    fun getMusics(state:MuseStatus){
        evaluationCall=RetrofitFactory.API.acquireEvaluations()
        evaluationCall?.enqueue(object:Callback<ResultBean<RecordInfo>>{
            override fun onFailure(call: Call<ResultBean<RecordInfo>>, t: Throwable) {
                if (call.isCanceled) return
                state.showNetError()
            }

            override fun onResponse(call: Call<ResultBean<RecordInfo>>, response: Response<ResultBean<RecordInfo>>) {
                if (call.isCanceled) return
                if (response.isSuccessful){
                    val body=response.body()
                    body?.data?.data_list?.let {
                        MuseRxBus.get().post("my_comments",it)
                    }
                }else{
                    showTextToast(response.message())
                    state.showServerError()
                }
            }

        })
    }

    /**
     * Cancels both calls before clearing mContext. The callbacks' isCanceled checks depend on this
     * order.
     */
    override fun unsubscribe() {
        submitCall?.cancel()
        evaluationCall?.cancel()
        mContext = null
    }
}
