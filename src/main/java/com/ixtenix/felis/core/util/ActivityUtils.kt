/*
 * Asks the system ActivityManager to clear this app's user data and returns the boolean that the
 * call reports.
 */
package com.ixtenix.felis.core.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

internal abstract class ActivityHelper {
  companion object {
    fun clearApplicationUserData2(activity: Activity): Boolean {
      return (activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
    }
  }
}
