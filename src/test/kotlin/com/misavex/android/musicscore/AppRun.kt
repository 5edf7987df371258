package com.misavex.android.musicscore

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.MuseServer
import java.io.File
import java.time.Duration
import java.nio.file.Files

/** Test helpers: the server stand-in for this JVM, the main looper, the screen's texts. */
object AppRun {
    /** Started before the application: RetrofitFactory reads its base URL once. */
    val server: MuseServer by lazy {
        MuseServer.start(0, Files.createTempDirectory("museserver")).also {
            System.setProperty("musicscore.baseUrl", it.baseUrl())
        }
    }

    /** Runs the main looper until [done] holds or [seconds] pass, letting background threads work. */
    fun waitFor(seconds: Int = 10, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** Starts an activity on a device that has an id, as every real one does. */
    fun <T : Activity> start(activityClass: Class<T>, intent: Intent? = null): T {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        return Robolectric.buildActivity(activityClass, intent).setup().get()
    }

    /** The next activity [from] started, built and resumed. */
    fun <T : Activity> next(from: Activity, activityClass: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
            ?: throw AssertionError("${from.javaClass.simpleName} started no activity")
        if (intent.component?.className != activityClass.name)
            throw AssertionError("started ${intent.component?.className}, not ${activityClass.name}")
        return start(activityClass, intent)
    }

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    fun fragments(activity: FragmentActivity): List<String> {
        fun walk(f: Fragment): List<String> = listOf(f.javaClass.simpleName + if (f.isVisible) "" else " (hidden)") +
            f.childFragmentManager.fragments.flatMap { walk(it).map { "  $it" } }
        return activity.supportFragmentManager.fragments.flatMap { walk(it) }
    }

    fun screenshot(view: View, file: File): Boolean = try {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: Throwable) {
        false
    }
}
