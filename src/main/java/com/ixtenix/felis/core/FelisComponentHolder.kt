/*
 * Gives Java and Kotlin callers static access to the services held by the shared FelisComponent2.
 * Each getter reads the component again on every access and returns one of its members, so this
 * object stores no state of its own. initializeApp hands the whole start-up to FelisLocator.setup.
 */
package com.ixtenix.felis.core

import android.content.Context
import app.di2.FelisComponent2
import app.lifecycle.LifecycleProvider
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.countrymanager.CountryManager
import com.ixtenix.felis.core.info.AppInfo
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.installdetector.InstallDetector
import com.ixtenix.felis.core.notifications.local.LocalNotifications
import com.ixtenix.felis.core.performance.AppStateMetadataTracker
import com.ixtenix.felis.core.performance.PerformanceTracker
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.time.DeviceTimeLifecycleObserver
import com.ixtenix.felis.core.analytics.AnalyticsStore

/**
 * The older access point. It reads the same component FelisLocator.setup builds, so every getter
 * throws UninitializedPropertyAccessException until FelisInitProvider has run.
 */
object FelisComponentHolder {
    /**
     * The component is looked up on each read instead of being stored in a field, so every getter
     * below goes through instanceOrThrow each time it is used.
     */
    private val component: FelisComponent2
        get() = FelisComponent2.instanceOrThrow()

    @JvmStatic
    val deviceTime: DeviceTimeLifecycleObserver get() = component.deviceTimeLifecycleObserver
    @JvmStatic
    val environmentInfo: AppInfo get() = component.appInfo
    @JvmStatic
    val networkUtils: NetworkingComponent get() = component.networking
    @JvmStatic
    val installedAppsProvider: InstalledAppsProvider get() = component.installedAppsProvider
    @JvmStatic
    val localNotifications: LocalNotifications get() = component.localNotifications
    @JvmStatic
    val config: Config get() = component.config
    @JvmStatic
    val installDetector: InstallDetector get() = component.installDetector
    @JvmStatic
    val countryManager: CountryManager get() = component.countryManager
    @JvmStatic
    val performanceTracker: PerformanceTracker get() = component.performanceTracker
    @JvmStatic
    val appStateMetadataTracker: AppStateMetadataTracker get() = component.appStateMetadataTracker
    @JvmStatic
    val analytics: AnalyticsStore get() = component.analytics
    @JvmStatic
    val session: Session get() = component.session
    @JvmStatic
    val compliance: Compliance get() = component.compliance
    /**
     * The coreModule member is returned as a LifecycleProvider, so callers see only that
     * interface.
     */
    @JvmStatic
    val applicationState: LifecycleProvider get() = component.coreModule

    /**
     * Sets up the component and its start-up work, as FelisInitProvider does.
     */
    fun initializeApp(context: Context) {
        // This function has no @JvmStatic, so Java callers must use
        // FelisComponentHolder.INSTANCE.initializeApp(context).
        FelisLocator.setup(context)
    }
}
