/*
 * Starts a separate server through AppRun.startServer from a temporary seed that holds only a
 * latest_version entry with version_code 2. It then starts MainActivity and waits for a showing
 * UpdateDialog whose text names that version.
 */
package com.misavex.android.musicscore

import android.widget.TextView
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.ui.dialog.UpdateDialog
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files

/** A server that holds a newer version than the app's makes MainActivity offer the update. */
@RunWith(RobolectricTestRunner::class)
class UpdateOfferTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // A fresh temp directory gives this class its own seed.json. is_mandatory of 0 offers
            // the update as optional.
            val dir = Files.createTempDirectory("museserver")
            Files.writeString(dir.resolve("seed.json"), """{"latest_version": {"version_code": 2, "version_name": "1.1.0",
                "apk": "musicscore-1.1.0.apk", "size": "18.6M", "content": ["新增曲谱"], "is_mandatory": 0}}""")
            AppRun.startServer(dir)
        }
    }

    @Test
    fun newerVersionShowsTheUpdateDialog() {
        AppRun.start(MainActivity::class.java)
        assertTrue(AppRun.waitFor(15) { ShadowDialog.getShownDialogs().any { it is UpdateDialog && it.isShowing } })
        val dialog = ShadowDialog.getShownDialogs().first { it is UpdateDialog }
        // The dialog must show the seed's version_name.
        assertTrue(AppRun.texts(dialog.window!!.decorView).any { it.contains("1.1.0") })
    }
}
