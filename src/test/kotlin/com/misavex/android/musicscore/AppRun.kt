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
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.getUuid
import com.misavex.android.musicscore.util.map2RequestJson
import com.misavex.android.musicscore.util.md5
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubs.server.MuseServer
import java.io.File
import java.time.Duration
import java.nio.file.Files
import java.nio.file.Path
import java.security.KeyStore
import java.security.cert.Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/** Test helpers: the server stand-in for this JVM, the main looper, the screen's texts. */
object AppRun {
    init {
        // Retrofit answers on the main thread on Android; it tells Android by the VM's name, which
        // the JVM that hosts Robolectric does not give, so its platform is chosen as on a device.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform")
        System.setProperty("java.vm.name", vm)
    }

    /** Started before the application: RetrofitFactory reads its base URL once. */
    val server: MuseServer by lazy { startServer(Files.createTempDirectory("museserver")) }

    /** No server: the app's base URL points at a port of this machine where nothing listens. */
    fun noServer() = System.setProperty("musicscore.baseUrl", "http://127.0.0.1:9/scores/")

    /** A server on [dataDir] (which may hold a seed.json overlay) that the app will call, its certificate trusted. */
    fun startServer(dataDir: Path): MuseServer = MuseServer.start(0, dataDir).also {
        System.setProperty("musicscore.baseUrl", it.baseUrl())
        System.setProperty("musicscore.mediaHost", it.rootUrl())
        System.setProperty("musicscore.assetHost", it.rootUrl())
        trust(it.certificate())
    }

    /** Trusts [certificate] for HTTPS, as a device with it installed would. */
    private fun trust(certificate: Certificate) {
        val store = KeyStore.getInstance("PKCS12").apply { load(null); setCertificateEntry("museserver", certificate) }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }
        val context = SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }
        SSLContext.setDefault(context)
        HttpsURLConnection.setDefaultSSLSocketFactory(context.socketFactory)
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
    fun <T : Activity> start(activityClass: Class<T>, intent: Intent? = null): T = controller(activityClass, intent).get()

    /** As [start], with the controller that can take the activity through the rest of its life. */
    fun <T : Activity> controller(activityClass: Class<T>, intent: Intent? = null): ActivityController<T> {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        return Robolectric.buildActivity(activityClass, intent).setup()
    }

    /** The next activity [from] started, built and resumed. */
    fun <T : Activity> next(from: Activity, activityClass: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
            ?: throw AssertionError("${from.javaClass.simpleName} started no activity")
        if (intent.component?.className != activityClass.name)
            throw AssertionError("started ${intent.component?.className}, not ${activityClass.name}")
        return start(activityClass, intent)
    }

    /** The text of the last toast (the app's toasts are styled TextViews). */
    fun lastToast(): String? = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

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

    /** Registers [tel] through the code login and the password page, and logs the app in as they do. */
    fun login(tel: String) {
        val api = RetrofitFactory.API
        val ts = System.currentTimeMillis().toString()
        api.getVerifyCode(mapOf("timestamp" to ts, "sign" to md5("$ts${tel}YOUR_SMS_SIGN_SALT"), "telephone" to tel)).execute()
        api.loginUser(map2RequestJson(mapOf("tel" to tel, "sms" to server.sentCode(tel), "uuid" to getUuid()))).execute()
        val token = api.setNewPsw(map2RequestJson(mapOf("tel" to tel, "pwd" to "123456", "uuid" to getUuid()))).execute().body()!!.data!!
        MuseSpUtil.token = token.token
        MuseSpUtil.userID = token.user_id
    }
}
