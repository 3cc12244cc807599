package com.ixtenix.felis.permissions

/**
 * Keep the four values distinct so their results can be told apart.
 */
object PermissionRequestCodes {
    const val firstRequestCode = 490303750
    const val secondRequestCode = 1701739725
    const val thirdRequestCode = 475178037
    const val fourthRequestCode = -1041723759
}
