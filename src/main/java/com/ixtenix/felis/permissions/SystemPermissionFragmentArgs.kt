/*
 * Rebuilds the single manifest permission string argument from a navigation Bundle. It rejects a
 * bundle that lacks the key or maps it to null.
 */
package com.ixtenix.felis.permissions

import android.os.Bundle
import androidx.navigation.NavArgs

data class SystemPermissionFragmentArgs(
    val manifestPermission: String
): NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SystemPermissionFragmentArgs {
            bundle.classLoader = SystemPermissionFragmentArgs::class.java.classLoader
            val __manifestPermission : String?
            if (bundle.containsKey("manifestPermission")) {
                __manifestPermission = bundle.getString("manifestPermission")
                // A key that is present with a null value still passes containsKey, so it needs
                // its own check. After this check the value can be passed on as a non-null String.
                if (__manifestPermission == null) {
                    throw IllegalArgumentException("Argument \"manifestPermission\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"manifestPermission\" is missing and does not have an android:defaultValue")
            }
            return SystemPermissionFragmentArgs(__manifestPermission)
        }
    }
}
