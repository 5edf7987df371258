/*
 * Builds a notification view in code and finds the text view inside a view tree. getNormalLayout
 * returns a horizontal, centered LinearLayout holding one TextView with id normal_text, gray style
 * and gray background. findMessageView walks a given view down to a TextView.
 */
package com.misavex.android.musicscore.util

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.misavex.android.musicscore.App
import com.misavex.android.musicscore.R

object LayoutUtil {


    /**
     * 普通通知信息
     */
    fun getNormalLayout(): View {
        return LinearLayout(App.instance).apply {
            layoutParams = ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            elevation = getDp(1)
            gravity = Gravity.CENTER
            orientation = LinearLayout.HORIZONTAL
            addView(TextView(App.instance).apply {
                layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    // Margins and minHeight need whole pixels, so getDp results are cut with
                    // toInt(); elevation keeps the Float.
                    setMargins(getDp(15).toInt(), getDp(5).toInt(), getDp(15).toInt(), getDp(5).toInt())
                }
                id = R.id.normal_text
                gravity = Gravity.CENTER
                minHeight = getDp(30).toInt()
                setTextAppearance(R.style.NormalStyle_textAppreance_gray)
                background = AppCompatResources.getDrawable(App.instance, R.drawable.normal_shape_gray)
            })
        }
    }

    /**
     * 递归查询
     */
    fun findMessageView(view: View?): TextView? {
        if (view == null) {
            return null
        } else {
            // A TextView is returned as it is; otherwise the search enters the first child that is
            // a ViewGroup or TextView and returns that branch's result.
            if (view is TextView) {
                return view
            }

            (view as? ViewGroup)?.run {
                for (i in 0 until childCount) {
                    when (val v = getChildAt(i)) {
                        is ViewGroup -> {
                            return findMessageView(v)
                        }
                        is TextView -> {
                            return v
                        }
                    }
                }
            }
        }
        return null
    }
}
