/*
 * Dagger factory for AdsImpl that holds sixteen providers, one per constructor argument. The
 * constructor and create only store them, so nothing is built when the factory is made. Each get
 * asks every provider for a value and hands all sixteen to a new AdsImpl. Whether those values are
 * fresh or shared depends on the providers, not on this class.
 */
package com.ixtenix.felis.ads;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import app.ads.FullScreenAdsContract;
import app.ads3.FullScreenAdsBridge;
import app.ads4.AdInventory;
import app.fullscreen.FullScreenAdsCatalog;

import com.ixtenix.felis.ads.banner.Banner;
import com.ixtenix.felis.ads.ixbevan.IxbeVan;
import com.ixtenix.felis.ads.mrec.MediumRectangle;
import com.ixtenix.felis.ads.nat.NativeAd;
import com.ixtenix.felis.ads.talbevio.TalbeVioAds;
import com.ixtenix.felis.ads.zenmevia.ZenmeViaAds;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.performance.PerformanceTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

import fullscreen.FullScreenAdsApi;

/**
 * Builds the ads component's AdManager (AdsImpl) on every get(); the component scopes it.
 * Arguments follow AdsImpl's constructor order.
 */
public final class AdsManagerFactory implements Factory<AdsImpl> {
  /**
   * Providers are kept as given, so a null one fails only when get calls it.
   */
  private final Provider<Banner> bannerProvider;
  /**
   * The interstitial and video gallery interstitial providers share one type, so only their
   * position tells them apart, and swapping them in a call still compiles.
   */
  private final Provider<FullScreenAdsContract> interstitialProvider;
  private final Provider<FullScreenAdsContract> videoGalleryInterstitialProvider;
  private final Provider<MediumRectangle> mediumRectangleProvider;
  private final Provider<FullScreenAdsApi> rewardedProvider;
  private final Provider<ZenmeViaAds> zenmeViaProvider;
  private final Provider<TalbeVioAds> talbeVioProvider;
  private final Provider<IxbeVan> ixbeVanProvider;
  /**
   * Splash, native and grid ads each come from a provider of their own type, so the compiler keeps
   * these from being mixed up.
   */
  private final Provider<FullScreenAdsBridge> splashProvider;
  private final Provider<NativeAd> nativeAdProvider;
  private final Provider<FullScreenAdsCatalog> ixbeNiaGridProvider;
  private final Provider<AdInventory> adInventoryProvider;
  /**
   * The activity and lifecycle come from the graph like the ads, so each AdsImpl is bound to
   * whatever activity this provider returns when get runs.
   */
  private final Provider<FragmentActivity> activityProvider;
  private final Provider<PerformanceTracker> performanceTrackerProvider;
  private final Provider<Lifecycle> lifecycleProvider;
  private final Provider<Config> configProvider;

  /**
   * Parameter order matches the fields and create, which forwards to this constructor unchanged.
   */
  public AdsManagerFactory(Provider<Banner> bannerProvider,
      Provider<FullScreenAdsContract> interstitialProvider,
      Provider<FullScreenAdsContract> videoGalleryInterstitialProvider,
      Provider<MediumRectangle> mediumRectangleProvider,
      Provider<FullScreenAdsApi> rewardedProvider, Provider<ZenmeViaAds> zenmeViaProvider,
      Provider<TalbeVioAds> talbeVioProvider, Provider<IxbeVan> ixbeVanProvider,
      Provider<FullScreenAdsBridge> splashProvider, Provider<NativeAd> nativeAdProvider,
      Provider<FullScreenAdsCatalog> ixbeNiaGridProvider, Provider<AdInventory> adInventoryProvider,
      Provider<FragmentActivity> activityProvider,
      Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<Lifecycle> lifecycleProvider, Provider<Config> configProvider) {
    this.bannerProvider = bannerProvider;
    this.interstitialProvider = interstitialProvider;
    this.videoGalleryInterstitialProvider = videoGalleryInterstitialProvider;
    this.mediumRectangleProvider = mediumRectangleProvider;
    this.rewardedProvider = rewardedProvider;
    this.zenmeViaProvider = zenmeViaProvider;
    this.talbeVioProvider = talbeVioProvider;
    this.ixbeVanProvider = ixbeVanProvider;
    this.splashProvider = splashProvider;
    this.nativeAdProvider = nativeAdProvider;
    this.ixbeNiaGridProvider = ixbeNiaGridProvider;
    this.adInventoryProvider = adInventoryProvider;
    this.activityProvider = activityProvider;
    this.performanceTrackerProvider = performanceTrackerProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.configProvider = configProvider;
  }

  /**
   * Static entry point with the same sixteen parameters; it adds nothing over the constructor.
   */
  public static AdsManagerFactory create(Provider<Banner> bannerProvider,
      Provider<FullScreenAdsContract> interstitialProvider,
      Provider<FullScreenAdsContract> videoGalleryInterstitialProvider,
      Provider<MediumRectangle> mediumRectangleProvider,
      Provider<FullScreenAdsApi> rewardedProvider, Provider<ZenmeViaAds> zenmeViaProvider,
      Provider<TalbeVioAds> talbeVioProvider, Provider<IxbeVan> ixbeVanProvider,
      Provider<FullScreenAdsBridge> splashProvider, Provider<NativeAd> nativeAdProvider,
      Provider<FullScreenAdsCatalog> ixbeNiaGridProvider, Provider<AdInventory> adInventoryProvider,
      Provider<FragmentActivity> activityProvider,
      Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<Lifecycle> lifecycleProvider, Provider<Config> configProvider) {
    // Forwards in declaration order, and a mismatch between the two same-typed interstitial
    // providers here would not be caught by the compiler.
    return new AdsManagerFactory(bannerProvider, interstitialProvider, videoGalleryInterstitialProvider, mediumRectangleProvider, rewardedProvider, zenmeViaProvider, talbeVioProvider, ixbeVanProvider, splashProvider, nativeAdProvider, ixbeNiaGridProvider, adInventoryProvider, activityProvider, performanceTrackerProvider, lifecycleProvider, configProvider);
  }

  /**
   * Java evaluates the arguments left to right, so the providers are asked in field order, banner
   * first and config last.
   */
  @Override
  public AdsImpl get() {
    // If any provider throws, no AdsImpl is built, and the providers asked before it have already
    // run.
    return new AdsImpl(bannerProvider.get(), interstitialProvider.get(), videoGalleryInterstitialProvider.get(), mediumRectangleProvider.get(), rewardedProvider.get(), zenmeViaProvider.get(), talbeVioProvider.get(), ixbeVanProvider.get(), splashProvider.get(), nativeAdProvider.get(), ixbeNiaGridProvider.get(), adInventoryProvider.get(), activityProvider.get(), performanceTrackerProvider.get(), lifecycleProvider.get(), configProvider.get());
  }
}
