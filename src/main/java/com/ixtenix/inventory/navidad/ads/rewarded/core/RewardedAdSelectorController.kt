/*
 * Selects rewarded ads and, on each load, moves the best one from selection storage into a
 * separate display storage before telling the caller. isAdLoaded writes reloadPending when no ad
 * is ready, and every load result copies it into lastLoaded. If config enables first-selection
 * reload and the age gate has passed, a load with lastLoaded true starts one more selection, and
 * isAdLoaded reports false in that state.
 */
package com.ixtenix.inventory.navidad.ads.rewarded.core

import android.app.Activity
import ads.adapter.AdAdapterRegistry
import app.inventory.storage.AdStorage
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.api.o7.legislation.AgeGateState
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController
import com.ixtenix.inventory.navidad.core.selection.AdLoadCallback
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry
import com.ixtenix.inventory.navidad.core.selection.BaseAdSelectorController
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class RewardedAdSelectorController(
    adAdapterRegistry: AdAdapterRegistry,
    adSelectorRegistry: AdSelectorRegistry,
    adStorageController: AdStorage,
    private val displayAdStorageController: AdStorage,
    taskExecutorService: TaskExecutorService,
    appServices: AppServices,
    componentRunningController: ComponentRunningController,
    adUnit: AdUnits,
    lifecycleObserver: LifecycleObserver,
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
     * Copied from reloadPending on every load success or failure; null until the first result.
     */
    var lastLoaded: Boolean? = null
    /**
     * Set only when isAdLoaded returns false: true if the age gate has not passed, false if it
     * has.
     */
    var reloadPending: Boolean? = null
        private set

    override suspend fun startSelection(
        activity: Activity?,
        o7AdsLoadCallback: AdLoadCallback?,
    ) {

        super.startSelection(activity, object : AdLoadCallback {
            override fun onAdLoaded(adUnits: AdUnits) {
                lastLoaded = reloadPending
                appServices.taskExecutorService.scope.launch {
                    // The caller hears about the load after 500 ms, on the main thread. The ad is
                    // moved into display storage before that, so it can be shown at once.
                    delay(500.milliseconds)

                    takeLoadedAd()

                    withContext(Dispatchers.Main) {
                        o7AdsLoadCallback?.onAdLoaded(adUnits)
                    }

                    // Example: the gate was pending during isAdLoaded, so reloadPending and then
                    // lastLoaded are true; if the gate is now PASSED and config enables it,
                    // another selection starts without the caller's callback.
                    val isFirstSelectionReloadEnabled = firstSelectionReloadEnabled()
                    if (isFirstSelectionReloadEnabled == true && lastLoaded == true && appServices.legislationService
                            .getAgeGateState() == AgeGateState.PASSED
                    ) {
                        startSelectionInternally()
                    }
                }
            }

            override fun onAdLoadFailed(adUnit: AdUnits) {
                // Failures go to the caller at once on the calling thread, with no delay and no
                // storage move.
                lastLoaded = reloadPending
                o7AdsLoadCallback?.onAdLoadFailed(adUnit)
            }
        })
    }

    override suspend fun isAdLoaded(): Boolean {
        val isFirstSelectionReloadEnabled = firstSelectionReloadEnabled()
        val shouldShow =
            isFirstSelectionReloadEnabled == true && lastLoaded == true && appServices.legislationService
                .getAgeGateState() == AgeGateState.PASSED
        // True only when shouldShow is false and display storage holds at least one ad; two stored
        // ads still give false while shouldShow is true.
        val hasStoredAd = !(shouldShow || displayAdStorageController.countAvailable() <= 0)
        if (!hasStoredAd) {
            reloadPending =
                appServices.legislationService.getAgeGateState() != AgeGateState.PASSED
        }
        return hasStoredAd
    }

    override suspend fun restartSelectionAfterDelay(
        adUnit: AdUnits?,
        activity: Activity?,
        loadCallback: AdLoadCallback?
    ) {
        // Reruns the wrapped startSelection, so the retry also gets the display move and the
        // reload check.
        delay(30.seconds)

        startSelection(activity, loadCallback)
    }

    suspend fun firstSelectionReloadEnabled(): Boolean? {
        // Null when there is no config, no entry for this unit, or no value; callers test == true,
        // so null counts as disabled.
        return appServices.persistenceService.getConfig()?.findAdUnitConfig(adUnits)
            ?.enableFirstSelectionReload
    }

    // Moves the best stored ad into the display storage.
    fun takeLoadedAd(): Unit? {
        // Returns null, leaving both storages untouched, when getBest finds nothing.
        val adResult = adStorageController.getBest(null) ?: return null

        // Removing before adding keeps the result out of both storages at once.
        adStorageController.removeResult(adResult)

        displayAdStorageController.addResult(adResult)
        return Unit
    }
}
