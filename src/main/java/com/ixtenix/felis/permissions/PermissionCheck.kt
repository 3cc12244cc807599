/*
 * Decides whether a Permission counts as granted: a few cases are settled before asking the
 * system, and all others fall through to ContextCompat.checkSelfPermission.
 */
package com.ixtenix.felis.permissions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.ixtenix.felis.core.FelisComponentHolder

/**
 * Used to check if the permission state has been granted.
 */
fun Context.isPermissionGranted(permission: Permission): Boolean {
    // A non-null value overrides the system check and null defers to it, so a camera-less device
    // reports false.
    val specialCase = when (permission) {
        Permission.CAMERA -> {
            if (!FelisComponentHolder.getEnvironmentInfo().deviceInfo.hasFeature("camera")) false else null
        }
        // Below API 33 notifications are treated as granted.
        Permission.NOTIFICATIONS -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) true else null
        }
        // Above API 28 gallery access is treated as granted.
        Permission.GALLERY -> {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) true else null
        }
        else -> null
    }
    return specialCase ?: (
            ContextCompat.checkSelfPermission(this, permission.manifestPermission) ==
                    PackageManager.PERMISSION_GRANTED
            )
}
