/*
 * Immutable order record: an order id, an order string and a HashMap of string pairs.
 */
package com.misavex.android.musicscore.bean

import java.util.HashMap

data class OrderInfo(val order_id: String, val order_string: String, val wechatpay_order_string: HashMap<String, String>)
