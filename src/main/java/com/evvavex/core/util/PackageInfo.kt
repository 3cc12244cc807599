/*
 * Fetches PackageInfo through whichever getPackageInfo overload the running SDK provides.
 */
package com.evvavex.core.util

import android.annotation.SuppressLint
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/**
 * NewApi is suppressed because the PackageInfoFlags call only runs on TIRAMISU and above.
 */
@SuppressLint("NewApi")
@Throws(PackageManager.NameNotFoundException::class)
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int = 0): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The Int flags are widened to Long for PackageInfoFlags.of.
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        @Suppress("DEPRECATION")
        getPackageInfo(packageName, flags)
    }
