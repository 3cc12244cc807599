/*
 * Builds per-permission preference keys from the manifest name, using Locale.ROOT so keys never
 * vary with device locale.
 */
package com.ixtenix.felis.permissions

import java.util.Locale

internal fun Permission.requestCountKey() = String.format(
    Locale.ROOT,
    "systemPermissionRequestCount_%s",
    manifestPermission
)

internal fun Permission.grantedKey() = String.format(
    Locale.ROOT,
    "systemPermissionGranted_%s",
    manifestPermission
)
