/*
 * Keeps an ordered list of live activities, fed by the lifecycle callbacks of the Application
 * passed to track, and reports its last entry as the current activity. Resuming moves an activity
 * to the end, destroying removes it, and the other callbacks change nothing. All list access and
 * the tracked reference go through one lock.
 */
package com.example.baselibrary.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** The app's live activities, the most recently resumed last: that one is the current activity. */
object ActivityStack : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<Activity>()
    private var tracked: Application? = null

    /** Starts tracking [app]'s activities; a new Application (a new process) starts with none. */
    fun track(app: Application) = synchronized(activities) {
        // An identity check: repeated calls with the same Application register the callbacks once,
        // while a different one resets the list.
        if (app !== tracked) {
            tracked = app
            activities.clear()
            app.registerActivityLifecycleCallbacks(this)
        }
    }

    @get:JvmName("current")
    val currentActivity: Activity?
        get() = synchronized(activities) { activities.lastOrNull() }

    fun getCurrentActivity() = currentActivity

    fun finishCurrent() {
        currentActivity?.finish()
    }

    override fun onActivityResumed(activity: Activity) {
        synchronized(activities) {
            activities.remove(activity)
            activities.add(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        synchronized(activities) { activities.remove(activity) }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
