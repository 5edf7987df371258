/*
 * Presenter that sends a new avatar value as "new_head" and, when the body's code is 200, stores
 * the returned head in MuseSpUtil.userImage and posts the updated UserInfo to "personal_center".
 * Other codes toast the server message, and transport failures go to offlineToast. unsubscribe
 * cancels the call before clearing mContext, and both callbacks skip their work once the call is
 * canceled, so they never cast the cleared context.
 */
package com.misavex.android.musicscore.presenter

import android.content.Context

import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.base.BaseActivity
import com.misavex.android.musicscore.base.BasePresenter
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.UserInfo
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.map2RequestJson
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangeAvatarPresenter(context: Context) : BasePresenter(context) {

    var changeCall: Call<ResultBean<UserInfo>>? = null

    /**
     * 修改头像
     */
    fun changeAvatar(avatar: String) {
        val map = HashMap<String, Any>()
        map["new_head"] = avatar
        changeCall = RetrofitFactory.API.changeAvatar(map2RequestJson(map))
        changeCall?.enqueue(object : Callback<ResultBean<UserInfo>> {
            override fun onResponse(call: Call<ResultBean<UserInfo>>, response: Response<ResultBean<UserInfo>>) {
                if (!changeCall!!.isCanceled) {
                    (mContext as BaseActivity).dismissLoading()
                    response.body()?.let {
                        // Success is judged by the body's code, not the HTTP status; a null body
                        // does nothing beyond dismissing the loading indicator.
                        if (it.code==200){
                            MuseSpUtil.userImage = it.data.head
                            // The flag travels with the posted UserInfo to mark it as an avatar
                            // change.
                            it.data.justModifyAvatar = true
                            MuseRxBus.get().post("personal_center",it.data)
                        } else {
                            showTextToast(response.body()?.message)
                        }

                    }
                }
            }

            override fun onFailure(call: Call<ResultBean<UserInfo>>, t: Throwable) {
                if (!changeCall!!.isCanceled) {
                    t.offlineToast()
                    (mContext as BaseActivity).dismissLoading()
                }
            }
        })
    }

    override fun unsubscribe() {
        changeCall?.cancel()
        mContext = null
    }

}
