/*
 * Groups an expiration string with lists of ScorePriceBean and ScoreOrderBean values.
 */
package com.misavex.android.musicscore.bean

data class VipBean(
    val vip_expiration_time: String,
    val new_price_lis: List<ScorePriceBean>,
    val record: List<ScoreOrderBean>
)
