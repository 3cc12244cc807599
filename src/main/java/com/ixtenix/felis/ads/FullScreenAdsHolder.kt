/*
 * Supplies each FragmentActivity with a FullScreenAdsHost kept in an ActivityCache keyed by that
 * activity. A host is built by createManager from the app-wide FelisComponents, the activity and
 * its lifecycle. Each full-screen ad in the new component is then attached to it before the host
 * is returned.
 */
package com.ixtenix.felis.ads

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.core.util.ActivityCache
import ads.di.AdsComponent
import ads.di.FullScreenAdsHost
import app.injection.FelisComponents

object FullScreenAdsHolder {
    private val cache = ActivityCache<FullScreenAdsHost>()

    private fun createManager(activity: FragmentActivity): FullScreenAdsHost {
        val component = AdsComponent.newBuilder().create(
            FelisComponents.instance(),
            activity,
            activity.lifecycle
        )
        component.fullScreenAds.forEach {
            it.attach(component)
        }
        return component
    }

    fun <T> getManager(activity: T): FullScreenAdsHost where T : FragmentActivity, T : LifecycleOwner =
        cache.getOrCreate(activity) { createManager(activity) }

    /**
     * JvmStatic lets Java callers write FullScreenAdsHolder.getAds(activity) without going through
     * INSTANCE.
     */
    @JvmStatic
    fun <T> getAds(activity: T): AdsHub where T : FragmentActivity, T : LifecycleOwner =
        getManager(activity).adsController
}
