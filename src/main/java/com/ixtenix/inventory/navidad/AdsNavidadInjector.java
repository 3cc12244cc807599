/*
 * Populates the dependency fields of an O7AdsNavidad instance from twenty-five providers. Thirteen
 * fields receive Lazy wrappers built with DoubleCheck.lazy: the twelve ad fields from
 * defaultInterstitial through defaultIxbeNiaGrid, plus externalTracker. Each of those objects is
 * created only on its first get() and then cached. The other twelve services are resolved eagerly
 * during injection. The static inject methods each assign exactly one field, so they can also be
 * used on their own.
 */
package com.ixtenix.inventory.navidad;

import android.content.Context;

import com.ixtenix.felis.core.info.AppInfo;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import com.ixtenix.inventory.navidad.o7.services.AdRepository;
import com.ixtenix.inventory.navidad.o7.services.InventoryPersistence;
import com.ixtenix.inventory.navidad.o7.services.LegislationService;
import com.ixtenix.inventory.navidad.o7.services.NetworkUpdateService;

import java.beans.PropertyChangeSupport;

import ads.AdSettings;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import app.services.PromotionLauncher;

/**
 * Every provider field is public and starts null, and injectFields reads each one without a check,
 * so all must be filled before injection.
 */
public final class AdsNavidadInjector {
  public Provider<InterstitialAd> interstitialProvider;

  public Provider<BannerAd> bannerProvider;

  /**
   * Has the same BannerAd type as bannerProvider. Keeping the two apart lets the default and
   * adjustable banners come from different bindings and be cached in separate Lazy wrappers.
   */
  public Provider<BannerAd> adjustableBannerProvider;

  public Provider<AdType$ZenmeVia> zenmeViaProvider;

  public Provider<AdType$TalbeVio> talbeVioProvider;

  public Provider<ContainerBannerAd> ixbeVanProvider;

  public Provider<RewardedAd> rewardedProvider;

  public Provider<ViewAd> ttftvMrecProvider;

  public Provider<NativeAd2> nativeProvider;

  public Provider<FullscreenAd> splashProvider;

  /**
   * Splash and hot splash share the FullscreenAd type but have their own providers and Lazy
   * fields, so resolving one never creates the other.
   */
  public Provider<FullscreenAd> hotSplashProvider;

  public Provider<AdType$IxbeNiaGrid> ixbeNiaGridProvider;

  public Provider<Context> contextProvider;

  /**
   * AppServices is injected as one object; its inner services come from its own constructor, not
   * from this injector.
   */
  public Provider<AppServices> appServicesProvider;

  public Provider<NetworkUpdateService> updateServiceProvider;

  /**
   * The TaskExecutor and InventoryPersistence types injected here differ from the
   * TaskExecutorService and PersistenceService types held inside AppServices.
   */
  public Provider<TaskExecutor> taskExecutorServiceProvider;

  public Provider<InventoryPersistence> persistenceServiceProvider;

  public Provider<PropertyChangeSupport> propertyChangeSupportProvider;

  public Provider<LifecycleObserver> lifecycleObserverProvider;

  /**
   * Feeds externalTracker, the only non-ad field injected lazily, so its PromotionLauncher is
   * built only when first requested.
   */
  public Provider<PromotionLauncher> externalTrackerProvider;

  public Provider<AppInfo> environmentInfoProvider;

  public Provider<AdSettings> settingsProvider;

  public Provider<AdRepository> adProviderServiceProvider;

  public Provider<LegislationService> legislationServiceProvider;

  public Provider<CoroutineDispatcher> mainDispatcherProvider;

  /**
   * Stores the Lazy as given and resolves nothing here, so the ad object is built on the
   * instance's first defaultInterstitial.get() call.
   */
  public static void injectDefaultInterstitial(O7AdsNavidad instance,
      Lazy<InterstitialAd> defaultInterstitial) {
    instance.defaultInterstitial = defaultInterstitial;
  }
  
  public static void injectDefaultBanner(O7AdsNavidad instance,
      Lazy<BannerAd> defaultBanner) {
    instance.defaultBanner = defaultBanner;
  }
  
  public static void injectAdjustableBanner(O7AdsNavidad instance,
      Lazy<BannerAd> adjustableBanner) {
    instance.adjustableBanner = adjustableBanner;
  }
  
  public static void injectDefaultZenmeVia(O7AdsNavidad instance,
      Lazy<AdType$ZenmeVia> defaultZenmeVia) {
    instance.defaultZenmeVia = defaultZenmeVia;
  }
  
  public static void injectDefaultTalbeVio(O7AdsNavidad instance,
      Lazy<AdType$TalbeVio> defaultTalbeVio) {
    instance.defaultTalbeVio = defaultTalbeVio;
  }
  
  public static void injectDefaultIxbeVan(O7AdsNavidad instance,
      Lazy<ContainerBannerAd> defaultIxbeVan) {
    instance.defaultIxbeVan = defaultIxbeVan;
  }
  
  public static void injectDefaultRewarded(O7AdsNavidad instance,
      Lazy<RewardedAd> defaultRewarded) {
    instance.defaultRewarded = defaultRewarded;
  }
  
  public static void injectTtftvMrec(O7AdsNavidad instance, Lazy<ViewAd> ttftvMrec) {
    instance.ttftvMrec = ttftvMrec;
  }
  
  public static void injectDefaultNative(O7AdsNavidad instance,
      Lazy<NativeAd2> defaultNative) {
    instance.defaultNative = defaultNative;
  }
  
  public static void injectDefaultSplash(O7AdsNavidad instance,
      Lazy<FullscreenAd> defaultSplash) {
    instance.defaultSplash = defaultSplash;
  }
  
  public static void injectHotSplash(O7AdsNavidad instance, Lazy<FullscreenAd> hotSplash) {
    instance.hotSplash = hotSplash;
  }
  
  public static void injectDefaultIxbeNiaGrid(O7AdsNavidad instance,
      Lazy<AdType$IxbeNiaGrid> defaultIxbeNiaGrid) {
    instance.defaultIxbeNiaGrid = defaultIxbeNiaGrid;
  }
  
  /**
   * Values from the eager providers are stored directly; unlike the Lazy fields, they exist as
   * soon as injection finishes.
   */
  public static void injectContext(O7AdsNavidad instance, Context context) {
    instance.context = context;
  }
  
  public static void injectAppServices(O7AdsNavidad instance, AppServices appServices) {
    instance.appServices = appServices;
  }
  
  public static void injectUpdateService(O7AdsNavidad instance, NetworkUpdateService updateService) {
    instance.updateService = updateService;
  }
  
  public static void injectTaskExecutorService(O7AdsNavidad instance,
      TaskExecutor taskExecutorService) {
    instance.taskExecutorService = taskExecutorService;
  }
  
  public static void injectPersistenceService(O7AdsNavidad instance,
      InventoryPersistence persistenceService) {
    instance.persistenceService = persistenceService;
  }
  
  public static void injectPropertyChangeSupport(O7AdsNavidad instance,
      PropertyChangeSupport propertyChangeSupport) {
    instance.propertyChangeSupport = propertyChangeSupport;
  }
  
  public static void injectLifecycleObserver(O7AdsNavidad instance,
      LifecycleObserver lifecycleObserver) {
    instance.lifecycleObserver = lifecycleObserver;
  }
  
  /**
   * Takes a Lazy, unlike the surrounding service setters, so the launcher stays unbuilt until
   * used.
   */
  public static void injectExternalTracker(O7AdsNavidad instance,
      Lazy<PromotionLauncher> externalTracker) {
    instance.externalTracker = externalTracker;
  }
  
  public static void injectEnvironmentInfo(O7AdsNavidad instance, AppInfo environmentInfo) {
    instance.environmentInfo = environmentInfo;
  }
  
  public static void injectSettings(O7AdsNavidad instance, AdSettings settings) {
    instance.settings = settings;
  }
  
  public static void injectAdProviderService(O7AdsNavidad instance,
      AdRepository adProviderService) {
    instance.adProviderService = adProviderService;
  }
  
  public static void injectLegislationService(O7AdsNavidad instance,
      LegislationService legislationService) {
    instance.legislationService = legislationService;
  }
  
  public static void injectMainDispatcher(O7AdsNavidad instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }
  
  /**
   * Casts without checking, so any object other than O7AdsNavidad throws ClassCastException before
   * a field is set.
   */
  public void injectMembers(Object instance) {
    injectFields((O7AdsNavidad) instance);
  }
  
  /**
   * Order matters only for the eager providers. The Lazy wrappers call nothing now, while each
   * eager get() runs here in sequence from context to mainDispatcher. An exception stops the rest
   * and leaves the later fields unset.
   */
  public void injectFields(O7AdsNavidad instance) {
    // DoubleCheck.lazy keeps the first value the provider returns, so repeated get() on the field
    // yields the same ad object for this instance.
    injectDefaultInterstitial(instance, DoubleCheck.lazy(interstitialProvider));
    injectDefaultBanner(instance, DoubleCheck.lazy(bannerProvider));
    injectAdjustableBanner(instance, DoubleCheck.lazy(adjustableBannerProvider));
    injectDefaultZenmeVia(instance, DoubleCheck.lazy(zenmeViaProvider));
    injectDefaultTalbeVio(instance, DoubleCheck.lazy(talbeVioProvider));
    injectDefaultIxbeVan(instance, DoubleCheck.lazy(ixbeVanProvider));
    injectDefaultRewarded(instance, DoubleCheck.lazy(rewardedProvider));
    injectTtftvMrec(instance, DoubleCheck.lazy(ttftvMrecProvider));
    injectDefaultNative(instance, DoubleCheck.lazy(nativeProvider));
    injectDefaultSplash(instance, DoubleCheck.lazy(splashProvider));
    injectHotSplash(instance, DoubleCheck.lazy(hotSplashProvider));
    injectDefaultIxbeNiaGrid(instance, DoubleCheck.lazy(ixbeNiaGridProvider));
    // The eager section starts here; each get() runs at once and its result is stored as is.
    injectContext(instance, contextProvider.get());
    injectAppServices(instance, appServicesProvider.get());
    injectUpdateService(instance, updateServiceProvider.get());
    injectTaskExecutorService(instance, taskExecutorServiceProvider.get());
    injectPersistenceService(instance, persistenceServiceProvider.get());
    injectPropertyChangeSupport(instance, propertyChangeSupportProvider.get());
    injectLifecycleObserver(instance, lifecycleObserverProvider.get());
    injectExternalTracker(instance, DoubleCheck.lazy(externalTrackerProvider));
    injectEnvironmentInfo(instance, environmentInfoProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectAdProviderService(instance, adProviderServiceProvider.get());
    injectLegislationService(instance, legislationServiceProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
  }
}
