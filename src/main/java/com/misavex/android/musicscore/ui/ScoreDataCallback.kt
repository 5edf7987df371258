/*
 * Receives a score's data, normalises its time-node pairs and broadcasts it on MuseRxBus under the
 * "scores" key. The cancel check reads the call passed to the constructor, not the one Retrofit
 * hands in. A non-200 or missing body shows the body's message, or the HTTP status message when
 * there is no body; failures go to offlineToast.
 */
package com.misavex.android.musicscore.ui

import com.example.xlulibrary.ToastBox
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.ScoreData
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ScoreDataCallback(private val scoreCall: Call<ResultBean<ScoreData>>) :
    Callback<ResultBean<ScoreData>> {
    override fun onResponse(
        call: Call<ResultBean<ScoreData>>,
        response: Response<ResultBean<ScoreData>>
    ) {
        if (!scoreCall.isCanceled) {
            if (response.body()?.code == 200) {
                val oldData = response.body()!!.data
                // Round node times to two decimals and node indices to integers
                if (!oldData.fp_txt.isNullOrEmpty()) {
                    // time_node is rewritten only when fp_txt is non-empty, while
                    // turning_time_node is rewritten whenever it is non-null.
                    for (o in oldData.time_node) {
                        // Locale.US keeps a decimal point in the text so toFloat can parse it
                        // back: 12.345678 formats as "12.35" and becomes 12.35f. The second value
                        // becomes an Int, so 3.0 turns into 3.
                        o[0] = DecimalFormat("#0.00", DecimalFormatSymbols(Locale.US)).format((o[0] as Double).toFloat()).toFloat()
                        o[1] = (o[1] as Double).toInt()
                    }
                }
                if (oldData.turning_time_node != null) {
                    for (o in oldData.turning_time_node!!) {
                        o[0] = DecimalFormat("#0.00", DecimalFormatSymbols(Locale.US)).format((o[0] as Double).toFloat()).toFloat()
                        o[1] = (o[1] as Double).toInt()
                    }
                }

                MuseRxBus.get().post("scores", oldData)
            } else {
                ToastBox.toast(response.body()?.message ?: response.message())
            }
        }
    }

    override fun onFailure(call: Call<ResultBean<ScoreData>>, t: Throwable) {
        offlineToast(t)
        /*网络连接失败*/
    }
}
