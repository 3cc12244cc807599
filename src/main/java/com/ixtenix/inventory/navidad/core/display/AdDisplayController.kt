package com.ixtenix.inventory.navidad.core.display

import android.app.Activity
import ads.model.BannerAd
import app.ads4.AdInventoryListener
import com.ixtenix.inventory.api.core.AdUnits

/**
 * The display controller of the banner unit: BannerAdUnit displays through it and the banner
 * auto refresh retrieves from it. BannerAdDisplayControllerImpl is the implementation.
 */
interface AdDisplayController {

    suspend fun displayAd(activity: Activity?, isAutomaticCall: Boolean)

    suspend fun retrieve(activity: Activity, force: Boolean): BannerAd?

    fun setShowCallback(o7AdsShowCallback: AdInventoryListener)

    fun setActivity(activity: Activity)

    fun getAdUnit(): AdUnits
}
