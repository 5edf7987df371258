/*
 * Shows a dialog that cannot be cancelled and that downloads the file described by an EvaData into
 * a given File. It checks the result against the expected MD5 and reports progress and outcome
 * through the activity-scoped ScoreViewModel. The download starts in onViewCreated, after the
 * window is set up. Progress and status go to LiveData with postValue, so the callbacks may run
 * off the main thread. On a matching checksum the dialog closes itself; on a mismatch or a failure
 * it shows a toast and stays open until the user taps close.
 */
package com.misavex.android.musicscore.ui.dialog

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.example.baselibrary.ext.click
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.bean.EvaData
import com.misavex.android.musicscore.databinding.DialogDownloadBinding
import com.misavex.android.musicscore.util.DownloadUtil
import com.misavex.android.musicscore.util.OnDownloadListener
import com.misavex.android.musicscore.util.dp
import com.misavex.android.musicscore.util.getMuse
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.vm.ScoreViewModel

import java.io.File

import unnamed.Md5Util

class DownloadFileDialog() : DialogFragment() {
    /**
     * The arguments go into the bundle rather than fields, so the no-argument constructor used on
     * recreation can read them back through the lazy properties below.
     */
    constructor(evaData: EvaData, file: File, museType: Int) : this() {
        arguments = bundleOf("evaData" to evaData, "file" to file, "museType" to museType)
    }
    private val evaData by lazy { requireArguments().getSerializable("evaData") as EvaData }
    private val file by lazy { requireArguments().getSerializable("file") as File }
    private val museType by lazy { requireArguments().getInt("museType") }

    private val TAG = "DownloadFileDialog"

    private val binding: DialogDownloadBinding by FragmentViewBinding(DialogDownloadBinding::class.java, this)
    private val viewModel: ScoreViewModel by activityViewModels()

    private var download: DownloadUtil? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(R.style.dialogAnimation)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        // Bound after initData has started the download, with this fragment as lifecycle owner so
        // any LiveData the layout uses is observed.
        binding.vm = viewModel
        binding.lifecycleOwner = this
    }

    override fun onDestroy() {
        super.onDestroy()
        // A dialog recreated after a rotation starts its own download of the same file, so this
        // one's transfer ends with it.
        download?.cancel()
    }

    private fun initView() {
        dialog?.also {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            // Both the Dialog and the fragment's isCancelable are set, so back presses and outside
            // taps cannot close it; apart from a successful check, the close button is the only
            // way out.
            isCancelable = false
        }
        dialog?.window?.apply {
            setLayout(450.dp.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        binding.closeDialog.click {
            // Cancels the transfer before dismissing, so it ends together with the dialog.
            download?.cancel()
            dismiss()
        }
    }

    private fun initData() {
        getMuse(museType)
        binding.downloading.text = "该模式下会识别弹奏的声音自动翻页\n " +
                "练习熟练后会更准哦！"
        download = DownloadUtil().download(evaData.url,
                file
                , object : OnDownloadListener {
            override fun onDownloadSuccess(path: String) {
                val md5 = Md5Util.getMD5(file)
                Log.d(TAG, "onDownloadSuccess: $md5   edeb2d9e11b84250d8d57b921f34906a")
                // Any difference from evaData.MD5 counts as a failed check, and the file is
                // deleted so the bad copy is not kept.
                if (md5 == evaData.MD5) {
                    Thread.sleep(1000)
                    viewModel.downloadStatus.postValue(true)
                    // dismissAllowingStateLoss lets the dialog close even if this callback arrives
                    // after the fragment's state has been saved.
                    dismissAllowingStateLoss()
                } else {
                    "校验失败".showTextToast()
                    file.delete()
                    viewModel.downloadStatus.postValue(false)
                }

            }

            override fun onDownloading(progress: Int) {
                // postValue is used because these callbacks may come from a worker thread; when
                // updates arrive quickly, only the latest one is sure to be delivered.
                viewModel.downloadProgress.postValue(progress)
            }

            override fun onDownloadFailed() {
                viewModel.downloadStatus.postValue(false)
                "下载失败".showTextToast()
            }
        })
    }
}
