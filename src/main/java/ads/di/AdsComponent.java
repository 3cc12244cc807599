/*
 * Wires the ads object graph for one FragmentActivity and its Lifecycle. newBuilder returns a
 * ComponentBuilder whose create null-checks the FelisComponents, activity and lifecycle and then
 * builds an AdsComponentImpl; its constructor calls initialize, which creates the providers in
 * dependency order. Providers wrapped in DoubleCheck hand out one cached instance per component,
 * while the nested adapter providers forward each get to FelisComponents. Callers read the AdsHub,
 * the Set<AdsAttachable> and the AdsApi through the getters, and pass FullScreenAdsBase objects to
 * register so their fields are set from the same graph.
 */
package ads.di;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import app.ads2.FullScreenAdProvider;
import app.ads2.VideoGalleryInterstitialFactory;
import app.injection.FelisComponents;

import ads.AdsApi;
import ads.fullscreen.FullScreenAd;
import ads.icon.AdIconSource;
import ads.icon.IxbeNiaGridFactory;
import ads.splash.ActivityHelper;
import ads.splash.SplashAdImpl_Factory;

import com.ixtenix.felis.ads.AdsAttachable;
import com.ixtenix.felis.ads.AdsHub;
import com.ixtenix.felis.ads.AdsImpl;
import com.ixtenix.felis.ads.AdsImplFactory;
import com.ixtenix.felis.ads.FullScreenAdsBase;
import com.ixtenix.felis.ads.FullScreenAdsMembersInjector;
import com.ixtenix.felis.ads.zenmevia.ZenmeViaAds;
import com.ixtenix.felis.ads.zenmevia.ZenmeViaImpl;
import com.ixtenix.felis.ads.zenmevia.ZenmeViaImplFactory;
import com.ixtenix.felis.ads.zenmevia.ZenmeViaPrefsFactory;
import com.ixtenix.felis.ads.zenmevia.ZenmeViaSource;
import com.ixtenix.felis.ads.zenmevia.SharedPrefsZenmeViaRepository;
import com.ixtenix.felis.ads.banner.AdjustableBanner;
import com.ixtenix.felis.ads.banner.AdjustableBannerImpl;
import com.ixtenix.felis.ads.banner.AdjustableBannerImplFactory;
import com.ixtenix.felis.ads.banner.Banner;
import com.ixtenix.felis.ads.banner.BannerImpl;
import com.ixtenix.felis.ads.banner.BannerImplFactory;
import com.ixtenix.felis.ads.ixbevan.IxbeVan;
import com.ixtenix.felis.ads.ixbevan.IxbeVanImpl;
import com.ixtenix.felis.ads.ixbevan.IxbeVanImpl_Factory;
import com.ixtenix.felis.ads.gamewallgrid.IxbeNiaGridImpl;
import com.ixtenix.felis.ads.interstitial.VideoGalleryInterstitial;
import com.ixtenix.felis.ads.talbevio.TalbeVioAds;
import com.ixtenix.felis.ads.talbevio.TalbeVioImpl;
import com.ixtenix.felis.ads.talbevio.TalbeVioImpl_Factory;
import com.ixtenix.felis.ads.mrec.MediumRectangle;
import com.ixtenix.felis.ads.mrec.MediumRectangleImpl;
import com.ixtenix.felis.ads.mrec.MediumRectangleImpl_Factory;
import com.ixtenix.felis.ads.nat.NativeAd;
import com.ixtenix.felis.ads.nat.NativeAdImpl;
import com.ixtenix.felis.ads.nat.NativeAdImpl_Factory;
import com.ixtenix.felis.ads.splash.SplashAdImpl;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.AppInfo;
import com.ixtenix.felis.core.info.ExtendedAppInfo;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.performance.PerformanceTracker;
import com.ixtenix.felis.core.session.Session;

import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.DoubleCheck;

import java.util.Set;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Holds no state; it only exposes newBuilder and the nested builder and implementation types.
 */
public final class AdsComponent
{
   public AdsComponent()
   {
   }

   /**
    * Each call returns a new builder; builders keep no state, so one builder can serve any number
    * of create calls.
    */
   public static FullScreenAdsHost.FullScreenAdsHostFactory newBuilder()
   {
      return new ComponentBuilder();
   }

   public static final class ComponentBuilder implements FullScreenAdsHost.FullScreenAdsHostFactory
   {
      public ComponentBuilder()
      {
      }

      @Override
      public FullScreenAdsHost create(FelisComponents adsModule, FragmentActivity activity, Lifecycle lifecycle)
      {
         // All three inputs are checked before construction, so a null fails here with
         // NullPointerException rather than later inside some provider's get.
         Preconditions.checkNotNull(adsModule);
         Preconditions.checkNotNull(activity);
         Preconditions.checkNotNull(lifecycle);

         // Every create builds a separate graph, so DoubleCheck instances are shared only within
         // one AdsComponentImpl, never across two create calls.
         return new AdsComponentImpl(adsModule, activity, lifecycle);
      }
   }

   /**
    * One instance per activity graph; initialize fills its provider fields once, and afterwards
    * the getters and injectFullScreenAds only read them.
    */
   public static final class AdsComponentImpl extends FullScreenAdsHost
   {
      public final AdsComponentImpl component;
      public final FelisComponents adsModule;
      public final Lifecycle lifecycle;
      /**
       * The provider fields are non-final and stay null until initialize assigns them, so the
       * getters and register must not run before the constructor has finished.
       */
      public Provider<SharedPreferences> preferencesProvider;
      public Provider<SharedPrefsZenmeViaRepository> zenmeViaStoreProvider;
      public Provider<ZenmeViaSource> zenmeViaRepoProvider;
      public Provider<ZenmeViaImpl> zenmeViaImplProvider;
      public Provider<ZenmeViaAds> zenmeViaProvider;
      public Provider<TalbeVioImpl> talbeVioImplProvider;
      public Provider<TalbeVioAds> talbeVioProvider;
      public Provider<IxbeVanImpl> ixbeVanImplProvider;
      public Provider<IxbeVan> ixbeVanProvider;
      public Provider<SplashAdImpl> splashAdImplProvider;
      public Provider<ActivityHelper> splashAdProvider;
      public Provider<NativeAdImpl> nativeAdImplProvider;
      public Provider<NativeAd> nativeAdProvider;
      public Provider<IxbeNiaGridImpl> ixbeNiaGridImplProvider;
      public Provider<AdIconSource> ixbeNiaGridProvider;
      public Provider<PerformanceTracker> performanceProvider;
      public Provider<AdsImpl> adsImplProvider;
      public Provider<AdsHub> adsHubProvider;
      public Provider<Set<AdsAttachable>> adModulesProvider;
      public Provider<AdsApi> timingProvider;
      public Provider<CoroutineScope> schedulerProvider;
      public Provider<CoroutineDispatcher> coroutineContextProvider;
      public Provider<FragmentActivity> fragmentActivityProvider;
      public Provider<Activity> activityProvider;
      public Provider<AppInfo> deviceInfoProvider;
      public Provider<BannerImpl> bannerImplProvider;
      public Provider<Banner> bannerProvider;
      public Provider<AdjustableBannerImpl> adjustableBannerImplProvider;
      public Provider<AdjustableBanner> adjustableBannerProvider;
      public Provider<Context> contextProvider;
      public Provider<FullScreenAdProvider> adsConfigProvider;
      public Provider<Config> configProvider;
      public Provider<ExtendedAppInfo> infoProvider;
      public Provider<CoroutineScope> ioSchedulerProvider;
      public Provider<Lifecycle> lifecycleProvider;
      public Provider<Session> sessionProvider;
      public Provider<ConnectivityObserver> connectivityProvider;
      public Provider<VideoGalleryInterstitial> videoGalleryProvider;
      public Provider<FullScreenAdProvider> videoGalleryAdsProvider;
      public Provider<MediumRectangleImpl> mediumRectangleImplProvider;
      public Provider<MediumRectangle> mediumRectangleProvider;
      public Provider<FullScreenAd> adServiceProvider;

      public AdsComponentImpl(FelisComponents adsModule, FragmentActivity activity, Lifecycle lifecycle)
      {
         this.component = this;
         this.adsModule = adsModule;
         this.lifecycle = lifecycle;
         // initialize is the constructor's last step, so once the constructor returns every
         // provider field is assigned.
         initialize(adsModule, activity, lifecycle);
      }

      @Override
      public AdsHub getAdsController()
      {
         // adsHubProvider is a DoubleCheck, so the AdsImpl is created on the first call and that
         // same instance is returned on every later call.
         return adsHubProvider.get();
      }

      @Override
      public Set<AdsAttachable> getFullScreenAds()
      {
         // Also cached: the first call runs FullScreenAdsModule.createInventory through
         // AdModulesFactory, and later calls return that same Set.
         return adModulesProvider.get();
      }

      @Override
      public AdsApi getNewsProvider()
      {
         // timingProvider wraps the shared TimingFactory in DoubleCheck, so the AdsApi from
         // NewsProviderLocator is fetched once per component and reused.
         return timingProvider.get();
      }

      @Override
      public void register(FullScreenAdsBase fullScreenAdsBase)
      {
         // Delegates to injectFullScreenAds and drops its return value; the passed object is
         // changed in place.
         injectFullScreenAds(fullScreenAdsBase);
      }

      /**
       * Order matters: each create call receives the provider fields as they are at that moment,
       * so a field must be assigned before any line that passes it on, or that factory is handed
       * null.
       */
      public final void initialize(FelisComponents adsModule, FragmentActivity activity, Lifecycle lifecycle)
      {
         // timingProvider is assigned first because almost every factory below takes it;
         // TimingFactory.create returns one shared factory, but the DoubleCheck wrapper around it
         // is per component.
         timingProvider = DoubleCheck.provider(TimingFactory.create());
         // schedulerProvider reads getIoDispatcher and ioSchedulerProvider reads
         // getNetworkDispatcher. Both are CoroutineScope, so swapping them at a call site still compiles.
         schedulerProvider = new SchedulerProvider(adsModule);
         // The CoroutineDispatcher binding comes from adsModule.getIoScope through
         // CoroutineContextProvider.
         coroutineContextProvider = new CoroutineContextProvider(adsModule);
         // fragmentActivityProvider is assigned inside the argument so it exists before
         // ActivityFactory receives it; it always returns the activity given to create, and the
         // resolved Activity is computed once per component through DoubleCheck.
         this.activityProvider = DoubleCheck.provider(ActivityFactory.create(this.fragmentActivityProvider = InstanceFactory.create(activity)));

         this.deviceInfoProvider = new DeviceInfoProvider(adsModule);
         // BannerImplFactory and AdjustableBannerImplFactory take the same five providers in the
         // same order; only their DoubleCheck wrappers are passed on below, so each banner type is
         // built at most once per component.
         this.bannerImplProvider = BannerImplFactory.create(this.schedulerProvider, this.coroutineContextProvider, this.timingProvider, this.activityProvider, this.deviceInfoProvider);
         this.bannerProvider = DoubleCheck.provider(this.bannerImplProvider);
         this.adjustableBannerImplProvider = AdjustableBannerImplFactory.create(this.schedulerProvider, this.coroutineContextProvider, this.timingProvider, this.activityProvider, this.deviceInfoProvider);
         this.adjustableBannerProvider = DoubleCheck.provider(this.adjustableBannerImplProvider);
         this.contextProvider = new ContextProvider(adsModule);
         // contextProvider must be assigned before this line and before adServiceProvider below,
         // since both factories read a Context from it on their first get.
         this.adsConfigProvider = DoubleCheck.provider(AdsConfigFactory.create(this.contextProvider));
         this.configProvider = new ConfigProvider(adsModule);
         this.infoProvider = new InfoProvider(adsModule);
         this.ioSchedulerProvider = new IoSchedulerProvider(adsModule);
         // This lifecycle is the one passed to create, wrapped as a fixed instance, whereas
         // sessionProvider and connectivityProvider ask adsModule on every get.
         this.lifecycleProvider = InstanceFactory.create(lifecycle);
         this.sessionProvider = new SessionProvider(adsModule);
         this.connectivityProvider = new ConnectivityProvider(adsModule);
         // VideoGalleryInterstitialFactory takes ten providers in the same list and order as
         // TalbeVioImpl_Factory, SplashAdImpl_Factory and IxbeNiaGridFactory below;
         // ZenmeViaImplFactory takes that same list after its repository provider.
         this.videoGalleryProvider = VideoGalleryInterstitialFactory.create(this.activityProvider, this.configProvider, this.infoProvider, this.ioSchedulerProvider, this.schedulerProvider, this.coroutineContextProvider, this.lifecycleProvider, this.sessionProvider, this.connectivityProvider, this.timingProvider);
         // The cached video gallery instance is typed as FullScreenAdProvider, and it is what
         // AdModulesFactory receives in its second FullScreenAdProvider slot.
         this.videoGalleryAdsProvider = DoubleCheck.provider(this.videoGalleryProvider);
         this.mediumRectangleImplProvider = MediumRectangleImpl_Factory.create(this.schedulerProvider, this.coroutineContextProvider, this.timingProvider, this.activityProvider);
         this.mediumRectangleProvider = DoubleCheck.provider(this.mediumRectangleImplProvider);
         // Built from the same contextProvider as adsConfigProvider, but through createAdsProvider
         // instead of createLoader.
         this.adServiceProvider = DoubleCheck.provider(AdServiceFactory.create(this.contextProvider));
         // preferencesProvider is assigned inside the argument so it is set before
         // ZenmeViaPrefsFactory receives it; the SharedPreferences come from adsModule whenever it
         // is asked.
         this.zenmeViaStoreProvider = ZenmeViaPrefsFactory.create(this.preferencesProvider = new PreferencesProvider(adsModule));
         // The preferences-backed repository is cached once and handed to ZenmeViaImplFactory
         // typed as ZenmeViaSource.
         this.zenmeViaRepoProvider = DoubleCheck.provider(this.zenmeViaStoreProvider);
         this.zenmeViaImplProvider = ZenmeViaImplFactory.create(this.zenmeViaRepoProvider, this.activityProvider, this.configProvider, this.infoProvider, this.ioSchedulerProvider, this.schedulerProvider, this.coroutineContextProvider, this.lifecycleProvider, this.sessionProvider, this.connectivityProvider, this.timingProvider);
         this.zenmeViaProvider = DoubleCheck.provider(this.zenmeViaImplProvider);
         this.talbeVioImplProvider = TalbeVioImpl_Factory.create(this.activityProvider, this.configProvider, this.infoProvider, this.ioSchedulerProvider, this.schedulerProvider, this.coroutineContextProvider, this.lifecycleProvider, this.sessionProvider, this.connectivityProvider, this.timingProvider);
         this.talbeVioProvider = DoubleCheck.provider(this.talbeVioImplProvider);
         // IxbeVanImpl_Factory takes only the scheduler, timing and activity providers, in that
         // order.
         this.ixbeVanImplProvider = IxbeVanImpl_Factory.create(this.schedulerProvider, this.timingProvider, this.activityProvider);
         this.ixbeVanProvider = DoubleCheck.provider(this.ixbeVanImplProvider);
         this.splashAdImplProvider = SplashAdImpl_Factory.create(this.activityProvider, this.configProvider, this.infoProvider, this.ioSchedulerProvider, this.schedulerProvider, this.coroutineContextProvider, this.lifecycleProvider, this.sessionProvider, this.connectivityProvider, this.timingProvider);
         this.splashAdProvider = DoubleCheck.provider(this.splashAdImplProvider);
         // NativeAdImpl_Factory and MediumRectangleImpl_Factory above take the same four providers
         // in the same order: scheduler, coroutine context, timing, activity.
         this.nativeAdImplProvider = NativeAdImpl_Factory.create(this.schedulerProvider, this.coroutineContextProvider, this.timingProvider, this.activityProvider);
         this.nativeAdProvider = DoubleCheck.provider(this.nativeAdImplProvider);
         this.ixbeNiaGridImplProvider = IxbeNiaGridFactory.create(this.activityProvider, this.configProvider, this.infoProvider, this.ioSchedulerProvider, this.schedulerProvider, this.coroutineContextProvider, this.lifecycleProvider, this.sessionProvider, this.connectivityProvider, this.timingProvider);
         this.ixbeNiaGridProvider = DoubleCheck.provider(this.ixbeNiaGridImplProvider);
         // Created just before its sole user, AdsImplFactory on the next line.
         this.performanceProvider = new PerformanceProvider(adsModule);
         // AdsImplFactory takes seventeen providers, so this line must follow every assignment
         // above; it receives fragmentActivityProvider directly, not the resolved
         // activityProvider.
         this.adsImplProvider = AdsImplFactory.create(this.bannerProvider, this.adjustableBannerProvider, this.adsConfigProvider, this.videoGalleryAdsProvider, this.mediumRectangleProvider, this.adServiceProvider, this.zenmeViaProvider, this.talbeVioProvider, this.ixbeVanProvider, this.splashAdProvider, this.nativeAdProvider, this.ixbeNiaGridProvider, this.timingProvider, this.fragmentActivityProvider, this.performanceProvider, this.lifecycleProvider, this.configProvider);
         this.adsHubProvider = DoubleCheck.provider(this.adsImplProvider);
         // This factory and AdsImplFactory draw from the same DoubleCheck providers, so any ad
         // object both obtain, such as ZenmeViaAds, is the component's single instance.
         this.adModulesProvider = DoubleCheck.provider(AdModulesFactory.create(this.adsConfigProvider, this.videoGalleryAdsProvider, this.adServiceProvider, this.timingProvider, this.zenmeViaProvider, this.talbeVioProvider, this.splashAdProvider, this.ixbeNiaGridProvider));
      }

      /**
       * Sets ten fields on the given object: the activity and tracker come from the cached
       * providers, the lifecycle comes from the stored field, and the other seven are read from
       * adsModule on each call, where a null result throws NullPointerException.
       */
      public final FullScreenAdsBase injectFullScreenAds(FullScreenAdsBase fullScreenAdsBase)
      {
         // activityProvider is a DoubleCheck, so every injected object gets the same Activity as
         // the ad providers.
         FullScreenAdsMembersInjector.setActivity(fullScreenAdsBase, this.activityProvider.get());
         FullScreenAdsMembersInjector.setConfig(fullScreenAdsBase, Preconditions.checkNotNullFromComponent(this.adsModule.getConfig()));
         FullScreenAdsMembersInjector.setAppInfo(fullScreenAdsBase, Preconditions.checkNotNullFromComponent(this.adsModule.getDeviceInfo()));
         // The IoDispatcher setter takes getNetworkDispatcher and the MainDispatcher setter takes
         // getIoDispatcher, the same two getters IoSchedulerProvider and SchedulerProvider read.
         FullScreenAdsMembersInjector.setIoDispatcher(fullScreenAdsBase, Preconditions.checkNotNullFromComponent(this.adsModule.getNetworkDispatcher()));
         FullScreenAdsMembersInjector.setMainDispatcher(fullScreenAdsBase, Preconditions.checkNotNullFromComponent(this.adsModule.getIoDispatcher()));
         FullScreenAdsMembersInjector.setScope(fullScreenAdsBase, Preconditions.checkNotNullFromComponent(this.adsModule.getIoScope()));
         // Uses the lifecycle passed to the constructor directly, the same object that
         // lifecycleProvider wraps.
         FullScreenAdsMembersInjector.setLifecycle(fullScreenAdsBase, this.lifecycle);
         FullScreenAdsMembersInjector.setSession(fullScreenAdsBase, Preconditions.checkNotNullFromComponent(this.adsModule.getSession()));
         FullScreenAdsMembersInjector.setConnectivityObserver(fullScreenAdsBase, Preconditions.checkNotNullFromComponent(this.adsModule.getConnectivityObserver()));
         FullScreenAdsMembersInjector.setTracker(fullScreenAdsBase, this.timingProvider.get());

         return fullScreenAdsBase;
      }

      /**
       * Adapter that forwards each get to adsModule.getContext and throws NullPointerException on
       * null; it caches nothing, so caching comes only from the DoubleCheck wrappers that consume
       * it, and the adapters below follow the same pattern.
       */
      public static final class ContextProvider implements Provider<Context>
      {
         public final FelisComponents adsModule;

         public ContextProvider(FelisComponents adsModule)
         {
            this.adsModule = adsModule;
         }

         @Override
         public Context get()
         {
            return Preconditions.checkNotNullFromComponent(this.adsModule.getContext());
         }
      }

      /**
       * Supplies the CoroutineDispatcher binding from adsModule.getIoScope on every get, with the
       * same null check.
       */
      public static final class CoroutineContextProvider implements Provider<CoroutineDispatcher>
      {
         public final FelisComponents adsModule;

         public CoroutineContextProvider(FelisComponents adsModule)
         {
            this.adsModule = adsModule;
         }

         @Override
         public CoroutineDispatcher get()
         {
            return Preconditions.checkNotNullFromComponent(this.adsModule.getIoScope());
         }
      }

      /**
       * Reads getAppInfo each time; InfoProvider, not this class, is the one that reads
       * getDeviceInfo.
       */
      public static final class DeviceInfoProvider implements Provider<AppInfo>
      {
         public final FelisComponents adsModule;

         public DeviceInfoProvider(FelisComponents adsModule)
         {
            this.adsModule = adsModule;
         }

         @Override
         public AppInfo get()
         {
            return Preconditions.checkNotNullFromComponent(this.adsModule.getAppInfo());
         }
      }

      /**
       * Reads getConfig on each get; injectFullScreenAds calls getConfig directly instead of going
       * through this adapter.
       */
      public static final class ConfigProvider implements Provider<Config>
      {
         public final FelisComponents adsModule;

         public ConfigProvider(FelisComponents adsModule)
         {
            this.adsModule = adsModule;
         }

         @Override
         public Config get()
         {
            return Preconditions.checkNotNullFromComponent(this.adsModule.getConfig());
         }
      }

      /**
       * Supplies ExtendedAppInfo from getDeviceInfo, the same getter injectFullScreenAds uses for
       * setAppInfo.
       */
      public static final class InfoProvider implements Provider<ExtendedAppInfo>
      {
         public final FelisComponents adsModule;

         public InfoProvider(FelisComponents adsModule)
         {
            this.adsModule = adsModule;
         }

         @Override
         public ExtendedAppInfo get()
         {
            return Preconditions.checkNotNullFromComponent(this.adsModule.getDeviceInfo());
         }
      }

      public static final class SchedulerProvider implements Provider<CoroutineScope>
      {
         public final FelisComponents adsModule;

         public SchedulerProvider(FelisComponents adsModule)
         {
            this.adsModule = adsModule;
         }

         @Override
         public CoroutineScope get()
         {
            return Preconditions.checkNotNullFromComponent(this.adsModule.getIoDispatcher());
         }
      }

      /**
       * Passed to the ten-provider factories as their fourth argument, just ahead of
       * schedulerProvider.
       */
      public static final class IoSchedulerProvider implements Provider<CoroutineScope>
      {
         public final FelisComponents adsModule;

         public IoSchedulerProvider(FelisComponents adsModule)
         {
            this.adsModule = adsModule;
         }

         @Override
         public CoroutineScope get()
         {
            return Preconditions.checkNotNullFromComponent(this.adsModule.getNetworkDispatcher());
         }
      }

      public static final class SessionProvider implements Provider<Session>
      {
         public final FelisComponents adsModule;

         public SessionProvider(FelisComponents adsModule)
         {
            this.adsModule = adsModule;
         }

         @Override
         public Session get()
         {
            return Preconditions.checkNotNullFromComponent(this.adsModule.getSession());
         }
      }

      public static final class ConnectivityProvider implements Provider<ConnectivityObserver>
      {
         public final FelisComponents adsModule;

         public ConnectivityProvider(FelisComponents adsModule)
         {
            this.adsModule = adsModule;
         }

         @Override
         public ConnectivityObserver get()
         {
            return Preconditions.checkNotNullFromComponent(this.adsModule.getConnectivityObserver());
         }
      }

      /**
       * Its only consumer is ZenmeViaPrefsFactory in initialize.
       */
      public static final class PreferencesProvider implements Provider<SharedPreferences>
      {
         public final FelisComponents adsModule;

         public PreferencesProvider(FelisComponents adsModule)
         {
            this.adsModule = adsModule;
         }

         @Override
         public SharedPreferences get()
         {
            return Preconditions.checkNotNullFromComponent(this.adsModule.getSharedPreferences());
         }
      }

      /**
       * Reads getPerformanceMonitor on each get; only AdsImplFactory consumes it.
       */
      public static final class PerformanceProvider implements Provider<PerformanceTracker>
      {
         public final FelisComponents adsModule;

         public PerformanceProvider(FelisComponents adsModule)
         {
            this.adsModule = adsModule;
         }

         @Override
         public PerformanceTracker get()
         {
            return Preconditions.checkNotNullFromComponent(this.adsModule.getPerformanceMonitor());
         }
      }
   }
}
