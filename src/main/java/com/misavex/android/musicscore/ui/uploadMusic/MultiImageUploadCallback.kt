/*
 * Handles the server reply for a batch of images sent in one call. It records each uri's outcome
 * in a shared uri-to-success map and, on success, each uri's returned image and task ids in a
 * second map. Both maps are read from their LiveData, changed in place and posted back, so
 * observers receive the same instance. Every failure path goes through onFailure, which marks the
 * whole batch false and leaves the id map untouched.
 */
package com.misavex.android.musicscore.ui.uploadMusic

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.UploadImageID
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 多张照片的回调函数
 */
class MultiImageUploadCallback(
    val uploadedUri: MutableLiveData<MutableMap<Uri, Boolean>>,
    val uris: List<Uri>,
    val uploadedPhoto: MutableLiveData<MutableMap<Uri, UploadImageID>>
) :
    Callback<ResultBean<List<UploadImageID>>> {

    override fun onResponse(
        call: Call<ResultBean<List<UploadImageID>>>,
        response: Response<ResultBean<List<UploadImageID>>>
    ) {
        // A cancelled call leaves both maps unchanged and posts nothing. A missing body or a non-200
        // code marks the batch failed, as onFailure does.
        if (!call.isCanceled) {
            val body = response.body()
            if (body != null) {
                if (body.code == 200) {
                    //照片上传后返回的上传结果
                    val tempMapUri: MutableMap<Uri, Boolean>? = uploadedUri.value
                    for (uri in uris) {
                        tempMapUri?.put(uri, true)
                    }
                    uploadedUri.postValue(tempMapUri)

                    //将上传后返回的id与uri一一对应
                    val tempMap: MutableMap<Uri, UploadImageID>? = uploadedPhoto.value
                    // Ids are paired with uris by position: the i-th returned entry is stored
                    // under uris[i], so a reply in another order would attach ids to the wrong
                    // images.
                    for (i in body.data!!.indices) {
                        val tempImgID = body.data!![i].img_id
                        val tempTaskID = body.data!![i].taskid
                        tempMap?.put(uris[i], UploadImageID(tempImgID, tempTaskID))
                    }
                    uploadedPhoto.postValue(tempMap)
                } else onFailure(call, Throwable(body.message))
            } else onFailure(call, Throwable(response.message()))

        }
    }

    /**
     * Reached from Retrofit on a transport error and from onResponse on a missing body or a
     * non-200 code.
     */
    override fun onFailure(call: Call<ResultBean<List<UploadImageID>>>, t: Throwable) {
        xLog.e("upload-image-onFailure", t.toString())

        //照片上传后返回的上传结果
        val tempMapUri: MutableMap<Uri, Boolean>? = uploadedUri.value
        for (uri in uris) {
            tempMapUri?.put(uri, false)
        }
        uploadedUri.postValue(tempMapUri)
    }
}
