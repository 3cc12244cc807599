/*
 * Wipes this app's user data through the system activity manager and returns whether the system
 * accepted the request.
 */
package com.ixtenix.felis.core.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

class AppDataUtil {
    companion object {
        fun clearAppData(activity: Activity): Boolean {
            val activityManager =
                activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            return activityManager.clearApplicationUserData()
        }
    }
}
