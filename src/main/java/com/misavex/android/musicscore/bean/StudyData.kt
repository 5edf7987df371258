/*
 * Immutable record of clock and is_clock integers plus a list of MagicStudyData entries.
 */
package com.misavex.android.musicscore.bean

data class StudyData(val clock: Int, val is_clock: Int,
                     val scores_data_list: List<MagicStudyData>)
