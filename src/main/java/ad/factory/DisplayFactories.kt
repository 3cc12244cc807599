/*
 * Static factories turn one AdStorage into display objects for each ad format, producing either
 * per-unit result processors or display registries. Most processor methods return a plain
 * AdDisplay, and most registry methods return an AdDisplayStrategyProvider; only the reward and
 * banner-registry methods pick other classes. Nothing is cached, so every call builds a new object
 * around the storage it is given.
 */
package ad.factory

import app.inventory.storage.AdStorage
import banner.ads.BannerAdUnitResultProcessor
import com.ixtenix.inventory.navidad.ads.banners.core.BannerAdDisplayStrategyFactory
import com.ixtenix.inventory.navidad.core.display.AdDisplay
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry
import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategyProvider
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor

interface DisplayFactories {

    companion object DisplayFactoryImpl {
        @JvmStatic
        fun createInterstitialDisplay(adStorageController: AdStorage): AdUnitResultProcessor =
            AdDisplay(adStorageController)

        /**
         * This is the one processor factory that does not return AdDisplay; it builds the
         * banner-specific processor, and its declared return type is that concrete class.
         */
        @JvmStatic
        fun createRewardDisplay(adStorageController: AdStorage): BannerAdUnitResultProcessor =  BannerAdUnitResultProcessor(adStorageController)

        @JvmStatic
        fun createBannerDisplay(adStorageController: AdStorage): AdUnitResultProcessor =
            AdDisplay(adStorageController)

        @JvmStatic
        fun createNativeDisplay(adStorageController: AdStorage): AdUnitResultProcessor =
            AdDisplay(adStorageController)

        @JvmStatic
        fun createOfferwallDisplay(adStorageController: AdStorage): AdUnitResultProcessor =
            AdDisplay(adStorageController)

        @JvmStatic
        fun createSplashDisplay(adStorageController: AdStorage): AdUnitResultProcessor =
            AdDisplay(adStorageController)

        @JvmStatic
        fun createVideoDisplay(adStorageController: AdStorage): AdUnitResultProcessor =
            AdDisplay(adStorageController)

        @JvmStatic
        fun createAppOpenDisplay(adStorageController: AdStorage): AdUnitResultProcessor =
            AdDisplay(adStorageController)

        @JvmStatic
        fun createFullscreenDisplay(adStorageController: AdStorage): AdUnitResultProcessor =
            AdDisplay(adStorageController)

        @JvmStatic
        fun createLanviTecDisplay(adStorageController: AdStorage): AdUnitResultProcessor =
            AdDisplay(adStorageController)

        fun createStorageAdsDisplay(adStorageController: AdStorage): AdDisplayRegistry =
            AdDisplayStrategyProvider(adStorageController)

        /**
         * Only the banner registry uses the banner strategy factory; every other registry method
         * returns a generic AdDisplayStrategyProvider.
         */
        fun createBannerAdsDisplay(adStorageController: AdStorage): AdDisplayRegistry =
            BannerAdDisplayStrategyFactory(adStorageController)

        fun createPreloadDisplay(adStorageController: AdStorage): AdDisplayRegistry =
            AdDisplayStrategyProvider(adStorageController)

        fun createRewardedDisplay(adDisplayStorageController: AdStorage): AdDisplayRegistry =
            AdDisplayStrategyProvider(adDisplayStorageController)

        fun createStickyDisplay(adStorageController: AdStorage): AdDisplayRegistry =
            AdDisplayStrategyProvider(adStorageController)

        fun createNotificationDisplay(adStorageController: AdStorage): AdDisplayRegistry =
            AdDisplayStrategyProvider(adStorageController)

        fun createPopupDisplay(adStorageController: AdStorage): AdDisplayRegistry =
            AdDisplayStrategyProvider(adStorageController)

        fun createFrameDisplay(adStorageController: AdStorage): AdDisplayRegistry =
            AdDisplayStrategyProvider(adStorageController)

        fun createOverlayDisplay(adStorageController: AdStorage): AdDisplayRegistry =
            AdDisplayStrategyProvider(adStorageController)

        fun createCustomDisplay(adStorageController: AdStorage): AdDisplayRegistry =
            AdDisplayStrategyProvider(adStorageController)
    }
}
