package com.ixtenix.felis.core.info

import android.content.pm.ApplicationInfo

/**
 * The launcher apps of this maker installed on the device, and their build names.
 */
interface InstalledAppsProvider {
    /**
     * extended widens the package filters; suspend waits until compliance allows the query.
     */
    suspend fun getInstalledApps(
        extended: Boolean = false,
        suspend: Boolean = true
    ): List<ApplicationInfo>

    suspend fun getBuildName(id: String): String

    fun isAppInstalled(id: String, forceRefresh: Boolean = false): Boolean
}
