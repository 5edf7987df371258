/*
 * Lets the user either print a score or save its pages as images, then closes itself. Tapping a
 * choice stores it in currentOperate, swaps the buttons for a progress view and fills the
 * activity-scoped previewImage, either with the constructor's data or through the view model's
 * fetch. Each non-null emission schedules a task 2000 ms later that branches on the stored choice:
 * saving goes to SavePicUtil, and printing builds a PDF and hands it to PrintManager. When true
 * arrives on the bus key SHOW_PRINT_LOADING_MESSAGE, the subscriber dismisses the dialog 1500 ms
 * later.
 */
package com.misavex.android.musicscore.ui.dialog

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.BitmapUtils
import com.example.baselibrary.utils.PDFUtils
import com.example.baselibrary.utils.xLog
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.misavex.android.musicscore.App
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.PrintPdfAdapter
import com.misavex.android.musicscore.databinding.DialogPrintBinding
import com.misavex.android.musicscore.util.SavePicUtil
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.util.setViewVisibility
import com.misavex.android.musicscore.vm.ScoreViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * museID is used for the preview fetch, the status posts and both PDF file names. A non-null data
 * list is posted as-is, and no fetch is made.
 */
class PrintDialog(
    private val museID: Int,
    private val scoreName: String = "",
    private val data: List<String>? = null,
) : DialogFragment() {
    private val binding: DialogPrintBinding by FragmentViewBinding(DialogPrintBinding::class.java, this)
    /**
     * Scoped to the activity, so previewImage and printNums outlive this dialog, which is why
     * onDestroyView resets them.
     */
    private val viewModel by activityViewModels<ScoreViewModel>()

    enum class Print {
        PRINT_PIC, SAVE_PIC
    }

    /**
     * Stays null until a button is tapped. The delayed task reads it at run time, not when the
     * list was emitted.
     */
    private var currentOperate: Print? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(R.style.dialogAnimation) // 设置动画
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.run { root }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        binding.progress.setViewVisibility(View.GONE)
        dialog?.run {
            // Both the dialog and the fragment are made non-cancelable. Only the close button or
            // the bus-triggered dismiss can close it.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            this@PrintDialog.setCancelable(false)
        }

        dialog?.window?.run {
            // Fixed 400 by 250 size, converted through getDp.
            setLayout(400.getDp().toInt(), 250.getDp().toInt())
            setGravity(Gravity.CENTER)
            //去掉Dialog的背景
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        binding.close.click {
            dialog?.dismiss()
        }
        binding.title.text = "请选择要进行的操作"
        binding.confirmPrint.run {
            this.setViewVisibility(View.VISIBLE)
            text = "打印"
            click {
                // The choice is stored before the fetch starts, so the task scheduled by the
                // observer finds it set.
                currentOperate = Print.PRINT_PIC
                hideView(true)
                getImageData()
            }
        }
        binding.canclePrint.run {
            this.setViewVisibility(View.VISIBLE)
            text = "保存图片"
            click {
                currentOperate = Print.SAVE_PIC
                hideView(true)
                getImageData()
            }
        }
    }

    private fun initData() {
        // Bound to the fragment's lifecycle. A null list, such as the one posted in onDestroyView,
        // is ignored.
        viewModel.previewImage.observe(this) { list ->
            if (list == null)
                return@observe
            // A new Timer is made for each emission, and cancelling it inside run ends its thread
            // after this single task.
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    timer.cancel()
                    when (currentOperate) {
                        Print.SAVE_PIC -> {
                            // Status code 1 is posted for saving and 2 for printing, each before
                            // the work begins.
                            viewModel.postPrintStatus(museID, 1)
                            lifecycleScope.launch {
                                SavePicUtil.saveListPicByUrl(
                                    App.instance,
                                    list,
                                    scoreName,
                                )
                            }
                        }
                        Print.PRINT_PIC -> {
                            viewModel.postPrintStatus(museID, 2)
                            lifecycleScope.launch {
                                generatePdf()
                            }
                        }
                        // 尚未选择操作时不处理
                        null -> Unit
                    }
                }
            }, 2000)
        }

        // Listens for true on the same bus key that generatePdf and onPrintPdf post. A false value
        // is ignored.
        MuseRxBus.get().subscribe(
            this,
            "SHOW_PRINT_LOADING_MESSAGE",
            AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<Boolean>() {
                override fun onReceive(t: Boolean) {
                    if (t) {
                        val timer = Timer()
                        timer.schedule(object : TimerTask() {
                            override fun run() {
                                timer.cancel()
                                dialog?.dismiss()
                            }
                        }, 1500)
                    }
                }
            }
        )
    }

    /**
     * Without constructor data, the list arrives later through the view model's previewImage.
     * Otherwise the data is posted directly, and the observer reacts on the next main-thread pass.
     */
    private fun getImageData() {
        if (data == null) {
            viewModel.getPreviewData(museID)
        } else {
            viewModel.previewImage.postValue(data)
        }
    }

    /**
     * Only a true flag changes the views. Once hidden, the close button stays gone, so the bus
     * event is the only way out.
     */
    private fun hideView(flag: Boolean) {
        if (flag) {
            binding.run {
                canclePrint.setViewVisibility(View.GONE)
                confirmPrint.setViewVisibility(View.GONE)
                title.setViewVisibility(View.GONE)
                progress.setViewVisibility(View.VISIBLE)
                close.setViewVisibility(View.GONE)
            }
        }
    }

    /**
     * Runs on the IO dispatcher because every URL is fetched into a Bitmap here.
     */
    private suspend fun generatePdf() = withContext(Dispatchers.IO) {

        val bitmaps = ArrayList<Bitmap>()
        // Reads the live value rather than the list the observer received. If it is null, the loop
        // does nothing and the empty branch below runs.
        viewModel.previewImage.value?.forEach {
            // A URL that yields no bitmap is skipped, so the PDF can have fewer pages than the
            // list.
            val bitmap = BitmapUtils.getUrlBitmap(it) ?: return@forEach
            bitmaps.add(bitmap)
        }
        // If no image loads, no PDF is written and no print job starts; the dismiss event is
        // still posted.
        if (bitmaps.size == 0) {
            MuseRxBus.get().post("SHOW_PRINT_LOADING_MESSAGE", true)
            return@withContext
        }
        xLog.d("print", "开始保存pdf")
        // For museID 12 and scoreName "A", the file name is "曲谱12_A.pdf". PrintPdfAdapter is given
        // the same name pattern.
        val pdf = PDFUtils.saveBitmapForPdf(bitmaps, "曲谱" + museID + "_$scoreName" + ".pdf")
        onPrintPdf(pdf)
    }

    /**
     * Asks the system print service for a color job and passes it the PDF path through
     * PrintPdfAdapter. The job name is built from museID alone.
     */
    private fun onPrintPdf(pdf: File) {
        //获取PrintManager
        val mPrintManager: PrintManager = requireActivity().getSystemService(Context.PRINT_SERVICE) as PrintManager
        //创建PrintAttributes
        val builder = PrintAttributes.Builder()
        // 设置墨水的颜色：COLOR_MODE_COLOR或COLOR_MODE_MONOCHROME
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR)
        //创建打印job
        mPrintManager.print(
            "好多曲谱_" + museID,
            PrintPdfAdapter(
                App.instance,
                pdf.path,
                "曲谱" + museID + "_" + scoreName + ".pdf"
            ),
            builder.build()
        )
        // Posted here for printing (SavePicUtil posts it after saving), which the subscriber in initData turns into
        // a delayed dismiss.
        MuseRxBus.get().post("SHOW_PRINT_LOADING_MESSAGE", true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared preview list so a later dialog in the same activity does not react to
        // a stale value.
        viewModel.previewImage.postValue(null)
        viewModel.printNums.postValue(null)
    }
}
