package com.ixtenix.felis.core.info

/**
 * Defaults differ: getInstalledApps includes disabled apps, while isAppInstalled excludes them.
 */
interface InstalledAppsProvider {

    /**
     * Returns the apps installed on the device.
     */
    suspend fun getInstalledApps(
        includeSystemApps: Boolean = false,
        includeDisabledApps: Boolean = true
    ): List<InstalledApp>

    suspend fun findInstalledApp(packageName: String): InstalledApp?

    fun isAppInstalled(packageName: String, includeDisabledApps: Boolean = false): Boolean
}
