/*
 * Reports upload progress as a fraction of the content length and posts true to the shared result
 * once that fraction reaches 1.
 */
package com.misavex.android.musicscore.ui.uploadMusic

import androidx.lifecycle.MutableLiveData
import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.itf.ProgressListener

class Mp3ProgressListener(private val uploadFileResult:MutableLiveData<Boolean>) : ProgressListener {
	override fun onProgress(contentLength: Long, currentBytes: Long) {
		val v = 1f * currentBytes / contentLength
		xLog.i("上传进度", v.toString())
		// toInt truncates, so 0.99 gives 0 and only a finished transfer posts.
		if(v.toInt()==1){
			//当音频传送完成后，将传送的结果反馈
			uploadFileResult.postValue(true)
			xLog.d("Success","音频上传成功")
		}
	}
}
