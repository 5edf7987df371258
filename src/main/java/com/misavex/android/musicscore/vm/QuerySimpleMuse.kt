package com.misavex.android.musicscore.vm

import android.content.Context
import android.content.Intent
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.ui.score.ScoreActivity
import com.misavex.android.musicscore.ui.score.SimpleScoreActivity
import com.misavex.android.musicscore.ui.score.XmlScoreActivity
import com.misavex.android.musicscore.util.showTextToast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * AI scores (is_ai() == 1) open the XML viewer at once with only the id, skipping the server
 * query.
 */
fun querySimpleMuse(context: Context, score: Score) {
    if (score.is_ai == 1) {
        val intent = Intent(context, XmlScoreActivity::class.java)
        intent.putExtra("XML_SCORE_ID", score.id)
        context.startActivity(intent)
    } else {
        RetrofitFactory.API.queryMuse(score.id, 0)
            .enqueue(object : Callback<ResultBean<Int>> {
                override fun onResponse(
                    call: Call<ResultBean<Int>>,
                    response: Response<ResultBean<Int>>
                ) {
                    // A cancelled call's result is dropped so no viewer is started after
                    // cancellation.
                    if (!call.isCanceled) {
                        val resultBean = response.body()
                        // A null body or any code other than 200 opens nothing and shows no toast;
                        // only transport failures reach onFailure.
                        if (resultBean != null && resultBean.code == 200) {
                            // The server tells which score viewer fits this score
                            when (resultBean.data) {
                                // Any other value, null included, opens nothing. Viewers 0 and 1
                                // receive the whole Score; viewer 2 receives only its id.
                                0 -> {
                                    val intent = Intent(context, SimpleScoreActivity::class.java)
                                    intent.putExtra("SIMPLE_SCORE", score)
                                    context.startActivity(intent)
                                }

                                1 -> {
                                    val intent = Intent(context, ScoreActivity::class.java)
                                    intent.putExtra("VALUE2SCORE", score)
                                    context.startActivity(intent)
                                }

                                2 -> {
                                    val intent = Intent(context, XmlScoreActivity::class.java)
                                    intent.putExtra("XML_SCORE_ID", score.id)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<ResultBean<Int>>, t: Throwable) {
                    showTextToast("曲谱查询失败")
                }
            })
    }
}
