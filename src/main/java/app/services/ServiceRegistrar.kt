/*
 * Registers the five ad adapter factories (banner, native, interstitial, rewarded, splash) with
 * the ad provider service of the given AppServices. Only the banner and native factories receive
 * AppServices themselves; the others are built with no arguments.
 */
package app.services

import adapters.AdapterFactory.BannerAdapterFactory
import adapters.AdapterFactory.InterstitialAdapterFactory
import adapters.AdapterFactory.NativeAdapterFactory
import adapters.AdapterFactory.RewardedAdapterFactory
import adapters.AdapterFactory.SplashAdapterFactory
import com.ixtenix.inventory.navidad.AppServices

internal class ServiceRegistrar : ServiceModule {

    override fun register(appServices: AppServices) {
        // Android AdAdapter Registration
        appServices.adProviderService.addFactory(BannerAdapterFactory(appServices))
        appServices.adProviderService.addFactory(NativeAdapterFactory(appServices))
        appServices.adProviderService.addFactory(InterstitialAdapterFactory())
        appServices.adProviderService.addFactory(RewardedAdapterFactory())
        appServices.adProviderService.addFactory(SplashAdapterFactory())
    }
}
