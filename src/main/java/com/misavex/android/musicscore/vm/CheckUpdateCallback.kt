/*
 * Handles the reply to an update check. It opens an UpdateDialog built from the returned
 * UpdateBean only when the body has code 200 and state 2, and the update is mandatory or forceShow
 * was passed. Any other reply, or a network failure, changes nothing on screen.
 */
package com.misavex.android.musicscore.vm

import android.content.Context

import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.UpdateBean
import com.misavex.android.musicscore.ui.dialog.UpdateDialog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * forceShow lets the caller show optional updates too; context is handed to the dialog it builds.
 */
class CheckUpdateCallback constructor(
    private val forceShow: Boolean,
    private val context: Context
) :
    Callback<ResultBean<UpdateBean>> {
    override fun onResponse(
        call: Call<ResultBean<UpdateBean>>,
        response: Response<ResultBean<UpdateBean>>
    ) {
        response.body()?.let {
            if (it.code == 200) {
                val data = response.body()!!.data
                if (response.body()!!.state == 2) {
                    // Mandatory updates always show; optional ones only when asked for
                    if (data.is_mandatory == 1||forceShow) {
                        val updateDialog = UpdateDialog(context, data)
                        updateDialog.show()
                    }
                }
            }
        }
    }

    override fun onFailure(call: Call<ResultBean<UpdateBean>>, t: Throwable) {


    }
}
