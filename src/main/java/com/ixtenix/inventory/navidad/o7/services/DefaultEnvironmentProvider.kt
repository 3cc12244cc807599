/*
 * Holds the environment info, installed-apps provider and ad settings it is given and exposes them
 * as EnvironmentProvider. getInstalledApps returns that same installedAppsProvider.
 */
package com.ixtenix.inventory.navidad.o7.services

import app.ads4.AdsSettings
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.info.InstalledAppsProvider

internal class DefaultEnvironmentProvider(
    override val environmentInfo: EnvironmentInfo,
    override val installedAppsProvider: InstalledAppsProvider,
    override val settings: AdsSettings,
) : EnvironmentProvider {
    fun getInstalledApps(): InstalledAppsProvider = installedAppsProvider
}
