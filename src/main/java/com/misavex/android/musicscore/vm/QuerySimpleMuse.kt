/*
 * Opens the screen that fits a score. AI simple scores (is_ai 1) go straight to XmlScoreActivity
 * by id. For any other score, queryMuse(score.id, 0) asks the server which screen to use, and the
 * answer is mapped: 0 opens SimpleScoreActivity, 1 opens ScoreActivity and 2 opens
 * XmlScoreActivity. A failed request shows a toast and is logged.
 */
package com.misavex.android.musicscore.vm

import android.content.Context
import android.content.Intent
import com.example.baselibrary.utils.xLog
import com.example.xlulibrary.ToastBox
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.ui.score.ScoreActivity
import com.misavex.android.musicscore.ui.score.SimpleScoreActivity
import com.misavex.android.musicscore.ui.score.XmlScoreActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * context starts the activities from inside the Retrofit callback, which on Android runs on the
 * main thread, so it must still be able to start activities when the answer arrives.
 */
fun querySimpleMuse(context: Context, score: Score) {
//                    是否为Ai简谱  0 否 1 是
    if (score.is_ai == 1) {
        val intent = Intent(context, XmlScoreActivity::class.java)
        intent.putExtra("XML_SCORE_ID", score.id)
        context.startActivity(intent)
    } else {
        RetrofitFactory.API.queryMuse(score.id, 0)
            .enqueue(object : Callback<ResultBean<Int>> {
                override fun onResponse(
                    call: Call<ResultBean<Int>>, response: Response<ResultBean<Int>>
                ) {
                    if (call.isCanceled) return
                    // A cancelled call, a null body, a code other than 200 or a data value outside
                    // 0 to 2 opens nothing and gives no feedback.
                    val result = response.body()
                    result?.let {
                        if (it.code == 200) {
//                                                    跳转曲谱 需要使用的类型 0-打谱转xml 1-Musicxml 2-Ai简谱
                            when (it.data) {
                                0 -> {
                                    val intent = Intent(
                                        context,
                                        SimpleScoreActivity::class.java
                                    )
                                    // The whole Score goes in the extra, while both
                                    // XmlScoreActivity paths send only score.id under
                                    // "XML_SCORE_ID".
                                    intent.putExtra("SIMPLE_SCORE", score)
                                    context.startActivity(intent)
                                }

                                1 -> {
                                    val intent = Intent(context, ScoreActivity::class.java)
                                    intent.putExtra("VALUE2SCORE", score)
                                    context.startActivity(intent)
                                }

                                2 -> {
                                    val intent = Intent(
                                        context,
                                        XmlScoreActivity::class.java
                                    )
                                    intent.putExtra("XML_SCORE_ID", score.id)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    }
                }

                override fun onFailure(
                    call: Call<ResultBean<Int>>,
                    t: Throwable,
                ) {
                    // The toast text is fixed, and the throwable is only written to the log.
                    ToastBox.toast("网络错误")
                    xLog.e("-------onFailure", t.toString())
                }
            })
    }
}
