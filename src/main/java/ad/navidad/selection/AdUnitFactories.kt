/*
 * Builds the controller for each ad placement, pairing a concrete presenter class with one fixed
 * AdUnits constant so callers never pass the unit themselves. Callers reach the methods through
 * the companion's factory field, which points at the AdUnitFactoryProvider object. Every method
 * forwards its arguments to a constructor and returns a new instance on each call, with no caching
 * or shared state. The full-page, splash and native methods take five collaborators. The banner,
 * MREC and IxbeVan methods also take a result storage, a container or stats source, a
 * DisplayStateController and a LifecycleObserver.
 */
package ad.navidad.selection

import ad.event.AdEventFactory
import app.ads.ActivityShowable
import app.ads.AdResultSink
import app.ads.DisplayStrategyProvider
import app.ads.FullpageAdPresenter
import app.ads.mrec.AdDisplayController
import app.ads.mrec.MrecAdContainer2
import app.banner.AdUnitManager
import app.banner.BannerPresenter
import app.banner.BannerStorage
import app.mrec.MrecAdProvider
import app.stats.CampaignStats
import app.stats.CampaignStatsTracker
import ads.splash.DefaultSplashAdPresenter
import ads.splash.SplashAdPresenter
import ads.unit.AdDisplayCallbacks
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.ads.ixbevan.IxbeVanAdContainerProvider
import com.ixtenix.inventory.navidad.ads.ixbevan.IxbeVanAdDisplayController
import com.ixtenix.inventory.navidad.core.common.TaskExecutor
import com.ixtenix.inventory.navidad.core.common.running.DisplayStateController
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import navidad.storage.AdUnitResultStorage

// Creates the ad unit controllers, each bound to its AdUnits value.
interface AdUnitFactories {
    /**
     * The companion lets callers write AdUnitFactories.factory.createX(...) without any instance
     * of the interface, which declares no members to implement.
     */
    companion object {
        /**
         * Reading the object through this field or by its own name gives the same singleton.
         */
        val factory: AdUnitFactoryProvider = AdUnitFactoryProvider
    }
    
    /**
     * Stateless singleton. The methods differ only in the concrete class they build and the
     * AdUnits constant they fix, so a new placement needs one more method that puts its constant
     * where that constructor expects it.
     */
    object AdUnitFactoryProvider {
        /**
         * Interstitial, rewarded, IxbeNiaGrid, ZenmeViaAd and TalbeVio all build
         * FullpageAdPresenter with identical arguments. Only the AdUnits constant differs, here
         * DEFAULT_INTERSTITIAL, so the constant is what tells these instances apart.
         */
        fun createInterstitial(
            adDisplayRegistry: DisplayStrategyProvider,
            adUnitResultProcessor: AdResultSink,
            taskExecutorService: TaskExecutor,
            appServices: AppServices,
            adEventUtil: AdEventFactory
        ): ActivityShowable = FullpageAdPresenter(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.DEFAULT_INTERSTITIAL)
        
        /**
         * Builds the same DefaultSplashAdPresenter type as createSplash, differing only in the
         * HOT_SPLASH unit instead of DEFAULT_SPLASH.
         */
        fun createHotSplash(
            adDisplayRegistry: DisplayStrategyProvider,
            adUnitResultProcessor: AdResultSink,
            taskExecutorService: TaskExecutor,
            appServices: AppServices,
            adEventUtil: AdEventFactory
        ): SplashAdPresenter = DefaultSplashAdPresenter(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.HOT_SPLASH)
        
        /**
         * The constructor is written with its full package because
         * app.ads.mrec.AdDisplayController is imported under the same simple name. The result is
         * typed as AdDisplayCallbacks rather than as either controller.
         */
        fun createNative(
            adDisplayRegistry: DisplayStrategyProvider,
            adUnitResultProcessor: AdResultSink,
            taskExecutorService: TaskExecutor,
            appServices: AppServices,
            adEventUtil: AdEventFactory
        ): AdDisplayCallbacks = ads.unit.AdDisplayController(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.DEFAULT_NATIVE)
        
        /**
         * BannerPresenter takes the storage before the result processor, so adStorageController is
         * passed ahead of adUnitResultProcessor, the reverse of this method's parameter order;
         * keep that swap when editing. The stats argument here is a CampaignStatsTracker.
         */
        fun createDefaultBanner(
            adDisplayRegistry: DisplayStrategyProvider,
            adUnitResultProcessor: BannerStorage,
            adStorageController: AdUnitResultStorage,
            taskExecutorService: TaskExecutor,
            bannerAdContainerChoreographer: CampaignStatsTracker,
            appServices: AppServices,
            adEventUtil: AdEventFactory,
            displayStateController: DisplayStateController,
            lifecycleObserver: LifecycleObserver
        ): AdUnitManager = BannerPresenter(
            adDisplayRegistry,
            adStorageController,
            adUnitResultProcessor,
            taskExecutorService,
            bannerAdContainerChoreographer,
            appServices,
            adEventUtil,
            AdUnits.DEFAULT_BANNER,
            displayStateController,
            lifecycleObserver
        )
        
        /**
         * MrecAdContainer2 expects the task executor before the storage, and the unit constant
         * ninth, just before the lifecycle observer, so the arguments do not follow the parameter
         * order.
         */
        fun createTtftvMrec(
            adDisplayRegistry: DisplayStrategyProvider,
            adUnitResultProcessor: AdResultSink,
            adStorageController: AdUnitResultStorage,
            taskExecutorService: TaskExecutor,
            mrecAdContainerChoreographer: MrecAdProvider,
            appServices: AppServices,
            adEventUtil: AdEventFactory,
            displayStateController: DisplayStateController,
            lifecycleObserver: LifecycleObserver
        ): AdDisplayController = MrecAdContainer2(
            adDisplayRegistry,
            adUnitResultProcessor,
            taskExecutorService,
            adStorageController,
            appServices,
            adEventUtil,
            mrecAdContainerChoreographer,
            displayStateController,
            AdUnits.TTFTV_MREC,
            lifecycleObserver
        )
        
        /**
         * Same BannerPresenter construction and argument swap as createDefaultBanner, but the
         * stats argument is typed CampaignStats and the unit is ADJUSTABLE_BANNER.
         */
        fun createAdjustableBanner(
            adDisplayRegistry: DisplayStrategyProvider,
            adUnitResultProcessor: BannerStorage,
            adStorageController: AdUnitResultStorage,
            taskExecutorService: TaskExecutor,
            bannerAdContainerChoreographer: CampaignStats,
            appServices: AppServices,
            adEventUtil: AdEventFactory,
            displayStateController: DisplayStateController,
            lifecycleObserver: LifecycleObserver
        ): AdUnitManager = BannerPresenter(
            adDisplayRegistry,
            adStorageController,
            adUnitResultProcessor,
            taskExecutorService,
            bannerAdContainerChoreographer,
            appServices,
            adEventUtil,
            AdUnits.ADJUSTABLE_BANNER,
            displayStateController,
            lifecycleObserver
        )
        
        /**
         * Uses the same argument order as createTtftvMrec: task executor before storage and the
         * unit second to last, here DEFAULT_DREAM_BUBBLE.
         */
        fun createIxbeVan(
            adDisplayRegistry: DisplayStrategyProvider,
            adUnitResultProcessor: AdResultSink,
            adStorageController: AdUnitResultStorage,
            taskExecutorService: TaskExecutor,
            adContainerChoreographer: IxbeVanAdContainerProvider,
            appServices: AppServices,
            adEventUtil: AdEventFactory,
            displayStateController: DisplayStateController,
            lifecycleObserver: LifecycleObserver
        ): AdDisplayController = IxbeVanAdDisplayController(
            adDisplayRegistry,
            adUnitResultProcessor,
            taskExecutorService,
            adStorageController,
            appServices,
            adEventUtil,
            adContainerChoreographer,
            displayStateController,
            AdUnits.DEFAULT_DREAM_BUBBLE,
            lifecycleObserver
        )
        
        /**
         * FullpageAdPresenter bound to DEFAULT_REWARDED, returned as ActivityShowable like the
         * interstitial.
         */
        fun createRewarded(
            adDisplayRegistry: DisplayStrategyProvider,
            adUnitResultProcessor: AdResultSink,
            taskExecutorService: TaskExecutor,
            appServices: AppServices,
            adEventUtil: AdEventFactory
        ): ActivityShowable = FullpageAdPresenter(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.DEFAULT_REWARDED)
        
        /**
         * FullpageAdPresenter bound to DEFAULT_GAME_WALL_GRID.
         */
        fun createIxbeNiaGrid(
            adDisplayRegistry: DisplayStrategyProvider,
            adUnitResultProcessor: AdResultSink,
            taskExecutorService: TaskExecutor,
            appServices: AppServices,
            adEventUtil: AdEventFactory
        ): ActivityShowable = FullpageAdPresenter(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.DEFAULT_GAME_WALL_GRID)
        
        /**
         * DefaultSplashAdPresenter bound to DEFAULT_SPLASH, the counterpart of createHotSplash.
         */
        fun createSplash(
            adDisplayRegistry: DisplayStrategyProvider,
            adUnitResultProcessor: AdResultSink,
            taskExecutorService: TaskExecutor,
            appServices: AppServices,
            adEventUtil: AdEventFactory
        ): SplashAdPresenter = DefaultSplashAdPresenter(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.DEFAULT_SPLASH)
        
        /**
         * FullpageAdPresenter bound to DEFAULT_AUTO_NEWS.
         */
        fun createZenmeViaAd(
            adDisplayRegistry: DisplayStrategyProvider,
            adUnitResultProcessor: AdResultSink,
            taskExecutorService: TaskExecutor,
            appServices: AppServices,
            adEventUtil: AdEventFactory
        ): ActivityShowable = FullpageAdPresenter(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.DEFAULT_AUTO_NEWS)
        
        /**
         * FullpageAdPresenter bound to DEFAULT_MANUAL_NEWS, with the same five-argument shape as
         * the other full-page variants.
         */
        fun createTalbeVio(
            adDisplayRegistry: DisplayStrategyProvider,
            adUnitResultProcessor: AdResultSink,
            taskExecutorService: TaskExecutor,
            appServices: AppServices,
            adEventUtil: AdEventFactory
        ): ActivityShowable = FullpageAdPresenter(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices, adEventUtil, AdUnits.DEFAULT_MANUAL_NEWS)
    }
}
