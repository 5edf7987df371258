/*
 * Wraps a list of Record entries under the field data_list.
 */
package com.misavex.android.musicscore.bean

data class RecordInfo(
    val data_list: List<Record>
)
