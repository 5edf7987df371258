/*
 * Tracks one image upload per callback instance and records the outcome, keyed by the image's Uri,
 * in two shared LiveData maps. A non-200 code or a null body is routed into onFailure, so every
 * failed case marks the Uri false. Only success fills the photo map, with the id the server
 * returns. Each update mutates the current map and then reposts that same map so observers are
 * notified.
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

/**
 * Several callbacks, one per Uri, can share the same two maps.
 */
class UploadSingleImageCallback(
    private val uri: Uri, private val uploadedUri: MutableLiveData<MutableMap<Uri, Boolean>>
    , private val uploadedPhoto: MutableLiveData<MutableMap<Uri, UploadImageID>>
) : Callback<Any> {
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (!call.isCanceled) {
            //非请求结束后的cancel
            val resultBean = response.body() as ResultBean<*>? ?: return onFailure(call, Throwable(response.message()))
            // A null body or a non-200 code marks the uri failed, as onFailure does.
            if (resultBean.code == 200) {
                xLog.d("upload-image", "上传成功$uri")
                // If either LiveData holds no map, the put is skipped and null is posted.
                uploadedUri.value?.put(uri, true)
                uploadedUri.postValue(uploadedUri.value)
                //上传成功
                val imgID = (resultBean.data as List<*>)[0] as UploadImageID
                val pre = (resultBean.data as List<*>)[0] as UploadImageID
                // Both reads take the same first element, so the new object keeps that element's
                // img_id and taskid.
                val uploadImageID: UploadImageID = imgID.img_id.let {
                    UploadImageID(
                        img_id = it,
                        taskid = pre.taskid
                    )
                }
                uploadedPhoto.value?.put(uri, uploadImageID)
                uploadedPhoto.postValue(uploadedPhoto.value)
            } else onFailure(call, Throwable(resultBean.message))
        }
    }

    /**
     * Failure only marks the Uri false and leaves the photo map unchanged.
     */
    override fun onFailure(call: Call<Any>, t: Throwable) {
        xLog.e("upload-image-onFailure", t.toString())
        uploadedUri.value?.put(uri, false)
        uploadedUri.postValue(uploadedUri.value)
        //上传失败
    }
}
