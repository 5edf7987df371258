/*
 * Presenter that submits a discount code and, when the body's code is 200, posts true on MuseRxBus
 * under "submitDiscountCode". Transport failures go through offlineToast. unsubscribe cancels the
 * stored call before clearing mContext, and both callbacks check that the call is still live
 * before casting mContext to BaseActivity.
 */
package com.misavex.android.musicscore.presenter

import android.content.Context

import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.base.BaseActivity
import com.misavex.android.musicscore.base.BasePresenter
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DiscountCodePresenter (context: Context) : BasePresenter(context){

    var discountCodeCall : Call<ResultBean<Any>>? = null

    /**
     * 提交优惠码
     */
    fun getDiscount(code: String) {
        // The code is passed straight to the API method, unlike the other presenters here, which
        // wrap their fields through map2RequestJson.
        discountCodeCall = RetrofitFactory.API.getDiscount(code)
        discountCodeCall!!.enqueue(object : Callback<ResultBean<Any>> {
            override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
                // Both checks read the field, so a cleared or canceled call ends the callback
                // before the cast.
                if (discountCodeCall!=null&&!discountCodeCall!!.isCanceled) {
                    (mContext as BaseActivity).dismissLoading()
                    // The message toast shows for every reply with a body; only code 200 posts the bus event.
                    val body = response.body()
                    if (body != null) showTextToast(body.message)
                    if (body?.code==200){
                        MuseRxBus.get().post("submitDiscountCode",true)
                    }
                }
            }
            override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
                if (discountCodeCall!=null&&!discountCodeCall!!.isCanceled) {
                    t.offlineToast()
                    (mContext as BaseActivity).dismissLoading()
                }
            }
        })
    }

    override fun unsubscribe() {
        discountCodeCall?.cancel()
        mContext = null
    }

}
