/*
 * Receives a created score's data from a Retrofit request. On code 200 it converts every time node
 * in place and broadcasts the data on MuseRxBus. Any other code shows the server's message, and a
 * transport failure shows the offline toast.
 */
package com.misavex.android.musicscore.vm

import com.misavex.android.musicscore.bean.CreationScoreData
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.util.showTextToast

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts a created score's data on "creation_scores", with its time nodes rounded like the
 * "scores" data: times to two decimals as Float, indices as Int.
 */
class GetCreationScoresCallback : Callback<ResultBean<CreationScoreData>> {
    /**
     * Retrofit calls this only when a response arrived, whatever its HTTP status.
     */
    override fun onResponse(
        call: Call<ResultBean<CreationScoreData>>,
        response: Response<ResultBean<CreationScoreData>>
    ) {
        if (call.isCanceled) return
        // A null body returns silently, with no post and no toast.
        val result = response.body() ?: return
        if (result.code == 200) {
            val data = result.data
            for (o in data.time_node) {
                // The number goes Double, then Float, then text, then Float. For example, 1.23456
                // becomes "1.23" and then 1.23f. DecimalFormat's default rounding is half-even, so
                // 0.125f gives "0.12". Locale.ROOT keeps '.' as the separator; a comma locale
                // would yield "1,23", which toFloat cannot parse.
                o[0] = DecimalFormat("#0.00", DecimalFormatSymbols(Locale.ROOT)).format((o[0] as Double).toFloat()).toFloat()
                // toInt truncates toward zero, so 3.0 becomes 3.
                o[1] = (o[1] as Double).toInt()
            }
            // The post runs after the loop, so subscribers only ever see the converted nodes.
            MuseRxBus.get().post("creation_scores", data)
        } else showTextToast(result.message)
    }

    override fun onFailure(call: Call<ResultBean<CreationScoreData>>, t: Throwable) {
        offlineToast(t)
    }
}
