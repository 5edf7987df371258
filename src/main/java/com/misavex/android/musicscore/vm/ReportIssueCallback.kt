/*
 * Closes the caller's dialog when the error-report request ends, then tells the user the outcome
 * with a toast. It shows the server's message on a reply, a network-error string on an empty body,
 * or the offline toast on failure.
 */
package com.misavex.android.musicscore.vm

import android.app.Dialog

import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.showTextToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 上传错谱意见，返回的回调
 */
class ReportIssueCallback(private val dialog: Dialog) : Callback<ResultBean<Any>> {
    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
        // Dismissal runs before the cancel check, so the dialog closes even when the call was
        // cancelled.
        if (dialog.isShowing) dialog.dismiss()
        if (call.isCanceled) return
        val result = response.body() ?: return showTextToast(R.string.network_error)
        showTextToast(result.message)
    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
        if (dialog.isShowing) dialog.dismiss()
        if (call.isCanceled) return
        offlineToast(t)
    }
}
