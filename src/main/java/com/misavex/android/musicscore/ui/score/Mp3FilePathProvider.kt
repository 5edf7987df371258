/*
 * Returns the app's midi2wav file path, looked up again on each invocation.
 */
package com.misavex.android.musicscore.ui.score

import com.example.baselibrary.utils.FilePath

object Mp3FilePathProvider : () -> String {
    override fun invoke(): String {
        return FilePath.getAppFilePath("midi2wav")
    }
}
