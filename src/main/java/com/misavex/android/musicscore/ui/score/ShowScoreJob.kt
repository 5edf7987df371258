/*
 * Puts a score into the activity's view at the given zoom, then runs setupTempoUI, initLR,
 * setupPlayer, hides loading and shows the guide, in that order.
 */
package com.misavex.android.musicscore.ui.score

import uk.co.dolphin_com.sscore.SScore

class ShowScoreJob(
    private val score: SScore?,
    private val activity: XmlScoreActivity,
    private val zoom: Float
) {
    suspend fun execute() {
        score ?: return
        var showStaves: MutableList<Boolean> = mutableListOf()
        // Only single-part mode fills this, marking only the selected part true; otherwise it
        // stays empty.
        if (activity.isShowingSinglePart) {
            for (p in 0 until score.numParts()) {
                showStaves.add(p == activity.singlePart)
            }
        }
        activity.ssview.setScore(score, showStaves, zoom)
        activity.setupTempoUI(score)
        activity.initLR()
        activity.setupPlayer()
        activity.setLoadingView(false)
        activity.showGuide()
    }
}
