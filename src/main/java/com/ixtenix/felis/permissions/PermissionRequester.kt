/*
 * Declares how callers ask for a permission, cancel a request, look up its current state or run a
 * request for an activity. Results come back through a callback as the permission, its state and
 * whether a dialog was shown.
 */
package com.ixtenix.felis.permissions

import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import kotlinx.parcelize.Parcelize

interface PermissionRequester {

    fun requestPermission(
        request: PermissionRequest,
        maxRequestCount: Int = Int.MAX_VALUE,
    )

    fun cancelPermissionRequest(request: PermissionRequest)

    suspend fun checkPermissionState(permission: Permission): PermissionState

    fun requestPermissionForActivity(
        activity: FragmentActivity,
        callback: PermissionRequestCallback,
    )

    /**
     * Parcelable, so a request can be stored in a Bundle.
     */
    @Parcelize
    data class PermissionRequest(
        val permission: Permission,
        val isPermissionCrucial: Boolean = true,
        val showExplanationDialogs: Boolean = true,
        val showFixItDialog: Boolean = true,
    ) : Parcelable

    data class PermissionRequestResult(
        val permission: Permission,
        val permissionState: PermissionState,
        val wasDialogShown: Boolean,
    )

    interface PermissionRequestCallback {
        fun onPermissionResult(result: PermissionRequestResult)
    }
}
