/*
 * Backs a notification detail screen with two independent requests. getNotificationDetail fetches
 * a message by id and answers on the "teacher_notice" tag, with the server data on success or a
 * placeholder MessageDetail on an HTTP error or a network failure. requestOperate sends an agree
 * or refuse for a request id, dismisses the host BaseActivity's loading indicator, toasts the
 * server message and posts the agree flag on "pass_teacher". unsubscribe cancels both stored calls
 * and clears mContext, and each callback checks for cancellation before doing anything.
 */
package com.misavex.android.musicscore.presenter

import android.content.Context

import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.base.BaseActivity
import com.misavex.android.musicscore.base.BasePresenter
import com.misavex.android.musicscore.bean.MessageDetail
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Purpose: 点击消息获取详情
 */
class NotifyDetailPresenter(context: Context) : BasePresenter(context) {

    /**
     * Each field keeps only the latest call of its kind so that unsubscribe can cancel it.
     */
    private var notifyCall: Call<ResultBean<MessageDetail>>? = null
    private var requestCall: Call<ResultBean<Any>>? = null


    /**
     * 获取消息详情
     */
    fun getNotificationDetail(msgId: Int) {
        notifyCall = RetrofitFactory.API.getNotifyDetail(msgId)
        notifyCall?.enqueue(object : Callback<ResultBean<MessageDetail>> {
            override fun onResponse(call: Call<ResultBean<MessageDetail>>, response: Response<ResultBean<MessageDetail>>) {
                if (call.isCanceled) return
                if (response.isSuccessful) {
                    response.body()?.let {
                        MuseRxBus.get().post("teacher_notice", it.data)
                    }
                } else {
                    // The two placeholders differ only in the third argument, -1 here and 0 on a
                    // network failure, so subscribers can tell the two cases apart.
                    MuseRxBus.get().post("teacher_notice", MessageDetail("", "", -1, "", 0, "", 0))
                }
            }

            override fun onFailure(call: Call<ResultBean<MessageDetail>>, t: Throwable) {
                if (call.isCanceled) return
                MuseRxBus.get().post("teacher_notice", MessageDetail("", "", 0, "", 0, "", 0))
            }
        })
    }

    /**
     * 同意或拒绝请求
     */
    fun requestOperate(id: Int, agree: Boolean) {
        val api = RetrofitFactory.API
        // agree selects agreeRequest or refuseRequest, and both share the callback below.
        requestCall = if (agree) api.agreeRequest(id) else api.refuseRequest(id)
        requestCall?.enqueue(object : Callback<ResultBean<Any>> {
            override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
                if (call.isCanceled) return
                (mContext as BaseActivity).dismissLoading()
                response.body()?.let {
                    // A body without a message yields no toast and no "pass_teacher" event, even
                    // when the response is successful.
                    if (it.message != null) {
                        showTextToast(it.message!!)
                        val passed = agree
                        if (response.isSuccessful) {
                            // The posted value is the agree flag passed in, not anything read from
                            // the response; refusing, for example, posts false.
                            MuseRxBus.get().post("pass_teacher", passed)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
                if (call.isCanceled) return
                (mContext as BaseActivity).dismissLoading()
                offlineToast(t)
            }
        })
    }

    override fun unsubscribe() {
        notifyCall?.cancel()
        requestCall?.cancel()
        mContext = null
    }

}
