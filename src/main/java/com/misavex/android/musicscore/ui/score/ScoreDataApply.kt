/*
 * Stores the loaded score data on the activity and waits until the recording binder exists. It
 * then sets the binder's type from the musical name. If the image and line counts match, it clears
 * the selection and finishes the skeleton on the main thread; otherwise it aborts with
 * finishDue2Error.
 */
package com.misavex.android.musicscore.ui.score

import com.misavex.android.musicscore.bean.ScoreData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun ScoreActivity.applyScoreData(t: ScoreData) {
    scoreData = t
    score.musical = t.musical
    backDownloadFile()
    //等待录音服务绑定完毕（scoreRecordBinder 尚未初始化时读取会抛出异常）
    while (runCatching { scoreRecordBinder }.isFailure) {
        delay(50)
    }
    scoreRecordBinder.apply {
        // Any name not listed leaves the binder type unchanged.
        when (t.musical) {
            "古筝" -> {
                setType(2)
            }
            "钢琴" -> {
                setType(0)
            }
            "小提琴" -> {
                setType(1)
            }
            "吉他" -> {
                setType(3)
            }
        }
    }
    //检查图片数量和行的坐标数一致性
    if (t.img_url.size != t.coordinate.size) {
        finishDue2Error("img count is not the same with the lines, reach WW.--scoreId=${score.id}")
    } else {
        // -1 for both indexes means no start or end selection is active.
        startSelectIndex = -1
        endSelectIndex = -1
        withContext(Dispatchers.Main) {
            finishSkeleton()
        }
    }
}
