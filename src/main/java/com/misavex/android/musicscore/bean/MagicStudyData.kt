/*
 * Pairs a StudyHistory list in score_data with one StudyDescription in total_data.
 */
package com.misavex.android.musicscore.bean

data class MagicStudyData(var score_data: List<StudyHistory>,
                          var total_data: StudyDescription)
