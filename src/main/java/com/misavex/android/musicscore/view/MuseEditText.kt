/*
 * Builds a text field row from XML attributes: an EditText that fills the width, a clear button,
 * and an optional send-code view. The constructor reads the attributes, positions the clear button
 * either at the end or just before the send-code view, and adds the children. Rx text and focus
 * streams then keep the clear button visible only while the field is focused and non-empty. The
 * showSendCodeTextView and paddingResize methods keep the clear button's placement and the field's
 * end padding in step with whether the send-code view is shown. The inputPhone, inputCode and
 * inputPsw methods reconfigure the same EditText for one kind of input.
 */
package com.misavex.android.musicscore.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.MarginLayoutParamsCompat
import com.example.baselibrary.ext.click
import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.editorActionEvents
import com.jakewharton.rxbinding4.widget.textChanges
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.util.BiggerDotPasswordTransformationMethod
import com.misavex.android.musicscore.util.dp
import java.util.Objects

/**
 * 可配置密码明文和隐文显示的[输入框][EditText]
 * 带清除按钮，可选右边的发送验证码按钮
 */
class MuseEditText(context: Context, attrs: AttributeSet?, defStyle: Int) :
  RelativeLayout(context, attrs, defStyle) {
  
  val editText: EditText = EditText(ContextThemeWrapper(context, R.style.CommonEdit), null, 0)
  val hint: CharSequence get() = editText.hint
  val text: Editable get() = editText.text
  private val clearBtn: ImageButton = ImageButton(context)//清除按钮
  internal var sendCodeTextView: SendCodeTextView? = null //发送验证码按钮

  init {
    val ta = context.obtainStyledAttributes(attrs, R.styleable.MuseEditText)
    //是否需要发送验证码
    val needSendCode = ta.getBoolean(R.styleable.MuseEditText_museNeedCode, false)
    
    // The send-code view exists only when museNeedCode is true. Later calls check for null,
    // so without it they do nothing, except showSendCodeTextView, which throws.
    if (needSendCode) {
      sendCodeTextView = SendCodeTextView(context)
    }
    
    val hint = ta.getString(R.styleable.MuseEditText_android_hint)
    // The no-fullscreen flag is ORed into whatever action the XML gives, so landscape keyboards
    // never take over the screen; with no attribute the value is IME_ACTION_NEXT plus that flag.
    val imeOptions = ta.getInt(R.styleable.MuseEditText_android_imeOptions, EditorInfo.IME_ACTION_NEXT) or EditorInfo.IME_FLAG_NO_FULLSCREEN
    val maxLength = ta.getInt(R.styleable.MuseEditText_android_maxLength, -1)
    val inputType = ta.getInt(R.styleable.MuseEditText_android_inputType, InputType.TYPE_CLASS_TEXT)
    val sendCodeButtonInvisible = ta.getBoolean(R.styleable.MuseEditText_museCodeHidden, false)
    ta.recycle()
    
    //editText 设置
    editText.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WRAP_CONTENT)
    editText.hint = hint
    editText.setHintTextColor(Color.parseColor("#BCBCBC"))
    val backgroundValue = TypedValue()
    context.theme.resolveAttribute(android.R.attr.editTextBackground, backgroundValue, true)
    editText.setBackgroundResource(backgroundValue.resourceId)
    editText.imeOptions = imeOptions
    editText.inputType = inputType
    // The default of -1, or an explicit 0, installs no length filter.
    if (maxLength > 0) editText.filters = arrayOf(LengthFilter(maxLength))
    
    
    //clearBtn
    clearBtn.setImageResource(R.drawable.ic_close_black)
    val clearLP = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
    // In the layout preview this is a raw 24 px; at runtime it is 12dp converted to pixels.
    clearLP.marginEnd = if (clearBtn.isInEditMode) 24 else 12.dp.toInt()
    clearLP.addRule(CENTER_VERTICAL)
    // Without a send-code view, or when that view starts hidden, the clear button sits at the
    // parent's end; otherwise it sits just before the send-code view.
    if (sendCodeTextView == null) clearLP.addRule(ALIGN_PARENT_END)
    else {
      // A generated id is needed so that START_OF, here and in showSendCodeTextView, can reference
      // the send-code view.
      sendCodeTextView!!.id = View.generateViewId()
      if (sendCodeButtonInvisible) clearLP.addRule(ALIGN_PARENT_END)
      else clearLP.addRule(START_OF, sendCodeTextView!!.id)
    }
    clearBtn.layoutParams = clearLP
    //内边距取右边距的五分之一
    val rPs = ((clearBtn.layoutParams as? ViewGroup.MarginLayoutParams)?.let(MarginLayoutParamsCompat::getMarginEnd) ?: 0) / 5
    val rPe = ((clearBtn.layoutParams as? ViewGroup.MarginLayoutParams)?.let(MarginLayoutParamsCompat::getMarginEnd) ?: 0) / 5
    val rPy = ((clearBtn.layoutParams as? ViewGroup.MarginLayoutParams)?.let(MarginLayoutParamsCompat::getMarginEnd) ?: 0) / 5
    val rPl = ((clearBtn.layoutParams as? ViewGroup.MarginLayoutParams)?.let(MarginLayoutParamsCompat::getMarginEnd) ?: 0) / 5
    clearBtn.setPaddingRelative(rPs, rPe, rPy, rPl)
    val backgroundValue2 = TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, backgroundValue2, true)
    clearBtn.setBackgroundResource(backgroundValue2.resourceId)
    
    //发送验证码按钮
    sendCodeTextView?.also { sendCodeButton ->
      val sendCodeButtonLp = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
      sendCodeButtonLp.addRule(CENTER_VERTICAL)
      sendCodeButtonLp.addRule(ALIGN_PARENT_END)
      sendCodeButton.layoutParams = sendCodeButtonLp
      // GONE, not INVISIBLE, so the view takes no space and matches the ALIGN_PARENT_END rule
      // chosen for the clear button above.
      if (sendCodeButtonInvisible) sendCodeButton.visibility = View.GONE
    }
    
    addView(editText)
    addView(clearBtn)
    sendCodeTextView?.also { sendCodeButton ->
      addView(sendCodeButton)
    }
    clearBtn.click { editText.text?.clear() }
    // textChanges emits the current text on subscription, so the button starts INVISIBLE when the
    // field is empty. INVISIBLE keeps its space in the layout.
    editText.textChanges().subscribe { text ->
      clearBtn.visibility = if (text.isNotEmpty() && editText.isFocused) View.VISIBLE else View.INVISIBLE
    }
    editText.focusChanges().subscribe { hasFocus ->
      clearBtn.visibility = if (hasFocus && editText.text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
    }
  }
  
  
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context) : this(context, null)
  
  
  /**
   * 开始计算
   * 如果根本就不需要验证码按钮，则这个方法调用无效
   */
  fun startCountDown(): Unit? {
    if (sendCodeTextView == null) return null
    sendCodeTextView!!.startCount()
    return Unit
  }
  
  /**
   * 重设点击事件
   */
  fun setCodeClickListener(listener: View.OnClickListener?) {
    // A null listener still installs a click handler, but that handler does nothing.
    sendCodeTextView?.click { listener?.onClick(sendCodeTextView) }
  }
  
  /**
   * 对于EditText 设置行为监听的定制方法
   */
  fun setEditorActionEvents(listener: TextView.OnEditorActionListener) {
    // Kotlin binds infix `and` tighter than `==`, so this masks imeOptions. With the default NEXT
    // (5), 5 and 6 gives 4, so nothing is subscribed; with DONE (6) the mask matches.
    if (editText.imeOptions and EditorInfo.IME_ACTION_DONE == EditorInfo.IME_ACTION_DONE) {
      editText.editorActionEvents().subscribe { listener.onEditorAction(this.editText, it.actionId, it.keyEvent) }
    }
  }
  
  
  /**
   * 显示验证码发送的按钮
   */
  fun showSendCodeTextView(needShow: Boolean) {
    Objects.requireNonNull(sendCodeTextView, "widget is null,did you forget add need_send_code_button at the xml? ")
    sendCodeTextView?.also sendCodeSwitch@{ widget ->
      if (needShow) {
        //需要显示
        widget.visibility = View.VISIBLE
        // This swaps the clear button between START_OF the send-code view and ALIGN_PARENT_END,
        // removing the opposite rule first so the two do not conflict.
        val clearLp = clearBtn.layoutParams as LayoutParams
        clearLp.removeRule(ALIGN_PARENT_END)
        clearLp.addRule(START_OF, widget.id)
      } else {
        //不需要显示
        widget.visibility = View.GONE
        val clearLp = clearBtn.layoutParams as LayoutParams
        clearLp.removeRule(START_OF)
        clearLp.addRule(ALIGN_PARENT_END)
      }
    }
    paddingResize()
  }
  
  
  private fun paddingResize() {
    // The end padding reserves room for the clear button (48dp, or 48 px in preview) plus the
    // send-code view's measured width while it is VISIBLE. For example, at density 3 with a
    // visible 200 px view, 144 + 200 = 344 px.
    val clearPaddingEnd = if (isInEditMode) 48 else 48.dp.toInt()
    val sendCodePaddingEnd = if (sendCodeTextView != null) {
      val measuredWidth = sendCodeTextView!!.measuredWidth
      if (sendCodeTextView!!.visibility == View.VISIBLE) measuredWidth else 0
    } else 0
    editText.setPaddingRelative(0, 0, clearPaddingEnd + sendCodePaddingEnd, 0)
  }
  
  
  /**
   * 准备输入电话号码
   */
  fun inputPhone(phoneHint: Int) {
    // Replacing the filters discards any maxLength from XML and caps input at 11 characters; a
    // null transformation method shows the text unmasked.
    editText.filters = arrayOf(LengthFilter(11))
    editText.hint = context.getString(phoneHint)
    editText.inputType = InputType.TYPE_CLASS_PHONE
    editText.transformationMethod = null
  }
  
  /**
   * 准备输入验证码
   */
  fun inputCode(codeHint: Int) {
    // The cap here is 4 characters, with numeric input and plain display.
    editText.filters = arrayOf(LengthFilter(4))
    editText.hint = context.getString(codeHint)
    editText.inputType = InputType.TYPE_CLASS_NUMBER
    editText.transformationMethod = null
  }
  
  /**
   * 准备密码
   */
  fun inputPsw(pswHint: Int) {
    editText.filters = arrayOf(LengthFilter(20))
    editText.hint = context.getString(pswHint)
    editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    // The password setup caps input at 20 characters and masks it with the custom dot
    // transformation.
    editText.transformationMethod = BiggerDotPasswordTransformationMethod()
  }
  
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Padding is recomputed on attach because the send-code view may be visible from XML without
    // showSendCodeTextView ever being called.
    paddingResize()
  }
  
  override fun onDetachedFromWindow() {
    // Stopping the countdown before detaching keeps the running count from holding this view after
    // it leaves the window.
    sendCodeTextView?.stopCount()//antiLeak!
    super.onDetachedFromWindow()
  }
  
  
}
