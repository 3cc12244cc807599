/*
 * Builds one selector controller per ad placement kind. Each is a new instance that gets the same
 * seven shared services plus a fixed AdUnits constant for its placement. Every function forwards
 * the adapter registry, selector registry, storage, task executor, app services, running
 * controller and lifecycle observer by position, in that order, and inserts the AdUnits value just
 * before the lifecycle observer. Nothing is cached, so calling a function twice gives two separate
 * controllers over the same dependencies. Several placements share one controller class and differ
 * only by that constant, and only the rewarded placement takes a second storage.
 */
package ad.factory

import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.ads.banners.core.BannerAdSelectorController
import com.ixtenix.inventory.navidad.ads.ixbevan.IxbeVanAdSelectorController
import com.ixtenix.inventory.navidad.ads.gamewallgrid.IxbeNiaGridAdSelectorController
import com.ixtenix.inventory.navidad.ads.news.ZenmeViaAdSelectorController
import com.ixtenix.inventory.navidad.ads.news.TalbeVioAdSelectorController
import com.ixtenix.inventory.navidad.ads.rewarded.core.RewardedAdSelectorController
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry
import com.ixtenix.inventory.navidad.core.selection.BaseAdSelectorController
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import ads.adapter.AdAdapterRegistry
import ads.selection.AdObserverSelectorController
import app.inventory.storage.AdStorage

interface AdSelectorFactory {
    companion object AdSelectorFactoryImpl {

        /**
         * Binds ZenmeViaAdSelectorController to AdUnits.DEFAULT_AUTO_NEWS. Its sibling
         * talbeVioSelector uses DEFAULT_MANUAL_NEWS, so the two controllers from the news package
         * differ in this constant as well as in class.
         */
        fun zenmeViaSelector(
            adAdapterRegistry: AdAdapterRegistry,
            adSelectorRegistry: AdSelectorRegistry,
            adStorageController: AdStorage,
            taskExecutorService: TaskExecutorService,
            appServices: AppServices,
            componentRunningController: ComponentRunningController,
            lifecycleObserver: LifecycleObserver
        ): AdSelectorController = ZenmeViaAdSelectorController(
            adAdapterRegistry,
            adSelectorRegistry,
            adStorageController,
            taskExecutorService,
            appServices,
            componentRunningController,
            AdUnits.DEFAULT_AUTO_NEWS,
            lifecycleObserver
        )

        /**
         * Binds BannerAdSelectorController to AdUnits.DEFAULT_BANNER. The result can be passed to
         * AdUnitFactory.bannerAdUnit together with a display controller and an AutoRefreshBanner.
         */
        fun bannerSelector(
            adAdapterRegistry: AdAdapterRegistry,
            adSelectorRegistry: AdSelectorRegistry,
            adStorageController: AdStorage,
            taskExecutorService: TaskExecutorService,
            appServices: AppServices,
            componentRunningController: ComponentRunningController,
            lifecycleObserver: LifecycleObserver
        ): AdSelectorController = BannerAdSelectorController(
            adAdapterRegistry,
            adSelectorRegistry,
            adStorageController,
            taskExecutorService,
            appServices,
            componentRunningController,
            AdUnits.DEFAULT_BANNER,
            lifecycleObserver
        )

        /**
         * Binds IxbeVanAdSelectorController to AdUnits.DEFAULT_DREAM_BUBBLE. The constant is
         * passed straight through without checks, so changing it here changes the unit this
         * controller is built with for every caller.
         */
        fun ixbeVanSelector(
            adAdapterRegistry: AdAdapterRegistry,
            adSelectorRegistry: AdSelectorRegistry,
            adStorageController: AdStorage,
            taskExecutorService: TaskExecutorService,
            appServices: AppServices,
            componentRunningController: ComponentRunningController,
            lifecycleObserver: LifecycleObserver
        ): AdSelectorController = IxbeVanAdSelectorController(
            adAdapterRegistry,
            adSelectorRegistry,
            adStorageController,
            taskExecutorService,
            appServices,
            componentRunningController,
            AdUnits.DEFAULT_DREAM_BUBBLE,
            lifecycleObserver
        )

        /**
         * Uses the generic BaseAdSelectorController rather than a subclass. interstitialSelector,
         * splashSelector and hotSplashSelector all do this, so for those three the AdUnits
         * constant (DEFAULT_INTERSTITIAL here) is the only thing that tells their controllers
         * apart.
         */
        fun interstitialSelector(
            adAdapterRegistry: AdAdapterRegistry,
            adSelectorRegistry: AdSelectorRegistry,
            adStorageController: AdStorage,
            taskExecutorService: TaskExecutorService,
            appServices: AppServices,
            componentRunningController: ComponentRunningController,
            lifecycleObserver: LifecycleObserver
        ): AdSelectorController = BaseAdSelectorController(
            adAdapterRegistry,
            adSelectorRegistry,
            adStorageController,
            taskExecutorService,
            appServices,
            componentRunningController,
            AdUnits.DEFAULT_INTERSTITIAL,
            lifecycleObserver
        )

        /**
         * Same wiring as zenmeViaSelector, but it builds TalbeVioAdSelectorController and binds it
         * to AdUnits.DEFAULT_MANUAL_NEWS.
         */
        fun talbeVioSelector(
            adAdapterRegistry: AdAdapterRegistry,
            adSelectorRegistry: AdSelectorRegistry,
            adStorageController: AdStorage,
            taskExecutorService: TaskExecutorService,
            appServices: AppServices,
            componentRunningController: ComponentRunningController,
            lifecycleObserver: LifecycleObserver
        ): AdSelectorController = TalbeVioAdSelectorController(
            adAdapterRegistry,
            adSelectorRegistry,
            adStorageController,
            taskExecutorService,
            appServices,
            componentRunningController,
            AdUnits.DEFAULT_MANUAL_NEWS,
            lifecycleObserver
        )

        /**
         * This is the only function with two AdStorage parameters. adStorageController goes in the
         * usual third slot and adDisplayStorageController right after it. Both share a type, so
         * swapping the two arguments still compiles. It returns the concrete
         * RewardedAdSelectorController instead of AdSelectorController, which is the type
         * AdUnitFactory.rewardedAdUnit requires.
         */
        fun rewardedSelector(
            adAdapterRegistry: AdAdapterRegistry,
            adSelectorRegistry: AdSelectorRegistry,
            adStorageController: AdStorage,
            adDisplayStorageController: AdStorage,
            taskExecutorService: TaskExecutorService,
            appServices: AppServices,
            componentRunningController: ComponentRunningController,
            lifecycleObserver: LifecycleObserver
        ): RewardedAdSelectorController = RewardedAdSelectorController(
            adAdapterRegistry,
            adSelectorRegistry,
            adStorageController,
            adDisplayStorageController,
            taskExecutorService,
            appServices,
            componentRunningController,
            AdUnits.DEFAULT_REWARDED,
            lifecycleObserver
        )

        /**
         * Binds the base controller to AdUnits.DEFAULT_SPLASH. hotSplashSelector is the second
         * splash variant and differs only in its constant.
         */
        fun splashSelector(
            adAdapterRegistry: AdAdapterRegistry,
            adSelectorRegistry: AdSelectorRegistry,
            adStorageController: AdStorage,
            taskExecutorService: TaskExecutorService,
            appServices: AppServices,
            componentRunningController: ComponentRunningController,
            lifecycleObserver: LifecycleObserver
        ): AdSelectorController = BaseAdSelectorController(
            adAdapterRegistry,
            adSelectorRegistry,
            adStorageController,
            taskExecutorService,
            appServices,
            componentRunningController,
            AdUnits.DEFAULT_SPLASH,
            lifecycleObserver
        )

        /**
         * Binds IxbeNiaGridAdSelectorController to AdUnits.DEFAULT_GAME_WALL_GRID. Like every
         * function here it passes arguments by position, so adding or reordering a constructor
         * parameter in that class means updating this call in the same order.
         */
        fun ixbeNiaGridSelector(
            adAdapterRegistry: AdAdapterRegistry,
            adSelectorRegistry: AdSelectorRegistry,
            adStorageController: AdStorage,
            taskExecutorService: TaskExecutorService,
            appServices: AppServices,
            componentRunningController: ComponentRunningController,
            lifecycleObserver: LifecycleObserver
        ): AdSelectorController = IxbeNiaGridAdSelectorController(
            adAdapterRegistry,
            adSelectorRegistry,
            adStorageController,
            taskExecutorService,
            appServices,
            componentRunningController,
            AdUnits.DEFAULT_GAME_WALL_GRID,
            lifecycleObserver
        )

        /**
         * Builds a second BaseAdSelectorController for splash, bound to AdUnits.HOT_SPLASH, so it
         * can exist side by side with the splashSelector controller, each with its own unit.
         */
        fun hotSplashSelector(
            adAdapterRegistry: AdAdapterRegistry,
            adSelectorRegistry: AdSelectorRegistry,
            adStorageController: AdStorage,
            taskExecutorService: TaskExecutorService,
            appServices: AppServices,
            componentRunningController: ComponentRunningController,
            lifecycleObserver: LifecycleObserver
        ): AdSelectorController = BaseAdSelectorController(
            adAdapterRegistry,
            adSelectorRegistry,
            adStorageController,
            taskExecutorService,
            appServices,
            componentRunningController,
            AdUnits.HOT_SPLASH,
            lifecycleObserver
        )

        /**
         * Builds an AdObserverSelectorController bound to AdUnits.TTFTV_MREC; this class is
         * imported from ads.selection rather than the com.ixtenix packages. Its result can be
         * paired with AdUnitFactory.mrecAdUnit, which wraps a selector with an MrecDisplay.
         */
        fun mrecSelector(
            adAdapterRegistry: AdAdapterRegistry,
            adSelectorRegistry: AdSelectorRegistry,
            adStorageController: AdStorage,
            taskExecutorService: TaskExecutorService,
            appServices: AppServices,
            componentRunningController: ComponentRunningController,
            lifecycleObserver: LifecycleObserver
        ): AdSelectorController = AdObserverSelectorController(
            adAdapterRegistry,
            adSelectorRegistry,
            adStorageController,
            taskExecutorService,
            appServices,
            componentRunningController,
            AdUnits.TTFTV_MREC,
            lifecycleObserver
        )
    }
}
