package com.example.baselibrary.lifecycle

import android.app.Application

/**
 * The running Application, read from the framework's ActivityThread (the app first touches it in
 * Application.onCreate); ActivityStack tracks the activities of each Application it is read for.
 */
val application: Application
    get() = (Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application)
        .also { ActivityStack.track(it) }
