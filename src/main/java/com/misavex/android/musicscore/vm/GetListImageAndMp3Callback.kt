package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.misavex.android.musicscore.bean.Mp3AndPic
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts a creation's recording URL into recordFile and its page images into picList.
 */
class GetListImageAndMp3Callback(
    private val recordFile: MutableLiveData<String>,
    private val picList: MutableLiveData<MutableList<String>>
) : Callback<ResultBean<Mp3AndPic>> {
    override fun onResponse(
        call: Call<ResultBean<Mp3AndPic>>,
        response: Response<ResultBean<Mp3AndPic>>
    ) {
        // A cancelled call, a null body or a code other than 200 posts nothing.
        if (call.isCanceled) return
        val result = response.body() ?: return
        if (result.code == 200) {
            recordFile.postValue(result.data.recording)
            picList.postValue(result.data.slice_urls.toMutableList())
        }
    }

    override fun onFailure(call: Call<ResultBean<Mp3AndPic>>, t: Throwable) {
        offlineToast(t)
    }
}
