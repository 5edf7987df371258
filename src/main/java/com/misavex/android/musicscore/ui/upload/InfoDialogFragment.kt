/*
 * Shows a dialog that collects a score name, author and instrument, then sends an upload through
 * the activity-scoped UploadViewModel. The OK button checks the name, swaps the form for a
 * progress view and branches on the action argument. Action 0 compresses the view model's bitmaps
 * to Base64 JPEG strings off the main thread and posts them. Action 1 posts a PDF. Both paths
 * report back through uploadSimpleResult, which initData observes: success closes the dialog and
 * finishes the host activity, and failure brings the form back.
 */
package com.misavex.android.musicscore.ui.upload

import android.graphics.Bitmap
import android.os.Bundle
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.NameLengthFilter
import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.base.BaseDialogFragment
import com.misavex.android.musicscore.databinding.InfoDialogBinding
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.vm.UploadViewModel
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InfoDialogFragment : BaseDialogFragment<InfoDialogBinding>(InfoDialogBinding::inflate) {

        /**
         * Because the view model is activity-scoped, the host activity shares it, so successBitmap
         * and uploadSimpleResult are the same objects the activity sees.
         */
        private val viewModel: UploadViewModel by activityViewModels()
        /**
         * Bundle.getInt gives 0 for a missing key. Without that key, action resolves to the image
         * branch. With null arguments, action is null.
         */
        private val action: Int? by lazy { arguments?.getInt("UPLOAD_DIALOG_ACTION") }
        private val pdf_title: String? by lazy { arguments?.getString("UPLOAD_DIALOG_NAME") }
        init {
            initParams(true, getDp(600).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        companion object {
            @JvmStatic
            fun newInstance(action: Int, name:String): InfoDialogFragment {
                return InfoDialogFragment().apply {
                    val params = Bundle()
                    params.putInt("UPLOAD_DIALOG_ACTION", action)
                    params.putString("UPLOAD_DIALOG_NAME", name)
                    arguments = params
                }
            }

        }

    override suspend fun initView() {
        binding.btnCloseUpload.click{dialog?.dismiss()}

        // Required-field titles get their first character tinted via textTurnRed.
        binding.nameTitleDialogAlbumInfo.text = textTurnRed(binding.nameTitleDialogAlbumInfo.text.toString())
        binding.instrumentTitleDialogAlbumInfo.text = textTurnRed(binding.instrumentTitleDialogAlbumInfo.text.toString())

        binding.nameInputDialogAlbumInfo.setText(pdf_title)
        binding.nameInputDialogAlbumInfo.filters = arrayOf<InputFilter>(NameLengthFilter(30, requireContext()) )
        binding.authorInputDialogAlbumInfo.filters = arrayOf<InputFilter>(NameLengthFilter(12, requireContext()) )

        // The spinner is built from R.array.default_titles, and the selected position later
        // indexes that same array, so the two must stay the same list.
        binding.instrumentInputDialogAlbumInfo.adapter = ArrayAdapter.createFromResource(
            requireContext(), R.array.default_titles,
            android.R.layout.simple_spinner_dropdown_item
        )


        binding.btnOkDialogAlbumInfo.click {
            // isBlank also rejects whitespace-only names. The author field may be left empty.
            if (binding.nameInputDialogAlbumInfo.text.isBlank() ) {
                showTextToast("请输入曲谱名")
            } else {
                // 显示加载进度
                binding.progress.visibility = View.VISIBLE
                // Hiding the form also stops a second tap on OK while the upload runs.
                binding.layoutUpload.visibility = View.INVISIBLE
                // 0：上传图片，1：上传PDF
                when (action) {
                    0 -> {
                        processBitmap ()
                    }
                    1 -> {
                        viewModel.postPDF(
                            binding.nameInputDialogAlbumInfo.text.toString(),
                            binding.authorInputDialogAlbumInfo.text.toString(),
                            resources.getStringArray(R.array.default_titles)[binding.instrumentInputDialogAlbumInfo.selectedItemPosition]
                        )
                    }
                }
            }
        }


    }

    override suspend fun initData() {
        viewModel.uploadSimpleResult.observe(this) {
            xLog.d("uploadSimpleResult："+it)
            it ?: return@observe
            if (it){
                dialog?.dismiss()
                requireActivity().finish()
                // The toast shows after the host activity is asked to finish.
                showTextToast("上传成功",false, 1000L)
            }
            else {
                binding.progress.visibility = View.INVISIBLE
                binding.layoutUpload.visibility = View.VISIBLE
                showTextToast("上传失败，请检查网络")
            }
            // Resets the value to null so a later observer of this shared LiveData skips the
            // already handled result.
            viewModel.uploadSimpleResult.value = null
        }
    }
    /**
     * Runs on the IO dispatcher because compressing and encoding every bitmap can be slow. The
     * function returns the launched Job.
     */
    private fun processBitmap ()= lifecycleScope.launch(Dispatchers.IO){
        val base64: ArrayList<String> = arrayListOf()
        viewModel.successBitmap.forEach {
            ByteArrayOutputStream().use { outputStream ->
                it.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                val bytes = outputStream.toByteArray()
                // Base64.DEFAULT inserts line breaks into the encoded text.
                val b:String = Base64.encodeToString(bytes, Base64.DEFAULT)
                base64.add(b)
                outputStream.flush()
            }
        }
        // If successBitmap is empty, nothing is posted and no result is delivered.
        if (base64.isNotEmpty())
            viewModel.postSimpleMuse(
                binding.nameInputDialogAlbumInfo.text.toString(),
                binding.authorInputDialogAlbumInfo.text.toString(),
                resources.getStringArray(R.array.default_titles)[binding.instrumentInputDialogAlbumInfo.selectedItemPosition],
                base64)
    }

    /**
     * Colours only the character at index 0, so the string must be at least one character long.
     */
    private fun textTurnRed(string: String): SpannableString{
        return SpannableString(string).apply {
            this.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorAccent)),
                0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

    }



    }
