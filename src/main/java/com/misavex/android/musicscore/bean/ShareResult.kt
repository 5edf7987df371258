/*
 * Holds two integer fields, first_share and s_id, with data-class value equality.
 */
package com.misavex.android.musicscore.bean

data class ShareResult(val first_share: Int, val s_id: Int)
