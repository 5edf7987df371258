/*
 * Presenter that renames the user or a teacher through two asynchronous calls, each kept in its
 * own field so unsubscribe can cancel it. A user rename with code 200 saves the name in MuseSpUtil
 * and posts both "edit_username" and a "personal_center" UserInfo, while a teacher rename posts
 * "edit_teacher_info". Both callbacks dismiss the loading indicator by casting mContext to
 * BaseActivity, and they skip everything once their call is canceled, which unsubscribe does
 * before clearing mContext.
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

class ChangeNamePresenter(context: Context) : BasePresenter(context) {

    var changeCall: Call<ResultBean<Any>>? = null
    var changeTeacherCall: Call<ResultBean<String>>? = null

    /**
     * 修改用户名
     */
    fun changeUsername(newName: String) {
        val map = HashMap<String, Any>()
        map["username"] = newName
        changeCall =  RetrofitFactory.api.changeUsername(map2RequestJson(map))
        changeCall?.enqueue(object : Callback<ResultBean<Any>> {
            override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
                if (!changeCall!!.isCanceled) {
                    (mContext as BaseActivity).dismissLoading()
                    if (response.body()?.code == 200) {
                        // The saved name comes from the captured newName argument; the response
                        // data is untyped and unused.
                        MuseSpUtil.userName = newName
                        MuseRxBus.get().post("edit_username","")
                        // Only name and justModifyName are set on this fresh UserInfo, so every
                        // other field carries UserInfo's defaults.
                        MuseRxBus.get().post("personal_center",UserInfo().apply {
                            justModifyName = true
                            name = newName
                        })
                    }
                    else {
                        // With a null body neither the toast nor any event happens.
                        response.body()?.let { showTextToast(it.message) }
                    }
                }
            }
            override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
                if (!changeCall!!.isCanceled) {
                    (mContext as BaseActivity).dismissLoading()
                    t.offlineToast()
                }
            }
        })
    }

    /**
     *  更改老师名字
     */
    fun changeTeacherName(id: Int, newName: String) {
        val map = HashMap<String, Any>()
        map["teacher_name"] = newName
        map["id"] = id
        changeTeacherCall =  RetrofitFactory.api.changeTeacherName(map2RequestJson(map))
        changeTeacherCall?.enqueue(object : Callback<ResultBean<String>> {
            override fun onResponse(call: Call<ResultBean<String>>, response: Response<ResultBean<String>>) {
                if (!changeTeacherCall!!.isCanceled) {
                    (mContext as BaseActivity).dismissLoading()
                        // The toast shows the body's data string, not its message, and fires for
                        // any code, so a failed rename also shows the server's data text.
                        response.body()?.let { showTextToast(it.data) }
                        // Only code 200 triggers the refresh event, which carries an empty string
                        // as its payload.
                        if (response.body()?.code==200) {
                            MuseRxBus.get().post("edit_teacher_info","")
                        }
                }
            }
            override fun onFailure(call: Call<ResultBean<String>>, t: Throwable) {
                if (!changeTeacherCall!!.isCanceled) {
                    (mContext as BaseActivity).dismissLoading()
                    t.offlineToast()
                }
            }
        })
    }

    override fun unsubscribe() {
        changeCall?.cancel()
        changeTeacherCall?.cancel()
        mContext = null
    }
}
