/*
 * Fills unLockList with the unlock records from a 200 response body; a null body or any other code
 * leaves it untouched. Failures only call offlineToast, so observers get no new value, and
 * cancellation is never checked.
 */
package com.misavex.android.musicscore.ui

import androidx.lifecycle.MutableLiveData
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.UnLock
import com.misavex.android.musicscore.util.offlineToast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnlockRecordCallback(private val unLockList : MutableLiveData<List<UnLock>>) :
    Callback<ResultBean<List<UnLock>>> {
    override fun onResponse(
        call: Call<ResultBean<List<UnLock>>>,
        response: Response<ResultBean<List<UnLock>>>
    ) {
        if (null != response.body() && response.body()!!.code == 200) {
            unLockList.postValue(response.body()?.data)
        }
    }

    override fun onFailure(call: Call<ResultBean<List<UnLock>>>, t: Throwable) {
        offlineToast(t)
    }
}
