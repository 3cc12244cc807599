/*
 * Decides whether a permission counts as granted, settling some cases before asking the system.
 */
package com.ixtenix.felis.permissions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.ixtenix.felis.core.FelisLocator

/**
 * When the `when` gives null, the answer comes from checkSelfPermission. Camera is false on
 * devices without the feature, notifications count as granted below API 33, and gallery counts as
 * granted above API 28.
 */
internal fun Context.isPermissionGranted(permission: Permission) =
    when (permission) {
        Permission.CAMERA -> with(FelisLocator.environmentInfo.deviceInfo) {
            if (!hasFeature("camera")) false else null
        }
        Permission.NOTIFICATIONS -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) null else true
        Permission.GALLERY -> if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) true else null
        else -> null
    } ?: (ContextCompat.checkSelfPermission(this, permission.manifestPermission) == PackageManager.PERMISSION_GRANTED)
