/*
 * Tracks one batch of image uploads in two LiveData maps shared with the caller. uploadedUri marks
 * each Uri of the batch true or false, and uploadedPhoto maps each Uri to the ids the server
 * returned. A 200 reply fills both maps, while a non-200 reply, a null body or a transport failure
 * goes through onFailure, which logs and marks the whole batch false.
 */
package com.misavex.android.musicscore.vm

import android.net.Uri

import androidx.lifecycle.MutableLiveData

import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.UploadImageID

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadImageCallback(private val uploadedUri: MutableLiveData<MutableMap<Uri, Boolean>>,
                          private val uri: List<Uri>,
                          private val uploadedPhoto: MutableLiveData<MutableMap<Uri, UploadImageID>>
) :Callback<Any>{

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (call.isCanceled) return
        val res = response.body() as ResultBean<*>?
        res?.let {
            if (res.code == 200) {
                // The maps are changed in place and re-posted. If a LiveData currently holds null,
                // nothing is set and null is posted.
                val value = uploadedUri.value
                uri.forEach {
                    value?.set(it, true)
                }
                uploadedUri.postValue(value)
                val uploadedValue = uploadedPhoto.value
                // Returned entries match uris by position: three entries in data fill uri[0]
                // through uri[2].
                repeat((res.data as List<*>).size) {
                    val img_id = ((res.data as List<*>)[it] as UploadImageID).img_id
                    val taskid = ((res.data as List<*>)[it] as UploadImageID).taskid
                    uploadedValue?.set(uri[it], UploadImageID(img_id , taskid))
                }
                uploadedPhoto.postValue(uploadedValue)
            } else onFailure(call, Throwable(res.message))
        } ?: onFailure(call, Throwable(response.message()))
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        xLog.e("upload-image-onFailure", t.toString())
        val value = uploadedUri.value
        uri.forEach {
            value?.set(it, false)
        }
        uploadedUri.postValue(value)
    }
}
