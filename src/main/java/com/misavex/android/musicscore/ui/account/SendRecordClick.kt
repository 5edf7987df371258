/*
 * Handles a row's send button by storing the row in fragment.submitPos and then taking one of two
 * paths. When teacherId is 0, it shows loading and requests the teacher list. Otherwise it asks
 * for confirmation in a dialog and uploads the row's file.
 */
package com.misavex.android.musicscore.ui.account

import android.widget.Button
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import java.io.File

internal class SendRecordClick(private val fragment: RecordFragment,
                               private val position: Int,
                               private val recordFile: File
) : (Button) -> Unit {
    override fun invoke(btn: Button) {
        // submitPos is set before the branch, so it holds this row on both paths.
        fragment.submitPos = position
        if (fragment.teacherId == 0) {
            fragment.showLoading()
            fragment.teacherPresenter.getTeacherList(fragment::class.java.simpleName)
        } else {
            val dialog = CommonDialog(fragment.requireActivity(), R.layout.dialog_common_1).isCancelable(true)
                    .setTitleText(R.string.sure_to_send_to_teacher)
                    .setCancelText(R.string.cancel)
                    .setConfirmText(R.string.confirm)

            dialog.setOnPositiveClickListener { dialog, button ->
                dialog.dismiss()
                // The upload uses the position and file captured when this handler was built.
                fragment.uploadMusic(position, recordFile)
            }.show()
        }
    }
}
