@file:JvmName("PermissionKeys")

package com.ixtenix.felis.permissions

import java.util.Locale

/**
 * Preference keys under which the permission state is stored.
 * Changing them would make previously stored permission data unreachable.
 */
fun Permission.requestCountKey(): String =
    String.format(Locale.ROOT, "systemPermissionRequestCount_%s", manifestPermission)

/**
 * Locale.ROOT keeps both key formats the same whatever the device locale is.
 */
fun Permission.grantedKey(): String =
    String.format(Locale.ROOT, "systemPermissionGranted_%s", manifestPermission)
