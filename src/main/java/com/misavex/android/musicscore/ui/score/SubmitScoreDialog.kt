/*
 * Submits the drawn paths and shows a loading state while the upload runs on the IO dispatcher.
 * The server message is always toasted. Only a 200 code hides the paint board, closes the dialog,
 * navigates to scorePaintFragment and opens the end drawer.
 */
package com.misavex.android.musicscore.ui.score

import android.content.DialogInterface
import androidx.core.view.GravityCompat
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.findNavController
import com.example.baselibrary.utils.FilePath
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.util.showTextToast
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 提交乐谱
 */
internal suspend fun ScoreActivity.submitScore(dl: DialogInterface, sampleName: String) {
    showLoading()
    // The name is fixed, so each submission reuses the same cache file that requestUploadScore
    // overwrites.
    val tmpFile = File(FilePath.getAppCachePath(), "temp.muse")
    val result = withContext(Dispatchers.IO) {
        requestUploadScore(tmpFile, sampleName)
    }
    showTextToast(result.message)
    dismissLoading()
    // Any other code leaves the dialog open and the paint board shown.
    if (result.code == 200) {
        hidePaintBoard()
        dl.dismiss()
        val nav = findViewById<FragmentContainerView>(R.id.navigation_score).findNavController()
        nav.navigate(R.id.scorePaintFragment)
        binding.drawerScore.openDrawer(GravityCompat.END)
    }
}
