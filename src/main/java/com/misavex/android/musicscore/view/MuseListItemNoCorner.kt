/*
 * Builds a horizontal list row whose title takes the remaining width, followed by an optional
 * switch, description and right arrow, in that order. The styled attributes decide which optional
 * children are created; by default the arrow is shown and the description and switch are not.
 * Setters act only on children that were created, so on a row without a child they do nothing. A
 * divider line along the bottom edge is painted before the children.
 */
package com.misavex.android.musicscore.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.misavex.android.musicscore.R

/**
 * 列表item(数据静态)
 */
class MuseListItemNoCorner : LinearLayout {
  
  private val titleTextView: TextView = TextView(context)
  private var descTextView: TextView? = null
  private var rightArrow: ImageView? = null
  private var switchView: Switch? = null
  private val linePaint: Paint = Paint()
  
  constructor(context: Context) : this(context, null)
  constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
  constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : this(context, attr, defStyleAttr, 0)
  constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attr, defStyleAttr, defStyleRes) {
    this.gravity = Gravity.CENTER_VERTICAL
    this.orientation = HORIZONTAL  //设置为横向
    val padding = resources.getDimensionPixelSize(R.dimen.border_margin) //无角(圆角)的两侧进出边距
    
    if (!isInEditMode) {
      //点击效果
      val outValue = TypedValue()
      // The View foreground property exists only from API 23, so older devices get the ripple as
      // the background instead.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
        foreground = ContextCompat.getDrawable(context, outValue.resourceId)
      } else {
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        this.setBackgroundResource(outValue.resourceId)
      }
    }
    
    val ta = context.obtainStyledAttributes(attr , R.styleable.MuseListItemNoCorner)
    // The attributes are read by index into the styleable array, so these numbers depend on the
    // attribute order in that declaration.
    val itemText = ta.getString(1)
    val notHasDesc = ta.getBoolean(3, true)
    val notHasSwitch = ta.getBoolean(4, true)
    val notHasArrow = ta.getBoolean(2, false)
    
    //title 设置
    titleTextView.layoutParams = LayoutParams(0, WRAP_CONTENT).also { lp ->
      lp.marginStart = padding
      lp.marginEnd = padding
      lp.weight = 1F
    }
    titleTextView.text = itemText
    titleTextView.setTextColor(ContextCompat.getColor(context, R.color.font_6_color))
    titleTextView.setTextIsSelectable(false)
    titleTextView.compoundDrawablePadding = titleTextView.resources.getDimensionPixelSize(R.dimen.border_margin)
    titleTextView.setTextColor(ContextCompat.getColor(context, R.color.font_black_color))
    titleTextView.textSize=18F
    titleTextView.isClickable = false
    titleTextView.isFocusable = false
  
    if (!notHasArrow)
      arrowInit() //右边箭头的设置
    
    
    // The description text is read only when the description is enabled, and it is read before the
    // attribute array is recycled below.
    if (!notHasDesc) {
      //需要右边描述
      descTextView = TextView(context)
      val  descText = ta.getString(0)
      descTextView?.text = descText
    }
    
    //描述设置
    descTextView?.also { desc ->
      desc.layoutParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT).also { lp ->
        lp.marginEnd = padding
      }
      
      desc.setTextIsSelectable(false)
      desc.textSize = 14F
      desc.isClickable = false
      desc.isFocusable = false
    }
    
    //switch设置
    if (!notHasSwitch) {
      //控制打开还是关闭
      switchView = Switch(context)
    }
    switchView?.also { switch ->
      switch.layoutParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT).also { lp ->
        lp.marginEnd = padding
      }
      // A newly created switch starts checked.
      switch.isChecked = true
      switch.setThumbResource(R.drawable.selector_thumb_score)
      switch.setTrackResource(R.drawable.selector_track_score_accent)
    }
    ta.recycle()
    
    
    //添加进去
    this.addView(titleTextView)
    // Children are added in the order title, switch, description, arrow, which fixes their
    // left-to-right order.
    if (!notHasSwitch) {
      this.addView(switchView)
    }
    if (!notHasDesc) {
      this.addView(descTextView)
    }
    if (!notHasArrow) {
      this.addView(rightArrow)
    }
    
    //画笔设置
    with(linePaint) {
      color = ContextCompat.getColor(context, R.color.better_divider_color)
      isAntiAlias = true
    }
  }
  
  private fun arrowInit() {
    //右边箭头的设置
    if (rightArrow == null) {
      rightArrow = ImageView(context)
    }
    rightArrow?.apply {
      val arrowWidth = resources.getDimensionPixelSize(R.dimen.arrow_size)
      val arrowHeight = resources.getDimensionPixelSize(R.dimen.arrow_size)
      layoutParams = LayoutParams(arrowWidth, arrowHeight).also { lp ->
        lp.gravity = Gravity.CENTER_VERTICAL or Gravity.END
        lp.marginEnd = resources.getDimensionPixelSize(R.dimen.border_margin)
      }
      setImageResource(R.drawable.ic_arrow_right)
      isClickable = false
      isFocusable = false
    }
    
  }
  
  
  override fun dispatchDraw(canvas: Canvas) {
    if (canvas != null) {
      //画这个线
      canvas.drawLine(0f, (this.measuredHeight - 1).toFloat(), this.measuredWidth - 0f, this.measuredHeight + 0f, linePaint)
    }
    super.dispatchDraw(canvas)
  }
  
  fun showArrow() {
    arrowInit()
    // addView throws if the arrow already has a parent, so call this only when the attributes left
    // the arrow off, and only once.
    this.addView(rightArrow, this.childCount)
  }
  
  fun setDesc(string: String) {
    descTextView?.text = string
  }
  
  fun setSwitchOpen(open: Boolean) {
    switchView?.isChecked = open
  }
  
  /**
   * 对开关添加监听
   */
  fun setOnSwitchCheckedChangesListener(checkedChangeListener: CompoundButton.OnCheckedChangeListener) {
    switchView?.setOnCheckedChangeListener(checkedChangeListener)
  }
  
}
