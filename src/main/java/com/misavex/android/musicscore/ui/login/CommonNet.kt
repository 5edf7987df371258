/*
 * Handles the work that follows a login response. A new thread stores the user id and token, then
 * walks a timed flow whose steps refresh the visible screen, fetch a home dialog that may be
 * shown, call the login endpoint, fetch a guide toast and, for one channel, report a registration
 * event. Shared state is the top activity from ActivityStack, the credentials in MuseSpUtil and an
 * MMKV key holding the highest home-dialog key already shown. Every request uses Retrofit's
 * asynchronous enqueue, so each step only starts its call and the one-second gaps set the order.
 */
package com.misavex.android.musicscore.ui.login

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.lifecycle.ActivityStack
import com.example.baselibrary.utils.FilePath
import com.example.baselibrary.utils.xLog
import com.qq.gdt.action.GDTAction
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.HomeDialogData
import com.misavex.android.musicscore.bean.LoginToken
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.ocap.OCPAHttpClient
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.ui.dialog.HomeDialog
import com.misavex.android.musicscore.ui.score.ScoreActivity
import com.misavex.android.musicscore.ui.score.SimpleScoreActivity
import com.misavex.android.musicscore.ui.score.XmlScoreActivity
import com.misavex.android.musicscore.util.channel
import com.misavex.android.musicscore.util.DownloadUtil
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.OnDownloadListener
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Returns the same cold flow each time, so every collect starts the count again at 0.
 */
fun getLoginFlow(): Flow<Int> {
    return loginFlow
}

// Emits steps 0..5, one per second, so post-login work is staggered.
private val loginFlow = flow<Int> {
    for (it in 0..5) {
        emit(it)
        delay(1000)
    }
}

/**
 * Runs on a new thread, and the runBlocking below holds that thread, not the caller, for the whole
 * sequence. The dismiss event is posted before any check, so the login dialog closes on failure
 * too.
 */
fun setIdAndTokenAndSp(loginToken: LoginToken) =
    thread {
        MuseRxBus.get().post(
            "LOGIN_DIALOG_DISSMISS"
            , LoginDismiss.DISMISS
        )

        // A user_id of 0 counts as a failed login: only the failure toast is shown, and no
        // credentials are stored and no steps run.
        if (loginToken.user_id == 0) {
            showTextToast("登录失败，请检查网络~")
            return@thread
        }

        MuseSpUtil.userID = loginToken.user_id
        // Uses token and falls back to app_token only when token is an empty string.
        MuseSpUtil.token = if (loginToken.token.isNotEmpty()) {
            loginToken.token
        } else loginToken.app_token
        xLog.d("token：${MuseSpUtil.token}")

        showTextToast("登录成功")

        runBlocking(Dispatchers.IO) {
            getLoginFlow().collect { value ->
                xLog.d("loginFlow:" + value)
                // Steps 4 and 5 match no branch, so they only add delay, and the thread ends about
                // six seconds after step 0.
                when (value) {
                    0 -> postLoginStatesChanged()
                    1 -> getHomeDialog(true)
                    2 -> postLogin()
                    3 -> {
                        guideToast(1)
                        // Only the "gdt" channel reports the register action and the OCPA login
                        // event.
                        if (channel == "gdt") {
                            GDTAction.logAction("REGISTER")
                            OCPAHttpClient.postOCPA("LOGIN")
                        }
                    }
                }
            }
        }
    }

/**
 * MainActivity reloads its current fragment directly, while the three score screens are told
 * through a bus event. Any other activity is left alone.
 */
fun postLoginStatesChanged() {
    if (ActivityStack.currentActivity is MainActivity) {
        (ActivityStack.currentActivity as MainActivity).refreshCurrentFragment()
    } else if (ActivityStack.currentActivity is ScoreActivity
        || ActivityStack.currentActivity is XmlScoreActivity
        || ActivityStack.currentActivity is SimpleScoreActivity
    ) {
        MuseRxBus.get().post("LOGIN_SUCCEED_PRINT", true)
    }
}

fun postLogin() {
    RetrofitFactory.API.postLogin().enqueue(object : Callback<ResultBean<Any>> {
        override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {

        }

        override fun onResponse(
            call: Call<ResultBean<Any>>,
            response: Response<ResultBean<Any>>

        ) {

        }
    })
}

/**
 * Passing true sends invitees=1, and false sends null for that parameter.
 */
fun getHomeDialog(invite: Boolean = false) {
    RetrofitFactory.API.getHomeDialog(invitees = if (invite) 1 else null).enqueue(object : Callback<ResultBean<HomeDialogData>> {
            override fun onResponse(
                call: Call<ResultBean<HomeDialogData>>,
                response: Response<ResultBean<HomeDialogData>>

            ) {
                if (response.isSuccessful && response.body()?.data != null) {
                    response.body()?.data?.run {
                        // Key 0 shows the dialog every time. Any other key shows it only when it
                        // is above the stored HOME_DIALOG_KEY, which then becomes that key. For
                        // example, with 3 stored, a server key of 5 shows the dialog and stores 5,
                        // and a later 5 is skipped.
                        if (key == 0) {
                            showHomeDialog(this)
                        } else {
                            val oldKey =
                                MMKVUtil.get(MMKVType.APP).decodeInt("HOME_DIALOG_KEY", 0)
                            if (key > oldKey) {
                                showHomeDialog(this)
                                MMKVUtil.get(MMKVType.APP).encode("HOME_DIALOG_KEY", key)
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ResultBean<HomeDialogData>>, t: Throwable) {

            }
        }
    )
}

/**
 * Downloads the image at data.url into a temp .png named by the current millisecond, and shows the
 * dialog only after the download succeeds.
 */
private fun showHomeDialog(data: HomeDialogData) {
    Log.d("TAG", "showHomeDialog: " + data)
    val file =
        File(
            FilePath.getTempPathEndWithSeparator(),
            System.currentTimeMillis().toString() + ".png"
        )
    DownloadUtil().download(
        data.url,
        file,
        object : OnDownloadListener {
            override fun onDownloadSuccess(path: String) {
                // Uses whichever activity is on top when the download ends, which may differ from
                // the one at its start. The cast requires that activity to be a FragmentActivity.
                if (ActivityStack.currentActivity != null) {
                    HomeDialog.getInstance(data, file)
                        .show(
                            (ActivityStack.currentActivity as FragmentActivity).supportFragmentManager,
                            "homeDialog"
                        )
                }
            }

            override fun onDownloading(progress: Int) {}
            override fun onDownloadFailed() {
                // Deletes the partial file so failed downloads don't build up in the temp folder.
                file.delete()
            }
        })

}

/**
 * Sends mode to the server unchanged and shows the returned data string as the toast, so a body
 * without data passes null to showTextToast.
 */
fun guideToast(mode: Int) {
    RetrofitFactory.API.loginToast(mode).enqueue(object : Callback<ResultBean<String>> {
            override fun onResponse(
                call: Call<ResultBean<String>>,
                response: Response<ResultBean<String>>
            ) {
                showTextToast(response.body()?.data)
            }

            override fun onFailure(call: Call<ResultBean<String>>, t: Throwable) {
            }
        }
    )
}
