/*
 * Delivers a newly created authoring id to observers through the museID LiveData. Code 200 posts
 * data.authoring_id, a transport failure posts -1, and a null body or any other code posts
 * nothing.
 */
package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.bean.MuseID
import com.misavex.android.musicscore.bean.ResultBean

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateIdCallback(private val museID: MutableLiveData<Int>) : Callback<ResultBean<MuseID>> {
    override fun onResponse(call: Call<ResultBean<MuseID>>, response: Response<ResultBean<MuseID>>) {
        // A reply that arrives for a canceled call is dropped.
        if (!call.isCanceled) {
            response.body()?.let {
                if (it.code == 200) {
                    museID.postValue(it.data.authoring_id)
                }
            }
        }
    }

    override fun onFailure(call: Call<ResultBean<MuseID>>, t: Throwable) {
        xLog.e("-------onFailure", t.toString())
        museID.postValue(-1)
    }
}
