/*
 * Dagger factory for the Set<AdsAttachable> binding. It holds eight providers. Each get call pulls
 * one value from every provider in constructor order, hands all eight to
 * FullScreenAdsModule.createInventory, and rejects a null set. The two FullScreenAdProvider slots
 * share a type, so only argument position tells them apart; AdsComponent fills the second slot
 * with the video-gallery interstitial provider.
 */
package ads.di;

import app.ads2.FullScreenAdProvider;

import ads.AdsApi;
import ads.fullscreen.FullScreenAd;
import ads.icon.AdIconSource;
import ads.splash.ActivityHelper;

import com.ixtenix.felis.ads.AdsAttachable;
import com.ixtenix.felis.ads.zenmevia.ZenmeViaAds;
import com.ixtenix.felis.ads.talbevio.TalbeVioAds;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.Set;

public final class AdModulesFactory implements Factory<Set<AdsAttachable>>
{
   public final Provider<FullScreenAdProvider> adsConfigProvider;
   public final Provider<FullScreenAdProvider> localAdsConfigProvider;
   public final Provider<FullScreenAd> adServiceProvider;
   public final Provider<AdsApi> timingProvider;
   public final Provider<ZenmeViaAds> zenmeViaProvider;
   public final Provider<TalbeVioAds> talbeVioProvider;
   public final Provider<ActivityHelper> splashAdProvider;
   public final Provider<AdIconSource> ixbeNiaGridProvider;

   /**
    * Arguments are stored by position only, so swapping the two FullScreenAdProvider arguments
    * still compiles but changes which value createInventory receives in each slot.
    */
   public AdModulesFactory(Provider<FullScreenAdProvider> provider, Provider<FullScreenAdProvider> provider2, Provider<FullScreenAd> provider3, Provider<AdsApi> provider4, Provider<ZenmeViaAds> provider5, Provider<TalbeVioAds> provider6, Provider<ActivityHelper> provider7, Provider<AdIconSource> provider8) {
      this.adsConfigProvider = provider;
      this.localAdsConfigProvider = provider2;
      this.adServiceProvider = provider3;
      this.timingProvider = provider4;
      this.zenmeViaProvider = provider5;
      this.talbeVioProvider = provider6;
      this.splashAdProvider = provider7;
      this.ixbeNiaGridProvider = provider8;
   }

   public static AdModulesFactory create(Provider<FullScreenAdProvider> adsConfigProvider, Provider<FullScreenAdProvider> localAdsConfigProvider, Provider<FullScreenAd> adServiceProvider, Provider<AdsApi> timingProvider, Provider<ZenmeViaAds> zenmeViaProvider, Provider<TalbeVioAds> talbeVioProvider, Provider<ActivityHelper> splashAdProvider, Provider<AdIconSource> ixbeNiaGridProvider)
   {
      return new AdModulesFactory(adsConfigProvider, localAdsConfigProvider, adServiceProvider, timingProvider, zenmeViaProvider, talbeVioProvider, splashAdProvider, ixbeNiaGridProvider);
   }

   /**
    * Static entry that needs no factory instance; checkNotNullFromProvides throws
    * NullPointerException if createInventory returns null.
    */
   public static Set<AdsAttachable> provideAdModules(FullScreenAdProvider adsConfigProvider, FullScreenAdProvider localAdsConfigProvider, FullScreenAd adServiceProvider, AdsApi timingProvider, ZenmeViaAds zenmeViaProvider, TalbeVioAds talbeVioProvider, ActivityHelper splashAdProvider, AdIconSource ixbeNiaGridProvider)
   {
      return Preconditions.checkNotNullFromProvides(FullScreenAdsModule.createInventory(adsConfigProvider, localAdsConfigProvider, adServiceProvider, timingProvider, zenmeViaProvider, talbeVioProvider, splashAdProvider, ixbeNiaGridProvider));
   }

   @Override
   public Set<AdsAttachable> get()
   {
      // Every get resolves all eight providers again; whether that yields fresh objects depends on
      // each provider, and the DoubleCheck wrappers AdsComponent passes in return their cached
      // instance.
      return provideAdModules(adsConfigProvider.get(), localAdsConfigProvider.get(), adServiceProvider.get(), timingProvider.get(), zenmeViaProvider.get(), talbeVioProvider.get(), splashAdProvider.get(), ixbeNiaGridProvider.get());
   }
}
