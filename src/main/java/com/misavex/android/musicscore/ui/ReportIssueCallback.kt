/*
 * Completes an issue report: on either outcome the given dialog is dismissed if it is showing, and
 * unless the call was cancelled a toast tells the user what happened. A response with a body shows
 * the server's message, while a missing body or a failure shows the network_error string resource;
 * onFailure toasts before dismissing.
 */
package com.misavex.android.musicscore.ui

import android.app.Dialog
import com.example.xlulibrary.ToastBox
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.bean.ResultBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReportIssueCallback(private val dialog: Dialog) :
    Callback<ResultBean<Any>> {
    override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        if (!call.isCanceled) {
            // The server's message is shown whenever a body arrives, so both success and errors reach
            // the user here.
            val body = response.body()
            if (body != null) {
                ToastBox.toast(body.message)
            } else {
                ToastBox.toast(R.string.network_error)
            }
        }
    }

    override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
        if (!call.isCanceled) {
            ToastBox.toast(R.string.network_error)
        }
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
