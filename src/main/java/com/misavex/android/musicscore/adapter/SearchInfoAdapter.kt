/*
 * Shows a list of strings, one TextView per row, and reports row taps through an optional
 * ClickListener registered with setListener.
 */
package com.misavex.android.musicscore.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.baselibrary.ext.click
import com.misavex.android.musicscore.R

/**
 * 搜索信息列表适配器
 */
class SearchInfoAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pop_windows) {
    private var listener:ClickListener?=null
    fun setListener(listener: ClickListener){
        this.listener = listener
    }
    override fun convert(holder: BaseViewHolder, item: String) {
        val tv = holder.getView<TextView>(R.id.text_item_selection)
        tv.text = item

        tv.click {
            // The position is read at tap time, not at bind time, so it follows later inserts or
            // removals; with no listener set, a tap does nothing.
            listener?.clicked(holder.adapterPosition,item)
        }
    }
    interface ClickListener {
        fun clicked(position: Int, name: String)
    }
}
