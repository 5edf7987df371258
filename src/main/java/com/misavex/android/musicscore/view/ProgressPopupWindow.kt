/*
 * Shows a popup with a seek bar whose position maps linearly onto a speed between minSpeed and
 * maxSpeed. The speed is reported to the listener while dragging and again on release. Non-null
 * max and min arguments replace the default bounds of 4.0 and 0.6. isAI picks whether the reported
 * speed is rounded to a whole number or to one decimal place.
 */
package com.misavex.android.musicscore.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.SeekBar
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.itf.OnProgressWindowItemClickListener
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class ProgressPopupWindow(
 max: Double?,
 min: Double?,
 progress: Int,
 isAI:Boolean,
 context: Context) : PopupWindow(context) {

 var listener: OnProgressWindowItemClickListener? = null

 /**
  * Last speed computed by either seek bar callback.
  */
 var speed=1.0
 var maxSpeed=4.0
 var minSpeed=0.6
 var title:String=""

 init {
  height = ViewGroup.LayoutParams.WRAP_CONTENT
  width = ViewGroup.LayoutParams.WRAP_CONTENT
  isOutsideTouchable = false
  isFocusable = true
  elevation = 0f
  val contentView: View = LayoutInflater.from(context).inflate(R.layout.item_progress, null)
  if (max != null) {
   this.maxSpeed=max
  }
  if (min != null) {
   this.minSpeed=min
  }

  val seekBar=contentView.findViewById<SeekBar>(R.id.seekbar)
  // A value of 101 requests a computed start position instead; with the defaults that is 100 / 4.6
  // = 21.7, truncated to 21.
  if(progress==101){
   seekBar.progress=(100/(maxSpeed+minSpeed)).toInt()
  }else{
   seekBar.progress=progress
  }


  seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
   override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    // Progress 0 maps straight to minSpeed; otherwise speed = progress × (maxSpeed − minSpeed) /
    // 100 + minSpeed, e.g. with the defaults 50 gives 2.3 and 100 gives 4.0.
    speed=if (progress==0){
     minSpeed
    }else{
     (progress/(100/(maxSpeed-minSpeed))+minSpeed)
    }
    if(isAI){
     val df = DecimalFormat("0", DecimalFormatSymbols(Locale.US))
     listener?.onProgressChanged(df.format(speed).toDouble(), progress)
    }else{
     val df = DecimalFormat("0.0", DecimalFormatSymbols(Locale.US))
     listener?.onProgressChanged(df.format(speed).toDouble(), progress)
    }
   }

   override fun onStartTrackingTouch(seekBar: SeekBar?) {
   }

   override fun onStopTrackingTouch(seekBar: SeekBar?) {
    // Reads the final position and repeats the mapping, so the release report does not depend on
    // the last drag callback.
    val progress=seekBar!!.progress
    speed=if (progress==0){
     minSpeed
    }else{
     (progress/(100/(maxSpeed-minSpeed))+minSpeed)
    }
    if(isAI){
     val df = DecimalFormat("0", DecimalFormatSymbols(Locale.US))
     listener?.onStopTrackingTouch(df.format(speed).toDouble(), progress)
    }else{
     val df = DecimalFormat("0.0", DecimalFormatSymbols(Locale.US))
     listener?.onStopTrackingTouch(df.format(speed).toDouble(), progress)
    }

   }
  })

  this.contentView = contentView
 }

 fun setOnItemClickListener(listener: OnProgressWindowItemClickListener): ProgressPopupWindow {
  this.listener = listener
  return this
 }

 fun formatDouble(number: Double): String {
  // FLOOR rounding keeps at most two decimals without rounding up, e.g. 2.349 gives "2.34"; the
  // default locale decides the separator.
  val df = DecimalFormat("0.##")
  df.roundingMode = RoundingMode.FLOOR
  return df.format(number)
 }
}
