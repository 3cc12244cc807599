/*
 * Exposes the ad inventory to the app and passes each call to the object for that ad format. init
 * builds a services component and a core component on a background dispatcher, fills the lateinit
 * fields from them, registers the app's ad providers, subscribes to ads config changes and the app
 * lifecycle, and then completes initComplete. Most suspend load and query methods await
 * initComplete first, so they may be called while init is still running. The show, close, icon and
 * banner-size methods do not wait, so init must have finished before they are called. Changes to
 * the ads config and some setting changes lead to appConfigUpdated, and destroy removes the two
 * subscriptions that init made.
 */
package com.ixtenix.inventory.navidad

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.inventory.api.core.AdIconData
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.api.core.BannerPosition
import com.ixtenix.inventory.api.renderer.CreativeSize
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher
import com.ixtenix.inventory.navidad.ads.banners.autorefresh.AutoRefreshBanner
import com.ixtenix.inventory.navidad.core.common.BannerSizes
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.display.ViewGroupDisplay
import com.ixtenix.inventory.navidad.core.selection.AdLoadCallback
import com.ixtenix.inventory.navidad.core.storage.observers.AdObserverActions
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import com.ixtenix.inventory.navidad.o7.services.AdProviderRegistry
import com.ixtenix.inventory.navidad.o7.services.LegislationService
import com.ixtenix.inventory.navidad.o7.services.NetworkUpdateService
import com.ixtenix.inventory.navidad.o7.services.PersistenceService
import app.ads4.AdInventory
import app.ads4.AdInventoryListener
import app.ads4.AdsSettings
import app.ads4.ZenmeViaState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lifecycle.AppVisibility
import app.logging.NavidadLogs
import dagger.Lazy
import app.ads.render.AdRenderer
import app.ads2.RtbAdRenderer
import app.ads2.RtbBidRequester

@Keep
open class O7AdsNavidad : AdInventory, DefaultLifecycleObserver {

    /**
     * Has its own Job parent, so cancelling a caller that awaits it does not cancel it. It is
     * completed only as the last step of init, so if init throws before that point, every caller
     * still awaiting it stays suspended.
     */
    internal val initComplete: CompletableDeferred<Unit> = CompletableDeferred(Job())
    lateinit var context: Context

    /**
     * Dagger Lazy builds each ad format object on the first get() and returns that same instance
     * on every later call, so a format is not created until it is first used.
     */
    lateinit var defaultSplash: Lazy<AdType.Splash>
    lateinit var defaultInterstitial: Lazy<AdType.Interstitial>
    lateinit var defaultRewarded: Lazy<AdType.Rewarded>
    lateinit var defaultBanner: Lazy<AdType.Banner>
    lateinit var ttftvMrec: Lazy<AdType.Mrec>
    lateinit var defaultIxbeVan: Lazy<AdType.IxbeVan>
    lateinit var defaultTalbeVio: Lazy<AdType.TalbeVio>
    lateinit var defaultZenmeVia: Lazy<AdType.ZenmeVia>
    lateinit var defaultIxbeNiaGrid: Lazy<AdType.IxbeNiaGrid>
    lateinit var hotSplash: Lazy<AdType.Splash>
    /**
     * Only get() is ever called on this, in appConfigUpdated, and the value it returns is not
     * used, so the call matters only for creating the object.
     */
    lateinit var externalTracker: Lazy<*>

    /**
     * Each of these lateinit services is set in init, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var settings: AdsSettings
    lateinit var adProviderService: AdProviderRegistry
    lateinit var legislationService: LegislationService
    lateinit var environmentInfo: EnvironmentInfo
    lateinit var persistenceService: PersistenceService
    lateinit var taskExecutorService: TaskExecutorService
    lateinit var updateService: NetworkUpdateService
    lateinit var lifecycleObserver: LifecycleObserver
    lateinit var appServices: AppServices

    /**
     * Loads and config reactions run on defaultDispatcher, while the LiveData and lifecycle
     * registrations run on mainDispatcher.
     */
    lateinit var defaultDispatcher: CoroutineDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher

    /**
     * Kept so that destroy can remove the exact observer instance that was registered. Calling
     * destroy before init throws, because these are not set yet.
     */
    private lateinit var felisAdsConfigLiveData: LiveData<Ads>
    private lateinit var felisAdsConfigObserver: Observer<Ads>

    override suspend fun init(context: Context, adsSettings: AdsSettings) {
        withContext(Dispatchers.Default) {
            // The services component is built first because the core component takes it as a
            // dependency.
            val servicesComponent: ServicesComponent = DaggerServicesComponent.builder()
                .setApplicationContext(context)
                .setSettings(adsSettings)
                .build()
            val coreComponent = DaggerCoreComponent.builder()
                .setContext(context)
                .setSettings(adsSettings)
                .setServicesComponent(servicesComponent)
                .build()
            appServices = servicesComponent.appServices()
            // Providers are registered before any ad format object is created, so the adapters can
            // find them.
            loadNavidadAdProviders(appServices)

            this@O7AdsNavidad.context = context
            defaultDispatcher = coreComponent.defaultDispatcher()
            mainDispatcher = coreComponent.mainDispatcher()

            defaultSplash = coreComponent.splashProvider()
            defaultInterstitial = coreComponent.interstitialProvider()
            defaultBanner = coreComponent.bannerProvider()
            defaultRewarded = coreComponent.rewardedProvider()
            ttftvMrec = coreComponent.ttftvMrecProvider()
            defaultTalbeVio = coreComponent.defaultTalbeVioProvider()
            defaultZenmeVia = coreComponent.zenmeViaProvider()
            defaultIxbeVan = coreComponent.ixbeVanProvider()
            defaultIxbeNiaGrid = coreComponent.defaultIxbeNiaGridProvider()
            hotSplash = coreComponent.hotSplashProvider()
            externalTracker = coreComponent.externalTrackerProvider()

            adProviderService = coreComponent.adProviderService()
            legislationService = coreComponent.legislationService()
            environmentInfo = coreComponent.environmentInfo()
            persistenceService = coreComponent.persistenceService()
            taskExecutorService = coreComponent.taskExecutorService()
            updateService = coreComponent.updateService()
            lifecycleObserver = coreComponent.lifecycleObserver()
            settings = coreComponent.settings()

            // Runs only after every field above has been set. observeForever can deliver the
            // current config at once, and the launched appConfigUpdated reads externalTracker and
            // defaultDispatcher.
            observeFelisConfigChanges(coreComponent.config())
            // onStart/onStop follow the app's lifecycle; destroy() removes this observer.
            withContext(mainDispatcher) {
                // LifecycleRegistry accepts observers only on the main thread. If the app is
                // already started, onStart is delivered immediately, so lifecycleObserver must
                // already have been assigned.
                FelisLocator.applicationState.lifecycle.addObserver(this@O7AdsNavidad)
            }

            // Completed last, so any caller resumed by await sees all fields set.
            initComplete.complete(Unit)
        }
    }

    @VisibleForTesting(2)
    internal suspend fun loadNavidadAdProviders(appServices: AppServices) {
        // Runs on the IO dispatcher. Factories are registered in the order of the settings list.
        withContext(Dispatchers.IO) {
            // The app's ad providers (AdsSettings.adProviderProxyFactories) go to the registry the
            // adapters look them up in.
            appServices.networkService.settings.adProviderProxyFactories.forEach {
                appServices.adProviderService.register(it)
            }
        }
    }

    /**
     * CONFIG UPDATE HANDLERS
     */

    override fun destroy() {
        // Stops config updates and lifecycle callbacks. appConfigUpdated coroutines that are
        // already running are not cancelled, because they run in their own scopes.
        felisAdsConfigLiveData.removeObserver(felisAdsConfigObserver)
        FelisLocator.applicationState.lifecycle.removeObserver(this)
    }

    private suspend fun observeFelisConfigChanges(config: Config) {
        withContext(mainDispatcher) {
            // Null emissions are ignored. Each non-null Ads value starts a new coroutine in a
            // fresh scope on defaultDispatcher, so several quick updates lead to several
            // appConfigUpdated calls.
            felisAdsConfigObserver = Observer<Ads> { ads ->
                if (ads != null) {
                    CoroutineScope(defaultDispatcher).launch { appConfigUpdated() }
                }
            }

            @Suppress("UNCHECKED_CAST")
            felisAdsConfigLiveData = config.subscribeTo { it.getAds() } as LiveData<Ads>
            felisAdsConfigLiveData.observeForever(felisAdsConfigObserver)
        }
    }

    @VisibleForTesting
    internal suspend fun appConfigUpdated() = withContext<Unit>(defaultDispatcher) {
        externalTracker.get()
    }

    /**
     * APP LIFECYCLE INTEGRATION
     */

    override fun onCreate(owner: LifecycleOwner) = Unit

    override fun onDestroy(owner: LifecycleOwner) = Unit

    override fun onPause(owner: LifecycleOwner) = Unit

    override fun onResume(owner: LifecycleOwner) = Unit

    override fun onStart(owner: LifecycleOwner) {
        // Updates AppVisibility before telling the ad observers, so they see the app as in the
        // foreground when they handle the start action.
        AppVisibility.onForeground()
        lifecycleObserver.updateLifecycle(AdObserverActions.CLIENT_LIFECYCLE_START)
    }

    override fun onStop(owner: LifecycleOwner) {
        // Mirrors onStart: the app is marked as in the background, and then the stop action is
        // sent to the ad observers.
        AppVisibility.onBackground()
        lifecycleObserver.updateLifecycle(AdObserverActions.CLIENT_LIFECYCLE_STOP)
    }

    /**
     * SHOW
     */

    override fun showSplash(activity: Activity, o7AdsShowCallback: AdInventoryListener) {
        // The show methods do not await initComplete, and calling one before init has set its
        // field throws.
        defaultSplash.get().show(activity, o7AdsShowCallback)
    }

    @UiThread
    override fun showInterstitial(activity: Activity, o7AdsShowCallback: AdInventoryListener) {
        defaultInterstitial.get().show(activity, o7AdsShowCallback)
    }

    @UiThread
    override fun showZenmeVia(activity: Activity, o7AdsShowCallback: AdInventoryListener) {
        defaultZenmeVia.get().show(activity, o7AdsShowCallback)
    }

    open fun showHotSplash(activity: Activity, o7AdsShowCallback: AdInventoryListener) {
        hotSplash.get().show(activity, o7AdsShowCallback)
    }

    @UiThread
    override fun showRewarded(activity: Activity, o7AdsShowCallback: AdInventoryListener) {
        defaultRewarded.get().show(activity, o7AdsShowCallback)
    }

    @UiThread
    override fun showTalbeVio(activity: Activity, o7AdsShowCallback: AdInventoryListener) {
        defaultTalbeVio.get().show(activity, o7AdsShowCallback)
    }

    override fun showMrec(
        activity: Activity,
        container: ViewGroup,
        o7AdsShowCallback: AdInventoryListener
    ) {
        // Wraps the container in a ViewGroupDisplay, so the ad is shown inside the app's layout
        // rather than in its own screen.
        ttftvMrec.get().show(ViewGroupDisplay(container), activity, o7AdsShowCallback)
    }

    override fun closeMrec() {
        ttftvMrec.get().close()
    }

    override fun closeIxbeVan() {
        defaultIxbeVan.get().hide()
    }

    override fun getTalbeVioIconPath(): String? {
        return defaultTalbeVio.get().iconPath()
    }

    override fun getIxbeNiaGridIconData(): List<AdIconData?> {
        return defaultIxbeNiaGrid.get().iconData()
    }

    @UiThread
    override fun showIxbeVan(
        activity: Activity,
        container: ViewGroup,
        o7AdsShowCallback: AdInventoryListener
    ) {
        defaultIxbeVan.get().show(activity, container, o7AdsShowCallback)
    }

    override fun showIxbeNiaGrid(activity: Activity, o7AdsShowCallback: AdInventoryListener) {
        defaultIxbeNiaGrid.get().show(activity, o7AdsShowCallback)
    }

    /**
     * Does nothing, and the callback is never invoked.
     */
    @Deprecated("Native ads are not supported")
    override fun showNative(
        activity: Activity,
        o7AdsShowCallback: AdInventoryListener,
        adViews: Map<String, Any>
    ) {
    }

    @Deprecated("Native ads are not supported")
    open fun closeNative() {
    }

    @Deprecated("Native ads are not supported")
    open fun isNativeAdReady(): Boolean = false

    override suspend fun startBanners(
        activity: Activity,
        viewGroup: ViewGroup,
        adInventoryListener: AdInventoryListener
    ) {
        // Waits for init. Because Lazy returns the same instance each time, autoRefresh and the
        // banner passed to start belong to the same object.
        initComplete.await()
        val autoRefreshEnabled: AutoRefreshBanner = defaultBanner.get().autoRefresh
        autoRefreshEnabled.start(defaultBanner.get(), activity, viewGroup, adInventoryListener)
    }

    override fun bannerPositionChanged(to: BannerPosition) {
        defaultBanner.get().setPosition(to)
    }

    /**
     * LOAD
     */

    override suspend fun loadZenmeVia(activity: Activity): ZenmeViaState {
        // Each load method follows the same pattern: wait for init, then load on defaultDispatcher
        // and return the resulting ZenmeViaState.
        initComplete.await()
        return withContext(defaultDispatcher) {
            defaultZenmeVia.get().load(activity)
        }
    }

    override suspend fun isLoadOnFirstSession(): Boolean {
        // Does not await initComplete, so it must not be called before init has set
        // defaultZenmeVia.
        return defaultZenmeVia.get().isLoadOnFirstSession()
    }

    override suspend fun loadIxbeVan(activity: Activity): ZenmeViaState {
        initComplete.await()
        return withContext(defaultDispatcher) {
            defaultIxbeVan.get().load(activity)
        }
    }

    override suspend fun loadIxbeNiaGrid(activity: Activity): ZenmeViaState {
        initComplete.await()
        return withContext(defaultDispatcher) {
            defaultIxbeNiaGrid.get().load(activity)
        }
    }

    override suspend fun loadSplash(activity: Activity): ZenmeViaState {
        initComplete.await()
        return withContext(defaultDispatcher) {
            defaultSplash.get().load(activity)
        }
    }

    /**
     * This overload reports its result through the callback instead of returning a state.
     */
    suspend fun loadSplash(activity: Activity, o7AdsLoadCallback: AdLoadCallback) {
        initComplete.await()
        withContext(defaultDispatcher) {
            val splash = defaultSplash.get()
            splash.load(activity, o7AdsLoadCallback)
        }
    }

    open suspend fun loadHotSplash(activity: Activity): ZenmeViaState {
        initComplete.await()
        return withContext(defaultDispatcher) {
            hotSplash.get().load(activity)
        }
    }

    override suspend fun loadInterstitial(activity: Activity): ZenmeViaState {
        initComplete.await()
        return withContext(defaultDispatcher) {
            defaultInterstitial.get().load(activity)
        }
    }

    override suspend fun loadTalbeVio(activity: Activity): ZenmeViaState {
        initComplete.await()
        return withContext(defaultDispatcher) {
            defaultTalbeVio.get().load(activity)
        }
    }

    override suspend fun loadMrec(activity: Activity): ZenmeViaState {
        initComplete.await()
        return withContext(defaultDispatcher) {
            ttftvMrec.get().load(activity)
        }
    }

    @Deprecated("Native ads are not supported")
    override suspend fun loadNative(activity: Activity): ZenmeViaState {
        // Returns Disabled at once, without waiting for init.
        return ZenmeViaState.Disabled
    }

    override suspend fun loadRewarded(activity: Activity): ZenmeViaState {
        initComplete.await()
        return withContext(defaultDispatcher) {
            defaultRewarded.get().load(activity)
        }
    }

    suspend fun loadRewarded(activity: Activity, o7AdsLoadCallback: AdLoadCallback) {
        initComplete.await()
        withContext(defaultDispatcher) {
            val rewarded = defaultRewarded.get()
            rewarded.load(activity, o7AdsLoadCallback)
        }
    }

    override suspend fun zenmeViaEnabled(): Boolean {
        initComplete.await()
        // Only the wait for init is done here; the check itself runs on the caller's dispatcher.
        return defaultZenmeVia.get().isEnabled()
    }

    override suspend fun talbeVioEnabled(): Boolean {
        initComplete.await()
        return defaultTalbeVio.get().isEnabled()
    }

    override fun bannerMaxHeight(): Int {
        // Does not await init. The banner object is created on the first call if it does not exist
        // yet.
        return BannerSizes.maxHeight(defaultBanner.get().bannerSize())
    }

    override suspend fun updateSettings(update: (AdsSettings) -> Unit) {
        initComplete.await()
        // Snapshots the values before running update. If the update changes isBannerEnabled or
        // isPaidUser, for example isPaidUser going from false to true, the config reaction and the
        // update refresh both run. Changing any other setting triggers neither.
        val bannerEnabled = settings.isBannerEnabled
        val paidUser = settings.isPaidUser
        val providerFactories = settings.adProviderProxyFactories.hashCode()
        update(settings)
        if (bannerEnabled != settings.isBannerEnabled || paidUser != settings.isPaidUser) {
            appConfigUpdated()
            updateService.refreshIfRelevantDataChanged()
        }
        // Compares hash codes of the factories list taken before and after the update. A change
        // here throws IllegalStateException only after the update and any refresh have already
        // been applied.
        check(providerFactories == settings.adProviderProxyFactories.hashCode()) { "Updating adProviderProxyFactories after init() is not supported" }
    }

    /**
     * Only FULLSCREEN, compared by identity, makes an interstitial renderer; every other size
     * makes a banner renderer. The renderer and the bid requester each get their own RtbFetcher
     * instance.
     */
    override fun createInventoryRenderer(size: CreativeSize): AdRenderer =
        AdDisplayAdapter(
            RtbAdRenderer(
                if (size === CreativeSize.FULLSCREEN) AdTypes.INTERSTITIAL else AdTypes.BANNER,
                RtbFetcher(),
                taskExecutorService,
                RtbBidRequester(RtbFetcher(), taskExecutorService)
            )
        )

    /**
     * Reads the string array resource, logs it at debug level, and returns it as a list. The
     * context argument is used here instead of the stored field.
     */
    override fun getExternalDangerousPermissions(context: Context): List<String> =
        context.resources.getStringArray(
            R.array.provider_dangerous_permissions
        ).toList().also {
            NavidadLogs.logger.d("External dangerous permissions: $it")
        }
}
