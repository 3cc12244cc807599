package com.ixtenix.felis.permissions.external

import androidx.fragment.app.FragmentActivity
import callback.Loader

/**
 * Provides a list of the dangerous permissions the service requires, one permission per entry like:
 *  "android.permission.CAMERA"
 */
interface ExternalPermissionsProvider : Loader<Unit> {
    /**
     * A method that returns a list of [String] of dangerous permissions that the service may use.
     */
    fun getRequiredPermissions(activity: FragmentActivity): List<String>
}
