package com.ixtenix.inventory.navidad.ads.banners.autorefresh

import android.app.Activity
import android.view.ViewGroup
import ads.model.BannerAd
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices

/** The view side of the auto-refreshing banner: the container it shows each banner ad in. */
interface BannerContainerDecorator {
    fun attach(activity: Activity, container: ViewGroup, appServices: AppServices, adUnit: AdUnits)
    fun setLabelPosition(to: BannerAdLabelPosition)
    fun getCurrentAd(): BannerAd?
    fun showAd(ad: BannerAd, activity: Activity)
    fun setVisible(isVisible: Boolean)
}
