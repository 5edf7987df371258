/*
 * A focusable popup lists strings as rows, each optionally with a leading icon, and reports the
 * row the user taps. The constructor checks the icon count against the data, applies the style's
 * colors, and builds a RecyclerView. Its adapter reads the public fields each time a row is bound,
 * so the chained setters and field changes apply to rows bound after them. A tap dismisses the
 * popup, stores the row when tracking is on, rebinds every row to move the highlight, and then
 * calls the listener.
 */
package com.misavex.android.musicscore.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.ext.click
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.CommonRecyclerAdapter
import com.misavex.android.musicscore.itf.OnPopupWindowItemClickListener
import com.misavex.android.musicscore.util.getDp

class SearchPopupWindow(
  context: Context, var data: List<String>,
  var icons: List<Drawable>?,
  style: Int
) : PopupWindow(context) {
  var paddingHorizontal = 0
  /**
   * Index of the highlighted row. It starts at 0, so the first row is highlighted until another is
   * picked, and -1 matches no row.
   */
  var selectedPosition = 0
  var needRecordTheSelected = true
  var textsize = 16f
  /**
   * Color resource ids, not color ints; convert resolves them with ContextCompat.getColor.
   */
  var textColor: Int = R.color.font_black_color
  var textColorActivated: Int = R.color.colorAccent
  var bgdColorSelected: Int = android.R.color.transparent
  var textGravity = Gravity.CENTER
  var listener: OnPopupWindowItemClickListener? = null

  /**
   * Builds a popup with no icons, so rows keep textGravity and show no drawable.
   */
  constructor(context: Context, data: List<String>, style: Int) : this(context, data, null, style)

  /**
   * Turns off both the highlight and the recording of taps, so every row uses the plain colors.
   */
  fun doNotNeedCurrentPosition(): SearchPopupWindow {
    selectedPosition = -1
    needRecordTheSelected = false
    return this
  }

  /**
   * Applied as pixels to both the start and end of each row's text.
   */
  fun addPaddingHorizontal(paddingPx: Int): SearchPopupWindow {
    paddingHorizontal = paddingPx
    return this
  }

  fun setOnItemClickListener(listener: OnPopupWindowItemClickListener)
      : SearchPopupWindow {
    this.listener = listener
    return this
  }

  init {
    height = ViewGroup.LayoutParams.WRAP_CONTENT
    width = ViewGroup.LayoutParams.WRAP_CONTENT
    isOutsideTouchable = false
    isFocusable = true
    elevation = 0F
    setBackgroundDrawable(context.getDrawable(R.drawable.slice_pop_frame_center))
    // convert indexes icons by row position, so a length mismatch is rejected here rather than
    // failing later when a row is bound.
    if (icons != null && icons!!.size != data.size) {
      throw IllegalStateException("icon size does not match the size of data")
    }
    // Styles 1 and 2 share colors and style 2 also enlarges the text; any other value keeps the
    // defaults.
    when (style) {
      1 -> {
        textColor = R.color.font_6_color
        textColorActivated = R.color.font_3_color
        bgdColorSelected = R.color.spinner_tri_color_disabled
      }
      2 -> {
        textColor = R.color.font_6_color
        textColorActivated = R.color.font_3_color
        bgdColorSelected = R.color.spinner_tri_color_disabled
        textsize = 22f
      }
    }
    val recyclerView = RecyclerView(context)
    recyclerView.apply {
      setPadding(0, 4.getDp().toInt(), 0, 4.getDp().toInt())
      overScrollMode = View.OVER_SCROLL_NEVER
      layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
      adapter = object : CommonRecyclerAdapter<String>(context, data, R.layout.item_pop_windows) {
        override fun convert(holder: RecyclerView.ViewHolder, nowData: String, position: Int) {
          // The item layout's root must be a LinearLayout that holds text_item_selection, or this
          // cast throws.
          val textView: TextView = (holder.itemView as LinearLayout)
              .findViewById<TextView>(R.id.text_item_selection)
          textView.text = nowData
          textView.setPaddingRelative(paddingHorizontal, 0, paddingHorizontal, 0)
          icons?.let {
            textView.apply {
              gravity = Gravity.START or Gravity.CENTER_VERTICAL
              compoundDrawablePadding = 16.getDp().toInt()
              setCompoundDrawablesRelativeWithIntrinsicBounds(it[position], null, null, null)
            }
          }
          // Rows are recycled, so both branches set the background and color to clear any earlier
          // highlight.
          if (needRecordTheSelected && position == selectedPosition) {
            textView.setBackgroundColor(ContextCompat.getColor(context, bgdColorSelected))
            textView.setTextColor(ContextCompat.getColor(context, textColorActivated))
          } else {
            textView.setBackgroundResource(android.R.color.transparent)
            textView.setTextColor(ContextCompat.getColor(context, textColor))
          }
          // textsize is applied only for style 2, so changing it under other styles has no visible
          // effect.
          if (style == 2) {
            textView.textSize = textsize
            textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            textView.paint.isFakeBoldText = true
          }
          // Set after the icon branch, so it replaces the START|CENTER_VERTICAL gravity set there.
          textView.gravity = textGravity
          holder.itemView.click {
            dismiss()
            if (needRecordTheSelected) {
              selectedPosition = position
            }
            // Rebinds every row so the previously highlighted row is cleared.
            this@apply.adapter?.notifyDataSetChanged()
            listener?.onItemSelected(position, nowData)
          }
        }
      }
    }
    contentView = recyclerView
  }
}
