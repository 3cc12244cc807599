/*
 * Banner ad unit that ties together a selector controller, a display controller and the
 * auto-refresh banner. `load` hands the activity to the selector. It then either defers selection
 * until resume or starts it now, based on `AdTypeChecker.check`, and always asks the display
 * controller to display. Position changes go straight to the auto-refresh banner.
 */
package com.ixtenix.inventory.navidad.ads.banners.core

import android.app.Activity
import app.navidad.stop.AdTypeChecker
import banner.ads.Analytics2
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.api.core.BannerPosition
import com.ixtenix.inventory.navidad.AdType
import com.ixtenix.inventory.navidad.ads.banners.autorefresh.AutoRefreshBanner
import com.ixtenix.inventory.navidad.core.display.AdDisplayController
import com.ixtenix.inventory.navidad.core.selection.AdLoadCallback
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController

class BannerAdUnit(private val selectorController: AdSelectorController,
                   private val displayController: AdDisplayController,
                   private val bannerAutoRefresh: AutoRefreshBanner) : AdType.Banner {

    val adType: AdTypes
        get() = AdTypes.BANNER

    override val type: Int
        get() = adType.ordinal

    override fun bannerSize(): Int = Analytics2.maxBannerHeight

    override suspend fun load(activity: Activity?, callback: AdLoadCallback?, isAutomaticCall: Boolean) {
        selectorController.setActivity(activity)

        if (AdTypeChecker.check(adType)) {
            selectorController.setStartSelectionAfterResume()
        } else {
            selectorController.startSelection(activity, callback)
        }

        // Display is requested even when selection was deferred, so it may run before any new ad
        // is selected.
        displayController.displayAd(activity, isAutomaticCall)
    }

    override fun setPosition(to: BannerPosition) {
        bannerAutoRefresh.bannerPositionChanged(to)
    }

    override val autoRefresh: AutoRefreshBanner
        get() = bannerAutoRefresh

}
