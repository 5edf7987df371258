/*
 * Shows a first-run screen where the user picks one of five instruments. The choice is posted to
 * the server, and only on success is it stored in MMKV, along with clearing the first-open flag.
 * MainActivity then opens either way, an ad report with device identifiers is sent, and the
 * activity finishes. All network work runs in one lifecycleScope coroutine, so the two posts
 * happen in sequence.
 */
package com.misavex.android.musicscore.ui

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.ext.click
import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.misavex.android.musicscore.App
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.UserConfig
import com.misavex.android.musicscore.databinding.ActivityWelcomeBinding
import com.misavex.android.musicscore.util.VersionUtil
import com.misavex.android.musicscore.util.getChannel
import com.misavex.android.musicscore.util.instrumentType2String
import com.misavex.android.musicscore.util.map2RequestJson
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.getUuid
import kotlinx.coroutines.launch

class WelcomeActivity : AppCompatActivity() {
    private lateinit var binding: ActivityWelcomeBinding
    /**
     * Instrument index from 0 to 4, kept at 0 until a button is tapped.
     */
    var instrument: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.piano.click {
            initPosition(1)
        }
        binding.violin.click {
            initPosition(2)
        }
        binding.guitar.click {
            initPosition(3)
        }
        binding.guzheng.click {
            initPosition(4)
        }
        binding.oldMusic.click {
            initPosition(5)
        }
    }

    /**
     * Maps button positions 1–5 to instrument indices 0–4; for example, guitar (3) becomes 2. Any
     * other value leaves instrument unchanged before entering.
     */
    private fun initPosition(i: Int) {
        when (i) {
            1 -> {
                instrument = 0
            }
            2 -> {
                instrument = 1
            }
            3 -> {
                instrument = 2
            }
            4 -> {
                instrument = 3
            }
            5 -> {
                instrument = 4
            }
        }

        enterActivity()
    }

    /**
     * On failure, a toast is shown and neither MMKV key is written, so IS_FIRST_OPEN keeps its
     * earlier value. reportAd is awaited before finish(), so the activity closes only after the
     * report returns or fails.
     */
    private fun enterActivity() = lifecycleScope.launch {
        var result = postWelcomeData(UserConfig(instrument, "---", "----", 0))
        if (result) {
            MMKVUtil.get(MMKVType.APP).encode("SP_HOME_INS", instrument)
            MMKVUtil.get(MMKVType.APP).encode("IS_FIRST_OPEN", false)
        } else {
            showTextToast("网络错误")
        }
        val intent = Intent(this@WelcomeActivity, MainActivity::class.java)
        startActivity(intent)
        var androidId = Settings.System.getString(App.instance.contentResolver, Settings.Secure.ANDROID_ID);
        var mac= DeviceConfig.getMac(this@WelcomeActivity)

        reportAd(androidId,mac)
        finish()
    }

    /**
     * Returns true only for response code 200; any exception during the call yields false instead
     * of propagating.
     */
    suspend fun postWelcomeData(userConfig: UserConfig): Boolean {
        val map = HashMap<String, Any>()
        map["age"] = userConfig.age
        map["musical"] = instrumentType2String(userConfig.instrument)
        map["material"] = userConfig.school
        map["level"] = userConfig.level
        map["uuid"] = getUuid()
        map["version"] = VersionUtil.getAppVersionName()
        map["channel"] = getChannel()
        try {
            var result = RetrofitFactory.API.postWelcomeData(map2RequestJson(map))
            return (result.code == 200)
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Exceptions are swallowed, so a failed report never stops enterActivity from reaching
     * finish().
     */
    suspend fun reportAd(
        androidId: String,
        mac: String?
    ) {
        val map = HashMap<String, Any>()
        map["androidid"] = androidId
        // A null or empty MAC is sent as "unknown"; otherwise the value is sent as given.
        map["mac"] = if (mac.isNullOrEmpty()) "unknown" else mac ?: ""
        try {
            RetrofitFactory.API.adReport(map2RequestJson(map))
        } catch (e: Exception) {
            // A failed report is ignored
        }
    }
}
