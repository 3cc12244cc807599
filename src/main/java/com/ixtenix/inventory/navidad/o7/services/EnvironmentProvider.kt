package com.ixtenix.inventory.navidad.o7.services

import ads.AdSettings
import com.ixtenix.felis.core.info.AppInfo
import com.ixtenix.felis.core.info.InstalledAppsProvider

interface EnvironmentProvider {
    val environmentInfo: AppInfo
    val installedAppsProvider: InstalledAppsProvider
    val settings: AdSettings
}
