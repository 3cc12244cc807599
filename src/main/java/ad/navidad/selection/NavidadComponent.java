/*
 * Builds the full graph of ad services and per-ad-type objects for an O7AdsNavidad client, then
 * injects that graph into it. Builder.create null-checks its four inputs and constructs
 * ComponentImpl, whose constructor runs initialize and then initialize2 to assign every provider
 * field in dependency order. Most providers are wrapped in DoubleCheck, so each hands out one
 * shared instance per component; the rest are left unwrapped and add no caching. For each ad type
 * the chain runs from a result storage to a selector controller, then load and show handlers, a
 * display controller and finally the ad object. injectO7AdsNavidad hands those ad objects over
 * lazily but resolves the core services at once.
 */
package ad.navidad.selection;

import android.content.Context;

import ad.factory.AdAdapterFactory;
import adapterfactory.AdUnitStorageRegistry;
import adapterfactory.AdUnitStorageRegistryFactory;
import adapterfactory.AdapterEnvironment;
import adapterfactory.SelectionDependencies;
import adapterfactory.SelectionDependenciesFactory;
import adapterfactory.SelectionPolicy;
import adapterregistry.AdAdapterRegistry;
import adapterregistry.AdAdapterRegistryImpl;
import adapterregistry.AdAdapterRegistryImplFactory;
import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.analytics.Analytics;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.info.InstalledAppsProvider;
import com.ixtenix.felis.core.networking.ExternalNetworkingService;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.performance.PerformanceTracker;
import com.ixtenix.inventory.navidad.AdType$ZenmeVia;
import com.ixtenix.inventory.navidad.AdType$IxbeNiaGrid;
import com.ixtenix.inventory.navidad.AdType$TalbeVio;
import com.ixtenix.inventory.navidad.AdsNavidadInjector;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.BannerAd;
import com.ixtenix.inventory.navidad.IxbeVanAd;
import com.ixtenix.inventory.navidad.FullscreenAd;
import com.ixtenix.inventory.navidad.MrecAd;
import com.ixtenix.inventory.navidad.NativeAd;
import com.ixtenix.inventory.navidad.O7AdsNavidad;
import com.ixtenix.inventory.navidad.RewardedAd;
import com.ixtenix.inventory.navidad.ViewAd;
import com.ixtenix.inventory.navidad.adapters.bidding.ExternalBiddingAdAdapterFactory;
import com.ixtenix.inventory.navidad.adapters.bidding.ExternalBiddingAdAdapterFactoryFactory;
import com.ixtenix.inventory.navidad.adapters.external.ExternalAdAdapterFactory;
import com.ixtenix.inventory.navidad.adapters.external.ExternalAdAdapterFactoryFactory;
import com.ixtenix.inventory.navidad.adapters.offline.OfflineAdAdapterFactory;
import com.ixtenix.inventory.navidad.adapters.offline.OfflineAdAdapterFactoryFactory;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdAdapterFactory;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdAdapterFactoryFactory;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.NotificationClient;
import com.ixtenix.inventory.navidad.ads.ixbevan.IxbeVanReporterFactory;
import com.ixtenix.inventory.navidad.ads.rewarded.core.RewardedAdSelectorController;
import com.ixtenix.inventory.navidad.core.common.CoroutinesTaskExecutor;
import com.ixtenix.inventory.navidad.core.common.CoroutinesTaskExecutorFactory;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.common.running.RunningCheckerFactory;
import com.ixtenix.inventory.navidad.core.common.running.RunningTrackerFactory;
import com.ixtenix.inventory.navidad.core.selection.AdSelector;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorImpl;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorImplFactory;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import com.ixtenix.inventory.navidad.o7.services.ComplianceChecker;
import com.ixtenix.inventory.navidad.o7.services.ComplianceCheckerImpl;
import com.ixtenix.inventory.navidad.o7.services.ComplianceCheckerImplFactory;
import com.ixtenix.inventory.navidad.o7.services.DeviceInfoService;
import com.ixtenix.inventory.navidad.o7.services.DeviceInfoServiceFactory;
import com.ixtenix.inventory.navidad.o7.services.EventTracker;
import com.ixtenix.inventory.navidad.o7.services.EventTrackerImpl;
import com.ixtenix.inventory.navidad.o7.services.EventTrackerImplFactory;
import com.ixtenix.inventory.navidad.o7.services.InventoryPersistence;
import com.ixtenix.inventory.navidad.o7.services.NetworkUpdateService;
import com.ixtenix.inventory.navidad.o7.services.NetworkUpdateServiceFactory;
import com.ixtenix.inventory.navidad.o7.services.NetworkingService;
import com.ixtenix.inventory.navidad.o7.services.NetworkingServiceImpl;
import com.ixtenix.inventory.navidad.o7.services.NetworkingServiceImplFactory;
import com.ixtenix.inventory.navidad.o7.services.RealtimeEventsService;
import com.ixtenix.inventory.navidad.o7.services.RealtimeEventsServiceFactory;
import com.ixtenix.inventory.navidad.o7.services.SessionService;
import ad.navidad.selection.SessionServiceFactory;
import coordination.DisplayCoordinator;
import app.ads.mrec.AdDisplayController;
import display.AdLoadHandler;
import display.AdShowHandler;
import extras.AdExtras;
import fullscreen.FullscreenDisplayController;
import fullscreen.FullscreenShowHandler;
import fullscreenreporting.FullscreenAdReporter;
import fullscreenreporting.FullscreenAdReporterFactory;
import fullscreenreporting.SecondaryFullscreenAdReporter;
import fullscreenreporting.SecondaryFullscreenAdReporterFactory;
import mrec.MrecDisplayController;
import nativereporting.NativeReporterFactory;
import overlay.OverlayDisplayController;
import navidad.storage.AdUnitResultStorage;
import ads.AdSettings;
import viewad.ViewAdDisplayController;

import java.beans.PropertyChangeSupport;
import java.util.Set;

// Dagger component that builds the ad services and ad types and injects them into O7AdsNavidad.
public final class NavidadComponent
{
    /**
     * Returns a fresh Builder on each call. A Builder holds no state, so one builder can create
     * several independent components, each with its own memoized instances.
     */
    public static NavidadServices.ServicesFactory builder()
    {
        return new NavidadComponent.Builder();
    }

    /**
     * Validates the inputs before a ComponentImpl is built, which is why callers go through here.
     * The ComponentImpl constructor itself checks nothing.
     */
    public static final class Builder implements NavidadServices.ServicesFactory
    {
        /**
         * Each call yields a new component with a new CoreServices module instance. Objects
         * memoized by DoubleCheck in one component are therefore never handed out by a component
         * from another call.
         */
        @java.lang.Override
        public NavidadServices create(android.content.Context _appContext, O7AdsNavidad _client, java.beans.PropertyChangeSupport _props, AdSettings _config)
        {
            // Preconditions.checkNotNull throws NullPointerException on a null argument. A missing
            // context, client, property support or settings object therefore fails here, before
            // any provider is wired, instead of later inside a factory. ComponentImpl keeps no
            // field for the client; injection works on whatever instance is later passed to
            // inject.
            dagger.internal.Preconditions.checkNotNull(_appContext);
            dagger.internal.Preconditions.checkNotNull(_client);
            dagger.internal.Preconditions.checkNotNull(_props);
            dagger.internal.Preconditions.checkNotNull(_config);
            // The CoreServices created here is the module that every module-backed provider
            // factory and the static provide calls in getInfoService and injectO7AdsNavidad read
            // from.
            return (new NavidadComponent.ComponentImpl(new CoreServices(), _appContext, _client, _props, _config));
        }
    }

    /**
     * Holds one provider field per binding. Construction wires all of them, and after that the
     * accessor methods and injectO7AdsNavidad only read the fields. The provider fields are not
     * final because they are assigned inside initialize and initialize2, not in the constructor
     * body.
     */
    public static final class ComponentImpl implements NavidadServices
    {
        public final NavidadComponent.ComponentImpl self = this;
        /**
         * The constructor inputs are kept as plain fields. getApplicationContext, getInfoService
         * and injectO7AdsNavidad read them directly instead of going through the matching
         * InstanceFactory providers built in initialize, and each field holds the same reference
         * those providers return.
         */
        public final Context applicationContext;
        public final CoreServices moduleProvider;
        public final PropertyChangeSupport propertyChangeSupport;
        public final AdSettings adSettings;
        /**
         * Core service providers. Those wrapped in DoubleCheck in initialize yield one instance
         * per component. In each Impl and interface pair, such as complianceCheckerImplProvider
         * and complianceCheckerProvider, the interface field is the memoizing wrapper around the
         * implementation field.
         */
        public dagger.internal.Provider<InventoryPersistence> inventoryPersistenceProvider;
        public dagger.internal.Provider<Compliance> complianceProvider;
        public dagger.internal.Provider<ComplianceCheckerImpl> complianceCheckerImplProvider;
        public dagger.internal.Provider<ComplianceChecker> complianceCheckerProvider;
        public dagger.internal.Provider<Analytics> analyticsProvider;
        public dagger.internal.Provider<ExternalNetworkingService> externalNetworkingServiceProvider;
        public dagger.internal.Provider<NetworkingServiceImpl> networkingServiceImplProvider;
        public dagger.internal.Provider<NetworkingService> networkingServiceProvider;
        public dagger.internal.Provider<ConnectivityObserver> connectivityObserverProvider;
        public dagger.internal.Provider<EnvironmentInfo> environmentInfoProvider;
        /**
         * The dispatcher is memoized, but the scope provider built from it is not wrapped.
         * Realtime events, network updates and task execution all receive scopeProvider.
         */
        public dagger.internal.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;
        public dagger.internal.Provider<kotlinx.coroutines.CoroutineScope> scopeProvider;
        public dagger.internal.Provider<RealtimeEventsService> realtimeEventsServiceProvider;
        public dagger.internal.Provider<EventTrackerImpl> eventTrackerImplProvider;
        public dagger.internal.Provider<EventTracker> eventTrackerProvider;
        public dagger.internal.Provider<SessionService> sessionServiceProvider;
        public dagger.internal.Provider<InstalledAppsProvider> installedAppsProvider;
        public dagger.internal.Provider<AdSettings> adSettingsProvider;
        public dagger.internal.Provider<DeviceInfoService> deviceInfoServiceProvider;
        public dagger.internal.Provider<CoroutinesTaskExecutor> coroutinesTaskExecutorProvider;
        public dagger.internal.Provider<TaskExecutor> taskExecutorProvider;
        public dagger.internal.Provider<AppServices> appServicesProvider;
        public dagger.internal.Provider<PerformanceTracker> performanceTrackerProvider;
        public dagger.internal.Provider<AdapterEnvironment> adapterEnvironmentProvider;
        public dagger.internal.Provider<OfflineAdAdapterFactory> offlineAdAdapterFactoryProvider;
        /**
         * The offline adapter factory is bound twice: the concrete provider, and this memoized
         * AdAdapterFactory binding that joins the combined factory set.
         */
        public dagger.internal.Provider<AdAdapterFactory> offlineAdapterFactoryBindingProvider;
        public dagger.internal.Provider<Context> contextProvider;
        public dagger.internal.Provider<NetworkUpdateService> networkUpdateServiceProvider;
        public dagger.internal.Provider<LifecycleObserver> lifecycleObserverProvider;
        /**
         * Result storages for the individual ad types. Each is memoized, so a type's selector
         * controller and its load and show handlers work on the same storage objects.
         */
        public dagger.internal.Provider<AdUnitResultStorage> fullscreenStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> bannerStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> rewardedStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> rewardedSecondaryStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> mrecStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> viewAdStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> secondViewAdStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> zenmeViaStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> talbeVioStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> ixbeVanStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> ixbeNiaGridStorageProvider;
        /**
         * The default factories are contributed as a whole collection. The combined set adds the
         * offline factory to them, and only the combined set goes to the adapter registry.
         */
        public dagger.internal.Provider<Set<AdAdapterFactory>> defaultAdAdapterFactoriesProvider;
        public dagger.internal.Provider<Set<AdAdapterFactory>> adAdapterFactoriesProvider;
        public dagger.internal.Provider<ExternalAdAdapterFactory> externalAdAdapterFactoryProvider;
        public dagger.internal.Provider<AdAdapterFactory> externalAdapterFactoryBindingProvider;
        public dagger.internal.Provider<ExternalBiddingAdAdapterFactory> externalBiddingAdAdapterFactoryProvider;
        public dagger.internal.Provider<AdAdapterFactory> biddingAdapterFactoryBindingProvider;
        public dagger.internal.Provider<RtbAdAdapterFactory> rtbAdAdapterFactoryProvider;
        public dagger.internal.Provider<AdAdapterFactory> rtbAdapterFactoryBindingProvider;
        public dagger.internal.Provider<AdAdapterRegistryImpl> adAdapterRegistryImplProvider;
        public dagger.internal.Provider<AdAdapterRegistry> adAdapterRegistryProvider;
        /**
         * Storages fed to ad selection. The three connected ones also take app services and the
         * connectivity observer, while the twelve numbered selection storages take only the
         * lifecycle observer.
         */
        public dagger.internal.Provider<AdUnitResultStorage> firstConnectedStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> secondConnectedStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> firstSelectionStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> secondSelectionStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> thirdSelectionStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> fourthSelectionStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> fifthSelectionStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> sixthSelectionStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> seventhSelectionStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> eighthSelectionStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> ninthSelectionStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> thirdConnectedStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> tenthSelectionStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> eleventhSelectionStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> twelfthSelectionStorageProvider;
        public dagger.internal.Provider<NotificationClient> notificationClientProvider;
        public dagger.internal.Provider<PropertyChangeSupport> propertyChangeSupportProvider;
        public dagger.internal.Provider<SelectionDependencies> selectionDependenciesProvider;
        public dagger.internal.Provider<SelectionPolicy> selectionPolicyProvider;
        public dagger.internal.Provider<AdUnitResultStorage> secondFullscreenStorageProvider;
        public dagger.internal.Provider<AdUnitResultStorage> nativeStorageProvider;
        public dagger.internal.Provider<AdUnitStorageRegistry> adUnitStorageRegistryProvider;
        public dagger.internal.Provider<AdSelectorImpl> adSelectorImplProvider;
        public dagger.internal.Provider<AdSelector> adSelectorProvider;
        /**
         * Per-ad-type chains, five or six fields each: selector controller, load handler, show
         * handler, an optional reporter, display controller and the ad object that initialize2 or
         * initialize finishes wiring.
         */
        public dagger.internal.Provider<AdSelectorController> bannerSelectorControllerProvider;
        public dagger.internal.Provider<AdLoadHandler> bannerLoadHandlerProvider;
        public dagger.internal.Provider<AdShowHandler> bannerShowHandlerProvider;
        public dagger.internal.Provider<DisplayCoordinator> displayCoordinatorProvider;
        public dagger.internal.Provider<AdDisplayController> bannerDisplayControllerProvider;
        public dagger.internal.Provider<BannerAd> bannerAdProvider;
        public dagger.internal.Provider<AdSelectorController> fullscreenSelectorControllerProvider;
        public dagger.internal.Provider<AdLoadHandler> fullscreenLoadHandlerProvider;
        public dagger.internal.Provider<FullscreenShowHandler> fullscreenShowHandlerProvider;
        public dagger.internal.Provider<FullscreenAdReporter> fullscreenAdReporterProvider;
        public dagger.internal.Provider<FullscreenDisplayController> fullscreenDisplayControllerProvider;
        public dagger.internal.Provider<FullscreenAd> fullscreenAdProvider;
        public dagger.internal.Provider<AdSelectorController> secondFullscreenSelectorControllerProvider;
        public dagger.internal.Provider<AdLoadHandler> secondFullscreenLoadHandlerProvider;
        public dagger.internal.Provider<FullscreenShowHandler> secondFullscreenShowHandlerProvider;
        public dagger.internal.Provider<SecondaryFullscreenAdReporter> secondaryFullscreenAdReporterProvider;
        public dagger.internal.Provider<FullscreenDisplayController> secondFullscreenDisplayControllerProvider;
        public dagger.internal.Provider<FullscreenAd> secondFullscreenAdProvider;
        public dagger.internal.Provider<AdSelectorController> zenmeViaSelectorControllerProvider;
        public dagger.internal.Provider<AdLoadHandler> zenmeViaLoadHandlerProvider;
        public dagger.internal.Provider<AdShowHandler> zenmeViaShowHandlerProvider;
        public dagger.internal.Provider<AdDisplayController> zenmeViaDisplayControllerProvider;
        public dagger.internal.Provider<AdType$ZenmeVia> zenmeViaProvider;
        public dagger.internal.Provider<AdSelectorController> talbeVioSelectorControllerProvider;
        public dagger.internal.Provider<AdLoadHandler> talbeVioLoadHandlerProvider;
        public dagger.internal.Provider<AdShowHandler> talbeVioShowHandlerProvider;
        public dagger.internal.Provider<AdDisplayController> talbeVioDisplayControllerProvider;
        public dagger.internal.Provider<AdType$TalbeVio> talbeVioProvider;
        public dagger.internal.Provider<AdSelectorController> ixbeVanSelectorControllerProvider;
        public dagger.internal.Provider<AdLoadHandler> ixbeVanLoadHandlerProvider;
        public dagger.internal.Provider<AdShowHandler> ixbeVanShowHandlerProvider;
        public dagger.internal.Provider<OverlayDisplayController> ixbeVanDisplayControllerProvider;
        public dagger.internal.Provider<IxbeVanAd> ixbeVanAdProvider;
        public dagger.internal.Provider<RewardedAdSelectorController> rewardedAdSelectorControllerProvider;
        public dagger.internal.Provider<AdLoadHandler> rewardedLoadHandlerProvider;
        public dagger.internal.Provider<AdShowHandler> rewardedShowHandlerProvider;
        public dagger.internal.Provider<AdDisplayController> rewardedDisplayControllerProvider;
        public dagger.internal.Provider<RewardedAd> rewardedAdProvider;
        public dagger.internal.Provider<AdSelectorController> nativeSelectorControllerProvider;
        public dagger.internal.Provider<AdLoadHandler> nativeLoadHandlerProvider;
        public dagger.internal.Provider<AdShowHandler> nativeShowHandlerProvider;
        public dagger.internal.Provider<OverlayDisplayController> nativeDisplayControllerProvider;
        public dagger.internal.Provider<NativeAd> nativeAdProvider;
        public dagger.internal.Provider<AdSelectorController> mrecSelectorControllerProvider;
        public dagger.internal.Provider<AdLoadHandler> mrecLoadHandlerProvider;
        public dagger.internal.Provider<AdShowHandler> mrecShowHandlerProvider;
        public dagger.internal.Provider<MrecDisplayController> mrecDisplayControllerProvider;
        public dagger.internal.Provider<MrecAd> mrecAdProvider;
        public dagger.internal.Provider<AdSelectorController> viewAdSelectorControllerProvider;
        public dagger.internal.Provider<AdLoadHandler> viewAdLoadHandlerProvider;
        public dagger.internal.Provider<AdShowHandler> viewAdShowHandlerProvider;
        public dagger.internal.Provider<ViewAdDisplayController> viewAdDisplayControllerProvider;
        public dagger.internal.Provider<ViewAd> viewAdProvider;
        public dagger.internal.Provider<AdSelectorController> secondViewAdSelectorControllerProvider;
        public dagger.internal.Provider<AdLoadHandler> secondViewAdLoadHandlerProvider;
        public dagger.internal.Provider<AdShowHandler> secondViewAdShowHandlerProvider;
        public dagger.internal.Provider<ViewAdDisplayController> secondViewAdDisplayControllerProvider;
        public dagger.internal.Provider<ViewAd> secondViewAdProvider;
        public dagger.internal.Provider<AdSelectorController> ixbeNiaGridSelectorControllerProvider;
        public dagger.internal.Provider<AdLoadHandler> ixbeNiaGridLoadHandlerProvider;
        public dagger.internal.Provider<AdShowHandler> ixbeNiaGridShowHandlerProvider;
        public dagger.internal.Provider<AdDisplayController> ixbeNiaGridDisplayControllerProvider;
        public dagger.internal.Provider<AdType$IxbeNiaGrid> ixbeNiaGridProvider;
        public dagger.internal.Provider<AdExtras> adExtrasProvider;

        /**
         * Assigns the four plain fields first, then runs the two initialize methods in order. The
         * order matters because factories created later read provider fields assigned earlier, and
         * Java leaves an unassigned reference field null.
         */
        public ComponentImpl(final CoreServices moduleProviderParam, android.content.Context _appContextParam, O7AdsNavidad _clientParam, java.beans.PropertyChangeSupport _propsParam, AdSettings _configParam)
        {
            this.applicationContext = _appContextParam;
            this.moduleProvider = moduleProviderParam;
            this.propertyChangeSupport = _propsParam;
            this.adSettings = _configParam;
            // initialize must come first: initialize2 reads fields such as
            // adAdapterRegistryProvider, taskExecutorProvider and displayCoordinatorProvider that
            // only initialize assigns.
            initialize(moduleProviderParam,_appContextParam,_clientParam,_propsParam,_configParam);
            initialize2(moduleProviderParam,_appContextParam,_clientParam,_propsParam,_configParam);
        }

        /**
         * Exposes the memoized network update service, the same object injectO7AdsNavidad passes
         * to the client.
         */
        @java.lang.Override
        public NetworkUpdateService getUpdateService()
        {
            // The first call to get builds the service from the context, persistence, settings and
            // scope providers; later calls return that object.
            return this.networkUpdateServiceProvider.get();
        }

        /**
         * Returns the memoized NetworkingService under this name. It is the same object realtime
         * events receives through networkingServiceProvider.
         */
        @java.lang.Override
        public NetworkingService getEventDispatcher()
        {
            return this.networkingServiceProvider.get();
        }

        /**
         * Returns the shared InventoryPersistence. Realtime events, event tracking, app services,
         * network updates and injection all hold this same instance.
         */
        @java.lang.Override
        public InventoryPersistence getPersistenceService()
        {
            return this.inventoryPersistenceProvider.get();
        }

        /**
         * No provider field backs this binding. Each call asks the module's static provide method
         * afresh, and this component caches nothing for it.
         */
        @java.lang.Override
        public Config getInfoService()
        {
            return ConfigProviderFactory.provideConfig(moduleProvider);
        }

        /**
         * Delegates to injectO7AdsNavidad and discards its return value.
         */
        @java.lang.Override
        public void inject(O7AdsNavidad adsNavidad)
        {
            injectO7AdsNavidad(adsNavidad);
        }

        /**
         * Assigns the first part of the provider fields in dependency order. Every field read on a
         * line is assigned on an earlier line, because the factory create calls capture the
         * provider references passed at that moment. No service is obtained here; the first get
         * happens in the accessor methods or during injection.
         */
        public final void initialize(final CoreServices moduleProviderParam, android.content.Context _appContextParam, O7AdsNavidad _clientParam, java.beans.PropertyChangeSupport _propsParam, AdSettings _configParam)
        {
            // DoubleCheck.provider memoizes: the first get calls the wrapped factory, and later
            // gets from any thread return that same object.
            this.inventoryPersistenceProvider = dagger.internal.DoubleCheck.provider(InventoryPersistenceFactory.create());
            // Left unwrapped, so this component caches nothing for compliance. The rewarded ad
            // reads this provider directly rather than the memoized complianceCheckerProvider.
            this.complianceProvider = ComplianceProviderFactory.create(moduleProviderParam);
            this.complianceCheckerImplProvider = ComplianceCheckerImplFactory.create(complianceProvider);
            // Only this wrapper memoizes; the implementation provider above stays unwrapped. Code
            // that must share one checker reads complianceCheckerProvider, as app services and
            // injection do.
            this.complianceCheckerProvider = dagger.internal.DoubleCheck.provider(complianceCheckerImplProvider);
            this.analyticsProvider = AnalyticsProviderFactory.create(moduleProviderParam);
            this.externalNetworkingServiceProvider = ExternalNetworkingServiceProviderFactory.create(moduleProviderParam);
            this.networkingServiceImplProvider = NetworkingServiceImplFactory.create(externalNetworkingServiceProvider);
            // Memoized networking built on the external networking service. getEventDispatcher and
            // realtime events read it through this field, so they share one instance.
            this.networkingServiceProvider = dagger.internal.DoubleCheck.provider(networkingServiceImplProvider);
            this.connectivityObserverProvider = ConnectivityObserverProviderFactory.create(moduleProviderParam);
            this.environmentInfoProvider = EnvironmentInfoProviderFactory.create(moduleProviderParam);
            // One dispatcher per component. scopeProvider is itself unwrapped but is built over
            // this memoized dispatcher provider.
            this.dispatcherProvider = dagger.internal.DoubleCheck.provider(DispatcherFactory.create());
            this.scopeProvider = ScopeFactory.create(dispatcherProvider);
            // Realtime events needs networking, persistence, connectivity, environment info and a
            // scope. All five providers are therefore assigned above this line, and the result is
            // memoized for event tracking.
            this.realtimeEventsServiceProvider = dagger.internal.DoubleCheck.provider(RealtimeEventsServiceFactory.create(networkingServiceProvider, inventoryPersistenceProvider, connectivityObserverProvider,
                    environmentInfoProvider, scopeProvider));
            // Event tracking combines persistence, analytics and the memoized realtime events
            // service. The interface binding on the next line makes the tracker one shared
            // instance.
            this.eventTrackerImplProvider = EventTrackerImplFactory.create(inventoryPersistenceProvider, analyticsProvider, realtimeEventsServiceProvider);
            this.eventTrackerProvider = dagger.internal.DoubleCheck.provider(eventTrackerImplProvider);
            // The session service takes no inputs and is memoized, so app services and
            // injectO7AdsNavidad read the same session object.
            this.sessionServiceProvider = dagger.internal.DoubleCheck.provider(SessionServiceFactory.create());
            this.installedAppsProvider = InstalledAppsProviderFactory.create(moduleProviderParam);
            // InstanceFactory wraps the settings object passed to create, so every get returns
            // exactly that object. Device info and network updates read it here; injection uses
            // the adSettings field, which holds the same reference.
            this.adSettingsProvider = dagger.internal.InstanceFactory.create(_configParam);
            this.deviceInfoServiceProvider = dagger.internal.DoubleCheck.provider(DeviceInfoServiceFactory.create(environmentInfoProvider, installedAppsProvider, adSettingsProvider));
            // Task execution runs on the coroutine scope plus a context from
            // ExecutorContextFactory. The memoized TaskExecutor binding below is shared by the
            // lifecycle observer, every selector controller, every display controller and
            // injection.
            this.coroutinesTaskExecutorProvider = CoroutinesTaskExecutorFactory.create(scopeProvider, ExecutorContextFactory.create());
            this.taskExecutorProvider = dagger.internal.DoubleCheck.provider(coroutinesTaskExecutorProvider);
            // App services bundles persistence, compliance checking, event tracking, sessions,
            // device info and task execution. Nearly every later binding reads it, including the
            // adapter environment and factories, several storages, all selector and display
            // controllers, and both fullscreen reporters.
            this.appServicesProvider = dagger.internal.DoubleCheck.provider(AppServicesFactory.create(inventoryPersistenceProvider, complianceCheckerProvider, eventTrackerProvider,
                    sessionServiceProvider, deviceInfoServiceProvider, taskExecutorProvider));
            this.performanceTrackerProvider = PerformanceTrackerProviderFactory.create(moduleProviderParam);
            // The adapter environment joins app services with connectivity and performance
            // tracking. It is passed to the default, offline, external, bidding and rtb adapter
            // factories.
            this.adapterEnvironmentProvider = dagger.internal.DoubleCheck.provider(AdapterEnvironmentFactory.create(appServicesProvider, connectivityObserverProvider, performanceTrackerProvider));
            this.offlineAdAdapterFactoryProvider = OfflineAdAdapterFactoryFactory.create(appServicesProvider, adapterEnvironmentProvider);
            this.offlineAdapterFactoryBindingProvider = dagger.internal.DoubleCheck.provider(offlineAdAdapterFactoryProvider);
            // Wraps the application context given to create. Only NetworkUpdateServiceFactory
            // reads it through this provider.
            this.contextProvider = dagger.internal.InstanceFactory.create(_appContextParam);
            this.networkUpdateServiceProvider = dagger.internal.DoubleCheck.provider(NetworkUpdateServiceFactory.create(contextProvider, inventoryPersistenceProvider, adSettingsProvider, scopeProvider));
            // Every result storage built in this component takes the lifecycle observer, so it is
            // assigned before the first storage line. It is also injected into the client.
            this.lifecycleObserverProvider = dagger.internal.DoubleCheck.provider(LifecycleObserverFactory.create(taskExecutorProvider));
            // Fullscreen storage also takes app services and the connectivity observer. The
            // banner, rewarded, mrec, view, zenmeVia, talbeVio, ixbeVan and ixbeNiaGrid storages
            // below take the lifecycle observer alone.
            this.fullscreenStorageProvider = dagger.internal.DoubleCheck.provider(FullscreenStorageFactory.create(appServicesProvider, connectivityObserverProvider, lifecycleObserverProvider));
            this.bannerStorageProvider = dagger.internal.DoubleCheck.provider(BannerStorageFactory.create(lifecycleObserverProvider));
            this.rewardedStorageProvider = dagger.internal.DoubleCheck.provider(RewardedStorageFactory.create(lifecycleObserverProvider));
            this.rewardedSecondaryStorageProvider = dagger.internal.DoubleCheck.provider(RewardedSecondaryStorageFactory.create(lifecycleObserverProvider));
            this.mrecStorageProvider = dagger.internal.DoubleCheck.provider(MrecStorageFactory.create(lifecycleObserverProvider));
            this.viewAdStorageProvider = dagger.internal.DoubleCheck.provider(ViewAdStorageFactory.create(lifecycleObserverProvider));
            this.secondViewAdStorageProvider = dagger.internal.DoubleCheck.provider(SecondViewAdStorageFactory.create(lifecycleObserverProvider));
            this.zenmeViaStorageProvider = dagger.internal.DoubleCheck.provider(ZenmeViaStorageFactory.create(lifecycleObserverProvider));
            this.talbeVioStorageProvider = dagger.internal.DoubleCheck.provider(TalbeVioStorageFactory.create(lifecycleObserverProvider));
            this.ixbeVanStorageProvider = dagger.internal.DoubleCheck.provider(IxbeVanStorageFactory.create(lifecycleObserverProvider));
            this.ixbeNiaGridStorageProvider = dagger.internal.DoubleCheck.provider(IxbeNiaGridStorageFactory.create(lifecycleObserverProvider));
            // The default factories come as one collection provider built from app services and
            // the adapter environment. It is not memoized here.
            this.defaultAdAdapterFactoriesProvider = AdAdapterFactorySetFactory.create(appServicesProvider, adapterEnvironmentProvider);
            // One collection of default adapter factories plus the offline adapter factory
            this.adAdapterFactoriesProvider = dagger.internal.SetFactory.<AdAdapterFactory>builder(1, 1).addCollectionProvider(defaultAdAdapterFactoriesProvider).addProvider(offlineAdapterFactoryBindingProvider).build();
            this.externalAdAdapterFactoryProvider = ExternalAdAdapterFactoryFactory.create(appServicesProvider, adapterEnvironmentProvider);
            // External, bidding and rtb factories are each memoized on their own and given to the
            // registry as separate arguments, not through the set.
            this.externalAdapterFactoryBindingProvider = dagger.internal.DoubleCheck.provider(externalAdAdapterFactoryProvider);
            this.externalBiddingAdAdapterFactoryProvider = ExternalBiddingAdAdapterFactoryFactory.create(appServicesProvider, adapterEnvironmentProvider);
            this.biddingAdapterFactoryBindingProvider = dagger.internal.DoubleCheck.provider(externalBiddingAdAdapterFactoryProvider);
            this.rtbAdAdapterFactoryProvider = RtbAdAdapterFactoryFactory.create(appServicesProvider, adapterEnvironmentProvider);
            this.rtbAdapterFactoryBindingProvider = dagger.internal.DoubleCheck.provider(rtbAdAdapterFactoryProvider);
            // The registry receives the combined set plus the external, bidding and rtb factories.
            // The memoized AdAdapterRegistry on the next line is what SelectionDependencies and
            // every selector controller share.
            this.adAdapterRegistryImplProvider = AdAdapterRegistryImplFactory.create(appServicesProvider, adAdapterFactoriesProvider, externalAdapterFactoryBindingProvider,
                    biddingAdapterFactoryBindingProvider, rtbAdapterFactoryBindingProvider);
            this.adAdapterRegistryProvider = dagger.internal.DoubleCheck.provider(adAdapterRegistryImplProvider);
            // Like fullscreen storage, the connected storages also take app services and
            // connectivity.
            this.firstConnectedStorageProvider = dagger.internal.DoubleCheck.provider(FirstConnectedStorageFactory.create(appServicesProvider, connectivityObserverProvider, lifecycleObserverProvider));
            this.secondConnectedStorageProvider = dagger.internal.DoubleCheck.provider(SecondConnectedStorageFactory.create(appServicesProvider, connectivityObserverProvider, lifecycleObserverProvider));
            // The numbered selection storages read none of each other. Their line order, including
            // thirdConnectedStorageProvider placed between ninth and tenth, has no effect on
            // wiring.
            this.firstSelectionStorageProvider = dagger.internal.DoubleCheck.provider(FirstSelectionStorageFactory.create(lifecycleObserverProvider));
            this.secondSelectionStorageProvider = dagger.internal.DoubleCheck.provider(SecondSelectionStorageFactory.create(lifecycleObserverProvider));
            this.thirdSelectionStorageProvider = dagger.internal.DoubleCheck.provider(ThirdSelectionStorageFactory.create(lifecycleObserverProvider));
            this.fourthSelectionStorageProvider = dagger.internal.DoubleCheck.provider(FourthSelectionStorageFactory.create(lifecycleObserverProvider));
            this.fifthSelectionStorageProvider = dagger.internal.DoubleCheck.provider(FifthSelectionStorageFactory.create(lifecycleObserverProvider));
            this.sixthSelectionStorageProvider = dagger.internal.DoubleCheck.provider(SixthSelectionStorageFactory.create(lifecycleObserverProvider));
            this.seventhSelectionStorageProvider = dagger.internal.DoubleCheck.provider(SeventhSelectionStorageFactory.create(lifecycleObserverProvider));
            this.eighthSelectionStorageProvider = dagger.internal.DoubleCheck.provider(EighthSelectionStorageFactory.create(lifecycleObserverProvider));
            this.ninthSelectionStorageProvider = dagger.internal.DoubleCheck.provider(NinthSelectionStorageFactory.create(lifecycleObserverProvider));
            this.thirdConnectedStorageProvider = dagger.internal.DoubleCheck.provider(ThirdConnectedStorageFactory.create(appServicesProvider, connectivityObserverProvider, lifecycleObserverProvider));
            this.tenthSelectionStorageProvider = dagger.internal.DoubleCheck.provider(TenthSelectionStorageFactory.create(lifecycleObserverProvider));
            this.eleventhSelectionStorageProvider = dagger.internal.DoubleCheck.provider(EleventhSelectionStorageFactory.create(lifecycleObserverProvider));
            this.twelfthSelectionStorageProvider = dagger.internal.DoubleCheck.provider(TwelfthSelectionStorageFactory.create(lifecycleObserverProvider));
            // The notification client takes no inputs and is memoized. Both SelectionDependencies
            // and the storage registry receive this provider.
            this.notificationClientProvider = dagger.internal.DoubleCheck.provider(NotificationClientFactory.create());
            // Wraps the property change support given to create. SelectionDependencies and every
            // selector controller read it here, while injection passes the field holding the same
            // reference.
            this.propertyChangeSupportProvider = dagger.internal.InstanceFactory.create(_propsParam);
            // SelectionDependencies takes fifteen storages (three connected, twelve numbered), the
            // notification client, the adapter registry and property change support. It is
            // unwrapped, but each of these arguments returns one shared object per component.
            this.selectionDependenciesProvider = SelectionDependenciesFactory.create(firstConnectedStorageProvider, secondConnectedStorageProvider, firstSelectionStorageProvider,
                    secondSelectionStorageProvider, thirdSelectionStorageProvider, fourthSelectionStorageProvider, fifthSelectionStorageProvider, sixthSelectionStorageProvider,
                    seventhSelectionStorageProvider, eighthSelectionStorageProvider, ninthSelectionStorageProvider, thirdConnectedStorageProvider, tenthSelectionStorageProvider,
                    eleventhSelectionStorageProvider, twelfthSelectionStorageProvider, notificationClientProvider, adAdapterRegistryProvider, propertyChangeSupportProvider);
            // The selection policy takes no inputs and is memoized for the selector.
            this.selectionPolicyProvider = dagger.internal.DoubleCheck.provider(SelectionPolicyFactory.create());
            // The second fullscreen storage takes the same three inputs as the first but is a
            // separate memoized object. Native storage takes app services and lifecycle but no
            // connectivity observer.
            this.secondFullscreenStorageProvider = dagger.internal.DoubleCheck.provider(SecondFullscreenStorageFactory.create(appServicesProvider, connectivityObserverProvider, lifecycleObserverProvider));
            this.nativeStorageProvider = dagger.internal.DoubleCheck.provider(NativeStorageFactory.create(appServicesProvider, lifecycleObserverProvider));
            // The arguments are positional, and all storages share the type AdUnitResultStorage,
            // so swapping two still compiles but hands a slot the wrong storage. Neither
            // rewardedSecondaryStorageProvider nor the eighth and ninth selection storages appear
            // here. The eighth and ninth reach selection through SelectionDependencies; the
            // secondary rewarded storage reaches the rewarded selector controller and load
            // handler.
            this.adUnitStorageRegistryProvider = AdUnitStorageRegistryFactory.create(fullscreenStorageProvider, secondFullscreenStorageProvider, bannerStorageProvider,
                    zenmeViaStorageProvider, talbeVioStorageProvider, ixbeVanStorageProvider, rewardedStorageProvider, mrecStorageProvider, nativeStorageProvider,
                    viewAdStorageProvider, secondViewAdStorageProvider, firstConnectedStorageProvider, secondConnectedStorageProvider, firstSelectionStorageProvider,
                    seventhSelectionStorageProvider, secondSelectionStorageProvider, fourthSelectionStorageProvider, thirdSelectionStorageProvider, fifthSelectionStorageProvider,
                    sixthSelectionStorageProvider, thirdConnectedStorageProvider, tenthSelectionStorageProvider, eleventhSelectionStorageProvider, ixbeNiaGridStorageProvider,
                    twelfthSelectionStorageProvider, notificationClientProvider);
            // The selector combines dependencies, policy and the storage registry.
            // adSelectorImplProvider stays unwrapped; the memoized AdSelector binding on the next
            // line is the one every selector controller receives.
            this.adSelectorImplProvider = AdSelectorImplFactory.create(selectionDependenciesProvider, selectionPolicyProvider, adUnitStorageRegistryProvider);
            this.adSelectorProvider = dagger.internal.DoubleCheck.provider(adSelectorImplProvider);
            // Each ad type gets its own selector controller, built from the shared registry and
            // selector plus that type's storage. RunningCheckerFactory.create() is called inline
            // for each controller rather than stored in a field.
            this.bannerSelectorControllerProvider = dagger.internal.DoubleCheck.provider(BannerSelectorControllerFactory.create(adAdapterRegistryProvider, adSelectorProvider, bannerStorageProvider,
                    taskExecutorProvider, appServicesProvider, RunningCheckerFactory.create(), propertyChangeSupportProvider, lifecycleObserverProvider));
            // The banner load and show handlers both read bannerStorageProvider, the same memoized
            // storage the banner selector controller uses.
            this.bannerLoadHandlerProvider = dagger.internal.DoubleCheck.provider(BannerLoadHandlerFactory.create(bannerStorageProvider));
            this.bannerShowHandlerProvider = dagger.internal.DoubleCheck.provider(BannerShowHandlerFactory.create(bannerStorageProvider));
            // One display coordinator per component, passed to the display controller of all
            // twelve ad types.
            this.displayCoordinatorProvider = dagger.internal.DoubleCheck.provider(DisplayCoordinatorFactory.create());
            // Banner uses the short display controller form: load handler, show handler, task
            // executor, app services and coordinator. The fullscreen, second fullscreen, ixbeVan
            // and native controllers use a longer form that also takes the storage, a reporter, a
            // running tracker and the lifecycle observer.
            this.bannerDisplayControllerProvider = dagger.internal.DoubleCheck.provider(BannerDisplayControllerFactory.create(bannerLoadHandlerProvider, bannerShowHandlerProvider,
                    taskExecutorProvider, appServicesProvider, displayCoordinatorProvider));
            // The ad object pairs the type's selector controller with its display controller.
            // Every ad type follows this two-argument pattern except rewarded, which also takes
            // compliance and app services.
            this.bannerAdProvider = dagger.internal.DoubleCheck.provider(BannerAdFactory.create(bannerSelectorControllerProvider, bannerDisplayControllerProvider));
            // Same selector controller shape as banner, over fullscreenStorageProvider.
            this.fullscreenSelectorControllerProvider = dagger.internal.DoubleCheck.provider(FullscreenSelectorControllerFactory.create(adAdapterRegistryProvider, adSelectorProvider,
                    fullscreenStorageProvider, taskExecutorProvider, appServicesProvider, RunningCheckerFactory.create(), propertyChangeSupportProvider, lifecycleObserverProvider));
            this.fullscreenLoadHandlerProvider = dagger.internal.DoubleCheck.provider(FullscreenLoadHandlerFactory.create(fullscreenStorageProvider));
            this.fullscreenShowHandlerProvider = dagger.internal.DoubleCheck.provider(FullscreenShowHandlerFactory.create(fullscreenStorageProvider));
            // The fullscreen reporter is built from app services and left unwrapped. Only the
            // fullscreen display controller receives it.
            this.fullscreenAdReporterProvider = FullscreenAdReporterFactory.create(appServicesProvider);
            // Long form. The controller holds the fullscreen storage directly as well as through
            // its handlers, and RunningTrackerFactory.create() supplies a running tracker inline.
            this.fullscreenDisplayControllerProvider = dagger.internal.DoubleCheck.provider(FullscreenDisplayControllerFactory.create(fullscreenLoadHandlerProvider, fullscreenShowHandlerProvider,
                    fullscreenStorageProvider, taskExecutorProvider, fullscreenAdReporterProvider, appServicesProvider, displayCoordinatorProvider,
                    RunningTrackerFactory.create(), lifecycleObserverProvider));
            // Memoized, so each Lazy injected for the fullscreen ad resolves to this one object.
            this.fullscreenAdProvider = dagger.internal.DoubleCheck.provider(FullscreenAdFactory.create(fullscreenSelectorControllerProvider, fullscreenDisplayControllerProvider));
            // The second fullscreen chain repeats the first with its own storage, handlers,
            // reporter type and controllers. The two fullscreen ads share only what comes from
            // common providers such as app services, the selector and the coordinator.
            this.secondFullscreenSelectorControllerProvider = dagger.internal.DoubleCheck.provider(SecondFullscreenSelectorControllerFactory.create(adAdapterRegistryProvider, adSelectorProvider,
                    secondFullscreenStorageProvider, taskExecutorProvider, appServicesProvider, RunningCheckerFactory.create(), propertyChangeSupportProvider, lifecycleObserverProvider));
            this.secondFullscreenLoadHandlerProvider = dagger.internal.DoubleCheck.provider(SecondFullscreenLoadHandlerFactory.create(secondFullscreenStorageProvider));
            this.secondFullscreenShowHandlerProvider = dagger.internal.DoubleCheck.provider(SecondFullscreenShowHandlerFactory.create(secondFullscreenStorageProvider));
            // Uses a separate reporter type, also built from app services and unwrapped, for the
            // second fullscreen controller only.
            this.secondaryFullscreenAdReporterProvider = SecondaryFullscreenAdReporterFactory.create(appServicesProvider);
            this.secondFullscreenDisplayControllerProvider = dagger.internal.DoubleCheck.provider(SecondFullscreenDisplayControllerFactory.create(secondFullscreenLoadHandlerProvider,
                    secondFullscreenShowHandlerProvider, secondFullscreenStorageProvider, taskExecutorProvider, secondaryFullscreenAdReporterProvider, appServicesProvider,
                    displayCoordinatorProvider, RunningTrackerFactory.create(), lifecycleObserverProvider));
            this.secondFullscreenAdProvider = dagger.internal.DoubleCheck.provider(SecondFullscreenAdFactory.create(secondFullscreenSelectorControllerProvider, secondFullscreenDisplayControllerProvider));
            // The zenmeVia selector controller is wired like banner but over
            // zenmeViaStorageProvider.
            this.zenmeViaSelectorControllerProvider = dagger.internal.DoubleCheck.provider(ZenmeViaSelectorControllerFactory.create(adAdapterRegistryProvider, adSelectorProvider,
                    zenmeViaStorageProvider, taskExecutorProvider, appServicesProvider, RunningCheckerFactory.create(), propertyChangeSupportProvider, lifecycleObserverProvider));
            this.zenmeViaLoadHandlerProvider = dagger.internal.DoubleCheck.provider(ZenmeViaLoadHandlerFactory.create(zenmeViaStorageProvider));
            this.zenmeViaShowHandlerProvider = dagger.internal.DoubleCheck.provider(ZenmeViaShowHandlerFactory.create(zenmeViaStorageProvider));
            // Short display controller form, as for banner.
            this.zenmeViaDisplayControllerProvider = dagger.internal.DoubleCheck.provider(ZenmeViaDisplayControllerFactory.create(zenmeViaLoadHandlerProvider, zenmeViaShowHandlerProvider,
                    taskExecutorProvider, appServicesProvider, displayCoordinatorProvider));
            this.zenmeViaProvider = dagger.internal.DoubleCheck.provider(ZenmeViaFactory.create(zenmeViaSelectorControllerProvider, zenmeViaDisplayControllerProvider));
            // The talbeVio selector controller and handlers are assigned here. Its display
            // controller and ad object follow in initialize2, which therefore must run after this
            // method.
            this.talbeVioSelectorControllerProvider = dagger.internal.DoubleCheck.provider(TalbeVioSelectorControllerFactory.create(adAdapterRegistryProvider, adSelectorProvider,
                    talbeVioStorageProvider, taskExecutorProvider, appServicesProvider, RunningCheckerFactory.create(), propertyChangeSupportProvider, lifecycleObserverProvider));
            this.talbeVioLoadHandlerProvider = dagger.internal.DoubleCheck.provider(TalbeVioLoadHandlerFactory.create(talbeVioStorageProvider));
            this.talbeVioShowHandlerProvider = dagger.internal.DoubleCheck.provider(TalbeVioShowHandlerFactory.create(talbeVioStorageProvider));
        }

        /**
         * Runs only after initialize, because its first lines read talbeVioLoadHandlerProvider,
         * talbeVioShowHandlerProvider and talbeVioSelectorControllerProvider, which initialize
         * assigns. Each factory keeps the provider reference it was handed. A field that is still
         * null at that point is stored as null and fails later on get(), not here. Anything moved
         * between the two methods must still come after everything it reads.
         */
        public final void initialize2(final CoreServices moduleProviderParam, android.content.Context _appContextParam, O7AdsNavidad _clientParam, java.beans.PropertyChangeSupport _propsParam, AdSettings _configParam)
        {
            // Reads the talbeVio handlers assigned at the end of initialize.
            this.talbeVioDisplayControllerProvider = dagger.internal.DoubleCheck.provider(TalbeVioDisplayControllerFactory.create(talbeVioLoadHandlerProvider, talbeVioShowHandlerProvider,
                    taskExecutorProvider, appServicesProvider, displayCoordinatorProvider));
            // Completes the talbeVio chain started in initialize.
            this.talbeVioProvider = dagger.internal.DoubleCheck.provider(TalbeVioFactory.create(talbeVioSelectorControllerProvider, talbeVioDisplayControllerProvider));
            // The ixbeVan selector controller is wired like the others, over
            // ixbeVanStorageProvider.
            this.ixbeVanSelectorControllerProvider = dagger.internal.DoubleCheck.provider(IxbeVanSelectorControllerFactory.create(adAdapterRegistryProvider, adSelectorProvider,
                    ixbeVanStorageProvider, taskExecutorProvider, appServicesProvider, RunningCheckerFactory.create(), propertyChangeSupportProvider, lifecycleObserverProvider));
            this.ixbeVanLoadHandlerProvider = dagger.internal.DoubleCheck.provider(IxbeVanLoadHandlerFactory.create(ixbeVanStorageProvider));
            this.ixbeVanShowHandlerProvider = dagger.internal.DoubleCheck.provider(IxbeVanShowHandlerFactory.create(ixbeVanStorageProvider));
            // The reporter comes from IxbeVanReporterFactory.create(), not from a component
            // field. Native display below uses NativeReporterFactory.create() the same way.
            this.ixbeVanDisplayControllerProvider = dagger.internal.DoubleCheck.provider(IxbeVanDisplayControllerFactory.create(ixbeVanLoadHandlerProvider,
                    ixbeVanShowHandlerProvider, ixbeVanStorageProvider, taskExecutorProvider, IxbeVanReporterFactory.create(), appServicesProvider,
                    displayCoordinatorProvider, RunningTrackerFactory.create(), lifecycleObserverProvider));
            // The ixbeVan ad pairs its selector controller with the long-form overlay display
            // controller built above.
            this.ixbeVanAdProvider = dagger.internal.DoubleCheck.provider(IxbeVanAdFactory.create(ixbeVanSelectorControllerProvider, ixbeVanDisplayControllerProvider));
            // The only selector controller built from two storages, the rewarded storage and the
            // secondary one, and with its own type RewardedAdSelectorController. Otherwise its
            // arguments match the other controllers.
            this.rewardedAdSelectorControllerProvider = dagger.internal.DoubleCheck.provider(RewardedAdSelectorControllerFactory.create(adAdapterRegistryProvider, adSelectorProvider,
                    rewardedStorageProvider, rewardedSecondaryStorageProvider, taskExecutorProvider, appServicesProvider, RunningCheckerFactory.create(),
                    propertyChangeSupportProvider, lifecycleObserverProvider));
            // The rewarded load handler reads the secondary storage, while the show handler on the
            // next line reads the primary rewarded storage. Any change to either storage binding
            // affects loading and showing differently.
            this.rewardedLoadHandlerProvider = dagger.internal.DoubleCheck.provider(RewardedLoadHandlerFactory.create(rewardedSecondaryStorageProvider));
            this.rewardedShowHandlerProvider = dagger.internal.DoubleCheck.provider(RewardedShowHandlerFactory.create(rewardedStorageProvider));
            this.rewardedDisplayControllerProvider = dagger.internal.DoubleCheck.provider(RewardedDisplayControllerFactory.create(rewardedLoadHandlerProvider, rewardedShowHandlerProvider,
                    taskExecutorProvider, appServicesProvider, displayCoordinatorProvider));
            // Unlike the other ad objects, the rewarded ad also receives the unwrapped compliance
            // provider and app services.
            this.rewardedAdProvider = dagger.internal.DoubleCheck.provider(RewardedAdFactory.create(rewardedAdSelectorControllerProvider, rewardedDisplayControllerProvider,
                    complianceProvider, appServicesProvider));
            // The native selector controller works over native storage, which has no connectivity
            // input.
            this.nativeSelectorControllerProvider = dagger.internal.DoubleCheck.provider(NativeSelectorControllerFactory.create(adAdapterRegistryProvider, adSelectorProvider,
                    nativeStorageProvider, taskExecutorProvider, appServicesProvider, RunningCheckerFactory.create(), propertyChangeSupportProvider, lifecycleObserverProvider));
            this.nativeLoadHandlerProvider = dagger.internal.DoubleCheck.provider(NativeLoadHandlerFactory.create(nativeStorageProvider));
            this.nativeShowHandlerProvider = dagger.internal.DoubleCheck.provider(NativeShowHandlerFactory.create(nativeStorageProvider));
            // Long form with an inline native reporter from NativeReporterFactory.create() and the
            // same native storage as its handlers.
            this.nativeDisplayControllerProvider = dagger.internal.DoubleCheck.provider(NativeDisplayControllerFactory.create(nativeLoadHandlerProvider, nativeShowHandlerProvider,
                    nativeStorageProvider, taskExecutorProvider, NativeReporterFactory.create(), appServicesProvider, displayCoordinatorProvider,
                    RunningTrackerFactory.create(), lifecycleObserverProvider));
            // The native ad object pairs its selector controller with this overlay display
            // controller.
            this.nativeAdProvider = dagger.internal.DoubleCheck.provider(NativeAdFactory.create(nativeSelectorControllerProvider, nativeDisplayControllerProvider));
            // The mrec chain uses the usual selector controller over mrec storage.
            this.mrecSelectorControllerProvider = dagger.internal.DoubleCheck.provider(MrecSelectorControllerFactory.create(adAdapterRegistryProvider, adSelectorProvider,
                    mrecStorageProvider, taskExecutorProvider, appServicesProvider, RunningCheckerFactory.create(), propertyChangeSupportProvider, lifecycleObserverProvider));
            this.mrecLoadHandlerProvider = dagger.internal.DoubleCheck.provider(MrecLoadHandlerFactory.create(mrecStorageProvider));
            this.mrecShowHandlerProvider = dagger.internal.DoubleCheck.provider(MrecShowHandlerFactory.create(mrecStorageProvider));
            // The mrec display controller has its own type, MrecDisplayController, but takes the
            // short form arguments.
            this.mrecDisplayControllerProvider = dagger.internal.DoubleCheck.provider(MrecDisplayControllerFactory.create(mrecLoadHandlerProvider, mrecShowHandlerProvider,
                    taskExecutorProvider, appServicesProvider, displayCoordinatorProvider));
            this.mrecAdProvider = dagger.internal.DoubleCheck.provider(MrecAdFactory.create(mrecSelectorControllerProvider, mrecDisplayControllerProvider));
            // The view ad chain uses view ad storage throughout; the second view ad below has a
            // separate storage.
            this.viewAdSelectorControllerProvider = dagger.internal.DoubleCheck.provider(ViewAdSelectorControllerFactory.create(adAdapterRegistryProvider, adSelectorProvider,
                    viewAdStorageProvider, taskExecutorProvider, appServicesProvider, RunningCheckerFactory.create(), propertyChangeSupportProvider, lifecycleObserverProvider));
            this.viewAdLoadHandlerProvider = dagger.internal.DoubleCheck.provider(ViewAdLoadHandlerFactory.create(viewAdStorageProvider));
            this.viewAdShowHandlerProvider = dagger.internal.DoubleCheck.provider(ViewAdShowHandlerFactory.create(viewAdStorageProvider));
            this.viewAdDisplayControllerProvider = dagger.internal.DoubleCheck.provider(ViewAdDisplayControllerFactory.create(viewAdLoadHandlerProvider, viewAdShowHandlerProvider,
                    taskExecutorProvider, appServicesProvider, displayCoordinatorProvider));
            this.viewAdProvider = dagger.internal.DoubleCheck.provider(ViewAdFactory.create(viewAdSelectorControllerProvider, viewAdDisplayControllerProvider));
            // This chain repeats the view ad chain over secondViewAdStorageProvider, so the two
            // view ads keep separate results.
            this.secondViewAdSelectorControllerProvider = dagger.internal.DoubleCheck.provider(SecondViewAdSelectorControllerFactory.create(adAdapterRegistryProvider, adSelectorProvider,
                    secondViewAdStorageProvider, taskExecutorProvider, appServicesProvider, RunningCheckerFactory.create(), propertyChangeSupportProvider, lifecycleObserverProvider));
            this.secondViewAdLoadHandlerProvider = dagger.internal.DoubleCheck.provider(SecondViewAdLoadHandlerFactory.create(secondViewAdStorageProvider));
            this.secondViewAdShowHandlerProvider = dagger.internal.DoubleCheck.provider(SecondViewAdShowHandlerFactory.create(secondViewAdStorageProvider));
            this.secondViewAdDisplayControllerProvider = dagger.internal.DoubleCheck.provider(SecondViewAdDisplayControllerFactory.create(secondViewAdLoadHandlerProvider,
                    secondViewAdShowHandlerProvider, taskExecutorProvider, appServicesProvider, displayCoordinatorProvider));
            this.secondViewAdProvider = dagger.internal.DoubleCheck.provider(SecondViewAdFactory.create(secondViewAdSelectorControllerProvider, secondViewAdDisplayControllerProvider));
            // The ixbeNiaGrid chain is wired like banner, over its own storage.
            this.ixbeNiaGridSelectorControllerProvider = dagger.internal.DoubleCheck.provider(IxbeNiaGridSelectorControllerFactory.create(adAdapterRegistryProvider, adSelectorProvider,
                    ixbeNiaGridStorageProvider, taskExecutorProvider, appServicesProvider, RunningCheckerFactory.create(), propertyChangeSupportProvider, lifecycleObserverProvider));
            this.ixbeNiaGridLoadHandlerProvider = dagger.internal.DoubleCheck.provider(IxbeNiaGridLoadHandlerFactory.create(ixbeNiaGridStorageProvider));
            this.ixbeNiaGridShowHandlerProvider = dagger.internal.DoubleCheck.provider(IxbeNiaGridShowHandlerFactory.create(ixbeNiaGridStorageProvider));
            this.ixbeNiaGridDisplayControllerProvider = dagger.internal.DoubleCheck.provider(IxbeNiaGridDisplayControllerFactory.create(ixbeNiaGridLoadHandlerProvider,
                    ixbeNiaGridShowHandlerProvider, taskExecutorProvider, appServicesProvider, displayCoordinatorProvider));
            // Last ad object. Every provider read by injectO7AdsNavidad is assigned once this line
            // and the next have run.
            this.ixbeNiaGridProvider = dagger.internal.DoubleCheck.provider(IxbeNiaGridFactory.create(ixbeNiaGridSelectorControllerProvider, ixbeNiaGridDisplayControllerProvider));
            // Ad extras take no inputs and are memoized. The client receives them as a Lazy.
            this.adExtrasProvider = dagger.internal.DoubleCheck.provider(AdExtrasFactory.create());
        }

        @java.lang.Override
        public Context getApplicationContext()
        {
            // The same context object that contextProvider wraps.
            return applicationContext;
        }

        /**
         * Ad objects are injected as Lazy wrappers from DoubleCheck.lazy, so none of the twelve ad
         * chains is built until the client first calls get on it. The wrapped providers are
         * memoized, so repeated injection yields Lazies that resolve to the same ad objects. The
         * core services are resolved with get immediately, so inject builds app services, network
         * updates, task execution, persistence, lifecycle observer, sessions and compliance
         * checking up front.
         */
        public final O7AdsNavidad injectO7AdsNavidad(O7AdsNavidad instance)
        {
            AdsNavidadInjector.injectBannerAd(instance, dagger.internal.DoubleCheck.lazy(bannerAdProvider));
            AdsNavidadInjector.injectFullscreenAd(instance, dagger.internal.DoubleCheck.lazy(fullscreenAdProvider));
            AdsNavidadInjector.injectSecondFullscreenAd(instance, dagger.internal.DoubleCheck.lazy(secondFullscreenAdProvider));
            AdsNavidadInjector.injectZenmeVia(instance, dagger.internal.DoubleCheck.lazy(zenmeViaProvider));
            AdsNavidadInjector.injectTalbeVio(instance, dagger.internal.DoubleCheck.lazy(talbeVioProvider));
            AdsNavidadInjector.injectIxbeVanAd(instance, dagger.internal.DoubleCheck.lazy(ixbeVanAdProvider));
            AdsNavidadInjector.injectRewardedAd(instance, dagger.internal.DoubleCheck.lazy(rewardedAdProvider));
            AdsNavidadInjector.injectNativeAd(instance, dagger.internal.DoubleCheck.lazy(nativeAdProvider));
            AdsNavidadInjector.injectMrecAd(instance, dagger.internal.DoubleCheck.lazy(mrecAdProvider));
            AdsNavidadInjector.injectViewAd(instance, dagger.internal.DoubleCheck.lazy(viewAdProvider));
            AdsNavidadInjector.injectSecondViewAd(instance, dagger.internal.DoubleCheck.lazy(secondViewAdProvider));
            AdsNavidadInjector.injectIxbeNiaGrid(instance, dagger.internal.DoubleCheck.lazy(ixbeNiaGridProvider));
            // The context and, below, the property change support and settings come from plain
            // fields rather than providers.
            AdsNavidadInjector.injectContext(instance, applicationContext);
            // Calling get here builds app services and everything it depends on, if no earlier
            // call has.
            AdsNavidadInjector.injectAppServices(instance, appServicesProvider.get());
            AdsNavidadInjector.injectNetworkUpdateService(instance, networkUpdateServiceProvider.get());
            AdsNavidadInjector.injectTaskExecutor(instance, taskExecutorProvider.get());
            AdsNavidadInjector.injectInventoryPersistence(instance, inventoryPersistenceProvider.get());
            AdsNavidadInjector.injectPropertyChangeSupport(instance, propertyChangeSupport);
            AdsNavidadInjector.injectLifecycleObserver(instance, lifecycleObserverProvider.get());
            AdsNavidadInjector.injectAdExtras(instance, dagger.internal.DoubleCheck.lazy(adExtrasProvider));
            // Environment info is taken directly from the module's static provide method, not
            // through environmentInfoProvider.
            AdsNavidadInjector.injectEnvironmentInfo(instance, EnvironmentInfoProviderFactory.provideEnvironmentInfo(moduleProvider));
            AdsNavidadInjector.injectAdSettings(instance, adSettings);
            AdsNavidadInjector.injectSessionService(instance, sessionServiceProvider.get());
            AdsNavidadInjector.injectComplianceChecker(instance, complianceCheckerProvider.get());
            // The runtime dependency comes from a static provide method with no module argument;
            // no field in this component holds it.
            AdsNavidadInjector.injectRuntimeDependency(instance, RuntimeDependencyFactory.provideRuntimeDependency());
            // Returns the instance it was given, now populated.
            return instance;
        }
    }
}
