/*
 * Wires the ad object graph: a factory checks the three inputs and builds NavidadComponentImpl,
 * whose constructor fills its provider fields through five init methods. Those methods must run in
 * the order shown, because each one reads fields assigned by the ones before it. Shared services
 * come first: persistence, networking, app services, the task executor and the lifecycle observer.
 * Adapters and the selector registry follow, then a selector, display loader, result processor,
 * display and ad type for each ad format. Providers wrapped in DoubleCheck yield one shared
 * instance, while the few left unwrapped go back to their factory on each get(). initialize() then
 * pushes the ad types as lazy handles, and the services as resolved instances, into an
 * O7AdsNavidad through O7AdsNavidadInjector.
 */
package ad.factory;

import android.content.Context;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.O7AdsNavidad;
import com.ixtenix.inventory.navidad.O7AdsNavidadInjector;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import com.ixtenix.inventory.navidad.o7.services.DataSourceProvider;
import com.ixtenix.inventory.navidad.o7.services.LegislationService;
import com.ixtenix.inventory.navidad.o7.services.NetworkUpdateService;
import com.ixtenix.inventory.navidad.o7.services.NetworkingService;
import com.ixtenix.inventory.navidad.o7.services.PersistenceService;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetFactory;
import app.ads4.AdsSettings;

public abstract class NavidadComponent {
    /**
     * Returns a new factory on each call; the component itself is only built when create is called
     * on that factory.
     */
    public static NavidadSdk.NavidadSdkFactory builder() {
        return new NavidadComponentFactory();
    }

    public static final class NavidadComponentFactory implements NavidadSdk.NavidadSdkFactory {
        @Override
        public NavidadSdk create(
                Context context,
                O7AdsNavidad navidad,
                AdsSettings settings) {
            // The null checks run before any object is created, so a bad argument throws
            // NullPointerException and leaves no partly wired component behind.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(navidad);
            Preconditions.checkNotNull(settings);
            // A new CoreServicesModule is always supplied here, so callers cannot pass in a module
            // of their own.
            return new NavidadComponentImpl(new CoreServicesModule(), context, navidad, settings);
        }

        public NavidadComponentFactory() {}
    }

    /**
     * Holds every binding in a raw Provider field. The getters and injectMembers cast whatever
     * get() returns, so a field wired to a provider of another type fails only at that cast. The
     * fields are public and non-final because the init methods fill them in after the constructor
     * has started.
     */
    public static final class NavidadComponentImpl implements NavidadSdk {
        public Provider appServices;
        public Provider interstitialResultProcessor;
        public Provider bannerConnectivity;
        public Provider interstitialDisplay;
        public Provider offlineAdapterFactory;
        public Provider interstitialAdType;
        public Provider offlineAdapter;
        public Provider bannerSelector;
        public Provider contextProvider;
        public Provider bannerDisplayLoader;
        public Provider networkUpdateService;
        public Provider bannerResultProcessor;
        public Provider lifecycleObserver;
        public Provider bannerDisplay;
        public Provider bannerStorage;
        public Provider bannerAutoRefresh;
        public Provider interstitialStorage;
        public Provider bannerAdType;
        public Provider rewardedStorage;
        public Provider zenmeViaSelector;
        public Provider rewardedAltStorage;
        public Provider zenmeViaDisplayLoader;
        public Provider splashStorage;
        public Provider zenmeViaResultProcessor;
        public Provider ixbeNiaStorage;
        public Provider zenmeViaDisplay;
        public Provider zenmeViaStorage;
        public Provider zenmeViaAdType;
        public Provider talbeVioStorage;
        public Provider talbeVioSelector;
        public Provider ixbeVanStorage;
        public Provider talbeVioDisplayLoader;
        public Provider ixbeNiaGridStorage;
        public Provider talbeVioResultProcessor;
        public Provider adapterSet;
        public Provider talbeVioDisplay;
        public Provider externalAdapterFactory;
        public Provider talbeVioAdType;
        public Provider externalAdapter;
        public Provider ixbeVanSelector;
        public Provider biddingAdapterFactory;
        public Provider ixbeVanDisplayLoader;
        public Provider biddingAdapter;
        public Provider ixbeVanResultProcessor;
        public Provider adNetworkAdapterFactory;
        public Provider ixbeVanDisplay;
        public Provider adNetworkAdapter;
        public Provider ixbeVanAdType;
        public Provider partnerAdapterFactory;
        public Provider rewardedSelector;
        public Provider partnerAdapter;
        public Provider rewardedDisplayLoader;
        public Provider rtbAdapterFactory;
        public Provider rewardedResultProcessor;
        public Provider rtbAdapter;
        public Provider rewardedDisplay;
        public Provider adAdapterRegistryFactory;
        public Provider rewardedAdType;
        public Provider adAdapterRegistry;
        public Provider mrecSelector;
        public Provider altConnectivityBridge;
        public Provider mrecDisplayLoader;
        public Provider persistenceService;
        public Provider observerCache;
        public Provider mrecResultProcessor;
        public Provider compliance;
        public Provider observerResolver;
        public Provider mrecDisplay;
        public Provider legislationServiceFactory;
        public Provider observerSource;
        public Provider mrecAdType;
        public Provider legislationService;
        public Provider observerFeed;
        public Provider splashSelector;
        public Provider analytics;
        public Provider lifecycleBoundAd;
        public Provider splashDisplayLoader;
        public Provider installedApps;
        public Provider observerBridge;
        public Provider splashResultProcessor;
        public Provider networkingServiceFactory;
        public Provider observerAdapter;
        public Provider splashDisplay;
        public Provider networkingService;
        public Provider lifecycleBoundState;
        public Provider splashAdType;
        public Provider connectivityObserver;
        public Provider connectivityObserverBridge;
        public Provider ixbeNiaSelector;
        public Provider deviceInfo;
        public Provider observerBinding;
        public Provider ixbeNiaDisplayLoader;
        public Provider coroutineScope;
        public Provider observerHolder;
        public Provider ixbeNiaResultProcessor;
        public Provider scopeDispatcher;
        public Provider lifecycleBoundWatcher;
        public Provider ixbeNiaDisplay;
        public Provider dataProvider;
        public Provider rtbCommunication;
        public Provider ixbeNiaAdType;
        public Provider dataSourceFactory;
        public Provider filterFactory;
        public Provider ixbeNiaGridSelector;
        public Provider dataSource;
        public Provider coroutineScopeHolder;
        public Provider ixbeNiaGridDisplayLoader;
        public Provider dataSourceProvider;
        public Provider mrecStorage;
        public Provider ixbeNiaGridResultProcessor;
        public Provider externalNetworking;
        public Provider selectionFilterFactory;
        public Provider ixbeNiaGridDisplay;
        public Provider adsSettings;
        public Provider adSelectorRegistryFactory;
        public Provider ixbeNiaGridAdType;
        public Provider deviceState;
        public Provider adSelectorRegistry;
        public Provider fallback;
        public Provider taskExecutorServiceFactory;
        public Provider interstitialSelector;
        public Provider taskExecutorService;
        public Provider interstitialDisplayLoader;
        public final NavidadComponentImpl self = this;
        /**
         * Returned by getApplicationContext and injected into the target. initSelection also wraps
         * the same context in contextProvider.
         */
        public final Context appContext;
        /**
         * Used by the static provide calls that bypass the provider fields, namely getConfig and
         * the device info injected in injectMembers.
         */
        public final CoreServicesModule coreModule;
        /**
         * The AdsSettings passed to create. injectMembers hands this exact object to the target,
         * while the rest of the graph sees it through the adsSettings InstanceFactory.
         */
        public final AdsSettings navidadRef;

        public NavidadComponentImpl(
                CoreServicesModule module,
                Context context,
                O7AdsNavidad navidad,
                AdsSettings settings) {
            // These three fields are set before any wiring starts. The init methods themselves
            // read their parameters, not these fields.
            appContext    = context;
            coreModule    = module;
            navidadRef = settings;

            // Order matters. initSelection reads persistenceService, adsSettings, scopeDispatcher,
            // taskExecutorService, appServices, bannerConnectivity and offlineAdapter from
            // initServices. initAdapters wraps adAdapterRegistryFactory from initSelection.
            // initBanners needs interstitialSelector and interstitialDisplay from initAdapters,
            // and initFormats needs rewardedDisplayLoader and rewardedResultProcessor from
            // initBanners. Moving a call earlier would hand null fields to the factories.
            initServices(module, context, navidad, settings);
            initSelection(module, context, navidad, settings);
            initAdapters(module, context, navidad, settings);
            initBanners(module, context, navidad, settings);
            initFormats(module, context, navidad, settings);
        }

        @Override
        public NetworkUpdateService getNetworkUpdateService() {
            // The provider is wrapped in DoubleCheck, so the first call builds the service and
            // later calls return the same instance.
            return (NetworkUpdateService) networkUpdateService.get();
        }

        @Override
        public NetworkingService getNetworkingService() {
            // Also a DoubleCheck singleton; it is the same networking service that dataProvider
            // was built from.
            return (NetworkingService) networkingService.get();
        }

        @Override
        public PersistenceService getPersistenceService() {
            return (PersistenceService) persistenceService.get();
        }

        @Override
        public Config getConfig() {
            // Not cached here. Each call asks ConfigFactory again with the core module, so whether
            // callers share one Config depends on that factory.
            return ConfigFactory.provideConfig(coreModule);
        }

        @Override
        public void initialize(O7AdsNavidad navidad) {
            // Field injection on the given instance, which need not be the navidad passed to
            // create. The ad types stay lazy, but the services are resolved here, so this call
            // builds the service singletons if nothing has built them yet.
            injectMembers(navidad);
        }

        public final void initServices(
                CoreServicesModule module,
                Context context,
                O7AdsNavidad navidad,
                AdsSettings settings) {
            // Built first and shared: dataProvider, dataSource, appServices and
            // networkUpdateService all take this same provider.
            persistenceService = DoubleCheck.provider(PersistenceServiceFactory.create());
            // The nested assignments also store the intermediate factories in fields. compliance
            // stays unscoped and is reused later by rewardedAdType, while the legislation service
            // itself is memoized.
            legislationService = DoubleCheck.provider(legislationServiceFactory = com.ixtenix.inventory.navidad.o7.services.LegislationServiceFactory.create(compliance = ComplianceFactory.create(module)));
            // analytics, connectivityObserver and deviceInfo come straight from module factories
            // without DoubleCheck, so each get() on them goes back to their factory.
            analytics = AnalyticsFactory.create(module);
            networkingService = DoubleCheck.provider(networkingServiceFactory = com.ixtenix.inventory.navidad.o7.services.NetworkingServiceFactory.create(installedApps = InstalledAppsFactory.create(module)));
            connectivityObserver = ConnectivityObserverFactory.create(module);
            deviceInfo = DeviceInfoFactory.create(module);
            // The coroutine scope is a singleton, but scopeDispatcher, which is built on it, is
            // not wrapped. The cast recovers the concrete factory type from the raw field
            // assignment so it can be passed to DataProviderFactory.create.
            ScopeDispatcherFactory scopeDispatcherFactory = (ScopeDispatcherFactory) (scopeDispatcher = ScopeDispatcherFactory.create(coroutineScope = DoubleCheck.provider(CoroutineScopeFactory.create())));
            // dataProvider combines networking, persistence, connectivity, device info and the
            // dispatcher, so it has to come after all five are assigned above.
            Provider dataProviderSingleton = dataProvider = DoubleCheck.provider(com.ixtenix.inventory.navidad.o7.services.DataProviderFactory.create(networkingService, persistenceService,
                    connectivityObserver, deviceInfo, scopeDispatcherFactory));
            // Reads the memoized dataProvider through the local variable, so dataSource shares
            // that single instance.
            dataSource = DoubleCheck.provider(dataSourceFactory = com.ixtenix.inventory.navidad.o7.services.DataSourceFactory.create(persistenceService, analytics, dataProviderSingleton));
            // dataSourceProvider has no dependencies. It is handed to appServices and later
            // injected into the target.
            dataSourceProvider = DoubleCheck.provider(com.ixtenix.inventory.navidad.o7.services.DataSourceProviderFactory.create());
            externalNetworking = ExternalNetworkingFactory.create(module);
            // Wraps the caller's settings object as a provider. The same wrapper feeds deviceState
            // here, and later networkUpdateService and bannerAutoRefresh.
            Factory adsSettingsFactory = (Factory) (adsSettings = InstanceFactory.create(settings));
            // deviceState combines deviceInfo, externalNetworking and the settings wrapper, which
            // is why externalNetworking is assigned just above.
            deviceState = DoubleCheck.provider(com.ixtenix.inventory.navidad.o7.services.DeviceStateFactory.create(deviceInfo, externalNetworking, adsSettingsFactory));
            // Built on scopeDispatcher plus a task dispatcher, this becomes the one executor
            // shared by lifecycleObserver, every selector and all displays except the banner
            // display.
            Provider taskExecutor = taskExecutorService = DoubleCheck.provider(taskExecutorServiceFactory = com.ixtenix.inventory.navidad.core.common.TaskExecutorServiceFactory.create(scopeDispatcher,
                    TaskDispatcherFactory.create()));
            // appServices is created inside this call and gathers persistence, legislation, data
            // source, data source provider, device state and the task executor. bannerConnectivity
            // is then built from appServices and connectivityObserver, so both must exist before
            // any adapter below.
            Provider bannerConnectivitySingleton = bannerConnectivity = DoubleCheck.provider(BannerConnectivityFactory.create(appServices = DoubleCheck.provider(AppServicesFactory.create(persistenceService,
                    legislationService, dataSource, dataSourceProvider, deviceState, taskExecutor)), connectivityObserver));
            // Must be assigned before initSelection runs, because provideInitialCounter puts this
            // provider into adapterSet.
            offlineAdapter = DoubleCheck.provider(offlineAdapterFactory = com.ixtenix.inventory.navidad.adapters.offline.OfflineAdapterFactory.create(appServices,
                    bannerConnectivitySingleton, coroutineScope, DefaultDispatcherFactory.create()));
        }

        public final void initSelection(
                CoreServicesModule module,
                Context context,
                O7AdsNavidad navidad,
                AdsSettings settings) {
            // contextProvider wraps the application context as a provider for this service.
            networkUpdateService = DoubleCheck.provider(com.ixtenix.inventory.navidad.o7.services.NetworkUpdateServiceFactory.create(contextProvider = InstanceFactory.create(context),
                    persistenceService, adsSettings, scopeDispatcher));
            // lifecycleObserver is created here, on top of taskExecutorService, and every storage
            // after it shares this one observer, so it must come before them all.
            bannerStorage = DoubleCheck.provider(BannerStorageFactory.create(lifecycleObserver = DoubleCheck.provider(LifecycleObserverFactory.create(taskExecutorService))));
            // Each format gets its own memoized storage, and all of them are built from the same
            // observer.
            interstitialStorage = DoubleCheck.provider(InterstitialStorageFactory.create(lifecycleObserver));
            rewardedStorage = DoubleCheck.provider(RewardedStorageFactory.create(lifecycleObserver));
            rewardedAltStorage = DoubleCheck.provider(RewardedAltStorageFactory.create(lifecycleObserver));
            splashStorage = DoubleCheck.provider(SplashStorageFactory.create(lifecycleObserver));
            ixbeNiaStorage = DoubleCheck.provider(IxbeNiaStorageFactory.create(lifecycleObserver));
            zenmeViaStorage = DoubleCheck.provider(ZenmeViaStorageFactory.create(lifecycleObserver));
            talbeVioStorage = DoubleCheck.provider(TalbeVioStorageFactory.create(lifecycleObserver));
            ixbeVanStorage = DoubleCheck.provider(IxbeVanStorageFactory.create(lifecycleObserver));
            ixbeNiaGridStorage = DoubleCheck.provider(IxbeNiaGridStorageFactory.create(lifecycleObserver));
            // Evaluated now, so offlineAdapter must already be set. The resulting set goes to the
            // adapter registry alongside the five remote adapters below.
            adapterSet = provideInitialCounter(module, context, navidad, settings);
            // Each remote adapter takes the same appServices and bannerConnectivity singletons and
            // is memoized on its own.
            externalAdapter = DoubleCheck.provider(externalAdapterFactory = com.ixtenix.inventory.navidad.adapters.external.ExternalAdapterFactory.create(appServices, bannerConnectivity));
            biddingAdapter = DoubleCheck.provider(biddingAdapterFactory = com.ixtenix.inventory.navidad.adapters.external.bidding.BiddingAdapterFactory.create(appServices, bannerConnectivity));
            adNetworkAdapter = DoubleCheck.provider(adNetworkAdapterFactory = adnetworks.AdNetworkAdapterFactory.create(appServices, bannerConnectivity));
            partnerAdapter = DoubleCheck.provider(partnerAdapterFactory = partners.PartnerAdapterFactory.create(appServices, bannerConnectivity));
            Provider rtbAdapterSingleton = rtbAdapter = DoubleCheck.provider(rtbAdapterFactory = com.ixtenix.inventory.navidad.adapters.rtb.RtbAdapterFactory.create(appServices,
                    bannerConnectivity));
            // Left unwrapped here. initAdapters wraps it in DoubleCheck as adAdapterRegistry, and
            // only that wrapper is handed to the selectors and to FilterFactoryProvider, so they
            // all share one registry.
            adAdapterRegistryFactory = adapterregistry.AdAdapterRegistryFactory.create(appServices, adapterSet, externalAdapter, biddingAdapter, adNetworkAdapter,
                    partnerAdapter, rtbAdapterSingleton);
        }

        @Override
        public Context getApplicationContext() {
            return appContext;
        }

        public final void initAdapters(
                CoreServicesModule module,
                Context context,
                O7AdsNavidad navidad,
                AdsSettings settings) {
            adAdapterRegistry = DoubleCheck.provider(adAdapterRegistryFactory);
            // The observer-based bindings below each take the shared lifecycleObserver. The two
            // bridges also take appServices and connectivityObserver.
            altConnectivityBridge = DoubleCheck.provider(AltConnectivityBridgeFactory.create(appServices, connectivityObserver, lifecycleObserver));
            observerCache = DoubleCheck.provider(ObserverCacheFactory.create(lifecycleObserver));
            observerResolver = DoubleCheck.provider(ObserverResolverFactory.create(lifecycleObserver));
            observerSource = DoubleCheck.provider(ObserverSourceFactory.create(lifecycleObserver));
            observerFeed = DoubleCheck.provider(ObserverFeedFactory.create(lifecycleObserver));
            lifecycleBoundAd = DoubleCheck.provider(LifecycleBoundAdFactory.create(lifecycleObserver));
            observerBridge = DoubleCheck.provider(ObserverBridgeFactory.create(lifecycleObserver));
            observerAdapter = DoubleCheck.provider(ObserverAdapterFactory.create(lifecycleObserver));
            lifecycleBoundState = DoubleCheck.provider(LifecycleBoundStateFactory.create(lifecycleObserver));
            connectivityObserverBridge = DoubleCheck.provider(ConnectivityObserverBridgeFactory.create(appServices, connectivityObserver, lifecycleObserver));
            observerBinding = DoubleCheck.provider(ObserverBindingFactory.create(lifecycleObserver));
            observerHolder = DoubleCheck.provider(ObserverHolderFactory.create(lifecycleObserver));
            lifecycleBoundWatcher = DoubleCheck.provider(LifecycleBoundWatcherFactory.create(lifecycleObserver));
            // Memoized; the local and the field point to the same provider, and both filter
            // factories receive it.
            Provider rtbCommunicationSingleton = rtbCommunication = DoubleCheck.provider(RtbCommunicationFactory.create());
            // filterFactory and selectionFilterFactory are not wrapped, so each get() runs their
            // factory again. In this class they are only passed to AdSelectorRegistryFactory,
            // whose result is memoized.
            filterFactory = ads.selection2.FilterFactoryProvider.create(altConnectivityBridge, observerCache, observerResolver, observerSource, observerFeed,
                    lifecycleBoundAd, observerBridge, observerAdapter, lifecycleBoundState, connectivityObserverBridge, observerBinding,
                    observerHolder, lifecycleBoundWatcher, rtbCommunicationSingleton, adAdapterRegistry);
            // A separate singleton from coroutineScope, used here only by the selector registry.
            coroutineScopeHolder = DoubleCheck.provider(CoroutineScopeHolderFactory.create());
            // Unlike the other storages, mrec storage also takes appServices. It is built here
            // because selectionFilterFactory needs it.
            Provider mrecStorageSingleton = mrecStorage = DoubleCheck.provider(MrecStorageFactory.create(appServices, lifecycleObserver));
            // Takes every per-format storage except rewardedAltStorage, plus the observer
            // bindings. The cast recovers the concrete type so it can be passed to
            // AdSelectorRegistryFactory.
            filters.SelectionFilterFactory selectionFilters = (filters.SelectionFilterFactory) (selectionFilterFactory = filters.SelectionFilterFactory.create(bannerStorage,
                    interstitialStorage, zenmeViaStorage, talbeVioStorage, ixbeVanStorage, rewardedStorage, mrecStorageSingleton,
                    splashStorage, ixbeNiaStorage, altConnectivityBridge, observerCache, observerBridge, observerResolver, observerSource,
                    observerFeed, lifecycleBoundAd, connectivityObserverBridge, observerBinding, observerHolder, ixbeNiaGridStorage,
                    lifecycleBoundWatcher, rtbCommunication));
            // Combines both filter factories with the coroutine scope holder; every selector
            // receives this one registry.
            Provider adSelectorRegistrySingleton = adSelectorRegistry = DoubleCheck.provider(adSelectorRegistryFactory = com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistryFactory.create(filterFactory,
                    coroutineScopeHolder, selectionFilters));
            // Each selector gets its own ComponentRunningControllerFactory.create() instead of a
            // shared controller provider.
            interstitialSelector = DoubleCheck.provider(InterstitialSelectorFactory.create(adAdapterRegistry, adSelectorRegistrySingleton, interstitialStorage,
                    taskExecutorService, appServices,
                    com.ixtenix.inventory.navidad.core.common.running.ComponentRunningControllerFactory.create(), lifecycleObserver));
            interstitialDisplayLoader = DoubleCheck.provider(InterstitialDisplayLoaderFactory.create(interstitialStorage));
            // Interstitial results go through DisplayInfoFactory, which receives the interstitial
            // storage as its AdStorage.
            Provider interstitialResultProcessorSingleton = interstitialResultProcessor = DoubleCheck.provider(DisplayInfoFactory.create(interstitialStorage));
            // Both the loader and the result processor given to this display were built from
            // interstitialStorage.
            interstitialDisplay = DoubleCheck.provider(InterstitialDisplayFactory.create(interstitialDisplayLoader, interstitialResultProcessorSingleton,
                    taskExecutorService, appServices));
        }

        public final void initBanners(
                CoreServicesModule module,
                Context context,
                O7AdsNavidad navidad,
                AdsSettings settings) {
            // Needs interstitialSelector and interstitialDisplay from initAdapters, which is why
            // initBanners runs after it.
            interstitialAdType = DoubleCheck.provider(InterstitialAdTypeFactory.create(interstitialSelector, interstitialDisplay));
            bannerSelector = DoubleCheck.provider(BannerSelectorFactory.create(adAdapterRegistry, adSelectorRegistry, bannerStorage,
                    taskExecutorService, appServices,
                    com.ixtenix.inventory.navidad.core.common.running.ComponentRunningControllerFactory.create(), lifecycleObserver));
            // The banner loader and result processor both read bannerStorage, the same storage
            // given to bannerSelector.
            bannerDisplayLoader = DoubleCheck.provider(BannerDisplayLoaderFactory.create(bannerStorage));
            Provider bannerResultProcessorSingleton = bannerResultProcessor = DoubleCheck.provider(BannerResultProcessorFactory.create(bannerStorage));
            // The banner display takes a default dispatcher in place of the task executor.
            bannerDisplay = DoubleCheck.provider(BannerDisplayFactory.create(bannerDisplayLoader, bannerResultProcessorSingleton, appServices,
                    DefaultDispatcherFactory.create()));
            // Not memoized. It combines the banner display with adsSettings, connectivityObserver,
            // the coroutine scope and a new RefreshSchedulerFactory, and is handed to
            // BannerAdTypeFactory as a provider.
            com.ixtenix.inventory.navidad.ads.banners.autorefresh.BannerAutoRefreshFactory autoRefreshFactory = (com.ixtenix.inventory.navidad.ads.banners.autorefresh.BannerAutoRefreshFactory) (bannerAutoRefresh = com.ixtenix.inventory.navidad.ads.banners.autorefresh.BannerAutoRefreshFactory.create(appServices,
                    DefaultDispatcherFactory.create(), coroutineScope, adsSettings, bannerDisplay,
                    com.ixtenix.inventory.navidad.ads.banners.autorefresh.RefreshSchedulerFactory.create(), connectivityObserver));
            // The banner ad type takes the auto-refresh factory as a third part alongside its
            // selector and display.
            bannerAdType = DoubleCheck.provider(BannerAdTypeFactory.create(bannerSelector, bannerDisplay, autoRefreshFactory));
            zenmeViaSelector = DoubleCheck.provider(ZenmeViaSelectorFactory.create(adAdapterRegistry, adSelectorRegistry, zenmeViaStorage,
                    taskExecutorService, appServices,
                    com.ixtenix.inventory.navidad.core.common.running.ComponentRunningControllerFactory.create(), lifecycleObserver));
            zenmeViaDisplayLoader = DoubleCheck.provider(ZenmeViaDisplayLoaderFactory.create(zenmeViaStorage));
            Provider zenmeViaResultProcessorSingleton = zenmeViaResultProcessor = DoubleCheck.provider(ZenmeViaResultProcessorFactory.create(zenmeViaStorage));
            Provider zenmeViaDisplaySingleton = zenmeViaDisplay = DoubleCheck.provider(ZenmeViaDisplayFactory.create(zenmeViaDisplayLoader,
                    zenmeViaResultProcessorSingleton, taskExecutorService, appServices));
            // The ad type pairs the format's selector with its display and is what injectMembers
            // later hands out lazily. The same pattern repeats for each format below.
            zenmeViaAdType = DoubleCheck.provider(ZenmeViaAdTypeFactory.create(zenmeViaSelector, zenmeViaDisplaySingleton));
            // talbeVio uses the generic AdSelectorControllerFactory instead of a format-named
            // selector factory; its arguments follow the same order as the other selectors.
            talbeVioSelector = DoubleCheck.provider(AdSelectorControllerFactory.create(adAdapterRegistry, adSelectorRegistry, talbeVioStorage,
                    taskExecutorService, appServices,
                    com.ixtenix.inventory.navidad.core.common.running.ComponentRunningControllerFactory.create(), lifecycleObserver));
            talbeVioDisplayLoader = DoubleCheck.provider(TalbeVioDisplayLoaderFactory.create(talbeVioStorage));
            Provider talbeVioResultProcessorSingleton = talbeVioResultProcessor = DoubleCheck.provider(TalbeVioResultProcessorFactory.create(talbeVioStorage));
            Provider talbeVioDisplaySingleton = talbeVioDisplay = DoubleCheck.provider(TalbeVioDisplayFactory.create(talbeVioDisplayLoader,
                    talbeVioResultProcessorSingleton, taskExecutorService, appServices));
            talbeVioAdType = DoubleCheck.provider(TalbeVioAdTypeFactory.create(talbeVioSelector, talbeVioDisplaySingleton));
            ixbeVanSelector = DoubleCheck.provider(IxbeVanSelectorFactory.create(adAdapterRegistry, adSelectorRegistry, ixbeVanStorage,
                    taskExecutorService, appServices,
                    com.ixtenix.inventory.navidad.core.common.running.ComponentRunningControllerFactory.create(), lifecycleObserver));
            ixbeVanDisplayLoader = DoubleCheck.provider(IxbeVanDisplayLoaderFactory.create(ixbeVanStorage));
            Provider ixbeVanResultProcessorSingleton = ixbeVanResultProcessor = DoubleCheck.provider(IxbeVanResultProcessorFactory.create(ixbeVanStorage));
            // The ixbeVan display takes more than the plain displays do: its storage, a view
            // factory, a running state and the lifecycle observer.
            Provider ixbeVanDisplaySingleton = ixbeVanDisplay = DoubleCheck.provider(IxbeVanDisplayFactory.create(ixbeVanDisplayLoader,
                    ixbeVanResultProcessorSingleton, ixbeVanStorage, taskExecutorService,
                    com.ixtenix.inventory.navidad.ads.ixbevan.IxbeVanViewFactory.create(), appServices,
                    com.ixtenix.inventory.navidad.core.common.running.RunningStateFactory.create(), lifecycleObserver));
            ixbeVanAdType = DoubleCheck.provider(IxbeVanAdTypeFactory.create(ixbeVanSelector, ixbeVanDisplaySingleton));
            // The only selector given two storages, rewardedStorage and rewardedAltStorage.
            rewardedSelector = DoubleCheck.provider(RewardedSelectorFactory.create(adAdapterRegistry, adSelectorRegistry, rewardedStorage,
                    rewardedAltStorage, taskExecutorService, appServices,
                    com.ixtenix.inventory.navidad.core.common.running.ComponentRunningControllerFactory.create(), lifecycleObserver));
            // The loader reads rewardedAltStorage while the result processor reads
            // rewardedStorage; rewardedDisplay in initFormats consumes both.
            rewardedDisplayLoader = DoubleCheck.provider(RewardedDisplayLoaderFactory.create(rewardedAltStorage));
            rewardedResultProcessor = DoubleCheck.provider(RewardedResultProcessorFactory.create(rewardedStorage));
        }

        public final void initFormats(
                CoreServicesModule module,
                Context context,
                O7AdsNavidad navidad,
                AdsSettings settings) {
            // Uses rewardedDisplayLoader and rewardedResultProcessor from initBanners, so
            // initFormats must run last.
            Provider rewardedDisplaySingleton = rewardedDisplay = DoubleCheck.provider(RewardedDisplayFactory.create(rewardedDisplayLoader,
                    rewardedResultProcessor, taskExecutorService, appServices));
            // Besides its selector and display, the rewarded ad type also gets compliance and
            // appServices.
            rewardedAdType = DoubleCheck.provider(RewardedAdTypeFactory.create(rewardedSelector, rewardedDisplaySingleton, compliance, appServices));
            mrecSelector = DoubleCheck.provider(MrecSelectorFactory.create(adAdapterRegistry, adSelectorRegistry, mrecStorage, taskExecutorService,
                    appServices, com.ixtenix.inventory.navidad.core.common.running.ComponentRunningControllerFactory.create(),
                    lifecycleObserver));
            mrecDisplayLoader = DoubleCheck.provider(MrecDisplayLoaderFactory.create(mrecStorage));
            Provider mrecResultProcessorSingleton = mrecResultProcessor = DoubleCheck.provider(MrecResultProcessorFactory.create(mrecStorage));
            // Like the ixbeVan display, the mrec display also takes its storage, an AdViewFactory,
            // a running state and the lifecycle observer.
            Provider mrecDisplaySingleton = mrecDisplay = DoubleCheck.provider(MrecDisplayFactory.create(mrecDisplayLoader, mrecResultProcessorSingleton,
                    mrecStorage, taskExecutorService, adviews.AdViewFactory.create(), appServices,
                    com.ixtenix.inventory.navidad.core.common.running.RunningStateFactory.create(), lifecycleObserver));
            mrecAdType = DoubleCheck.provider(MrecAdTypeFactory.create(mrecSelector, mrecDisplaySingleton));
            splashSelector = DoubleCheck.provider(SplashSelectorFactory.create(adAdapterRegistry, adSelectorRegistry, splashStorage,
                    taskExecutorService, appServices,
                    com.ixtenix.inventory.navidad.core.common.running.ComponentRunningControllerFactory.create(), lifecycleObserver));
            splashDisplayLoader = DoubleCheck.provider(SplashDisplayLoaderFactory.create(splashStorage));
            Provider splashResultProcessorSingleton = splashResultProcessor = DoubleCheck.provider(SplashResultProcessorFactory.create(splashStorage));
            Provider splashDisplaySingleton = splashDisplay = DoubleCheck.provider(SplashDisplayFactory.create(splashDisplayLoader,
                    splashResultProcessorSingleton, taskExecutorService, appServices));
            splashAdType = DoubleCheck.provider(SplashAdTypeFactory.create(splashSelector, splashDisplaySingleton));
            ixbeNiaSelector = DoubleCheck.provider(IxbeNiaSelectorFactory.create(adAdapterRegistry, adSelectorRegistry, ixbeNiaStorage,
                    taskExecutorService, appServices,
                    com.ixtenix.inventory.navidad.core.common.running.ComponentRunningControllerFactory.create(), lifecycleObserver));
            ixbeNiaDisplayLoader = DoubleCheck.provider(IxbeNiaDisplayLoaderFactory.create(ixbeNiaStorage));
            Provider ixbeNiaResultProcessorSingleton = ixbeNiaResultProcessor = DoubleCheck.provider(IxbeNiaResultProcessorFactory.create(ixbeNiaStorage));
            Provider ixbeNiaDisplaySingleton = ixbeNiaDisplay = DoubleCheck.provider(IxbeNiaDisplayFactory.create(ixbeNiaDisplayLoader,
                    ixbeNiaResultProcessorSingleton, taskExecutorService, appServices));
            ixbeNiaAdType = DoubleCheck.provider(IxbeNiaAdTypeFactory.create(ixbeNiaSelector, ixbeNiaDisplaySingleton));
            ixbeNiaGridSelector = DoubleCheck.provider(IxbeNiaGridSelectorFactory.create(adAdapterRegistry, adSelectorRegistry, ixbeNiaGridStorage,
                    taskExecutorService, appServices,
                    com.ixtenix.inventory.navidad.core.common.running.ComponentRunningControllerFactory.create(), lifecycleObserver));
            ixbeNiaGridDisplayLoader = DoubleCheck.provider(IxbeNiaGridDisplayLoaderFactory.create(ixbeNiaGridStorage));
            Provider ixbeNiaGridResultProcessorSingleton = ixbeNiaGridResultProcessor = DoubleCheck.provider(IxbeNiaGridResultProcessorFactory.create(ixbeNiaGridStorage));
            Provider ixbeNiaGridDisplaySingleton = ixbeNiaGridDisplay = DoubleCheck.provider(IxbeNiaGridDisplayFactory.create(ixbeNiaGridDisplayLoader,
                    ixbeNiaGridResultProcessorSingleton, taskExecutorService, appServices));
            ixbeNiaGridAdType = DoubleCheck.provider(IxbeNiaGridAdTypeFactory.create(ixbeNiaGridSelector, ixbeNiaGridDisplaySingleton));
            // Has no dependencies and is handed out as a lazy handle in injectMembers.
            fallback = DoubleCheck.provider(FallbackFactory.create());
        }

        public final O7AdsNavidad injectMembers(O7AdsNavidad navidad) {
            // Lazy handles mean no per-format graph is built until the target first asks for it.
            // Each lazy wraps a memoized provider, so repeated access yields the same object.
            O7AdsNavidadInjector.injectInterstitialAdType(navidad, DoubleCheck.lazy(interstitialAdType));
            O7AdsNavidadInjector.injectBannerAdType(navidad, DoubleCheck.lazy(bannerAdType));
            O7AdsNavidadInjector.injectZenmeViaAdType(navidad, DoubleCheck.lazy(zenmeViaAdType));
            O7AdsNavidadInjector.injectTalbeVioAdType(navidad, DoubleCheck.lazy(talbeVioAdType));
            O7AdsNavidadInjector.injectIxbeVanAdType(navidad, DoubleCheck.lazy(ixbeVanAdType));
            O7AdsNavidadInjector.injectRewardedAdType(navidad, DoubleCheck.lazy(rewardedAdType));
            O7AdsNavidadInjector.injectMrecAdType(navidad, DoubleCheck.lazy(mrecAdType));
            O7AdsNavidadInjector.injectSplashAdType(navidad, DoubleCheck.lazy(splashAdType));
            O7AdsNavidadInjector.injectIxbeNiaAdType(navidad, DoubleCheck.lazy(ixbeNiaAdType));
            O7AdsNavidadInjector.injectIxbeNiaGridAdType(navidad, DoubleCheck.lazy(ixbeNiaGridAdType));
            O7AdsNavidadInjector.injectApplicationContext(navidad, appContext);
            // From here on, the services are resolved eagerly with get(), so their singletons are
            // created during injection.
            O7AdsNavidadInjector.injectAppServices(navidad, (AppServices) appServices.get());
            O7AdsNavidadInjector.injectNetworkUpdateService(navidad, (NetworkUpdateService) networkUpdateService.get());
            O7AdsNavidadInjector.injectTaskExecutorService(navidad, (TaskExecutorService) taskExecutorService.get());
            O7AdsNavidadInjector.injectPersistenceService(navidad, (PersistenceService) persistenceService.get());
            O7AdsNavidadInjector.injectLifecycleObserver(navidad, (LifecycleObserver) lifecycleObserver.get());
            O7AdsNavidadInjector.injectFallback(navidad, DoubleCheck.lazy(fallback));
            // Device info is taken straight from the core module rather than through the
            // deviceInfo field.
            O7AdsNavidadInjector.injectDeviceInfo(navidad, DeviceInfoFactory.provideDeviceInfo(coreModule));
            O7AdsNavidadInjector.injectAdsSettings(navidad, navidadRef);
            O7AdsNavidadInjector.injectDataSourceProvider(navidad, (DataSourceProvider) dataSourceProvider.get());
            O7AdsNavidadInjector.injectLegislationService(navidad, (LegislationService) legislationService.get());
            O7AdsNavidadInjector.injectDefaultDispatcher(navidad, DefaultDispatcherFactory.provideDefaultDispatcher());
            // The coroutineScope provider's value is cast to CoroutineDispatcher, so that binding
            // must produce a dispatcher or this line throws ClassCastException.
            O7AdsNavidadInjector.injectCoroutineScope(navidad, (kotlinx.coroutines.CoroutineDispatcher) coroutineScope.get());
            return navidad;
        }

        // Set holding the offline adapter provider.
        public SetFactory provideInitialCounter(
                CoreServicesModule module,
                Context context,
                O7AdsNavidad navidad,
                AdsSettings settings) {
            // One individual provider and no collection providers, so the resulting set holds only
            // the offline adapter's instance.
            SetFactory.Builder builder = SetFactory.builder(1, 0);
            builder.addProvider(offlineAdapter);
            return builder.build();
        }
    }
}
