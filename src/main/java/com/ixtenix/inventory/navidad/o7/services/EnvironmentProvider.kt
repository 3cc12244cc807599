/*
 * Declares read-only access to environment info, an installed-apps provider and ad settings, for
 * implementers to supply.
 */
package com.ixtenix.inventory.navidad.o7.services

import app.ads4.AdsSettings
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.info.InstalledAppsProvider

interface EnvironmentProvider {
    val environmentInfo: EnvironmentInfo
    val installedAppsProvider: InstalledAppsProvider
    val settings: AdsSettings
}
