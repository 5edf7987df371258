/*
 * Immutable record of a content string and four integers: contrast, scores_nums, total_length and
 * total_nums.
 */
package com.misavex.android.musicscore.bean

data class StudyDescription(val content: String, val contrast: Int, val scores_nums: Int,
                            val total_length: Int, val total_nums: Int)
