/*
 * Presents the game wall grid ad type by handing loading to a selector controller and showing to a
 * display controller, and each of them gets the activity first. Config checks and icon data go
 * through the selector only when it is an IxbeNiaGridAdSelectorController; otherwise they give
 * false or a null icon.
 */
package com.ixtenix.inventory.navidad.ads.gamewallgrid

import android.app.Activity
import app.ads4.AdInventoryListener
import app.ads4.ZenmeViaState
import app.navidad.stop.AdTypeChecker
import com.ixtenix.inventory.api.core.AdIconData
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AdType
import com.ixtenix.inventory.navidad.core.display.AdDisplayController2
import com.ixtenix.inventory.navidad.core.selection.AdLoadCallback
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController

class IxbeNiaGridAdUnit(
    val selectorController: AdSelectorController,
    val displayController: AdDisplayController2,
) : AdType.IxbeNiaGrid {

    val ixbeNiaSelector = selectorController as? IxbeNiaGridAdSelectorController

    /**
     * Evaluated once at construction and false when the selector is not a
     * IxbeNiaGridAdSelectorController. isEnabled reloads the config.
     */
    val enabled = ixbeNiaSelector?.hasConfig() ?: false

    override suspend fun load(activity: Activity, callback: AdLoadCallback?) {
        selectorController.setActivity(activity)
        // When the checker flags this ad type, selection waits until resume and the callback is
        // not passed on.
        if (AdTypeChecker.check(getAdType())) {
            selectorController.setStartSelectionAfterResume()
            return
        }
        selectorController.startSelection(activity, callback)
    }

    override fun show(activity: Activity, o7AdsShowCallback: AdInventoryListener) {
        selectorController.setActivity(activity)
        displayController.show(activity, o7AdsShowCallback)
    }


    /**
     * Calls the IxbeNiaGrid interface's own implementation of this overload.
     */
    override suspend fun load(activity: Activity): ZenmeViaState {
        return super<AdType.IxbeNiaGrid>.load(activity)
    }

    fun getAdType(): AdTypes {
        return AdTypes.GAME_WALL_GRID
    }

    suspend fun isEnabled(): Boolean {
        return ixbeNiaSelector?.checkEnabled() ?: false
    }


    /**
     * Always one element, which is null when there is no grid selector or no icon data.
     */
    override fun iconData(): List<AdIconData?> {
        return listOf(ixbeNiaSelector?.getIconData())
    }
}
