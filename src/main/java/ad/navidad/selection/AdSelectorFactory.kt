/*
 * Maps each supported ad unit to the selector controller class that runs selection for it, through
 * stateless factory functions on the companion object of AdSelectorFactory. Every function
 * forwards the same shared dependencies unchanged and adds one fixed AdUnits constant, so the unit
 * a controller serves is decided here and not by the caller. Callers get back a
 * SelectionLifecycle, except for the rewarded unit, whose concrete controller type is returned.
 */
package ad.navidad.selection

import ads.adapter.AdAdapterProvider
import ads.banner.BannerSelectorController
import app.ads4.AdSelectorController
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.ads.ixbevan.IxbeVanAdSelectorController
import com.ixtenix.inventory.navidad.ads.gamewallgrid.IxbeNiaGridAdSelectorController
import com.ixtenix.inventory.navidad.ads.news.ZenmeViaAdSelectorController
import com.ixtenix.inventory.navidad.ads.news.TalbeVioAdSelectorController
import com.ixtenix.inventory.navidad.ads.rewarded.core.RewardedAdSelectorController
import com.ixtenix.inventory.navidad.core.common.TaskExecutor
import com.ixtenix.inventory.navidad.core.common.running.RunningState
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry
import com.ixtenix.inventory.navidad.core.selection.BaseAdSelectorController
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import java.beans.PropertyChangeSupport
import navidad.storage.AdUnitResultStorage

/**
 * The interface declares no members of its own, so callers go through the companion, as in
 * AdSelectorFactory.createBanner(...), and no implementing object is needed.
 */
interface AdSelectorFactory {
    // Creates one ad selector controller per ad unit.
    companion object {
        /**
         * Uses the same controller class as createBanner and differs only in the unit,
         * ADJUSTABLE_BANNER here against DEFAULT_BANNER there. Each call constructs a fresh
         * controller and nothing is cached, so calling it twice yields two controllers for the
         * same unit.
         */
        fun createAdjustableBanner(adAdapterRegistry: AdAdapterProvider, adSelectorRegistry: AdSelectorRegistry, adStorageController: AdUnitResultStorage, taskExecutorService: TaskExecutor, appServices: AppServices, componentRunningController: RunningState, propertyChangeSupport: PropertyChangeSupport, lifecycleObserver: LifecycleObserver): SelectionLifecycle {
            // The AdUnits constant goes between propertyChangeSupport and lifecycleObserver, the
            // same argument position used by every constructor called in this file.
            return BannerSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService, appServices, componentRunningController, propertyChangeSupport, AdUnits.ADJUSTABLE_BANNER, lifecycleObserver)
        }

        /**
         * ZenmeVia is paired with AdUnits.DEFAULT_AUTO_NEWS, while createTalbeVio uses
         * DEFAULT_MANUAL_NEWS. Both controller classes come from the same news package but are
         * distinct types.
         */
        fun createZenmeVia(adAdapterRegistry: AdAdapterProvider, adSelectorRegistry: AdSelectorRegistry, adStorageController: AdUnitResultStorage, taskExecutorService: TaskExecutor, appServices: AppServices, componentRunningController: RunningState, propertyChangeSupport: PropertyChangeSupport, lifecycleObserver: LifecycleObserver): SelectionLifecycle {
            return ZenmeViaAdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService, appServices, componentRunningController, propertyChangeSupport, AdUnits.DEFAULT_AUTO_NEWS, lifecycleObserver)
        }

        fun createBanner(adAdapterRegistry: AdAdapterProvider, adSelectorRegistry: AdSelectorRegistry, adStorageController: AdUnitResultStorage, taskExecutorService: TaskExecutor, appServices: AppServices, componentRunningController: RunningState, propertyChangeSupport: PropertyChangeSupport, lifecycleObserver: LifecycleObserver): SelectionLifecycle {
            return BannerSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService, appServices, componentRunningController, propertyChangeSupport, AdUnits.DEFAULT_BANNER, lifecycleObserver)
        }

        /**
         * IxbeVan serves AdUnits.DEFAULT_DREAM_BUBBLE. The factory name and the unit name differ,
         * so search by the constant when tracing where this unit's controller is created.
         */
        fun createIxbeVan(adAdapterRegistry: AdAdapterProvider, adSelectorRegistry: AdSelectorRegistry, adStorageController: AdUnitResultStorage, taskExecutorService: TaskExecutor, appServices: AppServices, componentRunningController: RunningState, propertyChangeSupport: PropertyChangeSupport, lifecycleObserver: LifecycleObserver): SelectionLifecycle {
            return IxbeVanAdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService, appServices, componentRunningController, propertyChangeSupport, AdUnits.DEFAULT_DREAM_BUBBLE, lifecycleObserver)
        }

        /**
         * Interstitial, native, splash and hot splash have no specialised controller here. All
         * four use BaseAdSelectorController and differ only in the unit constant passed.
         */
        fun createInterstitial(adAdapterRegistry: AdAdapterProvider, adSelectorRegistry: AdSelectorRegistry, adStorageController: AdUnitResultStorage, taskExecutorService: TaskExecutor, appServices: AppServices, componentRunningController: RunningState, propertyChangeSupport: PropertyChangeSupport, lifecycleObserver: LifecycleObserver): SelectionLifecycle {
            return BaseAdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService, appServices, componentRunningController, propertyChangeSupport, AdUnits.DEFAULT_INTERSTITIAL, lifecycleObserver)
        }

        fun createTalbeVio(adAdapterRegistry: AdAdapterProvider, adSelectorRegistry: AdSelectorRegistry, adStorageController: AdUnitResultStorage, taskExecutorService: TaskExecutor, appServices: AppServices, componentRunningController: RunningState, propertyChangeSupport: PropertyChangeSupport, lifecycleObserver: LifecycleObserver): SelectionLifecycle {
            return TalbeVioAdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService, appServices, componentRunningController, propertyChangeSupport, AdUnits.DEFAULT_MANUAL_NEWS, lifecycleObserver)
        }

        /**
         * Same generic controller as createInterstitial, bound to AdUnits.DEFAULT_NATIVE.
         */
        fun createNative(adAdapterRegistry: AdAdapterProvider, adSelectorRegistry: AdSelectorRegistry, adStorageController: AdUnitResultStorage, taskExecutorService: TaskExecutor, appServices: AppServices, componentRunningController: RunningState, propertyChangeSupport: PropertyChangeSupport, lifecycleObserver: LifecycleObserver): SelectionLifecycle {
            return BaseAdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService, appServices, componentRunningController, propertyChangeSupport, AdUnits.DEFAULT_NATIVE, lifecycleObserver)
        }

        /**
         * This is the only factory with a ninth dependency: adDisplayStorageController is a second
         * AdUnitResultStorage, passed right after adStorageController. Because both storages share
         * a type, swapping them would still compile. The return type is the concrete
         * RewardedAdSelectorController rather than SelectionLifecycle, so callers can reach
         * members specific to that class.
         */
        fun createRewarded(adAdapterRegistry: AdAdapterProvider, adSelectorRegistry: AdSelectorRegistry, adStorageController: AdUnitResultStorage, adDisplayStorageController: AdUnitResultStorage, taskExecutorService: TaskExecutor, appServices: AppServices, componentRunningController: RunningState, propertyChangeSupport: PropertyChangeSupport, lifecycleObserver: LifecycleObserver): RewardedAdSelectorController {
            return RewardedAdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, adDisplayStorageController, taskExecutorService, appServices, componentRunningController, propertyChangeSupport, AdUnits.DEFAULT_REWARDED, lifecycleObserver)
        }

        /**
         * Splash and hot splash share BaseAdSelectorController but are separate units,
         * DEFAULT_SPLASH and HOT_SPLASH, so each gets its own controller.
         */
        fun createSplash(adAdapterRegistry: AdAdapterProvider, adSelectorRegistry: AdSelectorRegistry, adStorageController: AdUnitResultStorage, taskExecutorService: TaskExecutor, appServices: AppServices, componentRunningController: RunningState, propertyChangeSupport: PropertyChangeSupport, lifecycleObserver: LifecycleObserver): SelectionLifecycle {
            return BaseAdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService, appServices, componentRunningController, propertyChangeSupport, AdUnits.DEFAULT_SPLASH, lifecycleObserver)
        }

        /**
         * IxbeNiaGrid is paired with AdUnits.DEFAULT_GAME_WALL_GRID and with its own controller
         * class from the gamewallgrid package.
         */
        fun createIxbeNiaGrid(adAdapterRegistry: AdAdapterProvider, adSelectorRegistry: AdSelectorRegistry, adStorageController: AdUnitResultStorage, taskExecutorService: TaskExecutor, appServices: AppServices, componentRunningController: RunningState, propertyChangeSupport: PropertyChangeSupport, lifecycleObserver: LifecycleObserver): SelectionLifecycle {
            return IxbeNiaGridAdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService, appServices, componentRunningController, propertyChangeSupport, AdUnits.DEFAULT_GAME_WALL_GRID, lifecycleObserver)
        }

        fun createHotSplash(adAdapterRegistry: AdAdapterProvider, adSelectorRegistry: AdSelectorRegistry, adStorageController: AdUnitResultStorage, taskExecutorService: TaskExecutor, appServices: AppServices, componentRunningController: RunningState, propertyChangeSupport: PropertyChangeSupport, lifecycleObserver: LifecycleObserver): SelectionLifecycle {
            return BaseAdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService, appServices, componentRunningController, propertyChangeSupport, AdUnits.HOT_SPLASH, lifecycleObserver)
        }

        /**
         * Unlike the others, this unit uses AdSelectorController from the app.ads4 package. Its
         * constant, TTFTV_MREC, has no DEFAULT_ prefix, as with HOT_SPLASH and ADJUSTABLE_BANNER.
         */
        fun createTtftvMrec(adAdapterRegistry: AdAdapterProvider, adSelectorRegistry: AdSelectorRegistry, adStorageController: AdUnitResultStorage, taskExecutorService: TaskExecutor, appServices: AppServices, componentRunningController: RunningState, propertyChangeSupport: PropertyChangeSupport, lifecycleObserver: LifecycleObserver): SelectionLifecycle {
            return AdSelectorController(adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService, appServices, componentRunningController, propertyChangeSupport, AdUnits.TTFTV_MREC, lifecycleObserver)
        }
    }
}
