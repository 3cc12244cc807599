/*
 * Wires the ad SDK's core. The constructor takes the app services from the given
 * ServicesComponent, makes a CoreServicesModule and a pool dispatcher, and builds AdTypes at once.
 * The storages, adapter registry and selector registry therefore exist as soon as the component
 * does, while each ad type waits for its first get(). The CoreComponent getters and the NavidadSdk
 * getters hand out the same objects. Builder.build() checks its three inputs, constructs the
 * component and registers it with NavidadSdkHolder. initialize() then copies the shared services
 * into an O7AdsNavidad.
 */
package com.ixtenix.inventory.navidad;

import android.content.Context;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import com.ixtenix.inventory.navidad.o7.services.AdProviderRegistry;
import com.ixtenix.inventory.navidad.o7.services.LegislationService;
import com.ixtenix.inventory.navidad.o7.services.NetworkUpdateService;
import com.ixtenix.inventory.navidad.o7.services.NetworkingService;
import com.ixtenix.inventory.navidad.o7.services.NetworkingServiceFactory;
import com.ixtenix.inventory.navidad.o7.services.PersistenceService;

import ad.factory.AdSelectorFactory;
import ad.factory.AdUnitFactory;
import ad.factory.BannerAdTypeFactory;
import ad.factory.ConfigFactory;
import ad.factory.DisplayFactories;
import ad.factory.InterstitialAdTypeFactory;
import ad.factory.IxbeNiaGridFactory;
import ad.factory.IxbeVanAdTypeFactory;
import ad.factory.MrecFactory;
import ad.factory.RewardedAdTypeFactory;
import ad.factory.SplashAdTypeFactory;
import ad.factory.TalbeVioFactory;
import ad.factory.ZenmeViaAdTypeFactory;
import ads.adapter.AdAdapterRegistry;
import app.ads.display.InterstitialDisplay;
import app.ads.mrec.MrecDisplayContainer;
import app.mrec.MrecAdProvider;
import app.di2.FelisComponent2;
import app.inventory.storage.AdStorage;
import app.inventory.storage.AdStorageImpl;
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTracker;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.ads.banners.autorefresh.BannerAutoRefreshImpl;
import com.ixtenix.inventory.navidad.ads.banners.autorefresh.BannerAutoRefreshView;
import com.ixtenix.inventory.navidad.ads.banners.core.BannerAdStorage;
import com.ixtenix.inventory.navidad.ads.ixbevan.IxbeVanAdContainerProvider;
import com.ixtenix.inventory.navidad.ads.ixbevan.IxbeVanAdDisplayController;
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController;
import com.ixtenix.inventory.navidad.core.common.running.DisplayStateHolder;
import com.ixtenix.inventory.navidad.core.display.BannerAdDisplayControllerImpl;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry;
import com.ixtenix.inventory.navidad.core.selection.DefaultSelectionService;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotifier;
import ad.factory.StopConditionMapper;
import ads.adapter.DefaultAdAdapterRegistry;
import ads.selection2.AdapterFilterFactory;
import com.ixtenix.inventory.navidad.adapters.offline.OfflineAdAdapterFactory;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdAdapterFactory;
import com.ixtenix.inventory.navidad.adapters.external.ExternalAdapterFactory;
import java.util.List;
import ad.factory.CoreServicesModule;
import ad.factory.DeviceInfoFactory;
import ad.factory.DispatcherProvider;
import ad.factory.NavidadSdk;
import app.ads4.AdsSettings;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * builder() returns a new Builder. The services come from the ServicesComponent given to it; the
 * update service and lifecycle observer are made once per component, the ad types on their first
 * get().
 */
public final class DaggerCoreComponent implements CoreComponent, NavidadSdk {
    /**
     * Used by the update service, by the external trackers' lookup and by getApplicationContext.
     * The builder rejects null.
     */
    public final Context context;
    public final AdsSettings settings;
    /**
     * Read once from the ServicesComponent at construction. Every service getter and each ad type
     * reads from this one object.
     */
    public final AppServices appServices;
    /**
     * One module per component. The connectivity observer, compliance, external networking, config
     * and device info are all asked of it.
     */
    public final CoreServicesModule module = new CoreServicesModule();
    // The loads run their selection here, which waits on the adapters the main thread loads and shows: a pool, not main.
    public final CoroutineDispatcher defaultDispatcher = DispatcherProvider.createPoolDispatcher();
    /**
     * DoubleCheck makes one instance per component on the first get(). Its coroutine scope runs on
     * this component's pool dispatcher.
     */
    public final Provider<NetworkUpdateService> updateService;
    /**
     * Also one instance per component. AdTypes calls get() while the constructor runs, so it is
     * built at construction and every storage receives the same observer.
     */
    public final Provider<LifecycleObserver> lifecycleObserver;
    public final AdTypes adTypes;

    /**
     * Field initializers run first, so module and defaultDispatcher exist before the lambdas and
     * AdTypes capture them. adTypes must be assigned after lifecycleObserver, because the AdTypes
     * constructor calls lifecycleObserver.get().
     */
    public DaggerCoreComponent(Context context, AdsSettings settings, ServicesComponent servicesComponent) {
        this.context = context;
        this.settings = settings;
        this.appServices = servicesComponent.appServices();
        this.updateService = DoubleCheck.provider(() -> new NetworkUpdateService(context, appServices.getPersistenceService(),
                settings, DispatcherProvider.createScope(defaultDispatcher)));
        this.lifecycleObserver = DoubleCheck.provider(() -> new LifecycleObserver(appServices.getTaskExecutorService()));
        this.adTypes = new AdTypes(context, module, appServices, lifecycleObserver, defaultDispatcher, settings);
    }

    /**
     * The ad types, each built on its first get(): a selector over the unit's own storage and the
     * display that shows what it selected, joined by the ad type factories (AdUnitFactory). The selectors share one adapter
     * registry and one selector registry.
     */
    public static final class AdTypes {
        /**
         * Each ad type field is a DoubleCheck provider: its lambda runs on the first get(), and
         * that result is returned on every later get().
         */
        public final Provider<AdType.Interstitial> interstitial;
        public final Provider<AdType.Rewarded> rewarded;
        public final Provider<AdType.Splash> splash;
        public final Provider<AdType.Splash> hotSplash;
        public final Provider<AdType.ZenmeVia> zenmeVia;
        public final Provider<AdType.TalbeVio> talbeVio;
        public final Provider<AdType.IxbeNiaGrid> ixbeNiaGrid;
        public final Provider<AdType.Mrec> mrec;
        public final Provider<AdType.IxbeVan> ixbeVan;
        public final Provider<AdType.Banner> banner;
        /**
         * The tracker list is looked up from FelisComponent2's instance for the context only on
         * the first get(), not while AdTypes is constructed.
         */
        public final Provider<List<ExternalTracker>> externalTracker;

        /**
         * Everything but the ad types is built here, eagerly: the filter factory, the adapter
         * registry, 24 storages, the RTB notifier and the selector registry. The lambdas below
         * capture all of these.
         */
        public AdTypes(Context context, CoreServicesModule module, AppServices appServices, Provider<LifecycleObserver> lifecycleObserver,
                       CoroutineDispatcher defaultDispatcher, AdsSettings settings) {
            // Read once and shared by every selector and display below.
            TaskExecutorService taskExecutor = appServices.getTaskExecutorService();
            // One filter factory over the module's connectivity observer, given to all three
            // adapter factories.
            AdapterFilterFactory filters = new AdapterFilterFactory(appServices, module.getConnectivityObserver());
            // The offline and RTB factories go in as a list and the external factory as a separate
            // argument. Every selector and the selector factory share this one registry.
            AdAdapterRegistry adapters = new DefaultAdAdapterRegistry(appServices, List.of(new OfflineAdAdapterFactory(appServices, filters),
                    new RtbAdAdapterFactory(appServices, filters)),
                    new ExternalAdapterFactory(appServices, filters));
            // Each unit's storage is shared by its selector controller, its display and the
            // selection's processors; the header bidding storages by the selectors and processors.
            // The native unit has no ad type here, so only its processors use its two storages.
            AdStorage interstitialStorage = new AdStorageImpl("Interstitial", lifecycleObserver.get(), false);
            AdStorage rewardedStorage = new AdStorageImpl("Rewarded", lifecycleObserver.get(), false);
            // Only rewarded has a separate display storage. Its selector receives both
            // rewardedStorage and this one, while its display reads only this one.
            AdStorage rewardedDisplayStorage = new AdStorageImpl("RewardedDisplay", lifecycleObserver.get(), false);
            AdStorage splashStorage = new AdStorageImpl("Splash", lifecycleObserver.get(), false);
            AdStorage hotSplashStorage = new AdStorageImpl("HotSplash", lifecycleObserver.get(), false);
            AdStorage zenmeViaStorage = new AdStorageImpl("ZenmeVia", lifecycleObserver.get(), false);
            AdStorage talbeVioStorage = new AdStorageImpl("TalbeVio", lifecycleObserver.get(), false);
            AdStorage ixbeNiaGridStorage = new AdStorageImpl("IxbeNiaGrid", lifecycleObserver.get(), false);
            AdStorage mrecStorage = new AdStorageImpl("Mrec", lifecycleObserver.get(), false);
            AdStorage ixbeVanStorage = new AdStorageImpl("IxbeVan", lifecycleObserver.get(), false);
            AdStorage nativeStorage = new AdStorageImpl("Native", lifecycleObserver.get(), false);
            // Only banner uses BannerAdStorage, which also takes the app services and the
            // connectivity observer. Every other storage is an AdStorageImpl with false as its
            // third argument.
            AdStorage bannerStorage = new BannerAdStorage("Banner", appServices, module.getConnectivityObserver(), lifecycleObserver.get());
            // The Rtb and PreRtb storages reach only the selector and processor factories. None of
            // them is handed to a display.
            AdStorage bannerHb = new AdStorageImpl("BannerRtb", lifecycleObserver.get(), false);
            AdStorage interstitialHb = new AdStorageImpl("InterstitialRtb", lifecycleObserver.get(), false);
            AdStorage rewardedHb = new AdStorageImpl("RewardedRtb", lifecycleObserver.get(), false);
            AdStorage mrecHb = new AdStorageImpl("MrecRtb", lifecycleObserver.get(), false);
            AdStorage nativeHb = new AdStorageImpl("NativeRtb", lifecycleObserver.get(), false);
            AdStorage splashHb = new AdStorageImpl("SplashRtb", lifecycleObserver.get(), false);
            AdStorage hotSplashHb = new AdStorageImpl("HotSplashRtb", lifecycleObserver.get(), false);
            AdStorage newsHb = new AdStorageImpl("NewsRtb", lifecycleObserver.get(), false);
            AdStorage ixbeNiaGridHb = new AdStorageImpl("IxbeNiaGridRtb", lifecycleObserver.get(), false);
            AdStorage bannerPreHb = new AdStorageImpl("BannerPreRtb", lifecycleObserver.get(), false);
            AdStorage interstitialPreHb = new AdStorageImpl("InterstitialPreRtb", lifecycleObserver.get(), false);
            AdStorage rewardedPreHb = new AdStorageImpl("RewardedPreRtb", lifecycleObserver.get(), false);
            // One notifier, shared by the selector factory and the processor factory.
            RtbNotifier rtb = new RtbNotifier();
            // The selector registry joins three parts: the selector factory (header bidding
            // storages and the adapters), a stop condition mapper, and the processor factory (the
            // unit and header bidding storages). Every ad type's selector is built against it.
            AdSelectorRegistry selectors = new DefaultSelectionService(
                    new ads.selection2.AdSelectorFactory(bannerHb, interstitialHb, rewardedHb, mrecHb, splashHb, hotSplashHb,
                            newsHb, newsHb, bannerHb, bannerPreHb, interstitialPreHb, rewardedPreHb, ixbeNiaGridHb, rtb, adapters),
                    new StopConditionMapper(),
                    new ads.selection2.AdSelectorProcessorFactory(bannerStorage, interstitialStorage, zenmeViaStorage, talbeVioStorage,
                            ixbeVanStorage, rewardedStorage, nativeStorage, mrecStorage, splashStorage, hotSplashStorage, bannerHb, interstitialHb, newsHb,
                            rewardedHb, nativeHb, mrecHb, splashHb, hotSplashHb, bannerPreHb, interstitialPreHb, rewardedPreHb, ixbeNiaGridStorage, ixbeNiaGridHb, rtb));
            // Each ad type gets a fresh ComponentRunningController. Only the storages, adapters,
            // selector registry, task executor and lifecycle observer are shared across types.
            interstitial = DoubleCheck.provider(() -> {
                return InterstitialAdTypeFactory.provideInstance(
                        AdSelectorFactory.AdSelectorFactoryImpl.interstitialSelector(adapters, selectors, interstitialStorage, taskExecutor, appServices, new ComponentRunningController(), lifecycleObserver.get()),
                        fullscreenDisplay(interstitialStorage, taskExecutor, appServices, AdUnits.DEFAULT_INTERSTITIAL));
            });
            // Besides its selector and display, the rewarded type takes the module's compliance
            // and the app services.
            rewarded = DoubleCheck.provider(() -> {
                return RewardedAdTypeFactory.provideInstance(
                        AdSelectorFactory.AdSelectorFactoryImpl.rewardedSelector(adapters, selectors, rewardedStorage, rewardedDisplayStorage, taskExecutor, appServices, new ComponentRunningController(), lifecycleObserver.get()),
                        fullscreenDisplay(rewardedDisplayStorage, taskExecutor, appServices, AdUnits.DEFAULT_REWARDED),
                        module.getCompliance(), appServices);
            });
            splash = DoubleCheck.provider(() -> {
                return SplashAdTypeFactory.provideInstance(
                        AdSelectorFactory.AdSelectorFactoryImpl.splashSelector(adapters, selectors, splashStorage, taskExecutor, appServices, new ComponentRunningController(), lifecycleObserver.get()),
                        fullscreenDisplay(splashStorage, taskExecutor, appServices, AdUnits.DEFAULT_SPLASH));
            });
            // Built by AdUnitFactory instead of SplashAdTypeFactory, with its own storage and the
            // HOT_SPLASH unit. It is therefore a Splash instance separate from splash.
            hotSplash = DoubleCheck.provider(() -> {
                return AdUnitFactory.INSTANCE.hotSplashAdUnit(
                        AdSelectorFactory.AdSelectorFactoryImpl.hotSplashSelector(adapters, selectors, hotSplashStorage, taskExecutor, appServices, new ComponentRunningController(), lifecycleObserver.get()),
                        fullscreenDisplay(hotSplashStorage, taskExecutor, appServices, AdUnits.HOT_SPLASH));
            });
            // The two news types keep separate storages and units: this one uses
            // DEFAULT_AUTO_NEWS, and talbeVio below uses DEFAULT_MANUAL_NEWS.
            zenmeVia = DoubleCheck.provider(() -> {
                return ZenmeViaAdTypeFactory.provideZenmeViaAdType(
                        AdSelectorFactory.AdSelectorFactoryImpl.zenmeViaSelector(adapters, selectors, zenmeViaStorage, taskExecutor, appServices, new ComponentRunningController(), lifecycleObserver.get()),
                        fullscreenDisplay(zenmeViaStorage, taskExecutor, appServices, AdUnits.DEFAULT_AUTO_NEWS));
            });
            talbeVio = DoubleCheck.provider(() -> {
                return TalbeVioFactory.provideTalbeVio(
                        AdSelectorFactory.AdSelectorFactoryImpl.talbeVioSelector(adapters, selectors, talbeVioStorage, taskExecutor, appServices, new ComponentRunningController(), lifecycleObserver.get()),
                        fullscreenDisplay(talbeVioStorage, taskExecutor, appServices, AdUnits.DEFAULT_MANUAL_NEWS));
            });
            ixbeNiaGrid = DoubleCheck.provider(() -> {
                return IxbeNiaGridFactory.provideIxbeNiaGrid(
                        AdSelectorFactory.AdSelectorFactoryImpl.ixbeNiaGridSelector(adapters, selectors, ixbeNiaGridStorage, taskExecutor, appServices, new ComponentRunningController(), lifecycleObserver.get()),
                        fullscreenDisplay(ixbeNiaGridStorage, taskExecutor, appServices, AdUnits.DEFAULT_GAME_WALL_GRID));
            });
            // Mrec and IxbeVan use a container display instead of fullscreenDisplay. It pairs a
            // storage display with a banner display over the same storage and adds a fresh
            // DisplayStateHolder and the unit id.
            mrec = DoubleCheck.provider(() -> {
                return MrecFactory.provideMrec(
                        AdSelectorFactory.AdSelectorFactoryImpl.mrecSelector(adapters, selectors, mrecStorage, taskExecutor, appServices, new ComponentRunningController(), lifecycleObserver.get()),
                        new MrecDisplayContainer(DisplayFactories.DisplayFactoryImpl.createStorageAdsDisplay(mrecStorage), DisplayFactories.createBannerDisplay(mrecStorage),
                                taskExecutor, appServices, new MrecAdProvider(), new DisplayStateHolder(), AdUnits.TTFTV_MREC, lifecycleObserver.get()));
            });
            ixbeVan = DoubleCheck.provider(() -> {
                return IxbeVanAdTypeFactory.provideInstance(
                        AdSelectorFactory.AdSelectorFactoryImpl.ixbeVanSelector(adapters, selectors, ixbeVanStorage, taskExecutor, appServices, new ComponentRunningController(), lifecycleObserver.get()),
                        new IxbeVanAdDisplayController(DisplayFactories.DisplayFactoryImpl.createStorageAdsDisplay(ixbeVanStorage), DisplayFactories.createBannerDisplay(ixbeVanStorage),
                                taskExecutor, appServices, new IxbeVanAdContainerProvider(), new DisplayStateHolder(), AdUnits.DEFAULT_DREAM_BUBBLE, lifecycleObserver.get()));
            });
            // The display is created first because the ad type and the auto refresh must hold the
            // same instance. The auto refresh gets both the main dispatcher and the component's
            // pool dispatcher.
            banner = DoubleCheck.provider(() -> {
                BannerAdDisplayControllerImpl display = new BannerAdDisplayControllerImpl(DisplayFactories.DisplayFactoryImpl.createBannerAdsDisplay(bannerStorage),
                        DisplayFactories.createBannerDisplay(bannerStorage), appServices, Dispatchers.getMain());
                return BannerAdTypeFactory.provideBannerAdType(
                        AdSelectorFactory.AdSelectorFactoryImpl.bannerSelector(adapters, selectors, bannerStorage, taskExecutor, appServices, new ComponentRunningController(), lifecycleObserver.get()),
                        display,
                        new BannerAutoRefreshImpl(appServices, Dispatchers.getMain(), defaultDispatcher, settings, display, new BannerAutoRefreshView(), module.getConnectivityObserver()));
            });
            externalTracker = DoubleCheck.provider(() -> FelisComponent2.Companion.getInstance(context).getContextList());
        }

        /**
         * The display of a full-screen type: the storage's display strategy picks the result it
         * shows.
         */
        public static InterstitialDisplay fullscreenDisplay(AdStorage storage, TaskExecutorService taskExecutor, AppServices appServices, AdUnits adUnits) {
            // Each call builds a new InterstitialDisplay over the given storage. Each full-screen
            // type calls it once inside its own lambda, so no two types share a display.
            return new InterstitialDisplay(DisplayFactories.DisplayFactoryImpl.createStorageAdsDisplay(storage),
                    DisplayFactories.createInterstitialDisplay(storage), taskExecutor, appServices, adUnits);
        }
    }

    /**
     * Returns a new Builder on each call; nothing carries over between builds.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override public CoroutineDispatcher defaultDispatcher() { return defaultDispatcher; }
    /**
     * Not stored: Dispatchers.Main is read on each call.
     */
    @Override public CoroutineDispatcher mainDispatcher() { return Dispatchers.getMain(); }

    /**
     * Each call wraps the ad type's DoubleCheck provider. Because that provider keeps its first
     * result, every Lazy handed out for a type resolves to the same instance.
     */
    @Override public Lazy<AdType.Splash> splashProvider() { return DoubleCheck.lazy(adTypes.splash); }
    @Override public Lazy<AdType.Interstitial> interstitialProvider() { return DoubleCheck.lazy(adTypes.interstitial); }
    @Override public Lazy<AdType.Banner> bannerProvider() { return DoubleCheck.lazy(adTypes.banner); }
    @Override public Lazy<AdType.Rewarded> rewardedProvider() { return DoubleCheck.lazy(adTypes.rewarded); }
    @Override public Lazy<AdType.Mrec> ttftvMrecProvider() { return DoubleCheck.lazy(adTypes.mrec); }
    @Override public Lazy<AdType.TalbeVio> defaultTalbeVioProvider() { return DoubleCheck.lazy(adTypes.talbeVio); }
    @Override public Lazy<AdType.ZenmeVia> zenmeViaProvider() { return DoubleCheck.lazy(adTypes.zenmeVia); }
    @Override public Lazy<AdType.IxbeVan> ixbeVanProvider() { return DoubleCheck.lazy(adTypes.ixbeVan); }
    @Override public Lazy<AdType.IxbeNiaGrid> defaultIxbeNiaGridProvider() { return DoubleCheck.lazy(adTypes.ixbeNiaGrid); }
    @Override public Lazy<AdType.Splash> hotSplashProvider() { return DoubleCheck.lazy(adTypes.hotSplash); }
    /**
     * The value behind it is the List<ExternalTracker> from AdTypes, but callers see only Lazy<?>.
     */
    @Override public Lazy<?> externalTrackerProvider() { return DoubleCheck.lazy(adTypes.externalTracker); }

    /**
     * These four come straight from the app services on each call; the component keeps no copy of
     * its own.
     */
    @Override public AdProviderRegistry adProviderService() { return appServices.getAdProviderService(); }
    @Override public LegislationService legislationService() { return appServices.getLegislationService(); }
    /**
     * DeviceInfoFactory is asked with the module on every call; nothing is cached here.
     */
    @Override public EnvironmentInfo environmentInfo() { return DeviceInfoFactory.provideDeviceInfo(module); }
    @Override public PersistenceService persistenceService() { return appServices.getPersistenceService(); }
    @Override public TaskExecutorService taskExecutorService() { return appServices.getTaskExecutorService(); }
    @Override public NetworkUpdateService updateService() { return updateService.get(); }
    @Override public LifecycleObserver lifecycleObserver() { return lifecycleObserver.get(); }
    @Override public AdsSettings settings() { return settings; }
    /**
     * ConfigFactory is asked with the module on every call, the same way as environmentInfo.
     */
    @Override public Config config() { return ConfigFactory.provideConfig(module); }

    // The SDK as ConfigUpdateWorker finds it (NavidadSdk.instance).
    @Override public Context getApplicationContext() { return context; }
    /**
     * Follows the same path as config(), so the config worker and the ad types read config through
     * the module alike.
     */
    @Override public Config getConfig() { return config(); }
    @Override public PersistenceService getPersistenceService() { return persistenceService(); }
    /**
     * Made by NetworkingServiceFactory from the module's external networking on every call.
     */
    @Override public NetworkingService getNetworkingService() { return NetworkingServiceFactory.newInstance(module.getExternalNetworking()); }
    /**
     * Returns the one update service of this component, building it on first use.
     */
    @Override public NetworkUpdateService getNetworkUpdateService() { return updateService(); }

    /**
     * Fills the navidad's fields from this component. Calling updateService() and
     * lifecycleObserver() builds them if they are not built yet, so the navidad and later getters
     * hold the same instances.
     */
    @Override
    public void initialize(O7AdsNavidad navidad) {
        navidad.context = context;
        navidad.appServices = appServices;
        navidad.persistenceService = persistenceService();
        navidad.taskExecutorService = taskExecutorService();
        navidad.updateService = updateService();
        navidad.lifecycleObserver = lifecycleObserver();
    }

    /**
     * All three setters must run before build(). Each setter throws on null, and build() throws
     * for any input left unset.
     */
    public static final class Builder implements CoreComponent.Builder {
        public Context context;
        public AdsSettings settings;
        public ServicesComponent servicesComponent;

        @Override
        public Builder setContext(Context context) {
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public Builder setSettings(AdsSettings settings) {
            this.settings = Preconditions.checkNotNull(settings);
            return this;
        }

        @Override
        public Builder setServicesComponent(ServicesComponent servicesComponent) {
            this.servicesComponent = Preconditions.checkNotNull(servicesComponent);
            return this;
        }

        @Override
        public CoreComponent build() {
            // Each check throws IllegalStateException naming the missing type. For example,
            // build() without setSettings fails on AdsSettings before any component object is
            // made.
            Preconditions.checkBuilderRequirement(context, Context.class);
            Preconditions.checkBuilderRequirement(settings, AdsSettings.class);
            Preconditions.checkBuilderRequirement(servicesComponent, ServicesComponent.class);
            // The component is fully constructed, with AdTypes, storages and registries in place,
            // before the holder is given it.
            DaggerCoreComponent component = new DaggerCoreComponent(context, settings, servicesComponent);
            // The config worker, which WorkManager creates, reaches the SDK through this instance.
            NavidadSdk.NavidadSdkHolder.setInstance(component);
            return component;
        }
    }
}
