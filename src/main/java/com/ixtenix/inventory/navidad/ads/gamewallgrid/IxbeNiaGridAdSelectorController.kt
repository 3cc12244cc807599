/*
 * Runs game wall grid ad selection on top of BaseAdSelectorController, passing successful loads to
 * the caller and turning failed loads into a restart launched on the task executor's scope. The
 * other functions check for this ad unit's config or read icon data from the best stored ad.
 */
package com.ixtenix.inventory.navidad.ads.gamewallgrid

import android.app.Activity
import ads.adapter.AdAdapterRegistry
import app.inventory.storage.AdStorage
import com.ixtenix.inventory.api.core.AdIconData
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.external.ExternalInterstitialAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController
import com.ixtenix.inventory.navidad.core.selection.AdLoadCallback
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry
import com.ixtenix.inventory.navidad.core.selection.BaseAdSelectorController
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import kotlinx.coroutines.launch

class IxbeNiaGridAdSelectorController(
    adAdapterRegistry: AdAdapterRegistry,
    adSelectorRegistry: AdSelectorRegistry,
    adStorageController: AdStorage,
    taskExecutorService: TaskExecutorService,
    appServices: AppServices,
    componentRunningController: ComponentRunningController,
    adUnit: AdUnits,
    lifecycleObserver: LifecycleObserver
) : BaseAdSelectorController(
    adAdapterRegistry,
    adSelectorRegistry,
    adStorageController,
    taskExecutorService,
    appServices,
    componentRunningController,
    adUnit,
    lifecycleObserver
) {

    override suspend fun startSelection(activity: Activity?, callback: AdLoadCallback?) {
        // The caller's callback is wrapped so that success and failure can take different paths.
        super.startSelection(activity, object: AdLoadCallback {
            override fun onAdLoaded(units: AdUnits?) {
                callback?.onAdLoaded(units)
            }

            override fun onAdLoadFailed(units: AdUnits?) {
                // A failed load restarts the selection instead of reaching the caller's callback
                appServices.taskExecutorService.scope.launch {
                    // The caller's original callback, not this wrapper, is passed on together with
                    // the failed units.
                    restartSelection(units, activity, callback)
                }
            }
        })
    }
    /**
     * False when there is no stored inventory config or when it has no entry for this ad unit.
     */
    fun hasConfig(): Boolean {
        val inventoryConfig = appServices.persistenceService.getInventoryConfig()
        return inventoryConfig?.findAdUnitConfig(adUnits) != null
    }


    /**
     * Null when storage has no best entry, when its adapter is not an ExternalInterstitialAdapter,
     * or when the game wall grid custom data is missing or of another type.
     */
    fun getIconData(): AdIconData? {
        val storageEntry = adStorageController.getBest(null)
        val callback = (storageEntry?.adapter as? ExternalInterstitialAdapter)?.callback
        return callback?.customData?.get(AdTypes.GAME_WALL_GRID.id) as? AdIconData
    }

    /**
     * Same test as hasConfig, but made against the suspending getConfig at call time.
     */
    suspend fun checkEnabled(): Boolean {
        val inventoryConfig = appServices.persistenceService.getConfig()
        return inventoryConfig?.findAdUnitConfig(adUnits) != null
    }
}
