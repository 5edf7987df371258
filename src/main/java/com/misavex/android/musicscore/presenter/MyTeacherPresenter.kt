/*
 * Loads the teacher list and broadcasts it on MuseRxBus under tags suffixed with className, so
 * each caller receives only the results for its own name. A response posts the list on
 * "teacher_list" plus className, and a failure posts true on "teacher_List_failed" plus className.
 */
package com.misavex.android.musicscore.presenter

import android.content.Context

import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.base.BasePresenter
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.Teacher
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Purpose: 我的老师Presenter
 */

class MyTeacherPresenter(context: Context) : BasePresenter(context) {
    private var teacherCall: Call<ResultBean<ArrayList<Teacher>>>? = null

    /**
     * 私有老师列表
     */
    fun getTeacherList(className: String) {
        teacherCall = RetrofitFactory.API.getTeacherList()
        teacherCall?.enqueue(object : Callback<ResultBean<ArrayList<Teacher>>> {
            override fun onResponse(call: Call<ResultBean<ArrayList<Teacher>>>, response: Response<ResultBean<ArrayList<Teacher>>>) {
                if (call.isCanceled) return
                // isSuccessful covers any 2xx status; the body's own code is not checked, so data
                // is posted exactly as received.
                if (response.isSuccessful) {
                    MuseRxBus.get().post("teacher_list$className", response.body()!!.data)
                }
            }

            override fun onFailure(call: Call<ResultBean<ArrayList<Teacher>>>, t: Throwable) {
                //列表失败
                MuseRxBus.get().post("teacher_List_failed$className", true)
            }
        })
    }

    override fun unsubscribe() {

    }

}
