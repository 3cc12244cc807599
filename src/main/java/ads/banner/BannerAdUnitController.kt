/*
 * Stores banner ad unit results on top of AdUnitResultStorageImpl. It orders them with a
 * PriorityComparator built from current connectivity and wraps adapters in BannerAdResultTracker.
 * Each time a result is created, it reports an AdDismissedEvent with the selection context's
 * timing.
 */
package ads.banner

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.events.types.AdDismissedEvent
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import events.AdEventFactory
import navidad.storage.AdUnitResultStorageImpl
import sorting.AdUnitResultComparator

internal class BannerAdUnitController(
    private val appServices: AppServices,
    private val connectivityObserver: ConnectivityObserver,
    lifecycleObserver: LifecycleObserver
) : AdUnitResultStorageImpl(lifecycleObserver, false) {

    override fun onResultCreated(adapter: AdAdapter?, timestamp: Long) {
        // A null adapter, or one without a selection context, sends no event.
        adapter?.selectionContext?.let {
            // The event gets this duration minus paused time, then the raw duration; for example,
            // loadTime 1000, resultTime 4000 and pause 500 give 2500 and 3000.
            val loadDuration = it.resultTime - it.loadTime
            appServices.analyticsService.sendEvent(
                AdDismissedEvent(
                    it.adUnits,
                    adapter.networkName(),
                    it.sessionTime,
                    it.position,
                    it.placement,
                    it.requestId,
                    loadDuration - it.totalPauseTime,
                    loadDuration,
                    AdEventFactory.eventData(),
                    null
                )
            )
        }
    }

    override fun createSorter(): AdUnitResultComparator {
        // Connectivity is read when the sorter is created, so later changes apply only to newly
        // created sorters.
        return PriorityComparator(connectivityObserver.isConnected)
    }

    override fun createAdUnitResult(adapter: AdAdapter?): BannerAdResultTracker {
        // Adapters that are not BannerAdAdapter produce a tracker holding null.
        return BannerAdResultTracker(adapter as? BannerAdAdapter)
    }
}
