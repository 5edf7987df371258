/*
 * Base RecyclerView adapter that uses layout resource ids as view types. onCreateViewHolder
 * inflates the viewType itself, so getItemViewType must return a real layout id. With a single
 * layout every row's type is mLayoutId; with MultiTypeSupport each item picks its own. The
 * secondary constructor passes 0 as mLayoutId, which is then never read. Subclasses fill rows in
 * convert through a holder that caches no views.
 */
package com.misavex.android.musicscore.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * 通用列表适配器：单一布局传 layoutId，多布局传 MultiTypeSupport（其布局 id 即 viewType）
 */
abstract class CommonRecyclerAdapter<T>(
    protected val mContext: Context,
    protected val mData: List<T>,
    @LayoutRes private val mLayoutId: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mTypeSupport: MultiTypeSupport<T>? = null

    constructor(context: Context, data: List<T>, typeSupport: MultiTypeSupport<T>) : this(context, data, 0) {
        mTypeSupport = typeSupport
    }

    interface MultiTypeSupport<T> {
        fun getLayoutId(item: T, position: Int): Int
    }

    override fun getItemViewType(position: Int): Int =
        mTypeSupport?.getLayoutId(mData[position], position) ?: mLayoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        convert(holder, mData[position], position)

    override fun getItemCount(): Int = mData.size

    abstract fun convert(holder: RecyclerView.ViewHolder, nowData: T, position: Int)
}
