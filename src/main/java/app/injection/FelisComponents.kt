/*
 * Holds one process-wide dependency container and exposes each app service as an abstract
 * property, leaving construction to the subclass made by the factory that AppComponents.factory()
 * returns. The first getInstance call builds the container from a Context. After that, both
 * getInstance and requireInstance return the stored object, and getInstance ignores the context it
 * is given. requireInstance must therefore come after at least one getInstance call. Besides
 * services, the class exposes coroutine scopes and dispatchers, plus one operation, requestUid,
 * which takes a UidRequestActivity.
 */
package app.injection

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.lifecycle.LifecycleProvider
import app.context.ContextProvider
import ads.core.AdManager
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.NetworkingComponent
import com.ixtenix.felis.core.analytics.AnalyticsApi
import com.ixtenix.felis.core.analytics.AnalyticsDispatcher
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import com.ixtenix.felis.core.audio.VolumeTrigger
import com.ixtenix.felis.core.compliance.ComplianceUpdater
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.felis.core.config.testing.ConnectivityTesting
import com.ixtenix.felis.core.countrymanager.CountryManager
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.info.ExtendedAppInfo
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.info.uid.UidRetriever
import com.ixtenix.felis.core.info.uid.provider.LocalFileUidProvider
import com.ixtenix.felis.core.info.uid.provider.PreferencesUidStorage
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivity
import com.ixtenix.felis.core.installdetector.InstallDetector
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.ExternalNetworkingService
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.notifications.NotificationHandler
import com.ixtenix.felis.core.notifications.NotificationRepository
import com.ixtenix.felis.core.notifications.local.LocalNotificationScheduler
import com.ixtenix.felis.core.notifications.local.LocalNotifications
import com.ixtenix.felis.core.performance.AppStateMetadataTracker
import com.ixtenix.felis.core.performance.PerformanceTracker
import com.ixtenix.felis.core.rtb.Rtb
import com.ixtenix.felis.core.session.AppForegroundTracker
import com.ixtenix.felis.core.session.FirstRunAnalyticsEventTrigger
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.session.StartEventTrigger
import com.ixtenix.felis.core.threadstatistics.ThreadStatisticsCollector
import com.ixtenix.felis.core.time.DeviceTime
import com.ixtenix.felis.core.heartbeat.HeartbeatTrigger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import retrofit2.Retrofit

/**
 * Entry point for access across app components.
 */
abstract class FelisComponents {

    companion object {

        /**
         * Set by getInstance and never reassigned afterwards; being lateinit, reading it before
         * then throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: FelisComponents

        /**
         * Returns the instance, creating it via the given [Context] on first call.
         */
        fun getInstance(context: Context): FelisComponents {
            // Checks the lateinit backing field directly, so construction runs only while the
            // field is still unset and later calls skip straight to the return.
            if (!::instance.isInitialized) {
                val componentsFactory =
                    AppComponents.factory()
                // The application context is cast to Application, which throws ClassCastException
                // if it is some other Context; the caller's original context is passed alongside
                // it.
                instance = componentsFactory.create(context, context.applicationContext as Application)
            }

            // Both paths return through requireInstance, so the result always comes from the
            // stored field.
            return requireInstance()
        }

        /**
         * Allows access to the created component instance without the context argument. Can only be called
         * after [getInstance] has been initially called, otherwise an error will be thrown.
         */
        fun requireInstance(): FelisComponents {
            // There is no explicit check; the error comes from reading the uninitialized lateinit
            // field.
            return instance
        }
    }

    /**
     * Internal, so only code in this module can supply a factory; create receives the caller's
     * context together with its Application.
     */
    internal fun interface ComponentsFactory {
        fun create(context: Context, application: Application): FelisComponents
    }

    /**
     * Each dependency is an abstract val, so the subclass decides whether a read returns a cached
     * object or builds a new one.
     */
    abstract val application: Application
    abstract val context: Context
    abstract val appInfo: EnvironmentInfo
    abstract val deviceInfo: ExtendedAppInfo
    abstract val deviceTime: DeviceTime
    abstract val session: Session
    abstract val sharedPreferences: SharedPreferences
    abstract val notificationHandler: NotificationHandler
    abstract val localNotificationScheduler: LocalNotificationScheduler
    abstract val firstRunAnalyticsEventTrigger: FirstRunAnalyticsEventTrigger
    abstract val startEventTrigger: StartEventTrigger
    abstract val heartbeat: HeartbeatTrigger
    abstract val analyticsEventSink: AnalyticsApi
    abstract val analyticsCollector: AnalyticsDispatcher
    abstract val notificationRepository: NotificationRepository
    abstract val rtb: Rtb
    abstract val adsSettings: AdManager
    abstract val remoteConfigRepository: RemoteConfigRepository
    abstract val counetryManager: CountryManager
    abstract val installDetector: InstallDetector
    abstract val uidProvider: PreferencesUidStorage
    abstract val uidCache: UidRetriever
    abstract val httpClient: FelisHttpClient
    abstract val retrofit: Retrofit
    abstract val externalNetworkingService: ExternalNetworkingService
    abstract val threadStatistics: ThreadStatisticsCollector
    abstract val performanceMonitor: PerformanceTracker
    abstract val compliance : Compliance
    abstract val complianceUpdater : ComplianceUpdater
    abstract val config: Config
    abstract val featureFlags: LifecycleProvider
    abstract val experiments: ContextProvider
    abstract val commonQueryParamsProvider: CommonQueryParamsProvider
    abstract val connectivityObserver: ConnectivityObserver
    abstract val connectivityTesting: ConnectivityTesting
    abstract val volumeTrigger: VolumeTrigger
    abstract val trackingSettings: NetworkingComponent
    abstract val jsonParser: JsonParser
    abstract val externalAnalyticsTrackers: List<ExternalAnalyticsTracker>
    abstract val localFileUidProvider: LocalFileUidProvider
    abstract val appForegroundTracker: AppForegroundTracker
    abstract val localNotifications: LocalNotifications
    abstract val installedAppsProvider: InstalledAppsProvider
    abstract val appStateMetadataTracker: AppStateMetadataTracker

    /**
     * The only abstract function in the class; every other member is a property read.
     */
    abstract fun requestUid(activity: UidRequestActivity)

    /**
     * The CoroutineScope members start coroutines whose lifetime the subclass controls, while the
     * CoroutineDispatcher members only choose threads and are used with withContext or as a launch
     * context.
     */
    abstract val ioScope: CoroutineScope
    abstract val default: CoroutineDispatcher
    abstract val main: CoroutineScope
    abstract val io: CoroutineDispatcher
    abstract val network: CoroutineScope
    abstract val networkIo: CoroutineDispatcher
    abstract val backgroundScope: CoroutineScope
    abstract val backgroundIo: CoroutineDispatcher
    /**
     * secondaryScope is declared as a CoroutineDispatcher rather than a CoroutineScope, so callers
     * can use it only as a coroutine context element.
     */
    abstract val secondaryScope: CoroutineDispatcher
    abstract val secondaryIo: CoroutineDispatcher
}
