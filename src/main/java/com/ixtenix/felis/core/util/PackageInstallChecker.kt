/*
 * Reports a package as installed when its package info lookup succeeds; any exception, such as
 * NameNotFoundException, means not installed.
 */
package com.ixtenix.felis.core.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager

object PackageInstallChecker {

    @SuppressLint("NewApi")
    @JvmStatic
    fun isPackageInstalled(context: Context, appId: String): Boolean = kotlin.runCatching {
        context.packageManager.getPackageInfoCompat(appId, PackageManager.GET_ACTIVITIES)
    }.isSuccess
}
