/*
 * Shows a popup with an image loaded from a local file and optional text lines taken from
 * HomeDialogData. The data and file travel in the fragment's arguments bundle and are read lazily
 * when the view is set up. Tapping the image either just closes the popup or first opens a fixed
 * web page, depending on the data's key.
 */
package com.misavex.android.musicscore.ui.dialog

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.example.baselibrary.ext.click
import com.misavex.android.musicscore.base.BaseDialogFragment
import com.misavex.android.musicscore.bean.HomeDialogData
import com.misavex.android.musicscore.databinding.DialogHomeBinding
import com.misavex.android.musicscore.ui.WebViewActivity
import java.io.File

class HomeDialog() :
    BaseDialogFragment<DialogHomeBinding>(DialogHomeBinding::inflate) {
    /**
     * Storing values in arguments lets them survive when the framework recreates the fragment
     * through the no-arg constructor.
     */
    constructor(data: HomeDialogData, imageFile: File) : this() {
        arguments = bundleOf("data" to data, "imageFile" to imageFile)
    }
    /**
     * requireArguments throws if the dialog was created with the empty constructor.
     */
    private val data by lazy { requireArguments().getSerializable("data") as HomeDialogData }
    private val imageFile by lazy { requireArguments().getSerializable("imageFile") as File }

    init {
        // 这里可以根据需要设置初始化参数
        initParams(true, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override suspend fun initView() {
        // Taps outside the popup do not cancel it.
        dialog?.setCanceledOnTouchOutside(false)
        binding.homeClose.click {
            dismiss()
        }
        binding.backImg.click {
            // Key 0 only closes the popup; any other key opens WebViewActivity first.
            if (data.key == 0){
                dismiss()
            }else{
                val intent = Intent(requireContext(), WebViewActivity::class.java)
                    .putExtra("WEB_URL", "https://www.score-app.example/app/banner")
                startActivity(intent)
                dismiss()
            }


        }

    }

    override suspend fun initData() {
        binding.backImg.setImageURI(Uri.fromFile(imageFile))
        val content = data.content
        // With fewer than three lines the list is hidden. For example, five lines give a two-line
        // title from items 0 and 1 and a list of items 2 to 4, each followed by a newline.
        if (content.isNullOrEmpty() || content.size < 3){
            binding.contentList.visibility=View.GONE
        }else{
            val sb = StringBuilder()
            binding.contentTitle.text= content[0] + "\n"+content[1]
            for (i in 2 until content.size) {
                sb.append(content[i]).append('\n')
                binding.contentList.text=sb
            }
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(data: HomeDialogData,  imageFile: File) : HomeDialog {
            return HomeDialog(data,imageFile )
        }
    }

}
