/*
 * Shows masked password characters as larger dots by wrapping the platform transformation's output
 * and swapping each small bullet for a large circle whenever a character is read.
 */
package com.misavex.android.musicscore.util

import android.text.method.PasswordTransformationMethod
import android.view.View

class BiggerDotPasswordTransformationMethod : PasswordTransformationMethod() {
    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        val charSequence = super.getTransformation(source, view)
        return PasswordCharSequence(charSequence)
    }

    private class PasswordCharSequence(private val mSource: CharSequence) : CharSequence {
        val dot = '\u2022'
        val bigDot = '\u25CF'

        override fun get(index: Int): Char {
            return if (mSource[index] == dot) bigDot else mSource[index]
        }

        override val length: Int
            get() = mSource.length

        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            // Returns the platform's slice directly, so characters read through a subsequence keep
            // the small bullet.
            return mSource.subSequence(startIndex, endIndex)
        }
    }
}
