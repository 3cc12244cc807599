/*
 * Adapts a selector controller and a display controller to the ZenmeVia interface. Both load and
 * show first hand the activity to the selector. Load then either starts selection at once or
 * defers it until resume. Show hands off to the display controller. The config queries reach the
 * selector only when it is a ZenmeViaAdSelectorController.
 */
package com.ixtenix.inventory.navidad.ads.news

import android.app.Activity
import app.ads4.AdInventoryListener
import app.ads4.ZenmeViaState
import app.navidad.stop.AdTypeChecker
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AdType.ZenmeVia
import com.ixtenix.inventory.navidad.core.display.AdDisplayController2
import com.ixtenix.inventory.navidad.core.selection.AdLoadCallback
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController

class ZenmeViaAdUnit(private val selectorController: AdSelectorController, private val displayController: AdDisplayController2) : ZenmeVia {
    /**
     * The type passed to AdTypeChecker to decide whether loading waits for resume.
     */
    val adType = AdTypes.AUTO_NEWS

    override suspend fun load(activity: Activity, callback: AdLoadCallback?) {
        selectorController.setActivity(activity)
        // Postpone the selection until resume when the checker asks for it
        if (AdTypeChecker.check(adType)) {
            selectorController.setStartSelectionAfterResume()
        } else {
            selectorController.startSelection(activity, callback)
        }
    }

    override fun show(activity: Activity, o7AdsShowCallback: AdInventoryListener) {
        selectorController.setActivity(activity)
        // The display controller does the showing; the selector only receives the activity.
        displayController.show(activity, o7AdsShowCallback)
    }

    override suspend fun load(activity: Activity): ZenmeViaState {
        // Uses the ZenmeVia interface's default load, which takes no callback.
        return super.load(activity)
    }

    override suspend fun isEnabled() : Boolean {
        return adSelectorController?.isEnabled() ?: false
    }

    override suspend fun isLoadOnFirstSession() : Boolean {
        return adSelectorController?.fetchLoadOnFirstSession() ?: false
    }

    /**
     * Null when the selector is not an ZenmeViaAdSelectorController, so both config queries above
     * then report false.
     */
    private val adSelectorController: ZenmeViaAdSelectorController? = selectorController as? ZenmeViaAdSelectorController
}
