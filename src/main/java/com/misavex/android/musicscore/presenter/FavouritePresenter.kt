/*
 * Sends add and cancel favourite requests through Retrofit and keeps each in-flight Call in a list
 * until its callback arrives. This lets unsubscribe cancel all that remain. The request body holds
 * one key, scores_id or subject_id depending on isScore, mapped to the id. A response with an
 * empty body shows nothing. A network failure shows the offline toast unless the call was
 * cancelled.
 */
package com.misavex.android.musicscore.presenter

import android.content.Context

import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.base.BasePresenter
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.map2RequestJson
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.showTextToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Purpose: 收藏Presenter，isScore 为 true 时收藏单曲（scores_id），false 时收藏专辑（subject_id）
 */
class FavouritePresenter(context: Context) : BasePresenter(context) {
    private val calls = mutableListOf<Call<*>>()

    /**
     * 添加收藏
     */
    fun addFavourite(id: Int, isScore: Boolean) {
        send(RetrofitFactory.API.addFavourite(favouriteBody(id, isScore)))
    }

    /**
     * 取消收藏
     */
    fun cancelFavourite(id: Int, isScore: Boolean) {
        send(RetrofitFactory.API.cancelFavourite(favouriteBody(id, isScore)))
    }

    fun removeFavourite(id: Int, isScore: Boolean) = cancelFavourite(id, isScore)

    private fun favouriteBody(id: Int, isScore: Boolean) =
        map2RequestJson(hashMapOf((if (isScore) "scores_id" else "subject_id") to id))

    private fun <T> send(call: Call<ResultBean<T>>) {
        calls.add(call)
        call.enqueue(object : Callback<ResultBean<T>> {
            override fun onResponse(call: Call<ResultBean<T>>, response: Response<ResultBean<T>>) {
                calls.remove(call)
                // Only a refused request is reported; a success is already shown by the like button.
                response.body()?.let { if (it.code != 200) showTextToast(it.message) }
            }

            override fun onFailure(call: Call<ResultBean<T>>, t: Throwable) {
                calls.remove(call)
                // Calls cancelled by unsubscribe end here too; this check keeps them silent.
                if (!call.isCanceled) offlineToast(t)
            }
        })
    }

    override fun unsubscribe() {
        calls.forEach { it.cancel() }
        calls.clear()
    }
}
