package com.example.baselibrary.utils

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.widget.Toast

/** Keeps input to [maxLen] characters and tells the user when typing is cut off. */
class NameLengthFilter(private val maxLen: Int, private val context: Context) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val keep = maxLen - (dest.length - (dend - dstart))
        if (keep >= end - start) return null
        Toast.makeText(context, "最多输入${maxLen}个字", Toast.LENGTH_SHORT).show()
        return if (keep <= 0) "" else source.subSequence(start, start + keep)
    }
}
