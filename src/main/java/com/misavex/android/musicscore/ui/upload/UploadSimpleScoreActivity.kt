/*
 * Hosts the simple-score upload flow in a navigation container, starts OpenCV loading when
 * created, and rescales density through AutoSize against a 1024 dp design. onCreate registers a
 * back callback that walks up the nav graph, while onBackPressed asks for confirmation when
 * UploadSimpleFragment is on top. getResources and onConfigurationChanged both feed AutoSize, so
 * sizes stay consistent across rotation.
 */
package com.misavex.android.musicscore.ui.upload

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.databinding.ActivityUploadSimpleScoreBinding
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig
import org.opencv.android.BaseLoaderCallback
import org.opencv.android.LoaderCallbackInterface
import org.opencv.android.OpenCVLoader

class UploadSimpleScoreActivity : AppCompatActivity() {

    private lateinit var binding: ActivityUploadSimpleScoreBinding
    private val TAG = "UploadSimpleScoreActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityUploadSimpleScoreBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initOpenCV()

        // The callback is tied to this activity's lifecycle and is always enabled, so back events
        // dispatched through it move up one destination instead of finishing the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController(R.id.container_upload_simple).navigateUp()
            }
        })
    }

    /**
     * initDebug looks for OpenCV packed in the app and, if found, success is reported to the
     * callback at once; otherwise the external OpenCV Manager loads it asynchronously and reports
     * to the same callback.
     */
    private fun initOpenCV() {
        if (!OpenCVLoader.initDebug()) {
            xLog.d(TAG,"Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("4.5.1", this, mCallback);
        } else {
            xLog.d(TAG,"OpenCV library found inside package. Using it!");
            mCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    /**
     * Initialized during construction, before onCreate, so it already exists when initOpenCV uses
     * it. Only SUCCESS is logged; because super is not called, other statuses are ignored.
     */
    private val mCallback: BaseLoaderCallback = object : BaseLoaderCallback(this) {
        override fun onManagerConnected(status: Int) {
            when (status) {
                LoaderCallbackInterface.SUCCESS -> xLog.i(TAG,"OpenCV loaded successfully")
            }
        }
    }

    /**
     * Only the UploadSimpleFragment destination shows the exit dialog; any other destination falls
     * back to the default back handling.
     */
    override fun onBackPressed() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.container_upload_simple)
        val currentFragment = navHostFragment?.childFragmentManager?.primaryNavigationFragment
        if (currentFragment is UploadSimpleFragment) {
            showExitDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Confirming dismisses the dialog and finishes the whole activity; cancelling only dismisses
     * it.
     */
    fun showExitDialog() {
        CommonDialog(this, R.layout.dialog_common_1)
            .setTitleText("退出将会删除当前曲谱")
            .setConfirmText("确认")
            .setOnPositiveClickListener { dialog, which ->
                dialog.dismiss()
                finish()
            }
            .setCancelText("取消")
            .setOnNegativeClickListener { dialog, which ->
                dialog.dismiss()
            }
            .show()
    }

    override fun getResources(): Resources {
        if (Looper.getMainLooper().thread == Thread.currentThread()) { // 正在执行主线程
            // The flag picks the screen side mapped to 1024 dp: on a 2560x1600 screen the width is
            // larger, so width is the base and density becomes 2560 / 1024 = 2.5.
            AutoSizeCompat.autoConvertDensity(
                super.getResources(),
                1024f,
                AutoSizeConfig.getInstance().getScreenWidth() > AutoSizeConfig.getInstance().getScreenHeight()
            )
        }
        return super.getResources()
    }

    override fun onConfigurationChanged(newConfig: Configuration) { //屏幕旋转时刷新页面宽高
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //如果当前是横屏
            AutoSize.autoConvertDensity(
                this,
                1024F,
                true
            ) //调用横屏适配
        }
    }

}
