package com.ixtenix.felis.permissions

/**
 * Distinct integer request codes for explanation, fix-it, after-deny and system permission
 * requests, keeping their results apart.
 */
object PermissionRequestCodes {
    const val REQUEST_CODE_EXPLANATION = 490303750
    const val REQUEST_CODE_FIX_IT = 1701739725
    const val REQUEST_CODE_AFTER_DENY = 475178037
    const val REQUEST_CODE_SYSTEM_PERMISSION = -1041723759
}
