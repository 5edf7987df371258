/*
 * Offers a top-level Context by casting the result of getApplication.
 */
package com.example.baselibrary.utils

import android.content.Context
import com.example.baselibrary.lifecycle.getApplication

fun getContext():Context{
    return getApplication() as Context
}
