/*
 * Persists the score's settings as JSON under its id, then stores the speed progress under a key
 * built from that id.
 */
package com.misavex.android.musicscore.ui.score

import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.google.gson.Gson

fun saveSpeedProgress(activity: ScoreActivity, progress: Int) {
        MMKVUtil.get(MMKVType.USER)
            .encode(activity.getScoreSpId(), Gson().toJson(activity.getScoreSpData()))
        // Example: an id of abc gives the key SIMPLE_SCORE_PROGRESS_POSITIONabc.
        MMKVUtil.get(MMKVType.USER)
            .encode("SIMPLE_SCORE_PROGRESS_POSITION${activity.getScoreSpId()}", progress)
}
