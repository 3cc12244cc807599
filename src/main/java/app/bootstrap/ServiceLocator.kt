/*
 * Acts as one static lookup point for activity setup code, with @JvmStatic so Java callers can use
 * ServiceLocator.getX(...) directly. Three kinds of lookup are mixed: getters that hand back
 * shared objects held by FelisComponents.instance or FelisComponentHolder, getters and create
 * methods that build or find objects for a given FragmentActivity, and ServiceLoader scans that
 * instantiate plugin implementations and call load(activity) on each. The ServiceLoader scans keep
 * no cache, so each call instantiates and loads the providers again; callers that need one
 * instance must keep the result.
 */
package app.bootstrap

import android.app.Activity
import android.content.Context
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.R
import com.ixtenix.engine.authentication.AuthenticationBinding
import com.ixtenix.engine.authentication.FelisAuthenticationBinding
import com.ixtenix.engine.gamecenter.FelisGameCenterBinding
import com.ixtenix.engine.gamecenter.GameCenterBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.loadingscreen.felis.FelisLoadingScreenBinding
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.aas.ZenvaRio
import com.ixtenix.felis.aas.FelisZenvaRio
import com.ixtenix.felis.ads.AdsHub
import com.ixtenix.felis.ads.FullScreenAdsHolder
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.authentication.AuthenticationDelegate
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.FelisBilling
import com.ixtenix.felis.core.FelisComponentHolder
import com.ixtenix.felis.core.analytics.AnalyticsApi
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.countrymanager.CountryManager
import com.ixtenix.felis.core.info.AppInfo
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.notifications.local.LocalNotifications
import com.ixtenix.felis.core.performance.AppStateMetadataTracker
import com.ixtenix.felis.core.performance.PerformanceTracker
import com.ixtenix.felis.ixbenia.IxbeNiaApi
import com.ixtenix.felis.largescreen.api.LargeScreenActivityHandler
import com.ixtenix.felis.largescreen.api.LargeScreenHandlerProvider
import com.ixtenix.felis.largescreen.api.LargeScreenService
import com.ixtenix.felis.loadingscreen.LoadingScreen
import com.ixtenix.felis.loadingscreen.LoadingScreenLocator
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.share.Share
import com.ixtenix.felis.share.ShareFactory
import com.ixtenix.felis.lornetia.LorneTia
import com.ixtenix.felis.lornetia.LorneTiaFactory
import com.ixtenix.felis.ui.obstructions.ObstructionsRegistry
import com.ixtenix.felis.ui.obstructions.ObstructionsView
import com.ixtenix.felis.userstate.UserState
import com.ixtenix.felis.userstate.UserStateFactory
import com.ixtenix.felis.usersupport.UserSupport
import com.ixtenix.felis.usersupport.UserSupportFactory
import consent.ConsentStore
import app.consent.ConsentChecker
import app.injection.FelisComponents
import app.microphone.MicrophoneSource
import app.navigation.BannerAdNavigationListener
import app.startup.ContextInitializer
import dspnews.DspNewsSource
import dspnews.DspNewsSourceProvider
import gamecenter.GameCenterProvider
import interstitial.InterstitialAdFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationProvider
import session.SessionTracker
import java.util.ServiceLoader

/**
 * Declared abstract with only a companion object, so it cannot be instantiated and every member
 * lives on the companion.
 */
internal abstract class ServiceLocator {

    companion object {

        /**
         * Instantiates every ContextInitializer registered for ServiceLoader under this
         * interface's class loader, calls load(activity) on each as it is reached and keeps them
         * in discovery order. Unlike the single-service lookups below there is no count check:
         * zero registrations give an empty list and three give three loaded plugins. An exception
         * from one plugin's load stops the loop and propagates, so later plugins are neither
         * loaded nor returned.
         */
        @JvmStatic
        fun getPlugins(activity: FragmentActivity): List<ContextInitializer> {
            val iterator = ServiceLoader.load(
                ContextInitializer::class.java,
                ContextInitializer::class.java.classLoader
            ).iterator()
            val plugins = ArrayList<ContextInitializer>()
            while (iterator.hasNext()) {
                val plugin = iterator.next()
                plugin.load(activity)
                plugins.add(plugin)
            }
            return plugins
        }

        @JvmStatic
        fun getLorneTia(fragmentActivity: FragmentActivity): LorneTia =
            LorneTiaFactory.createLorneTia(fragmentActivity)

        /**
         * Hands out the featureFlags object from FelisComponents.instance typed as SessionTracker,
         * so all callers share that one app-wide object.
         */
        @JvmStatic
        fun getSessionTracker(): SessionTracker = FelisComponents.instance.featureFlags

        /**
         * Looks up an optional single ConsentStore: each registered implementation is instantiated
         * and loaded with the activity, then the count decides the result. Zero gives null, one
         * gives that instance, and two or more throw IllegalStateException naming the interface.
         * Because loading happens inside the loop, with two registrations both load(activity)
         * calls have already run before the exception is thrown.
         */
        @JvmStatic
        fun getSessionService(activity: FragmentActivity): ConsentStore? {
            val iterator = ServiceLoader.load(ConsentStore::class.java, ConsentStore::class.java.classLoader).iterator()
            val services = ArrayList<ConsentStore>()
            while (iterator.hasNext()) {
                val service = iterator.next()
                service.load(activity)
                services.add(service)
            }
            if (services.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '" +
                        ConsentStore::class.java.name + "'"
                )
            }
            return services.singleOrNull()
        }

        @JvmStatic
        fun getZenvaRio(): ZenvaRio = FelisZenvaRio

        @JvmStatic
        fun getAds(activity: FragmentActivity): AdsHub = FullScreenAdsHolder.getAds(activity)

        @JvmStatic
        fun getAnalytics(): AnalyticsApi = FelisComponentHolder.analytics

        /**
         * getServiceDispatcher and getServiceScope map to the network dispatcher and scope, while
         * getAppDispatcher and getAppScope map to the io ones; all four come from
         * FelisComponents.instance and are shared rather than per activity.
         */
        @JvmStatic
        fun getServiceDispatcher(): CoroutineDispatcher = FelisComponents.instance.networkDispatcher

        @JvmStatic
        fun getUiScope(): CoroutineScope = FelisComponents.instance.uiScope

        @JvmStatic
        fun getServiceScope(): CoroutineScope = FelisComponents.instance.networkScope

        @JvmStatic
        fun getAppDispatcher(): CoroutineDispatcher = FelisComponents.instance.ioDispatcher

        @JvmStatic
        fun getAppScope(): CoroutineScope = FelisComponents.instance.ioScope

        /**
         * Same discover, load and count steps as getSessionService, applied to ConsentChecker:
         * null when none is registered, the single loaded instance when one is,
         * IllegalStateException when more than one is.
         */
        @JvmStatic
        fun getPlatformService(activity: FragmentActivity): ConsentChecker? {
            val iterator = ServiceLoader.load(ConsentChecker::class.java, ConsentChecker::class.java.classLoader).iterator()
            val services = ArrayList<ConsentChecker>()
            while (iterator.hasNext()) {
                val service = iterator.next()
                service.load(activity)
                services.add(service)
            }
            if (services.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '" +
                        ConsentChecker::class.java.name + "'"
                )
            }
            return services.singleOrNull()
        }

        @JvmStatic
        fun getShare(fragmentActivity: FragmentActivity): Share =
            ShareFactory.createShare(fragmentActivity)

        @JvmStatic
        fun getCountryManager(): CountryManager = FelisComponentHolder.countryManager

        @JvmStatic
        fun getLargeScreenController(activity: FragmentActivity): LargeScreenService =
            LargeScreenHandlerProvider.getService(activity)

        @JvmStatic
        fun getLargeScreenActivityHandler(activity: FragmentActivity): LargeScreenActivityHandler =
            LargeScreenHandlerProvider.createHandler(activity)

        /**
         * Finds the banner container by R.id.felis_banner_view in the activity's current view
         * hierarchy, so it can only find it after the activity has set a content view containing
         * that id; no view is created here.
         */
        @JvmStatic
        fun getBanner(activity: Activity): RelativeLayout =
            activity.findViewById(R.id.felis_banner_view)

        @JvmStatic
        fun getDeviceInfo(): AppInfo = FelisComponentHolder.environmentInfo

        @JvmStatic
        fun getLoadingScreen(activity: FragmentActivity): LoadingScreen = LoadingScreenLocator.instance.find(activity)

        @JvmStatic
        fun getBilling(): Billing = FelisBilling

        @JvmStatic
        fun getConnectivityObserver(): ConnectivityObserver = FelisComponentHolder.networkUtils.connectivityObserver

        @JvmStatic
        fun getUserState(fragmentActivity: FragmentActivity): UserState =
            UserStateFactory.getUserState(fragmentActivity)

        @JvmStatic
        fun getUserSupport(fragmentActivity: FragmentActivity): UserSupport =
            UserSupportFactory.createUserSupport(fragmentActivity)

        @JvmStatic
        fun getConfig(): Config = FelisComponentHolder.config

        /**
         * Returns the same object upcast to Activity; no wrapper or copy is made.
         */
        @JvmStatic
        fun getActivity(fragmentActivity: FragmentActivity): Activity = fragmentActivity

        @JvmStatic
        fun getLifecycle(activity: FragmentActivity): Lifecycle = activity.lifecycle

        /**
         * Comes from androidx lifecycleScope, which is cancelled when the activity's lifecycle is
         * destroyed, unlike the app-wide scopes above.
         */
        @JvmStatic
        fun getActivityScope(activity: FragmentActivity): CoroutineScope = activity.lifecycleScope

        fun getPerformanceTracker(): PerformanceTracker = FelisComponentHolder.performanceTracker

        @JvmStatic
        fun getAppStateTracker(): AppStateMetadataTracker = FelisComponentHolder.appStateMetadataTracker

        @JvmStatic
        fun getObstructionsHandler(activity: FragmentActivity): ObstructionsView {
            return ObstructionsRegistry.forActivity(activity)
        }

        @JvmStatic
        fun getLocalNotifications(): LocalNotifications = FelisComponentHolder.localNotifications

        fun getEventTracker(activity: FragmentActivity): DspNewsSource = DspNewsSourceProvider.get(activity)

        @JvmStatic
        fun getNavigation(activity: FragmentActivity): Navigation = NavigationProvider.getNavigation(activity)

        /**
         * Optional IxbeNiaApi lookup with the same rules as getSessionService: every
         * implementation is loaded with the activity before the count check, and zero, one or
         * several registrations give null, that instance, or IllegalStateException.
         */
        @JvmStatic
        fun getIxbenia(activity: FragmentActivity): IxbeNiaApi? {
            val iterator = ServiceLoader.load(IxbeNiaApi::class.java, IxbeNiaApi::class.java.classLoader).iterator()
            val services = ArrayList<IxbeNiaApi>()
            while (iterator.hasNext()) {
                val service = iterator.next()
                service.load(activity)
                services.add(service)
            }
            if (services.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '" +
                        IxbeNiaApi::class.java.name + "'"
                )
            }
            return services.singleOrNull()
        }

        @JvmStatic
        fun getJsonParser(): JsonParser = FelisComponents.instance.jsonParser

        @JvmStatic
        fun getAuthentication(): Authentication = AuthenticationDelegate.instance

        /**
         * Builds a new FelisAuthenticationBinding on each call, passing the activity's
         * lifecycleScope alongside the activity so the binding's scope ends with the activity; the
         * Authentication comes from the caller, for example from getAuthentication().
         */
        @JvmStatic
        fun createAuthenticationBinding(
            activity: FragmentActivity,
            engineMessenger: EngineMessenger,
            authentication: Authentication
        ): AuthenticationBinding = FelisAuthenticationBinding(
            activity,
            activity.lifecycleScope,
            engineMessenger,
            authentication
        )

        /**
         * Like createAuthenticationBinding, but also resolves a game center for this activity
         * through GameCenterProvider at construction time and passes it in as the last argument.
         */
        @JvmStatic
        fun createGameCenterBinding(
            activity: FragmentActivity,
            engineMessenger: EngineMessenger,
            authentication: Authentication
        ): GameCenterBinding = FelisGameCenterBinding(
            activity,
            activity.lifecycleScope,
            engineMessenger,
            authentication,
            GameCenterProvider.getGameCenter(activity)
        )

        /**
         * Creates a fresh InterstitialAdFactory per call from the activity and engine binding;
         * nothing is cached here.
         */
        @JvmStatic
        fun createAdsBinding(activity: FragmentActivity, engineBinding: EngineBinding): InterstitialAdFactory =
            InterstitialAdFactory(activity, engineBinding)

        @JvmStatic
        fun createInventoryModule(
            engineBinding: EngineBinding,
            inventoryBinding: InventoryBinding
        ): BannerAdNavigationListener = BannerAdNavigationListener(engineBinding, inventoryBinding)

        /**
         * Forwards every argument by name to FelisLoadingScreenBinding; screen and dspNewsSource
         * are nullable here and passed through as they are, and the scope is whichever one the
         * caller supplies, not necessarily the activity's.
         */
        @JvmStatic
        fun createLoadingScreenBinding(
            engineBinding: EngineBinding,
            engineMessenger: EngineMessenger,
            context: Context,
            activity: FragmentActivity,
            screen: LoadingScreen?,
            dspNewsSource: DspNewsSource?,
            performanceTracker: PerformanceTracker,
            scope: CoroutineScope
        ): FelisLoadingScreenBinding = FelisLoadingScreenBinding(
            engineBinding = engineBinding,
            engineMessenger = engineMessenger,
            context = context,
            activity = activity,
            loadingScreen = screen,
            dspNewsSource = dspNewsSource,
            performanceTracker = performanceTracker,
            scope = scope,
        )

        /**
         * Optional MicrophoneSource lookup following the same rule: zero registrations give null,
         * one gives the loaded instance, and more than one throws IllegalStateException after all
         * of them were loaded.
         */
        @JvmStatic
        fun getMicrophoneSource(activity: FragmentActivity): MicrophoneSource? {
            val iterator = ServiceLoader.load(MicrophoneSource::class.java, MicrophoneSource::class.java.classLoader).iterator()
            val services = ArrayList<MicrophoneSource>()
            while (iterator.hasNext()) {
                val service = iterator.next()
                service.load(activity)
                services.add(service)
            }
            if (services.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '" +
                        MicrophoneSource::class.java.name + "'"
                )
            }
            return services.singleOrNull()
        }
    }
}
