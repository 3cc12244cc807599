/*
 * Hands each activity an ads component through an activity cache, building it on a miss from the
 * app-wide parent component, the activity and its lifecycle, and exposes the component's ad
 * manager for full-screen ads.
 */
package com.ixtenix.felis.ads

import adsloader.DaggerAdsComponent
import adsloader.FullScreenAdsComponent
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.util.ActivityCache
import app.di2.FelisComponent2

object AdsRegistry {

    private val cache = ActivityCache()

    fun getAdsComponent(activity: FragmentActivity): FullScreenAdsComponent {
        return cache.getOrCreate(activity) { createAdsComponent(activity) } as FullScreenAdsComponent
    }

    @JvmStatic
    fun getFullScreenAds(activity: FragmentActivity): AdManager {
        return getAdsComponent(activity).adsManager
    }

    private fun createAdsComponent(activity: FragmentActivity): FullScreenAdsComponent {
        val parentComponent2 = FelisComponent2.instanceOrThrow()
        // Each ad provider on the new component is set up with that component before the component
        // is returned.
        return DaggerAdsComponent.factory()
            .create(parentComponent2, activity, activity.lifecycle)
            .apply { adProviders.forEach { it.setUp(this) } }
    }
}
