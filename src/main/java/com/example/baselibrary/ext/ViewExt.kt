package com.example.baselibrary.ext

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide

/** Click listener that drops a second click arriving within 500 ms of the last one. */
fun <T : View> T.click(block: (T) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last >= 500) {
            last = now
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}

fun ImageView.loadCircle(url: String?) {
    Glide.with(this).load(url).circleCrop().into(this)
}

/** Calls [block] with this view after every change of its text. */
fun <T : TextView> T.onChange(block: (T) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = block(this@onChange)
    })
}
