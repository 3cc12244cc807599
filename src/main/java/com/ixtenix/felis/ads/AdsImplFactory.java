/*
 * Builds an AdsImpl from seventeen dependencies, each held behind a javax.inject Provider. The
 * constructor and the static create only store the providers. get() pulls one value from every
 * provider and passes them by position to newInstance, which calls the AdsImpl constructor.
 * newInstance can also be called directly with ready objects, which skips the providers. The
 * factory keeps no state besides its providers, so one instance can serve any number of get()
 * calls.
 */
package com.ixtenix.felis.ads;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.ixtenix.felis.ads.zenmevia.ZenmeViaAds;
import com.ixtenix.felis.ads.banner.AdjustableBanner;
import com.ixtenix.felis.ads.banner.Banner;
import com.ixtenix.felis.ads.ixbevan.IxbeVan;
import com.ixtenix.felis.ads.talbevio.TalbeVioAds;
import com.ixtenix.felis.ads.mrec.MediumRectangle;
import com.ixtenix.felis.ads.nat.NativeAd;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.performance.PerformanceTracker;

import app.ads2.FullScreenAdProvider;
import ads.fullscreen.FullScreenAd;
import ads.icon.AdIconSource;
import ads.AdsApi;
import helper.ActivityHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * As a dagger Factory it only produces instances when asked; nothing here scopes or caches the
 * AdsImpl it returns.
 */
public final class AdsImplFactory implements Factory<AdsImpl> {
  public final Provider<Banner> bannerProvider;

  public final Provider<AdjustableBanner> adjustableBannerProvider;

  /**
   * interstitialProvider and rewardedProvider share the type FullScreenAdProvider, so only their
   * position in the constructor, create and newInstance keeps them apart; swapping them still
   * compiles.
   */
  public final Provider<FullScreenAdProvider> interstitialProvider;

  public final Provider<FullScreenAdProvider> rewardedProvider;

  public final Provider<MediumRectangle> mediumRectangleProvider;

  public final Provider<FullScreenAd> nativeBannerProvider;

  public final Provider<ZenmeViaAds> zenmeViaProvider;

  public final Provider<TalbeVioAds> talbeVioProvider;

  public final Provider<IxbeVan> ixbeVanProvider;

  public final Provider<ActivityHelper> appOpenProvider;

  public final Provider<NativeAd> nativeAdProvider;

  public final Provider<AdIconSource> videoProvider;

  public final Provider<AdsApi> trackerProvider;

  public final Provider<FragmentActivity> activityProvider;

  public final Provider<PerformanceTracker> performanceTrackerProvider;

  public final Provider<Lifecycle> lifecycleProvider;

  public final Provider<Config> configProvider;

  /**
   * Stores each provider without calling it, so no dependency is created until get() runs; the
   * parameter order must stay in step with create and newInstance.
   */
  public AdsImplFactory(Provider<Banner> bannerProvider,
                        Provider<AdjustableBanner> adjustableBannerProvider,
                        Provider<FullScreenAdProvider> interstitialProvider,
                        Provider<FullScreenAdProvider> rewardedProvider,
                        Provider<MediumRectangle> mediumRectangleProvider,
                        Provider<FullScreenAd> nativeBannerProvider,
                        Provider<ZenmeViaAds> zenmeViaProvider,
                        Provider<TalbeVioAds> talbeVioProvider,
                        Provider<IxbeVan> ixbeVanProvider,
                        Provider<ActivityHelper> appOpenProvider,
                        Provider<NativeAd> nativeAdProvider,
                        Provider<AdIconSource> videoProvider,
                        Provider<AdsApi> trackerProvider,
                        Provider<FragmentActivity> activityProvider,
                        Provider<PerformanceTracker> performanceTrackerProvider,
                        Provider<Lifecycle> lifecycleProvider, Provider<Config> configProvider) {
    this.bannerProvider = bannerProvider;
    this.adjustableBannerProvider = adjustableBannerProvider;
    this.interstitialProvider = interstitialProvider;
    this.rewardedProvider = rewardedProvider;
    this.mediumRectangleProvider = mediumRectangleProvider;
    this.nativeBannerProvider = nativeBannerProvider;
    this.zenmeViaProvider = zenmeViaProvider;
    this.talbeVioProvider = talbeVioProvider;
    this.ixbeVanProvider = ixbeVanProvider;
    this.appOpenProvider = appOpenProvider;
    this.nativeAdProvider = nativeAdProvider;
    this.videoProvider = videoProvider;
    this.trackerProvider = trackerProvider;
    this.activityProvider = activityProvider;
    this.performanceTrackerProvider = performanceTrackerProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AdsImpl get() {
    return newInstance(bannerProvider.get(), adjustableBannerProvider.get(),
        interstitialProvider.get(), rewardedProvider.get(), mediumRectangleProvider.get(), nativeBannerProvider.get(), zenmeViaProvider.get(), talbeVioProvider.get(), ixbeVanProvider.get(), appOpenProvider.get(), nativeAdProvider.get(), videoProvider.get(), trackerProvider.get(), activityProvider.get(), performanceTrackerProvider.get(), lifecycleProvider.get(), configProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same seventeen providers in the same order.
   */
  public static AdsImplFactory create(Provider<Banner> bannerProvider,
                                      Provider<AdjustableBanner> adjustableBannerProvider,
                                      Provider<FullScreenAdProvider> interstitialProvider,
                                      Provider<FullScreenAdProvider> rewardedProvider,
                                      Provider<MediumRectangle> mediumRectangleProvider,
                                      Provider<FullScreenAd> nativeBannerProvider,
                                      Provider<ZenmeViaAds> zenmeViaProvider,
                                      Provider<TalbeVioAds> talbeVioProvider,
                                      Provider<IxbeVan> ixbeVanProvider,
                                      Provider<ActivityHelper> appOpenProvider,
                                      Provider<NativeAd> nativeAdProvider,
                                      Provider<AdIconSource> videoProvider,
                                      Provider<AdsApi> trackerProvider,
                                      Provider<FragmentActivity> activityProvider,
                                      Provider<PerformanceTracker> performanceTrackerProvider,
                                      Provider<Lifecycle> lifecycleProvider,
                                      Provider<Config> configProvider) {
    return new AdsImplFactory(bannerProvider, adjustableBannerProvider, interstitialProvider, rewardedProvider, mediumRectangleProvider, nativeBannerProvider, zenmeViaProvider, talbeVioProvider, ixbeVanProvider, appOpenProvider, nativeAdProvider, videoProvider, trackerProvider, activityProvider, performanceTrackerProvider, lifecycleProvider, configProvider);
  }

  /**
   * Passes the arguments to the AdsImpl constructor in exactly this order, so the first
   * FullScreenAdProvider lands in its third parameter and the second in its fourth.
   */
  public static AdsImpl newInstance(Banner banner, AdjustableBanner adjustableBanner,
      FullScreenAdProvider interstitial, FullScreenAdProvider rewarded,
      MediumRectangle mediumRectangle, FullScreenAd nativeBanner, ZenmeViaAds zenmeVia,
      TalbeVioAds talbeVio, IxbeVan ixbeVan, ActivityHelper appOpen,
      NativeAd nativeAd, AdIconSource video, AdsApi tracker, FragmentActivity activity,
      PerformanceTracker performanceTracker, Lifecycle lifecycle, Config config) {
    return new AdsImpl(banner, adjustableBanner, interstitial, rewarded, mediumRectangle, nativeBanner, zenmeVia, talbeVio, ixbeVan, appOpen, nativeAd, video, tracker, activity, performanceTracker, lifecycle, config);
  }
}
