package com.ixtenix.felis.permissions.external

/**
 * An interface to request the dangerous permissions needed by the bundled SDKs.
 */
interface ExternalPermissionsRequest {
    /**
     * A suspending method that returns once the user has responded to the permission request, or at once if nothing needs to be requested.
     */
    suspend fun requestDangerousPermissions()

    /**
     * Will destroy this object and clean up its content
     */
    fun destroy()
}
