/*
 * Counts started activities across the whole application to decide whether the app is in the
 * foreground, and notifies one listener when that count crosses between zero and one.
 * registerLifecycle must run before activities start for the count to be right. setListener
 * replaces any earlier listener, and crossings that happened before it was set are not replayed.
 */
package com.ixtenix.felis.core.session

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ApplicationState {

    private var startedActivities = 0

    private var listener: ForegroundListener? = null

    fun isForeground(): Boolean {
        return startedActivities > 0
    }

    fun registerLifecycle(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

            override fun onActivityStarted(activity: Activity) {
                // Only the step from 0 to 1 reports foreground, so switching between two
                // activities fires nothing, because the second starts before the first stops.
                startedActivities++
                if (startedActivities == 1) listener?.onForegrounded()
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivities--
                if (startedActivities == 0) listener?.onBackgrounded()
            }
        })
    }

    fun setListener(listener: ForegroundListener) {
        this.listener = listener
    }

    interface ForegroundListener {
        fun onForegrounded()
        fun onBackgrounded()
    }
}
