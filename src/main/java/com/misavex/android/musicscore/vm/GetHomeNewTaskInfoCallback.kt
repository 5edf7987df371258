package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.NewTaskInfo
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts the newcomer task progress into taskInfo.
 */
class GetHomeNewTaskInfoCallback(
    private val taskInfo: MutableLiveData<NewTaskInfo>
) : Callback<ResultBean<NewTaskInfo>> {
    override fun onResponse(
        call: Call<ResultBean<NewTaskInfo>>,
        response: Response<ResultBean<NewTaskInfo>>
    ) {
        // A cancelled call, a null body or a code other than 200 posts nothing.
        if (call.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200) taskInfo.postValue(result.data)
    }

    override fun onFailure(call: Call<ResultBean<NewTaskInfo>>, t: Throwable) {
        offlineToast(t)
    }
}
