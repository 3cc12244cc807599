/*
 * Builds a list of package names, each paired with a build name where one is found, from the apps
 * the provider reports as installed plus every listed external app that is installed. All provider
 * calls run on the injected dispatcher.
 */
package com.ixtenix.felis.core.config

import android.content.pm.PackageManager
import app.config.ExternalApp
import com.ixtenix.felis.core.config.dto.InstalledAppData
import com.ixtenix.felis.core.info.InstalledAppsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import logging.getLogger
import markers.Markers

class RemoteConfigInstalledApps(
    private val installedAppsProvider: InstalledAppsProvider,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * Returns installed apps based on current package info and external apps.
     * @param externalApps list of external applications to check.
     */
    suspend fun getApps(externalApps: List<ExternalApp>): ArrayList<InstalledAppData> {
        return withContext(dispatcher) {
            val ia = ArrayList<InstalledAppData>()

            // An app whose build name lookup throws NameNotFoundException is logged and skipped;
            // other exceptions reach the caller.
            for (packageName in installedAppsProvider.getInstalledApps(true).map { it.packageName }) {
                try {
                    val vName = installedAppsProvider.getBuildName(packageName)
                    ia.add(InstalledAppData(packageName, vName))
                } catch (e: PackageManager.NameNotFoundException) {
                    getLogger().debug(Markers.config, "populateInstalledApps: package not found", e)
                }
            }
            // External apps are appended with a null build name and no check against entries
            // already added, so a package already listed is added again.
            externalApps.forEach { extra ->
                if (installedAppsProvider.isAppInstalled(extra.packageName, true)) {
                    ia.add(InstalledAppData(extra.packageName, null))
                }
            }

            getLogger().info(Markers.config, "populateInstalledApps: $ia")
            ia
        }
    }
}
