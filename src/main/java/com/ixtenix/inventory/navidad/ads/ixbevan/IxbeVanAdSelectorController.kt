/*
 * Selects ads for this unit by wrapping the caller's load callback before handing it to the base
 * selection logic. A successful load is passed to the caller unchanged. A failed load never
 * reaches the caller. Instead, each failure launches a coroutine on the shared task executor
 * scope, and that coroutine restarts selection with the same activity and the original callback.
 */
package com.ixtenix.inventory.navidad.ads.ixbevan

import ads.adapter.AdAdapterRegistry
import android.app.Activity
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

internal class IxbeVanAdSelectorController(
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
    /**
     * The activity and the callback may both be null. With a null callback, the safe call drops
     * success reports with nothing said.
     */
    override suspend fun startSelection(activity: Activity?, callback: AdLoadCallback?) {
        super.startSelection(
            activity,
            object : AdLoadCallback {
                override fun onAdLoaded(adUnit: AdUnits) {
                    callback?.onAdLoaded(adUnit)
                }

                // A failed load starts the selection over instead of reporting the failure
                override fun onAdLoadFailed(adUnit: AdUnits) {
                    // The restart runs in a new coroutine, so onAdLoadFailed returns without
                    // waiting for the new selection.
                    appServices.taskExecutorService.scope.launch {
                        restartSelection(adUnit, activity, callback)
                    }
                }
            }
        )
    }
}
