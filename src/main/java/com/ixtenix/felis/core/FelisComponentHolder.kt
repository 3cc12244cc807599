package com.ixtenix.felis.core

import android.content.Context
import app.injection.FelisComponents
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
import com.ixtenix.felis.core.time.DeviceTime
import com.ixtenix.felis.core.util.StoreUtil

/**
 * Every getter reads the lateinit component, so reading one before initializeApp throws
 * UninitializedPropertyAccessException.
 */
object FelisComponentHolder {
    private lateinit var component: FelisComponents

    @JvmStatic
    val deviceTime: DeviceTime get() = component.deviceTime
    @JvmStatic
    val environmentInfo: AppInfo get() = component.appInfo
    @JvmStatic
    val networkUtils: NetworkingComponent get() = component.trackingSettings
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
    val performanceTracker: PerformanceTracker get() = component.performanceMonitor
    @JvmStatic
    val appStateMetadataTracker: AppStateMetadataTracker get() = component.appStateMetadataTracker
    @JvmStatic
    val analytics get() = component.analyticsEventSink
    @JvmStatic
    val session: Session get() = component.sessionState
    @JvmStatic
    val compliance: Compliance get() = component.compliance
    @JvmStatic
    val applicationState: LifecycleProvider get() = component.featureFlags

    /**
     * A repeat call replaces the component and runs the start-up registration again, adding the
     * observers a second time.
     */
    fun initializeApp(context: Context) {
        // Must come first, because performanceTracker and runAtStart both read component.
        component = FelisComponents.getInstance(context)
        // Starts the "AppLoading" measurement before any start-up work below runs.
        performanceTracker.beginTracking("AppLoading")

        runAtStart(context)
    }

    private fun runAtStart(context: Context) {
        component.apply {
            remoteConfigRepository.initialize()
            complianceUpdater.update()
            analyticsCollector.dispatch(adsSettings, externalAnalyticsTrackers)
            // State tracking
            appStateMetadataTracker.reportState(AppStateMetadataTracker.AppState.APP_LOADING)
            // Heartbeat init
            heartbeat.init()

            volumeTrigger.init()

            val application = application
            // Uid cache init
            uidCache.init(application)
            // Session init
            sessionObserver.init(application)
            val config = config
            // observeForever has no lifecycle owner, so nothing here ever removes these observers.
            config.observeState().observeForever(connectivityTesting)
            config.observeState().observeForever(firstRunAnalyticsEventTrigger)
            // Device time follows config state only when the app is not from the Google Play
            // store.
            if (!StoreUtil.isGooglePlayStore(context)) {
                config.observeState().observeForever(deviceTime)
            }
            // Called for its side effect only
            experiments
            // Lifecycle
            featureFlags
                .lifecycle.addObserver(startEventTrigger)
        }
    }
}
