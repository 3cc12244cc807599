/*
 * Declares the app-wide container of SDK services: subclasses expose each dependency as an
 * abstract property, and the companion keeps one lazily built instance. getInstance builds that
 * instance on its first call through FelisComponent.createFactory(), passing the application
 * context, and later calls return the same object. instanceOrThrow returns the instance without
 * building it, so it only works after getInstance has run. Factory.create takes the same
 * parameters the companion passes.
 */
package app.di2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.common.CommonEventListener
import app.lifecycle.ApplicationState as CoreApplicationState
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.NetworkingComponent
import com.ixtenix.felis.core.audio.VolumeTrigger
import com.ixtenix.felis.core.compliance.ComplianceUpdater
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.felis.core.config.testing.ConnectivityTesting
import com.ixtenix.felis.core.countrymanager.CountryManager
import com.ixtenix.felis.core.heartbeat.HeartbeatTrigger
import com.ixtenix.felis.core.info.AppInfo2
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.info.uid.UidRetriever
import com.ixtenix.felis.core.info.uid.provider.LocalFileUidProvider
import com.ixtenix.felis.core.info.uid.provider.PreferencesUidProvider
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivity
import com.ixtenix.felis.core.installdetector.InstallDetector
import com.ixtenix.felis.core.analytics.AnalyticsBatchSink
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTracker
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.ExternalNetworkingService
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.notifications.NotificationLifecycleObserver
import com.ixtenix.felis.core.notifications.NotificationRepository
import com.ixtenix.felis.core.notifications.local.LocalNotificationScheduler
import com.ixtenix.felis.core.notifications.local.LocalNotifications
import com.ixtenix.felis.core.performance.AppStateMetadataTracker
import com.ixtenix.felis.core.performance.PerformanceTracker
import com.ixtenix.felis.core.rtb.Rtb
import com.ixtenix.felis.core.session.ApplicationState
import com.ixtenix.felis.core.session.FirstRunAnalyticsEventTrigger
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.session.SessionLifecycleObserver
import com.ixtenix.felis.core.threadstatistics.ThreadStatisticsCollector
import com.ixtenix.felis.core.time.DeviceTimeLifecycleObserver
import com.ixtenix.felis.core.util.PreloadTask
import events.EventCallbacks
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import retrofit2.Retrofit

/**
 * Central dependency injection container for Felis SDK.
 *
 * Provides singleton access to the core components, services, and utilities used throughout the SDK.
 */
abstract class FelisComponent2 {
    /**
     * Builds a component from a context and its Application; the companion passes the application
     * context for both arguments.
     */
    interface Factory {
        fun create(context: Context, application: Application): FelisComponent2
    }

    companion object {
        /**
         * Holds the single shared component; it is lateinit, so reading it before getInstance
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: FelisComponent2

        /**
         * Any Context works here, since only its applicationContext is used, so activities and
         * services end up sharing one component.
         */
        fun getInstance(context: Context): FelisComponent2 {
            // The component is built only on the first call; later calls skip the factory and
            // ignore the context passed in.
            if (!this::instance.isInitialized) {
                // The application context must be an Application, or the cast throws
                // ClassCastException before any instance is stored.
                instance = FelisComponent.createFactory().create(
                    context = context.applicationContext,
                    application = context.applicationContext as Application,
                )
            }
            return instanceOrThrow()
        }

        /**
         * For callers that run after getInstance: no component is built here, and the lateinit
         * read throws if none exists yet.
         */
        fun instanceOrThrow(): FelisComponent2 = instance
    }

    abstract val application: Application
    abstract val context: Context

    /**
     * This is app.lifecycle.ApplicationState under an import alias, distinct from the session
     * ApplicationState exposed as applicationState below.
     */
    abstract val coreModule: CoreApplicationState
    /**
     * Nullable: an implementation may provide no listener, so callers must handle null.
     */
    abstract val commonEventListener: CommonEventListener?

    abstract val localNotifications: LocalNotifications

    abstract val config: Config

    abstract val externalNetworkingService: ExternalNetworkingService

    abstract val connectivityObserver: ConnectivityObserver

    /**
     * Both the HTTP client and a Retrofit instance are exposed, so callers can work at either
     * level.
     */
    abstract val felisHttpClient: FelisHttpClient
    abstract val retrofit: Retrofit

    abstract val networking: NetworkingComponent

    abstract val remoteConfigRepository: RemoteConfigRepository

    /**
     * The preference-based and file-based UID providers are separate members next to uidRetriever
     * and requestUid.
     */
    abstract val preferencesUidProvider: PreferencesUidProvider
    abstract val localFileUidProvider: LocalFileUidProvider

    abstract val commonQueryParamsProvider: CommonQueryParamsProvider

    /**
     * Unlike the other members, this is an action rather than a dependency, and it needs a
     * UidRequestActivity as input.
     */
    abstract fun requestUid(activity: UidRequestActivity)

    abstract val uidRetriever: UidRetriever

    abstract val jsonParser: JsonParser

    abstract val compliance: Compliance

    /**
     * Dispatchers and scopes come in pairs for compute, main, shared and default work. The io and
     * background entries expose only a dispatcher, so coroutines there need a scope supplied by
     * the caller.
     */
    abstract val computeDispatcher: CoroutineDispatcher
    abstract val computeScope: CoroutineScope
    abstract val mainDispatcher: CoroutineDispatcher
    abstract val mainScope: CoroutineScope
    abstract val ioDispatcher: CoroutineDispatcher
    abstract val backgroundDispatcher: CoroutineDispatcher
    abstract val sharedDispatcher: CoroutineDispatcher
    abstract val sharedScope: CoroutineScope
    abstract val defaultDispatcher: CoroutineDispatcher
    abstract val defaultScope: CoroutineScope

    abstract val preloadTask: PreloadTask

    abstract val sharedPreferences: SharedPreferences

    abstract val session: Session
    abstract val applicationState: ApplicationState
    abstract val sessionLifecycleObserver: SessionLifecycleObserver
    abstract val firstRunAnalyticsEventTrigger: FirstRunAnalyticsEventTrigger

    abstract val analytics: AnalyticsStore

    abstract val analyticsBatchSink: AnalyticsBatchSink

    abstract val notificationLifecycleObserver: NotificationLifecycleObserver
    abstract val notificationRepository: NotificationRepository
    abstract val localNotificationScheduler: LocalNotificationScheduler

    /**
     * Nullable like commonEventListener, so callers must check for absence.
     */
    abstract val eventCallbacks: EventCallbacks?

    abstract val rtb: Rtb

    abstract val volumeTrigger: VolumeTrigger
    abstract val connectivityTesting: ConnectivityTesting
    /**
     * The third-party analytics trackers found through ServiceLoader.
     */
    abstract val contextList: List<ExternalTracker>
    abstract val heartbeat: HeartbeatTrigger

    abstract val deviceTimeLifecycleObserver: DeviceTimeLifecycleObserver
    abstract val threadStatisticsCollector: ThreadStatisticsCollector
    abstract val complianceUpdater: ComplianceUpdater

    abstract val countryManager: CountryManager

    abstract val performanceTracker: PerformanceTracker
    abstract val appStateMetadataTracker: AppStateMetadataTracker

    abstract val installDetector: InstallDetector
    abstract val appInfo: AppInfo2
    abstract val environmentInfo: EnvironmentInfo
    abstract val installedAppsProvider: InstalledAppsProvider
}
