/*
 * Posts to printNum whether the server reports a print status of 1, for uncancelled calls with a
 * 200 body. Other codes or a null body post nothing; failures only show a network-error toast.
 */
package com.misavex.android.musicscore.ui

import androidx.lifecycle.MutableLiveData
import com.example.xlulibrary.ToastBox
import com.misavex.android.musicscore.bean.ResultBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostPrintStatusCallback(private val printNum: MutableLiveData<Boolean>) :
    Callback<ResultBean<Any>> {
    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
        if (!call.isCanceled) {
            response.body()?.let {
                if (it.code == 200) {
                    // data is typed Any and is cast to Double, so 1.0 becomes 1 and posts true,
                    // while any other number posts false.
                    val status = (it.data as Double).toInt()
                    printNum.postValue(status == 1)
                }
            }
        }
    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
        ToastBox.toast("网络错误")
    }
}
