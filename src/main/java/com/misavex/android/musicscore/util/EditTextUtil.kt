/*
 * Adds InputFilters that drop rejected characters from typed or pasted text. Each call appends a
 * filter, so it stacks with the EditText's existing filters.
 */
package com.misavex.android.musicscore.util

import android.text.InputFilter
import android.widget.EditText

/**
 * 输入限制：每个方法给 EditText 追加一个过滤器，去掉不允许输入的字符
 */
object EditTextUtil {
    fun setEditTextInhibitInputSpace(editText: EditText) = addFilter(editText) { !Character.isWhitespace(it) }

    fun setEditTextInhibitInputSpeChat(editText: EditText) =
        addFilter(editText) { Character.isLetterOrDigit(it) || Character.isWhitespace(it) || Character.isSurrogate(it) }

    fun setEditTextInhibitInputEmoji(editText: EditText) =
        addFilter(editText) { !Character.isSurrogate(it) && Character.getType(it) != Character.OTHER_SYMBOL.toInt() }

    private fun addFilter(editText: EditText, keep: (Char) -> Boolean) {
        val filter = InputFilter { source, start, end, _, _, _ ->
            val kept = source.subSequence(start, end).filter(keep)
            // Null keeps the input as typed; for example, with the space filter, pasting "a b"
            // returns "ab".
            if (kept.length == end - start) null else kept
        }
        editText.filters = editText.filters + filter
    }
}
