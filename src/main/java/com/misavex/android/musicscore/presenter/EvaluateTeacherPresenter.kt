/*
 * Sends a teacher evaluation to the server and reports the outcome. evaluate builds a request map,
 * stores the Retrofit call in evaluateCall and enqueues it. The callbacks dismiss the host
 * BaseActivity's loading indicator, then either post a "comment_teacher" event on MuseRxBus when
 * the body code is 200 or toast the server message. unsubscribe cancels the stored call and clears
 * mContext, and both callbacks return early once the call is cancelled, so they do not reach the
 * cleared context.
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
 * Purpose: 评价老师Presenter
 */
class EvaluateTeacherPresenter(context: Context) : BasePresenter(context) {

    /**
     * Holds only the most recent request: calling evaluate again replaces it, so unsubscribe
     * cancels just that one.
     */
    var evaluateCall: Call<ResultBean<Any>>? = null

    /**
     * 评价老师
     */
    fun evaluate(id: Int, score: Int, content: String) {
        val map = HashMap<String, Any>()
        map["teacher_id"] = id
        map["content"] = content
        map["fraction"] = score
        evaluateCall = RetrofitFactory.API.evaluateTeacher(map2RequestJson(map))
        evaluateCall?.enqueue(object : Callback<ResultBean<Any>> {
            override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
                if (evaluateCall!!.isCanceled) return
                (mContext as BaseActivity).dismissLoading()
                // A null body, as Retrofit gives for a non-2xx status, yields neither the event
                // nor a toast; only the loading indicator is dismissed.
                response.body()?.let {
                    if (it.code == 200) {
                        MuseRxBus.get().post("comment_teacher", "")
                    } else showTextToast(it.message)
                }
            }

            override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
                if (evaluateCall!!.isCanceled) return
                (mContext as BaseActivity).dismissLoading()
                offlineToast(t)
            }
        })
    }

    override fun unsubscribe() {
        evaluateCall?.cancel()
        mContext = null
    }
}
