/*
 * Function form of the application property, which also starts activity tracking.
 */
package com.example.baselibrary.lifecycle

import android.app.Application

fun getApplication(): Application = application
