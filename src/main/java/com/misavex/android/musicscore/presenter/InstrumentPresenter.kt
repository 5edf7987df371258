/*
 * Fetches a page of scores for one instrument and hands the list to listeners on MuseRxBus under
 * tags chosen by the caller. getScoreList builds the request map, adds the user id or uuid through
 * getUserIdOrUuid, and enqueues the call kept in scoreListCall. A 200 code posts the data under
 * successfulTag, and a network failure posts 0 under failedTag. No loading indicator or toast is
 * involved, and unsubscribe cancels the pending call so later callbacks are dropped.
 */
package com.misavex.android.musicscore.presenter

import android.content.Context

import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.base.BasePresenter
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.Subject
import com.misavex.android.musicscore.util.instrumentType2String
import com.misavex.android.musicscore.util.getUserIdOrUuid
import com.misavex.android.musicscore.util.map2RequestJson
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Purpose: 按乐器获取曲谱Presenter
 */
class InstrumentPresenter(context: Context) : BasePresenter(context) {
    var scoreListCall: Call<ResultBean<ArrayList<Subject>>>? = null

    /**
     * With material null the request asks for classic scores at the given page; with a material it
     * sends page 1 and ignores page. Page 3 without material, for example, sends classic=true,
     * page=3, count=20.
     */
    fun getScoreList(successfulTag: String, failedTag: String, material: String?, instrumentType: Int, page: Int) {
        val map = HashMap<String, Any>()
        if (material == null) {
            map["classic"] = true
            map["page"] = page
        } else {
            map["material"] = material
            map["page"] = 1
        }
        map["count"] = 20
        // instrumentType goes out under "musical" in the form given by instrumentType2String.
        map["musical"] = instrumentType2String(instrumentType)
        getUserIdOrUuid(map)
        scoreListCall = RetrofitFactory.API.getScoreList(map2RequestJson(map))
        scoreListCall?.enqueue(object : Callback<ResultBean<ArrayList<Subject>>> {
            override fun onResponse(call: Call<ResultBean<ArrayList<Subject>>>, response: Response<ResultBean<ArrayList<Subject>>>) {
                if (scoreListCall == null || scoreListCall!!.isCanceled) return
                // A non-200 code posts nothing on either tag, so listeners on failedTag hear only
                // about network failures.
                if (response.body()!!.code == 200) {
                    MuseRxBus.get().post(successfulTag, response.body()!!.data)
                }
            }

            override fun onFailure(call: Call<ResultBean<ArrayList<Subject>>>, t: Throwable) {
                if (scoreListCall == null || scoreListCall!!.isCanceled) return
                MuseRxBus.get().post(failedTag, 0)
            }
        })
    }

    override fun unsubscribe() {
        scoreListCall?.cancel()
    }
}
