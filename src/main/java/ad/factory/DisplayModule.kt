/*
 * Builds the display controller for each ad placement by handing the shared dependencies to one of
 * a few controller types, each tied to a fixed AdUnits constant. All factories live in the
 * AdDisplayCreators companion, so callers reach them through the interface name without an
 * instance. Fullscreen placements share FullscreenAdDisplayControllerImpl, and the two splash
 * placements share InterstitialDisplay. The two MREC-style placements get a container controller
 * that also takes a layout helper, a DisplayStateController and a LifecycleObserver. No state is
 * kept here, so every call constructs a new, independent controller.
 */
package ad.factory

import app.ads.choreographer.MrecAdContainerChoreographer
import app.ads.display.AdShower
import app.ads.display.InterstitialDisplay
import app.ads.mrec.MrecDisplay
import app.ads.mrec.MrecDisplayContainer
import app.inventory.storage.AdStorage
import banner.ads.BannerAdUnitResultProcessor
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.ads.ixbevan.IxbeVanAdDisplayController
import com.ixtenix.inventory.navidad.ads.ixbevan.IxbeVanAdViewProvider
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.common.running.DisplayStateController
import com.ixtenix.inventory.navidad.core.display.AdDisplayController
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor
import com.ixtenix.inventory.navidad.core.display.BannerAdDisplayControllerImpl
import com.ixtenix.inventory.navidad.core.display.FullscreenAdDisplayController
import com.ixtenix.inventory.navidad.core.display.FullscreenAdDisplayControllerImpl
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import kotlinx.coroutines.CoroutineDispatcher

/** Display controller constructors. Create display controllers with typed constructors. */
interface DisplayModule {
    /**
     * The suppression sits on the companion so it covers every factory below, several of which
     * take four to eight parameters.
     */
    @Suppress("LongParameterList")
    companion object AdDisplayCreators {
        /**
         * Unlike the other factories, this one takes the banner-specific result processor and a
         * coroutine dispatcher rather than a TaskExecutorService. No AdUnits constant is passed,
         * so the controller's unit is not set here.
         */
        fun createBannerDisplay(
            adDisplayRegistry: AdDisplayRegistry,
            adUnitResultProcessor: BannerAdUnitResultProcessor,
            appServices: AppServices,
            mainDispatcher: CoroutineDispatcher,
        ): AdDisplayController =
            BannerAdDisplayControllerImpl(
                adDisplayRegistry,
                adUnitResultProcessor,
                appServices,
                mainDispatcher,
            )

        /**
         * Returns the narrower AdShower type rather than a controller interface, so callers see
         * only what AdShower exposes even though the object is an InterstitialDisplay.
         */
        fun createSplashDisplay(
            adDisplayRegistry: AdDisplayRegistry,
            adUnitResultProcessor: AdUnitResultProcessor,
            taskExecutorService: TaskExecutorService,
            appServices: AppServices,
        ): AdShower =
            InterstitialDisplay(
                adDisplayRegistry,
                adUnitResultProcessor,
                taskExecutorService,
                appServices,
                AdUnits.DEFAULT_SPLASH,
            )

        /**
         * Identical to createSplashDisplay except for the unit: AdUnits.HOT_SPLASH instead of
         * AdUnits.DEFAULT_SPLASH.
         */
        fun createHotSplashDisplay(
            adDisplayRegistry: AdDisplayRegistry,
            adUnitResultProcessor: AdUnitResultProcessor,
            taskExecutorService: TaskExecutorService,
            appServices: AppServices,
        ): AdShower =
            InterstitialDisplay(
                adDisplayRegistry,
                adUnitResultProcessor,
                taskExecutorService,
                appServices,
                AdUnits.HOT_SPLASH,
            )

        /**
         * This and the other fullscreen factories differ only in the AdUnits constant they pass
         * last, so adding a fullscreen placement means copying this shape with a new unit.
         */
        fun createInterstitialDisplay(
            adDisplayRegistry: AdDisplayRegistry,
            adUnitResultProcessor: AdUnitResultProcessor,
            taskExecutorService: TaskExecutorService,
            appServices: AppServices,
        ): FullscreenAdDisplayController =
            FullscreenAdDisplayControllerImpl(
                adDisplayRegistry,
                adUnitResultProcessor,
                taskExecutorService,
                appServices,
                AdUnits.DEFAULT_INTERSTITIAL,
            )

        /**
         * Fullscreen controller bound to AdUnits.DEFAULT_GAME_WALL_GRID.
         */
        fun createIxbeNiaGridDisplay(
            adDisplayRegistry: AdDisplayRegistry,
            adUnitResultProcessor: AdUnitResultProcessor,
            taskExecutorService: TaskExecutorService,
            appServices: AppServices,
        ): FullscreenAdDisplayController =
            FullscreenAdDisplayControllerImpl(
                adDisplayRegistry,
                adUnitResultProcessor,
                taskExecutorService,
                appServices,
                AdUnits.DEFAULT_GAME_WALL_GRID,
            )

        /**
         * The constructor's argument order differs from this signature. The choreographer moves
         * ahead of displayStateController, and the ad unit is inserted before lifecycleObserver.
         * Reordering either list must keep the positional mapping in step, since the arguments are
         * not named.
         */
        fun createTtftvMrecDisplay(
            adDisplayRegistry: AdDisplayRegistry,
            adUnitResultProcessor: AdUnitResultProcessor,
            @Suppress("UnusedParameter") adStorageController: AdStorage,
            taskExecutorService: TaskExecutorService,
            mrecAdContainerChoreographer: MrecAdContainerChoreographer,
            appServices: AppServices,
            displayStateController: DisplayStateController,
            lifecycleObserver: LifecycleObserver,
        ): MrecDisplay =
            MrecDisplayContainer(
                adDisplayRegistry,
                adUnitResultProcessor,
                taskExecutorService,
                appServices,
                mrecAdContainerChoreographer,
                displayStateController,
                AdUnits.TTFTV_MREC,
                lifecycleObserver,
            )

        /**
         * Same shape and argument mapping as createTtftvMrecDisplay. The difference is that it
         * builds an IxbeVanAdDisplayController, takes an IxbeVanAdViewProvider in the
         * choreographer slot and binds AdUnits.DEFAULT_DREAM_BUBBLE.
         */
        fun createIxbeVanDisplay(
            adDisplayRegistry: AdDisplayRegistry,
            adUnitResultProcessor: AdUnitResultProcessor,
            @Suppress("UnusedParameter") adStorageController: AdStorage,
            taskExecutorService: TaskExecutorService,
            adContainerChoreographer: IxbeVanAdViewProvider,
            appServices: AppServices,
            displayStateController: DisplayStateController,
            lifecycleObserver: LifecycleObserver,
        ): MrecDisplay =
            IxbeVanAdDisplayController(
                adDisplayRegistry,
                adUnitResultProcessor,
                taskExecutorService,
                appServices,
                adContainerChoreographer,
                displayStateController,
                AdUnits.DEFAULT_DREAM_BUBBLE,
                lifecycleObserver,
            )

        /**
         * Fullscreen controller bound to AdUnits.DEFAULT_MANUAL_NEWS.
         */
        fun createTalbeVioDisplay(
            adDisplayRegistry: AdDisplayRegistry,
            adUnitResultProcessor: AdUnitResultProcessor,
            taskExecutorService: TaskExecutorService,
            appServices: AppServices,
        ): FullscreenAdDisplayController =
            FullscreenAdDisplayControllerImpl(
                adDisplayRegistry,
                adUnitResultProcessor,
                taskExecutorService,
                appServices,
                AdUnits.DEFAULT_MANUAL_NEWS,
            )

        /**
         * Fullscreen controller bound to AdUnits.DEFAULT_AUTO_NEWS.
         */
        fun createZenmeViaDisplay(
            adDisplayRegistry: AdDisplayRegistry,
            adUnitResultProcessor: AdUnitResultProcessor,
            taskExecutorService: TaskExecutorService,
            appServices: AppServices,
        ): FullscreenAdDisplayController =
            FullscreenAdDisplayControllerImpl(
                adDisplayRegistry,
                adUnitResultProcessor,
                taskExecutorService,
                appServices,
                AdUnits.DEFAULT_AUTO_NEWS,
            )

        /**
         * Uses the same fullscreen controller type as interstitials. Only the unit,
         * AdUnits.DEFAULT_REWARDED, sets rewarded apart at this level.
         */
        fun createRewardedDisplay(
            adDisplayRegistry: AdDisplayRegistry,
            adUnitResultProcessor: AdUnitResultProcessor,
            taskExecutorService: TaskExecutorService,
            appServices: AppServices,
        ): FullscreenAdDisplayController =
            FullscreenAdDisplayControllerImpl(
                adDisplayRegistry,
                adUnitResultProcessor,
                taskExecutorService,
                appServices,
                AdUnits.DEFAULT_REWARDED,
            )
    }
}
