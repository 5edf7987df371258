/*
 * Shows an app update prompt built from an UpdateBean, and on confirm downloads the APK into a
 * temp file and hands it to the system installer. onCreate sets up the window and the cancel
 * rules, then initData fills in the text and wires the buttons. The confirm path checks free
 * storage, swaps the buttons for a progress bar and starts DownloadUtil, whose callbacks drive the
 * rest. The download and installAPK both use the lazy file, so they refer to the same path.
 */
package com.misavex.android.musicscore.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.FilePath
import com.example.baselibrary.utils.TimeUtil
import com.example.baselibrary.utils.isPad
import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.bean.UpdateBean
import com.misavex.android.musicscore.databinding.DialogUpdateBinding
import com.misavex.android.musicscore.util.DownloadUtil
import com.misavex.android.musicscore.util.OnDownloadListener
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.storageSpaceAreFree
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class UpdateDialog(context: Context, val res: UpdateBean) : Dialog(context, R.style.MuseClearDialogTheme) {

    lateinit var binding: DialogUpdateBinding
    private val TAG = "UpdateDialog"

    //临时apk存放路径
    private val file: File by lazy {
        // The name is taken from TimeUtil.currentTime on first access and then stays fixed for
        // this dialog, so installAPK opens the file the download wrote.
        File(FilePath.tempPathEndWithSeparator, TimeUtil.currentTime + ".apk")
    }


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Only is_mandatory == 1 blocks Back; any other value leaves the dialog cancelable, and
        // outside touches never cancel it.
        setCancelable(res.is_mandatory != 1)
        setCanceledOnTouchOutside(false)
        window?.let {
            // Both branches are 350dp wide; tablets wrap the height, while other devices take the
            // full height.
            if (isPad()) {
                it.setLayout(getDp(350).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                it.setLayout(getDp(350).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
            }
            it.setGravity(Gravity.CENTER)
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }

        initData()
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        binding.updateTitle.setText(context.getString(R.string.confirm_update_version, res.version_name))
        binding.updateSubtitle.setText(context.getString(R.string.update_size, res.size))
        val sb = StringBuilder()
        // Numbers the items from 1, one per line: ["Fix crash", "New UI"] becomes "1. Fix crash"
        // and "2. New UI".
        for ((index, value) in res.content.withIndex()) {
            sb.append("${index + 1}. $value\n")
        }
        binding.updateInfo.setText(sb.toString())

        binding.btnInstallApk.click {
            installAPK(file)
        }
        //取消
        binding.btnCancle.click {
            dismiss()
        }
        //确认
        binding.btnConfirm.click {
            // Free space is checked before the screen changes; when it is low, this dialog closes
            // and a separate warning dialog is shown instead of downloading.
            if (!storageSpaceAreFree()) {
                dismiss()
                //提示磁盘空间不足
                CommonDialog(context, R.layout.dialog_no_storage)
                    .setTitleText(R.string.splash_hint)
                    .setMessage(R.string.alert_storage_space_low)
                    .setConfirmText(R.string.confirm)
                    .show()
                return@click
            }
            // Removing both buttons stops a second download from being started from this dialog.
            binding.btnCancle.visibility = View.GONE
            binding.btnConfirm.visibility = View.GONE
            binding.updateDownloadProgress.visibility = View.VISIBLE
            DownloadUtil().download(res.apk_url, file, object : OnDownloadListener {
                override fun onDownloadSuccess(path: String) {
                    xLog.d(TAG, "onDownloadSuccess")
                    // MainScope runs on the main thread, so the button change happens there
                    // whichever thread calls this.
                    MainScope().launch {
                        binding.btnInstallApk.visibility = View.VISIBLE
                    }
                }

                override fun onDownloading(progress: Int) {
                    xLog.d(TAG, "onDownloading: $progress")
                    binding.updateDownloadProgress.progress = progress
                }

                override fun onDownloadFailed() {
                    // After a failure the dialog closes, so to try again it must be shown again.
                    showTextToast("下载失败")
                    dismiss()
                }
            })
        }
        // A mandatory update hides cancel, which leaves confirm as the only button.
        binding.btnCancle.visibility = if (res.is_mandatory == 1) View.GONE else View.VISIBLE
    }

    /**
     * 安装 apk
     */
    private fun installAPK(file: File) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // From Android N, the installer gets a FileProvider content URI with a read grant; older
        // versions receive the raw file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val uri = FileProvider.getUriForFile(context, "com.misavex.android.musicscore.fileProvider", file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }
}
