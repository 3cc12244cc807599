/*
 * Specializes `AdStorageImpl` for banners: results are wrapped as `BannerAdUnitResult`, sorting
 * uses `BannerAdUnitResultComparator`, and expiry callbacks do nothing.
 */
package com.ixtenix.inventory.navidad.ads.banners.core

import app.inventory.storage.AdStorageImpl
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import sort.comparators.PriorityComparator

class BannerAdStorage(name: String,
                      private val appServices: AppServices,
                      private val connectivityObserver: ConnectivityObserver,
                      lifecycleObserver: LifecycleObserver) : AdStorageImpl(name, lifecycleObserver, false) {

    /**
     * Expired banners get no handling here; the comparator sorts `EXPIRED` results last instead.
     */
    override fun onExpired(adapter: AdAdapter?, timeStamp: Long) {
    }

    override fun createSorter(): PriorityComparator {
        // Connectivity is read each time a sorter is built, so loaded ads are preferred only if
        // the device is connected at that moment.
        return BannerAdUnitResultComparator(connectivityObserver.isConnected())
    }

    override fun createAdUnitResult(adapter: AdAdapter?): BannerAdUnitResult {
        // An adapter that is not a `BannerAdAdapter`, or null, is wrapped as null.
        return BannerAdUnitResult(adapter as? BannerAdAdapter)
    }

}
