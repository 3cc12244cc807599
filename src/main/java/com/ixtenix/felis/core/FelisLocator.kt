/*
 * Gives static access to the services held by one FelisComponent2. setup fetches that component
 * and then starts its trackers, config, compliance, analytics flush and lifecycle hooks in a fixed
 * order. Every getter reads the lateinit component, so any access before setup throws
 * UninitializedPropertyAccessException.
 */
package com.ixtenix.felis.core

import android.content.Context
import app.di2.FelisComponent2
import app.lifecycle.ApplicationState
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.countrymanager.CountryManager
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.installdetector.InstallDetector
import com.ixtenix.felis.core.notifications.local.LocalNotifications
import com.ixtenix.felis.core.performance.AppStateMetadataTracker
import com.ixtenix.felis.core.performance.PerformanceTracker
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.time.DeviceTimeLifecycleObserver
import com.ixtenix.felis.core.util.PreloadTask
import com.ixtenix.felis.core.util.StoreUtils

object FelisLocator {

    /**
     * Assigned only in setup; every getter below dereferences it.
     */
    internal lateinit var component: FelisComponent2

    @JvmStatic
    val webViewPreload: PreloadTask
        get() = component.preloadTask

    @JvmStatic
    val performanceTracker: PerformanceTracker
        get() = component.performanceTracker

    @JvmStatic
    val appStateMetadataTracker: AppStateMetadataTracker
        get() = component.appStateMetadataTracker

    @JvmStatic
    val analytics: AnalyticsStore
        get() = component.analytics

    @JvmStatic
    val session: Session
        get() = component.session

    @JvmStatic
    val installedAppsProvider: InstalledAppsProvider
        get() = component.installedAppsProvider

    @JvmStatic
    val environmentInfo: EnvironmentInfo
        get() = component.environmentInfo

    @JvmStatic
    val applicationState: ApplicationState
        get() = component.coreModule

    @JvmStatic
    val compliance: Compliance
        get() = component.compliance

    @JvmStatic
    val config: Config
        get() = component.config

    @JvmStatic
    val deviceTime: DeviceTimeLifecycleObserver
        get() = component.deviceTimeLifecycleObserver

    @JvmStatic
    val networkUtils: NetworkingComponent
        get() = component.networking

    @JvmStatic
    val installDetector: InstallDetector
        get() = component.installDetector

    @JvmStatic
    val countryManager: CountryManager
        get() = component.countryManager

    @JvmStatic
    val localNotifications: LocalNotifications
        get() = component.localNotifications

    /**
     * Calling setup again replaces component and repeats each registration, including the
     * observeForever observers and the lifecycle observer.
     */
    fun setup(context: Context) {
        component = FelisComponent2.getInstance(context)

        // The "AppLoading" measurement starts before any other setup step, so those steps fall
        // inside it.
        component.performanceTracker.beginTracking("AppLoading")
        // Remote config is initialized before the compliance updater and the observers on config
        // state are added.
        component.remoteConfigRepository.initialize()

        component.complianceUpdater.start()
        // Pending analytics batches are flushed using the component's event callbacks and context
        // list.
        component.analyticsBatchSink.flush(component.eventCallbacks, component.contextList)
        component.appStateMetadataTracker.reportState(AppStateMetadataTracker.AppState.APP_LOADING)
        component.appInfo.startObserving()
        component.heartbeat.register()
        component.volumeTrigger.onApplicationCreate()

        // Application-scoped helpers need the Application itself rather than the context passed
        // in.
        val application = component.application
        component.uidRetriever.initialize(application)
        component.applicationState.registerLifecycle(application)

        val config = component.config
        // observeForever has no lifecycle owner, and nothing here removes these observers, so they
        // stay attached for as long as the config state exists.
        config.getState().observeForever(component.connectivityTesting)
        config.getState().observeForever(component.firstRunAnalyticsEventTrigger)
        // The device time observer is only attached for installs that StoreUtils does not report
        // as coming from a store.
        if (!StoreUtils.isInstalledFromStore(context)) {
            config.getState().observeForever(component.deviceTimeLifecycleObserver)
        }
        component.commonEventListener

        // Session tracking follows the lifecycle exposed by coreModule.
        val lifecycle = component.coreModule.lifecycle
        lifecycle.addObserver(component.sessionLifecycleObserver)
    }
}
