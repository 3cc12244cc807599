/*
 * Hands out the app's services and bindings from static accessors on one companion object, so Java
 * callers can reach them without holding an instance. Lookups that take a FragmentActivity
 * delegate to a per-feature provider or factory for that activity, while the argument-free ones
 * return process-wide objects from FelisLocator or FelisComponent2. Optional plug-ins are found
 * with java.util.ServiceLoader, and each is given the activity through load before it is returned.
 * The create and Binding methods build fresh objects that wire the engine's binding or messenger
 * to those services. The class holds no state of its own, so each call goes back to its delegate.
 */
package app.di

import android.app.Activity
import android.content.Context
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.addon.ActivityAddon
import app.localization.AppLocalizer
import com.ixtenix.felis.ixbenia.IxbeNiaApi
import filemanager.FileManager
import app.lanvitec.LanviTecProvider
import app.di2.FelisComponent2
import app.extension.ActivityExtension
import app.loader.Loader
import app.navigation.binding.BannerAdNavigationListener
import app.navigation.destinations.NavigationFactory
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.R
import com.ixtenix.engine.authentication.AuthenticationBinding
import com.ixtenix.engine.authentication.FelisAuthenticationBinding
import com.ixtenix.engine.gamecenter.FelisGameCenterBinding
import com.ixtenix.engine.gamecenter.GameCenterBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.loadingscreen.felis.FelisLoadingScreenBinding
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.ads.AdManager
import com.ixtenix.felis.ads.AdsRegistry
import com.ixtenix.felis.aas.ZenvaRio
import com.ixtenix.felis.aas.FelisZenvaRio
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.authentication.AuthenticationDelegate
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.FelisBilling
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.countrymanager.CountryManager
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.installdetector.InstallDetector
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.notifications.local.LocalNotifications
import com.ixtenix.felis.core.performance.AppStateMetadataTracker
import com.ixtenix.felis.core.performance.PerformanceTracker
import com.ixtenix.felis.core.util.PreloadTask
import com.ixtenix.felis.lanvitec.api.LanviTec
import com.ixtenix.felis.largescreen.api.LargeScreen
import com.ixtenix.felis.largescreen.api.LargeScreenActivityHandler
import com.ixtenix.felis.largescreen.api.LargeScreens
import com.ixtenix.felis.loadingscreen.LoadingScreen
import com.ixtenix.felis.loadingscreen.LoadingScreenLocator
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.share.Share
import com.ixtenix.felis.share.ShareProvider
import com.ixtenix.felis.lornetia.LorneTia
import com.ixtenix.felis.lornetia.LorneTiaFactory
import com.ixtenix.felis.ui.obstructions.ObstructionsController
import com.ixtenix.felis.ui.obstructions.ObstructionsProvider
import com.ixtenix.felis.userstate.UserState
import com.ixtenix.felis.userstate.UserStateProvider
import com.ixtenix.felis.usersupport.UserSupport
import com.ixtenix.felis.usersupport.UserSupportFactory
import app.lifecycle.ApplicationState
import app.ads.interstitial.InterstitialAdapterFactory
import ads.base.AdAdapterBase
import gamecenter.GameCenterProvider
import listeners.EventListener
import java.util.ServiceLoader
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

abstract class ServiceLocator {
    companion object factory {

        @JvmStatic
        fun getLifecycle(activity: FragmentActivity): Lifecycle {
            return activity.lifecycle
        }

        @JvmStatic
        fun getLifecycleScope(activity: FragmentActivity): CoroutineScope {
            // This scope is cancelled when the activity's lifecycle reaches DESTROYED, so work
            // launched in it ends with the activity.
            return activity.lifecycleScope
        }

        @JvmStatic
        fun getActivity(fragmentActivity: FragmentActivity): Activity {
            // Returns the same object, only widened to Activity, for callers that need the
            // platform type.
            return fragmentActivity
        }

        @JvmStatic
        fun getShare(fragmentActivity: FragmentActivity): Share {
            return ShareProvider.getShare(fragmentActivity)
        }

        // Loads every registered implementation and initializes each one with the activity
        @JvmStatic
        fun getServiceList(activity: FragmentActivity): MutableList<Loader> {
            // Providers are looked up through AdAdapterBase's own class loader, so only
            // implementations visible to that loader are found; each is also a Loader, which lets
            // it go into the returned list.
            val iterator = ServiceLoader.load(AdAdapterBase::class.java, AdAdapterBase::class.java.classLoader).iterator()
            val list = ArrayList<Loader>()
            while (iterator.hasNext()) {
                val service = iterator.next()
                // ServiceLoader creates each provider lazily as the iterator advances, so a bad
                // registration or a throwing load stops the loop and no list is returned.
                service.load(activity)
                list.add(service)
            }
            // With no registered providers this is an empty list, not null; a new list is built
            // and every provider is loaded again on each call.
            return list
        }

        @JvmStatic
        fun getCoreUtilities(): PreloadTask {
            return FelisLocator.webViewPreload
        }

        @JvmStatic
        fun getUserSupport(fragmentActivity: FragmentActivity): UserSupport {
            return UserSupportFactory.create(fragmentActivity)
        }

        @JvmStatic
        fun getUserState(fragmentActivity: FragmentActivity): UserState {
            return UserStateProvider.getUserState(fragmentActivity)
        }

        // Loads at most one registered implementation, initialized with the activity
        @JvmStatic
        fun loadEventListener(activity: FragmentActivity): EventListener? {
            // This loop, and the same loop in loadActivityAddon, loadActivityExtension and
            // loadSingle, runs load(activity) on every provider before any count check.
            val iterator = ServiceLoader.load(EventListener::class.java, EventListener::class.java.classLoader).iterator()
            val list = ArrayList<EventListener>()
            while (iterator.hasNext()) {
                val service = iterator.next()
                service.load(activity)
                list.add(service)
            }
            // The check comes after loading, so with two providers both have already run
            // load(activity) when the IllegalStateException is thrown.
            if (list.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '" + EventListener::class.java.name + "'"
                )
            }
            // Zero providers give null and one gives that instance; for example, a single
            // registered EventListener is returned after its load(activity) call.
            return list.firstOrNull()
        }

        @JvmStatic
        fun getLorneTia(fragmentActivity: FragmentActivity): LorneTia {
            return LorneTiaFactory.createLorneTia(fragmentActivity)
        }

        @JvmStatic
        fun getDefaultScope(): CoroutineScope {
            // The scope comes from the shared FelisComponent2 instance, so the same object is
            // returned to every caller rather than one tied to an activity.
            return FelisComponent2.instanceOrThrow().defaultScope
        }

        @JvmStatic
        fun getInventory(engineBinding: EngineBinding, inventoryBinding: InventoryBinding): BannerAdNavigationListener {
            // Builds a new BannerAdNavigationListener on every call from the two bindings passed
            // in.
            return BannerAdNavigationListener(engineBinding, inventoryBinding)
        }

        @JvmStatic
        fun getNavigation(activity: FragmentActivity): Navigation {
            return NavigationFactory.getNavigation(activity)
        }

        @JvmStatic
        fun getMainDispatcher(): CoroutineDispatcher {
            return FelisComponent2.instanceOrThrow().mainDispatcher
        }

        @JvmStatic
        fun getLocalNotifications(): LocalNotifications {
            return FelisLocator.localNotifications
        }

        @JvmStatic
        fun getLoadingScreenBinding(
            engineBinding: EngineBinding,
            engineMessenger: EngineMessengerApi,
            context: Context,
            activity: FragmentActivity,
            loadingScreen: LoadingScreen?,
            ca: LanviTec?,
            performanceTracker: PerformanceTracker,
            scope: CoroutineScope,
        ): FelisLoadingScreenBinding {
            // Arguments are passed through in the same order; loadingScreen and ca may be null,
            // matching the nullable results of getLoadingScreen and getLanviTec.
            return FelisLoadingScreenBinding(
                engineBinding,
                engineMessenger,
                context,
                activity,
                loadingScreen,
                ca,
                performanceTracker,
                scope
            )
        }

        fun getPerformanceTracker(): PerformanceTracker {
            return FelisLocator.performanceTracker
        }

        @JvmStatic
        fun getLoadingScreen(activity: FragmentActivity): LoadingScreen? {
            // Callers must handle null here, since the return type allows an activity with no
            // loading screen.
            return LoadingScreenLocator.findLoadingScreen(activity)
        }

        @JvmStatic
        fun getLargeScreenActivityHandler(activity: FragmentActivity): LargeScreenActivityHandler {
            return LargeScreens.provideHandler(activity)
        }

        @JvmStatic
        fun getLargeScreen(activity: FragmentActivity): LargeScreen {
            return LargeScreens.getLargeScreen(activity)
        }

        @JvmStatic
        fun getJsonParser(): JsonParser {
            return FelisComponent2.instanceOrThrow().jsonParser
        }

        @JvmStatic
        fun getAds(activity: FragmentActivity): AdManager? {
            // The return type allows null, so callers must handle an activity for which
            // AdsRegistry returns no full-screen AdManager.
            return AdsRegistry.getFullScreenAds(activity)
        }

        @JvmStatic
        fun createSessionBinding(
            activity: FragmentActivity,
            engineBinding: EngineBinding
        ): InterstitialAdapterFactory {
            // A new factory is created on each call and keeps the activity and engine binding it
            // was given.
            return InterstitialAdapterFactory(activity, engineBinding)
        }

        @JvmStatic
        fun getInstalledApps(): InstalledAppsProvider {
            return FelisLocator.installedAppsProvider
        }

        @JvmStatic
        fun getInstallDetector(): InstallDetector {
            return FelisLocator.installDetector
        }

        fun getLanviTec(activity: FragmentActivity): LanviTec? {
            return LanviTecProvider.getLanviTec(activity)
        }

        @JvmStatic
        fun createGameCenterBinding(
            activity: FragmentActivity,
            engineMessenger: EngineMessengerApi,
            authentication: Authentication
        ): GameCenterBinding {
            // The binding gets the activity's lifecycleScope, so its coroutines end when the
            // activity is destroyed; the game center is fetched for the same activity.
            return FelisGameCenterBinding(
                activity,
                activity.lifecycleScope,
                engineMessenger,
                authentication,
                GameCenterProvider.getGameCenter(activity),
            )
        }

        // Loads at most one registered implementation, initialized with the activity
        @JvmStatic
        fun loadActivityAddon(activity: FragmentActivity): ActivityAddon? {
            // Same single-provider rule as loadEventListener: null for none, the instance for one,
            // IllegalStateException for more.
            val iterator = ServiceLoader.load(ActivityAddon::class.java, ActivityAddon::class.java.classLoader).iterator()
            val list = ArrayList<ActivityAddon>()
            while (iterator.hasNext()) {
                val service = iterator.next()
                service.load(activity)
                list.add(service)
            }
            if (list.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '" + ActivityAddon::class.java.name + "'"
                )
            }
            return list.firstOrNull()
        }

        @JvmStatic
        fun getBilling(): Billing {
            // Returns the FelisBilling object itself, so every call yields the same instance.
            return FelisBilling
        }

        @JvmStatic
        fun getZenvaRio(): ZenvaRio {
            return FelisZenvaRio
        }

        @JvmStatic
        fun getDeviceInfo(): EnvironmentInfo {
            return FelisLocator.environmentInfo
        }

        @JvmStatic
        fun getObstructions(activity: FragmentActivity): ObstructionsController {
            // The controller comes from ObstructionsProvider for the given activity.
            return ObstructionsProvider.getController(activity)
        }

        @JvmStatic
        fun getIoDispatcher(): CoroutineDispatcher {
            return FelisComponent2.instanceOrThrow().ioDispatcher
        }

        @JvmStatic
        fun getAppScope(): CoroutineScope {
            // Despite the method's name, this returns FelisComponent2's computeScope, which is a
            // different property from the defaultScope given by getDefaultScope.
            return FelisComponent2.instanceOrThrow().computeScope
        }

        @JvmStatic
        fun getCountryManager(): CountryManager {
            return FelisLocator.countryManager
        }

        @JvmStatic
        fun getConnectivityObserver(): ConnectivityObserver {
            // Reaches through FelisLocator.networkUtils, so the observer comes from whatever
            // object networkUtils holds at the time of the call.
            return FelisLocator.networkUtils.connectivityObserver
        }

        @JvmStatic
        fun getConfig(): Config {
            return FelisLocator.config
        }

        @JvmStatic
        fun getBannerView(activity: Activity): RelativeLayout {
            // findViewById returns null when felis_banner_view is not in the activity's current
            // view hierarchy, and the !! then throws NullPointerException, so call this only after
            // the layout holding that view is set.
            return activity.findViewById<RelativeLayout>(R.id.felis_banner_view)!!
        }

        // Loads at most one registered implementation, initialized with the activity
        @JvmStatic
        fun loadActivityExtension(activity: FragmentActivity): ActivityExtension? {
            // Same single-provider rule and load-before-check order as loadActivityAddon, applied
            // to ActivityExtension.
            val iterator = ServiceLoader.load(ActivityExtension::class.java, ActivityExtension::class.java.classLoader).iterator()
            val list = ArrayList<ActivityExtension>()
            while (iterator.hasNext()) {
                val service = iterator.next()
                service.load(activity)
                list.add(service)
            }
            if (list.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '" + ActivityExtension::class.java.name + "'"
                )
            }
            return list.firstOrNull()
        }

        @JvmStatic
        fun createAuthenticationBinding(
            activity: FragmentActivity,
            engineMessenger: EngineMessengerApi,
            authentication: Authentication
        ): AuthenticationBinding {
            // Like the game center binding, this is tied to the activity's lifecycleScope and
            // receives the Authentication passed in, which getAuthentication supplies as
            // AuthenticationDelegate.
            return FelisAuthenticationBinding(
                activity,
                activity.lifecycleScope,
                engineMessenger,
                authentication
            )
        }

        @JvmStatic
        fun getAuthentication(): Authentication {
            // AuthenticationDelegate is used here as a value, so every call returns the same
            // instance.
            return AuthenticationDelegate
        }

        @JvmStatic
        fun getServerApi(): ApplicationState {
            // The returned value is FelisLocator's applicationState, typed as ApplicationState.
            return FelisLocator.applicationState
        }

        @JvmStatic
        fun getAppStateTracker(): AppStateMetadataTracker {
            return FelisLocator.appStateMetadataTracker
        }

        @JvmStatic
        fun getAnalytics(): AnalyticsStore {
            return FelisLocator.analytics
        }

        @JvmStatic
        fun getIxbenia(activity: FragmentActivity): IxbeNiaApi? =
            loadSingle(IxbeNiaApi::class.java) { service -> service.load(activity) }

        /**
         * As with getIxbenia and loadFileManagerStorage, the lambda passes the activity to load on
         * each provider found by loadSingle.
         */
        @JvmStatic
        fun loadAppLocalizer(activity: FragmentActivity): AppLocalizer? =
            loadSingle(AppLocalizer::class.java) { service -> service.load(activity) }

        @JvmStatic
        fun loadFileManagerStorage(activity: FragmentActivity): FileManager? =
            loadSingle(FileManager::class.java) { service -> service.load(activity) }

        // Loads at most one registered implementation, initialized with the activity
        private fun <T : Any> loadSingle(type: Class<T>, load: (T) -> Unit): T? {
            // Lookup uses the requested type's own class loader, as in the loops above.
            val iterator = ServiceLoader.load(type, type.classLoader).iterator()
            val list = ArrayList<T>()
            while (iterator.hasNext()) {
                val service = iterator.next()
                // The caller's lambda does the type-specific setup, which lets this one helper
                // replace the copied loops for any interface with a load method.
                load(service)
                list.add(service)
            }
            // For example, two registered FileManager providers both run load(activity), then this
            // throws with the name of FileManager in the message.
            if (list.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '" + type.name + "'"
                )
            }
            // Returns null when no provider is registered, so each nullable accessor that uses
            // this helper reports absence rather than throwing.
            return list.firstOrNull()
        }
    }
}
