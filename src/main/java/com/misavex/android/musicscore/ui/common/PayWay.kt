/*
 * The two payment methods OrderFragment lets the user choose between.
 */
package com.misavex.android.musicscore.ui.common

enum class PayWay {
    AliPay, WeChat
}
