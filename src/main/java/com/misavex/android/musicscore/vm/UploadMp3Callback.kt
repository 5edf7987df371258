package com.misavex.android.musicscore.vm

import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.showTextToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadMp3Callback : Callback<ResultBean<String>> {

    /**
     * Posts no result: the progress listener reports the upload. A refused or failed upload is
     * shown as a toast.
     */
    override fun onResponse(call: Call<ResultBean<String>>, response: Response<ResultBean<String>>) {
        response.body()?.let { if (it.code != 200) showTextToast(it.message) }
    }

    override fun onFailure(call: Call<ResultBean<String>>, t: Throwable) {
        offlineToast(t)
    }
}
