/*
 * Extension helpers that return the receiver typed as Context, Activity, LifecycleOwner or
 * FragmentActivity, find the Activity behind a wrapped Context, and read the view an activity
 * placed as its content.
 */
package com.example.baselibrary.lifecycle

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

fun Context.getContext() = this

fun Activity.getActivity() = this

fun ComponentActivity.getLifecycleOwner() = this as LifecycleOwner

fun FragmentActivity.getFragmentActivity() = this

// Walks down the ContextWrapper chain until an Activity is found.
fun Context.getActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    // Reached when the chain ends at a Context that is not a ContextWrapper before any Activity
    // appears.
    return null
}

val Activity.contentView:View
    get() {
        // android.R.id.content is the frame that setContentView fills, so its first child is the
        // activity's own root view.
        val contentParent = findViewById<View>(android.R.id.content) as ViewGroup
        return contentParent.getChildAt(0)
    }
