/*
 * Runs the launch chain as a printout rather than a check. start() can first play one silent run,
 * so that the printed run starts from whatever state the first run left. firstRun waits on the
 * splash for either the privacy dialog or a started activity. Only the dialog path goes through
 * WelcomeActivity before both paths reach MainActivity. print lists the reached activity's
 * fragments, texts and its own showing dialogs, and start() then tries to save a screenshot.
 */
package com.misavex.android.musicscore

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.ui.SplashActivity
import com.misavex.android.musicscore.ui.WelcomeActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (README): boots App and the launcher SplashActivity, follows the chain as a new
 * user (agree, choose the first instrument) or, with -Dmusicscore.start=later, as a user whose first
 * run is behind them, then prints the reached screen and writes target/start/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppRun.server
        }
    }

    @Test
    fun start() {
        // Any other value, or none, gives a single printed run.
        val later = System.getProperty("musicscore.start") == "later"
        if (later) firstRun(quiet = true)
        val screen = firstRun(quiet = false)
        print(screen)
        val png = File("target/start/screen.png")
        // The path is printed only when screenshot reports that something was drawn.
        println(if (AppRun.screenshot(screen.window.decorView, png)) "PNG: ${png.absolutePath}" else "PNG: not drawn")
    }

    /** Splash to the screen the chain stops at; a first run agrees and picks the first instrument. */
    private fun firstRun(quiet: Boolean): FragmentActivity {
        val splash = AppRun.start(SplashActivity::class.java)
        // A showing dialog that has a confirm_muse_dialog button is taken as the privacy
        // agreement; the last such dialog wins.
        fun privacy() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.confirm_muse_dialog) != null }
        // The wait ends on either event: a dialog on a first run, or a started activity when the
        // splash skips the agreement. Both outcomes are handled below.
        AppRun.waitFor(15) { privacy() != null || shadowOf(splash).peekNextStartedActivity() != null }
        val dialog = privacy()
        if (dialog != null) {
            if (!quiet) println("SplashActivity shows the privacy agreement:\n  " + AppRun.texts(dialog.window!!.decorView).joinToString("\n  "))
            dialog.findViewById<View>(R.id.confirm_muse_dialog)!!.performClick()
            val welcome = AppRun.next(splash, WelcomeActivity::class.java)
            if (!quiet) println("WelcomeActivity: " + AppRun.texts(welcome.window.decorView).joinToString(" | "))
            welcome.findViewById<View>(R.id.piano)!!.performClick()
            // Welcome finishes once the choice is handled, and MainActivity is then expected as
            // its next started activity.
            AppRun.waitFor(15) { welcome.isFinishing }
            return main(welcome)
        }
        return main(splash)
    }

    private fun main(from: android.app.Activity): MainActivity {
        val main = AppRun.next(from, MainActivity::class.java)
        // The condition is never true, so this waits out the full span and lets main's start-up
        // work settle before printing.
        AppRun.waitFor(3) { false }
        return main
    }

    private fun print(activity: FragmentActivity) {
        println("Screen: ${activity.javaClass.simpleName}")
        println("Fragments:\n  " + AppRun.fragments(activity).joinToString("\n  "))
        println("Texts:\n  " + AppRun.texts(activity.window.decorView).joinToString("\n  "))
        // Only showing dialogs owned by this very activity are printed, so dialogs left over from
        // the silent run are skipped.
        ShadowDialog.getShownDialogs().filter { it.isShowing && it.ownerActivity === activity }.forEach {
            println("Dialog:\n  " + AppRun.texts(it.window!!.decorView).joinToString("\n  "))
        }
    }
}
