/*
 * Binds a ranked list of search strings into data-bound rows, each showing its 1-based rank and
 * text, with the first four rows styled as hot.
 */
package com.misavex.android.musicscore.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.databinding.ItemRecommondSearchBinding

/**
 * 热门搜索适配器
 */
class SearchRecommondAdapter :
    BaseQuickAdapter<String, BaseDataBindingHolder<ItemRecommondSearchBinding>>(R.layout.item_recommond_search) {

    override fun convert(itemProjectBindingBaseDataBindingHolder: BaseDataBindingHolder<ItemRecommondSearchBinding>, data: String) {
        val binding = itemProjectBindingBaseDataBindingHolder.dataBinding
        binding?.let {
            binding.executePendingBindings()
            // adapterPosition is zero-based, so the row at position 0 shows rank 1 and position 9
            // shows 10.
            binding.searchPosition.text = (itemProjectBindingBaseDataBindingHolder.adapterPosition + 1).toString()
            binding.searchTitle.text = data
            // Positions 0 to 3 (ranks 1 to 4) get red rank text and a visible hot icon; the else
            // branch resets both, because a recycled holder may still carry the hot styling.
            if (itemProjectBindingBaseDataBindingHolder.adapterPosition<4){
                binding.searchPosition.setTextColor(context.getColor(R.color.red_600))
                binding.searchHotImage.visibility=View.VISIBLE
            }else{
                binding.searchPosition.setTextColor(context.getColor(R.color.font_9_color))
                binding.searchHotImage.visibility=View.GONE
            }
        }

    }
}
