/*
 * Extends the shared base selector for one ad unit with the same retry scheme. Successful loads go
 * straight to the caller's callback. A failed load launches restartSelection on the app's task
 * scope, with the original activity and callback. Two suspend queries read this unit's entry from
 * the persisted config: one checks that the entry exists, the other returns its loadOnFirstSession
 * flag.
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

class ZenmeViaAdSelectorController(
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
            // The caller never sees this failure. Because this callback cannot suspend, the
            // restart is launched on the scope rather than awaited.
            override fun onAdLoadFailed(adUnit : AdUnits) {
                // Retry the selection on the app's coroutine scope
                appServices.taskExecutorService.scope.launch {
                    restartSelection(adUnit, activity, callback)
                }
            }
        })
    }

    suspend fun isEnabled() : Boolean {
        // False when no config is loaded or it has no entry for this unit.
        return appServices.persistenceService.getConfig()?.findAdUnitConfig(adUnits) != null
    }

    suspend fun fetchLoadOnFirstSession(): Boolean? {
        // Null, not false, when the config or the unit entry is missing. ZenmeViaAdUnit maps that
        // null to false.
        return appServices.persistenceService.getConfig()?.findAdUnitConfig(adUnits)?.loadOnFirstSession
    }
}
