/*
 * Ties a selector controller, which loads ads, to an MREC display, which shows and hides them.
 * Loading starts selection right away unless AdTypeChecker.check passes for this type, in which
 * case the selector is asked to start after the next resume. Showing wraps the host ViewGroup for
 * the display controller, and hiding closes the display.
 */
package com.ixtenix.inventory.navidad.ads.ixbevan

import app.navidad.stop.AdTypeChecker
import app.ads.mrec.MrecDisplay
import app.ads4.AdInventoryListener
import app.ads4.ZenmeViaState
import android.app.Activity
import android.view.ViewGroup
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AdType
import com.ixtenix.inventory.navidad.core.display.ViewGroupDisplay
import com.ixtenix.inventory.navidad.core.selection.AdLoadCallback
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController

internal class IxbeVanAdType(
    private val selectorController: AdSelectorController,
    private val displayController: MrecDisplay
) : AdType.IxbeVan {

    /**
     * This type is always DREAM_BUBBLE, and it is the value passed to the check in load.
     */
    val adType: AdTypes
        get() = AdTypes.DREAM_BUBBLE

    override suspend fun load(
        activity: Activity,
        listener: AdLoadCallback?
    ) {
        // Defers the selection until the next resume when the check holds
        if (AdTypeChecker.check(adType)) {
            // The listener is not passed on in this branch.
            selectorController.setStartSelectionAfterResume()
        } else {
            selectorController.startSelection(activity, listener)
        }
    }

    override fun show(activity: Activity, container: ViewGroup, o7AdsShowCallback: AdInventoryListener) {
        // The host container is wrapped in a ViewGroupDisplay, which is the form the display
        // controller's show takes.
        displayController.show(activity, ViewGroupDisplay(container), o7AdsShowCallback)
    }

    override suspend fun load(activity: Activity): ZenmeViaState {
        // This defers to the inherited load from AdType.IxbeVan and adds nothing of its own.
        return super.load(activity)
    }

    override fun hide() {
        displayController.close()
    }
}
