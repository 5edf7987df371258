/*
 * Turns the reply to a score upload into true or false on the shared result and shows the server's
 * message as a toast. On success it also posts an event on the default EventBus so the upload
 * screen closes.
 */
package com.misavex.android.musicscore.ui.uploadMusic

import androidx.lifecycle.MutableLiveData
import com.example.baselibrary.utils.xLog
import com.example.xlulibrary.ToastBox
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.event.StringEvent
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 上传简谱乐谱后的回调方法
 * @property uploadSimpleResult MutableLiveData<Boolean>
 */
class SimpleScoreUploadCallback(val uploadSimpleResult: MutableLiveData<Boolean>) :
    Callback<ResultBean<Any>> {

    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
        // A cancelled call posts nothing and shows no toast.
        if (!call.isCanceled) {

            val body = response.body()
            if (body != null) {

                // Success needs both code 200 and this exact message text; a 200 reply with any
                // other message posts false.
                if (body.code == 200 && body.message == "上传成功") {
                    uploadSimpleResult.postValue(true)

                    val data = StringEvent("exitUploadSimpleMuse")
                    EventBus.getDefault().post(data)//发送消息关闭上传界面
                } else {
                    uploadSimpleResult.postValue(false)

                }
                ToastBox.toast(body.message)

            }
        }


    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
        xLog.e("upload-image-onFailure", t.toString())

        uploadSimpleResult.postValue(false)
    }
}
