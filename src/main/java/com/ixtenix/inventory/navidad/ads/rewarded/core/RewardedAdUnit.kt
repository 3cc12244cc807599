/*
 * Exposes the rewarded ad unit. Loading goes to RewardedAdSelectorController and showing to the
 * display controller. A compliance listener starts a fresh selection once preferences are
 * collected. The listener is registered through the task executor from init, not directly during
 * construction.
 */
package com.ixtenix.inventory.navidad.ads.rewarded.core

import android.app.Activity
import app.ads4.AdInventoryListener
import app.navidad.stop.AdTypeChecker
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AdType.Rewarded
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.display.AdDisplayController2
import com.ixtenix.inventory.navidad.core.selection.AdLoadCallback
import compliance.ChangeListener
import com.ixtenix.compliance.api.data.Preference
import kotlinx.coroutines.launch

class RewardedAdUnit(
    private val selectorController: RewardedAdSelectorController,
    private val displayController: AdDisplayController2,
    compliance: Compliance,
    private val appServices: AppServices
) : Rewarded {

    init {
        // Registration runs on the SDK's task executor, whose scope the listener launches on.
        appServices.taskExecutorService.execute {
            compliance.addChangeListener(RewardedAdComplianceListener())
        }
    }

    fun getAdType(): AdTypes {
        return AdTypes.REWARDED
    }

    override suspend fun load(activity: Activity, loadCallback: AdLoadCallback?) {
        selectorController.setActivity(activity)

        // Types in AdTypeChecker only flag the selection to start after resume; any other type
        // starts selecting now with the caller's callback.
        if (getAdType() in AdTypeChecker) {
            selectorController.setStartSelectionAfterResume()
        } else {
            selectorController.startSelection(activity, loadCallback)
        }
    }

    /**
     * The selector gets the current activity before the display controller shows the ad.
     */
    override fun show(activity: Activity, o7AdsShowCallback: AdInventoryListener) {
        selectorController.setActivity(activity)
        displayController.show(activity, o7AdsShowCallback)
    }

    /**
     * Only completed preference collection triggers anything. Readiness, compliance updates and
     * preference changes are ignored.
     */
    private inner class RewardedAdComplianceListener : ChangeListener {
        override fun onPreferenceCollectionReady() {
        }

        override fun onComplianceUpdated() {
        }

        override fun onPreferencesChanged(changedPreferences: List<Preference>) {
        }

        override fun onPreferencesCollected() {
            // Launched on the executor scope because startSelectionInternally suspends and this
            // callback does not. No load callback is passed, so no caller hears of this selection.
            appServices.taskExecutorService.scope.launch {
                selectorController.startSelectionInternally()
            }
        }
    }
}
