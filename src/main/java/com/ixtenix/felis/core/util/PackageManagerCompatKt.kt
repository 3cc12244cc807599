/*
 * Wraps four PackageManager lookups so callers pass plain Int flags on any API level: from API 33
 * (TIRAMISU) the call uses the overload taking a typed flags object built from the value widened
 * to Long, below that the older Int overload.
 */
package com.ixtenix.felis.core.util

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build

@SuppressLint("NewApi")
fun PackageManager.getActivityInfoCompat(
    context: Context,
    activityClass: Class<*>,
    flags: Int = 0
): ActivityInfo {
    // Built from the context's package name and the class name, so it names a component in this
    // app's package.
    val componentName = ComponentName(context, activityClass)

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getActivityInfo(componentName, PackageManager.ComponentInfoFlags.of(flags.toLong()))
    } else {
        // Both branches throw PackageManager.NameNotFoundException if no such activity is
        // declared.
        getActivityInfo(componentName, flags)
    }
}

@SuppressLint("NewApi")
fun PackageManager.getApplicationInfoCompat(packageName: String, flags: Int = 0): ApplicationInfo {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags.toLong()))
    } else {
        getApplicationInfo(packageName, flags)
    }
}

@SuppressLint("NewApi")
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int = 0): PackageInfo {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        getPackageInfo(packageName, flags)
    }
}

@SuppressLint("NewApi")
fun PackageManager.queryIntentActivitiesCompat(intent: Intent, flags: Int = 0): List<ResolveInfo> {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(flags.toLong()))
    } else {
        // An intent that nothing resolves yields an empty list, not an exception.
        queryIntentActivities(intent, flags)
    }
}
