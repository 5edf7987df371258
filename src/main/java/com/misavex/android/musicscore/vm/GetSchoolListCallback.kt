/*
 * Receives the instrument school list from a Retrofit request and posts it into the LiveData given
 * at construction. A failure only shows the offline toast.
 */
package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.DataInsSchool
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts the instrument schools into schoolList.
 */
class GetSchoolListCallback(
    private val schoolList: MutableLiveData<ArrayList<DataInsSchool>>
) : Callback<ResultBean<ArrayList<DataInsSchool>>> {
    override fun onResponse(
        call: Call<ResultBean<ArrayList<DataInsSchool>>>,
        response: Response<ResultBean<ArrayList<DataInsSchool>>>
    ) {
        // A cancelled call, a null body or a code other than 200 posts nothing.
        if (call.isCanceled) return
        val result = response.body() ?: return
        // postValue delivers on the main thread. If two posts land before delivery, observers see
        // only the later list.
        if (result.code == 200) schoolList.postValue(result.data)
    }

    override fun onFailure(call: Call<ResultBean<ArrayList<DataInsSchool>>>, t: Throwable) {
        // Nothing is posted here, so schoolList keeps whatever value it held before the request.
        offlineToast(t)
    }
}
