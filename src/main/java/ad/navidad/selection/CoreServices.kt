/*
 * Exposes shared platform services through properties that each look up FelisComponentHolder on
 * every read instead of storing a value.
 */
package ad.navidad.selection

import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.FelisComponentHolder
import com.ixtenix.felis.core.analytics.AnalyticsApi
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.AppInfo
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.networking.ExternalNetworkingService
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.performance.PerformanceTracker

/**
 * Holds no fields, so separate instances behave the same and nothing is captured when an instance
 * is created.
 */
class CoreServices {
    val config: Config get() = FelisComponentHolder.getConfig()
    val info: AppInfo get() = FelisComponentHolder.getAppStateMetadataTracker()
    val compliance: Compliance get() = FelisComponentHolder.getCompliance()
    val installedApps: InstalledAppsProvider get() = FelisComponentHolder.getInstalledAppsProvider()
    /**
     * This property and networking both call getNetworkUtils() again on each access before asking
     * it for their specific service.
     */
    val connectivityObserver: ConnectivityObserver get() = FelisComponentHolder.getNetworkUtils().getConnectivityObserver()
    val networking: ExternalNetworkingService get() = FelisComponentHolder.getNetworkUtils().getExternalNetworkingService()
    val analytics: AnalyticsApi get() = FelisComponentHolder.getAnalytics()
    val performance: PerformanceTracker get() = FelisComponentHolder.getPerformanceTracker()
}
