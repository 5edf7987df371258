/*
 * Submits the user's feedback text and reports back. submitFeedback puts the advice under
 * "content" and enqueues the call kept in feedbackCall. On a response it dismisses the host
 * BaseActivity's loading indicator, toasts the server message, and posts true on the "feedback"
 * tag of MuseRxBus when the code is 200; on failure it shows the offline toast instead. Callbacks
 * are skipped once unsubscribe has cancelled the call; mContext is not cleared here.
 */
package com.misavex.android.musicscore.presenter

import android.content.Context

import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.base.BaseActivity
import com.misavex.android.musicscore.base.BasePresenter
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.map2RequestJson
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Purpose: 意见反馈Presenter
 */
class FeedbackPresenter(context: Context) : BasePresenter(context) {
    /**
     * Only the latest submission is tracked, so unsubscribe cancels that one.
     */
    var feedbackCall: Call<ResultBean<Any>>? = null

    /**
     * 意见反馈
     */
    fun submitFeedback(advice: String) {
        val map = HashMap<String, Any>()
        map["content"] = advice
        feedbackCall = RetrofitFactory.API.submitAdvice(map2RequestJson(map))
        feedbackCall!!.enqueue(object : Callback<ResultBean<Any>> {
            override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
                if (feedbackCall == null || feedbackCall!!.isCanceled) return
                (mContext as BaseActivity).dismissLoading()
                // The message is toasted whatever the code, so the user sees the server's text on
                // success as well.
                showTextToast(response.body()!!.message)
                if (response.body()!!.code == 200) {
                    MuseRxBus.get().post("feedback", true)
                }
            }

            override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
                if (feedbackCall == null || feedbackCall!!.isCanceled) return
                offlineToast(t)
                (mContext as BaseActivity).dismissLoading()
            }
        })
    }

    override fun unsubscribe() {
        feedbackCall?.cancel()
    }
}
