/*
 * A button counts down after a code request and stays disabled while counting. startCount runs a
 * loop on an io thread that emits the seconds left and sleeps one second per step. Each value is
 * shown on the main thread through a formatted string. When the loop ends, the text becomes
 * textFinished and the button is enabled again. stopCount ends the loop at its next check, and the
 * countdown then completes the same way.
 */
package com.misavex.android.musicscore.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.misavex.android.musicscore.R
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SendCodeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyleInt: Int = 0) :
    AppCompatButton(context,
        attrs, defStyleInt) {
  /**
   * Volatile because stopCount writes it from the caller's thread while the io thread reads it.
   */
  @Volatile
  private var threadFlag = false
  private var msgTime = 60
  var textFinished: String = ""
  fun startCount() {
    // With msgTime 60, the values 60 down to 1 arrive about a second apart before completion.
    Observable.create(ObservableOnSubscribe<Int> { emitter ->
      var time = msgTime
      // Set when the loop starts, so a stopCount made before this point is overwritten.
      threadFlag = true
      while (time > 0 && threadFlag && !emitter.isDisposed) {
        emitter.onNext(time)
        Thread.sleep(1000)
        time--
      }
      emitter.onComplete()
    })
        .subscribeOn(Schedulers.io())
        .doOnSubscribe {
          // Disabled so the button can't be tapped again until onComplete enables it.
          isEnabled = false
          setTextColor(ContextCompat.getColor(context, R.color.font_9_color))
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<Int> {
          override fun onComplete() {
            setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            text = textFinished
            isEnabled = true
          }

          override fun onSubscribe(d: Disposable) {}
          override fun onNext(t: Int) {
            text = resources.getString(R.string.get_code_after_clicked, t)
          }

          override fun onError(e: Throwable) {}
        })
  }

  /**
   * The loop copies msgTime when it starts, so a new value applies only from the next startCount.
   */
  fun setMsgTime(second: Int) {
    msgTime = second
  }

  /**
   * 主动停止倒计时操作
   */
  fun stopCount() {
    threadFlag = false
  }

  init {
    setBackground(null)
    text = resources.getText(R.string.get_code)
    setTextColor(ContextCompat.getColorStateList(context, R.color.selector_muse_btn_color))
    textSize = 20F
    textFinished = resources.getString(R.string.get_code_again)
  }
}
