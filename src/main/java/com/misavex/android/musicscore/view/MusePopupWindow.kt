/*
 * A PopupWindow that shows a scrollable vertical list of strings, optionally with one leading icon
 * per row, highlights the selected row and reports taps. The constructor builds a ScrollView
 * holding a RecyclerView. The adapter reads the window's mutable fields (colors, padding, gravity,
 * selectedPosition) each time a row binds, so changes to them show on the next bind. A tap
 * dismisses the window, stores the position, redraws the list and then calls the listener. The
 * builder-style methods return this so calls can be chained.
 */
package com.misavex.android.musicscore.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.baselibrary.ext.click
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.CommonRecyclerAdapter
import com.misavex.android.musicscore.itf.OnPopupWindowItemClickListener
import com.misavex.android.musicscore.util.getDp

/**
 *  描述：通用弹窗选择
 */

class MusePopupWindow(context: Context, data: List<String>, icons: List<Drawable>?, style: Int) :
    PopupWindow(context) {

    var icons: List<Drawable>? = icons

    /**
     * Pixel padding applied to both the start and end of every row's text.
     */
    var paddingHorizontal = 0

    /**
     * 窗口外层window左右的空间
     */
    var layout_margin_right = 0

    /**
     * 窗口外层window左右的空间
     */
    var layout_margin_start = 0

    /**
     * 窗口上方的高度
     */
    var layout_margin_top = 0

    /**
     * 窗口下方的高度
     */
    var layout_margin_bottom = 0

    var listener: OnPopupWindowItemClickListener? = null

    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted by default,
     * and -1 matches no row.
     */
    var selectedPosition = 0

    /**
     * When false, no row is highlighted and taps leave selectedPosition unchanged.
     */
    var needRecordTheSelected = true

    /**
     *   字体大小
     */
    var textsize = 16.0f

    /**
     * Color resource ids are resolved through ContextCompat only when a row binds.
     */
    @ColorRes var textColor = R.color.font_black_color

    @ColorRes var textColorActivated = R.color.colorAccent

    @ColorRes var bgdColorSelected = R.color.transparent

    /**
     *   文本对其方式
     */
    var textGravity = Gravity.CENTER_VERTICAL

    lateinit var data: List<String>



    constructor(context: Context, data: List<String>, style: Int): this(context,data,null,style){

    }
    init {
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.isOutsideTouchable = false
        this.isFocusable = true

        this.elevation = 0f
        this.setBackgroundDrawable(context.getDrawable(R.drawable.slice_pop_frame_center))
        this.data = data

        // Row position indexes the icon list directly, so three strings with two icons throw here
        // before any view is built.
        if (icons != null) {
            if (icons.size != data.size) {
                throw IllegalStateException("icon size does not match the size of data")
            }
        }


        // Style 1 and style 2 swap in preset colors, and style 2 also sets the text size to 20.
        // Any other value keeps the defaults.
        when (style) {
            1 -> {
                textColor = R.color.font_6_color
                textColorActivated = R.color.font_3_color
                bgdColorSelected = R.color.spinner_tri_color_disabled
            }
            2 -> {
                textColor = R.color.font_3_color
                textColorActivated = R.color.font_3_color
                bgdColorSelected = R.color.spinner_tri_color_disabled
                textsize = 20.0f
            }
            else -> {
            }
        }

        val scroll = ScrollView(context)
        scroll.isScrollbarFadingEnabled = false
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val adapter = object :CommonRecyclerAdapter<String>(context, data, R.layout.item_selection_school){
            override fun convert(holder: RecyclerView.ViewHolder, nowData: String, position: Int) {
                val  textView = (holder.itemView as FrameLayout).findViewById<TextView>(R.id.text_item_selection)
                    textView.text = nowData
                textView.setPaddingRelative(paddingHorizontal,0,paddingHorizontal,0)
                if (icons != null) {
                    textView.gravity = Gravity.START or Gravity.CENTER
                    // A 15 dp gap between the icon and the text, converted to pixels by getDp.
                    textView.compoundDrawablePadding = 15.getDp().toInt()
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icons[position],null,null,null)
                }

                // Both branches set the background and the text color, so a recycled view never
                // keeps another row's highlight.
                if (needRecordTheSelected && position == selectedPosition) {
                    textView.setBackgroundColor(ContextCompat.getColor(context, bgdColorSelected))
                    textView.setTextColor(ContextCompat.getColor(context, textColorActivated))
                }else{
                    textView.setBackgroundResource(android.R.color.transparent)
                    textView.setTextColor(ContextCompat.getColor(context, textColor))
                }

                // textsize (in sp) and bold are applied only for style 2. Other styles keep the
                // item layout's text size.
                if (style == 2){
                    textView.textSize = textsize
                    textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    textView.paint.isFakeBoldText = true
                }

                textView.gravity = textGravity

                // Order on tap: dismiss, record the position, rebind all rows so the highlight
                // moves for the next showing, then pass the position and text to the listener.
                holder.itemView.click {
                  dismiss()
                    if (needRecordTheSelected) {
                        selectedPosition = position
                    }
                    list.adapter?.notifyDataSetChanged()
                    listener?.onItemSelected(position,nowData)
                }


            }
        }
        list.adapter = adapter

        scroll.addView(list)
        this.contentView = scroll
    }




    /**
     * Clears the highlight for good by pairing -1 with disabling recording, so later taps cannot
     * set a selection.
     */
    fun doNotNeedCurrentPosition():MusePopupWindow{
        selectedPosition = -1
        needRecordTheSelected = false
        return this
    }

    /**
     * The padding is in pixels and reaches only rows bound after this call.
     */
    fun addPaddingHorizontal(paddingPx:Int):MusePopupWindow{
       this.paddingHorizontal = paddingPx
        return this
    }

    fun setOnItemClickListener(listener: OnPopupWindowItemClickListener):MusePopupWindow{
        this.listener = listener
        return this
    }
}
