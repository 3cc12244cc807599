package com.app.compliance.core.util

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Keeps the compliance activity that is on screen and opens and closes it without a window
 * animation, so the consent screen appears over the game at once.
 */
object ActivityNavigator {
    private var attached: WeakReference<Activity>? = null

    fun showActivity(launcher: Activity) {
        launcher.overridePendingTransition(0, 0)
    }

    fun attachActivity(activity: Activity) {
        attached = WeakReference(activity)
    }

    fun finishActivity(activity: Activity) {
        if (attached?.get() === activity) {
            attached = null
        }
        activity.overridePendingTransition(0, 0)
    }
}
