/*
 * Describes a banner ad adapter: it reports fixed and adaptive banner sizes for an activity,
 * builds its view around an event listener and gives a refresh interval in milliseconds.
 */
package com.ixtenix.inventory.navidad.ads.banners

import android.app.Activity
import android.view.View
import ads.adapter.AdAdapterEventListener
import com.ixtenix.inventory.api.core.BannerAdSizes
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

interface BannerAdAdapter : AdAdapter {
    fun getBannerSize(activity: Activity?): BannerAdSizes?
    fun getAdaptiveSize(activity: Activity?): BannerAdSizes?
    fun createView(listener: AdAdapterEventListener?): View?
    fun getRefreshIntervalMillis(): Long
}
