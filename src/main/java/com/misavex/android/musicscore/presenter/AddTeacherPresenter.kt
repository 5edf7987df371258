/*
 * Presenter that searches for a teacher by keyword and adds a teacher by id with remarks, each
 * through an asynchronous Retrofit call. Results go out on MuseRxBus under the "search_teacher"
 * and "add_teacher" keys, and errors become toasts. Each callback casts mContext to BaseActivity
 * to dismiss the loading indicator, so the context must be a BaseActivity while a call is live.
 * unsubscribe cancels both stored calls before clearing mContext, and every callback returns early
 * for a canceled call, so no callback reaches the cleared context.
 */
package com.misavex.android.musicscore.presenter

import android.content.Context

import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.base.BaseActivity
import com.misavex.android.musicscore.base.BasePresenter
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.Teacher
import com.misavex.android.musicscore.util.map2RequestJson
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddTeacherPresenter(context: Context) : BasePresenter(context) {

    /**
     * Kept only so unsubscribe can cancel them; starting a new search or add replaces the stored
     * call.
     */
    private var searchCall: Call<ResultBean<Teacher>>? = null
    private var addCall: Call<ResultBean<Any>>? = null

    /**
     *  搜索添加老师
     */
    fun searchTeacher(searchText: String) {
        val map = HashMap<String, Any>().apply {
            put("keyword", searchText)
        }
        searchCall = RetrofitFactory.api.searchTeacher(map2RequestJson(map))
        searchCall?.enqueue(object : Callback<ResultBean<Teacher>> {
            override fun onResponse(call: Call<ResultBean<Teacher>>, response: Response<ResultBean<Teacher>>) {
                if (!call.isCanceled) {
                    (mContext as BaseActivity).dismissLoading()
                    if (response.isSuccessful) {
                        // When the body or its data is null, a placeholder Teacher of empty
                        // strings and -1 values is posted instead, so subscribers always receive a
                        // Teacher.
                        MuseRxBus.get().post("search_teacher", response.body()?.data ?: Teacher("", -1, -1, ""))
                    } else {
                        response.body()?.message?.let {
                            showTextToast(it)
                        } ?: showTextToast(R.string.network_error)
                    }
                }
            }

            override fun onFailure(call: Call<ResultBean<Teacher>>, t: Throwable) {
                if (!call.isCanceled) {
                    (mContext as BaseActivity).dismissLoading()
                    showTextToast(R.string.network_error)
                }
            }

        })
    }

    /**
     *  添加老师
     */
    fun addTeacher(id: Int, content: String) {
        val map = HashMap<String, Any>().apply {
            put("teacher_id", id)
            put("remarks", content)
        }
        addCall = RetrofitFactory.api.addTeacher(map2RequestJson(map))

        addCall?.enqueue(object : Callback<ResultBean<Any>> {
            override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
                if (!call.isCanceled) {
                    (mContext as BaseActivity).dismissLoading()
                    // Both branches depend on the message: if the body or its message is null,
                    // neither the bus event nor a toast happens, only the dismiss.
                    response.body()?.message?.let {
                        if (response.isSuccessful) {
                            MuseRxBus.get().post("add_teacher",it)
                        } else  {
                            showTextToast(it)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
                if (!call.isCanceled) {
                    (mContext as BaseActivity).dismissLoading()
                    showTextToast(R.string.network_error)
                }
            }

        })
    }

    override fun unsubscribe() {
        searchCall?.cancel()
        addCall?.cancel()
        mContext = null
    }
}
