/*
 * Runs the first upload page, where the user gathers either cropped score images or one PDF before
 * entering details. State lives in the activity-scoped UploadViewModel: successBitmap feeds the
 * image grid and pdfFile feeds the PDF card, and updateView re-reads both to decide which one is
 * shown. Image changes are signalled by the "updatePhotoRecyclerView" bus event and picked up
 * again in onResume, while a PDF arrives through onActivityResult. The next button opens
 * InfoDialogFragment with mode 1 and the PDF name, or with mode 0 for images.
 */
package com.misavex.android.musicscore.ui.upload

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.FileUtil
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.databinding.FragmentPhotoUpload2Binding
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.vm.UploadViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 简谱上传第一页：拍照或从相册添加曲谱图片（经 SizeImageFragment 裁剪），或选择一个 PDF，然后填写信息上传。
 */
class UploadSimpleFragment : Fragment(R.layout.fragment_photo_upload2) {
    private val binding: FragmentPhotoUpload2Binding by FragmentViewBinding(FragmentPhotoUpload2Binding::class.java, this)
    /**
     * Shared with the hosting activity and its other fragments, so the images and the PDF outlive
     * this fragment's view.
     */
    private val viewModel: UploadViewModel by activityViewModels()
    /**
     * Request code that onActivityResult matches to recognise the PDF picker's result.
     */
    private val requestPdfCode = 1820

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = "上传简谱"
        // Assumes the host is UploadSimpleScoreActivity; the cast throws otherwise.
        binding.toolbar.setNavigationOnClickListener {
            (requireActivity() as UploadSimpleScoreActivity).showExitDialog()
        }
        binding.recyclerViewUpload.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val image = ImageView(parent.context).apply {
                    // The height is 160dp converted to px, but the margins of 8 are raw pixels
                    // because setMargins takes pixels.
                    layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(160).toInt())
                        .apply { setMargins(8, 8, 8, 8) }
                    setBackgroundResource(R.drawable.back_shape_gray_15dp)
                }
                return object : RecyclerView.ViewHolder(image) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val image = holder.itemView as ImageView
                // 最后一格是添加按钮，其余是已裁剪的曲谱页
                if (position == viewModel.successBitmap.size) {
                    image.scaleType = ImageView.ScaleType.CENTER
                    image.setImageResource(android.R.drawable.ic_input_add)
                    // Both branches set a click handler, so a recycled cell never keeps the action
                    // from its previous role.
                    image.click { showAddDialog() }
                } else {
                    val bitmap = viewModel.successBitmap[position]
                    image.scaleType = ImageView.ScaleType.CENTER_CROP
                    image.setImageBitmap(bitmap)
                    image.click {
                        findNavController().navigate(
                            R.id.action_uploadSimpleFragment_to_photoPreviewFragment,
                            Bundle().apply {
                                putInt("PHOTO_PREVIEW_POSITION", position)
                            }
                        )
                    }
                }
            }

            // For 3 images this returns 4, so position 3 equals successBitmap.size and binds as
            // the add cell.
            override fun getItemCount(): Int = viewModel.successBitmap.size + 1
        }
        // Tapping the PDF card asks to remove it; confirming clears pdfFile, and updateView then
        // swaps back to the image grid.
        binding.layoutPdf.root.click {
            CommonDialog(requireContext(), R.layout.dialog_common_1)
                .setTitleText("确认移除该PDF文件")
                .setConfirmText(R.string.confirm)
                .setOnPositiveClickListener { dialog, _ ->
                    viewModel.pdfFile = null
                    updateView()
                    dialog.dismiss()
                }
                .setCancelText(R.string.cancel)
                .show()
        }
        binding.btnNextUpload.click {
            val pdf = viewModel.pdfFile
            // A PDF takes priority over images; with neither, only a toast is shown.
            when {
                pdf != null -> InfoDialogFragment.newInstance(1, pdf.nameWithoutExtension)
                    .show(childFragmentManager, "InfoDialogFragment")
                viewModel.successBitmap.isNotEmpty() -> InfoDialogFragment.newInstance(0, "")
                    .show(childFragmentManager, "InfoDialogFragment")
                else -> showTextToast("请添加曲谱图片或PDF文件")
            }
        }
        // SizeImageFragment 裁剪成功或预览页删除图片后刷新列表
        MuseRxBus.get().subscribe(viewLifecycleOwner, "updatePhotoRecyclerView", AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<Boolean>() {
                override fun onReceive(t: Boolean) {
                    updateView()
                }
            })
        updateView()
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs every time the fragment resumes, in case the view model changed while it was
        // paused.
        updateView()
    }

    /**
     * Shows either the PDF card or the image grid, never both, reloads the grid, and makes the
     * next button red when there is something to upload and pink otherwise.
     */
    private fun updateView() {
        val pdf = viewModel.pdfFile
        binding.layoutPdf.root.visibility = if (pdf != null) View.VISIBLE else View.GONE
        binding.recyclerViewUpload.visibility = if (pdf != null) View.GONE else View.VISIBLE
        binding.layoutPdf.titlePdf.text = pdf?.name
        binding.recyclerViewUpload.adapter?.notifyDataSetChanged()
        binding.btnNextUpload.setBackgroundResource(
            if (pdf != null || viewModel.successBitmap.isNotEmpty()) R.drawable.back_shape_red_22
            else R.drawable.back_shape_pink_22
        )
    }

    private fun showAddDialog() {
        CommonDialog(requireContext(), CommonDialog.TAKE_OR_CHOOSE_PHOTO)
            .isCancelable(true)
            .also { it.show() }
            .apply {
                contentView?.run {
                    // 已有图片时不能再选 PDF，两种方式只能选其一
                    findViewById<LinearLayout>(R.id.operation_0_btn)?.apply {
                        // The PDF option is offered only while no image has been added. While a
                        // PDF is set, the grid is hidden, and with it the add cell that opens this
                        // dialog.
                        visibility = if (viewModel.successBitmap.isEmpty()) View.VISIBLE else View.GONE
                        click {
                            // Called on the fragment so the result comes back to this fragment's
                            // onActivityResult.
                            this@UploadSimpleFragment.startActivityForResult(
                                Intent(Intent.ACTION_GET_CONTENT).setType("application/pdf")
                                    .addCategory(Intent.CATEGORY_OPENABLE), requestPdfCode
                            )
                            dismiss()
                        }
                    }
                    findViewById<LinearLayout>(R.id.operation_1_btn)?.click {
                        toSizeImage(1818)
                        dismiss()
                    }
                    findViewById<LinearLayout>(R.id.operation_2_btn)?.click {
                        toSizeImage(1819)
                        dismiss()
                    }
                }
            }
    }

    private fun toSizeImage(type: Int) {
        findNavController().navigate(
            R.id.action_uploadSimpleFragment_to_sizeImageFragment,
            Bundle().apply { putInt("TAKE_OR_CHOOSE_PHOTO", type) }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other request codes and cancelled picks, leaving any current selection as it is.
        if (requestCode != requestPdfCode || resultCode != Activity.RESULT_OK) return
        // uri2File runs on the IO dispatcher, and its result is applied on Main because it updates
        // views. The job is tied to the fragment's lifecycleScope, so it is cancelled when the
        // fragment is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val file = FileUtil.uri2File(data?.data)
            withContext(Dispatchers.Main) {
                // A null file keeps the previous state and only shows a toast.
                if (file == null) {
                    showTextToast("PDF文件读取失败，请重新选择")
                } else {
                    viewModel.pdfFile = file
                    updateView()
                }
            }
        }
    }
}
