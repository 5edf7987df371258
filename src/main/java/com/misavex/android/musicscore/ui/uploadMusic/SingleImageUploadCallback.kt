/*
 * Handles the server reply for one image upload. It records the image's success in a shared
 * uri-to-success map and its returned image and task ids in a second map. Both maps are taken from
 * their LiveData, changed in place and posted back. A failure marks only this uri false, so
 * entries for other uris already in the map keep their values.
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
 * 单张照片的回调函数
 */
class SingleImageUploadCallback(
    val uri: Uri,
    val uploadedUri: MutableLiveData<MutableMap<Uri, Boolean>>,
    val uploadedPhoto: MutableLiveData<MutableMap<Uri, UploadImageID>>
) :
    Callback<ResultBean<List<UploadImageID>>> {

    override fun onResponse(
        call: Call<ResultBean<List<UploadImageID>>>,
        response: Response<ResultBean<List<UploadImageID>>>
    ) {
        // A cancelled call leaves both maps unchanged. A missing body or a non-200 code marks the
        // uri failed, as onFailure does.
        if (!call.isCanceled) {
            val body = response.body()
            if (body != null) {
                if (body.code == 200) {
                    xLog.d("upload-image", "上传成功$uri")

                    //照片上传后返回的上传结果
                    val tempMapUri: MutableMap<Uri, Boolean>? = uploadedUri.value
                    tempMapUri?.put(uri, true)
                    uploadedUri.postValue(tempMapUri)

                    //将上传后返回的id与uri一一对应
                    val tempImgID = body.data!![0].img_id
                    val tempTaskID = body.data!![0].taskid
                    val tempMap: MutableMap<Uri, UploadImageID>? = uploadedPhoto.value
                    tempMap?.put(uri, UploadImageID(tempImgID, tempTaskID))
                    uploadedPhoto.postValue(tempMap)


                } else onFailure(call, Throwable(body.message))
            } else onFailure(call, Throwable(response.message()))

        }
    }

    override fun onFailure(call: Call<ResultBean<List<UploadImageID>>>, t: Throwable) {
        xLog.e("upload-image-onFailure", t.toString())
        //照片上传后返回的上传结果
        val tempMapUri: MutableMap<Uri, Boolean>? = uploadedUri.value
        // If the LiveData holds no map, nothing is recorded and null is posted.
        tempMapUri?.put(uri, false)
        uploadedUri.postValue(tempMapUri)
    }
}
