/*
 * Reports upload progress into a Boolean LiveData, posting true once the transferred bytes reach
 * the total.
 */
package com.misavex.android.musicscore.vm

import androidx.lifecycle.MutableLiveData

import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.itf.ProgressListener

class UploadMp3ProgressListener(private val uploadFileResult: MutableLiveData<Boolean>) :
    ProgressListener {
    override fun onProgress(length: Long, progress: Long) {
        xLog.i("上传进度", (progress * 1.0f / length).toString())
        // The float ratio truncates to 1 only when progress reaches length: 999 of 1000 gives
        // 0.999, which truncates to 0.
        if ((progress * 1.0f / length).toInt() == 1) {
            uploadFileResult.postValue(true)
            xLog.d("Success", "音频上传成功")
        }
    }
}
