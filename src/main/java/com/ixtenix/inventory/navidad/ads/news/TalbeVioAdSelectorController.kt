/*
 * Extends the shared base selector for one ad unit, adding retry on failure and config lookups.
 * startSelection wraps the caller's callback. Successful loads pass straight through to it. A
 * failed load instead launches restartSelection on the app's task scope, with the same activity
 * and the original callback. The other members check whether this unit has config, or read a
 * tracking value from the best stored ad.
 */
package com.ixtenix.inventory.navidad.ads.news

import android.app.Activity
import ads.adapter.AdAdapterRegistry
import app.inventory.storage.AdStorage
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController
import com.ixtenix.inventory.navidad.core.selection.AdLoadCallback
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry
import com.ixtenix.inventory.navidad.core.selection.BaseAdSelectorController
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import kotlinx.coroutines.launch

class TalbeVioAdSelectorController(
    adAdapterRegistry: AdAdapterRegistry,
    adSelectorRegistry: AdSelectorRegistry,
    adStorageController: AdStorage,
    taskExecutorService: TaskExecutorService,
    appServices: AppServices,
    componentRunningController: ComponentRunningController,
    adUnit : AdUnits,
    lifecycleObserver: LifecycleObserver
) : BaseAdSelectorController(
    adAdapterRegistry,
    adSelectorRegistry,
    adStorageController,
    taskExecutorService,
    appServices,
    componentRunningController,
    adUnit,
    lifecycleObserver) {

    override suspend fun startSelection(activity: Activity?, callback: AdLoadCallback?) {
        super.startSelection(activity, object : AdLoadCallback {
            override fun onAdLoaded(adUnit : AdUnits) {
                callback?.onAdLoaded(adUnit)
            }
            // The caller is never told about the failure here. This callback cannot suspend, so
            // the restart is launched rather than awaited, and it gets the caller's callback, not
            // this wrapper.
            override fun onAdLoadFailed(adUnit : AdUnits) {
                // Retry the selection on the app's coroutine scope
                appServices.taskExecutorService.scope.launch {
                    restartSelection(adUnit, activity, callback)
                }
            }
        })
    }
    suspend fun isEnabled() : Boolean {
        // False when no config is loaded or the config has no entry for this unit.
        return appServices.persistenceService.getConfig()?.findAdUnitConfig(adUnits) != null
    }

    fun getTalbeVioExtra() : String? {
        // Null when there is no best stored ad, or it has no adapter, no tracking params, or no
        // value under this key.
        return adStorageController.getBest(null)?.adapter?.trackingParams?.get("MANUAL_NEWS")?.toString()
    }

    val isAvailable: Boolean
        get() = appServices.persistenceService.getInventoryConfig()?.findAdUnitConfig(adUnits) != null
}
