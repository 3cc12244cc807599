package com.ixtenix.inventory.navidad.ads.banners.autorefresh

import android.app.Activity
import android.view.ViewGroup
import app.ads4.AdInventoryListener
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.api.core.BannerPosition
import com.ixtenix.inventory.navidad.AdType

/**
 * Keeps a banner shown in a container and loads the next one when its time is up.
 */
interface AutoRefreshBanner {
    var adType: AdType.Banner
    var retryLimit: Int
    val adUnits: AdUnits

    suspend fun start(adType: AdType.Banner, activity: Activity, container: ViewGroup, adListener: AdInventoryListener)

    fun bannerPositionChanged(to: BannerPosition)
}
