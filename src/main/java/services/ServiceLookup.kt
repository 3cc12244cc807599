/*
 * Keeps the Named handles for app services in one place, each looked up in NamedRegistry by a
 * fixed key. Every property is a custom getter, so intern runs again on each access and no value
 * is stored in the object.
 */
package services

import logging.facade.Named
import logging.facade.NamedRegistry

object ServiceLookup {
    /**
     * Whether repeated reads return the same instance depends on NamedRegistry.intern, not on this
     * object.
     */
    val ixbeNiaService: Named get() = NamedRegistry.intern("IxbeNia")
    val inventoryService: Named get() = NamedRegistry.intern("Inventory")
    val lanviTecService: Named get() = NamedRegistry.intern("LanviTec")
    val analyticsService: Named get() = NamedRegistry.intern("Analytics")
    val advertisingIdService: Named get() = NamedRegistry.intern("AdvertisingId")
    val uidService: Named get() = NamedRegistry.intern("UID")
    val heartbeatService: Named get() = NamedRegistry.intern("Heartbeat")
    val largeScreenService: Named get() = NamedRegistry.intern("LargeScreen")
    val remoteConfigService: Named get() = NamedRegistry.intern("RemoteConfig")
    val countryManagerService: Named get() = NamedRegistry.intern("CountryManager")
    val fileManagerService: Named get() = NamedRegistry.intern("FileManager")
    val sessionService: Named get() = NamedRegistry.intern("Session")
    val installedAppsService: Named get() = NamedRegistry.intern("InstalledApps")
    val environmentInfoService: Named get() = NamedRegistry.intern("EnvironmentInfo")
    val notificationsService: Named get() = NamedRegistry.intern("Notifications")
}
