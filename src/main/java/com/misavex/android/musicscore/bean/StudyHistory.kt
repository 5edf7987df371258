/*
 * Immutable length and nums pair; scores_name defaults to an empty string when omitted.
 */
package com.misavex.android.musicscore.bean

data class StudyHistory(val length: Int, val nums: Int, val scores_name: String = "")
