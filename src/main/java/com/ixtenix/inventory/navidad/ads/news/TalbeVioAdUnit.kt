/*
 * Exposes a manual news ad unit that passes loading to a selector controller and showing to a
 * display controller. Its enablement check and icon path need the selector to be a
 * TalbeVioAdSelectorController; with any other selector they report false and null.
 */
package com.ixtenix.inventory.navidad.ads.news

import android.app.Activity
import app.ads4.AdInventoryListener
import app.navidad.stop.AdTypeChecker
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AdType.TalbeVio
import com.ixtenix.inventory.navidad.core.display.AdDisplayController2
import com.ixtenix.inventory.navidad.core.selection.AdLoadCallback
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController

class TalbeVioAdUnit(
    private val selectorController: AdSelectorController,
    private val displayController: AdDisplayController2,
) : TalbeVio {

    /**
     * The safe cast gives null for any other selector type, which is why isEnabled and iconPath
     * fall back to false and null.
     */
    private val talbeVioSelectorController = selectorController as? TalbeVioAdSelectorController
    private val enabled: Boolean = talbeVioSelectorController?.isAvailable ?: false

    fun getAdType(): AdTypes {
        return AdTypes.MANUAL_NEWS
    }

    override suspend fun isEnabled(): Boolean {
        return talbeVioSelectorController?.isEnabled() ?: false
    }

    override suspend fun load(activity: Activity, loadCallback: AdLoadCallback?) {
        selectorController.setActivity(activity)
        // Types in AdTypeChecker only flag the selection to start after resume, so the callback
        // goes unused; any other type starts selecting now with the caller's callback.
        if (getAdType() in AdTypeChecker) {
            selectorController.setStartSelectionAfterResume()
        } else {
            selectorController.startSelection(activity, loadCallback)
        }
    }

    override fun show(activity: Activity, o7AdsShowCallback: AdInventoryListener) {
        selectorController.setActivity(activity)
        displayController.show(activity, o7AdsShowCallback)
    }

    override fun iconPath(): String? {
        return talbeVioSelectorController?.getTalbeVioExtra()
    }
}
