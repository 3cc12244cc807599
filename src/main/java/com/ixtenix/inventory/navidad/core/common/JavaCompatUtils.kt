package com.ixtenix.inventory.navidad.core.common

import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.inventory.navidad.o7.services.PersistenceService
import kotlinx.coroutines.runBlocking

/**
 * Blocking version of [InstalledAppsProvider.getInstalledApps], for use from Java only.
 */
fun InstalledAppsProvider.getInstalledAppsBlocking(): List<String> = runBlocking { getInstalledApps() }.map { it.packageName }

/**
 * Blocking version of [PersistenceService.getUserCountryCode], for use from Java only.
 */
fun PersistenceService.getUserCountryCodeBlocking(): String? = runBlocking { getUserCountryCode() }
