/*
 * Immutable record of three strings, amount, content and top, with amount kept as text.
 */
package com.misavex.android.musicscore.bean

data class SendMoneyInfo(val amount: String, val content: String, val top: String)
